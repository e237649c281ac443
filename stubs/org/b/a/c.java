// Stand-in for an HTML entity decoder: unescaping is handed on to jsoup's Entities.
package org.b.a;

public final class c
{
	public static String a(String text)
	{
		return org.jsoup.nodes.Entities.unescape(text);
	}
}
