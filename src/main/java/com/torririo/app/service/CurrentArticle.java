/*
 * Holds the article the speech service is reading: its language, link, source name and the text
 * segments to speak. setUri and setEverything look up the source by link and pass it to
 * setLanguage, which clears link, segments and source name, and only then store the new values, so
 * that call must come first. reset clears the same three fields but keeps the language.
 */
package com.torririo.app.service;

import com.torririo.app.Global;
import com.torririo.app.region.Country;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.ArticleLink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CurrentArticle
{
	Country       language;
	ArticleLink   uri;
	List<SpeechText> segments;
	String        sourceId;


	CurrentArticle()
	{
		language  = new Country();
		uri       = new ArticleLink();
		segments  = new ArrayList();
		sourceId  = "";
	}


	final void reset()
	{
		uri = new ArticleLink();
		segments.clear();
		sourceId = "";
	}


	void setLanguage(SourceConfig sourceConfig)
	{
		// An invalid config keeps the previous language, yet the link, segments and source name
		// are still cleared below.
		if ( sourceConfig.isValid() )
		{
			TtsService.log( "CurrentArticle setLanguage() " + sourceConfig.getCountry() );
			language = sourceConfig.getCountry();
		}
		else
		{
			TtsService.log( "CurrentArticle setLanguage() ERROR, invalid newspaper" );
		}

		uri = new ArticleLink();
		segments.clear();
		sourceId = "";
	}


	void setUri(ArticleLink targetUri)
	{
		TtsService.log( "CurrentArticle setUri()" + targetUri );

		SourceConfig src = Global.getSourceInfoByLink(targetUri);
		setLanguage( src );

		uri = targetUri;
		segments.clear();
		// An invalid source leaves sourceId empty while uri already holds the new link.
		sourceId = src.isValid() ? src.getName() : "";
	}


	final void setEverything( ArticleLink targetUri, List targetSegments )
	{
		TtsService.log( "CurrentArticle setEverything() " + targetSegments.size() + " no. of texts" );

		SourceConfig src = Global.getSourceInfoByLink(targetUri);
		setLanguage( src );

		uri = targetUri;
		segments.clear();

		// Each element must be a String, or the cast throws ClassCastException; each segment gets
		// its own creation time.
		for (Iterator i = targetSegments.iterator(); i.hasNext(); )
			segments.add( new SpeechText( (String)i.next() ) );

		sourceId = src.isValid() ? src.getName() : "";
	}
}
