package org.ixsator;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

/**
 * HTML parser entry point.
 */
public class HtmlParser
{
		/**
		 * Parse input HTML into a Document, with an empty base URI.
		 * @param html input HTML
		 * @return parsed document
		 */
		public static Document parse(String html)
		{
			// Callers that need a non-empty base URI call Parser.parse directly.
			return Parser.parse(html, "");
		}
}
