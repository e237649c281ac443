/*
 * Commands for the speech service, from language setup and playback control to shutdown.
 */
package com.torririo.app.service;

enum TtsCommand
{
	CMD_PREPARE_LANGUAGE,
	CMD_PLAY,
	CMD_PAUSE,
	CMD_STOP,
	CMD_SEEK_BACK,
	CMD_SEEK_FORWARD,
	CMD_JUMP_PREVIOUS,
	CMD_JUMP_NEXT,

	CMD_SHUTDOWN
}
