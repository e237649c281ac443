// Stand-in for the HTML parser's escape mode (jsoup's Entities.EscapeMode); Entities hands it on by name.
package org.ixsator.nodes;

public enum EscapeMode
{
	/**
	 * Only base exists here; jsoup also has xhtml and extended.
	 */
	base
}
