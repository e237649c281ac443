package com.torririo.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.torririo.app.region.SourceConfig;

public class LogoLoader
{
	// Loads a logo out of the drawable folders.
	// The logo resource is named "logo_" plus the source url where dots are
	// replaced by underscores.
	public static Drawable loadLogo(Context ctx, SourceConfig src)
	{
		// Example: url "example.com" gives "logo_example_com"; resource names cannot contain dots.
		String name = "logo_" + src.getUrl().replace(".", "_");
		// getIdentifier returns 0 when no drawable matches, and getDrawable then throws
		// NotFoundException.
		int resourceId = ctx.getResources().getIdentifier(name, "drawable",
				ctx.getPackageName());
		return ctx.getResources().getDrawable(resourceId);
	}

	public static Bitmap loadLogoBitmap(Context ctx, SourceConfig src)
	{
		String name = "logo_" + src.getUrl().replace(".", "_");
		int resourceId = ctx.getResources().getIdentifier(name, "drawable",
				ctx.getPackageName());
		return BitmapFactory.decodeResource(ctx.getResources(), resourceId);
	}
}
