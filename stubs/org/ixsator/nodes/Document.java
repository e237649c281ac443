// Stand-in for the HTML parser's Document as Attribute and Attributes use it: a fresh document's default output settings.
package org.ixsator.nodes;

public class Document
{
	private final OutputSettings outputSettings = new OutputSettings();

	public Document(String baseUri)
	{
	}

	public OutputSettings outputSettings()
	{
		return outputSettings;
	}
}
