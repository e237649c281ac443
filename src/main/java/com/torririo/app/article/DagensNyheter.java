/*
 * Sets up a second news site source in the same way as the other site classes. It gives a fixed id
 * and site details to SiteSource, lists the section feeds whose order becomes the default when
 * FeedRefreshThread seeds this source, and names URL fragments to exclude.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class DagensNyheter extends SiteSource {

	public DagensNyheter(String url) {
		// Uses id 102; each of the four site classes here passes a different number, from 101 to
		// 104, which FeedRefreshThread reads back through getConfig().getId().
		super(102, "Dagens Nyheter", url, "SE", "sv", "utf-8", "utf-8", "http://info.dn.se/info/om-oss/upphovsratt/", "https://sv.wikipedia.org/wiki/Dagens_Nyheter");
	}

	@Override
	public List<FeedEntry> getSeedUrls() {
		// The sixteen-entry order seen here is copied into sort orders 0 to 16 only for a source
		// that has no sorted feeds stored yet, so editing it later leaves already seeded sources
		// as they were.
		List<FeedEntry> seedUrls = new ArrayList<FeedEntry>();
		seedUrls.add(new FeedEntry(this, "Toppnyheter", "http://www.dn.se/nyheter/rss/", true));
		seedUrls.add(new FeedEntry(this, "Senaste nytt", "http://www.dn.se/rss/senaste-nytt", true));
		seedUrls.add(new FeedEntry(this, "Sverige", "http://www.dn.se/nyheter/sverige/rss"));
		seedUrls.add(new FeedEntry(this, "Världen", "http://www.dn.se/nyheter/varlden/rss"));
		seedUrls.add(new FeedEntry(this, "Sthlm", "http://www.dn.se/sthlm/rss/"));
		seedUrls.add(new FeedEntry(this, "Politik", "http://www.dn.se/nyheter/politik/rss"));
		seedUrls.add(new FeedEntry(this, "Vetenskap", "http://www.dn.se/nyheter/vetenskap/rss"));
		seedUrls.add(new FeedEntry(this, "Ekonomi", "http://www.dn.se/ekonomi/rss/senaste-nytt", true));
		seedUrls.add(new FeedEntry(this, "Sport", "http://www.dn.se/sport/rss/senaste-nytt", true));
		seedUrls.add(new FeedEntry(this, "Kultur", "http://www.dn.se/kultur-noje/rss/senaste-nytt", true));
		seedUrls.add(new FeedEntry(this, "På stan", "http://www.dn.se/pa-stan/rss"));
		seedUrls.add(new FeedEntry(this, "Debatt", "http://www.dn.se/debatt/rss", true));
		seedUrls.add(new FeedEntry(this, "Ledare", "http://www.dn.se/ledare/rss", true));
		seedUrls.add(new FeedEntry(this, "Livsstil", "http://www.dn.se/livsstil/rss"));
		seedUrls.add(new FeedEntry(this, "Resor", "http://www.dn.se/resor/rss/"));
		seedUrls.add(new FeedEntry(this, "Mat & dryck", "http://www.dn.se/mat-dryck/rss"));
		seedUrls.add(new FeedEntry(this, "Motor", "http://www.dn.se/motor/rss/"));
		return seedUrls;
	}

	@Override
	protected String[] getExcludedUrlParts() {
		// Lists two spellings of the video path, with and without a hyphen, as separate entries,
		// plus several whole subdomains.
		return new String[] { "/webbtv/", "/webb-tv/", "/fragesport/", "/stories/", "auth.dn.se", "campaigner.dn.se", "dela.dn.se", "kund.dn.se", "prio.dn.se" };
	}

}
