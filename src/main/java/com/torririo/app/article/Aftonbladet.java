/*
 * Configures one news site source by giving the base class a fixed id and site details, a list of
 * section feeds to seed, and URL fragments to exclude. The order of the seed list becomes the
 * default feed order when FeedRefreshThread finds no sorted feeds stored for this source's id.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class Aftonbladet extends SiteSource {

	public Aftonbladet(String url) {
		// Passes only constants plus the given url to the SiteSource constructor: the number 104,
		// a display name, the SE and sv region and language codes, two utf-8 charset names and two
		// info links.
		super(104, "Aftonbladet", url, "SE", "sv", "utf-8", "utf-8", "http://wwwc.aftonbladet.se/abinfo/regler.html", "https://sv.wikipedia.org/wiki/Aftonbladet");
	}

	@Override
	public List<FeedEntry> getSeedUrls() {
		// Builds a fresh list on each call. FeedRefreshThread reads each entry's title and paid
		// field and gives entries sort orders 0, 1, 2 and on in this list's order, so moving a
		// line here changes the default position of that section.
		List<FeedEntry> seedUrls = new ArrayList<FeedEntry>();
		// Entries with a trailing true use the four-argument FeedEntry constructor, and the rest
		// use the three-argument one.
		seedUrls.add(new FeedEntry(this, "Startsidan", "http://www.aftonbladet.se/rss.xml", true));
		seedUrls.add(new FeedEntry(this, "Nyheter", "http://www.aftonbladet.se/nyheter/rss.xml", true));
		seedUrls.add(new FeedEntry(this, "TT-nyheter", "http://www.aftonbladet.se/senastenytt/ttnyheter/rss.xml"));
		seedUrls.add(new FeedEntry(this, "Senaste nytt", "http://www.aftonbladet.se/senastenytt/rss.xml"));
		seedUrls.add(new FeedEntry(this, "Sportbladet", "http://www.aftonbladet.se/sportbladet/rss.xml", true));
		seedUrls.add(new FeedEntry(this, "Sportbladet Fotboll", "http://www.aftonbladet.se/sportbladet/fotboll/rss.xml"));
		seedUrls.add(new FeedEntry(this, "Sportbladet Hockey", "http://www.aftonbladet.se/sportbladet/hockey/rss.xml"));
		seedUrls.add(new FeedEntry(this, "Trav 365", "http://www.aftonbladet.se/sportbladet/trav365/rss.xml"));
		seedUrls.add(new FeedEntry(this, "Kultur", "http://www.aftonbladet.se/kultur/rss.xml", true));
		seedUrls.add(new FeedEntry(this, "Nöjesbladet", "http://www.aftonbladet.se/nojesbladet/rss.xml", true));
		seedUrls.add(new FeedEntry(this, "Nöjesbladet Musik", "http://www.aftonbladet.se/nojesbladet/musik/rss.xml"));
		seedUrls.add(new FeedEntry(this, "Min ekonomi", "http://www.aftonbladet.se/minekonomi/rss.xml"));
		seedUrls.add(new FeedEntry(this, "Wendela", "http://www.aftonbladet.se/wendela/rss.xml"));
		seedUrls.add(new FeedEntry(this, "Debatt", "http://www.aftonbladet.se/debatt/rss.xml", true));
		seedUrls.add(new FeedEntry(this, "Kolumnister", "http://www.aftonbladet.se/nyheter/kolumnister/rss.xml"));
		seedUrls.add(new FeedEntry(this, "Ledare", "http://www.aftonbladet.se/ledare/rss.xml", true));
		seedUrls.add(new FeedEntry(this, "Bil", "http://www.aftonbladet.se/bil/rss.xml"));
		return seedUrls;
	}

	@Override
	protected String[] getExcludedUrlParts() {
		// Path fragments have slashes on both ends and host fragments name a whole subdomain, so
		// each entry is narrower than a bare word would be.
		return new String[] { "/pluskampanj/", "/premium/", "/serier/", "/tagg/", "/tipsa/", "/webbtv/", "aftonbladet.se/spela", "bloggar.aftonbladet.se", "login.aftonbladet.se", "manager.aftonbladet.se", "motstandet.aftonbladet.se", "tv.aftonbladet.se" };
	}

}
