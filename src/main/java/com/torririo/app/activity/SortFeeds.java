/*
 * Lets the user reorder and tick the feeds of one newspaper, identified by an id from the extras
 * or saved state. onCreate loads the stored feeds in their saved order, appends the source's seed
 * feeds not already listed as unticked, and attaches a drag-sort list. saveFeedOrder writes the
 * whole list back on every pause and before leaving by back or up, and leaving is refused while no
 * feed is ticked. Menu items tick all, tick none or restore the source's defaults, each shown only
 * when it would change something.
 */
package com.torririo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.dlg.ActiveDialog;
import com.torririo.app.model.Feed;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.article.SiteSource;
import com.torririo.app.util.UndoBar;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class SortFeeds extends android.support.v7.app.AppCompatActivity {
	FeedListAdapter adapter;
	ActiveDialog dialog;
	
	SortFeeds self = this;

	/**
	 * Stays -1 unless a non-negative id is supplied.
	 */
	private int newspaperId = -1;

	/**
	 * Raw list of FeedItem objects; every reader casts, and getFeeds returns this same instance.
	 */
	List feeds = new ArrayList<FeedItem>();

	CompoundButton.OnCheckedChangeListener checkedListener = new FeedCheckChangeListener(this);
	View.OnClickListener selectAllListener = new FeedToggleClickListener(this);
	View.OnClickListener selectNoneListener = new FeedEditClickListener(this);

	/**
	 * Writes every feed, ticked or not, with orders 1 to n in list position; returns the ticked
	 * count, or 0 when the database cannot be opened, which callers treat the same as nothing
	 * ticked.
	 */
	int saveFeedOrder() {
		int result = 0;
		List<FeedEntry> entries = new ArrayList<FeedEntry>();
		int order = 0;
		int selected = 0;
		for (Object obj : feeds) {
			FeedItem item = (FeedItem)obj;
			++order;
			entries.add(new FeedEntry(item.feedId, newspaperId, order, item.selected));
			if (item.selected) {
				++selected;
			}
		}
		ReaderDatabase db = ReaderDatabase.openWritable(this);
		if (db == null) {
			setResult(RESULT_CANCELED, new Intent());
		} else {
			db.replaceSortedFeeds(newspaperId, entries);
			setResult(RESULT_OK, new Intent());
			ReaderDatabase.release(db);
			result = selected;
		}
		return result;
	}

	public List getFeeds() {
		return feeds;
	}

	@Override
	public void onBackPressed() {
		// The order is saved even when nothing is ticked; the activity then stays open and
		// prompts.
		int selected = saveFeedOrder();
		if (selected > 0) {
			finish();
		} else {
			UndoBar.showSelectFeed(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_feeds);

		Toolbar tb = (Toolbar) findViewById(R.id.am_actionbar);
		setSupportActionBar(tb);

		// A negative or missing id is ignored, so the field keeps -1.
		int newspaperId;
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			newspaperId = extras != null ? extras.getInt(getPackageName() + ".NewspaperId", -1) : -1;
		} else {
			newspaperId = savedInstanceState.getInt(getPackageName() + ".NewspaperId", -1);
		}
		if (newspaperId >= 0) {
			this.newspaperId = newspaperId;
		}

		SiteSource source = Global.findSourceById(this.newspaperId);
		setTitle(source == null ? "" : source.getConfig().getName());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ReaderDatabase db = ReaderDatabase.openReadable(self);
		if (db != null) {
			// Stored feeds come first, in their saved order and with their saved ticks.
			for (FeedEntry entry: db.listSortedFeeds(newspaperId)) {
				Feed feed = db.findFeedByTitle(entry);
				feeds.add(new FeedItem(
						this,
						entry.getTitle(),
						feed.getSource(),
						entry.isSelected()));
			}
			if (source != null) {
				// Seeds are matched by link against each item's feedInfo; unmatched ones are
				// appended unticked after the stored feeds.
				for (com.torririo.app.article.FeedEntry seed : source.getSeedUrls()) {
					boolean found = false;
					for (Object item : feeds) {
						FeedItem feedItem = (FeedItem)item;
						if (seed.link.equals(feedItem.feedInfo)) {
							found = true;
							break;
						}
					}
					if (!found) {
						feeds.add(new FeedItem(this, seed.title, seed.link, false));
					}
				}
			}
			ReaderDatabase.release(db);
		}
		adapter = new FeedListAdapter(this);

		DragSortListView lv = (DragSortListView) findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		lv.setDropListener(new FeedDragListener(this));

		View ok_btn = findViewById(R.id.okButton);
		ok_btn.setOnClickListener(new SortDoneClickListener(this));
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Three menu resources are inflated into the same menu.
		MenuInflater inflater = getMenuInflater(); 
		inflater.inflate(R.menu.never_select_all, menu);
		inflater.inflate(R.menu.never_select_default, menu);
		inflater.inflate(R.menu.never_select_none, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.never_select_all) {
			for (Object obj : feeds) {
				((FeedItem)obj).selected = true;
			}
			adapter.notifyDataSetChanged();
		} else if (id == R.id.never_select_none) {
			for (Object obj : feeds) {
				((FeedItem)obj).selected = false;
			}
			adapter.notifyDataSetChanged();
		} else if (id == R.id.never_select_default) {
			// Sets each feed whose feedId equals a seed's title to that seed's paid flag; feeds
			// matching no seed keep their tick.
			SiteSource source = Global.findSourceById(newspaperId);
			if (source != null) {
				for (com.torririo.app.article.FeedEntry seed : source.getSeedUrls()) {
					for (Object obj : feeds) {
						FeedItem feed = (FeedItem)obj;
						if (feed.feedId.equals(seed.title)) {
							feed.selected = seed.paid;
							break;
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		} else if (id == android.R.id.home) {
			// Up behaves like back.
			int selected = saveFeedOrder();
			if (selected > 0) {
				finish();
			} else {
				UndoBar.showSelectFeed(this);
			}
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Saves on every pause, even with nothing ticked, and clears any undo bar.
		saveFeedOrder();
		UndoBar.clear(this);
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// With an empty list both flags stay true, so tick all and tick none are both hidden.
		boolean none = true;
		boolean all = true;
		for (Object obj : feeds) {
			if (((FeedItem)obj).selected) {
				none = false;
			} else {
				all = false;
			}
		}
		menu.findItem(R.id.never_select_all).setVisible(!all);
		menu.findItem(R.id.never_select_none).setVisible(!none);
		SiteSource source = Global.findSourceById(newspaperId);
		// Stays true when there is no source or every seed with a matching feed already agrees;
		// seeds with no matching feed are ignored.
		boolean same = true;
		if (source != null) {
			for (com.torririo.app.article.FeedEntry seed : source.getSeedUrls()) {
				if (!same) {
					break;
				}
				for (Object obj : feeds) {
					FeedItem feed = (FeedItem)obj;
					if (feed.feedId.equals(seed.title)) {
						if (feed.selected != seed.paid) {
							same = false;
						}
						break;
					}
				}
			}
		}
		menu.findItem(R.id.never_select_default).setVisible(!same);
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the id is stored; onCreate reloads order and ticks from the database that
		// saveFeedOrder writes.
		outState.putInt(getPackageName() + ".NewspaperId", newspaperId);
	}
}
