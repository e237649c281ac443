// Stand-in for the HTML parser's Node, base of Comment and DataNode: holds the attributes and writes outer HTML (jsoup's Node cannot be extended from here).
package org.ixsator.nodes;

public abstract class Node
{
	Attributes attributes = new Attributes();

	protected Node(String baseUri)
	{
	}

	public abstract String nodeName();

	abstract void outerHtmlHead(StringBuilder accum, int depth, OutputSettings out);

	abstract void outerHtmlTail(StringBuilder accum, int depth, OutputSettings out);

	void indent(StringBuilder accum, int depth, OutputSettings out)
	{
		if (accum.length() > 0)
			accum.append('\n');
		accum.append(" ".repeat(depth * out.getIndentAmount()));
	}

	public String outerHtml()
	{
		StringBuilder accum = new StringBuilder();
		OutputSettings out = new OutputSettings();
		outerHtmlHead(accum, 0, out);
		outerHtmlTail(accum, 0, out);
		return accum.toString();
	}
}
