/*
 * Shows the selected newspapers as a reorderable grid of tiles. loadItems builds the tiles from
 * the saved newspaper order in ReaderDatabase, removing entries whose source no longer exists. It
 * appends an add tile when some source is hidden or has no entry. saveOrder writes the grid order
 * back: shown tiles are stored as selected and the remaining entries as unselected. onResume
 * reloads the tiles, re-enters edit mode when a saved state or intent extra asked for it, and
 * refreshes stale feed caches and Wikipedia digests. The settings listener and four DelayedAction
 * timers follow the pause/resume cycle.
 */
package com.torririo.app.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.article.SiteSource;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.dlg.ActiveDialog;
import com.torririo.app.dlg.InfoDialog;
import com.torririo.app.model.Digest;
import com.torririo.app.model.Feed;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.model.FeedOrderEntry;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.service.PlayState;
import com.torririo.app.service.RssParserService;
import com.torririo.app.service.TtsService;
import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.ColorModePreference;
import com.torririo.app.settings.ColorSlot;
import com.torririo.app.settings.FontFamily;
import com.torririo.app.settings.Settings;
import com.torririo.app.settings.TextSizeMode;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.BackgroundTasks;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.DelayedAction;
import com.torririo.app.util.Navigator;
import com.torririo.app.util.UndoBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

	public class MainActivity extends BaseDrawerActivity {
		MainActivity self = this;
		/**
		 * Registered in onResume and unregistered in onPause, so it only receives changes while
		 * the screen is in front.
		 */
		private SettingsRefreshListener prefsListener = new SettingsRefreshListener(this);
		/**
		 * Static and rebuilt in both onCreate and onResume, so it holds the Settings of the most
		 * recently created or resumed instance.
		 */
		static Settings appSettings;
		/**
		 * A one-shot request read from the bundle in onCreate; onResume consumes it and resets it
		 * to false, so later resumes do not enter edit mode again.
		 */
		boolean editMode = false;
		/**
		 * The trailing add tile, or null when none is shown; saveOrder and onActivityResult skip
		 * it by identity because its newspaper is null.
		 */
		GridItem addItem;
		int selectedPosition = -1;
		int lastPosition = -1;
		boolean dirty = false;

		int trashbinIconRes = R.drawable.editmode_top_trashbin;
		private ViewGroup mainLayout;
		private Toolbar toolbar;
		private ViewGroup editModeTopBar;
		ImageView acceptImage, trashbinImage;
		NewspaperGridAdapter gridAdapter;
		DynamicGridView gridView;
		/**
		 * All four timers share one lifecycle: paused in onPause, resumed in onResume and
		 * cancelled in onDestroy.
		 */
		private DelayedAction exitConfirmTask = new DelayedAction(100, new ExitConfirmListener(this));
		DelayedAction acceptResetTask = new DelayedAction(1000, new EditModeAcceptListener(this));
		DelayedAction dirtyResetTask = new DelayedAction(300, new EditModeResetListener(this));
		DelayedAction emptyGridExitTask = new DelayedAction(5300, new ExitListener(this));
		ActiveDialog dialog;

		GridItem getItem(int position) {
			return (GridItem) gridAdapter.getItem(position);
		}

		/**
		 * Walks the newspaper's feeds in their saved order and returns the first valid one marked
		 * selected, or null when none is. Entries whose feed lookup is invalid are deleted from
		 * the order table as a side effect.
		 */
		Feed findFirstSelectedFeed(ReaderDatabase db, SourceConfig newspaper) {
			List<FeedEntry> list = db.listSortedFeeds(newspaper.getId());
			List<Feed> feeds = new ArrayList<>();

			for (FeedEntry feedOrder : list) {
				Feed feed = db.findFeedByTitle(feedOrder);

				if (feed.isValid()) {
					if (feedOrder.isSelected()) {
						feeds.add(feed);
					}
				} else {
					db.deleteSortedFeed(feedOrder);
				}
			}

			return (feeds.size() > 0 ? feeds.get(0) : null);
		}

		/**
		 * Queues a Wikipedia reparse for every source whose digest is missing or stale.
		 */
		private void checkStaleFeeds(ReaderDatabase db) {
			Date now = DateLabels.now();

			for (SiteSource site : Global.sources) {
				boolean stale = false;
				Digest article = db.findWikipedia(site.getConfig().getId());

				if (article.isValid()) {
					long diff = now.getTime() - article.getDate().getTime();
					// Five days is 5*24*60*60*1000 = 432,000,000 ms, which fits in an int; a
					// digest exactly five days old counts as stale.
					stale = (diff >= 5 * 24 * 60 * 60 * 1000);
				} else {
					stale = true;
				}

				if (stale) {
					Navigator.queueHtmlParsing(this, site.getConfig().getWikipediaUrl());
				}
			}
		}

		/**
		 * Removes the add tile first, so only newspaper tiles can be dragged while editing. A
		 * position of -1 comes from the menu and from onResume.
		 */
		void enterEditMode(int position) {
			if (addItem != null) {
				gridAdapter.remove(addItem);
				gridAdapter.notifyDataSetChanged();
			}

			gridView.startEditMode(position);
			toolbar.setVisibility(View.GONE);
			editModeTopBar.setVisibility(View.VISIBLE);
			gridAdapter.notifyDataSetInvalidated();
			// White background while editing; updateTheme applies the same rule when gridView.isEditMode()
			// is true.
			mainLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

			lockDrawer();
		}

		static void logMessage(String msg) {
			AppLog.log("MainActivity " + msg);
		}

		final List getItems() {
			List result = gridAdapter.getItems();
			return result;
		}

		/**
		 * For each tile with a feed, reloads the feed by id and judges its last sync against a
		 * 25-minute window (1,500,000 ms). Synced 10 minutes ago is a hit and nothing is done.
		 * Synced 30 minutes ago clears the cached articles and starts a parse. A sync time of 0
		 * never clears but always starts a parse. No parse is started when one is already pending
		 * for that source.
		 */
		private void updateArticleCache(ReaderDatabase db) {
			List<GridItem> items = getItems();

			for (GridItem item : items) {
				if (item.feed != null) {
					item.feed = db.findFeedById(item.feed.getId());

					long time = item.feed.getLastSync().getTime();
					boolean stale = false;

					if (DateLabels.nowMillis() - time > 25 * 60 * 1000) {
						stale = true;
					}

					boolean isHit = false;

					if (time > 0) {
						if (stale) {
							item.feed = db.clearFeedArticles(item.feed);
						} else {
							isHit = true;
						}
					}

					if (!isHit && !RssParserService.isPending(item.feed.getSource())) {
						Navigator.startRssParsing(this, item.feed.getSource());
					}
				}
			}
		}

		/**
		 * Notifies the adapter so the tiles redraw, and invalidates the options menu so
		 * onPrepareOptionsMenu picks new toggle items for the current settings.
		 */
		private void updateTheme() {
			final Resources res = getResources();
			final int color;

			if (gridView.isEditMode()) {
				color = res.getColor(android.R.color.white);
			} else {
				color = appSettings.getColor(ColorSlot.BACKGROUND);
			}

			mainLayout.setBackgroundColor(color);
			gridAdapter.notifyDataSetChanged();

			invalidateOptionsMenu();
		}

		/**
		 * Builds the tile list from the saved newspaper order, then replaces the adapter's
		 * contents with it.
		 */
		private void loadItems() {
			boolean allShown = true;
			List<GridItem> items = new ArrayList<>();
			ReaderDatabase db = ReaderDatabase.openWritable(this);

			if (db != null) {
				List<FeedOrderEntry> list = db.listSortedNewspapers();

				for (FeedOrderEntry item : list) {
					SiteSource source = Global.findSourceById(item.getNewspaperId());

					if (source != null) {
						if (item.isSelected()) {
							SourceConfig newspaper = source.getConfig();
							Feed feed = findFirstSelectedFeed(db, newspaper);

							items.add(new GridItem(this, newspaper, feed));
						} else {
							// A hidden newspaper means not every source is shown, so the add tile
							// will be offered.
							allShown = false;
						}
					} else {
						// Order entries whose source id is not in Global.sources are deleted from
						// the table.
						db.deleteSortedNewspaper(item.getNewspaperId());
					}
				}

				ReaderDatabase.release(db);
			}

			// Second pass: a source with no tile, such as one absent from the order table, also
			// means not everything is shown. If the database cannot be opened, items stay empty
			// and any source triggers the add tile.
			if (allShown) {
				for (SiteSource source : Global.sources) {
					boolean found = false;

					for (GridItem item : items) {
						if (source.getConfig().getId() == item.newspaper.getId()) {
							found = true;
							break;
						}
					}

					if (!found) {
						allShown = false;
						break;
					}
				}
			}

			// The add tile is only appended outside edit mode; it has a null newspaper and
			// article.
			if (!allShown && !gridView.isEditMode()) {
				addItem = new GridItem(this, null, null);
				items.add(addItem);
			} else {
				addItem = null;
			}

			gridAdapter.set(items);
		}

		/**
		 * Saves the order, passes false to Navigator.showEditMode and finishes this instance.
		 */
		final void saveAndExit() {
			saveOrder();
			Navigator.showEditMode(this, false);
			finish();
		}

		/**
		 * Numbers the shown tiles from 1 in grid order as selected, then appends every order entry
		 * not matched by a tile as unselected. For example, tiles A, C with stored order A, B, C
		 * are saved as A=1 selected, C=2 selected, B=3 unselected.
		 */
		final void saveOrder() {
			ReaderDatabase db = ReaderDatabase.openWritable(this);

			if (db != null) {
				List<FeedOrderEntry> old = db.listSortedNewspapers();
				List<FeedOrderEntry> list = new ArrayList<>();
				int order = 0;

				for (GridItem item : (List<GridItem>) getItems()) {
					if (item != addItem) {
						order++;
						list.add(new FeedOrderEntry(item.newspaper.getId(), order, true));

						for (FeedOrderEntry feed : old) {
							if (feed.getNewspaperId() == item.newspaper.getId()) {
								// Removing inside the for-each is followed at once by break, so
								// the loop never advances over the changed list.
								old.remove(feed);
								break;
							}
						}
					}
				}

				for (FeedOrderEntry item : old) {
					order++;
					list.add(new FeedOrderEntry(item.getNewspaperId(), order, false));
				}

				db.replaceSortedNewspapers(list);

				ReaderDatabase.release(db);
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only RESULT_OK results are handled; any other result leaves the grid unchanged.
			switch (resultCode) {
				case Activity.RESULT_OK:
					switch (requestCode) {
						case 1:
							// Copied element by element, so the comparison uses the tiles as they
							// were before loadItems replaced the adapter's contents.
							List before = new ArrayList();

							for (GridItem tmp : (List<GridItem>) getItems()) {
								before.add(tmp);
							}

							loadItems();

							List after = getItems();
							boolean differsFlag = (before.size() != after.size());

							if (!differsFlag) {
								for (int i = 0; i < before.size(); i++) {
									GridItem item1 = (GridItem) before.get(i);
									GridItem item2 = (GridItem) after.get(i);

									SourceConfig paper1 = item1.newspaper;
									SourceConfig paper2 = item2.newspaper;

									// Pairs where both newspapers are null, such as two add tiles,
									// are treated as equal. One null and one non-null, or
									// differing ids, marks a change.
									if ((paper1 != null) || (paper2 != null)) {
										boolean paperDiffers = true;

										if ((paper1 != null) && (paper2 != null) && (paper1.getId() == paper2.getId())) {
											paperDiffers = false;
										}

										differsFlag |= paperDiffers;

										if (differsFlag) {
											break;
										}
									}
								}
							}

							if (differsFlag) {
								UndoBar.showLongClickHint(this);
							}

							updateTheme();
							break;

						case 2:
							ReaderDatabase db = ReaderDatabase.openWritable(this);

							if (db != null) {
								// Picks each newspaper tile's first selected feed again, then
								// refreshes the article caches for those feeds.
								for (GridItem item : (List<GridItem>) getItems()) {
									if (item != addItem) {
										item.feed = findFirstSelectedFeed(db, item.newspaper);
									}
								}

								updateArticleCache(db);
								ReaderDatabase.release(db);
							}
							break;
					}
					break;
			}

		}

		@Override
		public void onBackPressed() {
			// While editing, Back saves the order and finishes instead of using the default
			// behavior.
			if (gridView.isEditMode()) {
				saveAndExit();
			} else {
				super.onBackPressed();
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.setupDrawer(savedInstanceState, R.layout.main_activity, R.id.am_actionbar,
					NavigationMode.NAVIGATION_DRAWER, DrawerItem.START_PAGE);

			logMessage("onCreate()");

			// A saved state takes precedence over intent extras. The key matches the one written
			// in onSaveInstanceState, so edit mode survives recreation.
			Bundle temp = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();

			if (temp != null) {
				editMode = temp.getBoolean(getPackageName() + ".IsEditMode", false);
			}

			appSettings = new Settings(this);

			mainLayout = (ViewGroup) findViewById(R.id.mainLayout);
			toolbar = (Toolbar) findViewById(R.id.am_actionbar);
			editModeTopBar = (ViewGroup) findViewById(R.id.editModeTopBar);
			acceptImage = (ImageView) findViewById(R.id.imgAccept);
			trashbinImage = (ImageView) findViewById(R.id.imgTrashbin);

			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Columns are the screen width divided by the logo width plus 5 px, rounded down. For
			// example, 1080 / (5 + 210) = 5.02 gives 5 columns.
			int intSize = (int) Math.floor(displayMetrics.widthPixels /
					(5 + getResources().getDimension(R.dimen.logotype_width)));

			ArrayList<GridItem> items = new ArrayList<>();
			gridAdapter = new NewspaperGridAdapter(this, items, intSize);
			gridView = (DynamicGridView) findViewById(R.id.dynamicGridView);
			gridView.setNumColumns(intSize);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new FeedItemClickListener(this));
			gridView.setOnItemLongClickListener(new FeedItemLongClickListener(this));
			gridView.setOnDragListener(new DynamicGridListener(this));
			gridView.setOnDropListener(new TrashDropListener(this));
			
			// Converts the width to dp and places the trash icon at 58 less than that as a left
			// margin; a 360 dp screen gives 302.
			float dpWidth = displayMetrics.widthPixels /
					displayMetrics.density;
			LayoutUtils.setViewMargins(trashbinImage, (int) (dpWidth - 58), 0,
					0, 0);
			acceptImage.setOnTouchListener(new AcceptTouchListener(this));
			acceptImage.setOnClickListener(new ToolbarClickListener(this));

			BackgroundTasks.startFeedRefresh(this);

			// The flag is cleared before the dialog is shown, so the dialog appears on only one
			// startup.
			if (appSettings.isShowAtThisStartup()) {
				appSettings.setShowAtThisStartup(false);
				dialog = new InfoDialog(this);
				dialog.show();
			}
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// All six items are inflated; onPrepareOptionsMenu hides the toggles that do not
			// apply.
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.never_is_day, menu);
			menuInflater.inflate(R.menu.never_is_night, menu);
			menuInflater.inflate(R.menu.never_is_sans, menu);
			menuInflater.inflate(R.menu.never_is_serif, menu);
			menuInflater.inflate(R.menu.never_configure, menu);
			menuInflater.inflate(R.menu.never_settings, menu);

			return true;
		}

		@Override
		protected void onDestroy() {
			logMessage("onDestroy()");

			if (dialog != null) {
				dialog.dismiss();
			}

			exitConfirmTask.cancel();
			acceptResetTask.cancel();
			dirtyResetTask.cancel();
			emptyGridExitTask.cancel();

			super.onDestroy();
		}

		@Override
		public boolean onMenuOpened(int featureId, Menu menu) {
			MenuHelper.prepareMenu(menu);

			return super.onMenuOpened(featureId, menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result = true;

			int id = item.getItemId();

			// Each toggle is named for the current state and is visible only in that state, so
			// choosing it switches to the other mode or typeface.
			if (id == R.id.never_is_day) {
				appSettings.setColorMode(ColorMode.NIGHT);
				updateTheme();
			} else if (id == R.id.never_is_night) {
				appSettings.setColorMode(ColorMode.DAY);
				updateTheme();
			} else if (id == R.id.never_is_sans) {
				appSettings.setTypeface(FontFamily.SERIF);
				UndoBar.showTypefaceChanged(this, appSettings.getTypeface());
				updateTheme();
			} else if (id == R.id.never_is_serif) {
				appSettings.setTypeface(FontFamily.SANS);
				UndoBar.showTypefaceChanged(this, appSettings.getTypeface());
				updateTheme();
			} else if (id == R.id.never_configure) {
				enterEditMode(-1);
			} else if (id == R.id.never_settings) {
				Navigator.openUserSettings(this);
			} else {
				result = super.onOptionsItemSelected(item);
			}

			return result;
		}

		@Override
		protected void onPause() {
			logMessage("onPause()");

			UndoBar.clear(this);

			// Saves the grid order while gridView.isEditMode() is true, so a reorder survives leaving the
			// screen.
			if (gridView.isEditMode()) {
				// Saves the order while editing, so a reorder is kept when the screen is left.
				saveOrder();
			}

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			preferences.unregisterOnSharedPreferenceChangeListener(prefsListener);

			exitConfirmTask.pause();
			acceptResetTask.pause();
			dirtyResetTask.pause();
			emptyGridExitTask.pause();

			super.onPause();
		}

		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			ColorMode mode = appSettings.getEffectiveColorMode();
			boolean switchable = (appSettings.getColorModeAlways() == ColorModePreference.SWITCHABLE);

			// At most one day/night item shows, and only when the color mode preference is
			// SWITCHABLE. The sans/serif pair follows the same pattern with isTypefaceSwitchable.
			menu.findItem(R.id.never_is_day).setVisible(switchable && (mode == ColorMode.DAY));
			menu.findItem(R.id.never_is_night).setVisible(switchable && (mode == ColorMode.NIGHT));
			switchable = appSettings.isTypefaceSwitchable();
			menu.findItem(R.id.never_is_sans).setVisible(switchable &&
					(appSettings.getTypeface() == FontFamily.SANS));
			menu.findItem(R.id.never_is_serif).setVisible(switchable &&
					(appSettings.getTypeface() == FontFamily.SERIF));

			return true;
		}

		@Override
		protected void onResume() {
			super.onResume();

			logMessage("onResume()");

			// Rebuilt on every resume so changes made on other screens are picked up.
			appSettings = new Settings(this);

			appSettings.resetHistoryMode();
			
			// With the activatable pinch-zoom mode and pinch zoom enabled, the zoom activation is
			// switched off each time this screen resumes.
			if (appSettings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM) {
				if (appSettings.isPinchZoomEnabled()) {
					appSettings.setTextSizeZoomActivated(false);
				}
			}

			// Tiles must be loaded before enterEditMode, which removes the add tile that loadItems
			// may have just appended.
			loadItems();

			if (editMode) {
				editMode = false;
				enterEditMode(-1);
				exitConfirmTask.restart();
			}

			updateTheme();

			// Any text-to-speech playback that is not stopped is shut down when this screen
			// returns.
			if (TtsService.getState() != PlayState.STATE_STOPPED) {
				TtsService.executeShutdown(this);
			}

			ReaderDatabase db = ReaderDatabase.openWritable(this);

			if (db != null) {
				updateArticleCache(db);
				checkStaleFeeds(db);

				ReaderDatabase.release(db);
			}

			BackgroundTasks.startHtmlParser(this);
			BackgroundTasks.startThrottledCleanup(this);

			{
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Cancels every notification this app has posted.
				nm.cancelAll();
			}

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			preferences.registerOnSharedPreferenceChangeListener(prefsListener);

			exitConfirmTask.resume();
			acceptResetTask.resume();
			dirtyResetTask.resume();
			emptyGridExitTask.resume();
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);

			// Stores the live edit-mode state, which onCreate reads back into editMode for
			// onResume to act on.
			outState.putBoolean(getPackageName() + ".IsEditMode", gridView.isEditMode());
		}
	}
