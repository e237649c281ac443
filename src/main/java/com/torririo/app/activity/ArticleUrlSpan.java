/*
 * Classifies a link in article text when the span is built, then acts on it when it is tapped or
 * long-pressed. The constructor picks a LinkAction from the target. Empty, fragment-only and
 * unresolvable links do nothing, and two special amnews targets either retry the load or open the
 * page in the browser. Mailto links go to mail, links that a configured source allows open in the
 * app, and everything else keeps OPEN_IN_BROWSER. onClick, onLongPress and updateDrawState all
 * switch on that action.
 */
package com.torririo.app.activity;

import android.text.TextPaint;
import android.view.View;

import com.torririo.app.Global;
import com.torririo.app.article.SiteSource;
import com.torririo.app.media.PlaybackState;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.Navigator;
import com.torririo.app.util.NetworkUtil;
import com.torririo.app.util.UndoBar;
import com.torririo.app.util.UrlResolver;

class ArticleUrlSpan extends LongPressLinkSpan {
  /**
   * This stays an empty link in the early-return cases, because those never resolve the target.
   */
  ArticleLink uri = new ArticleLink();
  LinkAction action = LinkAction.OPEN_IN_BROWSER;
  private ArticleActivity articleActivity;
  final ArticleActivity activity;
  private View view;
  String extra;

  /**
   * The two activity parameters have separate jobs: activity receives the context-menu state and
   * controls playback, while hostActivity resolves relative links and launches navigation.
   */
  public ArticleUrlSpan(ArticleActivity activity, ArticleActivity hostActivity,
                        View view, String targetUri, String extra) {
    super(targetUri);
    this.activity = activity;
    articleActivity = hostActivity;
    this.view = view;
    this.extra = extra;

    if (targetUri == null || targetUri.isEmpty() || targetUri.startsWith("#")) {
      action = LinkAction.NONE;
      return;
    }

    if ("amnews:TRY_AGAIN".equals(targetUri)) {
      action = LinkAction.THIS_TRY_AGAIN;
      return;
    }
    if ("amnews:TRY_BROWSER".equals(targetUri)) {
      action = LinkAction.THIS_TRY_BROWSER;
      return;
    }

    // Relative targets are resolved against the article being shown; a null result is replaced
    // with an empty link, so the empty check below covers both cases.
    uri = UrlResolver.resolveUrl(targetUri, articleActivity.currentArticleUri());

    if (uri == null) uri = new ArticleLink();
    if (uri.isEmpty()) {
      action = LinkAction.NONE;
      return;
    }
    if (uri.toString().startsWith("mailto:")) {
      action = LinkAction.OPEN_IN_MAIL;
      return;
    }
    // maybe it is a link to an article page the app can open itself
    for (SiteSource iterSource : Global.sources) {
      if (iterSource.isAllowed(uri)) {
        action = LinkAction.OPEN_IN_APP;
        return;
      }
    }
  }

  @Override
  public void onLongPress() {
    ArticleActivity.log("MyUrlSpan onLongClick()");
    switch (action) {
      case OPEN_IN_APP:
      case OPEN_IN_BROWSER:
      case OPEN_IN_MAIL:
        // prepare and open context menu
        activity.contextLink = this; // info about clicked link
        activity.contextPosition = -1; // not an article in a list
        activity.registerForContextMenu(view);
        view.getParent().showContextMenuForChild(view);
        activity.unregisterForContextMenu(view);
        break;
    } // switch
  }

  @Override
  public void onClick(View widget) {
    ArticleActivity.log("MyUrlSpan onClick() " + action);

    // Any tap stops audio that is not already stopped, even a tap on a link whose action is NONE.
    if (ArticleActivity.getMediaState() != PlaybackState.STATE_STOPPED) { // stop playing audio
      activity.stopPlayback();
    }

    switch (action) {
      case OPEN_IN_MAIL:
      case OPEN_IN_BROWSER:
        Navigator.openUri(articleActivity, uri);
        break;
      case OPEN_IN_APP:
        Navigator.openArticleLinkText(articleActivity, uri, extra);
        break;
      case THIS_TRY_AGAIN:
        if (NetworkUtil.isNetworkAvailable(articleActivity)) {
          ArticleFragment currentFragment = activity.currentFragment();
          // A retry needs both a network and a current fragment. Clearing the cached items and
          // setting the refreshing flag before reparsing and reloading the current index makes the
          // page redraw from the new download.
          if (currentFragment != null) {
            // set refreshing flag
            currentFragment.cachedItems.clear();
            currentFragment.refreshing = true;
            // download
            Navigator.startHtmlParsing(articleActivity, activity.currentArticleUri());
            // draw page again
            activity.reloadArticle(activity.currentIndex);
          }
        }
        else {
          UndoBar.showNoInternet(articleActivity);
        }
        break;
      case THIS_TRY_BROWSER:
        Navigator.openUri(articleActivity, activity.currentArticleUri());
        break;
      default:
        break;
    } // switch
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    // Inert links take the text colour, so they look like plain text; only in-app links are
    // underlined.
    ds.setColor(action == LinkAction.NONE ? ArticleActivity.themeColors.textColor : ArticleActivity.themeColors.linkColor);
    ds.setUnderlineText(action == LinkAction.OPEN_IN_APP);
  }
}
