package com.torririo.app.activity;

import com.torririo.app.dlg.ZoomChangeCallback;

// Callback when zoom text size slider is changed

class ZoomChangeListener implements ZoomChangeCallback {
	ArticleActivity parent;

	ZoomChangeListener(ArticleActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onDismissed() {
	}

	// Callback for when the zoom slider is moved
	@Override
	public void onTextSizeChanged(float textSize) {
		// Set text size, and trigger text resize
		ArticleActivity.settings.setTextSize(textSize);

		// The size is stored in settings first, because each fragment reads it back through
		// getTextSize().
		for (ArticleEntry itemObj : parent.articleItems) {
			// Only articles that already have a fragment are reconfigured here.
			if (parent.articleFragments.containsKey(itemObj.uri)) {
				ArticleFragment frag = parent.articleFragments.get(itemObj.uri);
				frag.zoomListView.configure(ArticleActivity.settings.isPinchZoomEnabled(), ArticleActivity.settings.getTextSize());
				// notifyDataSetChanged() redraws the rows with the new text size.
				frag.adapter.notifyDataSetChanged();
			}
		}
	}
}
