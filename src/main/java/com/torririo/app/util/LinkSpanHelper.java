/*
 * Replaces each URLSpan in a TextView's text with a NoUnderlineUrlSpan that has the same URL and
 * range, then sets the text again.
 */
package com.torririo.app.util;

import android.text.Spannable;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Makes sure that spans don't have underlines
 */
public class LinkSpanHelper
{
	public static void replaceUrlSpans(TextView tv)
	{
		// The cast requires the view's text to be Spannable, or a ClassCastException is thrown.
		Spannable s = (Spannable)tv.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

		for (URLSpan span: spans)
		{
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);

			s.removeSpan(span);
			span = new NoUnderlineUrlSpan(span.getURL());
			s.setSpan(span, start, end, 0);
		}

		tv.setText(s);
	}
}
