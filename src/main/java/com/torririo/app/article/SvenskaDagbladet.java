/*
 * Defines a news site source that, unlike the other site classes shown, also overrides
 * getExcludedTitleParts. It supplies its id and site details, seeds section feeds given as
 * query-string URLs, and excludes some hosts and paths.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class SvenskaDagbladet extends SiteSource {

	public SvenskaDagbladet(String url) {
		super(101, "Svenska Dagbladet", url, "SE", "sv", "utf-8", "utf-8", "", "https://sv.wikipedia.org/wiki/Svenska_Dagbladet");
	}

	@Override
	protected String[] getExcludedTitleParts() {
		// Lists three capitalisations of the video prefix as separate entries, each ending in a
		// colon.
		return new String[] { "Quiz:", "Webb-tv:", "Webb-TV:", "WEBB-TV:" };
	}

	@Override
	public List<FeedEntry> getSeedUrls() {
		// Most of these URLs pick their feed through the service=rss query parameter, and some add
		// a type parameter such as latest or mostread on the same path.
		List<FeedEntry> seedUrls = new ArrayList<FeedEntry>();
		seedUrls.add(new FeedEntry(this, "Toppnyheter", "http://www.svd.se/?service=rss", true));
		seedUrls.add(new FeedEntry(this, "Senaste nytt", "http://www.svd.se/nyheter/nyhetsdygnet/?service=rss", true));
		seedUrls.add(new FeedEntry(this, "Mest lästa", "http://www.svd.se/?service=rss&type=mostread"));
		seedUrls.add(new FeedEntry(this, "Näringsliv", "http://www.svd.se/naringsliv/?service=rss&type=latest", true));
		seedUrls.add(new FeedEntry(this, "Sport", "http://www.svd.se/sport/?service=rss&type=latest", true));
		seedUrls.add(new FeedEntry(this, "Kultur & nöje", "http://www.svd.se/kultur/?service=rss&type=latest", true));
		seedUrls.add(new FeedEntry(this, "Brännpunkt", "http://www.svd.se/opinion/brannpunkt/?service=rss", true));
		seedUrls.add(new FeedEntry(this, "Ledare", "http://www.svd.se/opinion/ledarsidan/?service=rss", true));
		seedUrls.add(new FeedEntry(this, "Resor", "http://www.svd.se/resor/?service=rss"));
		return seedUrls;
	}

	@Override
	protected String[] getExcludedUrlParts() {
		// Mixes whole subdomains with host-plus-path fragments such as svd.se/webb-tv.
		return new String[] { "blog.svd.se", "borsforum.svd.se", "kundservice.svd.se", "story.svd.se", "svd.se/losenord", "svd.se/webb-tv" };
	}

}
