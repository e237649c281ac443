package com.torririo.app.region;

import android.content.Context;

import java.util.Locale;

/**
 * Class that represents the language of a country.
 * It doubles as model for the 2-letter ISO-639-1 and the 3-letter ISO-639-2 codes (languages).
 * It uses in 2-letter ISO-639-1 (like EN or FR), instead of 3-letter codes (like ENG or FRE).
 * If the value is the latter kind (3-letter code), then it converts internally to 2-letter code.
 *
 */
public class Country {
    /**
     * Holds a 2-letter language code, or "" for other lengths or an unmapped 3-letter code. It is
     * never null after construction.
     */
    private String code; // ISO-639, 2-letter ISO language code.

    /**
     * Default constructor, representing no country (an invalid one).
     */
    public Country() {
        code = "";
    }

    /**
     * Constructs a Country with the given language code, in 2-letter (or 3-letter) language code.
     * @param args language code in 2-letter (or 3-letter) ISO 639 code (like EN or ENG).
     */
    public Country(String args) {
        // A null argument throws NullPointerException here. Two-letter input is kept without any
        // case change.
        if (args.length() == 2) {
            code = args;
        }
        else if (args.length() == 3) {
            // Only 3-letter codes reported by some available locale's getISO3Language() are
            // converted. All others give "".
            code = LocaleUtils.toIso2Language(args);
        }
        else {
            code = ""; // invalid code
        }
    }

    /**
     * Obtains the locale-depending name of the language.
     * @param activity the activity to access the current locale.
     * @return a human-readable name of the language, like Italiano.
     */
    public String getLocalizedName(Context activity) {
        // The name depends on the configuration locale at call time.
        // LocaleUtils.getStringForCountry changes that locale temporarily.
        Locale currentLocale = activity.getResources().getConfiguration().locale;
        return LocaleUtils.getDisplayLanguage(currentLocale, code);
    }

    /**
     * Indicates whether this Country is a 2-letter ISO-639-1 code.
     * If it's false, it may be a 3-letter ISO-639-2 code, or an invalid one.
     */
    public boolean isIso2() {
        return code.length() == 2;
    }

    /**
     * Gets the 2-letter language code. Can be an empty String.
     * @return the language code, always 2-letter ISO 639-1, like FR.
     */
    public String getCode() {
        return code;
    }
    /**
     * Return true if and only if the argument is a Country object that represents the same information.
     * @param object the object to compare with this Country.
     * @return true if and only if they represent the same set of information.
     * This to avoid NPE and ClassCastException.
     */
    @Override
    public boolean equals(Object object) {
    	// A failed cast or a null argument is caught, so this returns false instead of throwing.
    	boolean ret = false;
    	try {
    		Country otherCountry = (Country) object;
            ret = this.code.equals(otherCountry.code);
    	} catch (Exception e) {
    		// The object may be null or invalid
    	}
    	return ret;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only code.
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
