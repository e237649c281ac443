// Stand-in for the HTML parser's element (jsoup's Element): each call is handed on to the wrapped jsoup element.
package org.ixsator.nodes;

import org.a.d.f;
import org.jsoup.nodes.Element;

public class i
{
	public final Element el;

	public i(Element el)
	{
		this.el = el;
	}

	public String i()
	{
		return el.tagName();
	}

	public i b(String tagName)
	{
		el.tagName(tagName);
		return this;
	}

	public i a(String key, String value)
	{
		el.attr(key, value);
		return this;
	}

	public String g(String key)
	{
		return el.attr(key);
	}

	public i f(String html)
	{
		el.html(html);
		return this;
	}

	public i a(String text)
	{
		el.text(text);
		return this;
	}

	public String u()
	{
		return el.text();
	}

	public String y()
	{
		return el.html();
	}

	public String c()
	{
		return el.outerHtml();
	}

	public f c(String cssQuery)
	{
		return new f(el.select(cssQuery));
	}

	public f o()
	{
		return new f(el.children());
	}

	public void G()
	{
		el.remove();
	}
}
