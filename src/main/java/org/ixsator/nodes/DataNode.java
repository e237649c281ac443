package org.ixsator.nodes;

/**
 * A data node, whose contents are written out as is.
 *
 */
public class DataNode extends Node
{
	/**
	  Create a new DataNode.
	  @param data data contents
	 * @param baseUri base URI
	 */
	public DataNode(String data, String baseUri)
	{
		super(baseUri);
		// Stored as the "data" attribute, so null data fails Attribute's value check.
		attributes.put("data", data);
	}


	@Override
	public String nodeName()
	{
		return "#data";
	}


	/**
	 * Get the data contents of this node.
	 * @return data
	 */
	public String getData()
	{
		return attributes.get("data");
	}


	@Override
	void outerHtmlHead(StringBuilder accum, int depth, OutputSettings out)
	{
		// Written as is, with no escaping and no indentation.
		accum.append(getData());
	}


	@Override
	void outerHtmlTail(StringBuilder accum, int depth, OutputSettings out)
	{
	}


	@Override
	public String toString()
	{
		return outerHtml();
	}
}
