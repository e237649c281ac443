/*
 * Checks feed fetching against feeds served by TestWeb, with SaxXmlShadow installed so
 * android.util.Xml.parse works under Robolectric. Two tests go the app's way: Navigator queues
 * each url, the recorded service start is run by hand, and the test polls
 * RssParserService.isPending before reading the database and the FeedFetched broadcasts. The other
 * two call RssFeedParser.parseFeed directly to see which items it keeps and how it cleans them.
 */
package com.torririo.app.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torririo.app.Global;
import com.torririo.app.TestWeb;
import com.torririo.app.article.FeedEntry;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Topic;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SaxXmlShadow.class)
public class RssParsingTest {

	@org.junit.After
	public void settleWorkers() throws Exception {
		com.torririo.app.activity.SpeechTestData.settleWorkers();
	}

	static final String SPIEGEL = "http://www.spiegel.de/index.rss", BBC = "http://feeds.bbci.co.uk/news/rss.xml";
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * more is raw XML placed inside the item, and title is not escaped either, so "<b>Storm</b>"
	 * reaches the parser as a child element of title.
	 */
	static String item(String title, String link, String more) {
		return "<item><title>" + title + "</title><link>" + link + "</link>" + more + "</item>";
	}

	static String channel(String... items) {
		return "<?xml version=\"1.0\"?><rss><channel><title>T</title>" + String.join("", items) + "</channel></rss>";
	}

	/** Starts the fetch as the app does (Navigator), runs the service, waits for its worker and its broadcast. */
	void fetch(String... urls) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every url is queued before the service runs, and only the first recorded start is run,
		// so one run must cover them all.
		for (String url : urls) Navigator.startRssParsing(activity, new ArticleLink(url));
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(RssParserService.class, start).create().startCommand(0, 1);
		// Up to 100 polls of 100 ms per url, about 10 s, then 300 ms more and a looper drain
		// before results are read.
		for (String url : urls) for (int n = 0; n < 100 && RssParserService.isPending(new ArticleLink(url)); n++) Thread.sleep(100);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The broadcast record keeps every intent since the test began, so counts add up over fetches:
	 * 1 after the first fetch, 2 after the second.
	 */
	int broadcasts(String url) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ((app.getPackageName() + ".FeedFetched").equals(i.getAction()) && url.equals(i.getStringExtra(app.getPackageName() + ".FetchedUri"))) n++;
		}
		return n;
	}

	@Test
	public void j24_feedFetchStoresItemsInTheSourcesEncoding() throws Exception {
		try (TestWeb web = new TestWeb()) {
			// The feed is served as ISO-8859-1, so the umlauts come out right only if the bytes
			// are decoded in the source's own charset.
			web.page(SPIEGEL, "application/rss+xml", "iso-8859-1", channel(
				item("Grüße aus München", "http://www.spiegel.de/politik/a-1.html#ref=rss", "<description>Süß</description>"),
				item("Bilder", "http://www.spiegel.de/fotostrecke/b-2.html", "")));
			ReaderDatabase db = ReaderDatabase.openWritable(app);
			int feedId = db.findFeedByUri(new ArticleLink(SPIEGEL)).getId();
			// The article is stored without the #ref=rss fragment that the feed link carries.
			db.starArticle(new ArticleLink("http://www.spiegel.de/politik/a-1.html"));
			ReaderDatabase.release(db);

			fetch(SPIEGEL);
			db = ReaderDatabase.openReadable(app);
			List<Topic> topics = db.listFeedArticles(feedId);
			// Only the politik item is kept. Its description is what getUrl returns, and the
			// starred article's display title is filled from the feed.
			assertEquals(1, topics.size());
			assertEquals("Grüße aus München", topics.get(0).getTitle());
			assertEquals("Süß", topics.get(0).getUrl());
			assertEquals("http://www.spiegel.de/politik/a-1.html", topics.get(0).getSource().toString());
			assertTrue(db.findFeedById(feedId).getLastSync().getTime() > 0);
			assertEquals("Grüße aus München", db.findArticleByUri(topics.get(0).getSource()).getDisplayTitle());
			ReaderDatabase.release(db);
			assertEquals(1, broadcasts(SPIEGEL));

			// A second fetch of an empty channel leaves the stored item in place and still sends a
			// broadcast.
			web.page(SPIEGEL, "application/rss+xml", "utf-8", "<rss><channel></channel></rss>");
			fetch(SPIEGEL);
			db = ReaderDatabase.openReadable(app);
			assertEquals(1, db.listFeedArticles(feedId).size());
			ReaderDatabase.release(db);
			assertEquals(2, broadcasts(SPIEGEL));
		}
	}

	/** Feeds fetched together keep every item and its date; Expressen's /Pages/ links are dropped. */
	@Test
	public void feedsFetchedTogetherKeepEveryItemAndItsDate() throws Exception {
		try (TestWeb web = new TestWeb()) {
			// The first 8 seed feeds of source 105, each given a /Pages/ item and 40 dated items.
			List<FeedEntry> feeds = Global.findSourceById(105).getSeedUrls().subList(0, 8);
			String[] urls = new String[feeds.size()];
			int[] feedIds = new int[urls.length];
			ReaderDatabase db = ReaderDatabase.openReadable(app);
			for (int f = 0; f < urls.length; f++) {
				urls[f] = feeds.get(f).link.toString();
				feedIds[f] = db.findFeedByUri(feeds.get(f).link).getId();
				StringBuilder items = new StringBuilder(item("Sida", "http://www.expressen.se/Pages/" + f, ""));
				for (int i = 0; i < 40; i++) {
					// Minutes run 10 + i, from 10:10 for i = 0 to 10:49 for i = 39.
					items.append(item("Nyhet " + f + "-" + i, "http://www.expressen.se/nyheter/" + f + "-" + i, "<pubDate>Mon, 02 Jan 2023 10:" + (10 + i) + ":00 +0100</pubDate>"));
				}
				web.rss(urls[f], channel(items.toString()));
			}
			ReaderDatabase.release(db);
			fetch(urls);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm Z");
			db = ReaderDatabase.openReadable(app);
			for (int f = 0; f < urls.length; f++) {
				List<Topic> topics = db.listFeedArticles(feedIds[f]);
				// 40, not 41: each feed's /Pages/ item is gone, and the rest keep feed order.
				assertEquals(40, topics.size());
				for (int i = 0; i < 40; i++) {
					assertEquals("Nyhet " + f + "-" + i, topics.get(i).getTitle());
					assertEquals(format.parse("2023-01-02 10:" + (10 + i) + " +0100"), topics.get(i).getDate());
				}
			}
			ReaderDatabase.release(db);
		}
	}

	/** RSS: HTML stripped from titles, summaries cut at 350, RFC 822 dates, BBC '#' cut, and the exclusions and duplicates dropped. */
	@Test
	public void rssItemsAreCleanedFilteredAndCut() throws Exception {
		// 360 x's in a paragraph, escaped so the description text itself carries the markup. After
		// stripping, the 360 are cut to 350 followed by "...".
		String longText = "<p>" + "x".repeat(360) + "</p>";
		try (TestWeb web = new TestWeb()) {
			web.rss(BBC, channel(
				item("<b>Storm</b> hits coast", "http://www.bbc.co.uk/news/uk-1#sa-ns",
					"<description>" + longText.replace("<", "&lt;") + "</description><pubDate>Mon, 02 Jan 2023 10:00:00 +0100</pubDate><media:thumbnail url=\"t.jpg\"/>"),
				item("VIDEO: Storm", "http://www.bbc.co.uk/news/uk-2", ""),
				item("Blog post", "http://www.bbc.co.uk/news/blogs/uk-3", ""),
				item("STORM HITS COAST", "http://www.bbc.co.uk/news/uk-4", ""),
				item("Same link", "http://www.bbc.co.uk/news/uk-1#other", ""),
				item("Elsewhere", "http://www.example.com/uk-5", ""),
				item("Calm", "http://www.bbc.co.uk/news/uk-6", "<pubDate>not a date</pubDate>")));
			List<Topic> topics = new RssFeedParser(7, new ArticleLink(BBC), "utf-8").parseFeed();
			// Of seven items two stay. The five left out carry, in turn, a VIDEO: title, a /blogs/
			// path, the first title in capitals, the first link with another fragment, and another
			// host.
			assertEquals(2, topics.size());
			Topic storm = topics.get(0), calm = topics.get(1);
			assertEquals("Storm hits coast", storm.getTitle());
			assertEquals("http://www.bbc.co.uk/news/uk-1", storm.getSource().toString());
			assertEquals("x".repeat(350) + "...", storm.getUrl());
			assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm Z").parse("2023-01-02 10:00 +0100"), storm.getDate());
			assertEquals(7, storm.getId());
			assertEquals("Calm", calm.getTitle());
			// An unparseable pubDate gives date 0 instead of dropping the item.
			assertEquals(0, calm.getDate().getTime());
			assertTrue(calm.getPriority() > storm.getPriority());
		}
	}

	/** Atom: links from href when the element is empty, ISO 8601 'published', and dates before 1980 not kept. */
	@Test
	public void atomEntriesTakeHrefLinksAndIsoDates() throws Exception {
		try (TestWeb web = new TestWeb()) {
			web.rss(BBC, "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>T</title>"
				+ "<entry><title>New</title><link href=\"http://www.bbc.co.uk/news/a-1\"/><summary>Kort</summary><published>2023-01-02T10:00:00+0100</published></entry>"
				+ "<entry><title>Old</title><link href=\"http://www.bbc.co.uk/news/a-2\"/><published>1975-06-01T00:00:00+0000</published></entry></feed>");
			List<Topic> topics = new RssFeedParser(7, new ArticleLink(BBC), "utf-8").parseFeed();
			assertEquals(2, topics.size());
			// The link elements are empty, so the source comes from href.
			assertEquals("http://www.bbc.co.uk/news/a-1", topics.get(0).getSource().toString());
			assertEquals("Kort", topics.get(0).getUrl());
			assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm Z").parse("2023-01-02 10:00 +0100"), topics.get(0).getDate());
			// The 1975 entry itself is kept; only its date is set to 0.
			assertEquals("http://www.bbc.co.uk/news/a-2", topics.get(1).getSource().toString());
			assertEquals(0, topics.get(1).getDate().getTime());
		}
	}
}
