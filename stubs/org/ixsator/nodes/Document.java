// Stand-in for the HTML parser's Document (jsoup's Document): a parsed page, wrapping a jsoup document.
package org.ixsator.nodes;

public class Document extends e
{
	private final OutputSettings outputSettings = new OutputSettings();

	public Document(String baseUri)
	{
		this(new org.jsoup.nodes.Document(baseUri));
	}

	public Document(org.jsoup.nodes.Document doc)
	{
		super(doc);
	}

	public OutputSettings outputSettings()
	{
		return outputSettings;
	}
}
