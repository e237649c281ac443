// Stand-in for the HTML parser's document under its short name (jsoup's Document); Document is the full class.
package org.ixsator.nodes;

public class e extends i
{
	e(org.jsoup.nodes.Document doc)
	{
		super(doc);
	}
}
