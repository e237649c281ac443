package com.torririo.app.settings;

/**
 * Settings knows how to persist this small enumeration.
 * This deals with text size and pinch-zoom. There are three behaviours.
 */
public enum TextSizeMode {
	/** Pinch-zoom always causes a text-size change. */
	PINCH_ZOOM_ALWAYS,
	/** Pinch-zoom changes text size only once it has been activated. */
	ACTIVATABLE_PINCH_ZOOM,
	/** Text size is set with a slider. */
	TEXTSIZE_SLIDER;
}
