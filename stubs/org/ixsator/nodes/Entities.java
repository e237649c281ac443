// Stand-in for the HTML parser's Entities (jsoup's Entities): escaping is handed on to jsoup with matching settings.
package org.ixsator.nodes;

class Entities
{
	static String escape(String text, OutputSettings out)
	{
		return org.jsoup.nodes.Entities.escape(text, new org.jsoup.nodes.Document.OutputSettings()
			.charset(out.getEncoder().charset())
			.escapeMode(org.jsoup.nodes.Entities.EscapeMode.valueOf(out.getEscapeMode().name())));
	}
}
