/*
 * Helpers shared by the start-page tests: database access through the app's ReaderDatabase,
 * newspaper and feed order rows, simulated touches on lists and grids, and readers for texts and
 * links on screen or in dialogs. Most helpers idle the main looper after acting, so posted work
 * such as layout, item clicks or showing a dialog has run before the caller asserts. The touch
 * helpers build on one another: press holds a down event past the long-press timeout, and
 * longClick and drag add a move and an up event.
 */
package com.torririo.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.model.FeedOrderEntry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/** What the start-page tests share: rows written through the app's own database, touches, and texts on screen. */
final class StartPageUi {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Skips the About dialog that a first start shows (J05 has its own test). */
	static void noStartupDialog() {
		// commit() writes synchronously, so the flag is in place before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("show_at_this_startup", false).commit();
	}

	/**
	 * Opens a writable database for one piece of work and releases it in finally, even when the
	 * work throws; work with no result returns null.
	 */
	static <T> T db(Function<ReaderDatabase, T> work) {
		ReaderDatabase db = ReaderDatabase.openWritable(app());
		try {
			return work.apply(db);
		} finally {
			ReaderDatabase.release(db);
		}
	}

	/** Stores the start page's newspaper order as SelectNewspapers does; a negative id is a hidden entry. */
	static void pin(int... ids) {
		List<FeedOrderEntry> rows = new ArrayList<>();
		// Positions start at 1 in argument order and only a positive id is selected, so pin(102,
		// -104) stores (102, 1, shown) and (104, 2, hidden); an id of 0 would be stored hidden.
		for (int id : ids) rows.add(new FeedOrderEntry(Math.abs(id), rows.size() + 1, id > 0));
		db(db -> { db.replaceSortedNewspapers(rows); return null; });
	}

	/** Stores a newspaper's feed order (title, selected) as SortFeeds writes it. */
	static void feeds(int newspaperId, Object... titleAndSelected) {
		List<FeedEntry> rows = new ArrayList<>();
		for (int i = 0; i < titleAndSelected.length; i += 2) {
			// Arguments come in pairs with order starting at 1: feeds(102, "A", false, "B", true)
			// stores A first and unselected, B second and selected; an odd count or wrong types
			// throw.
			rows.add(new FeedEntry((String) titleAndSelected[i], newspaperId, i / 2 + 1, (Boolean) titleAndSelected[i + 1]));
		}
		db(db -> { db.replaceSortedFeeds(newspaperId, rows); return null; });
	}

	static void idle() {
		// Runs the main looper's tasks that are due now; delayed ones need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View child(AbsListView list, int position) {
		// Idles first so the list has laid out, and scrolls an off-screen position into view;
		// getChildAt counts from the first visible row, so with rows 3 to 8 on screen position 5
		// is child 2.
		idle();
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The texts of a list's rows or a grid's tiles (the view with the given id in each). */
	static List<String> texts(AbsListView list, int id) {
		List<String> out = new ArrayList<>();
		// getCount covers every adapter item, so a grid's add tile is included.
		for (int i = 0; i < list.getCount(); i++) out.add(text(child(list, i), id));
		return out;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void click(AbsListView list, int position) {
		View v = child(list, position);
		// performItemClick calls the item click listener as a tap would, and the idle lets any
		// activity start or dialog it posts take effect.
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
		idle();
	}

	private static void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, with no meta state; coordinates are in
		// the target's own space, and the event is recycled once dispatched.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		target.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The centre of a row or tile, as {x, y} in the list's coordinates. */
	static float[] centre(AbsListView list, int position) {
		View v = child(list, position);
		return new float[] {v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f};
	}

	/** Puts a finger on a row or tile and holds it until the long press fires. */
	static void press(AbsListView list, int position) {
		float[] c = centre(list, position);
		touch(list, MotionEvent.ACTION_DOWN, c[0], c[1]);
		// Idling for twice the long-press timeout lets the delayed long-press callback fire while
		// the finger stays down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
	}

	static void move(AbsListView list, float x, float y) {
		touch(list, MotionEvent.ACTION_MOVE, x, y);
		idle();
	}

	static void release(AbsListView list, float x, float y) {
		touch(list, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/** A long press that lets go where it began. */
	static void longClick(AbsListView list, int position) {
		float[] c = centre(list, position);
		press(list, position);
		release(list, c[0], c[1]);
	}

	/** Drags a row or tile onto the centre of another. */
	static void drag(AbsListView list, int from, int to) {
		float[] c = centre(list, to);
		press(list, from);
		move(list, c[0], c[1]);
		release(list, c[0], c[1]);
	}

	static AlertDialog dialog() {
		// Idles so that a dialog shown from a posted task exists before the latest one is fetched.
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** All visible texts in a dialog's custom view, one a line. */
	static String texts(AlertDialog dialog) {
		// Starts with the title, then adds every visible TextView in the decor view depth-first,
		// buttons included since they are TextViews.
		StringBuilder out = new StringBuilder(String.valueOf(shadowOf(dialog).getTitle())).append('\n');
		collect(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not visible ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	static String href(AlertDialog dialog, int id) {
		TextView v = dialog.findViewById(id);
		// Assumes the text is Spanned; returns the target of the first URL span, or null when
		// there is none.
		android.text.style.URLSpan[] spans = ((android.text.Spanned) v.getText()).getSpans(0, v.getText().length(), android.text.style.URLSpan.class);
		return spans.length == 0 ? null : spans[0].getURL();
	}

	/** Waits (at most 10 s) for the feed order that MainActivity's start seeds on its own thread (J04). */
	static void awaitFeedSeeds() throws InterruptedException {
		// Polls up to 200 times, every 50 ms, for about 10 s in all, until id 116 has stored feed
		// rows; then pauses 100 ms more and opens and releases the database once more.
		for (int i = 0; i < 200 && db(db -> db.countSortedFeeds(116)) == 0; i++) {
			idle();
			Thread.sleep(50);
		}
		Thread.sleep(100);
		db(db -> null);
	}
}
