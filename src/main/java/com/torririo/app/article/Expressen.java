/*
 * Sets up one news site source for the shared SiteSource code: the constructor fixes its settings,
 * getSeedUrls gives the RSS feeds to start from, and getExcludedUrlParts gives URL path fragments
 * to leave out.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

/**
 * Element of Swedish Sources.
 *
 */

public class Expressen extends SiteSource {

	public Expressen( String url ) {
		// The two encoding arguments differ here, iso-8859-1 then utf-8, while Metro passes utf-8
		// for both; the path of the terms page URL also appears in the exclusion list below.
		super(105, "Expressen", url, "SE", "sv", "iso-8859-1", "utf-8",
				"http://www.expressen.se/om-expressen/om-expressen/", "https://sv.wikipedia.org/wiki/Expressen");
	}
	
	@Override
	public List getSeedUrls() {
		// A new list is built on each call, with 14 entries; six pass true as a fourth argument
		// and the rest use the three-argument constructor.
		List ret = new ArrayList();
		ret.add( new FeedEntry(this, "Nyheter", "http://expressen.se/rss/nyheter", true ) );
		ret.add( new FeedEntry(this, "Ekonomi", "http://expressen.se/rss/ekonomi" ) );
		ret.add( new FeedEntry(this, "Sport", "http://expressen.se/rss/sport", true ) );
		ret.add( new FeedEntry(this, "Fotboll", "http://expressen.se/rss/fotboll" ) );
		ret.add( new FeedEntry(this, "Hockey", "http://expressen.se/rss/hockey" ) );
		ret.add( new FeedEntry(this, "Kultur", "http://expressen.se/rss/kultur", true ) );
		ret.add( new FeedEntry(this, "Nöjesnyheter", "http://expressen.se/rss/noje", true ) );
		ret.add( new FeedEntry(this, "Extra", "http://expressen.se/rss/extra" ) );
		ret.add( new FeedEntry(this, "Debatt", "http://expressen.se/rss/debatt", true ) );
		ret.add( new FeedEntry(this, "Ledare", "http://expressen.se/rss/ledare", true ) );
		ret.add( new FeedEntry(this, "Res", "http://expressen.se/rss/res" ) );
		ret.add( new FeedEntry(this, "Hälsa & skönhet", "http://expressen.se/rss/halsa" ) );
		ret.add( new FeedEntry(this, "Motor", "http://expressen.se/rss/motor" ) );
		ret.add( new FeedEntry(this, "Dokument", "http://expressen.se/rss/dokument" ) );
		return ret;
	}

	@Override
	protected String[] getExcludedUrlParts() {
		return new String[] {"/om-expressen/", "/podcast/", "/pages/"};
	}
	
}
