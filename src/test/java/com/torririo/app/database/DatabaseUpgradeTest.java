/*
 * Tests database creation and each upgrade path. The old helper writes a SQLite file under the
 * app's database name with an older schema and stamps its version, and the caller must close that
 * connection. Opening through ReaderDatabase.openWritable then creates or upgrades the file before
 * any query runs. Results are checked either through ReaderDatabase finders or through raw counts
 * on a separate read-only connection. Tests that loop over versions delete the file first, so each
 * upgrade starts from a fresh old database.
 */
package com.torririo.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.torririo.app.Global;
import com.torririo.app.article.SiteSource;
import com.torririo.app.model.Article;
import com.torririo.app.model.Digest;
import com.torririo.app.model.Feed;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.model.FeedOrderEntry;
import com.torririo.app.model.Segment;
import com.torririo.app.model.Size;
import com.torririo.app.util.ArticleLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import static org.junit.Assert.*;

/** J02 and J03, and the rules under them: the feed seeds and the upgrade from each group of older versions. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {
	/**
	 * The older sort tables, keyed by a domain text rather than a numeric id; they are shared by
	 * the version 4 and version 5 to 9 fixtures.
	 */
	private static final String OLD_SORT_TABLES = "CREATE TABLE sortNewspaper_table (sortNewspaper_domain TEXT, sortNewspaper_order INTEGER, sortNewspaper_isSelected INTEGER);"
			+ "CREATE TABLE sortFeed_table (sortFeed_title TEXT, sortFeed_domain TEXT, sortFeed_order INTEGER, sortFeed_isSelected INTEGER)";
	/**
	 * Used both as the millisecond value stored by integer-date schemas and as the value compared
	 * back through getTime().
	 */
	private static final long T = 1425204000000L; // 2015-03-01, when old rows were read or starred
	private final Context app = RuntimeEnvironment.getApplication();

	/** An old database on disk at the given version, filled by the given SQL (statements split at ';'). */
	private SQLiteDatabase old(int version, String sql) {
		// The same file the app opens, so the upgrade runs on exactly this database.
		File file = app.getDatabasePath("torririo");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Splitting at ';' means no statement may contain a semicolon inside a literal. The blank
		// pieces left by a trailing ';' are skipped.
		for (String s : sql.split(";")) if (!s.isBlank()) db.execSQL(s);
		// The version is set after the tables are filled, so the next open sees an old version and
		// upgrades from it.
		db.setVersion(version);
		return db;
	}

	/** Opens the database as the app does (which upgrades it) and reads from it. */
	private <T> T open(Function<ReaderDatabase, T> read) {
		ReaderDatabase db = ReaderDatabase.openWritable(app);
		try {
			return read.apply(db);
		} finally {
			// Released in finally so a failing read still frees the writer; as
			// interruptedWriterLeavesTheHeldLock shows, a held writer blocks all other writers.
			ReaderDatabase.release(db);
		}
	}

	private long count(String sql) {
		// A fresh read-only connection is opened per query and closed afterwards, independent of
		// ReaderDatabase's own handle.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("torririo").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			return DatabaseUtils.longForQuery(db, sql, null);
		}
	}

	private boolean exists(String table) {
		// Any sqlite_master entry with that name counts, so an index of the same name would also
		// pass.
		return count("SELECT COUNT(*) FROM sqlite_master WHERE name='" + table + "'") > 0;
	}

	private Article article(String url) {
		return open(db -> db.findArticleByUri(new ArticleLink(url)));
	}

	private static String rows(List<? extends FeedOrderEntry> rows) {
		StringBuilder out = new StringBuilder();
		for (FeedOrderEntry r : rows) {
			// FeedOrderEntry(108, 1, true) gives "108+ ", and FeedEntry("Sverige", 102, 1, false)
			// gives "Sverige/102- ". The trailing space of the last entry is trimmed.
			out.append(r instanceof FeedEntry ? ((FeedEntry) r).getTitle() + "/" : "").append(r.getNewspaperId()).append(r.isSelected() ? "+ " : "- ");
		}
		return out.toString().trim();
	}

	@Test
	public void j02_firstUseCreatesTheTablesAndSeedsTheFeeds() {
		// A no-op read is enough, since opening alone creates the tables on first use.
		open(db -> null);
		for (String t : new String[] {"feed_table", "feedArticle_table", "ttsArticle_table", "wikipedia_table", "article_table", "sortNewspaper_table", "sortFeed_table"}) {
			assertTrue(t, exists(t));
		}
		assertEquals(232, count("SELECT COUNT(*) FROM feed_table"));
		// All 232 seeded feeds have ids 1 to 232, are unfetched (time 0) and have favorite order
		// -1.
		assertEquals(232, count("SELECT COUNT(*) FROM feed_table WHERE feed_id BETWEEN 1 AND 232 AND feed_fetchedTime=0 AND feed_favoriteOrder=-1"));
		assertEquals(0, count("SELECT COUNT(*) FROM sortNewspaper_table") + count("SELECT COUNT(*) FROM sortFeed_table"));
	}

	@Test
	public void j03_upgradeFromVersion14KeepsArticlesAndOrderAndRebuildsTheRest() {
		Article starred = new Article(102, new ArticleLink("http://www.dn.se/a/1"), "Kept", "", "", "", new Date(T), 4, new Date(T), new Date(0), new Date(0), 0, new Date(0), new Date(0), new Date(T));
		// The extra old table is there so the upgrade can be seen dropping it.
		try (SQLiteDatabase db = old(14, "CREATE TABLE displayNewspaper_table (x INTEGER)")) {
			ArticleTable.create(db);
			ArticleTable.insert(db, starred);
			FeedTable.create(db);
			FeedTable.insert(db, new Feed(1, "Old feed", 102, new ArticleLink("http://www.dn.se/old"), new Date(T), -1));
			WikipediaTable.createTable(db);
			WikipediaTable.insertArticle(db, new Digest(102, new ArticleLink("https://sv.wikipedia.org/wiki/Dagens_Nyheter"), new String[] {"DN"}, new Date(T)));
			SortNewspaperTable.create(db);
			SortNewspaperTable.insert(db, new FeedOrderEntry(108, 1, true));
			SortNewspaperTable.insert(db, new FeedOrderEntry(102, 2, false));
			SortFeedTable.create(db);
			SortFeedTable.insert(db, new FeedEntry("Sverige", 102, 1, true));
			SortFeedTable.insert(db, new FeedEntry("World", 108, 1, true));
		}
		Article kept = article("http://www.dn.se/a/1");
		assertEquals(4, kept.getCollectionId());
		assertEquals("Kept", kept.getTitle());
		// The newspaper order and the selection flags survive, as does the feed order for 102.
		assertEquals("108+ 102-", open(db -> rows(db.listSortedNewspapers())));
		assertEquals("Sverige/102+", open(db -> rows(db.listSortedFeeds(102))));
		// The feed order row stored under 108 is gone after the upgrade, though it was inserted
		// above.
		assertEquals(0, (int) open(db -> db.countSortedFeeds(108)));
		assertEquals(232, count("SELECT COUNT(*) FROM feed_table"));
		// The feed table is reseeded: feed 1 now carries the seed's name instead of "Old feed",
		// and the count is back to 232.
		assertEquals("Toppnyheter", open(db -> db.findFeedById(1)).getName());
		// The stored wikipedia digest is no longer valid after the upgrade.
		assertFalse(open(db -> db.findWikipedia(102)).isValid());
		assertFalse(exists("displayNewspaper_table"));
	}

	@Test
	public void feedSeedsAreNumberedFromOneAcrossAllNewspapersInOrder() {
		// Seed ids run on from one newspaper to the next. The final 233 means 232 seeds, which
		// matches the feed count checked in j02.
		int id = 1;
		for (SiteSource source : Global.sources) {
			for (com.torririo.app.article.FeedEntry seed : source.getSeedUrls()) {
				Feed feed = open(db -> db.findFeedByTitle(new FeedEntry(seed.title, source.getConfig().getId(), 0, true)));
				assertEquals(seed.title, id++, feed.getId());
				assertEquals(seed.link, feed.getSource());
				assertEquals(0, feed.getLastSync().getTime());
			}
		}
		assertEquals(233, id);
	}

	@Test
	public void upgradeFromVersion4MovesHistoryAndBookmarksIntoArticlesAndMigratesTheOrder() {
		// Version 4 keeps history and bookmarks in separate text tables. The dn.se row appears in
		// both, the unknown host only in bookmarks, and gone.se only in the newspaper order.
		old(4, OLD_SORT_TABLES + ";CREATE TABLE history_table (history_uri TEXT, history_title TEXT, history_fetchedTime TEXT);"
				+ "CREATE TABLE bookmark_table (bookmark_uri TEXT, bookmark_title TEXT, bookmark_reverseOrder INTEGER);"
				+ "INSERT INTO history_table VALUES ('http://www.dn.se/a/1', 'Read and starred', '2015-03-01 10:00:00');"
				+ "INSERT INTO history_table VALUES ('http://www.svd.se/b/2', 'Read', '2015-03-01 11:00:00');"
				+ "INSERT INTO bookmark_table VALUES ('http://www.dn.se/a/1', 'Read and starred', 5);"
				+ "INSERT INTO bookmark_table VALUES ('http://www.gp.se/c/3', 'Starred', 7);"
				+ "INSERT INTO bookmark_table VALUES ('http://nowhere.example/x', 'Unknown site', 6);"
				+ "INSERT INTO sortNewspaper_table VALUES ('dn.se', 1, 1);"
				+ "INSERT INTO sortNewspaper_table VALUES ('gone.se', 2, 1);"
				+ "INSERT INTO sortNewspaper_table VALUES ('svd.se', 3, 0);"
				+ "INSERT INTO sortFeed_table VALUES ('Sverige', 'dn.se', 1, 1)").close();
		Article gp = article("http://www.gp.se/c/3"), dn = article("http://www.dn.se/a/1"), svd = article("http://www.svd.se/b/2");
		// The starred-only gp.se row gets id 103 and collection 0, the bookmark with the largest
		// reverse order; dn.se, with reverse order 5, ends at 2.
		assertEquals(103, gp.getId());
		assertEquals(0, gp.getCollectionId());
		assertEquals(2, dn.getCollectionId());
		assertTrue(dn.isStarred() && dn.isInHistory());
		assertEquals("Read", svd.getTitle());
		assertTrue(svd.isInHistory() && !svd.isStarred());
		// Three articles remain: the row in both tables becomes one article, and the unknown
		// host's bookmark is not moved.
		assertEquals(3, count("SELECT COUNT(*) FROM article_table"));
		assertFalse(exists("history_table") || exists("bookmark_table"));
		// dn.se's order row maps to 102 and svd.se's to 101, while the gone.se row is dropped.
		assertEquals("102+ 101-", open(db -> rows(db.listSortedNewspapers())));
		assertEquals("Sverige/102+", open(db -> rows(db.listSortedFeeds(102))));
	}

	/** Segments come back as they were stored: empty texts, tabs and the newlines of a body's HTML. */
	@Test
	public void storedArticleKeepsItsSegments() {
		Segment[] segments = {new Segment("", Size.SMALL), new Segment("a\tb", Size.MEDIUM), new Segment("<p>One.</p>\n<p>Two.</p>", Size.LARGE)};
		open(db -> {
			db.saveArticle(new Article(102, new ArticleLink("http://www.dn.se/a/9"), segments, "Title", "", "", "", new Date(T), -1,
					new Date(0), new Date(T), new Date(0), 0, new Date(0), new Date(0), new Date(T)));
			return null;
		});
		Segment[] back = article("http://www.dn.se/a/9").getSegments();
		assertEquals(3, back.length);
		// Size and text are compared as one string per segment, which checks both fields in stored
		// order.
		for (int i = 0; i < 3; i++) assertEquals(segments[i].size + segments[i].text, back[i].size + back[i].text);
	}

	/** A writer interrupted while it waits gives up without freeing the lock that another writer holds. */
	@Test
	public void interruptedWriterLeavesTheHeldLock() throws Exception {
		ReaderDatabase held = ReaderDatabase.openWritable(app);
		// The thread interrupts itself before asking, so its wait for the writer fails at once and
		// returns null.
		Thread interrupted = new Thread(() -> {
			Thread.currentThread().interrupt();
			assertNull(ReaderDatabase.openWritable(app));
		});
		interrupted.start();
		interrupted.join();
		AtomicBoolean opened = new AtomicBoolean();
		Thread next = new Thread(() -> {
			ReaderDatabase.release(ReaderDatabase.openWritable(app));
			opened.set(true);
		});
		next.start();
		// A half-second wait that ends with opened still false shows the second writer is blocked,
		// so the interrupted one did not free the lock.
		next.join(500);
		assertFalse(opened.get());
		ReaderDatabase.release(held);
		// Once the held writer is released the blocked thread gets through; five seconds bounds
		// the wait.
		next.join(5000);
		assertTrue(opened.get());
	}

	@Test
	public void upgradeFromVersions5To9ReadsTheOldArticleDates() throws Exception {
		// Version 7 stores dates as text, so the expectation goes through the app's own date
		// format rather than using T.
		long read7 = Global.dateFormat.parse("2015-03-01 10:00:00").getTime();
		for (int version : new int[] {7, 9}) {
			app.deleteDatabase("torririo");
			// Version 7 rows get quoted date strings, and version 9 rows get millisecond integers;
			// zero is written in each schema's own form.
			String date = version == 7 ? "'2015-03-01 10:00:00'" : String.valueOf(T), zero = version == 7 ? "'1970-01-01 00:00:00'" : "0";
			old(version, OLD_SORT_TABLES + ";CREATE TABLE article_table (article_uri TEXT, article_textChunksString TEXT, article_pageTitle TEXT, article_h1Title TEXT,"
					+ " article_feedArticleTitle TEXT, article_feedArticleDescription TEXT, article_feedArticleUtcPubDate, article_readingListOrder INTEGER,"
					+ " article_bookmarkOrder INTEGER, article_fetchedTime, article_reallyReadTime, article_markedReadTime, article_touchedTime);"
					+ "INSERT INTO article_table VALUES ('http://www.gp.se/c/3', NULL, 'Unreadable', '', '', '', " + date + ", -1, 1, " + zero + ", " + zero + ", " + zero + ", " + date + ");"
					+ "INSERT INTO article_table VALUES ('http://www.dn.se/a/1', '', 'Bookmarked', '', '', '', " + date + ", -1, 0, " + zero + ", " + zero + ", " + zero + ", " + date + ");"
					+ "INSERT INTO article_table VALUES ('http://www.svd.se/b/2', '', 'Read', '', '', '', " + date + ", -1, -1, " + zero + ", " + date + ", " + zero + ", " + date + ")").close();
			Article starred = article("http://www.dn.se/a/1"), read = article("http://www.svd.se/b/2");
			// the unreadable row, first in order, is skipped; the others still move
			assertEquals("v" + version, 1, starred.getCollectionId());
			assertTrue("v" + version, starred.isStarred());
			assertEquals("v" + version, -1, read.getCollectionId());
			assertEquals("v" + version, version == 7 ? read7 : T, read.getLastRead().getTime());
		}
	}

	@Test
	public void upgradeFromVersions10To13KeepsTheOrderButDropsApsFeedOrder() {
		List<String> versions = new ArrayList<>();
		// The version 10 schema has no fetch-failure columns and a single readTime. The version 13
		// schema adds a fail count of 2 and separate read times.
		String v10 = "CREATE TABLE article_table (article_newspaperId INTEGER, article_uri TEXT, article_textChunksString TEXT, article_pageTitle TEXT,"
				+ " article_h1Title TEXT, article_feedArticleTitle TEXT, article_feedArticleDescription TEXT, article_feedArticleUtcPubDate INTEGER,"
				+ " article_starOrder INTEGER, article_starTime INTEGER, article_fetchedTime INTEGER, article_readTime INTEGER);"
				+ "INSERT INTO article_table VALUES (102, 'http://www.dn.se/a/1', '', 'Old', '', '', '', 0, 3, " + T + ", 0, " + T + ")";
		String v13 = "CREATE TABLE article_table (article_newspaperId INTEGER, article_uri TEXT, article_textChunksString TEXT, article_pageTitle TEXT,"
				+ " article_h1Title TEXT, article_feedArticleTitle TEXT, article_feedArticleDescription TEXT, article_feedArticleUtcPubDate INTEGER,"
				+ " article_starOrder INTEGER, article_starTime INTEGER, article_fetchedTime INTEGER, article_fetchFailedTime INTEGER, article_fetchFailCount INTEGER,"
				+ " article_reallyReadTime INTEGER, article_markedReadTime INTEGER, article_touchedTime INTEGER);"
				+ "INSERT INTO article_table VALUES (102, 'http://www.dn.se/a/1', '', 'Old', '', '', '', 0, 3, " + T + ", 0, " + T + ", 2, " + T + ", " + T + ", " + T + ")";
		for (int version : new int[] {10, 13}) {
			app.deleteDatabase("torririo");
			try (SQLiteDatabase db = old(version, version == 10 ? v10 : v13)) {
				SortNewspaperTable.create(db);
				SortNewspaperTable.insert(db, new FeedOrderEntry(108, 1, true));
				SortFeedTable.create(db);
				SortFeedTable.insert(db, new FeedEntry("Sverige", 102, 1, true));
				SortFeedTable.insert(db, new FeedEntry("World", 108, 1, true));
			}
			Article a = article("http://www.dn.se/a/1");
			// Each version is summed up as one line, so a single assertion compares both upgrades.
			// The rank is 0 where version 10 had no fail count and 2 where version 13 stored one.
			// The feed order under 108 ends at 0 in both.
			versions.add(version + ": " + a.getTitle() + " star " + a.getCollectionId() + " read " + (a.getLastRead().getTime() == T)
					+ " failed " + a.getRank() + " | " + open(db -> rows(db.listSortedNewspapers()) + " " + rows(db.listSortedFeeds(102)) + " ap " + db.countSortedFeeds(108)));
		}
		assertEquals("[10: Old star 3 read true failed 0 | 108+ Sverige/102+ ap 0, 13: Old star 3 read true failed 2 | 108+ Sverige/102+ ap 0]", versions.toString());
	}
}
