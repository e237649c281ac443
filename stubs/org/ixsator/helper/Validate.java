// Stand-in for the HTML parser's Validate (jsoup's Validate): the checks are handed on to jsoup.
package org.ixsator.helper;

public final class Validate
{
	public static void notEmpty(String string)
	{
		org.jsoup.helper.Validate.notEmpty(string);
	}

	public static void notNull(Object obj)
	{
		org.jsoup.helper.Validate.notNull(obj);
	}
}
