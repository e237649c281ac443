/*
 * Wraps an android.net.Uri as an article link whose uri is never null, because null input becomes
 * an empty Uri. It can escape apostrophes to a fixed token and back, pulls out a host and a
 * shortened domain by plain string scanning, and compares and prints links by their string form.
 */
package com.torririo.app.util;

import android.net.Uri;

public class ArticleLink
{
    private Uri uri;

    public ArticleLink(Uri value) {
        // Mapping null to an empty Uri here and in the other constructors lets isEmpty, toString
        // and getHost call the uri without null checks.
        this.uri = value == null ? Uri.parse("") : value; }

    public ArticleLink(String value) {
        this.uri = value == null ? Uri.parse("") : Uri.parse(value);
    }

    public ArticleLink()
        {
        this.uri = Uri.parse("");
    }

    private String getHost() {
        String uriString = this.uri.toString();
        String host;
        if (uriString.isEmpty()) {
            host = ""; }
        else {
            int start = uriString.indexOf("//");
            start = start == -1 ? 0 : start + 2;
            int end = uriString.indexOf('/', start);
            host = uriString.substring(start, end < 0 ? uriString.length() : end);
        }

        return host;
    }

    /**
     * Reverses toEscapedString by turning the token back into an apostrophe, so
     * parse(link.toEscapedString()) gives back the same string. Unlike the String constructor, a
     * null value is not mapped to empty here, and replace throws on it.
     */
    public static ArticleLink parse(String value) {
        Uri uri = Uri.parse(value.replace("~x~y~z~", "'"));

        return new ArticleLink(uri);
    }

    public Uri getUri() {
        return this.uri;
    }

    public String toEscapedString() {
        return this.uri.toString().replace("'", "~x~y~z~");
    }

    public String getDomain() {
        final String host = getHost();

        // These two hosts are returned whole because the second-to-last-dot rule below would cut
        // them down to co.uk.
        if (host.contains("bbc.co.uk")) {
            return "bbc.co.uk"; }
        if (host.contains("bbci.co.uk")) {
            return "bbci.co.uk"; }

        // keep only the part after the second to last dot
        int start = 0;
        int from = host.indexOf('.');
        int last = host.lastIndexOf('.');
        while (from < last) {
            start = from + 1;

            from = host.indexOf('.', start);
        }

        if (start > 0) {
            return host.substring(start); }
        return host;
    }

    public boolean isEmpty() {
        return this.uri.toString().isEmpty();
    }

    @Override
    public boolean equals(Object link) {
        boolean isEqual = false;

        // A null argument or one of another type throws inside the try, and that is caught and
        // reported as not equal.
        try {
            ArticleLink right = (ArticleLink)link;
            isEqual = this.uri.toString().equals(right.uri.toString());
        } catch (Exception e) {
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        return this.uri.hashCode();
    }

    @Override
    public String toString() {
        return this.uri.toString();
    }
}
