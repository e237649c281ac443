package com.torririo.app.util;

import org.ixsator.a_2;

public class HtmlText
{
	/**
	Converts an HTML fragment to plain text.
	*/
	public static String stripHtml(String html)
	{
		String text = org.b.a.c.a(a_2.a(html).u());
		// Trimming removes whitespace left at both ends of the converted text.
		return text.trim();
	}
}
