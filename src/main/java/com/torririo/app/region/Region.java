package com.torririo.app.region;

/**
 * Class that represents a text-to-speech voice: a Country (language), a name, a CountryCode and a description.
 *
 */
public class Region {
	private Country country;
	private String name;
	private CountryCode countryCode;
	private String description;
	
	/**
	 * Constructs a Region with unspecified name, country code and description.
	 * @param aCountry Language originating country.
	 */
	public Region(Country aCountry) {
		country = aCountry;
		name = "";
		// The empty name and empty CountryCode keep this voice incomplete. Only the full
		// constructor can make one complete.
		countryCode = new CountryCode();
		description = "";
	}

	/**
	 * Constructs a Region.
	 * @param aCountry the Country.
	 * @param aName the name of the voice.
	 * @param aCountryCode the country code.
	 * @param aDescription a description of this Region.
	 */	
	public Region(Country aCountry, String aName, CountryCode aCountryCode, String aDescription) {
		country = aCountry;
		name = aName;
		countryCode = aCountryCode;
		description = aDescription;
	}

	public Country getCountry() {
		return country;
	}
	
	public String getName() {
		return name;
	}
	
	public CountryCode getCountryCode() {
		return countryCode;
	}
	
	public String getDescription() {
		return description;
	}

	/**
	 * Indicates whether this class is fully filled with meaningful information.
	 * @return true if and only if country is a 2-letter code, name is not empty and country code is a 2-letter code.
	 */
	public boolean isComplete() {
		// The description is not checked, so an empty description still counts as complete.
		return (country.isIso2() && (! name.isEmpty()) && (countryCode.isIso2()));
	}
	
	/**
	 * Return true if and only if the argument is a Region object that represents the same information.
	 * @param object the object to compare with this Region.
	 * @return true if and only if they represent the same set of information.
	 * This to avoid NPE and ClassCastException.
	 */
	@Override
	public boolean equals(Object object) {
    	// A null argument, another type, or a null field makes this return false instead of
    	// throwing, even when both sides hold null.
    	boolean ret = false;
    	try {
    		Region other = (Region) object;
            ret = (country.equals(other.country) &&
            	   name.equals(other.name) &&
            	   countryCode.equals(other.countryCode) &&
            	   description.equals(other.description));
    	} catch (Exception e) {
    		// The object may be null or invalid
    	}
    	return ret;
    }
}
