/*
 * URLSpan that keeps the parent's drawing except the underline, which it clears after super has
 * styled the paint.
 */
package com.torririo.app.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

class NoUnderlineUrlSpan extends URLSpan
{
	public NoUnderlineUrlSpan(String url)
	{
		super(url);
	}


	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
