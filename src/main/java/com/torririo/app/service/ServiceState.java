/*
 * Groups the speech service's mutable state in one object: readiness, pending command, position, a
 * map from integer keys to dates, the current article and playback status. Both indexes start at
 * -1, and ready starts false.
 */
package com.torririo.app.service;

import java.util.HashMap;
import java.util.Map;

class ServiceState
{
	boolean            ready;
	TtsPendingCommand  queue;
	int                position;
	Map<Integer, java.util.Date> params;
	CurrentArticle     currentArticle;
	int                pendingIndex;
	PlaybackStatus     playbackStatus;


	ServiceState()
	{
		ready = false;
		queue = new TtsPendingCommand();
		position = -1;
		params = new HashMap();
		currentArticle = new CurrentArticle();
		pendingIndex = -1;
		playbackStatus = new PlaybackStatus();
	}
}
