// Stand-in for the HTML parser's parser entry (jsoup's Parser): parsing is handed on to jsoup.
package org.ixsator.parser;

import org.ixsator.nodes.Document;

public class ArticleItem
{
	public static Document parse(String html, String baseUri)
	{
		return new Document(org.jsoup.parser.Parser.parse(html, baseUri));
	}
}
