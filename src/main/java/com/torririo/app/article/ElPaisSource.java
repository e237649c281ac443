/*
 * Describes El País to SiteSource through fixed constructor values, a long list of seed feeds and
 * a list of URL fragments. The feeds come in two URL shapes on two hosts. The exclusion list mixes
 * host names, path parts and one bare word. No method keeps state, and each call returns newly
 * built data.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;

public class ElPaisSource extends SiteSource {

    public ElPaisSource(String url) {
        // 110 is this source's first argument, different from every other source's.
        super(110,
                "El País",
                url,
                "ES",
                "es",
                "utf-8",
                "utf-8",
                "http://elpais.com/estaticos/aviso-legal/",
                "https://es.wikipedia.org/wiki/El_País");
    }

    @Override
    public List<FeedEntry> getSeedUrls() {
        // Builds 35 entries, 7 of which pass true. All 7 flagged feeds are .xml files on
        // ep00.epimg.net. The unflagged ones come either from that host, with the regional ones
        // under /rss/ccaa/, or from elpais.com pages shaped /tag/rss/<tag>/a/.
        List<FeedEntry> seedUrls = new ArrayList<>();
        seedUrls.add(new FeedEntry(this, "Portada", "http://ep00.epimg.net/rss/elpais/portada.xml", true));
        seedUrls.add(new FeedEntry(this, "Lo último", "http://ep00.epimg.net/rss/tags/ultimas_noticias.xml", true));
        seedUrls.add(new FeedEntry(this, "Lo más visto", "http://ep00.epimg.net/rss/tags/noticias_mas_vistas.xml", true));
        seedUrls.add(new FeedEntry(this, "Internacional", "http://ep00.epimg.net/rss/internacional/portada.xml", true));
        seedUrls.add(new FeedEntry(this, "América latina", "http://elpais.com/tag/rss/latinoamerica/a/"));
        seedUrls.add(new FeedEntry(this, "México", "http://elpais.com/tag/rss/mexico/a/"));
        seedUrls.add(new FeedEntry(this, "Europa", "http://elpais.com/tag/rss/europa/a/"));
        seedUrls.add(new FeedEntry(this, "Estados Unidos", "http://elpais.com/tag/rss/estados_unidos/a/"));
        seedUrls.add(new FeedEntry(this, "Oriente próximo", "http://elpais.com/tag/rss/oriente_proximo/a/"));
        seedUrls.add(new FeedEntry(this, "Andalucía", "http://ep00.epimg.net/rss/ccaa/andalucia.xml"));
        seedUrls.add(new FeedEntry(this, "Cataluña", "http://ep00.epimg.net/rss/ccaa/catalunya.xml"));
        seedUrls.add(new FeedEntry(this, "Comunidad Valenciana", "http://ep00.epimg.net/rss/ccaa/valencia.xml"));
        seedUrls.add(new FeedEntry(this, "Madrid", "http://ep00.epimg.net/rss/ccaa/madrid.xml"));
        seedUrls.add(new FeedEntry(this, "País Vasco", "http://ep00.epimg.net/rss/ccaa/paisvasco.xml"));
        seedUrls.add(new FeedEntry(this, "Galicia", "http://ep00.epimg.net/rss/ccaa/galicia.xml"));
        seedUrls.add(new FeedEntry(this, "Sociedad", "http://ep00.epimg.net/rss/sociedad/portada.xml", true));
        seedUrls.add(new FeedEntry(this, "Educación", "http://elpais.com/tag/rss/educacion/a/"));
        seedUrls.add(new FeedEntry(this, "Religión", "http://elpais.com/tag/rss/religion/a/"));
        seedUrls.add(new FeedEntry(this, "Deportes", "http://ep00.epimg.net/rss/deportes/portada.xml", true));
        seedUrls.add(new FeedEntry(this, "Fútbol", "http://elpais.com/tag/rss/futbol/a/"));
        seedUrls.add(new FeedEntry(this, "Baloncesto", "http://elpais.com/tag/rss/baloncesto/a/"));
        seedUrls.add(new FeedEntry(this, "Cultura", "http://ep00.epimg.net/rss/cultura/portada.xml", true));
        seedUrls.add(new FeedEntry(this, "Arte", "http://elpais.com/tag/rss/arte/a/"));
        seedUrls.add(new FeedEntry(this, "Música", "http://elpais.com/tag/rss/musica/a/"));
        seedUrls.add(new FeedEntry(this, "Cine", "http://elpais.com/tag/rss/cine/a/"));
        // The label and the tag differ here: "Literatura" reads the "libros" tag.
        seedUrls.add(new FeedEntry(this, "Literatura", "http://elpais.com/tag/rss/libros/a/"));
        seedUrls.add(new FeedEntry(this, "Moda", "http://elpais.com/tag/rss/moda/a/"));
        seedUrls.add(new FeedEntry(this, "Ciencia", "http://ep00.epimg.net/rss/tags/c_ciencia.xml"));
        seedUrls.add(new FeedEntry(this, "Justicia y leyes", "http://elpais.com/tag/rss/justicia/a/"));
        seedUrls.add(new FeedEntry(this, "Guerras y conflictos", "http://elpais.com/tag/rss/conflictos/a/"));
        seedUrls.add(new FeedEntry(this, "Medio ambiente", "http://elpais.com/tag/rss/medio_ambiente/a/"));
        seedUrls.add(new FeedEntry(this, "Meteorología", "http://elpais.com/tag/rss/meteorologia/a/"));
        seedUrls.add(new FeedEntry(this, "Política", "http://ep00.epimg.net/rss/politica/portada.xml"));
        seedUrls.add(new FeedEntry(this, "Salud", "http://elpais.com/tag/rss/salud/a/"));
        seedUrls.add(new FeedEntry(this, "Ocio", "http://elpais.com/tag/rss/ocio/a/"));
        return seedUrls;
    }

    @Override
    protected String[] getExcludedUrlParts() {
        // "blogs.elpais.com" and "resultados.elpais.com" are host names.
        // "/especiales/premios-goya/" spans two segments. "bolsa" is the only entry with no slash
        // or dot, so it occurs in any position of a URL, both in ".../bolsa/..." and in
        // "...-bolsa-...".
        return new String[]{
                "blogs.elpais.com",
                "resultados.elpais.com",
                "/album/",
                "/autor/",
                "/tag/",
                "/vinetas/",
                "/especiales/premios-goya/",
                "bolsa"
        };
    }
}
