/*
 * Wraps the Android TextToSpeech engine with a readiness flag and the locale last set on it. The
 * expected order is create, then markCreated once the init listener reports, then setLanguage,
 * then speak. speak, setSpeechRate, stop and setLanguage act only when the engine exists and ready
 * is set. create always calls shutdown first, which drops any previous engine, name and language.
 */
package com.torririo.app.service;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.torririo.app.region.Country;
import com.torririo.app.region.CountryCode;
import com.torririo.app.util.AppLog;

import java.util.HashMap;
import java.util.Locale;

class TtsEngine
{
	final TtsService          service;
	private TextToSpeech      tts;
	private boolean           ready;
	private String            engineName;
	private Country           language;
	private CountryCode       country;    // this is just a code
	private String            variant;
	private HashMap           utteranceParams;


	public TtsEngine(TtsService a_service)
	{
		service = a_service;
		ready = false;
		engineName = "";
		language = new Country();
		country = new CountryCode();
		variant = "";
		utteranceParams = new HashMap();
		// Every utterance is sent with this same id, so a completion callback cannot tell
		// utterances apart by id.
		utteranceParams.put( "utteranceId", "dummyId" );
	}


	private void log(String msg)
	{
		AppLog.logTts( "TtsService TtsEngine " + msg);
	}


	public void shutdown()
	{
		log("shutdown()");
		if (tts != null) tts.shutdown();
		tts = null;
		ready = false;
		engineName = "";
		language = new Country();
		country = new CountryCode();
		variant = "";
	}


	public void setSpeechRate(float rate)
	{
		if (isReady())
		{
			log("setSpeechRate() rate=" + rate);
			tts.setSpeechRate(rate);
		}
	}


	public void create(Context ctx, TextToSpeech.OnInitListener ttsInitListener, String targetEngineName)
	{
		shutdown();

		// An engine is made only on API 14 or later with a non-empty name; otherwise tts stays
		// null after the shutdown above, so isReady stays false and engineName stays empty.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
		{
			if ( !targetEngineName.isEmpty() )
			{
				log("create() '" + targetEngineName + "'");
				tts = new TextToSpeech( ctx, ttsInitListener, targetEngineName );
				engineName = targetEngineName;
				return;
			}
		}

		log("create() cannot create '" + targetEngineName + "'");
	}


	/**
	 * Has no effect on readiness unless create produced an engine.
	 */
	public void markCreated(TextToSpeech.OnUtteranceCompletedListener ttsUtteranceCompletedListener)
	{
		log("createdSuccessfully()");

		if (tts != null)
		{
			ready = true;
			tts.setOnUtteranceCompletedListener(ttsUtteranceCompletedListener);
		}
	}


	public void speak(String text)
	{
		// Only the log uses this excerpt: texts of 32 characters or more are cut to 30 plus "...",
		// so a 40-character text logs as 33 characters.
		String textExcerpt = (text.length() < 32) ? text : text.substring( 0, 30 ) + "...";

		// Speaking requires a two-letter language stored by a successful setLanguage.
		if ( isReady() && language.isIso2() )
		{
			log("speak() '" + textExcerpt + "'");
			tts.speak( text, TextToSpeech.QUEUE_FLUSH, utteranceParams );
		}
		else
			log("speak() cannot speak '" + textExcerpt + "'");
	}


	public boolean setLanguage(Country a_language, CountryCode a_country, String a_variant)
	{
		boolean success = false;

		if ( isReady() && a_language.isIso2() )
		{
			int operationResult = -1;
			Locale locale = null;

			// The country is used only when it is a two-letter code, and the variant only then and
			// when non-empty. For example, language "en" with country "US" and an empty variant
			// gives en_US, while "en" with a country that is not two letters gives plain en,
			// ignoring any variant.
			if ( a_country.isIso2() )
			{
				locale = a_variant.isEmpty() ? new Locale( a_language.getCode(), a_country.getCode() ) : new Locale( a_language.getCode(), a_country.getCode(), a_variant );
			}
			else
			{
				locale = new Locale( a_language.getCode() );
			}

			operationResult = tts.setLanguage(locale);
			// Any result other than missing data or not supported counts as success, including the
			// available-but-partial results.
			success = ( operationResult != TextToSpeech.LANG_MISSING_DATA ) && ( operationResult != TextToSpeech.LANG_NOT_SUPPORTED );
		}

		// On failure the stored language is reset, so speak refuses until a later call succeeds.
		language = success ? a_language : new Country();     // clean
		country = success ? a_country : new CountryCode();
		variant = success ? a_variant : "";
		log("setLanguage('" + a_language + "', '" + a_country + "', '" + a_variant + "') success=" + success);
		return success;
	}


	public void stop()
	{
		log("stop()");

		if (isReady())
		{
			tts.stop();
		}
	}


	public boolean isReady()
	{
		return ( tts != null ) && ready;
	}


	public String getEngineName()
	{
		return engineName;
	}


	public Country getLanguage()
	{
		return language;
	}


	public CountryCode getCountry()
	{
		return country;
	}


	public String getVariant()
	{
		return variant;
	}
}
