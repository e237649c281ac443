/*
 * Plain holder of five package-private fields, with no methods or logic of its own.
 */
package com.torririo.app.activity2;

class ItemInfo {
	Object item;
	int position;
	boolean scrolling;
	float widthFactor;
	float offset;
}
