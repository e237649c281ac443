/*
 * Shows one list of article headlines at a time, for a newspaper's feeds, the starred articles or
 * the read history, with a ViewPager2 whose pages are HeadlinesFragment instances. onCreate reads
 * the list type and feed id from saved state or intent extras. For feed lists it fills feeds with
 * the newspaper's visible feeds in their sorted order, and pages maps each pager position to its
 * fragment, so currentPosition indexes both. onResume reloads settings and colors and registers
 * the receivers and preference listener, which onPause unregisters again. Menu actions that change
 * data follow one pattern: open ReaderDatabase, call cleanupStage5Backup, write, release, refresh
 * the current fragment, then show an UndoBar with the number of rows changed.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Spinner;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.activity2.SlidingTabLayout;
import com.torririo.app.activity2.ViewPager2;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.dlg.ActiveDialog;
import com.torririo.app.dlg.AddStarsDialog;
import com.torririo.app.dlg.FeedEditDialog;
import com.torririo.app.dlg.FilterDialog;
import com.torririo.app.dlg.TextSizeDialog;
import com.torririo.app.headlines.ListRow;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.headlines.RowType;
import com.torririo.app.model.Feed;
import com.torririo.app.model.FeedEntry;
import com.torririo.app.model.ListKind;
import com.torririo.app.model.FeedOrderEntry;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.service.PlayState;
import com.torririo.app.service.TtsService;
import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.ColorModePreference;
import com.torririo.app.settings.FontFamily;
import com.torririo.app.settings.Settings;
import com.torririo.app.settings.TextSizeMode;
import com.torririo.app.settings.TtsStateStore;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.BackgroundTasks;
import com.torririo.app.util.KillReceiver;
import com.torririo.app.util.KillScope;
import com.torririo.app.util.Navigator;
import com.torririo.app.util.NetworkUtil;
import com.torririo.app.util.UndoBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Main activity where headlines are displayed. These can either be news articles from a newspaper
 * feed, starred articles or read history.
 * 
 * A ViewPager is used in order to be to able to swipe horizontally to the next (or previous)
 * list of articles.
 */
public class HeadlinesActivity extends BaseDrawerActivity {

	/**
	 * Static and replaced by a new Settings in onCreate and on every onResume, so reads made after
	 * a resume see the current preferences.
	 */
	static Settings settings;

	/**
	 * Static colors derived from settings; rebuilt in onCreate, onResume and after the day/night
	 * toggle, and used by select-all for the highlight colors.
	 */
	static ArticleColors textStyle = new ArticleColors();

	/**
	 * May be null when the inflated layout has no pager title strip, so every use checks for null;
	 * topMenus is used without a check.
	 */
	View pagerTitleStrip;
	View topMenus;

	/**
	 * May be null; when present it adds the tab height to getHeaderHeight and is the only path
	 * that moves the pager to the starting feed.
	 */
	private SlidingTabLayout mSlidingTabLayout;
	private ViewGroup filterSpinnerLayout;
	private Spinner filterSpinner;
	/**
	 * Null until setupFilterSpinner first builds the spinner with two or more newspapers; once it
	 * exists the spinner is no longer hidden for having too few entries.
	 */
	private FilterSpinnerAdapter filterAdapter;

	/**
	 * Created in onCreate and unregistered in onDestroy.
	 */
	private KillReceiver tracker;

	HeadlinesActivity self = this; // used as reference inside listener/receiver objects

	/**
	 * Holds the most recently shown dialog so onDestroy can dismiss it.
	 */
	ActiveDialog activeDialog; // reference to active dialog

	/**
	 * Set from the saved state or intent in onCreate; NONE only before that, and most methods
	 * branch on it.
	 */
	ListSource headlineListType = ListSource.NONE;

	/**
	 * Registered in onResume and unregistered in onPause; feedRefresher is only registered and
	 * unregistered for feed lists.
	 */
	private PreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);
	private FeedFetchedReceiver feedRefresher = new FeedFetchedReceiver(this);
	private ArticleFetchedReceiver articleFetchedReceiver = new ArticleFetchedReceiver(this);

	/**
	 * Looked up by page position; a position can have no entry, so callers check for null or guard
	 * the lookup.
	 */
	Map<Integer, HeadlinesFragment> pages = new HashMap<Integer,HeadlinesFragment>();

	/**
	 * For feed lists, the source info of the opened feed's source; for starred and history lists,
	 * the newspaper filter, matched by name against the spinner titles and by id in the database
	 * queries.
	 */
	SourceConfig filter = new SourceConfig();

	/**
	 * Filled only for feed lists; index i corresponds to pager page i.
	 */
	List<Feed> feeds = new ArrayList<Feed>(); // list of selectable feeds

	/**
	 * Read by every lookup in pages and feeds; reset to 0 at the start of onCreate.
	 */
	int currentPosition = 0; // index of currently displayed feed

	/**
	 * isFullscreen is saved in the instance state; topMenuHiding and topMenuShowing block a new
	 * animated change while one is still running.
	 */
	boolean isResumed = false;
	boolean isFullscreen = false;
	boolean actionBarHidden = false;
	boolean topMenuHiding = false;
	boolean topMenuShowing = false;
	/**
	 * Set after opening articles, and consumed by the next onResume, which then passes false for
	 * the top menus.
	 */
	private boolean pendingRefresh = false;

	/**
	 * Marks list of articles as starred (= bookmarked) or removes it from the list.
	 * 
	 * @param sectionFragment
	 * @param articles
	 * @param isStarred
	 */
	final void setArticlesStarred(final HeadlinesFragment sectionFragment,
			List articles, boolean isStarred) {
		// Counts only the rows actually written.
		int c = 0;
		// openWritable may return null; then nothing is written, c stays 0 and no undo bar
		// appears.
		ReaderDatabase dbHelper = ReaderDatabase.openWritable(this);
		if (dbHelper != null) {
			// The article table is backed up before any star writes, for the undo. c counts only rows actually
			// written, so the undo bar reports that number and not the size of the selection.
			dbHelper.cleanupStage5Backup();

			for (int i = articles.size() - 1; i >= 0; i--) {
				ListRow listRow = (ListRow)articles.get(i);
				// Only headline rows carry article meta; rows of any other type are skipped.
				if (listRow.type != RowType.ARTICLE_HEADLINE) {
					continue;
				}
				// Starring writes only rows with starred false, and unstarring writes only rows
				// with starred true.
				if (isStarred) { // STARRED/BOOKMARK
					if (listRow.starred ==  false) {
						dbHelper.starArticle(listRow.meta);
						c++;
					}
				} else { // UNSTARRED
					if (listRow.starred ==  true) {
						dbHelper.unstarArticle(listRow.meta);
						c++;
					}
				}
			}

			// Released before ending the action mode and refreshing, so the refresh does not hold
			// this connection.
			ReaderDatabase.release(dbHelper);

			// actionMode is null when the rows were not chosen through a selection mode.
			if (sectionFragment.actionMode != null) {
				sectionFragment.actionMode.finish();
			}

			sectionFragment.delayRefresh();
		}

		// E.g. five selected headlines with three unstarred: starring gives c = 3, and the undo
		// bar reports three articles; if all five were already starred, c = 0 and nothing is
		// shown.
		if (c > 0) {
			if (isStarred) {
				// Only newly starred articles start the background HTML parser; unstarring does
				// not.
				BackgroundTasks.startHtmlParser(this);
			}
			UndoBar.showCollectionChanged(this, ListKind.STAR, c, isStarred, new ReloadCallback(this));
		}
	}

	/**
	 * LOG Calls
	 * 
	 * @param msg log text
	 */
	static void log(String msg) {
		AppLog.logUi("HeadlinesActivity " + msg);
	}

	/**
	 * Show/Hide the top menus
	 * 
	 * @param visible
	 * @param animated
	 */
	void setTopMenusVisible(boolean visible, boolean animated) {

		// With the action bar hidden the call changes nothing, not even isFullscreen.
		if (actionBarHidden == true) {
			return;
		}

		// Updated before the animation checks, so it changes even when the animated branch returns
		// early.
		isFullscreen = visible;

		// update headline views (on currently visible and surrounding pages)
		for (int i = currentPosition - 2; i <= currentPosition + 2; ++i) {
			try {
				HeadlinesFragment sectionFragment = pages.get(i);
				sectionFragment.updateSwipeRefreshEnabled();

				if (sectionFragment.progressBar.getVisibility() == View.VISIBLE) {
					sectionFragment.adjustProgressBarPosition();
				}
			} catch (Exception e) {}
		}

		if (animated) {
			// topMenus takes the opposite state of the flag: visible true means topMenus becomes
			// GONE.
			final int newVisibility = visible ? View.GONE : View.VISIBLE;
			// Animates only when topMenus is not already in the target state and no show or hide
			// animation is running; otherwise the call returns.
			if ((topMenus.getVisibility() != newVisibility) && (topMenuHiding == false) && (topMenuShowing == false)) {

				if (visible == true) { // SHOW
					if (pagerTitleStrip != null) {
						Animation stripAnim = AnimationUtils.loadAnimation(this, R.anim.topmenu_appear);

						pagerTitleStrip.startAnimation(stripAnim);
						pagerTitleStrip.setVisibility(View.VISIBLE);
					}
					// Set whether or not the strip exists; the listener from createShowListener is
					// attached to the topMenus animation.
					topMenuShowing = true;

					Animation menuAnim = AnimationUtils.loadAnimation(this, R.anim.topmenu_disappear);
					menuAnim.setAnimationListener(createShowListener());
					topMenus.startAnimation(menuAnim);

				} else { // HIDE
					if (pagerTitleStrip != null) {
						// topMenuHiding is only set when the strip exists, because its listener is
						// attached to the strip animation.
						topMenuHiding = true;

						Animation stripAnim = AnimationUtils.loadAnimation(this, R.anim.topmenu_disappear);
						stripAnim.setAnimationListener(createHideListener());
						pagerTitleStrip.startAnimation(stripAnim);
					}

					Animation menuAnim = AnimationUtils.loadAnimation(this, R.anim.topmenu_appear);
					topMenus.startAnimation(menuAnim);

					// Made visible at once; only its appear animation runs after this.
					topMenus.setVisibility(View.VISIBLE);
				}

			} else {
				return;
			}
		} else {
			// The unanimated path sets both views directly and ignores the animation flags.
			if (pagerTitleStrip != null) {
				pagerTitleStrip.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			topMenus.setVisibility(visible ? View.GONE : View.VISIBLE);
		}

	}

	/**
	 * Setup Filter Spinner (for starred and history lists)
	 */
	private void setupFilterSpinner() {

		// Runs only when the spinner views exist and the layout has not been hidden; once hidden
		// here, later calls return at this point.
		if ((filterSpinner == null) || (filterSpinnerLayout == null) || (filterSpinnerLayout.getVisibility() == View.GONE)) {
			return;
		}

		log("setupFilterSpinner()");

		// get ordered unique list of feed ids
		List feeds = new ArrayList<Integer>();

		// Stays null for feed lists, which leaves the local feeds list empty.
		ListKind listKind = null;

		switch(headlineListType) {
		case STAR:
			listKind = ListKind.STAR;
			break;
		case HISTORY:
			listKind = ListKind.HISTORY;
			break;
		}

		if (listKind != null) {
			ReaderDatabase db = ReaderDatabase.openReadable(this);
			if (db != null) {

				// the order of items inside the newspaper (filter) spinner
				// is not the order of articles.
				List sortedNewspapers = db.listSortedNewspapers();

				// get visible sections inside starred or history list
				List visibleNewspaperIds = db.listNewspaperIds(listKind, settings.getHistoryMode());

				ReaderDatabase.release(db);

				// add visible items to filtered (ordered) list
				for (Iterator i = sortedNewspapers.iterator(); i.hasNext();) {

					FeedOrderEntry sortedFeed = (FeedOrderEntry)i.next();

					Integer itemId = sortedFeed.getNewspaperId();
					if (visibleNewspaperIds.contains(itemId)) {
						feeds.add(itemId);
						visibleNewspaperIds.remove(itemId);
					}

				}

			}
		}

		// With no adapter yet and zero or one newspaper, the layout is hidden.
		if ((filterAdapter == null) && (feeds.size() <= 1)) {
			filterSpinnerLayout.setVisibility(View.GONE); // hide
		} else {

			// Checks only that each current id appears among the adapter's items; e.g. items [7,
			// 9] and new ids [7] count as unchanged and the adapter is kept.
			boolean feedsChanged = (filterAdapter == null); // check if adapter items have been renewed

			// check if items inside adapter have been renewed (if visibility of feeds has changed)
			if (feedsChanged == false) {
				for (Iterator i = feeds.iterator(); i.hasNext();) {
					int currentFeedId = ((Integer)i.next()).intValue();

					boolean foundFeedId = false;

					for (Iterator j = filterAdapter.getItems().iterator(); j.hasNext();) {
						int previousFeedId = ((Integer)j.next()).intValue();

						if (currentFeedId == previousFeedId) {
							foundFeedId = true;
							break;
						}
					}

					if (foundFeedId == false) {
						feedsChanged = true;
						break;
					}
				}
			}

			// update adapter items and selection
			if (feedsChanged == true) {
				// The adapter and the listener get the same list instance, so the listener's
				// positions line up with the adapter's items.
				filterAdapter = new FilterSpinnerAdapter(this, feeds); // using current context
				filterSpinner.setAdapter(filterAdapter);
				filterSpinner.setOnItemSelectedListener(new FeedSpinnerListener(this, feeds));
			}

			// select the active item
			if (filter.isValid()) {
				for (int i = 1; i < filterAdapter.getCount(); i++) { // skip 0 (= ALL)
					String itemId = filterAdapter.getTitle(i);
					if (itemId.equals(filter.getName())) {
						filterSpinner.setSelection(i);
						break;
					}
				}

			} else {
				filterSpinner.setSelection(0); // default position
			}

			filterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * main activity handler for Zooming (Pinch) and TextSizeDialog 
	 * 
	 * @param textSize
	 */
	public void setFontScale(float textSize) {
		// Persists the size, then reconfigures every page; pinch zoom stays on only while the
		// action bar is shown and the setting allows it.
		settings.setTextSize(textSize);

		for (Iterator i = pages.entrySet().iterator(); i.hasNext();) {
			Map.Entry pair = (Map.Entry)i.next();
			HeadlinesFragment sectionFragment = (HeadlinesFragment)pair.getValue();

			sectionFragment.listView.configure((actionBarHidden == false && settings.isPinchZoomEnabled() == true), textSize);
			sectionFragment.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the given article rows via the navigator
	 * 
	 * @param articles
	 * @param metaInfo
	 */
	public void shareArticles(List articles, ArticleLink metaInfo) {

		// Parallel lists: index i in both lists describes the same headline, and rows of other
		// types are skipped.
		ArrayList<String> listMeta = new ArrayList<String>();
		ArrayList<String> listTitle = new ArrayList<String>();

		for (Iterator i = articles.iterator(); i.hasNext();) {
			ListRow listRow = (ListRow)i.next();
			if (listRow.type != RowType.ARTICLE_HEADLINE) {
				continue;
			}
			listMeta.add(listRow.meta.toString());
			listTitle.add(listRow.plainTitle);
		}

		// Feed lists pass the current page's feed id; starred and history lists pass the list type
		// and filter instead.
		if (headlineListType == ListSource.FEED) { // feed
			Navigator.openArticleInFeed(this, ((Feed)feeds.get(currentPosition)).getId(), metaInfo,
					listMeta, listTitle);
		} else {
			Navigator.openArticleInList(this, headlineListType, filter, metaInfo,
					listMeta, listTitle);
		}

		// Makes the next onResume reset the fullscreen state.
		pendingRefresh = true;
	}

	/**
	 * Check whether to show bulk action menu items or not
	 * 
	 * @return
	 */
	public boolean supportsBulkActions() {
		// History lists never get bulk actions, and feed or starred lists get them only while
		// history is enabled.
		return settings.isHistoryEnabled() && (headlineListType == ListSource.FEED || headlineListType == ListSource.STAR);
	}

	/**
	 * get height of top menu
	 *  
	 * @return
	 */
	float getHeaderHeight() {
		// Sums the heights of the visible header parts, e.g. action bar shown, tabs present and
		// spinner visible give actionbar_height + slidingTabs_height +
		// filter_spinner_layout_height.
		float y = 0f;
		Resources r = getResources();

		if (!actionBarHidden) {
			y += r.getDimension(R.dimen.actionbar_height);
		}

		if (mSlidingTabLayout != null) {
			y += r.getDimension(R.dimen.slidingTabs_height);
		}

		if ((filterSpinnerLayout != null) && (filterSpinnerLayout.getVisibility() == View.VISIBLE)) {
			y += r.getDimension(R.dimen.filter_spinner_layout_height);
		}

		return y;
	}

	float getPagerOffset() {
		// In fullscreen only the title strip remains above the pager, or nothing if the layout has
		// no strip; otherwise the full header height applies.
		return isFullscreen ? (pagerTitleStrip == null ? 0f : getResources().getDimension(R.dimen.pagerTitleStrip_height))
				: getHeaderHeight();
	}

	Animation.AnimationListener createHideListener() {
		return new TopMenuAnimationListener(this);
	}

	Animation.AnimationListener createShowListener() {
		return new BottomMenuAnimationListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored.
		if (resultCode != Activity.RESULT_OK) {
			// abort
		} else if (requestCode == 2) {

			// Request 2 reads the current feed by position, so it relies on a feed list.
			Feed feed = (Feed)feeds.get(currentPosition);

			ReaderDatabase dbHelper = ReaderDatabase.openReadable(this);
			if (dbHelper != null) {

				// list feed items (the first item is the fallback for navigation)

				Feed firstFeedItem = null;

				// The first sorted entry serves as fallback when the current feed is gone; with no
				// entries the fallback is a new Feed.
				List sortedFeedEntries = dbHelper.listSortedFeeds(filter.getId());
				if (sortedFeedEntries.size() > 0) {
					firstFeedItem = dbHelper.findFeedByTitle((FeedEntry)sortedFeedEntries.get(0));
				} else {
					firstFeedItem = new Feed();
				}

				ReaderDatabase.release(dbHelper);

				// check if feed item still exist

				FeedEntry feedEntry = null;

				boolean foundFeedItem = false;

				// Matched by name against the entry title, not by id.
				for (Iterator j = sortedFeedEntries.iterator(); j.hasNext();) {

					feedEntry = (FeedEntry)j.next();

					if (feed.getName().equals(feedEntry.getTitle())) {
						foundFeedItem = true;
						break;
					}
				}

				// start activity with specific feed id
				if (foundFeedItem == true) {
					Navigator.showFeedHeadlines(this, feed.getId());
					finish();
				} else if (firstFeedItem.isValid()) {
					Navigator.showFeedHeadlines(this, firstFeedItem.getId());
					finish();
				}
			}

		} else if (requestCode == 3) {

			// Request 3 only schedules a refresh of the current page.
			HeadlinesFragment sectionFragment = pages.get(currentPosition);
			if (sectionFragment != null) {
				sectionFragment.delayRefresh();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		(new TtsStateStore(this)).reset();

		// Starts at 0 whatever position is restored; the pager's starting item is set below.
		currentPosition = 0;

		/*
		 *  If the activity is initialized, then we:
		 * - load either the previously saved state from savedInstanceState Bundle,
		 * - or we extract data from the Intent starting the Activity.
		 */

		Bundle myBundle = savedInstanceState; // Bundle

		// Saved state wins over the intent; one of the two must be non-null, because getInt is
		// called on the result.
		if (myBundle == null) {
			myBundle = getIntent().getExtras();
		}

		String intentKey = this.getPackageName() + ".HeadlineListType";

		// Missing keys give -1, and a missing type ends up as the history list.
		int type = myBundle.getInt(intentKey, -1);
		int feedId = myBundle.getInt(this.getPackageName() + ".FeedId", -1);

		isFullscreen = myBundle.getBoolean(this.getPackageName() + ".IsFullscreen", false);

		DrawerItem menuItem = null;

		// Compared by ordinal; any value that is neither FEED nor STAR, including -1, selects
		// HISTORY.
		if (type == ListSource.FEED.ordinal()) {
			headlineListType = ListSource.FEED;
		} else if (type == ListSource.STAR.ordinal()) {
			headlineListType = ListSource.STAR;
			menuItem = DrawerItem.STARS;
		} else {
			headlineListType = ListSource.HISTORY;
			menuItem = DrawerItem.HISTORY;
		}

		/**
		 * Initialize properties
		 */
		isResumed = true;
		// The instance fields are created before setupDrawer and the views are looked up after it,
		// because the layout is only inflated there.
		tracker = new KillReceiver(this, KillScope.OTHER);
		settings = new Settings(this);
		textStyle = new ArticleColors(settings);

		log("onCreate() headlineListType=" + headlineListType + ", feedId=" + feedId);

		/**
		 * define and initialize ActionBar (before inflating menus) 
		 */
		boolean isCaretEnabled = (headlineListType == ListSource.FEED);
		int layoutId = isCaretEnabled ? R.layout.headlines_activity_up_caret : R.layout.headlines_activity_navigation_drawer;
		super.setupDrawer(savedInstanceState, layoutId, R.id.am_actionbar, isCaretEnabled ? NavigationMode.UP_CARET : NavigationMode.NAVIGATION_DRAWER,
				menuItem);

		/**
		 * define variables related to actionbar
		 */
		pagerTitleStrip = findViewById(R.id.pagerTitleStrip);
		topMenus = findViewById(R.id.disappearingTopMenus);
		//
		mSlidingTabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tabs);
		//
		filterSpinnerLayout = (ViewGroup)findViewById(R.id.filterSpinnerLayout);
		filterSpinner = (Spinner)findViewById(R.id.filterSpinner);
		//
		// ViewPager - Initialise the ViewPager and set an adapter
		ViewPager2 viewPager2 = (ViewPager2)findViewById(R.id.viewPager2);

		// Stays an empty Feed for starred and history lists, so the TTS language is only prepared
		// when a valid feed was loaded.
		Feed feed = new Feed();
		int currentItem = 0;

		if (headlineListType == ListSource.FEED) { // initialize $feeds

			List hiddenFeeds = new ArrayList<FeedEntry>();

			//
			// Open the database for reading
			ReaderDatabase dbHelper = ReaderDatabase.openReadable(this);
			if (dbHelper != null) {

				// get current feed entry
				feed = dbHelper.findFeedById(feedId);
				filter = Global.getSourceInfoByLink(feed.getSource());

				// i counts only feeds added to feeds, so currentItem is an index into that list.
				// E.g. entries A (valid, selected), B (not found), C (valid, unselected) and D
				// (the opened feed) give feeds [A, D], currentItem 1, and B is queued for
				// deletion.
				int i = -1;

				for (Iterator j = dbHelper.listSortedFeeds(filter.getId()).iterator(); j.hasNext();) {
					FeedEntry feedEntry = (FeedEntry)j.next();

					Feed item = dbHelper.findFeedByTitle(feedEntry);
					if (item.isValid() == false) {
						hiddenFeeds.add(feedEntry);
					} else if (feedEntry.isSelected() == false) {
						// ignore invisible item
					} else {
						feeds.add(item);
						i++;

						// get array index of current feed
						if (item.getId() == feed.getId()) {
							currentItem = i;
						}
					}
				}

				ReaderDatabase.release(dbHelper);
			}

			/**
			 * remove non existing feeds from sortedFeedsTable
			 */
			if (hiddenFeeds.size() > 0) {

				// Entries whose feed no longer exists are removed from the sorted feeds table in a
				// separate writable connection.
				ReaderDatabase db = ReaderDatabase.openWritable(self);
				if (db != null) {

					for (Iterator i = hiddenFeeds.iterator(); i.hasNext();) {
						FeedEntry feedEntry = (FeedEntry)i.next();
						db.deleteSortedFeed(feedEntry);
					}

					ReaderDatabase.release(db);
				}
			}


		}

		/**
		 * Set Title of ActionBar
		 */

		switch(headlineListType) {
		case FEED:
			actionBar.setTitle(filter.getName() + "");
			break;
		case STAR:
			actionBar.setTitle(getString(R.string.starred) + "");
			break;
		case HISTORY:
			actionBar.setTitle(getString(R.string.history) + "");
			break;
		}

		// The SectionsPagerAdapter provides fragments for each of the sections.
		SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());

		viewPager2.setAdapter(mSectionsPagerAdapter);

		// Only here is the pager moved to the opened feed; without a tab layout it stays on page
		// 0.
		if (mSlidingTabLayout != null) {
			// Associate the sliding tab layout with the view pager 
			mSlidingTabLayout.setViewPager(viewPager2);
			viewPager2.setCurrentItem(currentItem);
		}

		if (pagerTitleStrip != null) {

			View.OnClickListener topMenuClickListener = new TopMenuClickListener(this);
			pagerTitleStrip.setOnClickListener(topMenuClickListener);

		}

		// Start first feed, if not empty.
		if (feed.isValid() && TtsService.getState() != PlayState.STATE_INITIALIZING) {
			TtsService.executePrepareLanguage(this, feed.getSource());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();

		// Menu items are inflated per list type here; onPrepareOptionsMenu then sets which of them
		// are visible.
		if (headlineListType == ListSource.FEED) {
			inflater.inflate(R.menu.always_configure, menu);
		}

		if (headlineListType == ListSource.HISTORY) {
			inflater.inflate(R.menu.always_filter, menu);
		}

		inflater.inflate(R.menu.always_is_day, menu);
		inflater.inflate(R.menu.always_is_night, menu);

		inflater.inflate(R.menu.always_aa, menu);
		inflater.inflate(R.menu.always_aa_dimmed, menu);

		inflater.inflate(R.menu.never_is_sans, menu);
		inflater.inflate(R.menu.never_is_serif, menu);

		if (headlineListType == ListSource.STAR) {
			inflater.inflate(R.menu.never_edit, menu);
		}

		inflater.inflate(R.menu.never_select_all, menu);

		if (headlineListType == ListSource.FEED) {
			inflater.inflate(R.menu.never_star_all, menu);
		}

		if (headlineListType == ListSource.STAR) {
			inflater.inflate(R.menu.never_delete_stars, menu);
		}

		if (headlineListType == ListSource.HISTORY) {
			inflater.inflate(R.menu.never_delete_history, menu);
		}

		if (supportsBulkActions()) {

			if (headlineListType == ListSource.STAR) {
				inflater.inflate(R.menu.never_delete_read_articles, menu);
			}

			inflater.inflate(R.menu.never_mark_all_articles_read, menu);
			inflater.inflate(R.menu.never_mark_all_articles_unread, menu);
		}

		if (headlineListType == ListSource.FEED) {
			inflater.inflate(R.menu.never_about_feed, menu);
			inflater.inflate(R.menu.never_reload, menu);
		}

		inflater.inflate(R.menu.never_settings, menu);

		return true;
	}

	@Override
	protected void onDestroy() {
		log("onDestroy()");

		// Balances the KillReceiver created in onCreate.
		tracker.unregister();

		if (activeDialog != null) {
			activeDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Applied every time the menu opens, before the superclass handles it.
		MenuHelper.prepareMenu(menu);
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// get SectionFragment related to currently displayed item
		HeadlinesFragment sectionFragment = pages.get(currentPosition);

		// Without a current fragment, or with a negative section number, the superclass handles
		// the item.
		if ((sectionFragment == null) || (sectionFragment.sectionNumber < 0)) {
			return super.onOptionsItemSelected(item);
		}

		// temporary variables
		int c = 0;

		ReaderDatabase dbHelper;

		// list types other than starred and history fall back to the starred list
		ListKind listKind;
		switch(headlineListType) {
		case STAR:
			listKind = ListKind.STAR;
			break;
		case HISTORY:
			listKind = ListKind.HISTORY;
			break;
		default:
			listKind = ListKind.STAR; // default
		}

		// Any undo bar still showing is removed before the selected action runs.
		UndoBar.clear(this);

		// switch by resource id
		int itemId = item.getItemId();

		if (itemId == R.id.always_configure) {

			if (headlineListType == ListSource.FEED) {
				Navigator.openSortFeeds(this, filter.getId());
			}

		} else if (itemId == R.id.always_filter) {

			activeDialog = new FilterDialog(this);
			activeDialog.show();

		} else if ((itemId == R.id.always_is_day) || (itemId == R.id.always_is_night)) {

			// Switches only between DAY and NIGHT; any other effective mode is left unchanged.
			if (settings.getEffectiveColorMode() == ColorMode.DAY) {
				settings.setColorMode(ColorMode.NIGHT);
			} else if (settings.getEffectiveColorMode() == ColorMode.NIGHT) {
				settings.setColorMode(ColorMode.DAY);
			}

			// Colors are rebuilt before the refreshes so the pages use the new mode.
			textStyle = new ArticleColors(settings);

			sectionFragment.directRefresh();

			// invalidate headlines when fragment is displayed as a neighbor
			for (Iterator i = pages.entrySet().iterator(); i.hasNext();) {
				Map.Entry pair = (Map.Entry)i.next();
				HeadlinesFragment fragment = (HeadlinesFragment)pair.getValue();

				// Only the direct neighbors get a delayed refresh, e.g. current section 4
				// refreshes sections 3 and 5; farther pages are not refreshed here.
				if (fragment.sectionNumber >= 0 && Math.abs(fragment.sectionNumber - sectionFragment.sectionNumber) == 1) {
					fragment.delayRefresh();
				}
			}


		} else if (itemId == R.id.always_aa) {

			// The slider mode opens a dialog; the activatable pinch mode enables zoom at once and
			// starts a timeout through Navigator.
			if (settings.getTextSizeMode() == TextSizeMode.TEXTSIZE_SLIDER) {

				activeDialog = new TextSizeDialog(this, new TextSizeListener(this));
				activeDialog.show(); // setFontScale() is invoked

			} else if (settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM) {
				settings.setTextSizeZoomActivated(true);

				UndoBar.showZoomLocked(this,  settings.isPinchZoomEnabled() == false);
				Navigator.startZoomTimeout(this);

				// The current page and its direct neighbors get the new pinch zoom setting.
				sectionFragment.listView.configure((actionBarHidden == false && settings.isPinchZoomEnabled() == true), settings.getTextSize());

				for (Iterator i = pages.entrySet().iterator(); i.hasNext();) {
					Map.Entry pair = (Map.Entry)i.next();
					HeadlinesFragment fragment = (HeadlinesFragment)pair.getValue();

					if (fragment.sectionNumber >= 0 && Math.abs(fragment.sectionNumber - sectionFragment.sectionNumber) == 1) {
						fragment.listView.configure((actionBarHidden == false && settings.isPinchZoomEnabled() == true), settings.getTextSize());
					}
				}

				// Recomputes the menu so the dimmed text size item replaces the normal one.
				actionBar.invalidateOptionsMenu();
			}

		} else if (itemId == R.id.always_aa_dimmed) {

			// nothing to do

		} else if ((itemId == R.id.never_is_sans) || (itemId == R.id.never_is_serif)) {

			settings.toggleTypeface();

			UndoBar.showTypefaceChanged(this, settings.getTypeface());
			sectionFragment.directRefresh();

			// invalidate headlines when fragment is displayed as a neighbor
			for (Iterator i = pages.entrySet().iterator(); i.hasNext();) {
				Map.Entry pair = (Map.Entry)i.next();
				HeadlinesFragment fragment = (HeadlinesFragment)pair.getValue();

				if (fragment.sectionNumber >= 0 && Math.abs(fragment.sectionNumber - sectionFragment.sectionNumber) == 1) {
					fragment.delayRefresh();
				}
			}

		} else if (itemId == R.id.never_star_all) {

			List articles = new ArrayList<ListRow>();
			int unstarredCount = 0;

			// All article rows go to setArticlesStarred, which writes only the unstarred ones; the
			// count only decides whether to ask first.
			for (Iterator i = sectionFragment.articleList.getArticleRows().iterator(); i.hasNext();) {
				ListRow listRow = (ListRow)i.next();
				articles.add(listRow);
				if (!listRow.starred) {
					unstarredCount++;
				}
			}

			// ask for confirmation before starring many articles
			if (unstarredCount <= 50) {
				setArticlesStarred(sectionFragment, articles, true);
			} else {
				String message = String.format(getString(R.string.add_x_stars), Integer.valueOf(articles.size()));
				activeDialog = new AddStarsDialog(this, R.string.add_star_title, message, new PageTransitionListener(this));
				activeDialog.show();
			}

		} else if (itemId == R.id.never_edit) {

			if (headlineListType == ListSource.STAR) {
				if (filter.isValid() == true) {
					Navigator.openSortStarredForFeed(this, filter.getId());
				} else {
					Navigator.openSortStarred(this);
				}
			}

		} else if (itemId == R.id.never_select_all) { // Select All

			// Highlights every row with a 0.8 factor and the current colors, then turns on the
			// action mode for the selection.
			sectionFragment.articleList.selectAll(0.8f, textStyle.textColor, textStyle.backgroundColor);
			sectionFragment.setActionModeActive(true);

		} else if ((itemId == R.id.never_delete_stars) || (itemId == R.id.never_delete_history)) {

			dbHelper = ReaderDatabase.openWritable(this);
			if (dbHelper != null) {
				// Backup before the bulk change, as in setArticlesStarred; the database call
				// returns the number of rows changed, used for the undo bar.
				dbHelper.cleanupStage5Backup();

				if (itemId == R.id.never_delete_stars) {
					c = dbHelper.unstarArticles(filter.getId());
				} else {
					c = dbHelper.clearReadMarks(settings.getHistoryMode(), filter.getId());
				}
				ReaderDatabase.release(dbHelper);

				sectionFragment.delayRefresh();
			}

			// No undo bar when nothing was deleted or the database could not be opened.
			if (c > 0) {
				UndoBar.showCollectionChanged(this, listKind, c, false, new FetchCallback(this));
			}

		} else if (itemId == R.id.never_mark_all_articles_read || itemId == R.id.never_mark_all_articles_unread) { // mark All

			boolean isRead = true;
			if (itemId == R.id.never_mark_all_articles_unread) { // unread
				isRead = false;
			}

			dbHelper = ReaderDatabase.openWritable(this);
			if (dbHelper != null) {
				dbHelper.cleanupStage5Backup();

				// Only articles whose read state differs from the target are written, so c counts
				// real changes, e.g. 7 unread of 10 when marking all read gives c = 7.
				for (Iterator i = sectionFragment.articleList.getArticlesWithReadState(!isRead).iterator(); i.hasNext();) {
					ListRow listRow = (ListRow)i.next();

					if (isRead) {
						dbHelper.markMarkedRead(listRow.meta);
					} else {
						dbHelper.clearReadState(listRow.meta);
					}

					// count articles
					c++;
				}
				ReaderDatabase.release(dbHelper);

				sectionFragment.delayRefresh();
			}

			if (c > 0) {
				UndoBar.showArticlesMarked(this, c, isRead, new RetryCallback(this));
			}

		} else if (itemId == R.id.never_delete_read_articles) {

			dbHelper = ReaderDatabase.openWritable(this);
			if (dbHelper != null) {
				dbHelper.cleanupStage5Backup();

				c = dbHelper.unstarReadArticles(filter.getId());
				ReaderDatabase.release(dbHelper);

				sectionFragment.delayRefresh();
			}

			if (c > 0) {
				UndoBar.showCollectionChanged(this, ListKind.STAR, c, false, new SyncCallback(this));
			}

		} else if (itemId == R.id.never_about_feed) {

			// FeedEditDialog gets the current feed's source and name; a failed lookup is printed
			// and the menu still reports the item as handled.
			try {
				Feed feed = (Feed)feeds.get(currentPosition);
				activeDialog = new FeedEditDialog(this, feed.getSource(), feed.getName());
				activeDialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (itemId == R.id.never_reload) {

			// The reload runs only with a network connection; otherwise a notice is shown instead.
			boolean connected_to_internet = NetworkUtil.isConnected(this);

			if (connected_to_internet) {
				reloadFeed();
			} else {
				UndoBar.showNoInternet(this);
			}

		} else if (itemId == R.id.never_settings) {

			Navigator.openUserSettings(this);

		} else {
			// Unknown items go to the superclass; every handled branch returns true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onPause() {
		log("onPause()");

		// Undoes what onResume registered, in the same feed-only condition.
		if (headlineListType == ListSource.FEED) {
			feedRefresher.unregister();
		}

		articleFetchedReceiver.unregister();

		isResumed = false;

		// Unregister for preference changes
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);

		// STOP UndoBar notification
		UndoBar.clear(this);

		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// get SectionFragment related to currently displayed item
		HeadlinesFragment sectionFragment = pages.get(currentPosition);
		// Returning false here keeps the menu from being shown at all.
		if ((sectionFragment == null) || (sectionFragment.sectionNumber < 0)) {
			return false;
		}

		ColorMode mode = settings.getEffectiveColorMode();

		// Only with a switchable color mode is one of the two items shown, the one matching the
		// current effective mode.
		boolean canToggleTheme = (settings.getColorModeAlways() == ColorModePreference.SWITCHABLE);

		menu.findItem(R.id.always_is_day).setVisible(canToggleTheme && (mode == ColorMode.DAY));
		menu.findItem(R.id.always_is_night).setVisible(canToggleTheme && (mode == ColorMode.NIGHT));

		//

		boolean showAA = false;
		boolean showAAdim = false;

		// Slider mode always shows the normal item; activatable pinch mode shows the dimmed item
		// while zoom is on and the normal one otherwise; any other mode shows neither.
		if (settings.getTextSizeMode() == TextSizeMode.TEXTSIZE_SLIDER) {
			showAA = true; // always
		} else if (settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM) {
			showAAdim = settings.isPinchZoomEnabled();
			showAA =!showAAdim;
		}

		menu.findItem(R.id.always_aa).setVisible(showAA);
		menu.findItem(R.id.always_aa_dimmed).setVisible(showAAdim);

		//

		boolean canToggleTypeface = settings.isTypefaceSwitchable();

		menu.findItem(R.id.never_is_sans).setVisible(canToggleTypeface && (settings.getTypeface() == FontFamily.SANS));
		menu.findItem(R.id.never_is_serif).setVisible(canToggleTypeface && (settings.getTypeface() == FontFamily.SERIF));

		// Show star all only if at least one headline can still be starred
		MenuItem starAllItem = menu.findItem(R.id.never_star_all);
		// findItem returns null for items not inflated for this list type, so optional items are
		// checked first.
		if (starAllItem != null) {

			// Star all is offered whenever at least one headline row has starred false. The row's
			// read flag is not checked.
			boolean unstarredUnreadArticlesFound = false;

			for (Iterator i = sectionFragment.articleList.getRows().iterator(); i.hasNext();) {
				ListRow listRow = (ListRow)i.next();
				if ((listRow.type == RowType.ARTICLE_HEADLINE) && (listRow.starred == false)) {
					unstarredUnreadArticlesFound = true;
					break;
				}
			}

			starAllItem.setVisible(unstarredUnreadArticlesFound);
		}

		//

		MenuItem selectItem = null;

		MenuItem deleteStars = null;
		MenuItem deleteHistory = null;

		MenuItem deleteReadArticles = null;

		MenuItem markAllAsRead = null;
		MenuItem markAllAsUnread = null;

		MenuItem reloadFeedItem = null;

		// get internal article count (current section)
		int numberOfHeadlines_Object = sectionFragment.articleList.countHeadlines();

		reloadFeedItem = menu.findItem(R.id.never_reload);
		if (reloadFeedItem != null) {
			reloadFeedItem.setVisible(settings.isReloadMenu());
		}

		selectItem = menu.findItem(R.id.never_edit);
		if (selectItem != null) {
			selectItem.setVisible(numberOfHeadlines_Object > 0);
		}

		menu.findItem(R.id.never_select_all).setVisible(numberOfHeadlines_Object > 0); // always

		deleteStars = menu.findItem(R.id.never_delete_stars);
		if (deleteStars != null) {
			deleteStars.setVisible(numberOfHeadlines_Object > 0);
		}

		deleteHistory = menu.findItem(R.id.never_delete_history);
		if (deleteHistory != null) {
			deleteHistory.setVisible(numberOfHeadlines_Object > 0);
		}

		int numberOfReadArticles_Object = sectionFragment.articleList.getReadCount();

		deleteReadArticles = menu.findItem(R.id.never_delete_read_articles);
		if (deleteReadArticles != null) {
			deleteReadArticles.setVisible(numberOfReadArticles_Object > 0);
		}

		markAllAsRead = menu.findItem(R.id.never_mark_all_articles_read);
		if (markAllAsRead != null) {
			// E.g. 10 headlines with 7 read show only mark-all-read; 10 of 10 read show only
			// mark-all-unread; no headlines hide both.
			markAllAsRead.setVisible((numberOfHeadlines_Object > 0) && (numberOfReadArticles_Object < numberOfHeadlines_Object)); // at least 1 unread article
		}

		markAllAsUnread = menu.findItem(R.id.never_mark_all_articles_unread);
		if (markAllAsUnread != null) {
			markAllAsUnread.setVisible((numberOfHeadlines_Object > 0) && (numberOfReadArticles_Object == numberOfHeadlines_Object)); // read articles only
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		log("onResume()");

		super.onResume();

		(new TtsStateStore(this)).reset();

		// Replaces the static settings with a new instance, so reads after this see preference
		// changes made while paused.
		settings = new Settings(this);

		isResumed = true;

		textStyle = new ArticleColors(settings);

		if (headlineListType != ListSource.HISTORY) { // keep the history mode while the history list is shown
			settings.resetHistoryMode();
		}

		// An activated pinch zoom is switched off again on each resume.
		if ((settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM) && settings.isPinchZoomEnabled()) {
			settings.setTextSizeZoomActivated(false);
		}

		// Stop Text To Speech process
		TtsService.disableTts();

		// Stop playback if it is still playing
		if (TtsService.getState() != PlayState.STATE_STOPPED) {
			// Any playback still running is stopped on each resume.
			TtsService.executeStop(this);
		}

		// Cancel pending notifications
		NotificationManager m = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels all of this app's notifications.
		m.cancelAll();

		// initialize Filter Spinner
		setupFilterSpinner();

		// leave fullscreen after returning from an opened article
		boolean top_menus_visible = isFullscreen;
		if (pendingRefresh) {
			pendingRefresh = false;
			top_menus_visible = false;
		}

		setTopMenusVisible(top_menus_visible, false);

		// Register for preference changes
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		settings.registerOnSharedPreferenceChangeListener(preferenceListener);


		if (headlineListType == ListSource.FEED) {
			feedRefresher.register();
		}

		articleFetchedReceiver.register();

		// The parser starts on each resume, in addition to the start after starring.
		BackgroundTasks.startHtmlParser(this);

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Keys match those read in onCreate, so a recreated activity reopens the same list type.
		bundle.putInt(getPackageName() + ".HeadlineListType", headlineListType.ordinal());

		if (headlineListType == ListSource.FEED) {

			// Saves the id of the feed on the current page, so a restore opens that feed and not
			// the one from the intent.
			try {
				// get actual feed id (value id index of current page)
				int id = ((Feed)feeds.get(currentPosition)).getId();
				bundle.putInt(getPackageName() + ".FeedId", id);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//
		bundle.putBoolean(getPackageName() + ".IsFullscreen", isFullscreen);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// restore scroll position of the sliding tabs

		if ((hasFocus == true) && (currentPosition >= 0) && (mSlidingTabLayout != null)) {
			mSlidingTabLayout.scrollToTab(currentPosition, 0);
		}
	}

	public void openFeedSource() {
		// Only feed lists have a source to open; other list types do nothing.
		if (headlineListType == ListSource.FEED) {
			Navigator.openUri(this, ((Feed)feeds.get(currentPosition)).getSource());
		}
	}

	/**
	 * Re-download feed from Internet and load Headlines afterwards
	*/
	protected void reloadFeed() {

		if (headlineListType == ListSource.FEED) { // IMPORTANT: This refresh option is not allowed for starred and history menu
			HeadlinesFragment sectionFragment = pages.get(currentPosition);
			if (sectionFragment != null) {
				if (sectionFragment.feed.isValid()) {

					ReaderDatabase dbHelper = ReaderDatabase.openWritable(this);
					if (dbHelper != null) {

						// The database returns the cleared feed, which replaces the fragment's
						// copy; if the database cannot be opened, the fetch still runs.
						sectionFragment.feed = dbHelper.clearFeedArticles(sectionFragment.feed);
						ReaderDatabase.release(dbHelper);
					}

					sectionFragment.fetchFeedFromInternet();
					sectionFragment.directRefresh();
				}
			}
		}
	}

	public void refreshAfterReturn() {

		// reset $historyMode, if necessary
		onResume();

		HeadlinesFragment sectionFragment = pages.get(currentPosition);
		// Only a fragment whose menu is visible gets the delayed refresh.
		if ((sectionFragment != null) && (sectionFragment.menuVisible == true)) {
			sectionFragment.delayRefresh();
		}
	}

}
