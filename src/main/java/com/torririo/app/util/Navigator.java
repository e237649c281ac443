/*
 * Gathers static helpers that build intents to open the app's screens, start its services, reach
 * outside apps and set the screen transition animations. Extras use keys made of the package name
 * plus a suffix, and list types are sent as ListSource ordinals, so the receiving activities must
 * read the same keys and map the ordinals back. Result requests use codes 1, 2 and 3.
 */
package com.torririo.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torririo.app.R;
import com.torririo.app.activity.ArticleActivity;
import com.torririo.app.activity.HeadlinesActivity;
import com.torririo.app.activity.MainActivity;
import com.torririo.app.activity.SelectNewspapers;
import com.torririo.app.activity.SortFeeds;
import com.torririo.app.activity.SortStarredArticles;
import com.torririo.app.activity.TtsSettingsActivity;
import com.torririo.app.activity.UserSettingsActivity;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.service.HtmlParserService;
import com.torririo.app.service.RssParserService;
import com.torririo.app.service.ZoomTimeoutService;

import java.util.ArrayList;

public abstract class Navigator
{
    public static void showStarredHeadlines(Activity activity) {
        Intent intent = new Intent(activity, HeadlinesActivity.class);
        String applicationId = activity.getPackageName();
        // Sent as an ordinal int, so reordering the ListSource constants changes which list any
        // receiver reads from it.
        intent.putExtra(applicationId + ".HeadlineListType", ListSource.STAR.ordinal());

        activity.startActivity(intent);
        // overridePendingTransition affects the transition of the activity just started, so this
        // call comes right after startActivity.
        applyTransition(activity, TransitionType.FADE);
    }

    public static void showFeedHeadlines(Activity activity, int feedId) {
        Intent intent = new Intent(activity, HeadlinesActivity.class);

        String packageId = activity.getPackageName();
        intent.putExtra(packageId + ".HeadlineListType", ListSource.FEED.ordinal());
        intent.putExtra(packageId + ".FeedId", feedId);

        activity.startActivity(intent);
    }

    public static void startRssParsing(Activity activity, ArticleLink link) {
        // Queues the link before starting the service, so the link is already waiting when the
        // start request arrives.
        RssParserService.enqueue(link);
        activity.startService(new Intent(activity, RssParserService.class));
    }

    public static void applyTransition(Activity activity, TransitionType type) {
        // A TransitionType outside these four cases leaves the platform's default animation in
        // place.
        switch (type) {
            case POPUP:
                activity.overridePendingTransition(R.anim.popup_in, R.anim.popup_out);
                break;

            case BACK:
                activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;

            case FADE:
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case FORWARD:
                activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
        }
    }

    public static void openPlayStore(Context activity) {
        // Catches any failure to start the view intent, such as there being no handler, prints it
        // and returns without telling the caller.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.friendlyreader")));
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Calls HtmlParserService.remove with the link, then starts the service; unlike
     * queueHtmlParsing, it never calls enqueue.
     */
    public static void startHtmlParsing(Context context, ArticleLink link) {
        // Unlike queueHtmlParsing, this puts the link on HtmlParserService's priority list before
        // starting it.
        HtmlParserService.remove(link);

        context.startService(new Intent(context, HtmlParserService.class));
    }

    public static void shareText(Context activity, String subject, String article) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        share.putExtra(android.content.Intent.EXTRA_TEXT, article);

        // Wraps the send intent in a chooser titled from a string resource, so the user picks the
        // target app each time.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.choose_share_app)));
    }

    public static void openArticleLinkText(ArticleActivity activity, ArticleLink articleLink, String text) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        String applicationId = activity.getPackageName();
        intent.putExtra(applicationId + ".ArticleUri", articleLink.toString());
        intent.putExtra(applicationId + ".ArticleLinkText", text);

        activity.startActivity(intent);
    }

    /**
     * Opens an article inside a feed list and passes along the lists of uris and titles unchanged
     * as string array list extras, together with the feed id and list type.
     */
    public static void openArticleInFeed(HeadlinesActivity activity,int feedId, ArticleLink articleLink, ArrayList uriList, ArrayList titleList) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        String applicationId = activity.getPackageName();
        intent.putExtra(applicationId + ".HeadlineListType", ListSource.FEED.ordinal());
        intent.putExtra(applicationId + ".FeedId", feedId);
        intent.putExtra(applicationId + ".ArticleUri", articleLink.toString());
        intent.putStringArrayListExtra(applicationId + ".ArticleUriList", uriList);
        intent.putStringArrayListExtra(applicationId + ".ArticleTitleList", titleList);

        activity.startActivity(intent);
    }

    public static void openArticleInList(HeadlinesActivity activity, ListSource listSource, SourceConfig sourceConfig, ArticleLink articleLink, ArrayList uriList, ArrayList titleList) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        String applicationId = activity.getPackageName();
        intent.putExtra(applicationId + ".HeadlineListType", listSource.ordinal());
        // The NewspaperId extra is set only for a valid config, so a receiver must handle it being
        // absent.
        if (sourceConfig.isValid()) {
            intent.putExtra(applicationId + ".NewspaperId", sourceConfig.getId());
        }

        intent.putExtra(applicationId + ".ArticleUri", articleLink.toString());
        intent.putStringArrayListExtra(applicationId + ".ArticleUriList", uriList);
        intent.putStringArrayListExtra(applicationId + ".ArticleTitleList", titleList);

        activity.startActivity(intent);
    }

    public static void pickNewspapers(MainActivity activity) {
        Intent selectNewspapers = new Intent(activity, SelectNewspapers.class);

        // Request code 1; the caller's onActivityResult tells this result apart by that code.
        activity.startActivityForResult(selectNewspapers, 1);
    }

    /**
     * Starts MainActivity again with the edit-mode flag as an extra and fades between the two.
     */
    public static void showEditMode(MainActivity activity, boolean editMode) {
        Intent intent = new Intent(activity, MainActivity.class);
        String applicationId = activity.getPackageName();
        intent.putExtra(applicationId + ".IsEditMode", editMode);

        activity.startActivity(intent);
        applyTransition(activity, TransitionType.FADE);
    }

    /**
     * Targets a named activity in another package. If that package is missing,
     * startActivityForResult throws, the exception is swallowed and false comes back. True means
     * only that the start did not throw, and the result then reaches the caller's onActivityResult
     * with requestCode.
     */
    public static boolean summarizeWithFriendlyReader(Activity activity, String articleText, int requestCode) {
        boolean isFriendlyReaderInstalled = false;

        try
        {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.friendlyreader", "com.friendlyreader.SummarizeActivity"));
            intent.putExtra(Intent.EXTRA_TEXT, articleText);

            activity.startActivityForResult(intent, requestCode);
            isFriendlyReaderInstalled = true;
        } catch (Exception e) { }

        return isFriendlyReaderInstalled;
    }

    public static void showHistory(Activity activity) {
        Intent intent = new Intent(activity, HeadlinesActivity.class);
        String applicationId = activity.getPackageName();
        intent.putExtra(applicationId + ".HeadlineListType", ListSource.HISTORY.ordinal());
        activity.startActivity(intent);
        applyTransition(activity, TransitionType.FADE);
    }

    public static void openSortFeeds(Activity activity,int newspaperId) {
        Intent intent = new Intent(activity, SortFeeds.class);
        String applicationId = activity.getPackageName();
        intent.putExtra(applicationId + ".NewspaperId", newspaperId);

        // Request code 2 identifies this result; both sort-starred helpers share code 3.
        activity.startActivityForResult(intent, 2);
    }

    public static void openUri(Activity activity, ArticleLink uri) {
        Intent openBrowser = new Intent(Intent.ACTION_VIEW, uri.getUri());
        // Unlike the outside-app helpers, this catches nothing, so a missing handler for the uri
        // throws to the caller.
        activity.startActivity(openBrowser);
    }

    public static void queueHtmlParsing(Context context, ArticleLink link) {
        HtmlParserService.enqueue(link);

        context.startService(new Intent(context, HtmlParserService.class));
    }

    /**
     * Returns false when the outside activity cannot be started, because the exception thrown by
     * startActivity is caught.
     */
    public static boolean openFriendlyReaderAbout(Context activity) {
        boolean isFriendlyReaderInstalled = false;

        try
        {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.friendlyreader", "com.friendlyreader.AboutActivity"));

            activity.startActivity(intent);
            isFriendlyReaderInstalled = true;
        } catch (Exception e) { }

        return isFriendlyReaderInstalled;
    }

    public static boolean shareViaFriendlyReader(Context activity, String articleTitle, String article) {
        boolean isFriendlyReaderInstalled = false;

        try
        {
            // getLaunchIntentForPackage returns null when the package is not installed, and the
            // setAction call then throws into the catch, so the method returns false.
            Intent shareArticle = activity.getPackageManager().getLaunchIntentForPackage("com.friendlyreader");
            shareArticle.setAction(Intent.ACTION_SEND);
            shareArticle.setType("text/plain");
            shareArticle.putExtra(Intent.EXTRA_TEXT, article);
            // The subject extra is added only for a non-empty title; a null or empty title sends
            // text alone.
            if (articleTitle != null && articleTitle.length() > 0)
            {
                shareArticle.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
            }

            activity.startActivity(shareArticle);
            isFriendlyReaderInstalled = true;
        } catch (Exception e) { }

        return isFriendlyReaderInstalled;
    }

    public static void openUserSettings(Activity activity) {
        activity.startActivity(new Intent(activity, UserSettingsActivity.class));
    }

    public static void openSortStarredForFeed(Activity activity,int feedId) {
        Intent intent = new Intent(activity, SortStarredArticles.class);
        String applicationId = activity.getPackageName();
        // Passes the feed id under the NewspaperId key, the key that openSortFeeds also uses.
        intent.putExtra(applicationId + ".NewspaperId", feedId);

        activity.startActivityForResult(intent, 3);
    }

    public static void openTtsSettings(Activity activity) {
        activity.startActivity(new Intent(activity, TtsSettingsActivity.class));
    }

    public static void openSortStarred(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SortStarredArticles.class), 3);
    }

    public static void startZoomTimeout(Activity activity) {
         activity.startService(new Intent(activity, ZoomTimeoutService.class));
    }
}
