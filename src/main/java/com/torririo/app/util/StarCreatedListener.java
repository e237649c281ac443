/*
 * Called on undo with the uri string of the article that was starred.
 */
package com.torririo.app.util;

public interface StarCreatedListener
{
	void onStarCreated(String uri);
}
