/*
 * Holds the five colors used to draw an article. The no-argument constructor leaves every color at
 * zero, while the settings constructor reads four colors directly from their slots and derives the
 * theme color from the effective color mode.
 */
package com.torririo.app.activity;

import com.torririo.app.settings.ColorSlot;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.ColorUtils;

public class ArticleColors {
	public int textColor;
	public int timeColor;
	public int backgroundColor;
	public int linkColor;
	public int themeColor;

	public ArticleColors() {
		this.textColor = 0;
		this.timeColor = 0;
		this.backgroundColor = 0;
		this.linkColor = 0;
		this.themeColor = 0;
	}

	public ArticleColors(Settings settings) {
		this.textColor = settings.getColor(ColorSlot.TEXT);
		this.timeColor = settings.getColor(ColorSlot.TIME);
		this.backgroundColor = settings.getColor(ColorSlot.BACKGROUND);
		this.linkColor = settings.getColor(ColorSlot.LINK);
		// The theme color comes from the text-color rule for the current mode, not from a stored
		// slot.
		this.themeColor = ColorUtils.textColor(settings, settings.getEffectiveColorMode());
	}
}
