/*
 * Feeds the activity's feed list to the sortable list view. Rows are recycled through a
 * FeedItemViewHolder kept in the row's tag. On each bind, every clickable child gets the feed id
 * as its tag and one of the activity's shared listeners, and those listeners use the tag to find
 * the matching FeedItem.
 */
package com.torririo.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torririo.app.R;

class FeedListAdapter extends BaseAdapter {
	private SortFeeds activity;
	private LayoutInflater inflater;

	public FeedListAdapter(SortFeeds activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * The list is read from the activity on every call, so changes made by the drag and click
	 * listeners show up after notifyDataSetChanged.
	 */
	public int getCount() {
		return this.activity.getFeeds().size();
	}

	/**
	 * Returns the position itself, boxed, rather than the FeedItem. Callers that need the feed
	 * must read the activity's list.
	 */
	public Object getItem(int index) {
		return Integer.valueOf(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FeedItemViewHolder viewHolder;
		// A new row is inflated only when there is no view to recycle. Otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.sort_feeds_item, parent, false);
			viewHolder = new FeedItemViewHolder();
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			viewHolder.title = (TextView)convertView.findViewById(R.id.feedTitle);
			viewHolder.aboutImage = (ImageView)convertView.findViewById(R.id.aboutImg);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (FeedItemViewHolder)convertView.getTag();
		}

		FeedItem feedItem = (FeedItem)this.activity.getFeeds().get(position);
		// The tag has to be set before setChecked, so that the check listener fired by a recycled
		// box finds this row's feed.
		viewHolder.checkBox.setTag(feedItem.feedId);
		viewHolder.checkBox.setOnCheckedChangeListener(this.activity.checkedListener);
		viewHolder.checkBox.setChecked(feedItem.selected);
		viewHolder.title.setText(feedItem.feedId);
		viewHolder.title.setTag(feedItem.feedId);
		viewHolder.title.setOnClickListener(this.activity.selectAllListener);
		viewHolder.aboutImage.setTag(feedItem.feedId);
		viewHolder.aboutImage.setOnClickListener(this.activity.selectNoneListener);

		return convertView;
	}

	/**
	 * Only one row layout exists, which matches getItemViewType always returning 0.
	 */
	public int getViewTypeCount() {
		return 1;
	}
}
