package com.torririo.app.region;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.torririo.app.Global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Helper class to deal with countries with Locale.
 *
 */
public abstract class LocaleUtils {

	/**
	 * Returns the string in the resource file for the specified language.
	 * @param context the Android Activity.
	 * @param stringId the resource ID for the String to get.
	 * @param country the country to get the language string for.
	 * @return the string in the specified language.
	 */
	public static String getStringForCountry( Context context, int stringId, Country country ) {
		// The shared Configuration is changed in place and then restored. Between the two
		// updateConfiguration calls, every lookup on these Resources uses the country's code as
		// the language.
		String stringWithinTargetCountry;
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		Locale originalLocale = configuration.locale;
		
		// First, create a new locale for the requested country and save the original one
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// getCode() is used as a language code here. An empty code gives a locale with no
			// language.
			configuration.setLocale( new Locale( country.getCode() ) );
		}
		else {
			configuration.locale = new Locale( country.getCode() );
		}

		// Secondly, force Android to use this locale by overwriting the local configuration for our resources
		resources.updateConfiguration(configuration, null);
		
		// Thirdly, get the String from the newly translated resources
		stringWithinTargetCountry = resources.getString( stringId );
		
		// Fourthly, restore the locale
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The restore must follow the read. Without it, these resources stay in the requested
			// language for all later lookups.
			configuration.setLocale( originalLocale );
		}
		else {
			configuration.locale = originalLocale;
		}

		// Finally, force Android to use the origial locale by overwriting the local configuration for our resources
		resources.updateConfiguration(configuration, null);
		
		// Send back the string spelled in the selected language
		return stringWithinTargetCountry;
	}
	  
	/**
	 * Looks the 3-letter code up in CountryCodes.iso3LanguageMap. Unknown codes give "" rather
	 * than null.
	 */
	public static String toIso2Language( String iso3LanCode ) {
		CountryCodes.loadCodes();
		String iso2 = (String) CountryCodes.iso3LanguageMap.get(iso3LanCode);    
		if (iso2 == null) {
			iso2 = "";
		}
		return iso2;
	}

	/**
	 * Returns the locale-dependent display name of the 2-letter (or 3-letter) ISO 639 language code.
	 * @param currentLocale the Locale to get the display language for.
	 * @param isoCode 2-letter ISO 639 language code.
	 * @return the locale-dependent language name, or empty string if language code is invalid.
	 */
	public static String getDisplayLanguage( Locale currentLocale, String isoCode ) {
		String displayLanguage = "";
		if ((isoCode.length() == 2) || (isoCode.length() == 3)) {
			String iso2 = null; 
			if (isoCode.length() == 2) {
				iso2 = isoCode;
			}
			else {
				iso2 = toIso2Language( isoCode );
			}
			// An empty iso2 builds a locale whose display language is "", so the result is "".
			Locale loc = new Locale( iso2 );
			displayLanguage = loc.getDisplayLanguage(currentLocale);
			if (!displayLanguage.isEmpty()) {
			    // Now, let's force the Title Case
                char firstCapitalLetter = displayLanguage.charAt(0);
                // Only the first character is upper-cased. Example: "italiano" becomes "Italiano".
                char secondCapitalLetter = Character.toUpperCase(firstCapitalLetter);
                displayLanguage = displayLanguage.replaceFirst("" + firstCapitalLetter, "" + secondCapitalLetter);
            }
		}
		return displayLanguage;
	}
	
	public static List getAllCountries() {
		List ret = new ArrayList();
		// Builds one Country per entry of Global.languages, in that order. Three-letter entries
		// are converted by the Country constructor.
		for (int i = 0; i < Global.languages.length; i++) {
			ret.add(new Country(Global.languages[i]));
		}
		return ret;
	}
	
	public static List getCountriesSorted(Context context) {
		List all = getAllCountries();
		
		List names = new ArrayList();
		Iterator i;
		for (i = all.iterator(); i.hasNext();) {
			Country country = (Country) i.next();
			names.add(country.getLocalizedName(context));
		}
		// Uses natural String order, which is case-sensitive and not locale-aware.
		Collections.sort(names);
		
		List ret = new ArrayList();
		for (i = names.iterator(); i.hasNext();) {
			String name = (String) i.next();
			Iterator j = all.iterator();
			while (j.hasNext()) {
				Country country = (Country) j.next();
				// Each sorted name is matched back to the first country with that localized name.
				// The names are computed again for every comparison.
				if (name.equals(country.getLocalizedName(context))) {
					ret.add(country);
					break;
				}
			}
		}
		
		return ret;
	}
	
	public static boolean isSupportedCountry(Country current) {
		boolean ret = false;
		for (int i = 0; i < Global.languages.length; i++) {
			// Exact, case-sensitive match against the entries of Global.languages.
			if (current.getCode().equals(Global.languages[i])) {
				ret = true;
				break;
			}
		}
		return ret;
	}
}
