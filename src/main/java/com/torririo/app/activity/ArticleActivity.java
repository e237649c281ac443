/*
 * Hosts a pager of article sections, one ArticleEntry per page in articleItems and one
 * ArticleFragment per created page in articleFragments, keyed by the article link. reloadArticle
 * fills each fragment's row list from ReaderDatabase, choosing between downloaded text, a pending
 * parse and error rows. onCreate rebuilds the list, list type, feed and start page from the saved
 * bundle or launch extras, which onSaveInstanceState writes under the same package-prefixed keys.
 * Speech playback runs through MediaHelper and TtsService, and onPlaybackStateChanged and onResume
 * keep the shown page, progress bar and menus in step with it. Settings, themeColors and
 * readTiming are static and are rebuilt in onCreate and in each onResume.
 */
package com.torririo.app.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.activity2.PagerTitleStrip;
import com.torririo.app.activity2.ViewPager2;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.dlg.ActiveDialog;
import com.torririo.app.dlg.ArticleInfoDialog;
import com.torririo.app.dlg.AboutLinkDialog;
import com.torririo.app.dlg.TextSizeDialog;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.media.MediaHelper;
import com.torririo.app.media.MediaIdCodec;
import com.torririo.app.media.PlaybackState;
import com.torririo.app.media.PlaybackStateConverter;
import com.torririo.app.media.PlaybackStateListener;
import com.torririo.app.model.Article;
import com.torririo.app.model.Feed;
import com.torririo.app.model.Job;
import com.torririo.app.model.Segment;
import com.torririo.app.model.Size;
import com.torririo.app.model.Topic;
import com.torririo.app.region.LocaleUtils;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.service.FriendlyReaderCommunicator;
import com.torririo.app.service.HtmlParserService;
import com.torririo.app.service.TtsService;
import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.ColorModePreference;
import com.torririo.app.settings.FontFamily;
import com.torririo.app.settings.ReadTiming;
import com.torririo.app.settings.Settings;
import com.torririo.app.settings.SpokenArticleStore;
import com.torririo.app.settings.TextSizeMode;
import com.torririo.app.settings.TtsState;
import com.torririo.app.settings.TtsStateStore;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.ArticleText;
import com.torririo.app.util.AudioState;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.DayRelation;
import com.torririo.app.util.DelayedAction;
import com.torririo.app.util.HtmlText;
import com.torririo.app.util.KillReceiver;
import com.torririo.app.util.KillScope;
import com.torririo.app.util.LogoCache;
import com.torririo.app.util.Navigator;
import com.torririo.app.util.NetworkUtil;
import com.torririo.app.util.TextMode;
import com.torririo.app.util.UndoBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives row taps and link long presses through LinkTapListener, registered on
 * TappableLinkMovement between onResume and onPause, and speech playback changes through
 * PlaybackStateListener.
 */
public class ArticleActivity extends android.support.v7.app.AppCompatActivity implements LinkTapListener, PlaybackStateListener {
    /**
     * Null when history is disabled; otherwise decides which bound row starts ArticleSaveThread in
     * startAutoAction. Recomputed in onCreate and onResume, so a settings change takes effect on
     * return to this screen.
     */
    private static ReadTiming readTiming;
    private View topTitles;
    View pagerTitleStrip;
    private ProgressBar ttsProgressBar;
    private KillReceiver killReceiver;
    /**
     * Static so that static helpers and other classes reached from here can read it; replaced with
     * a fresh Settings in onCreate and every onResume, and ArticleColors is rebuilt from it each
     * time.
     */
    static Settings settings;
    static ArticleColors themeColors;
    /**
     * Link the context menu is about. onLinkLongPress sets it to null for a row menu; the link
     * items in onContextItemSelected read its uri, extra and action, so they depend on it being
     * set before the link menu opens.
     */
    ArticleUrlSpan contextLink;
    private MediaBarController mediaBarController;
    ViewPager2 pager;
    private View pagerTitleStripBackground;
    View disappearingTopMenus;
    ActiveDialog currentDialog;
    LogoCache logoCache;
    MediaHelper ttsPlayer;
    /**
     * Explicit reference to this activity, used where the code passes the activity to Navigator
     * and UndoBar from the playback callback.
     */
    ArticleActivity activity = this;
    /**
     * True until the end of the first onResume. onCreate already starts TtsDbThread and reconnects
     * the player, so onResume skips both on its first run.
     */
    private boolean firstResume = true;
    /**
     * When set, the next change to the stopped state opens the TTS settings screen and sets
     * resumeAfterStop.
     */
    boolean pendingTtsSettings = false;
    /**
     * Set after the TTS settings screen is opened on a stop; the next onResume that is not the
     * first clears it and calls connectAndPlay instead of a plain connect.
     */
    boolean resumeAfterStop = false;
    /**
     * Last playback state seen. onPlaybackStateChanged compares against it to detect a transition,
     * onPause refreshes it, and onSaveInstanceState saves it only when it is not stopped.
     */
    private PlaybackState mediaState = PlaybackState.STATE_STOPPED;
    /**
     * Starts at the epoch so the more-than-4000 ms check in onPrepareOptionsMenu passes before
     * anything has been played.
     */
    Date lastPlayTime = new Date(0);
    /**
     * Row index of the long-pressed row for the context menu; -1 means no row, and
     * onCreateContextMenu then builds the link menu from contextLink instead.
     */
    int contextPosition = -1;
    /**
     * Pager order: an ArticleEntry's index here is its pager position, and currentIndex, request
     * codes and media ids all use that index.
     */
    List<ArticleEntry> articleItems = new ArrayList();
    /**
     * Holds only fragments that have been created, so every loop over articleItems checks
     * containsKey before using a fragment.
     */
    Map<ArticleLink, ArticleFragment> articleFragments = new HashMap();
    /**
     * -1 until a section is selected; currentArticleUri, currentFragment and the helpers built on
     * them return empty values or null in that case.
     */
    int currentIndex = -1;
    /**
     * Written by setTopMenuVisible with its visible argument; getTopOffset uses it to pick the
     * smaller offset when the top menus are hidden. Saved and restored through the bundle.
     */
    boolean fullscreen = false;
    /**
     * Set while the hide animations run; setTopMenuVisible starts no new animated change while
     * either this flag or titleAnimating is set.
     */
    boolean topMenuAnimating = false;
    boolean titleAnimating = false;
    /**
     * Marks that fragments may still show FriendlyReader output that must be stopped once
     * inside-app summarizing is no longer enabled; consumed by stopPendingFragments.
     */
    boolean pendingFragmentStop = false;
    ListSource headlineListType = ListSource.NONE;
    private SourceConfig newspaper = new SourceConfig();
    Feed feedSource = new Feed();
    private PrefChangeListener preferenceListener = new PrefChangeListener(this);
    private ArticleReloadReceiver articleReloadReceiver = new ArticleReloadReceiver(this);
    private ArticleSummarizedReceiver articleSummarizedReceiver = new ArticleSummarizedReceiver(this);
    /**
     * Runs ArticleDateResetListener 4000 ms after being restarted, the same span for which
     * onPrepareOptionsMenu keeps the play item dimmed after a play. Paused in onPause, resumed in
     * onResume, cancelled in onDestroy.
     */
    private DelayedAction dateResetAction = new DelayedAction(4000L, new ArticleDateResetListener(this));

    /**
     * Does nothing unless pendingFragmentStop is set. Otherwise stops FriendlyReader on every
     * created fragment and clears the flag, so repeated calls from onResume and onActivityResult
     * stop fragments once until the flag is set again.
     */
    final void stopPendingFragments() {
        if (this.pendingFragmentStop) {
            Iterator it = this.articleItems.iterator();
            while (it.hasNext()) {
                ArticleEntry entry = (ArticleEntry) it.next();
                if (this.articleFragments.containsKey(entry.uri)) {
                    ArticleFragment fragment = this.articleFragments.get(entry.uri);
                    fragment.stopFriendlyReader();
                }
            }
            this.pendingFragmentStop = false;
        }
    }

    /**
     * Parses the HTML and swaps each URLSpan for an ArticleUrlSpan over the same range, URL and
     * covered text, so link taps reach this activity. For "<a href='x'>more</a>" the new span
     * covers "more" with URL x and text "more". The spans are collected before the loop, so
     * removing and adding spans inside it does not disturb the iteration.
     */
    void setLinkedText(TextView view, String html) {
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] spans = (URLSpan[]) builder.getSpans(0, builder.length(), URLSpan.class);
        URLSpan[] spanArray = spans;
        int spanCount = spanArray.length;
        for (int spanIndex = 0; spanIndex < spanCount; spanIndex++) {
            URLSpan span = spanArray[spanIndex];
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            String text = builder.subSequence(start, end).toString();
            // The old span is removed before the new one is set, leaving exactly one link span on
            // each range.
            builder.removeSpan(span);
            builder.setSpan(new ArticleUrlSpan(this, this, view, span.getURL(), text), start, end, 0);
        }
        view.setText(builder);
    }

    /**
     * Tags the view with its row position so TappableLinkMovement can report which row a tap or
     * long press hit. Auto actions are started only for the section the user is on, not for
     * neighbouring pages the adapter binds in advance.
     */
    void setLinkedTextForFragment(TextView textView, String html, ArticleFragment fragment, int position) {
        setLinkedText(textView, html);
        textView.setTag(Integer.valueOf(position));
        textView.setMovementMethod(TappableLinkMovement.getInstance());
        if (fragment.isCurrentSection(this)) {
            startAutoAction(fragment, position);
        }
    }

    /**
     * Starts ArticleSaveThread when the row being bound matches readTiming. WHEN_ARTICLE_OPENED
     * matches the first ARTICLE_TEXT row and WHEN_COMPLETE_ARTICLE_READ matches the last. For rows
     * [FIRST_EMPTY_ROW, INFO_TEXT, NEWSPAPER_NAME, ARTICLE_TEXT, ARTICLE_TEXT, INFO_TEXT] these
     * are positions 3 and 4. With no ARTICLE_TEXT row, or a null readTiming, nothing starts. The
     * thread starts again each time that row is bound.
     */
    private void startAutoAction(ArticleFragment fragment, int position) {
        boolean startAction = false;
        if (readTiming != null) {
            switch (readTiming) {
                case WHEN_ARTICLE_OPENED:
                    // Scans from the top and stops at the first text row; the result is true only
                    // if the row being bound is that first row.
                    for (int i = 0; i < fragment.cachedItems.size(); i++) {
                        if (((ArticleRow) fragment.cachedItems.get(i)).type == RowType.ARTICLE_TEXT) {
                            startAction = position == i;
                            break;
                        }
                    }
                    break;
                case WHEN_COMPLETE_ARTICLE_READ:
                    // Scans from the bottom and stops at the last text row, so the save starts
                    // only when the final paragraph is bound.
                    for (int i = fragment.cachedItems.size() - 1; i >= 0; i--) {
                        if (((ArticleRow) fragment.cachedItems.get(i)).type == RowType.ARTICLE_TEXT) {
                            startAction = position == i;
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
            if (startAction) {
                new ArticleSaveThread(this, this, fragment.article.getSource()).start();
            }
        }
    }

    /**
     * Looks up the speech job for this list type, feed and link and plays it only when the job is
     * ready. Unlike connectAndPlay it does not store sentence counts and does not connect the
     * player first. The database is released whether or not anything plays.
     */
    private void playArticle(ArticleLink uri) {
        logMedia("cmd_play() articleUri=" + uri);
        ReaderDatabase db = ReaderDatabase.openReadable(this);
        if (db != null) {
            Job job = db.findTtsArticle(this.headlineListType, this.feedSource.getId(), uri);
            if (job.isReady()) {
                String encodeMediaItem = MediaIdCodec.encodeMediaItem(job);
                logMedia("cmd_play() execute playMediaId(" + encodeMediaItem + ")");
                MediaHelper mediaHelper = this.ttsPlayer;
                mediaHelper.playMediaId(encodeMediaItem);
            }
            ReaderDatabase.release(db);
        }
    }

    /**
     * A true visible hides the top menus and records fullscreen as true; false shows them. The
     * loop updates the current page and up to two pages on each side. An index outside the list or
     * a page whose fragment does not exist throws, and the empty catch skips it; for currentIndex
     * 0 the loop starts at -2, and those first two steps are skipped this way.
     */
    void setTopMenuVisible(boolean visible, boolean animate) {
        this.fullscreen = visible;
        for (int i = this.currentIndex - 2; i <= this.currentIndex + 2; i++) {
            try {
                ArticleEntry entry = this.articleItems.get(i);
                ArticleFragment fragment = this.articleFragments.get(entry.uri);
                fragment.updateSwipeRefreshEnabled();
                // Only the progress bar is repositioned by updateFragmentPadding, so a hidden bar
                // needs no new margin.
                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                    updateFragmentPadding(fragment);
                }
            } catch (Exception e) {
            }
        }
        if (animate) {
            // The animated change is skipped when the menus already have the target visibility or
            // when either hide animation is still running.
            int visibility = visible ? View.GONE : View.VISIBLE;
            if (this.disappearingTopMenus.getVisibility() != visibility && !this.titleAnimating && !this.topMenuAnimating) {
                if (visible) {
                    // A strip tagged isGone in onCreate, when the list type is NONE, is never
                    // animated or made visible here.
                    Boolean stripGone = (Boolean) this.pagerTitleStrip.getTag(R.id.isGone);
                    if (stripGone == null || !stripGone.booleanValue()) {
                        this.titleAnimating = true;
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.topmenu_disappear);
                        anim.setAnimationListener(pagerTitleHideListener());
                        this.pagerTitleStrip.startAnimation(anim);
                    }
                    // The menu animation starts even when the strip was skipped, and returning
                    // here keeps the non-animated branch below from setting visibility at once.
                    this.topMenuAnimating = true;
                    Animation menuAnim = AnimationUtils.loadAnimation(this, R.anim.topmenu_disappear);
                    menuAnim.setAnimationListener(topMenuHideListener());
                    this.disappearingTopMenus.startAnimation(menuAnim);
                    return;
                }
                Boolean stripGone = (Boolean) this.pagerTitleStrip.getTag(R.id.isGone);
                if (stripGone == null || !stripGone.booleanValue()) {
                    // The strip gets its light background back before the appear animation,
                    // because hiding leaves it dark in the non-animated path.
                    this.pagerTitleStrip.setVisibility(View.GONE);
                    this.pagerTitleStrip.setBackgroundResource(R.color.titleBackgroundLight);
                    this.pagerTitleStrip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topmenu_appear));
                    this.pagerTitleStrip.setVisibility(View.VISIBLE);
                }
                this.disappearingTopMenus.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topmenu_appear));
                this.disappearingTopMenus.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // Without animation the change is applied at once: hidden menus get a dark strip
        // background, shown menus a light one.
        Boolean stripGone = (Boolean) this.pagerTitleStrip.getTag(R.id.isGone);
        if (stripGone == null || !stripGone.booleanValue()) {
            this.pagerTitleStrip.setBackgroundResource(visible ? R.color.titleBackgroundDark : R.color.titleBackgroundLight);
            this.pagerTitleStrip.setVisibility(View.VISIBLE);
        }
        this.disappearingTopMenus.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Derives a highlight color for a pressed row from the theme background. Luminance uses the
     * 0.299/0.587/0.114 red, green and blue weights; percentDark is one minus luminance over 255.
     * Light backgrounds have their HSV value scaled by 0.8, dark ones have their distance from
     * full brightness scaled by 0.8. White (value 1.0) becomes 0.8; black (value 0) becomes 0.2.
     * onContextMenuClosed restores the plain background.
     */
    static void tintBackground(View view) {
        float[] hsv = new float[3];
        Color.colorToHSV(themeColors.backgroundColor, hsv);
        double percentDark = 1.0 - (0.299 * Color.red(themeColors.backgroundColor) + 0.587 * Color.green(themeColors.backgroundColor) + 0.114 * Color.blue(themeColors.backgroundColor)) / 255.0;
        if (percentDark < 0.5) {
            hsv[2] = hsv[2] * 0.8f;
        } else {
            hsv[2] = 1.0f - ((1.0f - hsv[2]) * 0.8f);
        }
        view.setBackgroundColor(Color.HSVToColor(hsv));
    }

    static void log(String text) {
        AppLog.logUi("ArticleActivity " + text);
    }

    /**
     * A position outside articleItems throws inside the try and is swallowed, so nothing plays.
     */
    void playArticleAt(int position) {
        try {
            ArticleEntry entry = this.articleItems.get(position);
            playArticle(entry.uri);
        } catch (Exception e) {
        }
    }

    private static void logMedia(String text) {
        AppLog.logMedia("ArticleActivity MEDIA " + text);
    }

    /**
     * Rebuilds one section's rows from the database and then sets the progress bar, menu and
     * adapter to match. It stops early, leaving the rows as they were, when the position is
     * outside the list, the fragment is not created yet or no database can be opened.
     */
    final void reloadArticle(int position) {
        if (position < 0 || position >= this.articleItems.size()) {
            log("reloadArticle_updateUi(" + position + ") stop, cannot get section");
            return;
        }
        ArticleEntry articleEntry = this.articleItems.get(position);
        if (!this.articleFragments.containsKey(articleEntry.uri)) {
            log("reloadArticle_updateUi(" + position + ") stop, cannot get articleFragment");
            return;
        }
        boolean progressVisible;
        ArticleFragment fragment = this.articleFragments.get(articleEntry.uri);
        ReaderDatabase db = ReaderDatabase.openReadable(this);
        if (db == null) {
            log("reloadArticle_updateUi(" + position + ") stop, cannot acquire database");
            return;
        }
        log("reloadArticle_updateUi(" + position + ")");
        // The fragment's article is replaced on every reload, so star state and downloaded text
        // read later come from this lookup.
        Article article = db.findArticleByUri(articleEntry.uri);
        fragment.article = article;
        // The fallback is looked up once per fragment: first the article within the current feed,
        // then the same link in any feed, and it is kept only when valid.
        if (!fragment.fallbackArticle.isValid()) {
            Topic fallback = new Topic();
            if (this.feedSource.isValid()) {
                fallback = db.findFeedArticle(this.feedSource.getId(), articleEntry.uri);
            }
            if (!fallback.isValid()) {
                fallback = db.findFeedArticleByUri(articleEntry.uri);
            }
            if (fallback.isValid()) {
                fragment.fallbackArticle = fallback;
            }
        }
        log("reloadArticle_updateUi(" + position + ") re-initialize ZoomListView");
        // Re-attaching applies the current pinch-zoom setting and text size, which may have
        // changed since the fragment was created.
        fragment.zoomListView.attach(fragment, settings.isPinchZoomEnabled(), settings.getTextSize());
        fragment.zoomListView.setColors(themeColors.backgroundColor, themeColors.backgroundColor);
        // reloadArticle puts FIRST_EMPTY_ROW at index 0, so content rows start at 1;
        // scrollToSpoken adds 1 to the spoken position for this.
        fragment.cachedItems.clear();
        fragment.cachedItems.add(new ArticleRow(RowType.FIRST_EMPTY_ROW));
        // True while HtmlParserService still has this link pending.
        boolean hasHtml = HtmlParserService.isPending(articleEntry.uri);
        if (article.isDownloaded()) {
            fragment.refreshing = false;
            DayRelation dayRel;
            String downloadText;
            // Downloaded text exists but a new parse is pending: only a title row is shown with
            // the progress bar, using the display title for a kept article and the fragment's
            // title otherwise.
            if (hasHtml) {
                String fallbackText = article.isKept() ? article.getDisplayTitle() : fragment.getArticleTitle();
                fragment.cachedItems.add(new ArticleRow(RowType.INFO_TEXT, fallbackText, Size.MEDIUM));
                progressVisible = true;
            } else {
                Calendar today = Calendar.getInstance();
                Calendar yesterday = Calendar.getInstance();
                // Moves the copy back one day (Calendar field 6, DAY_OF_YEAR) so DateLabels can
                // tell today, yesterday and older downloads apart.
                yesterday.add(6, -1);
                Calendar date = Calendar.getInstance();
                date.setTime(article.getCachedAt());
                dayRel = DateLabels.dayRelation(date, today, yesterday);
                // A download note with a TRY_AGAIN reload link is added only for copies older than
                // today; a copy from yesterday reads "downloaded at" plus the yesterday string.
                if (dayRel != DayRelation.TODAY) {
                    String dateStr = dayRel == DayRelation.YESTERDAY ? getString(R.string.yesterday) : DateLabels.formatShort(this, date, today, yesterday);
                    downloadText = getString(R.string.downloaded_at) + " " + dateStr;
                    String reload = hasHtml ? downloadText : downloadText + ". <a href=\"amnews:TRY_AGAIN\">" + getString(R.string.menustr_reload) + "</a>";
                    fragment.cachedItems.add(new ArticleRow(RowType.INFO_TEXT, DividerType.BOTTOM_DIVIDER, "<i>" + reload + "</i>", Size.SMALL));
                }
                // the first paragraph is shown as the newspaper name, the rest as article text
                RowType type = RowType.NEWSPAPER_NAME;
                Iterator paragraphs = ArticleText.getParagraphs(article, TextMode.ALL_TEXT).iterator();
                while (paragraphs.hasNext()) {
                    Segment segment = (Segment) paragraphs.next();
                    fragment.cachedItems.add(new ArticleRow(type, segment.text, segment.size));
                    type = RowType.ARTICLE_TEXT;
                }
                String downloadDate = DateLabels.formatLong(this, date, today, yesterday);
                downloadText = "<i>" + getString(R.string.downloaded_at) + " " + downloadDate;
                downloadText = ((downloadText + "<br />") + String.format(getString(R.string.copyright_x), fragment.newspaper.getName())) + "</i>";
                fragment.cachedItems.add(new ArticleRow(RowType.INFO_TEXT, DividerType.TOP_DIVIDER, downloadText, Size.SMALL));
                progressVisible = false;
            }
        } else if (hasHtml) {
            progressVisible = true;
            fragment.cachedItems.add(new ArticleRow(RowType.INFO_TEXT, fragment.getArticleTitle(), Size.MEDIUM));
        } else {
            // Nothing downloaded and nothing pending: the message is built in the language of the
            // source's country when the link maps to a known source.
            String newspaperName = "";
            SourceConfig src = Global.getSourceInfoByLink(articleEntry.uri);
            if (src.isValid()) {
                newspaperName = src.getName();
            }
            String tmpTitle = fragment.getArticleTitle();
            String errorMessage;
            if (src.isValid()) {
                errorMessage = LocaleUtils.getStringForCountry(this, R.string.err_cannot_access_page, src.getCountry());
            } else {
                errorMessage = getString(R.string.err_cannot_access_page);
            }
            // The context block is added only when a newspaper name or title exists. With both, it
            // reads: message<br /><i><small>Name</small><br />Title</i><br />&nbsp;.
            boolean hasContext = (newspaperName.isEmpty() && tmpTitle.isEmpty()) ? false : true;
            if (hasContext) {
                errorMessage = errorMessage + "<br />";
                errorMessage = errorMessage + "<i>";
                if (!newspaperName.isEmpty()) {
                    errorMessage = errorMessage + "<small>" + newspaperName + "</small>";
                    if (!tmpTitle.isEmpty()) {
                        errorMessage = errorMessage + "<br />";
                    }
                }
                if (!tmpTitle.isEmpty()) {
                    errorMessage = errorMessage + tmpTitle;
                }
                errorMessage = errorMessage + "</i>";
                errorMessage = errorMessage + "<br />&nbsp;";
            }
            String tryAgainLink = "<a href=\"amnews:TRY_AGAIN\">" + getString(R.string.err_try_again) + "</a>";
            String browserLink = "<a href=\"amnews:TRY_BROWSER\">" + getString(R.string.err_try_open_in_browser) + "</a>";
            // When online, the first pass starts a parse and marks the fragment refreshing; a
            // later pass that still finds no text and no pending parse shows the error with retry
            // and browser links and clears the flag. So each failure cycle makes one automatic
            // attempt before showing the error.
            if (NetworkUtil.isConnected(this)) {
                ArticleRow row;
                if (fragment.refreshing) {
                    fragment.refreshing = false;
                    row = new ArticleRow(RowType.INFO_TEXT, DividerType.BOTTOM_DIVIDER, errorMessage, Size.MEDIUM);
                    fragment.cachedItems.add(row);
                    row = new ArticleRow(RowType.INFO_TEXT, tryAgainLink, Size.MEDIUM);
                    fragment.cachedItems.add(row);
                    row = new ArticleRow(RowType.INFO_TEXT, DividerType.TOP_DIVIDER, browserLink, Size.MEDIUM);
                    fragment.cachedItems.add(row);
                    progressVisible = false;
                } else {
                    fragment.refreshing = true;
                    Navigator.startHtmlParsing((Context) this, articleEntry.uri);
                    progressVisible = true;
                    row = new ArticleRow(RowType.INFO_TEXT, fragment.getArticleTitle(), Size.MEDIUM);
                    fragment.cachedItems.add(row);
                }
            } else {
                // Offline gets no browser link, only the retry link under the no-internet message.
                String offlineText = getString(R.string.err_no_internet) + "<br /><br />" + errorMessage;
                ArticleRow offlineRow = new ArticleRow(RowType.INFO_TEXT, DividerType.BOTTOM_DIVIDER, offlineText, Size.MEDIUM);
                fragment.cachedItems.add(offlineRow);
                ArticleRow reloadRow = new ArticleRow(RowType.INFO_TEXT, tryAgainLink, Size.MEDIUM);
                fragment.cachedItems.add(reloadRow);
                progressVisible = false;
            }
        }
        log("reloadArticle_updateUi(" + position + ") show ProgressBar: " + progressVisible);
        // Padding is set before the bar is shown so it sits below whichever top bars are present.
        if (progressVisible) {
            updateFragmentPadding(fragment);
            fragment.progressBar.setVisibility(View.VISIBLE);
        } else {
            fragment.progressBar.setVisibility(View.GONE);
        }
        invalidateOptionsMenu();
        log("reloadArticle_updateUi(" + position + ") notify EfficientAdapter");
        fragment.adapter.notifyDataSetChanged();
        // A summary requested earlier whose highlights have now been stored is shown as soon as
        // the rows are rebuilt.
        if (fragment.summaryPending && article.hasHighlights()) {
            fragment.showFriendlyReaderPercent();
        }
        ReaderDatabase.release(db);
    }

    /**
     * Reads the service's state directly, so it is current even when no player callback has
     * arrived yet.
     */
    static PlaybackState getMediaState() {
        return PlaybackStateConverter.fromServiceState(TtsService.getState());
    }

    /**
     * Opens the database writable because, before playback, it stores for each fragment showing
     * FriendlyReader output the number of shown sentences under that article's source. The job is
     * looked up for the current section; with currentIndex -1 the lookup uses an empty link.
     * Nothing connects unless the job is ready.
     */
    private void connectAndPlay() {
        ReaderDatabase db = ReaderDatabase.openWritable(this);
        if (db != null) {
            Job job = db.findTtsArticle(this.headlineListType, this.feedSource.getId(), currentArticleUri());
            if (job.isReady()) {
                Iterator it = this.articleItems.iterator();
                while (it.hasNext()) {
                    ArticleEntry entry = (ArticleEntry) it.next();
                    if (this.articleFragments.containsKey(entry.uri)) {
                        ArticleFragment fragment = this.articleFragments.get(entry.uri);
                        if (fragment.friendlyReaderShown) {
                            db.setTtsSentenceCount(fragment.article.getSource(), fragment.shownSentences.size());
                        }
                    }
                }
                String encodeMediaItem = MediaIdCodec.encodeMediaItem(job);
                logMedia("connectAndPlay() mediaId=" + encodeMediaItem);
                this.ttsPlayer.connectAndPlay(this, encodeMediaItem);
            }
            ReaderDatabase.release(db);
        }
    }

    /**
     * Stops both the player and the service, hides the speech progress bar and clears the
     * SpokenArticleStore that onResume falls back to when choosing which section to show.
     */
    final void stopPlayback() {
        this.ttsPlayer.stop();
        TtsService.executeStop(this);
        this.ttsProgressBar.setVisibility(View.GONE);
        new SpokenArticleStore(this).clear();
    }

    /**
     * Only the lower bound is checked; callers keep currentIndex within articleItems.
     */
    final ArticleLink currentArticleUri() {
        return this.currentIndex < 0 ? new ArticleLink() : this.articleItems.get(this.currentIndex).uri;
    }

    /**
     * Null both when no section is selected and when the selected section's fragment has not been
     * created yet.
     */
    final ArticleFragment currentFragment() {
        if (this.currentIndex < 0) {
            return null;
        }
        ArticleEntry entry = this.articleItems.get(this.currentIndex);
        return this.articleFragments.get(entry.uri);
    }

    private Article currentArticleData() {
        ArticleFragment fragment = currentFragment();
        if (fragment == null) {
            return new Article();
        }
        return fragment.article;
    }

    private String currentArticleText() {
        ArticleFragment fragment = currentFragment();
        if (fragment == null) {
            return "";
        }
        return fragment.getArticleTitle();
    }

    /**
     * The feed's own link wins over the article link, so a feed list resolves to the feed's
     * newspaper; with neither, an empty SourceConfig is returned.
     */
    private SourceConfig currentNewspaper() {
        ArticleLink link = null;
        if (this.feedSource.isValid()) {
            link = this.feedSource.getSource();
        } else if (this.currentIndex >= 0) {
            link = currentArticleUri();
        }
        if (link == null) {
            return new SourceConfig();
        }
        return Global.getSourceInfoByLink(link);
    }

    /**
     * Scrolls the current page to the row being spoken, on API 14 or later and only when TTS
     * scrolling is on. The row is the speak position plus 1 for FIRST_EMPTY_ROW, plus 1 more while
     * FriendlyReader output is shown; speak position 2 with the reader shown gives row 4. A
     * negative speak position means no scroll, and position 0 scrolls to the top.
     */
    private void scrollToSpoken() {
        boolean atBeginning;
        boolean scroll;
        int top;
        if (Build.VERSION.SDK_INT >= 14 && settings.isTtsScroll()) {
            try {
                ArticleFragment fragment = currentFragment();
                int position = TtsService.getSpeakPosition() + 1;
                if (fragment.friendlyReaderShown) {
                    position++;
                }
                if (TtsService.getSpeakPosition() < 0) {
                    atBeginning = false;
                    scroll = false;
                } else {
                    atBeginning = TtsService.getSpeakPosition() == 0;
                    scroll = true;
                }
                ZoomListView listView = fragment.zoomListView;
                // The fully-visible test runs only for rows inside the visible range; rows outside
                // it always scroll.
                if (!atBeginning && position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
                    ArticleRow articleRow = (ArticleRow) fragment.cachedItems.get(position);
                    // The row's full size is compared with the part of it its container shows;
                    // equal sizes mean nothing is cut off.
                    Rect r = new Rect(0, 0, articleRow.textView.getWidth(), articleRow.textView.getHeight());
                    Rect visibleRect = new Rect(r);
                    articleRow.container.getChildVisibleRect(articleRow.textView, visibleRect, null);
                    // the spoken row is already fully visible, no need to scroll
                    if (visibleRect.height() >= r.height() && visibleRect.width() >= r.width()) {
                        scroll = false;
                    }
                }
                if (scroll) {
                    if (atBeginning) {
                        position = 0;
                    }
                    if (position >= 0) {
                        if (atBeginning) {
                            top = 0;
                        } else {
                            // Places the row just below the top bars, offset further by the list's
                            // zoom level.
                            top = (int) (getTopTitlesHeight() + listView.getZoomLevel());
                        }
                        if (top >= 0) {
                            log("scrollToSpoken() scroll to " + position + ", " + top);
                            listView.scrollToOffset(position, top);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the new text size and reconfigures every created page, so pages off screen show the
     * new size when swiped to.
     */
    public void setZoomLevel(float zoomLevel) {
        settings.setTextSize(zoomLevel);
        Iterator it = this.articleItems.iterator();
        while (it.hasNext()) {
            ArticleEntry entry = (ArticleEntry) it.next();
            if (this.articleFragments.containsKey(entry.uri)) {
                ArticleFragment fragment = this.articleFragments.get(entry.uri);
                fragment.zoomListView.configure(settings.isPinchZoomEnabled(), zoomLevel);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTap(int position) {
        log("onRowItemClick(" + position + ") do nothing");
    }

    /**
     * Moves the progress bar down to the current top offset less 5 pixels; a 120-pixel offset
     * gives a 115-pixel top margin.
     */
    public void updateFragmentPadding(ArticleFragment fragment) {
        int top = (int) getTopOffset();
        LayoutUtils.setViewMargins(fragment.progressBar, 0, top - 5, 0, 0);
    }

    /**
     * A change to stopped shows the menus again, once per transition. It also stores the current
     * section as the next media item and, when pendingTtsSettings is set, opens TTS settings so that
     * the next onResume resumes playback. Any other state moves the pager to the article being
     * spoken, if it is in this list.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackState state, String errorMessage) {
        logMedia("onMediaStateChanged() mediaState=" + state + ", errorMessage='" + errorMessage + "'");
        PlaybackState oldState = this.mediaState;
        this.mediaState = state;
        if (state == PlaybackState.STATE_STOPPED) {
            // The menus are shown only on an actual change to stopped, not on repeated stopped
            // reports.
            if (oldState != state) {
                setTopMenuVisible(false, true);
            }
            if (this.currentIndex >= 0) {
                // The media id encodes the list type, feed id and section index, so the player's
                // next item follows the page the user is on.
                String ttsId = MediaIdCodec.encodeMediaId(this.headlineListType, this.feedSource.getId(), this.currentIndex);
                MediaHelper mediaHelper = this.ttsPlayer;
                mediaHelper.setCurrentArticle(ttsId);
            }
            if (this.pendingTtsSettings) {
                this.pendingTtsSettings = false;
                Navigator.openTtsSettings(this.activity);
                this.resumeAfterStop = true;
            }
        } else {
            ArticleLink articleUri = TtsService.getCurrentArticle();
            logMedia("onMediaStateChanged() swipe to section spokenUri=" + articleUri);
            // Moves the pager to the spoken article when it is in this list and not already shown;
            // currentIndex is set before setCurrentItem so helpers called next see the new
            // section.
            if (!articleUri.isEmpty() && !articleUri.equals(currentArticleUri())) {
                int i = 0;
                while (true) {
                    if (i >= this.articleItems.size()) {
                        break;
                    } else if (articleUri.equals(this.articleItems.get(i).uri)) {
                        logMedia("onMediaStateChanged() swipe to section " + i);
                        this.currentIndex = i;
                        this.pager.setCurrentItem(i);
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        ArticleFragment fragment = currentFragment();
        // The speech progress bar shows only while initializing, and not when
        // FriendlyReaderCommunicator is handling the current article.
        this.ttsProgressBar.setVisibility(state != PlaybackState.STATE_INITIALIZING
                || (fragment != null && FriendlyReaderCommunicator.isBeingHandled(fragment.article.getSource())) ? View.GONE : View.VISIBLE);
        invalidateOptionsMenu();
        // Every created page re-evaluates whether pull-to-refresh is allowed, since that depends
        // on the playback state.
        Iterator it = this.articleItems.iterator();
        while (it.hasNext()) {
            ArticleEntry entry = (ArticleEntry) it.next();
            if (this.articleFragments.containsKey(entry.uri)) {
                this.articleFragments.get(entry.uri).updateSwipeRefreshEnabled();
            }
        }
        if (fragment != null) {
            fragment.adapter.notifyDataSetChanged();
            if (state == PlaybackState.STATE_PLAYING) {
                scrollToSpoken();
            }
        }
        // A non-empty message from the player is shown as a toast after the UI has been updated.
        if (!errorMessage.isEmpty()) {
            UndoBar.toast(this.activity, errorMessage);
        }
    }

    /**
     * Opens the row context menu for a long-pressed row of the current page. A missing fragment or
     * row leaves the view null and the menu is not shown. contextLink is cleared and
     * contextPosition set so onCreateContextMenu builds the row menu. The view is registered only
     * around openContextMenu, so outside this call it has no context menu.
     */
    @Override
    public void onLinkLongPress(int position) {
        TextView articleTextView = null;
        try {
            articleTextView = ((ArticleRow) currentFragment().cachedItems.get(position)).textView;
        } catch (Exception e) {
        }
        if (articleTextView == null) {
            log("onRowItemLongClick() position=" + position + " cannot show context menu");
            return;
        }
        log("onRowItemLongClick() position=" + position + " show context menu");
        this.contextLink = null;
        this.contextPosition = position;
        registerForContextMenu(articleTextView);
        openContextMenu(articleTextView);
        unregisterForContextMenu(articleTextView);
    }

    @Override
    public void invalidateOptionsMenu() {
        log("invalidateOptionsMenu()");
        super.invalidateOptionsMenu();
    }

    Animation.AnimationListener pagerTitleHideListener() {
        return new TitleAnimationListener(this);
    }

    Animation.AnimationListener topMenuHideListener() {
        return new ArticleAnimationListener(this);
    }

    /**
     * Height of the top area by layout, not by current visibility: the action bar plus the titles
     * block and pager strip unless onCreate tagged them isGone. With list type NONE and no feed
     * both are tagged, leaving only the action bar height.
     */
    float getTopTitlesHeight() {
        Resources res = getResources();
        float height = res.getDimension(R.dimen.actionbar_height);
        Boolean tmpBool = (Boolean) this.topTitles.getTag(R.id.isGone);
        if (tmpBool == null || !tmpBool.booleanValue()) {
            height += res.getDimension(R.dimen.article_topTitles_height);
        }
        tmpBool = (Boolean) this.pagerTitleStrip.getTag(R.id.isGone);
        if (tmpBool == null || !tmpBool.booleanValue()) {
            return height + res.getDimension(R.dimen.pagerTitleStrip_height);
        }
        return height;
    }

    /**
     * In fullscreen only the pager strip stays on top, so the offset is its height, or 0 when it
     * is tagged gone; otherwise it is the full title height.
     */
    float getTopOffset() {
        float height;
        if (this.fullscreen) {
            Boolean tmpBool = (Boolean) this.pagerTitleStrip.getTag(R.id.isGone);
            height = tmpBool != null && tmpBool.booleanValue() ? 0.0f
                    : getResources().getDimension(R.dimen.pagerTitleStrip_height);
        } else {
            height = getTopTitlesHeight();
        }
        return height;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes carry the section index offset by 193
        int position = requestCode - 193;
        // Request codes outside the list are ignored. The result is used only while FriendlyReader
        // summarizing inside the app is enabled; otherwise any pending fragment output is stopped.
        if (position >= 0 && position < this.articleItems.size()) {
            if (settings.isFriendlyReaderEnabled() && settings.isFriendlyReaderInsideApp()) {
                boolean summarized = false;
                ArticleEntry entry = this.articleItems.get(position);
                if (this.articleFragments.containsKey(entry.uri)) {
                    ArticleFragment fragment = this.articleFragments.get(entry.uri);
                    fragment.summaryPending = false;
                    // Only RESULT_OK (-1) with non-empty sentence and index arrays of equal length
                    // is stored; a malformed result stops the reader on that page.
                    if (resultCode == -1) {
                        String[] sentenceList = data.getStringArrayExtra("sentences");
                        int[] rankList = data.getIntArrayExtra("indices");
                        if (sentenceList == null || rankList == null || sentenceList.length <= 0 || sentenceList.length != rankList.length) {
                            fragment.stopFriendlyReader();
                        } else {
                            // Highlights are saved to the database so reloadArticle can show them
                            // later; without a database the result is dropped and reported as not
                            // summarized.
                            ReaderDatabase db = ReaderDatabase.openWritable(this);
                            if (db != null) {
                                fragment.article.setHighlights(sentenceList, rankList);
                                db.saveArticle(fragment.article);
                                ReaderDatabase.release(db);
                                summarized = true;
                                fragment.showFriendlyReaderPercent();
                            }
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
                // Cancellation, a malformed result, a missing fragment or no database all end here
                // with the cannot-summarize message.
                if (!summarized) {
                    UndoBar.showCannotSummarize(this);
                }
            } else {
                stopPendingFragments();
            }
        }
    }

    /**
     * Back first stops playback, then closes FriendlyReader output on the current page, and leaves
     * the screen only when neither applies.
     */
    @Override
    public void onBackPressed() {
        if (getMediaState() != PlaybackState.STATE_STOPPED) {
            stopPlayback();
            return;
        }
        ArticleFragment shownItem = currentFragment();
        if (shownItem == null || !shownItem.friendlyReaderShown) {
            super.onBackPressed();
        } else {
            shownItem.stopFriendlyReader();
        }
    }

    /**
     * Handles both context menus. The copy items use the current page: never_copy takes the
     * long-pressed row's text without HTML, never_copy_article joins all paragraphs, and the
     * article title becomes the clip label. The link items act on contextLink. Every item is also
     * passed to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        String text;
        ClipboardManager clipboard;
        Article article;
        ClipData clip;
        switch (id) {
            case R.id.never_about_link:
                this.currentDialog = new AboutLinkDialog(this, this.contextLink.extra, this.contextLink.uri);
                this.currentDialog.show();
                break;
            case R.id.never_copy:
            case R.id.never_copy_article:
                ArticleFragment shownItem = currentFragment();
                if (shownItem != null) {
                    String title = shownItem.article.getDisplayTitle();
                    if (id == R.id.never_copy) {
                        text = HtmlText.stripHtml(((ArticleRow) shownItem.cachedItems.get(this.contextPosition)).text);
                        clip = ClipData.newPlainText(title, text);
                    } else {
                        article = shownItem.article;
                        TextMode textMode = TextMode.ALL_TEXT;
                        text = ArticleText.joinParagraphs(article, textMode);
                        clip = ClipData.newPlainText(title, text);
                    }
                    clipboard = (ClipboardManager) getSystemService("clipboard");
                    clipboard.setPrimaryClip(clip);
                    UndoBar.showTextCopied(this);
                    break;
                }
                break;
            case R.id.never_copy_link:
                ClipData linkClip = ClipData.newPlainText(this.contextLink.extra, this.contextLink.uri.toString());
                clipboard = (ClipboardManager) getSystemService("clipboard");
                clipboard.setPrimaryClip(linkClip);
                UndoBar.showLinkCopied(this);
                break;
            // Playback is stopped before an in-app link opens, so speech does not continue over
            // the new article.
            case R.id.never_open:
                if (getMediaState() != PlaybackState.STATE_STOPPED) {
                    stopPlayback();
                }
                Navigator.openArticleLinkText(this, this.contextLink.uri, this.contextLink.extra);
                break;
            case R.id.never_open_in_browser:
                Navigator.openUri(this, this.contextLink.uri);
                break;
            case R.id.never_open_in_mail:
                // A mail link without the mailto: scheme gets it prefixed before opening.
                String link = this.contextLink.uri.toString();
                if (!link.contains("mailto:")) {
                    link = "mailto:" + link;
                }
                Navigator.openUri(this, new ArticleLink(link));
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Restores the row background that onCreateContextMenu tinted. When the menu was for a link,
     * contextPosition may not point to a row and the lookup throws; the empty catch makes that a
     * no-op.
     */
    @Override
    public void onContextMenuClosed(Menu menu) {
        try {
            ArticleFragment fragment = currentFragment();
            ArticleRow articleRow = (ArticleRow) fragment.cachedItems.get(this.contextPosition);
            articleRow.container.setBackgroundColor(themeColors.backgroundColor);
        } catch (Exception e) {
        }
        super.onContextMenuClosed(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_activity);
        this.logoCache = new LogoCache(this);
        settings = new Settings(this);
        themeColors = new ArticleColors(settings);
        readTiming = settings.isHistoryEnabled() ? settings.getWhenIsRead() : null;
        this.pager = (ViewPager2) findViewById(R.id.viewPager2);
        this.pagerTitleStripBackground = findViewById(R.id.pagerTitleStripBackground);
        this.disappearingTopMenus = findViewById(R.id.disappearingTopMenus);
        this.topTitles = findViewById(R.id.topTitles);
        this.pagerTitleStrip = findViewById(R.id.pagerTitleStrip);
        this.ttsProgressBar = (ProgressBar) findViewById(R.id.ttsProgressBar);
        setSupportActionBar((Toolbar) findViewById(R.id.am_actionbar));
        PlaybackState mediaState = PlaybackState.STATE_STOPPED;
        int startIndex = -1;
        ArticleLink contextLink = null;
        String lastTitle = "";
        String headerTitle = "";
        int newspaperId = -1;
        int sourceId = -1;
        String PACKAGE_NAME = getPackageName();
        // State saved by onSaveInstanceState wins; a fresh start reads the launch extras, which
        // use the same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState == null) {
            log("onCreate() no bundle");
        } else {
            this.fullscreen = savedInstanceState.getBoolean(PACKAGE_NAME + ".IsFullscreen", false);
            mediaState = PlaybackStateConverter.fromOrdinal(savedInstanceState.getInt(PACKAGE_NAME + ".MediaState", PlaybackState.STATE_STOPPED.ordinal()));
            String uri = savedInstanceState.getString(PACKAGE_NAME + ".ArticleUri");
            if (uri != null) {
                contextLink = new ArticleLink(uri);
            }
            String tmpLast = savedInstanceState.getString(PACKAGE_NAME + ".ArticleLinkText");
            if (tmpLast != null) {
                lastTitle = tmpLast;
            }
            // The list type is stored as an ordinal; starred and history lists get a header title,
            // a feed list gets none, and any other value leaves the type NONE.
            int listInt = savedInstanceState.getInt(PACKAGE_NAME + ".HeadlineListType", -1);
            if (listInt == ListSource.FEED.ordinal()) {
                this.headlineListType = ListSource.FEED;
            } else if (listInt == ListSource.STAR.ordinal()) {
                this.headlineListType = ListSource.STAR;
                headerTitle = getString(R.string.starred);
            } else if (listInt == ListSource.HISTORY.ordinal()) {
                this.headlineListType = ListSource.HISTORY;
                headerTitle = getString(R.string.history);
            }
            newspaperId = savedInstanceState.getInt(PACKAGE_NAME + ".NewspaperId", -1);
            sourceId = savedInstanceState.getInt(PACKAGE_NAME + ".FeedId", -1);
            // Feed ids of zero or less are treated as no feed.
            if (sourceId <= 0) {
                sourceId = -1;
            }
            List<String> uriList = savedInstanceState.getStringArrayList(PACKAGE_NAME + ".ArticleUriList");
            List<String> titleList = savedInstanceState.getStringArrayList(PACKAGE_NAME + ".ArticleTitleList");
            // The saved lists are used only when both exist, are non-empty and have equal length.
            // The start page is the first entry equal to the saved article link; for links [a, b,
            // c] with b saved it is 1.
            if (uriList != null && titleList != null && uriList.size() > 0 && uriList.size() == titleList.size()) {
                for (int i = 0; i < uriList.size(); i++) {
                    ArticleLink articleLink = new ArticleLink(uriList.get(i));
                    this.articleItems.add(new ArticleEntry(this, i, articleLink, titleList.get(i)));
                    if (startIndex < 0 && contextLink != null && contextLink.equals(articleLink)) {
                        startIndex = i;
                    }
                }
            }
        }
        this.mediaBarController = new MediaBarController(this);
        if (newspaperId >= 0) {
            this.newspaper = Global.getSourceInfoById(newspaperId);
        }
        ReaderDatabase db = ReaderDatabase.openReadable(this);
        if (db != null) {
            if (sourceId > 0) {
                this.feedSource = db.findFeedById(sourceId);
            }
            // With no list, a single entry is built for the saved link, titled from the kept
            // article, else the feed article, else the saved link text.
            if (this.articleItems.isEmpty() && contextLink != null) {
                Article keptArticle = db.findArticleByUri(contextLink);
                if (keptArticle.isKept()) {
                    this.articleItems.add(new ArticleEntry(this, 0, contextLink, keptArticle.getDisplayTitle()));
                } else {
                    Topic articleItem = db.findFeedArticleByUri(contextLink);
                    if (articleItem.isValid()) {
                        this.articleItems.add(new ArticleEntry(this, 0, contextLink, articleItem.getTitle()));
                    } else {
                        this.articleItems.add(new ArticleEntry(this, 0, contextLink, lastTitle));
                    }
                }
            }
            ReaderDatabase.release(db);
        }
        // With no match the pager starts on the first page.
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (settings.isTtsEnabled()) {
            new TtsDbThread(this, this).start();
        }
        this.ttsPlayer = new MediaHelper(this, settings.isTtsEnabled());
        ((PagerTitleStrip) this.pagerTitleStrip).setViewPager(this.pager);
        this.pager.setAdapter(new ArticlePagerAdapter(this, getSupportFragmentManager()));
        this.pager.setCurrentItem(startIndex);
        // With no list type there is nothing to page through by title, so the strip is hidden and
        // tagged isGone; getTopTitlesHeight, getTopOffset and setTopMenuVisible read that tag.
        if (this.headlineListType == ListSource.NONE) {
            this.pagerTitleStripBackground.setVisibility(View.GONE);
            this.pagerTitleStrip.setVisibility(View.GONE);
            this.pagerTitleStrip.setTag(R.id.isGone, new Boolean(true));
        }
        this.killReceiver = new KillReceiver(this, KillScope.ARTICLE);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView topTitle1 = (TextView) findViewById(R.id.topTitle1);
        TextView topTitle2 = (TextView) findViewById(R.id.topTitle2);
        // A feed shows its newspaper and feed names; starred or history lists show their header
        // and, when known, the newspaper; otherwise the titles block is hidden and tagged gone.
        if (this.feedSource.isValid()) {
            topTitle1.setText(currentNewspaper().getName());
            topTitle2.setText(this.feedSource.getName());
        } else if (this.headlineListType == ListSource.NONE || headerTitle.isEmpty()) {
            this.topTitles.setVisibility(View.GONE);
            this.topTitles.setTag(R.id.isGone, new Boolean(true));
        } else {
            topTitle1.setText(headerTitle);
            if (this.newspaper.isValid()) {
                topTitle2.setText(this.newspaper.getName());
            } else {
                topTitle2.setVisibility(View.GONE);
            }
        }
        this.pagerTitleStrip.setOnClickListener(new ArticleClickListener(this));
        // The service's speech support follows the setting, and a saved non-stopped state
        // reconnects the player to the running playback.
        if (settings.isTtsEnabled()) {
            TtsService.enableTts();
            if (mediaState != PlaybackState.STATE_STOPPED) {
                this.ttsPlayer.reconnect(this, mediaState);
            }
        } else {
            TtsService.disableTts();
        }
        new SpokenArticleStore(this).clear();
    }

    /**
     * For a long-pressed row that is not INFO_TEXT, the row is tinted and given copy items headed
     * by its plain text. Otherwise, when a link was pressed, the menu is headed by the link's
     * extra text and always offers About; in-app links add open, browser and copy, browser links
     * add browser and copy, mail links add only the mail item.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater inflater = getMenuInflater();
        if (this.contextPosition >= 0) {
            try {
                ArticleRow articleRow = (ArticleRow) currentFragment().cachedItems.get(this.contextPosition);
                if (articleRow.type != RowType.INFO_TEXT) {
                    tintBackground(articleRow.container);
                    menu.setHeaderTitle(HtmlText.stripHtml(articleRow.text));
                    inflater.inflate(R.menu.never_copy, menu);
                    inflater.inflate(R.menu.never_copy_article, menu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.contextLink != null) {
            menu.setHeaderTitle(this.contextLink.extra);
            inflater.inflate(R.menu.never_about_link, menu);
            if (this.contextLink.action == LinkAction.OPEN_IN_APP) {
                inflater.inflate(R.menu.never_open, menu);
                inflater.inflate(R.menu.never_open_in_browser, menu);
                inflater.inflate(R.menu.never_copy_link, menu);
            } else if (this.contextLink.action == LinkAction.OPEN_IN_BROWSER) {
                inflater.inflate(R.menu.never_open_in_browser, menu);
                inflater.inflate(R.menu.never_copy_link, menu);
            } else if (this.contextLink.action == LinkAction.OPEN_IN_MAIL) {
                inflater.inflate(R.menu.never_open_in_mail, menu);
            }
        }
    }

    /**
     * Each toggled item is inflated together with its dimmed or alternate partner;
     * onPrepareOptionsMenu then shows at most one of each pair.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.always_friendly_reader, menu);
        inflater.inflate(R.menu.always_friendly_reader_dimmed, menu);
        inflater.inflate(R.menu.always_tts, menu);
        inflater.inflate(R.menu.always_tts_dimmed, menu);
        inflater.inflate(R.menu.always_star_add, menu);
        inflater.inflate(R.menu.always_star_delete, menu);
        inflater.inflate(R.menu.always_is_day, menu);
        inflater.inflate(R.menu.always_is_night, menu);
        inflater.inflate(R.menu.always_aa, menu);
        inflater.inflate(R.menu.always_aa_dimmed, menu);
        inflater.inflate(R.menu.ifroom_is_sans, menu);
        inflater.inflate(R.menu.ifroom_is_serif, menu);
        inflater.inflate(R.menu.ifroom_share, menu);
        inflater.inflate(R.menu.never_translate, menu);
        inflater.inflate(R.menu.never_open_in_browser, menu);
        inflater.inflate(R.menu.never_about_article, menu);
        inflater.inflate(R.menu.never_reload, menu);
        inflater.inflate(R.menu.never_settings, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");
        // The kill receiver created in onCreate is unregistered and an open dialog dismissed
        // before the activity goes away.
        this.killReceiver.unregister();
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }
        this.dateResetAction.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        MenuHelper.prepareMenu(menu);
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Dimmed items are consumed at once, without clearing the undo bar or any other action. Other
     * items clear the bar first and act on the current section; most end with
     * invalidateOptionsMenu so onPrepareOptionsMenu shows the new state.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String str;
        Article article;
        ReaderDatabase db;
        int id = item.getItemId();
        if (id == R.id.always_tts_dimmed || id == R.id.always_friendly_reader_dimmed) {
            return true;
        }
        UndoBar.clear(this);
        PlaybackState mediaState = getMediaState();
        // Summarizing is refused during playback. Stored highlights are shown directly when
        // summarizing inside the app. Otherwise the article needs non-small segments and non-empty
        // text; inside the app it is sent with request code currentIndex + 193, which
        // onActivityResult maps back, and outside the app it is shared. A failed launch opens the
        // store; the remaining cases show the cannot-summarize message.
        if (id == R.id.always_friendly_reader) {
            if (settings.isFriendlyReaderEnabled()) {
                if (mediaState != PlaybackState.STATE_STOPPED) {
                    return true;
                }
                if (!FriendlyReaderCommunicator.isFriendlyReaderInstalled(this)) {
                    UndoBar.showFriendlyReaderNotInstalled(this);
                } else {
                    ArticleFragment shownArticleFragment = currentFragment();
                    if (shownArticleFragment != null) {
                        if (settings.isFriendlyReaderInsideApp() && shownArticleFragment.article.hasHighlights()) {
                            shownArticleFragment.showFriendlyReaderPercent();
                            return true;
                        } else if (shownArticleFragment.article.hasNonSmallSegments()) {
                            str = ArticleText.joinParagraphs(shownArticleFragment.article, TextMode.FOR_SUMMARIZING_WITH_FRIENDLY_READER);
                            if (str.length() > 0) {
                                boolean summarizing;
                                if (settings.isFriendlyReaderInsideApp()) {
                                    summarizing = Navigator.summarizeWithFriendlyReader(this, str, this.currentIndex + 193);
                                    if (summarizing) {
                                        // Marking the page pending and disabling pull-to-refresh
                                        // keep the page unchanged until the result arrives.
                                        shownArticleFragment.summaryPending = true;
                                        shownArticleFragment.swipeRefreshLayout.setEnabled(false);
                                        shownArticleFragment.adapter.notifyDataSetChanged();
                                        invalidateOptionsMenu();
                                    }
                                } else {
                                    article = shownArticleFragment.article;
                                    summarizing = Navigator.shareViaFriendlyReader(this, article.getDisplayTitle(), str);
                                }
                                if (!summarizing) {
                                    Navigator.openPlayStore(this);
                                }
                                return true;
                            }
                        }
                    }
                    UndoBar.showCannotSummarize(this);
                }
            }
        } else if (id == R.id.always_tts) {
            // Playback needs FriendlyReader installed and a complete voice for the newspaper's
            // country. It does not start while initializing, during a phone call, while already
            // playing, or without a current page.
            if (!FriendlyReaderCommunicator.isFriendlyReaderInstalled(this)) {
                UndoBar.showFriendlyReaderNeeded(this);
            } else if (settings.getVoice(currentNewspaper().getCountry()).isComplete()) {
                if (mediaState == PlaybackState.STATE_INITIALIZING) {
                    logMedia("onOptionsItemSelected() return directly, TTS is initializing");
                } else if (AudioState.isInCall(this)) {
                    logMedia("onOptionsItemSelected() return directly, no TTS due to phone call");
                } else if (mediaState == PlaybackState.STATE_PLAYING) {
                    logMedia("onOptionsItemSelected() play, return directly, is already playing");
                } else if (currentFragment() == null) {
                    logMedia("onOptionsItemSelected() play, return directly, cannot get shownArticleFragment");
                } else {
                    connectAndPlay();
                    // The play time keeps the play item dimmed for 4000 ms in
                    // onPrepareOptionsMenu, and dateResetAction is restarted with the same delay.
                    this.lastPlayTime = DateLabels.now();
                    invalidateOptionsMenu();
                    this.dateResetAction.restart();
                }
            } else {
                UndoBar.showNoTtsVoice(this, new ArticleSyncListener(this));
            }
        } else if (id == R.id.always_star_add) {
            // The article is read before starring so the undo bar gets its source; the reload then
            // refreshes the star state that the menu reads.
            article = currentArticleData();
            db = ReaderDatabase.openWritable(this);
            if (db != null) {
                db.starArticle(currentArticleUri());
                ReaderDatabase.release(db);
                reloadArticle(this.currentIndex);
                invalidateOptionsMenu();
                UndoBar.showStarCreated(this, article.getSource(), new FeedItemAddListener(this));
            }
        } else if (id == R.id.always_star_delete) {
            db = ReaderDatabase.openWritable(this);
            if (db != null) {
                article = currentArticleData();
                db.unstarArticle(currentArticleUri());
                ReaderDatabase.release(db);
                reloadArticle(this.currentIndex);
                invalidateOptionsMenu();
                UndoBar.showStarDeleted(this, article.getSource(), article.getCollectionId(), new FeedItemInsertListener(this));
            }
        } else if (id == R.id.always_is_day || id == R.id.always_is_night) {
            // Only DAY and NIGHT switch into each other; colors are rebuilt and applied to every
            // created page.
            if (settings.getEffectiveColorMode() == ColorMode.DAY) {
                settings.setColorMode(ColorMode.NIGHT);
            } else if (settings.getEffectiveColorMode() == ColorMode.NIGHT) {
                settings.setColorMode(ColorMode.DAY);
            }
            themeColors = new ArticleColors(settings);
            for (ArticleEntry entry : this.articleItems) {
                if (this.articleFragments.containsKey(entry.uri)) {
                    ArticleFragment fragment = this.articleFragments.get(entry.uri);
                    fragment.zoomListView.setColors(themeColors.backgroundColor, themeColors.backgroundColor);
                    fragment.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(themeColors.textColor);
                    fragment.swipeRefreshLayout.setColorSchemeColors(themeColors.backgroundColor);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
            invalidateOptionsMenu();
        } else if (id == R.id.always_aa) {
            // The slider mode opens a size dialog; activatable pinch zoom is switched on with a
            // timeout and every page is reconfigured to allow pinching.
            if (settings.getTextSizeMode() == TextSizeMode.TEXTSIZE_SLIDER) {
                this.currentDialog = new TextSizeDialog(this, new ZoomChangeListener(this));
                this.currentDialog.show();
            } else if (settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM) {
                settings.setTextSizeZoomActivated(true);
                UndoBar.showZoomLocked(this, !settings.isPinchZoomEnabled());
                Navigator.startZoomTimeout(this);
                for (ArticleEntry entry : this.articleItems) {
                    if (this.articleFragments.containsKey(entry.uri)) {
                        this.articleFragments.get(entry.uri).zoomListView.configure(settings.isPinchZoomEnabled(), settings.getTextSize());
                    }
                }
                invalidateOptionsMenu();
            }
        } else if (id == R.id.always_aa_dimmed) {
            // the dimmed item has no action
        } else {
            // The typeface toggle redraws every created page and returns here.
            if (id == R.id.ifroom_is_sans || id == R.id.ifroom_is_serif) {
                settings.toggleTypeface();
                UndoBar.showTypefaceChanged(this, settings.getTypeface());
                Iterator it = this.articleItems.iterator();
                while (it.hasNext()) {
                    ArticleEntry entry = (ArticleEntry) it.next();
                    if (this.articleFragments.containsKey(entry.uri)) {
                        this.articleFragments.get(entry.uri).adapter.notifyDataSetChanged();
                    }
                }
                invalidateOptionsMenu();
                return true;
            } else if (id == R.id.ifroom_share) {
                // The shared text is the title on one line and the link on the next, or just the
                // link when the title is empty.
                str = getString(R.string.app_name);
                String uriText = currentArticleUri().toString();
                String title = currentArticleText();
                if (title.length() > 0) {
                    uriText = title + "\n" + uriText;
                }
                Navigator.shareText(this, str, uriText);
            } else if (id == R.id.never_translate) {
                // Translation sends the text without small segments to a fixed translate app
                // activity; if that app is missing, its store page opens instead. Text that is not
                // downloaded or is empty shows the cannot-translate message.
                article = currentArticleData();
                if (article != null && article.isDownloaded()) {
                    str = ArticleText.joinParagraphs(article, TextMode.WITHOUT_SMALL);
                    if (!str.isEmpty()) {
                        Intent translate = new Intent();
                        translate.setAction("android.intent.action.SEND");
                        translate.putExtra("android.intent.extra.TEXT", str);
                        translate.putExtra("key_text_input", str);
                        translate.setComponent(new ComponentName("com.google.android.apps.translate", "com.google.android.apps.translate.TranslateActivity"));
                        try {
                            startActivity(translate);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.translate")));
                            return true;
                        }
                    }
                }
                UndoBar.showCannotTranslate(this);
            } else if (id == R.id.never_open_in_browser) {
                Navigator.openUri(this, currentArticleUri());
            } else if (id == R.id.never_about_article) {
                this.currentDialog = new ArticleInfoDialog(this, currentArticleUri(), currentArticleText());
                this.currentDialog.show();
            } else if (id == R.id.never_reload) {
                // Reload needs a connection. Playback and FriendlyReader output are stopped and
                // the rows cleared. refreshing is set before reloadArticle so that, if no parse is
                // pending and nothing is downloaded, reloadArticle shows the error rows instead of
                // starting a second parse.
                if (NetworkUtil.isConnected(this)) {
                    if (getMediaState() != PlaybackState.STATE_STOPPED) {
                        stopPlayback();
                    }
                    ArticleFragment shownItem = currentFragment();
                    if (shownItem != null) {
                        if (shownItem.friendlyReaderShown) {
                            shownItem.stopFriendlyReader();
                        }
                        shownItem.cachedItems.clear();
                        shownItem.refreshing = true;
                    }
                    Navigator.startHtmlParsing((Context) this, currentArticleUri());
                    reloadArticle(this.currentIndex);
                } else {
                    UndoBar.showNoInternet(this);
                }
            } else if (id == R.id.never_settings) {
                Navigator.openUserSettings(this);
            } else {
                // Home stops playback and broadcasts KillArticles before the default up handling.
                if (id == android.R.id.home) {
                    if (mediaState != PlaybackState.STATE_STOPPED) {
                        stopPlayback();
                    }
                    this.killReceiver.sendKillBroadcast("KillArticles");
                }
                log("onOptionsItemSelected() call super");
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        log("onPause()");
        // The state is kept so onSaveInstanceState can save it and onResume can detect a stop that
        // happened while paused.
        this.mediaState = getMediaState();
        this.ttsPlayer.disconnect();
        // Everything onResume registered is unregistered here, so preference changes, reload and
        // summary broadcasts and link taps are not handled while paused.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        this.articleReloadReceiver.unregister();
        this.articleSummarizedReceiver.unregister();
        TappableLinkMovement.getInstance().clearListener();
        UndoBar.clear(this);
        this.dateResetAction.pause();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean showTextSizeDimmed;
        boolean showTextSize;
        boolean starred;
        ArticleFragment shownArticleFragment = currentFragment();
        Article articleData = shownArticleFragment == null ? new Article() : shownArticleFragment.article;
        this.mediaBarController.updateMediaBar();
        if (shownArticleFragment != null) {
            // The FriendlyReader bar shows only while its output is shown and the media bar is
            // hidden.
            shownArticleFragment.readerBar.setVisibility((this.mediaBarController.isVisible() || !shownArticleFragment.friendlyReaderShown) ? View.GONE : View.VISIBLE);
        }
        PlaybackState mediaState = getMediaState();
        boolean showFriendlyReader = false;
        boolean showFriendlyReaderDimmed = false;
        // The FriendlyReader item is dimmed during playback, for articles without non-small
        // segments, and while output is shown or pending. With the feature disabled neither item
        // shows.
        if (settings.isFriendlyReaderEnabled()) {
            if (mediaState != PlaybackState.STATE_STOPPED || !articleData.hasNonSmallSegments()) {
                showFriendlyReaderDimmed = true;
            } else if (shownArticleFragment == null || (!shownArticleFragment.friendlyReaderShown && !shownArticleFragment.summaryPending)) {
                showFriendlyReader = true;
            } else {
                showFriendlyReaderDimmed = true;
            }
        }
        menu.findItem(R.id.always_friendly_reader).setVisible(showFriendlyReader);
        menu.findItem(R.id.always_friendly_reader_dimmed).setVisible(showFriendlyReaderDimmed);
        boolean showPlay = false;
        boolean showDimmed = false;
        if (settings.isTtsEnabled()) {
            // Play is offered only when stopped, the TTS state is READY_TO_USE and more than 4000
            // ms have passed since the last play; otherwise the dimmed item shows.
            showPlay = mediaState == PlaybackState.STATE_STOPPED && new TtsStateStore(this).getState() == TtsState.READY_TO_USE && DateLabels.nowMillis() - this.lastPlayTime.getTime() > 4000L;
            if (!showPlay) {
                showDimmed = true;
            }
        }
        menu.findItem(R.id.always_tts).setVisible(showPlay);
        menu.findItem(R.id.always_tts_dimmed).setVisible(showDimmed);
        starred = articleData.isStarred();
        boolean showStars = settings.isStarsEnabled();
        menu.findItem(R.id.always_star_add).setVisible(showStars && !starred);
        menu.findItem(R.id.always_star_delete).setVisible(showStars && starred);
        ColorMode colorMode = settings.getEffectiveColorMode();
        // Day and night items show only when the color mode is SWITCHABLE, and then only the one
        // matching the current effective mode.
        boolean paintSwitch = settings.getColorModeAlways() == ColorModePreference.SWITCHABLE;
        menu.findItem(R.id.always_is_day).setVisible(paintSwitch && colorMode == ColorMode.DAY);
        menu.findItem(R.id.always_is_night).setVisible(paintSwitch && colorMode == ColorMode.NIGHT);
        if (settings.getTextSizeMode() == TextSizeMode.TEXTSIZE_SLIDER) {
            showTextSizeDimmed = false;
            showTextSize = true;
        } else if (settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM) {
            showTextSizeDimmed = settings.isPinchZoomEnabled();
            showTextSize = !showTextSizeDimmed;
        } else {
            showTextSizeDimmed = false;
            showTextSize = false;
        }
        menu.findItem(R.id.always_aa).setVisible(showTextSize);
        menu.findItem(R.id.always_aa_dimmed).setVisible(showTextSizeDimmed);
        boolean switchable = settings.isTypefaceSwitchable();
        menu.findItem(R.id.ifroom_is_sans).setVisible(switchable && settings.getTypeface() == FontFamily.SANS);
        boolean z = switchable && settings.getTypeface() == FontFamily.SERIF;
        menu.findItem(R.id.ifroom_is_serif).setVisible(z);
        menu.findItem(R.id.never_reload).setVisible(settings.isReloadMenu());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume()");
        // A ready TTS state is stored again with this screen's list type and feed id.
        TtsStateStore stateStore = new TtsStateStore(this);
        if (stateStore.getState() == TtsState.READY_TO_USE) {
            stateStore.setAll(TtsState.READY_TO_USE, this.headlineListType, this.feedSource.getId());
        }
        settings = new Settings(this);
        themeColors = new ArticleColors(settings);
        readTiming = settings.isHistoryEnabled() ? settings.getWhenIsRead() : null;
        // An activated pinch zoom lasts until the next resume, where it is switched off again.
        if (settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM && settings.isPinchZoomEnabled()) {
            settings.setTextSizeZoomActivated(false);
        }
        if (!settings.isFriendlyReaderEnabled() || !settings.isFriendlyReaderInsideApp()) {
            stopPendingFragments();
        }
        // Starts TtsDbThread only when this is not the first resume, TTS is enabled, there is no
        // list type and exactly one article; for example, returning to a single opened article
        // with TTS on.
        if (!(this.firstResume || !settings.isTtsEnabled() || this.headlineListType != ListSource.NONE || this.articleItems.size() != 1)) {
            new TtsDbThread(this, this).start();
        }
        // Past the first resume the player reconnects, or starts playing when returning from the
        // TTS settings opened on a stop.
        if (!this.firstResume) {
            if (this.resumeAfterStop) {
                this.resumeAfterStop = false;
                connectAndPlay();
            } else {
                this.ttsPlayer.connect(this);
            }
        }
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this.preferenceListener);
        this.articleReloadReceiver.register();
        this.articleSummarizedReceiver.register();
        TappableLinkMovement.getInstance().setListener(this);
        ArticleLink currentUri = currentArticleUri();
        PlaybackState state = getMediaState();
        if (settings.isTtsEnabled()) {
            this.dateResetAction.resume();
            // 8 is View.GONE and 0 is View.VISIBLE: the bar shows only while initializing and not
            // while FriendlyReaderCommunicator handles the current article.
            int visibility = 8;
            if (state == PlaybackState.STATE_INITIALIZING && !FriendlyReaderCommunicator.isBeingHandled(currentUri)) {
                visibility = 0;
            }
            this.ttsProgressBar.setVisibility(visibility);
        } else {
            this.ttsProgressBar.setVisibility(View.GONE);
        }
        // The spoken article comes from the service while playing, or else from the store of the
        // last spoken article. If it is in this list and not already shown, the pager moves to it.
        ArticleLink ttsUri = state == PlaybackState.STATE_STOPPED ? null : TtsService.getCurrentArticle();
        if (ttsUri == null || ttsUri.isEmpty()) {
            ttsUri = new SpokenArticleStore(this).getLatestArticle();
        }
        if (!ttsUri.toString().isEmpty() && !ttsUri.equals(currentUri)) {
            int i = 0;
            while (i < this.articleItems.size()) {
                if (ttsUri.equals(this.articleItems.get(i).uri)) {
                    log("onResume() change to section " + i);
                    this.currentIndex = i;
                    this.pager.setCurrentItem(i);
                    break;
                }
                i++;
            }
        }
        // Playback that stopped while paused brings the menus back without animation, and the
        // stored state is reset to stopped.
        if (state == PlaybackState.STATE_STOPPED) {
            if (this.mediaState != PlaybackState.STATE_STOPPED) {
                setTopMenuVisible(false, false);
            }
            this.mediaState = PlaybackState.STATE_STOPPED;
        } else if (state == PlaybackState.STATE_PLAYING) {
            scrollToSpoken();
        }
        this.firstResume = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the keys onCreate reads back. The media state is saved only when not stopped, so
        // a restore defaults to stopped. The current article's link and title are saved when the
        // index is valid, and the link and title lists are saved only when the list is non-empty.
        super.onSaveInstanceState(outState);
        String PACKAGE_NAME = getPackageName();
        outState.putBoolean(PACKAGE_NAME + ".IsFullscreen", this.fullscreen);
        if (this.mediaState != PlaybackState.STATE_STOPPED) {
            outState.putInt(PACKAGE_NAME + ".MediaState", this.mediaState.ordinal());
        }
        if (this.currentIndex >= 0 && this.currentIndex < this.articleItems.size()) {
            ArticleEntry entry = this.articleItems.get(this.currentIndex);
            outState.putString(PACKAGE_NAME + ".ArticleUri", entry.uri.toString());
            outState.putString(PACKAGE_NAME + ".ArticleLinkText", entry.title);
        }
        outState.putInt(PACKAGE_NAME + ".HeadlineListType", this.headlineListType.ordinal());
        outState.putInt(PACKAGE_NAME + ".NewspaperId", this.newspaper.getId());
        outState.putInt(PACKAGE_NAME + ".FeedId", this.feedSource.getId());
        if (this.articleItems.size() > 0) {
            List<String> tmpUriList = new ArrayList<>();
            List<String> tmpTitleList = new ArrayList<>();
            Iterator it = this.articleItems.iterator();
            while (it.hasNext()) {
                ArticleEntry entry = (ArticleEntry) it.next();
                tmpUriList.add(entry.uri.toString());
                tmpTitleList.add(entry.title);
            }
            if (tmpUriList.size() > 0) {
                outState.putStringArrayList(PACKAGE_NAME + ".ArticleUriList", (ArrayList) tmpUriList);
                outState.putStringArrayList(PACKAGE_NAME + ".ArticleTitleList", (ArrayList) tmpTitleList);
            }
        }
    }
}
