package com.torririo.app.region;

import com.torririo.app.util.ArticleLink;

/**
 * Class that contains the configuration of a Source.
 *
 */
public class SourceConfig {

	final private int id;
	final private String name;
	final private String url;
	final private String[] hosts;
	final private CountryCode country;
	/**
	 * Holds a Country, which carries a language code, while country above is a geographic
	 * CountryCode.
	 */
	final private Country language;
	final private String inputEncoding;
	final private String outputEncoding;
	final private ArticleLink  termsOfUseUrl;
	final private ArticleLink  wikipediaUrl;

// Condition to become a valid Source:
// - ID >= 0
// - Name is set
// - URL is set, at least 3 chars
// - Country is a 2-letter code
// - Language is a 2-letter code
// - Encoding is set

	/**
	 * Default constructor of a SourceConfig, an invalid configuration that shows no Country
	 * and no Language.
	 */
	public SourceConfig() {
		// An id of -1 breaks the id >= 0 rule, so a default config is never valid.
		id = -1;
		name = "";
		url = "";
		hosts = new String[0];
		country = new CountryCode();
		language = new Country();
		// Both encodings default to "utf-8", so only the other fields make a default config
		// invalid.
		inputEncoding = "utf-8";
		outputEncoding = "utf-8";
		termsOfUseUrl = new ArticleLink();
		wikipediaUrl = new ArticleLink();
	}
	/**
	 * Constructs a Source with no further host names.
	 * @param anId integer ID
	 * @param aName Source name
	 * @param aUrl starting URL of this website
	 * @param aCountry Geographic originating country
	 * @param aLanguage Language principally used for articles.
	 * @param anReadEncoding encoding used in reading articles
	 * @param aStoreEncoding encoding used in storing articles
	 * @param aTermsOfUseUrl URL of the terms of use
	 * @param aWikipediaUrl URL of the Wikipedia article on this source
	 */
	public SourceConfig(int anId, String aName, String aUrl, CountryCode aCountry, Country aLanguage, String anReadEncoding, String aStoreEncoding, ArticleLink aTermsOfUseUrl, ArticleLink aWikipediaUrl) {
		id = anId;
		name = aName;
		url = aUrl;
		// Uses an empty array rather than null, so callers of getHosts() can iterate
		// without a null check.
		hosts = new String[0];
		country = aCountry;
		language = aLanguage;
		inputEncoding = anReadEncoding;
		outputEncoding = aStoreEncoding;
		termsOfUseUrl = aTermsOfUseUrl;
		wikipediaUrl = aWikipediaUrl;
	}

	/**
	 * Constructs a Source including also further host names.
	 * @param anId integer ID
	 * @param aName Source name
	 * @param aUrl starting URL of this website
	 * @param moreHosts further host names of this website
	 * @param aCountry Geographic originating country
	 * @param aLanguage Language principally used for articles.
	 * @param anReadEncoding encoding used in reading articles
	 * @param aStoreEncoding encoding used in storing articles
	 * @param aTermsOfUseUrl URL of the terms of use
	 * @param aWikipediaUrl URL of the Wikipedia article on this source
	 */
	public SourceConfig(int anId, String aName, String aUrl, String[] moreHosts, CountryCode aCountry, Country aLanguage, String anReadEncoding, String aStoreEncoding, ArticleLink aTermsOfUseUrl, ArticleLink aWikipediaUrl) {
		id = anId;
		name = aName;
		url = aUrl;
		// The array reference is kept without copying. Later changes by the caller, or by users of
		// getHosts(), show up here. A null argument is returned as null.
		hosts = moreHosts;
		country = aCountry;
		language = aLanguage;
		inputEncoding = anReadEncoding;
		outputEncoding = aStoreEncoding;
		termsOfUseUrl = aTermsOfUseUrl;
		wikipediaUrl = aWikipediaUrl;
	}
	
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
	
	public String[] getHosts() {
		// Returns the stored array itself.
		return hosts;
	}

	public Country getCountry() {
		return language;
	}

	public String getInputEncoding() {
		return inputEncoding;
	}

	public String getOutputEncoding() {
		return outputEncoding;
	}


	public ArticleLink getTermsOfUseUrl() {
		return termsOfUseUrl;
	}

	public ArticleLink getWikipediaUrl() {
		return wikipediaUrl;
	}

	/**
	 * Checks whether this source is correctly initialized.
	 * @return true if all the conditions to be a valid Source are met.
	 */
	public boolean isValid() {
		// Example: a url of "a.b" (3 chars) passes and "ab" fails. A name made only of spaces
		// fails because it is trimmed, while the encodings are not trimmed. Null fields, which the
		// full constructors accept, make this throw NullPointerException.
		return (id >= 0) && ! name.trim().isEmpty() && (url.length() >= 3) &&
				country.isIso2() && language.isIso2() &&
				! inputEncoding.isEmpty() &&
				! outputEncoding.isEmpty(); 
	}
	
}
