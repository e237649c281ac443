package org.ixsator;

import org.ixsator.nodes.Document;
import org.ixsator.parser.ArticleItem;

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
			// Callers that need a non-empty base URI call ArticleItem.parse directly.
			return ArticleItem.parse(html, "");
		}
}
