/*
 * Playback state and position, which start and reset to stopped with index -1.
 */
package com.torririo.app.service;

class PlaybackStatus
{
	PlayState state;
	int       index;


	PlaybackStatus()
	{
		state = PlayState.STATE_STOPPED;
		index = -1;
	}


	final void reset()
	{
		state = PlayState.STATE_STOPPED;
		index = -1;
	}
}
