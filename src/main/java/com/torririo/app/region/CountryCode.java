package com.torririo.app.region;

import android.content.Context;

import java.util.Locale;

/**
 * Class that represents a country code.
 * It models the chain country code -> country name.
 * It uses in 2-letter ISO-3166 alpha-2 (like IT), instead of 3-letter codes (like ITA).
 * If the value is the latter kind (3-letter code), then it converts internally to 2-letter code.
 */
public class CountryCode {
    /**
     * Holds a 2-letter code, or "" when the input had another length or was an unknown 3-letter
     * code. It is never null after construction.
     */
    private String code; // ISO 3166 alpha-2, 2-letter ISO country code.

    /**
     * Default constructor, representing no country (an invalid one).
     */
    public CountryCode() {
        code = "";
    }

    /**
     * Constructs a Country with the given country code, in 2-letter (or 3-letter) country code.
     * @param countryCode a country code in 2-letter (or 3-letter) ISO 3166 Geographic code
     *        (like "IT" or "ITA").
     */
    public CountryCode(String countryCode) {
        // A null argument throws NullPointerException here. Two-letter input is stored without any
        // case change, so "it" and "IT" are not equal.
        if (countryCode.length() == 2) {
            code = countryCode;
        }
        else if (countryCode.length() == 3) {
            // An unmapped 3-letter code becomes "", so isIso2() then returns false.
            code = CountryCodes.toIso2Country(countryCode);
        }
        else {
            code = ""; // invalid code
        }
    }

    /**
     * Obtains the locale-depending name of the country.
     * @param activity the activity to access the current locale.
     * @return a human-readable name of the country, like Italia.
     */
    public String getLocalizedName(Context activity) {
        Locale currentLocale = activity.getResources().getConfiguration().locale;
        return CountryCodes.getDisplayCountry2(currentLocale, code);
    }

    /**
     * Indicates whether this Country is a 2-letter ISO-3166 code.
     * If it's false, it may be a 3-letter ISO-3166 code, or an invalid one.
     * @return true if 2-letter, false otherwise.
     */
    public boolean isIso2() {
        return code.length() == 2;
    }

    /**
     * Gets the 2-letter country code. Can be an empty String.
     * @return the country code, always 2-letter ISO 3166, like FR.
     */
    public String getCode() {
        return code;
    }

    /**
     * Return true if and only if the argument is a CountryCode object that represents the same information.
     * @param object the object to compare with this Country.
     * @return true if and only if they represent the same set of information.
     * This to avoid NPE and ClassCastException.
     */
    @Override
    public boolean equals(Object object) {
        // A failed cast or a null argument is caught, so this returns false instead of throwing.
        boolean ret = false;
        try {
            CountryCode otherCountry = (CountryCode) object;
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
