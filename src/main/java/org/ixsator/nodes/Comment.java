package org.ixsator.nodes;

public class Comment extends Node
{
	/**
	  Create a new comment node.
	  @param data The contents of the comment
	  @param baseUri base URI
	 */
	public Comment(String data, String baseUri)
	{
		super(baseUri);

		// The text is held as the "comment" attribute, so null data fails Attribute's value check.
		attributes.put("comment", data);
	}


	@Override
	public String nodeName()
	{
		return "#comment";
	}


	/**
	 * Get the contents of the comment.
	 * @return comment content
	 */
	public String getComment()
	{
		return attributes.get("comment");
	}


	@Override
	void outerHtmlHead(StringBuilder accum, int depth, OutputSettings out)
	{
		// Indentation is applied only when pretty-printing. The comment body is written without
		// escaping.
		if (out.isPrettyPrint())
		{
			indent( accum, depth, out );

		}
		accum
			.append("<!--")
			.append(getComment())
			.append("-->");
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
