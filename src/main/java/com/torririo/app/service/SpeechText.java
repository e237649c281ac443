/*
 * One piece of text to speak, stamped with the time it was created.
 */
package com.torririo.app.service;

import com.torririo.app.util.DateLabels;

import java.util.Date;

class SpeechText
{
	String text;
	Date   timestamp;


	SpeechText( String a_text )
	{
		text = a_text;
		timestamp = DateLabels.now();
	}
}
