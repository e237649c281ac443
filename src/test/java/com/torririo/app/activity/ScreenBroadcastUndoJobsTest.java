/*
 * Opens article screens under Robolectric and checks two things: Up on one article closes every
 * open article screen while leaving other screens alone, and starring shows an undo bar whose
 * button reverses the star in the database. Articles open through the same intent extras that the
 * app's navigation uses. Database reads open and release a handle each time.
 */
package com.torririo.app.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prirelia.widget.ViewIds;
import com.torririo.app.R;
import com.torririo.app.TestWeb;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.model.Segment;
import com.torririo.app.model.Size;
import com.torririo.app.settings.FontFamily;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ArticleLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J66 (closing screens by broadcast) and J67 (undo bars and toasts), on the article screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBroadcastUndoJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The intent Navigator.openArticleLinkText sends. */
	private ArticleActivity open(String url) {
		Intent intent = new Intent(app, ArticleActivity.class).putExtra(app.getPackageName() + ".ArticleUri", url)
				.putExtra(app.getPackageName() + ".ArticleLinkText", "Storm");
		// Idling after setup runs the work the activity posted while loading, so callers get a
		// loaded screen.
		ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private boolean starred(ArticleLink link) {
		// Each check opens its own readable handle and releases it, so no handle stays open
		// between steps.
		ReaderDatabase db = ReaderDatabase.openReadable(app);
		boolean starred = db.findArticleByUri(link).isStarred();
		ReaderDatabase.release(db);
		return starred;
	}

	@Test
	public void j66_upOnAnArticleClosesEveryArticleScreen() throws Exception {
		// The test web is closed by try-with-resources when the test ends, even when an assertion
		// fails.
		try (TestWeb web = new TestWeb()) {
			ArticleActivity first = open("http://www.bbc.co.uk/news/j66-first");
			ArticleActivity second = open("http://www.bbc.co.uk/news/j66-second");
			UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
			assertFalse(first.isFinishing());
			second.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			// The close reaches the other screens only after the main looper idles; the settings
			// screen staying open shows that the close is limited to article screens.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(first.isFinishing());
			assertFalse(settings.isFinishing());
		}
	}

	@Test
	public void j67_undoBarUndoesItsActionAndToastsShowMessages() throws Exception {
		ArticleLink link = new ArticleLink("http://www.bbc.co.uk/news/j67-undo");
		Date now = new Date(), zero = new Date(0);
		ReaderDatabase db = ReaderDatabase.openWritable(app);
		// The article is stored in full before its screen opens, so the star applies to an
		// existing row.
		db.saveArticle(new Article(107, link, new Segment[] {new Segment("A storm hit the coast.", Size.MEDIUM)},
				"Storm", "", "", "", now, -1, zero, now, zero, 0, zero, zero, now));
		ReaderDatabase.release(db);
		try (TestWeb web = new TestWeb()) {
			ArticleActivity article = open(link.toString());
			// Starring writes at once; the bar reports one star through the plural resource, with
			// a count of 1.
			article.onOptionsItemSelected(new RoboMenuItem(R.id.always_star_add));
			assertTrue(starred(link));
			View bar = article.findViewById(ViewIds._undobar);
			assertEquals(View.VISIBLE, bar.getVisibility());
			assertEquals(app.getResources().getQuantityString(R.plurals.undobar_x_stars_added, 1, 1),
					((TextView) bar.findViewById(ViewIds.undobar_message)).getText().toString());
			// Undo acts through posted work, hence the idle before checking that the star is gone
			// and the bar is hidden.
			bar.findViewById(ViewIds.undobar_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(starred(link));
			assertEquals(View.GONE, bar.getVisibility());

			// A font menu item saves the typeface straight away and confirms the choice with a
			// toast.
			article.onOptionsItemSelected(new RoboMenuItem(R.id.ifroom_is_serif));
			assertEquals(FontFamily.SERIF, new Settings(app).getTypeface());
			assertEquals(app.getString(R.string.usersettings_typeface_serif), ShadowToast.getTextOfLatestToast());
		}
	}
}
