/*
 * Layout parameters for the pager's children, adding gravity, a decor flag and package-private
 * index, position, width-factor and remeasure fields. Both constructors start widthFactor at 0,
 * and only the XML constructor reads gravity from ViewPager2.LAYOUT_ATTRS.
 */
package com.torririo.app.activity2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class PagerLayoutParams extends ViewGroup.LayoutParams {
	
	public int gravity;

	public boolean isDecor;

	int childIndex;
	int position;

	float widthFactor;

	boolean needsMeasure;

	public PagerLayoutParams() {
		// With no XML attributes, a child fills the pager in both directions.
		super(MATCH_PARENT, MATCH_PARENT);
		this.widthFactor = 0.0F;
	}

	public PagerLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.widthFactor = 0.0F;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewPager2.LAYOUT_ATTRS);
		// Defaults to Gravity.TOP
		this.gravity = typedArray.getInteger(0, Gravity.TOP);
		typedArray.recycle();
	}

}
