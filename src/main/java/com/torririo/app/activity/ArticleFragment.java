package com.torririo.app.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.media.MediaIdCodec;
import com.torririo.app.media.PlaybackState;
import com.torririo.app.model.Article;
import com.torririo.app.model.Topic;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.service.TtsService;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.ArticleText;
import com.torririo.app.util.Navigator;
import com.torririo.app.util.NetworkUtil;
import com.torririo.app.util.UndoBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one article in the list navigation and takes zoom and scroll callbacks from its
 * ZoomListView. It registers itself in activity.articleFragments, keyed by its link, so summary
 * broadcasts can find it.
 */
public class ArticleFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener, ScrollCallbacks
{
	SwipeRefreshLayout swipeRefreshLayout;
	ProgressBar progressBar;
	ZoomListView zoomListView;
	ArticleListAdapter adapter;

	@SuppressWarnings("RedundantFieldInitialization")
	public List<ArticleRow> cachedItems = new ArrayList<>();

	// position of this fragment in the list navigation
	int sectionNumber = -1;
	SourceConfig newspaper = new SourceConfig();
	Article article = new Article();
	Topic fallbackArticle = new Topic();
	String infoTitle = "";

	private boolean visible = false;
	boolean refreshing = false;

	ViewGroup readerBar;

	boolean friendlyReaderShown = false;
	List shownSentences = new ArrayList<>();
	boolean summaryPending = false;

	// returns the article title or "" if none is known
	public String getArticleTitle()
	{
		if (article.isKept()) {
			return article.getDisplayTitle();
		}
		else if (fallbackArticle.isValid()) {
			return fallbackArticle.getTitle();
		}
		else if (infoTitle != null) {
			return infoTitle;
		}

		return "";
	}

	public void showFriendlyReaderPercent() {
		if (article.hasHighlights()) {
			// Rounds a percentage of the highlight count. For example, 30% of 17 is 5.1, giving 5
			// sentences. 10% of 4 is 0.4, which rounds to 0, so the max below keeps at least one
			// sentence.
			int sentences = Math.round(0.01f * ArticleActivity.settings.getFriendlyReaderInitialPercent() * article.getHighlights().length);
			showFriendlyReader(Math.max(1, sentences));
		}
	}

	// stop the friendly reader, and show the full text
	public void stopFriendlyReader() {
		// Repeated stops do nothing, so the menu and scroll position are not reset twice.
		if (!friendlyReaderShown) return;
		friendlyReaderShown = false;
		shownSentences.clear();
		summaryPending = false;
		adapter.notifyDataSetChanged();

		// When getActivity() yields null, only the fragment state is reset.
		ArticleActivity activity = (ArticleActivity) getActivity();
		if (activity != null) {
			activity.invalidateOptionsMenu();
			activity.setTopMenuVisible(false, true);
		}
		// The friendly reader kept swipe refresh off, so re-check it now that the reader is
		// hidden.
		updateSwipeRefreshEnabled();
		zoomListView.scrollToOffset(0, 0); // scroll back to the top
	}


	// called when a fragment becomes visible, and when friendly reader is hidden
	public void updateSwipeRefreshEnabled()
	{
		if (swipeRefreshLayout != null)
		{
			ArticleActivity activity = (ArticleActivity) getActivity();
			if (activity != null)
			{
				// Every condition must hold. Any one of an active reload, fullscreen, playback not
				// stopped or a visible friendly reader keeps swipe refresh off.
				boolean enable = ArticleActivity.settings.isReloadPulldown()
						&& !refreshing && !activity.fullscreen
						&& ArticleActivity.getMediaState() == PlaybackState.STATE_STOPPED
						&& !friendlyReaderShown;
				// Change it only on a real transition, so the log lists actual switches.
				if (swipeRefreshLayout.isEnabled() != enable)
				{
					ArticleActivity.log(getLogTag() + " swipeRefreshLayout_enableDisable() enable=" + enable);
					swipeRefreshLayout.setEnabled(enable);
				}
			}
		}
	}


	public String getLogTag() { return "ArticleFragment " + sectionNumber; }


	// called when zooming starts
	@Override
	public void onScrollStart() // disable SwipeRefreshLayout while zooming
	{
		// Zoom gestures would otherwise also trigger a pull to refresh.
		if (swipeRefreshLayout != null && swipeRefreshLayout.isEnabled())
		{
			ArticleActivity.log(getLogTag() + " onZoomStart() disable swipeRefreshLayout");
			swipeRefreshLayout.setEnabled(false);
		}
	}

	// called when zooming stops
	@Override
	public void onScrollEnd()
	{
		// Re-evaluate rather than enable directly, so it stays off if another condition still
		// requires it.
		if (swipeRefreshLayout != null && !swipeRefreshLayout.isEnabled()) // enable SwipeRefreshLayout again
		{
			ArticleActivity.log(getLogTag() + " onZoomStop()");
			updateSwipeRefreshEnabled();
		}
	}

	// leave fullscreen
	@Override
	public void onScrollIdle()
	{
		onScrollDirection(false);
	}

	// called when the list asks to enter or leave fullscreen
	@Override
	public void onScrollDirection(boolean gotoFullscreen)
	{
		// Also skipped when the activity is already in the requested state.
		ArticleActivity activity = (ArticleActivity) getActivity();
		// only the current fragment changes the fullscreen state
		if (activity != null && activity.fullscreen != gotoFullscreen && activity.currentIndex == sectionNumber)
		{
			ArticleActivity.log(getLogTag() + " onGotoFullscreen(" + gotoFullscreen + ")");
			activity.setTopMenuVisible(gotoFullscreen, true);
		}
	}


	// inflate the fragment's layout
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		ArticleActivity.log(getLogTag() + " onCreateView()");
		return inflater.inflate(R.layout.article_fragment, container, false);
	}


	@Override
	public void onZoomChanged(float newSize)
	{
		// Equal sizes are ignored, so the activity only reapplies the zoom on a real change.
		if (ArticleActivity.settings.getTextSize() != newSize)
		{
			ArticleActivity activity = (ArticleActivity) getActivity();
			if (activity != null)
			{
				ArticleActivity.log(getLogTag() + " onTextSizeChanged(" + newSize + ")");
				activity.setZoomLevel(newSize);
			}
		}
	}


	public boolean isCurrentSection(ArticleActivity activity) {
		// sectionNumber stays -1 until the arguments are read, so an uninitialised fragment is
		// never current.
		return activity != null && sectionNumber >= 0 && sectionNumber == activity.currentIndex;
	}


	public void showFriendlyReader(int numSentences) {
		ArticleActivity activity = (ArticleActivity) getActivity();
		if (activity != null) {
			if (article.hasHighlights()) {
				// When highlights are still missing, the flag stays set and the summary receiver
				// opens the reader once they arrive.
				summaryPending = false; // if it was pending, we got the highlights, reset the flag
			}
			friendlyReaderShown = true;

			shownSentences = ArticleText.takeSortedIds(article, numSentences);
			setupFriendlyReaderBar();
			adapter.notifyDataSetChanged();
			activity.invalidateOptionsMenu();
			activity.pendingFragmentStop = true;
			// Set directly here. updateSwipeRefreshEnabled would also keep it off while
			// friendlyReaderShown is true.
			swipeRefreshLayout.setEnabled(false);
			zoomListView.scrollToOffset(0, 0);
		}
	}


	@Override
	public void setMenuVisibility(boolean menuvisible)
	{
		super.setMenuVisibility(menuvisible);

		ArticleActivity.log(getLogTag() + " setMenuVisibility(" + menuvisible + ")");
		// onPause() resets this to false, and setMenuVisibility(true) must run again before the fragment counts as
		// current.
		visible = menuvisible;

		// false means no article reload, only a state refresh.
		resumeFragment(false);
	}


	@Override
	public void onRefresh()
	{
		// The spinner stops at once. The reload is tracked by refreshing, which keeps swipe
		// refresh disabled.
		swipeRefreshLayout.setRefreshing(false);

		ArticleActivity activity = (ArticleActivity) getActivity();
		if (activity != null && sectionNumber >= 0)
		{
			ArticleActivity.log(getLogTag() + " onRefresh()");

			if (NetworkUtil.isOnline(activity))
			{
				// Stale cached items are dropped before the reload starts. When offline, nothing
				// is reloaded and only the undo bar is shown.
				cachedItems.clear();
				refreshing = true;
				Navigator.startHtmlParsing((Context) activity, article.getSource());
				activity.reloadArticle(sectionNumber); // reload the article
			}
			else
			{
				UndoBar.showNoInternet(activity);
			}
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		ArticleActivity activity = (ArticleActivity) getActivity();
		if (activity == null)
		{
			ArticleActivity.log(getLogTag() + " onActivityCreated() stop, cannot get Activity");
			return;
		}
		ArticleActivity.log(getLogTag() + " onActivityCreated()");


		// 1. read incoming arguments for this object
		Bundle args = getArguments();
		// A missing section number stays -1, which makes resumeFragment and onRefresh() return early.
		sectionNumber = args.getInt("arg_section_number", -1);
		String articleUri = args.getString("arg_article_uri");
		ArticleLink articleLink = new ArticleLink(articleUri);
		int articleFeedId = args.getInt("arg_feed_id", -1);
		infoTitle = args.getString("arg_info_title");

		newspaper = Global.getSourceInfoByLink(articleLink);

		// 2. find the Article or FeedArticle from the database
		ReaderDatabase db = ReaderDatabase.openReadable(activity);
		// If the database cannot be opened, article and fallbackArticle keep their empty defaults,
		// so getArticleTitle falls back to infoTitle.
		if (db != null)
		{
			article = db.findArticleByUri(articleLink);
			// Without a feed id (-1) the lookup uses the link alone; otherwise it uses both feed
			// id and link.
			if (articleFeedId < 0) fallbackArticle = db.findFeedArticleByUri(articleLink);
			else fallbackArticle = db.findFeedArticle(articleFeedId, articleLink);
			ReaderDatabase.release(db);
		}



		// 3. find all important views
		swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
		// Gives the end value 410 in portrait and 310 otherwise, with a start of 160.
		int offset = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 250 : 150;
		swipeRefreshLayout.setProgressViewOffset(true, 160, 160 + offset);
		swipeRefreshLayout.setOnRefreshListener(this);

		progressBar = (ProgressBar) getView().findViewById(R.id.fragmentProgressBar);
		zoomListView = (ZoomListView) getListView();
		zoomListView.attach(this, ArticleActivity.settings.isPinchZoomEnabled(), ArticleActivity.settings.getTextSize());
		zoomListView.setColors(ArticleActivity.themeColors.themeColor, ArticleActivity.themeColors.themeColor);

		// 4. setup content views for the first time
		adapter = new ArticleListAdapter(activity, this);
		zoomListView.setAdapter(adapter);

		readerBar = (ViewGroup) getView().findViewById(R.id.friendlyReaderBar);

		// important, register fragment so that the activity broadcast receiver knows what to notify
		activity.articleFragments.put(articleLink, this);

		// If this instance still has the flag set, only the bar is rebuilt. Otherwise the state is
		// restored from the keys written in onSaveInstanceState(), defaulting to not shown and 1 sentence.
		if (friendlyReaderShown) setupFriendlyReaderBar();
		else if (savedInstanceState != null) {
			// check if friendly reader was shown when the instance state was saved
			String prefix = activity.getPackageName() + ".";
			boolean wasShown = savedInstanceState.getBoolean(prefix + "friendlyReaderIsShown", false);
			if (wasShown) {
				int senteces = savedInstanceState.getInt(prefix + "friendlyReaderNoOfShownSentences", 1);
				showFriendlyReader(senteces);
			}
		}
	}

	private void setupFriendlyReaderBar() {

		ImageView settingsImage = (ImageView) getView().findViewById(R.id.friendlyReaderSettingsImage);
		SeekBar seekBar = (SeekBar) getView().findViewById(R.id.friendlyReaderSeekBar);
		TextView progressTextView = (TextView) getView().findViewById(R.id.friendlyReaderProgressTextView);
		TextView maxTextView = (TextView) getView().findViewById(R.id.friendlyReaderMaxTextView);
		ImageView stopImage = (ImageView) getView().findViewById(R.id.friendlyReaderStopImage);

		// Progress is the sentence count minus one. For example, with 12 highlights and 4 shown:
		// max 11, progress 3, label "4", max label "(12)". With no highlights the max is clamped
		// at 0.
		seekBar.setMax(Math.max(0, article.getHighlights().length - 1));
		seekBar.setProgress(shownSentences.size() - 1);
		progressTextView.setText("" + shownSentences.size());
		maxTextView.setText("(" + article.getHighlights().length + ")");

		seekBar.setOnSeekBarChangeListener(new ReaderSeekBarListener(this, progressTextView));
		settingsImage.setOnClickListener(new SettingsClickListener(this));
		stopImage.setOnClickListener(new StopClickListener(this));
	}


	// called when the fragment resumes and when its menu visibility changes
	private void resumeFragment(boolean isFragmentResume)
	{
		ArticleActivity activity = (ArticleActivity) getActivity();
		if (activity == null || sectionNumber < 0) return;


		if (visible)
		{
			// onScrollDirection and isCurrentSection depend on currentIndex matching the visible
			// fragment.
			activity.currentIndex = sectionNumber;
		}

		if (visible)
		{
			// The media id combines the list type, the feed source id and this section number.
			String mediaId = MediaIdCodec.encodeMediaId(activity.headlineListType, activity.feedSource.getId(), sectionNumber);
			activity.ttsPlayer.setCurrentArticle(mediaId); // make this article the current media item
		}

		if (swipeRefreshLayout != null)
		{
			updateSwipeRefreshEnabled();
			swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ArticleActivity.themeColors.backgroundColor);
			swipeRefreshLayout.setColorSchemeColors(ArticleActivity.themeColors.themeColor);
		}

		// The bar's visibility follows friendlyReaderShown on every call.
		readerBar.setVisibility(friendlyReaderShown ? View.VISIBLE : View.GONE);

		// A hidden fragment only refreshes its list; the menu, fullscreen and TTS are left alone.
		if (!visible && !isFragmentResume)
		{
			ArticleActivity.log(getLogTag() + " fragmentResume(" + isFragmentResume + ") return now, not visible");
			adapter.notifyDataSetChanged();
			return;
		}

		// 1. update fragment ListView content
		if (visible && !isFragmentResume)
		{
			ArticleActivity.log(getLogTag() + " fragmentResume(" + isFragmentResume + ") reset ZoomListView");
			zoomListView.attach(this, ArticleActivity.settings.isPinchZoomEnabled(), ArticleActivity.settings.getTextSize()); // reset it, maybe the settings are changed
			zoomListView.setColors(ArticleActivity.themeColors.themeColor, ArticleActivity.themeColors.themeColor);
			adapter.notifyDataSetChanged();
		}

		if (isFragmentResume)
		{
			ArticleActivity.log(getLogTag() + " fragmentResume(" + isFragmentResume + ") reloadArticle_updateUi");
			// Only a full resume reloads the article.
			activity.reloadArticle(sectionNumber);
		}



		// 2. update ArticleActivity based on this fragment

		activity.invalidateOptionsMenu(); // call onPrepareOptionsMenu when needed

		if (visible && activity.fullscreen)
		{
			activity.setTopMenuVisible(true, false);
		}

		// 3. execute tasks based on current TTS state

		if (!visible)
		{
			ArticleActivity.log(getLogTag() + " fragmentResume(" + isFragmentResume + ") not visible, we're finished");
			return;
		}

		PlaybackState state = ArticleActivity.getMediaState();

		// While initializing or playing a different article, playback switches to this one; the
		// same source is left playing.
		if (state == PlaybackState.STATE_INITIALIZING || state == PlaybackState.STATE_PLAYING)
		{
			if (TtsService.getCurrentArticle().equals(article.getSource())) // plays same article?
			{
				ArticleActivity.log(getLogTag() + " fragmentResume(" + isFragmentResume + ") do nothing, already playing this article");
			}
			else
			{
				ArticleActivity.log(getLogTag() + " fragmentResume(" + isFragmentResume + ") execute TTS play");
				activity.playArticleAt(sectionNumber);
			}
		}
		else if (state == PlaybackState.STATE_PAUSED)
		{
			// Paused playback of another article is stopped rather than left paused.
			if (!TtsService.getCurrentArticle().equals(article.getSource())) activity.stopPlayback(); // stop playback
		}

	}



	@Override
	public void onResume()
	{
		super.onResume();

		ArticleActivity.log(getLogTag() + " onResume()");

		resumeFragment(true);
	}


	@Override
	public void onPause()
	{
		ArticleActivity.log(getLogTag() + " onPause()");
		// Cleared before the superclass call, so a later resume does not claim the current index
		// until setMenuVisibility(true) runs.
		visible = false;
		super.onPause();
	}




	@Override
	public void onDestroy() {
		ArticleActivity.log(getLogTag() + " onDestroy()");
		super.onDestroy();
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only while the reader is shown. The package-name prefix and key names must match
		// those read in onActivityCreated().
		if (friendlyReaderShown) {
			ArticleActivity activity = (ArticleActivity) getActivity();
			if (activity != null) {
				String prefix = activity.getPackageName() + ".";
				outState.putBoolean(prefix + "friendlyReaderIsShown", friendlyReaderShown);
				outState.putInt(prefix + "friendlyReaderNoOfShownSentences", shownSentences.size());
			}
		}
	}
}
