package com.torririo.app.util;

import android.net.Uri;

public abstract class UrlResolver
{
	// Resolves a URL in the context of the given article origin.
	// Makes a relative link into an absolute one.
	// Makes links starting with www into http links.
	public static ArticleLink resolveUrl(String url, ArticleLink origin)
	{
		ArticleLink link = null;

		// Branch order matters: "http" also matches https, and the domain check runs before the
		// email test.
		if (url.startsWith("http"))
			link = new ArticleLink(url);
		else if (url.startsWith("www."))
			link = new ArticleLink("http://" + url);
		else if (url.startsWith(origin.getDomain()))
			link = new ArticleLink("http://www." + url);
		else if (url.contains("@")) // email
		{
			if (url.startsWith("mailto:"))
				link = new ArticleLink(url);
			else
				link = new ArticleLink("mailto:" + url);
		}
		else
		{
			ArticleLink newLink = new ArticleLink(url);
			if (newLink.getUri().isRelative() == true)
			{
				if (url.startsWith("?"))
				{
					// This replaces everything after the last question mark.
					String toQuestionMark = origin.toString();
					if (toQuestionMark.contains("?"))
					{
						// Example: origin .../list?page=1 with url ?page=2 gives .../list?page=2.
						int index = toQuestionMark.lastIndexOf("?");
						toQuestionMark = toQuestionMark.substring(0, index);
					}

					link = new ArticleLink(toQuestionMark + url);
				}
				else if (url.startsWith("/"))
				{
					Uri.Builder builder = new Uri.Builder();
					builder.scheme(origin.getUri().getScheme());
					builder.authority(origin.getUri().getAuthority());
					builder.encodedPath(url);
					link = new ArticleLink(builder.build());
				}
				else
				{
					// This replaces everything after the last slash.
					String toSlash = origin.toString();
					int index = toSlash.lastIndexOf('/');
					toSlash = toSlash.substring(0, index + 1);

					link = new ArticleLink(toSlash + url);
				}
			}
		}

		// Absolute URIs with other schemes match no branch and return null.
		return link;
	}
}
