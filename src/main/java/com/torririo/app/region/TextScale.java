package com.torririo.app.region;

/**
 * Helper class that performs the scaling of the speech rate for articles.
 * This scale is per country and has some peculiarities:
 * - it permits a range between 60% and 200%.
 * - externally, it presents as a percentage, internally it discretizes to a level between 0 and 100.
 * There are two kind of values used in this class: percentage and level.
 * Level is for internal use and can go from 0 to 100.
 * Percentage is what appears to the user and can go from 60% to 200%.
 * 
 */
public class TextScale {
	private Country country;
	/**
	 * Stored unclamped. getPercent() clamps on read, while equals compares the raw value.
	 */
	private int percent; // (presentation) can be between 60 and 200

	public TextScale(Country aCountry) {
		country = aCountry;
		percent = 100;
	}
	
	public TextScale(Country aCountry, int percent) {
		country = aCountry;
		this.percent = percent;
	}

	public static int getDefaultPercent() {
		return 100;
	}
	
	public static int getMaxPercent() {
		return 200;
	}
	
	/**
	 * Example: 80 gives 20*50/40 = 25, and 150 gives round(50*50/100) + 50 = 75. Integer division
	 * truncates results below 100.
	 */
	public static int percentToLevel(int percent) {
		if (percent <= 60) {
			return 0;
		}
		if (percent >= 200) {
			return 100;
		}
		if (percent == 100) {
			return 50;
		}
		
		// Here is still in the right zone, not at the ends, not at 100.
		if (percent < 100) {
			// percent = 61 -> 1; ...; percent = 99 -> 48
			return (percent - 60) * 50 / 40;
		}
		else {
			// percent = 101 -> 51; ...; percent = 199 -> 100
			return Math.round((percent - 100) * 50 / 100F) + 50;
		}
	}
	
	/**
	 * Example: 25 gives 40*25/50 + 60 = 80, and 75 gives round(100*25/50) + 100 = 150. Below 50
	 * the result truncates, so percent 61 maps to level 1, which maps back to 60.
	 */
	public static int levelToPercent(int level) {
		if (level <= 0) {
			return 60;
		}
		if (level >= 100) {
			return 200;
		}
		if (level == 50) {
			return 100;
		}
		
		// Here is still in the right zone, not at the ends, not at 50.
		if (level < 50) {
			// level = 1 -> 60; ...; level = 49 -> 99
			return ( 40 * level / 50 ) + 60;
		}
		else {
			// level = 51 -> 102; ...; level = 99 -> 198
			return Math.round(100 * (level - 50)  / 50F) + 100;
		}
	}
	
	public Country getCountry() {
		return country;
	}

	/**
	 * Presentation percentage, between 60 and 200.
	 * @return the percentage clamped to the range 60..200.
	 */
	public int getPercent() {
		if (percent <= 60) {
			return 60;
		}
		if (percent >= 200) {
			return 200;
		}
		return percent;
	}

	public float getScale() {
		// Example: 150 gives 1.5. Out-of-range values are clamped first, so 300 gives 2.0.
		return getPercent() / 100F;
	}
	
	@Override
	public boolean equals(Object o) {
		TextScale other = (TextScale) o;
		return (country.equals(other.country)) && (percent == other.percent);
	}

	public boolean hasValidCountry() {
		// True only for a 2-letter language code.
		return country.isIso2();
	}

}
