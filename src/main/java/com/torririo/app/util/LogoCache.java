/*
 * At construction, loads the logo drawable of each source in Global.sources into a map keyed by
 * its config id. getLogo returns null for an id that is not in the map.
 */
package com.torririo.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torririo.app.Global;
import com.torririo.app.article.SiteSource;

import java.util.HashMap;
import java.util.Map;

public class LogoCache
{
	private Map logosById = new HashMap();

	public LogoCache(Context ctx)
	{
		for (SiteSource src: Global.sources)
		{
			Drawable drawable = LogoLoader.loadLogo(ctx, src.getConfig());
			logosById.put(src.getConfig().getId(), drawable);
		}
	}

	public Drawable getLogo(Integer id)
	{
		return (Drawable)logosById.get(id);
	}
}
