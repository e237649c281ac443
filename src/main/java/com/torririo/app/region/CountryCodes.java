package com.torririo.app.region;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class that takes care of the list of countries ISO 3166 3-letter and 2-letter codes.
 * Supports country -> country name queries. E.g. Italia.
 *
 */
public abstract class CountryCodes {

	/**
	 * Maps a 3-letter code to a 2-letter code, and is filled lazily by loadCodes().
	 */
	private static Map iso3CountryMap = new TreeMap();
	public static Map iso3LanguageMap = new TreeMap();
	
	/**
	 * Convert 3-letter ISO 3166 Geographic code (like USA) to 2-letter code (US).
	 * @param iso3CountryCode 3-letter country code.
	 * @return 2-letter country code, to use with Locale, getCountry(), etc.
	 */
	public static String toIso2Country( String iso3CountryCode ) {
		loadCodes();
		String iso2 = (String) iso3CountryMap.get(iso3CountryCode);    
		if (iso2 == null) {
			iso2 = "";
		}
		return iso2;
	}
	  
	
	/**
	 * Returns the locale-dependent display name of the 2-letter ISO 3166 Geographic country code.
	 * @param currentLocale the Locale to get the display country for. 
	 * @param isoCode 2-letter ISO 3166 country code.
	 * @return the locale-dependent country name, or empty string if country code is invalid.
	 */
	public static String getDisplayCountry2( Locale currentLocale, String isoCode ) {
		String displayCountry = "";
		// Any other length, including "", yields "".
		if ((isoCode.length() == 2) || (isoCode.length() == 3)) {
			String iso2 = null; 
			if (isoCode.length() == 2) {
				iso2 = isoCode;
			}
			else {
				iso2 = toIso2Country( isoCode );
			}
			displayCountry = new Locale( currentLocale.getLanguage(), iso2 ).getDisplayCountry();
		}
		return displayCountry;
	}
	
	public static void loadCodes() {
		// Both maps are rebuilt if either one is empty, so the first call to either conversion
		// fills both.
		if (iso3CountryMap.isEmpty() || iso3LanguageMap.isEmpty()) {
			iso3CountryMap = new TreeMap();
			iso3LanguageMap = new TreeMap();
			Locale[] locales = Locale.getAvailableLocales();
			int total = 0;
			for (Locale l : locales) {
			  total++;
			  try {
			     // getISO3Country() and getISO3Language() throw MissingResourceException when a
			     // locale has no 3-letter code, and such locales are skipped. Locales that share a
			     // code overwrite each other with the same key.
			     iso3CountryMap.put(l.getISO3Country(), l.getCountry());
			  } catch (Exception e) { // just in case no country code available
			  }
			  try {
			     iso3LanguageMap.put(l.getISO3Language(), l.getLanguage());
			  } catch (Exception e) { // just in case no language code available
			  }
			}
		}
	}
  
}
