/*
 * Defines a news site source whose seed feeds are numeric page paths, not RSS paths. It gives its
 * id and site details to SiteSource, and the list order becomes the default feed order when this
 * source is first seeded.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class GoteborgsPosten extends SiteSource {

	public GoteborgsPosten(String url) {
		// Passes id 103 along with the same region, language and charset constants used by the
		// other site classes.
		super(103, "Göteborgs-Posten", url, "SE", "sv", "utf-8", "utf-8", "http://info.gp.se/omgp/1.29900", "https://sv.wikipedia.org/wiki/Göteborgs-Posten");
	}

	@Override
	public List<FeedEntry> getSeedUrls() {
		// Unlike the other site classes, every URL here is a numeric page path. The first eight
		// entries pass the extra true flag and the last five do not, so the flagged ones come
		// first in the default order.
		List<FeedEntry> seedUrls = new ArrayList<FeedEntry>();
		seedUrls.add(new FeedEntry(this, "Göteborg", "http://www.gp.se/1.16942", true));
		seedUrls.add(new FeedEntry(this, "Sverige", "http://www.gp.se/1.16943", true));
		seedUrls.add(new FeedEntry(this, "Världen", "http://www.gp.se/1.16944", true));
		seedUrls.add(new FeedEntry(this, "Ekonomi", "http://www.gp.se/1.16555", true));
		seedUrls.add(new FeedEntry(this, "Sport", "http://www.gp.se/1.16542", true));
		seedUrls.add(new FeedEntry(this, "Kultur & Nöje", "http://www.gp.se/1.16941", true));
		seedUrls.add(new FeedEntry(this, "Debatt", "http://www.gp.se/1.315001", true));
		seedUrls.add(new FeedEntry(this, "Ledare", "http://www.gp.se/1.872491", true));
		seedUrls.add(new FeedEntry(this, "Konsument", "http://www.gp.se/1.16558"));
		seedUrls.add(new FeedEntry(this, "Bostad", "http://www.gp.se/1.16562"));
		seedUrls.add(new FeedEntry(this, "Resor", "http://www.gp.se/1.16569"));
		seedUrls.add(new FeedEntry(this, "Motor", "http://www.gp.se/1.16570"));
		seedUrls.add(new FeedEntry(this, "Mat & Dryck", "http://www.gp.se/1.16571"));
		return seedUrls;
	}

	@Override
	protected String[] getExcludedUrlParts() {
		return new String[] { "/ABCDEFGH/" };
	}
}
