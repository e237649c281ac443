/*
 * Parses articles from two page layouts of one site into an ArticleBuilder. parseDocument handles
 * the article element whose class starts with articulo and falls back to parseEstirar for the div
 * with class "article estirar". Either way the title comes from extractTitle with "|" and the h1
 * becomes the summary. Both paths collect byline parts and remove layout blocks from the body.
 * They then emit the byline as small text, the intro or subtitle as bold text and the body as
 * medium text.
 */
package com.torririo.app.article;

import java.util.ArrayList;
import java.util.List;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class EstirarArticleParser extends ArticleParser {
    public EstirarArticleParser(String url) {
        super(url);
    }

    /**
     * Reads author, date and update text from inside the firma span and the subtitle from
     * subtitulo_noticia; sharing, column and media divs are removed from cuerpo_noticia before its
     * html is emitted.
     */
    private ArticleBuilder parseEstirar(Document document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);
        articleBuilder.setTitle(extractTitle(document, "|", 0));

        Element content = selectFirst(document, "div[class=article estirar]");
        if (content != null) {
            articleBuilder.setSummary(selectText(content, "h1"));

            // <div id="subtitulo_noticia">
            String subtitle = selectText(content, "div[id=subtitulo_noticia]");
            // <span class="firma">
            Element firma = selectFirst(content, "span[class=firma]");
            // <span class="autor">
            String autor = selectText(firma, "[class=autor]");
            // <span class="data">
            String data = selectText(firma, "[class=data]");
            // <span class="actualizado">
            String actualizado = selectText(firma, "[class=actualizado]");

            // <div id="cuerpo_noticia">
            Element body = selectFirst(content, "div[id=cuerpo_noticia]");

            List<String> selectors = new ArrayList<String>();
            selectors.add("div[class^=compartir]"); // <div class="compartir">
            selectors.add("div[class=derecha]"); // <div class="derecha">
            selectors.add("div[class=izquierda]"); // <div class="izquierda">
            selectors.add("div[class=media]"); // <div class="media">
            cleanElement(body, selectors);

            // add authors
            String authors = "";
            // Joins the non-empty parts with ", " so no separator leads or trails: autor "A",
            // empty data and actualizado "C" give "A, C".
            if (autor.length() > 0) {
                authors += autor;
            }
            if (data.length() > 0) {
                if (authors.length() > 0) {
                    authors += ", ";
                }
                authors += data;
            }
            if (actualizado.length() > 0) {
                if (authors.length() > 0) {
                    authors += ", ";
                }
                authors += actualizado;
            }
            if (!authors.isEmpty()) {
                articleBuilder.addSmallText(authors);
            }

            if (!subtitle.isEmpty()) {
                articleBuilder.addBoldText(subtitle);
            }
            // The body is appended last, after byline and subtitle, and only when cuerpo_noticia
            // exists.
            if (body != null) {
                articleBuilder.addMediumText(body.html());
            }
        }
        return articleBuilder;
    }

    /**
     * Unlike parseEstirar, this layout emits two small lines: author name with description, then
     * location with update text, each joined with ", " and skipped when empty.
     */
    @Override
    protected ArticleBuilder parseDocument(Document document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);
        articleBuilder.setTitle(extractTitle(document, "|", 0));

        // <article class="articulo...">
        Element content = selectFirst(document, "article[class^=articulo]");
        // When no articulo element exists, the builder made here is discarded and parseEstirar
        // builds a fresh one, setting the title again.
        if (content == null) {
            // <div class="article estirar">
             articleBuilder = parseEstirar(document);
        } else {
            articleBuilder.setSummary(selectText(content, "h1"));

            // <div class="autor">
            Element autor = selectFirst(content, "div[class=autor]");
            // <span class="autor-nombre">
            String nombre = selectText(autor, "[class=autor-nombre]");
            // <span class="autor-descripcion">
            String descripcion = selectText(autor, "[class=autor-descripcion]");

            // <div class="articulo-datos">
            Element datos = selectFirst(content, "div[class=articulo-datos]");
            // <span class="articulo-localizacion">
            String localizacion = selectText(datos, "[class=articulo-localizacion]");
            // <span class="articulo-actualizado">
            String actualizado = selectText(datos, "[class=articulo-actualizado]");

            // <div id="articulo-introduccion">
            String introducion = selectText(content, "div[id=articulo-introduccion]");
            // <div id="cuerpo_noticia">
            Element body = selectFirst(content, "div[id=cuerpo_noticia]");

            // Only nested section elements are stripped from the body in this layout.
            List<String> selectors = new ArrayList<String>();
            selectors.add("section");
            cleanElement(body, selectors);

            // add authors
            String authors = "";
            if (nombre.length() > 0) {
                authors += nombre;
            }
            if (descripcion.length() > 0) {
                if (authors.length() > 0) {
                    authors += ", ";
                }
                authors += descripcion;
            }
            if (!authors.isEmpty()) {
                articleBuilder.addSmallText(authors);
            }
            // A separate line keeps location and update apart from the author line; e.g. empty
            // location and update "U" give just "U".
            String data = "";
            if (localizacion.length() > 0) {
                data += localizacion;
            }
            if (actualizado.length() > 0) {
                if (data.length() > 0) {
                    data += ", ";
                }
                data += actualizado;
            }
            if (!data.isEmpty()) {
                articleBuilder.addSmallText(data);
            }

            if (!introducion.isEmpty()) {
                articleBuilder.addBoldText(introducion);
            }
            if (body != null) {
                articleBuilder.addMediumText(body.html());
            }
        }
        return articleBuilder;
    }
}
