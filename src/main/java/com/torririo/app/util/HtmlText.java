package com.torririo.app.util;

import org.ixsator.HtmlParser;

public class HtmlText
{
	/**
	Converts an HTML fragment to plain text.
	*/
	public static String stripHtml(String html)
	{
		String text = org.b.a.c.a(HtmlParser.parse(html).u());
		// Trimming removes whitespace left at both ends of the converted text.
		return text.trim();
	}
}
