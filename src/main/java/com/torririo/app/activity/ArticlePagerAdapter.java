package com.torririo.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Pages come from articleItems, and fragments are cached in articleFragments by uri, so each uri
 * gets one fragment.
 */
class ArticlePagerAdapter extends FragmentPagerAdapter {
  final ArticleActivity articleActivity;

  public ArticlePagerAdapter(ArticleActivity activity, FragmentManager fragmentManager) {
    super(fragmentManager);
    articleActivity = activity;
  }

  @Override
  public Fragment getItem(int position) {
    ArticleActivity.log("ArticlePagerAdapter getItem(" + position + ")");
    ArticleEntry entry = articleActivity.articleItems.get(position);
    // A cached fragment is returned as is; its arguments keep the position it was first created
    // at.
    if (articleActivity.articleFragments.containsKey(entry.uri)) {
      Fragment existingFragment = articleActivity.articleFragments.get(entry.uri);
      return existingFragment;
    } else {
      // getItem is called to instantiate the fragment for the given page.
      ArticleFragment fragment = new ArticleFragment();
      Bundle args = new Bundle();
      args.putInt("arg_section_number", position);
      args.putString("arg_article_uri", entry.uri.toString());
      args.putInt("arg_feed_id", articleActivity.feedSource.getId());
      args.putString("arg_info_title", entry.title); // interim title
      fragment.setArguments(args);
      // Stored before returning, so the title lookup below and TtsDbThread find this fragment.
      articleActivity.articleFragments.put(entry.uri, fragment);
      return fragment;
    }
  }

  @Override
  public int getCount() {
    // The page count is the size of articleItems; every position passed to these methods must lie
    // within it.
    return articleActivity.articleItems.size();
  }

  /**
   * This method may be called by the ViewPager to obtain a title string
   * to describe the specified page. This method may return null
   * indicating no title for this page. The default implementation returns
   * null.
   *
   * @param position The position of the title requested
   * @return A title for the requested page
   */
  @Override
  public CharSequence getPageTitle(int position) {
    String result = "";
    // Generate title based on item position
    ArticleEntry entry = articleActivity.articleItems.get(position);
    if (articleActivity.articleFragments.containsKey(entry.uri)) {
      ArticleFragment existingFragment = articleActivity.articleFragments.get(entry.uri);
      // only get title if already set !
      String articleTitle = existingFragment.getArticleTitle();
      // getArticleTitle must not return null here; an empty title means none is set yet.
      if (!articleTitle.isEmpty()) {
        result = articleTitle;
      }
    }
    if (result.isEmpty()) {
      result = entry.title; // use interim title when the fragment has no title yet
    }
    ArticleActivity.log("ArticlePagerAdapter getPageTitle(" + position + ") return " + result);
    return result;
  }
}
