package com.torririo.app.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Entities;

public class HtmlText
{
	/**
	Converts an HTML fragment to plain text.
	*/
	public static String stripHtml(String html)
	{
		String text = Entities.unescape(Jsoup.parse(html).text());
		// Trimming removes whitespace left at both ends of the converted text.
		return text.trim();
	}
}
