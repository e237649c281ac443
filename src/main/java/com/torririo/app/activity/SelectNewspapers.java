/*
 * Lets the user pick newspapers to add, offering only those whose stored order entry is not
 * selected plus every valid source with no stored entry. onCreate builds the sorted item list from
 * the database and Global.sources, restores picked positions, and attaches the list adapter.
 * onResume reloads the typeface and Wikipedia texts and registers the receiver that onPause
 * unregisters. Back and the up button both go through finishSelection, which writes a new order
 * through saveSelection only when at least one item is picked.
 */
package com.torririo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.dlg.LoadingDialog;
import com.torririo.app.model.Digest;
import com.torririo.app.model.FeedOrderEntry;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.settings.Settings;
import com.torririo.app.article.SiteSource;
import com.torririo.app.util.UndoBar;

import java.util.ArrayList;
import java.util.List;

public class SelectNewspapers extends android.support.v7.app.AppCompatActivity {
	NewspaperListAdapter adapter;
	LoadingDialog dialog;
	SelectNewspapers self = this;
	/**
	 * Starts as sans serif and is replaced from Settings on every resume.
	 */
	Typeface typeface = Typeface.SANS_SERIF;

	private WikipediaFetchedReceiver refresher = new WikipediaFetchedReceiver(this);

	/**
	 * Kept sorted through addSorted; indexes into this list are what onSaveInstanceState stores.
	 */
	SortedEntryList items = new SortedEntryList(this);

	View.OnClickListener selectAllListener = new NewspaperInfoClickListener(this);
	View.OnClickListener selectNoneListener = new CheckToggleListener(this);

	/**
	 * Sets each item's info from its stored Wikipedia digest; items whose digest is not valid, or
	 * all items when the database cannot be opened, keep their current info.
	 */
	void loadTitles() {
		ReaderDatabase db = ReaderDatabase.openReadable(this);
		if (db != null) {
			for (NewspaperItem item : items.getItems()) {
				Digest wiki = db.findWikipedia(item.newspaper.getId());
				if (wiki.isValid()) {
					item.info = wiki.getText();
				}
			}
			ReaderDatabase.release(db);
		}
	}

	/**
	 * Writes the full newspaper order and sets RESULT_OK, or only sets RESULT_CANCELED when the
	 * database cannot be opened for writing.
	 */
	private void saveSelection() {
		ReaderDatabase db = ReaderDatabase.openWritable(this);
		if (db == null) {
			setResult(RESULT_CANCELED, new Intent());
		} else {
			List<Integer> ids = new ArrayList<>();
			for (NewspaperItem item : items.getItems()) {
				if (item.selected) {
					ids.add(item.newspaper.getId());
				}
			}
			// Pinned newspapers that were not selected come first, then the selected ones, then the rest
			List<FeedOrderEntry> storedEntries = db.listSortedNewspapers();
			// Example: stored A (selected), B and C (unselected), user picks C: before is [A],
			// after is [B], so the new order is A=1, C=2, B=3.
			List<Integer> before  = new ArrayList<>();
			List<Integer> after  = new ArrayList<>();
			// Sources that have no stored entry and were not picked are absent from newEntries, so
			// they get no row in the replaced order.
			for (FeedOrderEntry entry : storedEntries) {
				boolean found = false;
				for (int id : ids) {
					if (id == entry.getNewspaperId()) {
						found = true;
						break;
					}
				}
				if (found) {
					continue;
				} else {
					if (entry.isSelected()) {
						before.add(entry.getNewspaperId());
					} else {
						after.add(entry.getNewspaperId());
					}
				}
			}
			List<FeedOrderEntry> newEntries = new ArrayList<>();
			// Orders are 1-based and continuous across the three groups; only the after group is
			// written as unselected.
			int order = 1;
			for (int id : before) {
				newEntries.add(new FeedOrderEntry(id, order++, true));
			}
			for (int id : ids) {
				newEntries.add(new FeedOrderEntry(id, order++, true));
			}
			for (int id : after) {
				newEntries.add(new FeedOrderEntry(id, order++, false));
			}
			db.replaceSortedNewspapers(newEntries);
			setResult(RESULT_OK, new Intent());
			ReaderDatabase.release(db);
		}
	}

	/**
	 * Leaves only if something is picked or the stored order already has a selected newspaper;
	 * otherwise the activity stays open.
	 */
	void finishSelection() {
		boolean selected = false;
		for (NewspaperItem item : items.getItems()) {
			if (item.selected) {
				selected = true;
				break;
			}
		}
		if (selected) {
			saveSelection();
			finish();
		} else {
			// Nothing is picked here, so nothing is saved and no result is set before finishing.
			ReaderDatabase db = ReaderDatabase.openReadable(this);
			boolean valid = false;
			if (db != null) {
				List<FeedOrderEntry> entries = db.listSortedNewspapers();
				ReaderDatabase.release(db);
				for (FeedOrderEntry entry : entries) {
					if (entry.isSelected()) {
						valid = true;
						break;
					}
				}
			}
			if (valid) {
				finish();
			} else {
				// No newspaper would be selected at all, so the user is prompted instead of
				// leaving.
				UndoBar.showSelectNewspaper(this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishSelection();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_newspapers);
		
		Toolbar tb = (Toolbar) findViewById(R.id.am_actionbar);
		setSupportActionBar(tb);
		setTitle(R.string.select_newspapers);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ReaderDatabase db = ReaderDatabase.openReadable(this);
		if (db != null) {
			List<FeedOrderEntry> entries = db.listSortedNewspapers();
			// Skips newspapers already selected, and entries whose source is unknown or whose
			// config is not valid.
			for (FeedOrderEntry entry : entries) {
				if (entry.isSelected()) {
					continue;
				}
				SiteSource source = Global.findSourceById(entry.getNewspaperId());
				if (source != null && source.getConfig().isValid()) {
					items.addSorted(new NewspaperItem(this, source.getConfig(), "", false));
				}
			}
			// Adds every valid source that has no stored entry at all.
			for (SiteSource source : Global.sources) {
				SourceConfig info = source.getConfig();
				if (info.isValid()) {
					boolean found = false;
					for (FeedOrderEntry entry : entries) {
						if (info.getId() == entry.getNewspaperId()) {
							found = true;
							break;
						}
					}
					if (!found) {
						items.addSorted(new NewspaperItem(this, info, "", false));
					}
				}
			}
			ReaderDatabase.release(db);
		}

		// Saved positions index the rebuilt list, so they only match if it is built in the same
		// sorted order; any exception, such as null extras, a missing list or a position out of
		// range, stops restoring at that point.
		try {
			Bundle args = savedInstanceState;
			if (args == null) {
				args = getIntent().getExtras();
			}
			List<Integer> selection = args.getIntegerArrayList(getPackageName() + ".SelectedPositions");
			for (int pos : selection) {
				items.getItems().get(pos).selected = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		adapter = new NewspaperListAdapter(this);

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(adapter);

		View ok_btn = findViewById(R.id.okButton);
		ok_btn.setOnClickListener(new ConfirmClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog still showing so it does not outlive the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finishSelection();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		refresher.unregister();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Settings set = new Settings(this);
		typeface = set.getAndroidTypeface();
		loadTitles();
		adapter.notifyDataSetChanged();
		refresher.register();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ArrayList<Integer> selection = new ArrayList<Integer>();
		// Stores positions, not ids, which onCreate reapplies to the rebuilt list.
		for (int pos = 0; pos < items.getItems().size(); ++pos) {
			if (items.getItems().get(pos).selected) {
				selection.add(pos);
			}
		}
		outState.putIntegerArrayList(getPackageName() + ".SelectedPositions", selection);
	}
}
