package com.torririo.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

// Helpers for changing layout params and calling requestLayout() on views

public class LayoutUtils {
	// Set width and height for a view dynamically
	public static void setViewSize(View view, int width, int height) {
		try {
			// The existing params are changed in place, and requestLayout() makes the new size
			// take effect.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = width;
			params.height = height;

			view.requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Set margins for a view inside a RelativeLayout dynamically
	public static void setViewMargins(View view, int left, int top, int right, int bottom) {
		try {
			// A parent that isn't a RelativeLayout causes a ClassCastException here. The exception
			// is caught and only printed.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.setMargins(left, top, right, bottom);

			view.requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
