/*
 * Writes the article screen's current list into the text-to-speech table on a background thread,
 * coordinating with readers through a shared state store. It first announces WANT_TO_WRITE. Once
 * the database opens, it sets IS_WRITING with the list type and feed id, deletes that list's old
 * rows and saves one job per article. At every tenth article it pauses and stops early if the
 * state was changed, and only a full pass sets READY_TO_USE. For list type NONE, only the first
 * article is stored.
 */
package com.torririo.app.activity;

import android.content.Context;
import android.os.SystemClock;

import com.torririo.app.Global;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.headlines.ListSource;
import com.torririo.app.model.Job;
import com.torririo.app.settings.TtsState;
import com.torririo.app.settings.TtsStateStore;
import com.torririo.app.util.ArticleLink;

class TtsDbThread extends Thread {
  final ArticleActivity articleActivity;
  private Context context;

  public TtsDbThread(ArticleActivity activity, Context ctx) {
    articleActivity = activity;
    context = ctx;
  }

  @Override
  public void run() {
    ArticleActivity.log("TtsDbThread run() begin");

    // Lists of more than 50 articles wait 200 ms before the state is touched.
    if (articleActivity.articleItems.size() > 50) {
      SystemClock.sleep(200L);
    }

    new TtsStateStore(context).setState(TtsState.WANT_TO_WRITE);

    ReaderDatabase db = ReaderDatabase.openWritable(context);
    // If the database can't be opened, the state stays WANT_TO_WRITE.
    if (db != null) {
      // drop old content, start writing
      new TtsStateStore(context)
              .setAll(TtsState.IS_WRITING, articleActivity.headlineListType, articleActivity.feedSource.getId());
      db.deleteTtsArticles(articleActivity.headlineListType, articleActivity.feedSource.getId());

      boolean completed = true;
      int feedSourceId = -1;
      boolean isInFeed = articleActivity.headlineListType == ListSource.FEED;
      if (isInFeed) {
        // The feed's source id is looked up once, by the feed's position, and reused for every
        // article.
        feedSourceId = Global.getSourceInfoById(articleActivity.feedSource.getPosition()).getId();
      }


      if (articleActivity.headlineListType == ListSource.NONE) {
        // only the first article is stored
        ArticleEntry entry = new ArticleEntry(articleActivity, 0, new ArticleLink(), "");
        try {
          entry = articleActivity.articleItems.get(0);
        } catch (Exception e) {
          // no articles, keep the empty entry
        }
        // -1 unless the friendly reader with its sentences is shown
        int sentenceCount = -1;
        if (articleActivity.articleFragments.containsKey(entry.uri)) {
          ArticleFragment fragment = articleActivity.articleFragments.get(entry.uri);
          if (fragment.friendlyReaderShown) {
            sentenceCount = fragment.shownSentences.size();
          }
        }
        Job job = new Job(articleActivity.headlineListType, articleActivity.feedSource.getId(),
            0, entry.uri, Global.getSourceInfoByLink(entry.uri).getId(), entry.title, sentenceCount);
        if (job.isReady()) {
          db.saveTtsArticle(job);
        }
      }

      else for (int index = 0; index < articleActivity.articleItems.size(); ++index) {
        // The checks run at index 10, 20 and so on; a break leaves the state as it was changed and
        // skips READY_TO_USE.
        if ((index > 0) && (index % 10 == 0)) {
          SystemClock.sleep(10L); // yield to not block the UI
          // stop when the state was changed meanwhile
          if (new TtsStateStore(context).getState() != TtsState.IS_WRITING) {
            ArticleActivity.log("TtsDbThread run() BREAK");
            completed = false;
            break;
          }
        }

        int sentenceCount = -1;
        ArticleEntry entry = articleActivity.articleItems.get(index);
        // articles not visited yet are stored with their interim title
        if (articleActivity.articleFragments.containsKey(entry.uri)) {
          ArticleFragment fragment = articleActivity.articleFragments.get(entry.uri);
          if (fragment.friendlyReaderShown) {
            sentenceCount = fragment.shownSentences.size();
          }
        }

        if (isInFeed) { // all articles belong to the feed's source
          db.saveTtsArticle(new Job(articleActivity.headlineListType, articleActivity.feedSource.getId(),
              index, entry.uri, feedSourceId, entry.title, sentenceCount));
        } else { // look up the source of each article
          db.saveTtsArticle(new Job(articleActivity.headlineListType, articleActivity.feedSource.getId(),
              index, entry.uri, Global.getSourceInfoByLink(entry.uri).getId(), entry.title, sentenceCount));
        }
      }

      // switch state to ready
      if (completed) {
        new TtsStateStore(context).setState(TtsState.READY_TO_USE);
      }
      // The database is released whether or not the pass completed.
      ReaderDatabase.release(db);

    }
    ArticleActivity.log("TtsDbThread run() end");
  }
}
