// Stand-in for the HTML parser's string helper (jsoup's StringUtil): the lookup is handed on to jsoup.
package org.a.a;

public final class d
{
	public static boolean a(String needle, String... haystack)
	{
		return org.jsoup.internal.StringUtil.in(needle, haystack);
	}
}
