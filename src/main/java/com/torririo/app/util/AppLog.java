/*
 * Prefixes each message with a category tag such as UI, DB or TTS and passes it to log, whose body
 * is empty, so no message is written anywhere.
 */
package com.torririo.app.util;

/** Logging hooks for the app's message categories; output is disabled. */
public class AppLog
{
	public static void logUi(String s)
	{
		AppLog.log("UI " + s);
	}

	public static void logDb(String s)
	{
		AppLog.log("DB " + s);
	}

	public static void logService(String s)
	{
		AppLog.log("SERVICE " + s);
	}

	public static void logParser(String s)
	{
		AppLog.log("PARSER " + s);
	}

	public static void logTts(String s)
	{
		AppLog.log("TTS " + s);
	}

	public static void logMedia(String s)
	{
		AppLog.log("MEDIA " + s);
	}

	public static void log(String s)
	{
	}
}
