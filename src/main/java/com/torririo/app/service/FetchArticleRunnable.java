/*
 * Background task that starts HTML parsing for one queued article when it still needs downloading.
 * It loads the job at its slot and stops if the job is not ready or if parsing for that link is
 * already pending. It then looks the article up in a readable database and asks Navigator to parse
 * only when it is not yet downloaded.
 */
package com.torririo.app.service;

import android.content.Context;

import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.model.Job;
import com.torririo.app.util.Navigator;

class FetchArticleRunnable implements Runnable
{
	private Context context;
	private int     index;


	public FetchArticleRunnable(Context ctx, int slot)
	{
		context = ctx;
		index   = slot;
	}


	@Override
	public void run()
	{
		Job entryToFetch = TtsService.loadArticleEntry(context, index);

		if (!entryToFetch.isReady())
			return;

		if ( HtmlParserService.isPending(entryToFetch.getOwner()) )
			return;

		ReaderDatabase db = null;

		// If the database cannot be opened nothing is fetched; the handle is released before
		// parsing starts.
		if ( ( db = ReaderDatabase.openReadable(context) ) != null )
		{
			Article article = db.findArticleByUri( entryToFetch.getOwner() );
			ReaderDatabase.release(db);

			if ( !article.isDownloaded() )
			{
				TtsService.log( "FetchArticleRunnable run() fetch " + entryToFetch.getOwner() );
				Navigator.startHtmlParsing( context, entryToFetch.getOwner() );
			}
		}
	}
}
