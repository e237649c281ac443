/*
 * Called on undo with the removed source id and its former list position.
 */
package com.torririo.app.util;

public interface NewspaperRemovedListener
{
	void onNewspaperRemoved(int subscriptionId, int index);
}
