/*
 * Application subclass that stores the application context when created and keeps a fixed table of
 * news site sources for lookup. A link's host is normalised (BBC alias hosts, plus epimg.net for
 * source lookup) and matched by substring against each source's configured url in array order.
 * createParser then picks a site-specific parser for the matched url and falls back to a Wikipedia
 * parser by domain. The config lookups substitute a new SourceConfig on a miss, while the source
 * lookups return null; toFontSize maps an integer position to a clamped font size.
 */
package com.torririo.app;

import android.app.Application;
import android.content.Context;

import com.torririo.app.article.AbArticleParser;
import com.torririo.app.article.AbcEsSource;
import com.torririo.app.article.AftenpostenSource;
import com.torririo.app.article.Aftonbladet;
import com.torririo.app.article.ArticleHeadParser;
import com.torririo.app.article.ArticleParser;
import com.torririo.app.article.AssociatedPressSource;
import com.torririo.app.article.BPageArticleParser;
import com.torririo.app.article.BbcNewsSource;
import com.torririo.app.article.ColumnArticleParser;
import com.torririo.app.article.DagensNyheter;
import com.torririo.app.article.ElPaisSource;
import com.torririo.app.article.EntryTableParser;
import com.torririo.app.article.EstirarArticleParser;
import com.torririo.app.article.Expressen;
import com.torririo.app.article.FocusSource;
import com.torririo.app.article.GoteborgsPosten;
import com.torririo.app.article.LiveArticleParser;
import com.torririo.app.article.LiveReportParser;
import com.torririo.app.article.MetabarArticleParser;
import com.torririo.app.article.Metro;
import com.torririo.app.article.MetroArticleParser;
import com.torririo.app.article.NettavisenArticleParser;
import com.torririo.app.article.NettavisenSource;
import com.torririo.app.article.PodcastArticleParser;
import com.torririo.app.article.SiteSource;
import com.torririo.app.article.SpanArticleParser;
import com.torririo.app.article.SpiegelOnlineSource;
import com.torririo.app.article.StandardArticleParser;
import com.torririo.app.article.StoryBodyParser;
import com.torririo.app.article.SvenskaDagbladet;
import com.torririo.app.article.UsaTodaySource;
import com.torririo.app.article.WikipediaArticleParser;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.ArticleLink;

import java.text.SimpleDateFormat;

public class Global extends Application {

    /**
     * Set only in onCreate, so getAppContext returns null before the application has been created.
     */
    private static Context appContext;

    // sv: Swedish - en: English - es: Spanish - de:German - nb Norwegian
    public static final String[] languages = new String[] { "sv", "en", "es", "de", "nb" };

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Order matters: the link matchers return the first source whose url is a substring of the
     * host.
     */
    public static final SiteSource[] sources = new SiteSource[]{
            new SvenskaDagbladet("svd.se"),
            new DagensNyheter("dn.se"),
            new GoteborgsPosten("gp.se"),
            new Aftonbladet("aftonbladet.se"),
            new Expressen("expressen.se"),
            new Metro("metro.se"),
            new BbcNewsSource("bbc.co.uk", new String[]{"bbci.co.uk", "bbc.com"}),
            new AssociatedPressSource("ap.org"),
            new UsaTodaySource("usatoday.com"),
            new ElPaisSource("elpais.com"),
            new AbcEsSource("abc.es"),
            new SpiegelOnlineSource("spiegel.de"),
            new FocusSource("focus.de"),
            new AftenpostenSource("aftenposten.no"),
            new NettavisenSource("nettavisen.no")};


    // generic font size converter
    public static float toFontSize(int pos) {
        // Three linear pieces, then a clamp to 11..106: pos 0 gives 11, 29 gives 13.9, 30 gives
        // 14, 71 gives 34.5, 72 gives 36, 100 gives 106, and 101 would give 108.5 but is clamped
        // to 106; a negative pos such as -5 gives 10.5 and is raised to 11.
        float inc = 0.1F;
        float size;
        if (pos < 30) {
            size = 11 + pos * inc;
        } else if (pos < 72) {
            inc = 0.5F;
            size = (pos * inc) - 1;
        } else {
            inc = 2.5F;
            size = (pos * inc) - 144;
        }
        if (size < 11) {
            size = 11;
        } else if (size > 106) {
            size = 106;
        }
        return size;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SourceConfig findSourceInfoByDomain(String domain) {
        for (SiteSource source : sources) {
            if (source.getConfig().getUrl().equals(domain)) {
                return source.getConfig();
            }
        }

        // WARN: return a default
        return new SourceConfig();

    }

    public static ArticleParser createParser(ArticleLink link) {
        // The authority can be null; then source matching is skipped and only the Wikipedia
        // fallback is tried.
        String siteUrl = link.getUri().getAuthority();

        if (siteUrl != null && siteUrl.contains("bbci.co.uk"))
            siteUrl = siteUrl.replace("bbci.co.uk", "bbc.co.uk");
        if (siteUrl != null && siteUrl.contains("bbc.com"))
            siteUrl = siteUrl.replace("bbc.com", "bbc.co.uk");


        if (siteUrl != null) {

            for (SiteSource source : sources) {
                String sourceUrl = source.getConfig().getUrl();
                if (siteUrl.contains(sourceUrl)) {

                    String inputEncoding = source.getConfig().getInputEncoding();

                    // The parser type is chosen from the configured url string, not from the
                    // source's class.
                    if (sourceUrl.equals("svd.se")) {
                        return new LiveReportParser(inputEncoding);
                    } else if (sourceUrl.equals("dn.se")) {
                        return new StandardArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("gp.se")) {
                        return new ColumnArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("aftonbladet.se")) {
                        return new AbArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("expressen.se")) {
                        return new BPageArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("metro.se")) {
                        return new MetroArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("bbc.co.uk")) {
                        return new StoryBodyParser(inputEncoding);
                    } else if (sourceUrl.equals("ap.org")) {
                        return new EntryTableParser(inputEncoding);
                    } else if (sourceUrl.equals("usatoday.com")) {
                        return new MetabarArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("elpais.com")) {
                        return new EstirarArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("abc.es")) {
                        return new SpanArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("spiegel.de")) {
                        return new LiveArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("focus.de")) {
                        return new ArticleHeadParser(inputEncoding);
                    } else if (sourceUrl.equals("aftenposten.no")) {
                        return new PodcastArticleParser(inputEncoding);
                    } else if (sourceUrl.equals("nettavisen.no")) {
                        return new NettavisenArticleParser(inputEncoding);
                    }

                }
            }

        }

        // fallback to wikipedia parser
        if (link.getDomain().contains("wikipedia")) {
            // Reached when no source produced a parser; this check uses the link's domain rather
            // than the authority tested above.
            return new WikipediaArticleParser();
        }

        // Callers get null when neither a site nor Wikipedia matched.
        return null;
    }

    /**
     * Linear search on each source's config id; returns null when no id matches.
     */
    public static SiteSource findSourceById(int id) {
        for (SiteSource source : sources) {
            if (source.getConfig().getId() == id) {
                return source;
            }
        }
        return null;
    }

    /**
     * Same matching rules as createParser, but this method also maps epimg.net hosts to
     * elpais.com.
     */
    public static SiteSource findSourceByLink(ArticleLink link) {
        String siteUrl = link.getUri().getAuthority();

        if (siteUrl != null) {

            // Hosts ending in epimg.net are turned into elpais.com so they can match the source
            // whose configured url is elpais.com.
            if (siteUrl.contains("bbci.co.uk"))
                siteUrl = siteUrl.replace("bbci.co.uk", "bbc.co.uk");
            if (siteUrl.contains("bbc.com"))
                siteUrl = siteUrl.replace("bbc.com", "bbc.co.uk");

            // map epimg.net hosts to elpais.com
            if (siteUrl.contains("epimg.net"))
                siteUrl = siteUrl.replace("epimg.net", "elpais.com");

            for (SiteSource source : sources) {
                // First substring match in array order wins, as in createParser, but no parser
                // branch is involved.
                if (siteUrl.contains(source.getConfig().getUrl())) {
                    return source;
                }
            }

        }

        return null;
    }

    public static SourceConfig getSourceInfoById(int id) {
        SiteSource source = findSourceById(id);
        // Never returns null: a miss yields a new default SourceConfig.
        return source != null? source.getConfig() : new SourceConfig();
    }

    public static SourceConfig getSourceInfoByLink(ArticleLink link) {
        SiteSource source = findSourceByLink(link);
        // Same default on a miss, including a link with a null authority.
        return source != null? source.getConfig() : new SourceConfig();
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the application-wide context in a static field so static helpers can reach it
        // without an Activity.
        appContext = getApplicationContext();
    }

}
