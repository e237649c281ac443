/*
 * Binds starred articles to rows on the sorting screen. Each row shows the newspaper favicon, or
 * hides it when none is found.
 */
package com.torririo.app.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torririo.app.R;

import java.util.List;

class StarredArticleAdapter extends ArrayAdapter<StarredArticle> {
	final SortStarredArticles activity;
	private LayoutInflater inflater;

	public StarredArticleAdapter(SortStarredArticles activity, Context context, List articleList) {
		super(context, SortStarredArticles.itemLayout, articleList);
		
		this.activity = activity;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The row is recycled when possible, so every child is set again on each call. No state from
	 * an earlier article may be left behind.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		StarredArticle item = (StarredArticle)getItem(position);

		if (view==null) {
			view = this.inflater.inflate(SortStarredArticles.itemLayout, parent, false);
		}

		ImageView faviconImg = (ImageView)view.findViewById(R.id.faviconImg);
		Drawable favicon = this.activity.helper.getLogo(item.faviconId);
		// A null logo hides the image with GONE, so the row's layout closes the gap. It is shown
		// again when a later article on the same recycled row has a logo.
		if (favicon==null) {
			faviconImg.setVisibility(View.GONE);
		}
		else {
			faviconImg.setVisibility(View.VISIBLE);
			faviconImg.setImageDrawable(favicon);
		}

		((TextView)view.findViewById(R.id.newspaperName)).setText(item.newspaperName);
		((TextView)view.findViewById(R.id.articleTitle)).setText(item.title);
		// The cross holds the article link in its tag. StarredRemoveClickListener uses that link
		// to find the row to remove, so it must match the StarredArticle's link.
		view.findViewById(R.id.cross).setTag(item.link);
		// A new remove listener is attached on every bind. This adapter is passed in, and through
		// it the listener reaches the activity.
		view.findViewById(R.id.cross).setOnClickListener(new StarredRemoveClickListener(this));

		return view;
	}
}
