// Stand-in for the HTML parser's element list (jsoup's Elements): a list of elements whose calls are handed on to jsoup.
package org.a.d;

import java.util.ArrayList;
import java.util.List;
import org.ixsator.nodes.i;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class f extends ArrayList<i>
{
	public f()
	{
	}

	public f(List<Element> elements)
	{
		for (Element el : elements)
			add(new i(el));
	}

	private Elements jsoup()
	{
		Elements elements = new Elements(size());
		for (i el : this)
			elements.add(el.el);
		return elements;
	}

	public boolean a(i element)
	{
		return add(element);
	}

	public f a(String cssQuery)
	{
		return new f(jsoup().select(cssQuery));
	}

	public String b()
	{
		return jsoup().html();
	}

	public void d()
	{
		jsoup().remove();
	}

	public i e()
	{
		return isEmpty() ? null : get(0);
	}
}
