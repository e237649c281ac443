/*
 * Sets up a second news site source for SiteSource with the same two overrides: a fixed list of
 * RSS seed feeds and URL path fragments to leave out.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

/**
 * Element of Swedish Sources.
 *
 */

public class Metro extends SiteSource {

	public Metro( String url ) {
		// An empty string stands in the position where Expressen passes its terms page URL, and
		// both encoding arguments are utf-8.
		super(106, "Metro", url, "SE", "sv", "utf-8", "utf-8", "", 
				"https://sv.wikipedia.org/wiki/Metro_(tidning)");
	}
	
	@Override
	public List getSeedUrls() {
		// A new list of 13 feeds is built on each call. All use one rss.xml endpoint and differ
		// only in the c query value; six pass true as a fourth argument.
		List ret = new ArrayList();
		ret.add( new FeedEntry(this, "Nyheter",    "http://www.metro.se/rss.xml?c=1292335191-0", true ) );
		ret.add( new FeedEntry(this, "Stockholm",  "http://www.metro.se/rss.xml?c=1292335191-10" ) );
		ret.add( new FeedEntry(this, "Göteborg",   "http://www.metro.se/rss.xml?c=1292335191-11" ) );
		ret.add( new FeedEntry(this, "Skåne",      "http://www.metro.se/rss.xml?c=1292335191-12" ) );
		ret.add( new FeedEntry(this, "Nöje",       "http://www.metro.se/rss.xml?c=1292335191-5", true ) );
		ret.add( new FeedEntry(this, "Teknik",     "http://www.metro.se/rss.xml?c=1292335191-4", true ) );
		ret.add( new FeedEntry(this, "Sport",      "http://www.metro.se/rss.xml?c=1292335191-1", true ) );
		ret.add( new FeedEntry(this, "Kolumner",   "http://www.metro.se/rss.xml?c=1292335191-14", true ) );
		ret.add( new FeedEntry(this, "Debatt",     "http://www.metro.se/rss.xml?c=1423098034-0", true ) );
		ret.add( new FeedEntry(this, "Resor",      "http://www.metro.se/rss.xml?c=1292335191-46" ) );
		ret.add( new FeedEntry(this, "Hälsa",      "http://www.metro.se/rss.xml?c=1292335191-34" ) );
		ret.add( new FeedEntry(this, "Jobb",       "http://www.metro.se/rss.xml?c=1296007235-0" ) );
		ret.add( new FeedEntry(this, "Mode",       "http://www.metro.se/rss.xml?c=1296007235-21" ) );
		return ret;
	}

	@Override
	protected String[] getExcludedUrlParts() {
		// A new one-element array is returned on each call.
		return new String[] {"/fraga-mig/"};
	}
	
}
