/*
 * A URL span that can also react to a long press.
 */
package com.torririo.app.activity;

import android.text.style.URLSpan;

public abstract class LongPressLinkSpan extends URLSpan {
	public LongPressLinkSpan(String url) {
		super(url);
	}

	public abstract void onLongPress();
}
