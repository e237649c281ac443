/*
 * Shows one pager page of headline rows, loaded from a feed, from starred articles or from history
 * by a RowLoader chosen in onActivityCreated, and adds a multi-select contextual action bar,
 * pull-to-refresh, a fetch progress bar and pinch zoom on top of it. Setup runs in
 * onActivityCreated; onResume syncs the feed record from the database and may clear it and start a
 * network fetch; directRefresh then runs reloadFromDb and refreshUi in that order. Fetch callbacks
 * and database writes schedule debounced refreshes instead. State is shared with HeadlinesActivity
 * through its static settings and textStyle and through fields such as actionBarHidden,
 * currentPosition and pages, so the activity must be a HeadlinesActivity and onActivityCreated
 * must succeed before other callbacks touch articleList, listView or progressBar.
 */
package com.torririo.app.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.torririo.app.R;
import com.torririo.app.model.Feed;
import com.torririo.app.model.ListKind;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.dlg.AddStarsDialog;
import com.torririo.app.dlg.ArticleInfoDialog;
import com.torririo.app.headlines.FeedRowLoader;
import com.torririo.app.headlines.HistoryRowLoader;
import com.torririo.app.headlines.ListRow;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.headlines.RowAction;
import com.torririo.app.headlines.RowLoader;
import com.torririo.app.headlines.RowType;
import com.torririo.app.headlines.StarredRowLoader;
import com.torririo.app.service.RssParserService;
import com.torririo.app.settings.TextSizeMode;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.DelayedAction;
import com.torririo.app.util.Navigator;
import com.torririo.app.util.NetworkUtil;
import com.torririo.app.util.UndoBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements the list, swipe, action mode and zoom callbacks itself, so every gesture and menu
 * event is handled against the same fields: the loader's selection, actionMode and feedFetching.
 */
public class HeadlinesFragment extends android.support.v4.app.ListFragment implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener,
    AbsListView.MultiChoiceModeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScrollCallbacks {
  /**
   * The same instance as this; it is passed interchangeably with this to setArticlesStarred and
   * listView.attach.
   */
  HeadlinesFragment fragment = this;
  
  /**
   * Assigned only in onActivityCreated when sectionNumber >= 0; until then it is null and every
   * method that reads it depends on that setup having run.
   */
  RowLoader articleList;
  /**
   * Created in onActivityCreated and notified at the end of every refreshUi so the list redraws
   * from the rows the loader holds.
   */
  HeadlinesAdapter adapter;
  /**
   * Also reconfigured by neighbouring fragments through activity.pages when their action mode
   * opens or closes.
   */
  ZoomListView listView;
  
  // the view and model and listener for custom AbsListView cab implementation
  ActionMode actionMode;

  // the pull to refresh and progress bar views
  SwipeRefreshLayout swipeRefresh;
  /**
   * Visible exactly while feedFetching is true after a refreshUi.
   */
  ProgressBar progressBar;

  // some variables gives us insights to position and feed associated with this fragment
  int sectionNumber = -1;
  /**
   * A placeholder until onActivityCreated takes the feed at sectionNumber; reloadFromDb and
   * onResume then replace it with the database copy found by its id. Only used for the FEED list
   * type.
   */
  Feed feed = new Feed();

  // the first onResume uses a shorter sync age before the feed is cleared and fetched again
  private boolean firstResume = true;

  // if visible or not is communicated over this bool
  boolean menuVisible = false;
  /**
   * Set true by fetchFeedFromInternet, false by onFeedFetched, and otherwise re-read from
   * RssParserService.isPending in refreshUi and onResume; it blocks loader-started fetches and
   * pull-to-refresh while true.
   */
  private boolean feedFetching = false;
  /**
   * Starts at the epoch, so the first refreshUi always sees the three second window as expired.
   */
  private Date lastFetchTime = new Date(0);

  // lots of delay action instances
  private DelayedAction closeCabDebouncer = new DelayedAction(300, new FragmentReloadListener(this));

  // debouncing updates using value for latest scheduled time in future
  long refreshDelayMs = 500;
  /**
   * Fires after whichever delay was last passed to schedule, 500 ms from delayRefresh or 100 ms
   * from shortDelayRefresh.
   */
  private DelayedAction refreshDebouncer = new DelayedAction(refreshDelayMs, new FragmentRefreshListener(this));
  DelayedAction reloadDebouncer = new DelayedAction(refreshDelayMs, new FragmentUpdateListener(this));
  /**
   * Restarted by onScrollIdle, cancelled by taps on headline and info rows, and paused, resumed
   * and cancelled with the fragment lifecycle.
   */
  private DelayedAction specialClickDebouncer = new DelayedAction(100, new ArticleReloadListener(this));
  
  /**
   * Starts the RSS parsing service for this feed's source; does nothing while detached from the
   * activity.
   */
  void fetchFeedFromInternet() {
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null) {
      HeadlinesActivity.log(logTag() + " fetchFeedFromInternet()");
  
      Navigator.startRssParsing(activity, feed.getSource());
      
      // Both are set together so refreshUi trusts this local flag for three seconds before asking
      // the service, which may not report the source as pending yet.
      feedFetching = true;
      lastFetchTime = DateLabels.now();
    }
  }
  
  /**
   * Used after fetch callbacks, where several arrivals in a row should end in one refresh 500 ms
   * later.
   */
  void delayRefresh() {
    HeadlinesActivity.log(logTag() + " ***** delayRefresh()");
    refreshDelayMs = 500;
    refreshDebouncer.schedule(refreshDelayMs);
  }
  
  /**
   * Used right after database writes from the action bar so the changed rows show within 100 ms.
   */
  void shortDelayRefresh() {
    HeadlinesActivity.log(logTag() + " ***** shortDelayRefresh()");
    refreshDelayMs = 100;
    refreshDebouncer.schedule(refreshDelayMs);
  }
  
  /**
   * Synchronous refresh; reloadFromDb must run first because refreshUi ends by notifying the
   * adapter about the rows that reload produced.
   */
  void directRefresh() {
    HeadlinesActivity.log(logTag() + " ***** directRefresh()");
    reloadFromDb();
    refreshUi();
  }
  
  /**
   * Reloads the rows and, if the action mode is open, carries the selection over to the reloaded
   * rows, or closes the mode when the row list changed.
   */
  void reloadFromDb() {
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null) {
      HeadlinesActivity.log(logTag() + " reloadFromDb()");
  
      if (activity.headlineListType == ListSource.FEED) {
        ReaderDatabase db = ReaderDatabase.openReadable(activity);
        if (db != null) {
          // Keeps feed current so later calls to getSource and getLastSync see the stored values;
          // the lookup uses the id of the previous copy.
          feed = db.findFeedById(feed.getId());
          ReaderDatabase.release(db); 
        }
      }
  
      // do some basic counting of CAB selected objects
      int selectedCount = articleList.getSelectedCount();
      List<ListRow> selectedArticles = new ArrayList<ListRow>();
      if (actionMode != null) {
        // Copies every row, selected or not, so both the positions and the selected flags can be
        // checked after the reload.
        for (ListRow row : articleList.getRows()) selectedArticles.add(row);
      }
      // main reload call
      boolean canStartFetches = !feedFetching;
      articleList.reload(HeadlinesActivity.settings, HeadlinesActivity.textStyle, canStartFetches, activity.filter.getId());
      
      // match rows in cab selection with rows after reload by comparing their urls
      if (actionMode != null) {
        // indices of rows to select again after the reload
        List<Integer> toSelect = new ArrayList<Integer>();
        // An empty selection counts as inconsistent, which closes the action mode below.
        boolean selectedMaybeConsistent = selectedCount > 0;
        if (selectedMaybeConsistent) {
          // first check, non empty cab selected
          List<ListRow> currentArticles = articleList.getRows();
          // Example: 12 rows before the reload and 13 after, such as when a new article arrived,
          // fails here and the action mode is finished.
          selectedMaybeConsistent = selectedArticles.size() == currentArticles.size();
          if (selectedMaybeConsistent) {
            for (int i = 0; i < selectedArticles.size(); i++) {
              ListRow actionModeRow = selectedArticles.get(i);
              ListRow articleListRow = currentArticles.get(i);
              // comparing meta field containing url for articles
              selectedMaybeConsistent = actionModeRow.meta.equals(articleListRow.meta);
              if (!selectedMaybeConsistent) break;
              // Indices are only collected here and applied after the whole list has matched, so a
              // mismatch further down never leaves a partial selection.
              if (actionModeRow.selected) toSelect.add(i);
            }
          }
        }
        
        // close the action mode if the selection no longer matches the reloaded rows
        if (selectedMaybeConsistent) {
          // Uses the same alpha and colours as onItemLongClick so restored rows look like rows the
          // user selected.
          for (int i : toSelect) articleList.toggleSelection(i, 0.8f, HeadlinesActivity.textStyle.textColor, HeadlinesActivity.textStyle.backgroundColor);
        } else {
          // Finishing the mode leads to onDestroyActionMode, which clears the loader's selection
          // and restores the top menus.
          setActionModeActive(false);
        }
      }
    }
  }
  
  /**
   * Brings the fetch state, progress bar, pull-to-refresh, options menu, list view zoom and
   * colours in line with the current settings, then redraws the list.
   */
  void refreshUi() {
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null) {
      // ask the service unless a fetch was started within the last 3 seconds
      if (!feedFetching || DateLabels.nowMillis() - lastFetchTime.getTime() > 3000) {
        feedFetching = RssParserService.isPending(feed.getSource());
      }
      
      // hide the progress bar if no work is done
      if (feedFetching) {
        HeadlinesActivity.log(logTag() + " refreshUi() show progress-bar");
        // Positioned before it becomes visible below, using the activity's current pager offset.
        adjustProgressBarPosition();
      } else {
        HeadlinesActivity.log(logTag() + " refreshUi() hide progress-bar");
      }
      progressBar.setVisibility(feedFetching ? View.VISIBLE : View.GONE);
      
      // pull to refresh is disabled while feed is being fetched or actionModes are active
      if (swipeRefresh != null) {
        // Recomputed here because it depends on the feedFetching value just updated and on
        // actionBarHidden.
        updateSwipeRefreshEnabled();
        swipeRefresh.setProgressBackgroundColorSchemeColor(HeadlinesActivity.textStyle.backgroundColor);
        swipeRefresh.setColorSchemeColors(HeadlinesActivity.textStyle.textColor);
      }
  
      // The options menu depends on this page's state, so it is rebuilt on every refresh.
      activity.actionBar.invalidateOptionsMenu();
      
      // setup list view
      listView.attach(this, !activity.actionBarHidden && HeadlinesActivity.settings.isPinchZoomEnabled(), HeadlinesActivity.settings.getTextSize());
      listView.setColors(HeadlinesActivity.textStyle.textColor, HeadlinesActivity.textStyle.themeColor);
      
      // Call to trigger data reload and rebuild
      adapter.notifyDataSetChanged();
    }
  }
 
  /**
   * Called when the feed fetch ends; the flag is cleared even while an action mode is open, so the
   * next refresh hides the progress bar.
   */
  void onFeedFetched() {
    HeadlinesActivity.log(logTag() + " feedFetched()");

    feedFetching = false;
    
    // no refresh while an action mode is open
    if ( null == actionMode ) {
      delayRefresh();
    }
  }
  
  /**
   * Same debounced refresh as onFeedFetched, but a single article does not end the feed fetch, so
   * feedFetching is left as it is.
   */
  void onArticleFetched() {
    HeadlinesActivity.log(logTag() + " articleFetched()");

    if ( null == actionMode ) {
      delayRefresh();
    }
  }
  
  @Override // ActionMode.Callback
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    boolean result = false;
    
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null && sectionNumber >= 0) {
      HeadlinesActivity.log(logTag() + " onCreateActionMode()");
      
      MenuInflater inflater = mode.getMenuInflater();
      // The trash item exists only on the history list.
      if (activity.headlineListType == ListSource.HISTORY) inflater.inflate(R.menu.always_trashbin, menu);
      inflater.inflate(R.menu.always_star_add, menu);
      inflater.inflate(R.menu.always_star_delete, menu);
      inflater.inflate(R.menu.never_share, menu);
      inflater.inflate(R.menu.never_open, menu);
      inflater.inflate(R.menu.never_open_in_browser, menu);
      // These two items may be absent, which is why onPrepareActionMode null-checks them.
      if (activity.supportsBulkActions()) {
        inflater.inflate(R.menu.never_mark_article_read, menu);
        inflater.inflate(R.menu.never_mark_article_unread, menu);
      }
      inflater.inflate(R.menu.never_about_article, menu);
      inflater.inflate(R.menu.never_select_all, menu);
  
      // Hides the title strip and top menus, disables pull-to-refresh and switches off zoom for
      // this page and its neighbours.
      updateActionModeUi(true); // create and raise CAB
      result = true;
    } else {
      HeadlinesActivity.log(logTag() + " onCreateActionMode() stop, do nothing");
    }
    
    return result;
  }

  /**
   * Starts an action mode only if none is open and finishes the open one when switched off;
   * actionBarHidden follows whether a mode was actually started and is reset in
   * onDestroyActionMode.
   */
  void setActionModeActive(boolean on) {
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null) {
      if (on) {
        if (actionMode == null) {
          actionMode = activity.startActionMode(this);
          activity.actionBarHidden = actionMode != null;
          // Invalidating runs onPrepareActionMode at once so the title and item visibility match
          // the first selection.
          if (actionMode != null) actionMode.invalidate();
        }
      } else if (actionMode != null) actionMode.finish();
    }
  }
  
  /**
   * Applies or undoes the screen changes that go with the action mode; on opening it also disables
   * pull-to-refresh, and on closing that is left to later updateSwipeRefreshEnabled calls.
   */
  private void updateActionModeUi(boolean on) {
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null) {
      HeadlinesActivity.log(logTag() + " actionModeUiCreateDestroy(" + on + ")");
  
      if (on) {
        if (activity.pagerTitleStrip != null) activity.pagerTitleStrip.setVisibility(View.GONE);
        activity.topMenus.setVisibility(View.GONE);
      } else {
        activity.setTopMenusVisible(false, false);
      }
  
      if (on) {
        if (swipeRefresh != null) {
          HeadlinesActivity.log(logTag() + " actionModeUiCreateDestroy(" + on + ") disable swipeRefreshLayout");
          swipeRefresh.setEnabled(false);
        }
      }
      
      // pinch zoom is switched off while the action mode is open and on again afterwards if always enabled
      boolean disableZoom = on && HeadlinesActivity.settings.isPinchZoomEnabled();
      boolean requiredZoom = !on && TextSizeMode.PINCH_ZOOM_ALWAYS == HeadlinesActivity.settings.getTextSizeMode();
      if (disableZoom && HeadlinesActivity.settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM) HeadlinesActivity.settings.setTextSizeZoomActivated(false);
      if (disableZoom || requiredZoom) {
        // reconfigure this page and its direct neighbours
        for (Map.Entry<Integer, HeadlinesFragment> entry: activity.pages.entrySet()) {
          HeadlinesFragment f = entry.getValue();
          if (f.sectionNumber >= 0) {
            int distance = f.sectionNumber - sectionNumber;
            if (distance == 0 || Math.abs(distance) == 1) {
              f.listView.configure(requiredZoom, HeadlinesActivity.settings.getTextSize());
            }
          }
        }
      }
    }
  }
  
  @Override // ActionMode.Callback
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    boolean result = false;
    HeadlinesActivity.log(logTag() + " onActionItemClicked()");
    
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null && sectionNumber >= 0) {

      result = true;
      int actionId = item.getItemId();
      // Calls clearReadState for every selected row and counts them; the mode is finished and a
      // refresh scheduled only when the database opened.
      if (actionId == R.id.always_trashbin) {
        int n = 0;
        ReaderDatabase db = ReaderDatabase.openWritable(activity);
        if (db != null) {
          db.cleanupStage5Backup();

          for (ListRow row : articleList.getSelectedRows()) {
            db.clearReadState(row.meta);
            n++;
          }

          ReaderDatabase.release(db);
          // Finishing before the refresh clears the selection first, so reloadFromDb does not try
          // to restore it.
          mode.finish();
          
          shortDelayRefresh();
        }
        // n stays 0 when the database could not be opened, so no undo bar appears then.
        if (n > 0) UndoBar.showCollectionChanged(activity, ListKind.HISTORY, n, false, new SyncCompleteListener(this)); 
      } else if (actionId == R.id.always_star_add) {
        List<ListRow> starList = articleList.getSelectedRows();
        // n counts every unstarred selected row and is shown in the dialog text; estimatedStars
        // counts only those without images. Example: 60 unstarred rows, 55 of them without images,
        // gives 55 > 50 and a dialog offering to add 60 stars.
        int n = 0, estimatedStars = 0;
        for (ListRow row : starList) {
          if (!row.starred) {
            n++;
            if (!row.hasImages) estimatedStars++;
          }
        }
        // Only unstarred rows without images count toward the limit. Above 50 a confirmation dialog
        // is shown and the click is reported as not handled.
        if (estimatedStars > 50) {
          String text = String.format(getString(R.string.add_x_stars), n);
          activity.activeDialog = new AddStarsDialog(activity, R.string.add_star_title, text, new ActionModeConfirmListener(this));
          activity.activeDialog.show();
          result = false;
        } else {
          // up to 50 stars are added without asking
          activity.setArticlesStarred(this, starList, true);
        }
      } else if (actionId == R.id.always_star_delete) {
        // Only removal is ever requested here; no confirmation is asked however many rows are
        // selected.
        activity.setArticlesStarred(fragment, articleList.getSelectedRows(), false);
      } else if (actionId == R.id.never_share) {
        // Joins title and meta of each selected row, separated by a blank line; two rows give
        // "T1\nU1\n\nT2\nU2". The item is shown only for up to 10 selected rows.
        String tag = getString(R.string.app_name);
        String collectedText = "";
        for (ListRow row : articleList.getSelectedRows()) {
          if (collectedText.length() > 0) collectedText += "\n\n";
          collectedText += row.plainTitle + "\n" + row.meta;
        }
        if (collectedText.length() > 0) Navigator.shareText(activity, tag, collectedText);
        mode.finish();
      } else if (actionId == R.id.never_open) {
        // The loop stops after the first selected row; the item is visible only when exactly one
        // row is selected. The whole row list is passed along with that row's meta.
        for (ListRow row : articleList.getSelectedRows()) {
          activity.shareArticles(articleList.getRows(), row.meta);
          break;
        }
        mode.finish();
      } else if (actionId == R.id.never_open_in_browser) {
        // Only the first selected row is opened, matching the single-selection visibility rule in
        // onPrepareActionMode.
        for (ListRow row : articleList.getSelectedRows()) {
          Navigator.openUri(activity, row.meta);
          break;
        }
        mode.finish();
      } else if (actionId == R.id.never_mark_article_read || actionId == R.id.never_mark_article_unread) {
        int n = 0;
        boolean markRead = actionId == R.id.never_mark_article_read;

        ReaderDatabase db = ReaderDatabase.openWritable(activity);
        if (db != null) {
          db.cleanupStage5Backup();

          for (ListRow row : articleList.getSelectedRows()) {
            if (row.read != markRead) {
              if (markRead) db.markMarkedRead(row.meta);
              else db.clearReadState(row.meta);
              n++;
            }
          }

          ReaderDatabase.release(db);
          mode.finish();
          
          shortDelayRefresh();
        }
        // The undo bar reports only the rows that actually changed.
        if (n > 0) UndoBar.showArticlesMarked(activity, n, markRead, new DuplicateSyncListener(this)); 
      } else if (actionId == R.id.never_about_article) {
        // Shows information for the first selected row only; the item is visible only with one
        // selection.
        for (ListRow row : articleList.getSelectedRows()) {
          activity.activeDialog = new ArticleInfoDialog(activity, row.meta, row.plainTitle);
          activity.activeDialog.show();
          break;
        }
        mode.finish();
      } else if (actionId == R.id.never_select_all) {
        // Invalidating refreshes the title count and hides select-all once every headline is
        // selected.
        articleList.selectAll(0.8f, HeadlinesActivity.textStyle.textColor, HeadlinesActivity.textStyle.backgroundColor);
        mode.invalidate();
      } else {
        result = false;
      }
    }
    
    return result;
  }
  
  @Override // ActionMode.Callback
  public void onDestroyActionMode(ActionMode mode) {
    HeadlinesActivity.log(logTag() + " onDestroyActionMode()");

    articleList.clearSelection(HeadlinesActivity.textStyle.textColor, HeadlinesActivity.textStyle.backgroundColor);

    actionMode = null;
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    // Resetting this lets pull-to-refresh, zoom and fullscreen switching work again in the checks
    // that read it.
    if (activity != null) activity.actionBarHidden = false;

    updateActionModeUi(false);
  }

  @Override // MultiChoiceModeListener
  public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
  }
  
  @Override // OnItemClickListener
  public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null && sectionNumber >= 0) {
      HeadlinesActivity.log(logTag() + " onItemClick() position=" + position);

      ListRow row = articleList.getRow(position);

      switch (row.type) {
        case ARTICLE_HEADLINE:
          // A tap cancels the pending action started by onScrollIdle, so it does not fire after
          // the row was used.
          specialClickDebouncer.cancel();
          // open the article unless an action mode is active, then toggle the selection
          if (actionMode == null) {

            // restore the alpha of the row's views
            if (row.items != null) {
              for (View item : row.items) {
                item.setAlpha(row.scale);
              }
            }

            activity.shareArticles(articleList.getRows(), row.meta);

          } else onItemLongClick(adapterView, view, position, id);
          break;
        case INFO_ROW:
          specialClickDebouncer.cancel();
          if (row.action == RowAction.TRY_AGAIN) {
            // fetch again if online, else tell the user
            if (NetworkUtil.isOnline(activity)) activity.reloadFeed();
            else UndoBar.showNoInternet(activity);
          } else if (row.action == RowAction.OPEN_IN_BROWSER) {
            // Opens the feed's own source through the activity.
            activity.openFeedSource();
          }
          break;
        default:
          // other row types do nothing
      }
    }
  }

  @Override // OnItemLongClickListener
  public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
    HeadlinesActivity.log(logTag() + " onItemLongClick() position=" + position);

    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    ListRow row = articleList.getRow(position);

    if (activity != null && row.type == RowType.ARTICLE_HEADLINE && sectionNumber >= 0) {
      articleList.toggleSelection(position, 0.8f, HeadlinesActivity.textStyle.textColor, HeadlinesActivity.textStyle.backgroundColor);
      // Example: selecting one row gives a count of 1 and starts the mode; deselecting that row
      // gives 0 and finishes it.
      setActionModeActive(articleList.getSelectedCount() > 0);
      if (actionMode != null) actionMode.invalidate();
    }
    return true;
  }

  @Override // ActionMode.Callback
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    boolean result = true;

    boolean closeActionMode = articleList.isEmpty() || articleList.getSelectedCount() <= 0;
    if (closeActionMode) {
      HeadlinesActivity.log(logTag() + " onPrepareActionMode() close CAB");
      mode.finish();
    } else {
      // updating actionMode: title and visible actions
      HeadlinesActivity activity = (HeadlinesActivity)getActivity();
      if (activity != null && sectionNumber >= 0) {
        HeadlinesActivity.log(logTag() + " onPrepareActionMode() update CAB");
        
        int selected = articleList.getSelectedCount();
        // The plural form is chosen by the selected count and the count is also the format
        // argument.
        mode.setTitle(activity.getResources().getQuantityString(R.plurals.cab_x_selected, selected, selected));
        int readCount = 0;
        int starCount = 0;
        for (ListRow row : articleList.getSelectedRows()) {
          if (row.read) readCount++;
          if (row.starred) starCount++;
        }
        int unreadCount = selected - readCount;
        int unstarredCount = selected - starCount;
        // For example, 3 selected with 1 starred gives 2 unstarred, so this is true. It is false
        // above 500 unstarred.
        boolean starredButtonsVisible = starCount <= unstarredCount && unstarredCount <= 500;
        // For example, 4 selected with 2 read is false, since 2 < 2 fails.
        boolean readButtonsVisible = readCount < unreadCount;
        
        MenuItem addStar = menu.findItem(R.id.always_star_add);
        MenuItem removeStar = menu.findItem(R.id.always_star_delete);
        // Remove is shown in the opposite case only when some row is starred; example: 2 of 3
        // starred gives 1 unstarred, so add is hidden and remove is shown.
        addStar.setVisible(HeadlinesActivity.settings.isStarsEnabled() && starredButtonsVisible);
        removeStar.setVisible(HeadlinesActivity.settings.isStarsEnabled() && !starredButtonsVisible && starCount > 0);
  
        MenuItem shareItem = menu.findItem(R.id.never_share);
        // Share is limited to 10 selected rows.
        shareItem.setVisible(selected <= 10);
  
        MenuItem openItem = menu.findItem(R.id.never_open);
        openItem.setVisible(selected == 1);

        MenuItem openInBrowserItem = menu.findItem(R.id.never_open_in_browser);
        openInBrowserItem.setVisible(selected == 1);

        MenuItem markRead = menu.findItem(R.id.never_mark_article_read);
        MenuItem markUnread = menu.findItem(R.id.never_mark_article_unread);
        // Needed because the bulk items are inflated only when the activity supports bulk actions.
        if (markRead != null && markUnread != null) {
          markRead.setVisible(readButtonsVisible);
          markUnread.setVisible(!readButtonsVisible);
        }

        MenuItem aboutItem = menu.findItem(R.id.never_about_article);
        aboutItem.setVisible(selected == 1);

        MenuItem selectAll = menu.findItem(R.id.never_select_all);
        // Select-all disappears once every headline row is selected.
        selectAll.setVisible(articleList.countHeadlines() > selected);
      } else {
        HeadlinesActivity.log(logTag() + " onPrepareActionMode() stop, do nothing");
        // Returning false leaves the action mode menu unchanged.
        result = false;
      }
    }

    return result;
  }
  
  /**
   * Pull-to-refresh is on only when the setting allows it, no fetch is running, the page is not
   * fullscreen and no action mode hides the action bar; setEnabled is called only when the state
   * actually changes.
   */
  public void updateSwipeRefreshEnabled() {
    if (swipeRefresh != null) {
      HeadlinesActivity activity = (HeadlinesActivity)getActivity();
      if (activity != null) {
        boolean onDemandSyncEnabled = HeadlinesActivity.settings.isReloadPulldown() && !feedFetching && !activity.isFullscreen && !activity.actionBarHidden;
        if (swipeRefresh.isEnabled() != onDemandSyncEnabled) {
          HeadlinesActivity.log(logTag() + " swipeRefreshLayout_enableDisable() enable=" + onDemandSyncEnabled);
          swipeRefresh.setEnabled(onDemandSyncEnabled);
        }
      }
    }
  }
  
  // places the progress bar below the pager offset of the activity
  public void adjustProgressBarPosition() {
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null) {
      int y = (int)activity.getPagerOffset();
      
      HeadlinesActivity.log(logTag() + " adjustProgressbarPosition() y=" + y);
      // The top margin is the pager offset minus 5; the other margins are zero.
      LayoutUtils.setViewMargins(progressBar, 0, y-5, 0, 0);
    }
  }
  
  /**
   * Includes the section number so log lines from different pages can be told apart.
   */
  public String logTag() {
    return "HeadlinesFragment " + sectionNumber;
  }

  @Override // ScrollCallback
  public void onScrollStart() {
    if (swipeRefresh != null && swipeRefresh.isEnabled()) {
      HeadlinesActivity.log(logTag() + " onZoomStart() disable swipeRefreshLayout");
      swipeRefresh.setEnabled(false);
    }
  }
  
  @Override // ScrollCallback
  public void onScrollEnd() {
    if (swipeRefresh != null && !swipeRefresh.isEnabled()) {
      HeadlinesActivity.log(logTag() + " onZoomStop()");
      updateSwipeRefreshEnabled();
    }
  }
  
  @Override // ScrollCallback
  public void onScrollIdle() {
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null) {
      if (!activity.actionBarHidden) {
        HeadlinesActivity.log(logTag() + " onSpecialClick()");
        specialClickDebouncer.restart();
      }
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    HeadlinesActivity.log(logTag() + " onCreateView()");
    return inflater.inflate(R.layout.headlines_fragment, container, false);
  }
  
  @Override // ScrollCallback
  public void onZoomChanged(float newZoom) {
    if (HeadlinesActivity.settings.getTextSize() != newZoom) {
      HeadlinesActivity activity = (HeadlinesActivity)getActivity();
      if (activity != null) {
        HeadlinesActivity.log(logTag() + " onTextSizeChanged(" + newZoom + ")");
        activity.setFontScale(newZoom);
      }
    }
  }

  @Override
  public void setMenuVisibility(boolean visible) {
    super.setMenuVisibility(visible);
    HeadlinesActivity.log(logTag() + " setMenuVisibility(" + visible + ") BEGIN");

    menuVisible = visible;

    if (menuVisible) {
      HeadlinesActivity activity = (HeadlinesActivity)getActivity();
      if (activity != null) {
        if (sectionNumber >= 0) {
          // this page becomes the current one
          activity.currentPosition = sectionNumber;

          // The page that becomes visible is refreshed at once, not debounced.
          directRefresh();
        }
      }
    } else {
      if (null != actionMode) {
        HeadlinesActivity.log(logTag() + " setMenuVisibility(" + visible + ") close CAB after delay");
        // The open action bar is not finished here; the 300 ms closeCabDebouncer is restarted
        // instead.
        closeCabDebouncer.restart();
      }
    }
    HeadlinesActivity.log(logTag() + " setMenuVisibility(" + visible + ") END");
  }

  @Override // lib SwipeRefreshLayout.OnRefreshListener
  public void onRefresh() {
    // Stop "fresh" animation
    swipeRefresh.setRefreshing(false);
    
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null) {
      HeadlinesActivity.log(logTag() + " onRefresh()");
      if (NetworkUtil.isOnline(activity)) activity.reloadFeed();
      else UndoBar.showNoInternet(activity);
    }
  }

  @Override // ScrollCallback
  public void onScrollDirection(boolean topReplacesBottom) {
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null && activity.isFullscreen != topReplacesBottom && activity.currentPosition == sectionNumber && !activity.actionBarHidden) {
      HeadlinesActivity.log(logTag() + " onGotoFullscreen(" + topReplacesBottom + ")");
      activity.setTopMenusVisible(topReplacesBottom, true);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle args = getArguments();
    sectionNumber = args.getInt("section_number", -1);
    
    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null && sectionNumber >= 0) {
      HeadlinesActivity.log(logTag() + " onActivityCreated()");

      // fragments are not created in order, finding corresponding data model item
      if (menuVisible && sectionNumber >= 0) activity.currentPosition = sectionNumber;
      switch (activity.headlineListType) {
        case FEED:
          // The feed is looked up by the page index, so activity.feeds must hold an entry at
          // sectionNumber.
          feed = activity.feeds.get(sectionNumber);
          articleList = new FeedRowLoader(activity, feed.getId());
          break;
        case STAR:
          articleList = new StarredRowLoader(activity);
          break;
        default: // history
          articleList = new HistoryRowLoader(activity);
      }
  
      // pull down content and progress bar
      swipeRefresh = (SwipeRefreshLayout)getView().findViewById(R.id.swipeRefreshLayout);
      swipeRefresh.setRefreshing(false);
      if (activity.headlineListType == ListSource.FEED) {
        // Example: in portrait the spinner moves from 150 to 400, in landscape from 150 to 300.
        int end = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 250 : 150;
        swipeRefresh.setProgressViewOffset(true, 150, 150 + end); // start, end
        swipeRefresh.setOnRefreshListener(this); // enables pull to refresh
      } else {
        // For starred and history lists the reference is dropped, which is why every later use of
        // swipeRefresh checks for null.
        swipeRefresh.setEnabled(false);
        swipeRefresh = null;
      }
      progressBar = (ProgressBar)getView().findViewById(R.id.fragmentProgressBar);

      // setup dedicated zoom aware list view for this page fragment, register as callback listener
      listView = (ZoomListView)getListView();
      listView.attach(fragment, !activity.actionBarHidden && HeadlinesActivity.settings.isPinchZoomEnabled(), HeadlinesActivity.settings.getTextSize());
      listView.setColors(HeadlinesActivity.textStyle.textColor, HeadlinesActivity.textStyle.themeColor);
      listView.setOnItemClickListener(this);
      listView.setOnItemLongClickListener(this);
      // A modal choice mode would take long clicks from onItemLongClick; selection is kept in
      // articleList through toggleSelection.
      listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
      listView.setMultiChoiceModeListener(this);
      
      // configure list adapter binds fragment with activity and rows of articles
      adapter = new HeadlinesAdapter(activity, this);
      listView.setAdapter(adapter);

      // Registration lets neighbouring pages reach this listView when their action mode changes
      // zoom.
      activity.pages.put(sectionNumber, this); // register fragment by its position
    } else {
      HeadlinesActivity.log(logTag() + " onActivityCreated() stop, something went wrong");
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    HeadlinesActivity activity = (HeadlinesActivity)getActivity();
    if (activity != null && sectionNumber >= 0) {
      HeadlinesActivity.log(logTag() + " onResume() BEGIN");
      if (menuVisible && sectionNumber >= 0) activity.currentPosition = sectionNumber;

      boolean fullFeedFetchPending = false;
      if (activity.headlineListType == ListSource.FEED) {
        ReaderDatabase db = ReaderDatabase.openReadable(activity);
        if (db != null) {
          feed = db.findFeedById(feed.getId());
          ReaderDatabase.release(db);
  
          // fetch if the feed was never synced or the latest sync is sufficiently long ago (>25m first time, else >50m)
          final long lastSync = feed.getLastSync().getTime();
          // Example: on the first resume a sync 30 minutes ago exceeds 25 minutes and clears and
          // refetches; on later resumes 30 is below 50 and nothing is fetched. A last sync of 0
          // fetches without clearing.
          final long minDeprecation = firstResume ? (25 * 60000) : (50 * 60000);
          final boolean deprecated = DateLabels.nowMillis() - lastSync > minDeprecation;
          if (lastSync > 0) {
            if (deprecated) {
              db = ReaderDatabase.openWritable(activity);
              // A fetch is planned only when the writable database opened and the articles could
              // be cleared.
              fullFeedFetchPending = db != null;
              if (db != null) {
                // clearing all articles when fetching new stuff from network
                feed = db.clearFeedArticles(feed);
                
                ReaderDatabase.release(db);
              }
            }
          } else {
            fullFeedFetchPending = true;
          }
  
          // Asking the service first avoids starting a second fetch of a source that is already
          // being fetched, and sets the progress state for the refresh below.
          feedFetching = RssParserService.isPending(feed.getSource());
          
          // fetch unless the service is already fetching this feed
          if (fullFeedFetchPending && !feedFetching) {
            HeadlinesActivity.log(logTag() + " onResume() fetch Feed " + feed.getSource());
            fetchFeedFromInternet();
          }
        }
      }
      
      // reload feed contents and refresh the page
      directRefresh();
      // Later resumes use the longer 50 minute limit.
      firstResume = false;
      
      // The debouncers are paused in onPause() and cancelled in onDestroy(), so they are resumed only after the
      // refresh.
      closeCabDebouncer.resume();
      specialClickDebouncer.resume();

      HeadlinesActivity.log(logTag() + " onResume() BEGIN");
    } else {
      HeadlinesActivity.log(logTag() + " onResume() stop, do nothing");
    }
  }
  
  @Override
  public void onPause() {
    closeCabDebouncer.pause();
    specialClickDebouncer.pause();
    
    super.onPause();
  }

  @Override
  public void onDestroy() {
    closeCabDebouncer.cancel();
    specialClickDebouncer.cancel();
    
    super.onDestroy();
  }
}
