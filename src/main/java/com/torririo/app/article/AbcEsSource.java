/*
 * Describes the ABC.es news site to code built on SiteSource. The constructor hands fixed name,
 * locale, charset and reference-page values to the superclass. getSeedUrls lists the site's RSS
 * feeds, and getExcludedUrlParts supplies the URL fragments kept for this site. Neither method
 * reads or changes any state of its own, so either can be called in any order after construction.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class AbcEsSource extends SiteSource {

    public AbcEsSource(String url) {
        // Each of the nine sources in this package passes a different first number here; this one
        // passes 111.
        super(111,
                "ABC.es",
                url,
                "ES",
                "es",
                "utf-8",
                "utf-8",
                "http://www.abc.es/contacto/condiciones.asp",
                "https://es.wikipedia.org/wiki/ABC_(periódico)");
    }

    @Override
    public List<FeedEntry> getSeedUrls() {
        // A new list is built on every call and filled in the order of the add calls, so each
        // caller gets a list of its own. Of the 15 entries, 7 pass true as a fourth argument; the
        // rest use the three-argument FeedEntry constructor.
        List<FeedEntry> seedUrls = new ArrayList<>();
        seedUrls.add(new FeedEntry(this, "Portada", "http://www.abc.es/rss/feeds/abcPortada.xml", true));
        seedUrls.add(new FeedEntry(this, "Ultima Hora", "http://www.abc.es/rss/feeds/abc_ultima.xml", true));
        seedUrls.add(new FeedEntry(this, "Internacional", "http://www.abc.es/rss/feeds/abc_Internacional.xml", true));
        seedUrls.add(new FeedEntry(this, "España", "http://www.abc.es/rss/feeds/abc_EspanaEspana.xml", true));
        seedUrls.add(new FeedEntry(this, "Economía", "http://www.abc.es/rss/feeds/abc_Economia.xml", true));
        seedUrls.add(new FeedEntry(this, "Deportes", "http://www.abc.es/rss/feeds/abc_Deportes.xml", true));
        seedUrls.add(new FeedEntry(this, "Fútbol", "http://www.abc.es/rss/feeds/abc_Futbol.xml"));
        seedUrls.add(new FeedEntry(this, "Baloncesto", "http://www.abc.es/rss/feeds/abc_Baloncesto.xml"));
        seedUrls.add(new FeedEntry(this, "Cultura", "http://www.abc.es/rss/feeds/abc_Cultura.xml", true));
        seedUrls.add(new FeedEntry(this, "Gente", "http://www.abc.es/rss/feeds/abc_Gente.xml"));
        seedUrls.add(new FeedEntry(this, "Sociedad", "http://www.abc.es/rss/feeds/abc_Sociedad.xml"));
        seedUrls.add(new FeedEntry(this, "Medios y Redes", "http://www.abc.es/rss/feeds/abc_Medios_Redes.xml"));
        seedUrls.add(new FeedEntry(this, "Ciencia y Tecnología", "http://www.abc.es/rss/feeds/abc_Ciencia_Tecnologia.xml"));
        seedUrls.add(new FeedEntry(this, "Familia", "http://www.abc.es/rss/feeds/abc_Familia.xml"));
        seedUrls.add(new FeedEntry(this, "Historicas", "http://www.abc.es/rss/feeds/abc_Historicas.xml"));
        return seedUrls;
    }

    @Override
    protected String[] getExcludedUrlParts() {
        // A fresh array is returned per call. Entries mix whole host names, such as
        // "kioskoymas.abc.es", with path parts. "/fotos-" and "/temas-" end in a hyphen rather
        // than a slash, so they mark only the start of a path segment: "/fotos-" is found inside
        // "/fotos-deportes/".
        return new String[]{
                "/especiales/",
                "/fotos-",
                "/frase-del-dia/",
                "/mundial/",
                "/programacion/",
                "/realmadrid/",
                "/temas-",
                "/trafico-rutas/",
                "abcblogs.abc.es",
                "hoycinema.abc.es",
                "kioskoymas.abc.es",
                "laguiatv.abc.es"
        };
    }
}
