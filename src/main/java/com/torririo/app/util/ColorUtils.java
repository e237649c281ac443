/*
 * Reads a color for a mode and slot from Settings and can format any color int as a six-digit hex
 * string.
 */
package com.torririo.app.util;

import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.ColorSlot;
import com.torririo.app.settings.Settings;

public class ColorUtils
{
	public static int textColor(Settings settings, ColorMode mode)
	{
		return settings.getColor(mode, ColorSlot.TEXT);
	}

	public static String toHexString(int color)
	{
		// Masking with 0xFFFFFF drops the alpha byte, so 0x80FF0000 becomes "#FF0000"; %06X pads
		// to six uppercase hex digits.
		return String.format("#%06X", (0xFFFFFF & color));
	}

	public static String colorHexString(Settings settings, ColorMode mode,
		ColorSlot slot)
	{
		return toHexString(settings.getColor(mode, slot));
	}
}
