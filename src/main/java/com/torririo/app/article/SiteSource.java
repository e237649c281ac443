/*
 * Base for a news source. Each subclass passes its identity, address, country, language, encodings
 * and reference links to a constructor, which wraps them in a SourceConfig, and supplies the seed
 * feed entries. isAllowed and isAllowedText filter article links and titles against the configured
 * hosts and the exclusion lists that subclasses may override.
 */
package com.torririo.app.article;

import java.util.Arrays;
import java.util.List;
import com.torririo.app.region.Country;
import com.torririo.app.region.CountryCode;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.ArticleLink;

public abstract class SiteSource {
    private final SourceConfig config;

    protected SiteSource(int id, String name, String url,
                         String countryCode, String language,
                         String inputEncoding, String outputEncoding, String termsOfUseUrl, String wikipediaUrl) {
        config = new SourceConfig(
                id,
                name,
                url,
                new CountryCode(countryCode),
                new Country(language),
                inputEncoding,
                outputEncoding,
                new ArticleLink(termsOfUseUrl),
                new ArticleLink(wikipediaUrl));
    }

    protected SiteSource(int id, String name, String url, String[] hosts,
                         String countryCode, String language,
                         String inputEncoding, String outputEncoding, String termsOfUseUrl, String wikipediaUrl) {
        config = new SourceConfig(
                id,
                name,
                url,
                hosts,
                new CountryCode(countryCode),
                new Country(language),
                inputEncoding,
                outputEncoding,
                new ArticleLink(termsOfUseUrl),
                new ArticleLink(wikipediaUrl));
    }

    public SourceConfig getConfig() {
        return config;
    }

    public abstract List<FeedEntry> getSeedUrls();

    /**
     * Accepts a link only when its authority contains the configured url or a configured host, and
     * its lower-cased form has no "@", does not end in .pdf and contains no excluded part. A link
     * without an authority is rejected. The host test is on the authority as given, without
     * lower-casing.
     */
    public boolean isAllowed(ArticleLink link) {
        boolean accepted = false;
        String host = link.getUri().getAuthority();
        if (host != null) {
            if (host.contains(getConfig().getUrl()) ||
                Arrays.stream(getConfig().getHosts()).anyMatch(host::contains)) {
                String lower = link.toString().toLowerCase();
                if (!lower.contains("@") && !lower.endsWith(".pdf")) {
                    accepted = Arrays.stream(getExcludedUrlParts()).noneMatch(lower::contains);
                }
            }
        }
        return accepted;
    }

    // urls are always lower case when comparing
    protected String[] getExcludedUrlParts() {
        return new String[0];
    }

    /**
     * Case-sensitive substring test; with the default empty list every title passes.
     */
    public boolean isAllowedText(String text) {
        return Arrays.stream(getExcludedTitleParts()).noneMatch(text::contains);
    }

    protected String[] getExcludedTitleParts() {
        return new String[0];
    }

}
