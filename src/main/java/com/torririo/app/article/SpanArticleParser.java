/*
 * Parses pages whose header and body sit in span elements into an ArticleBuilder. The col-ABC
 * header gives the summary and the subtitle ingress. The cuerpo-articulo body gives a dateline
 * from its data footer and the articleBody content. These are emitted as dateline in small text,
 * ingress in bold and content in medium text.
 */
package com.torririo.app.article;

import org.jsoup.select.Elements;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SpanArticleParser extends ArticleParser {
    public SpanArticleParser(String url) {
        super(url);
    }

    @Override
    protected ArticleBuilder parseDocument(Document document) {
        ArticleBuilder articleBuilder = new ArticleBuilder(this);
        articleBuilder.setTitle(extractTitle(document, "", 0));

        Element header = selectFirst(document, "span[class=col-ABC]");
        String ingress = "";
        if (header != null) {
            // <span class="titulo-noticia">
            articleBuilder.setSummary(selectText(header, "[class=titulo-noticia]"));
            // <div class="subtitulo">
            ingress = selectText(header, "[class^=subtitulo]");
        }

        // The ingress is only emitted when the body span exists, even if the header supplied it.
        Element body = selectFirst(document, "span[class*=cuerpo-articulo]");
        if (body != null) {
            // <footer class="data">
            Element footData = selectFirst(body, "footer[class^=data]");
            // <span class="bloque">
            Element dateline = footData == null ? null : selectFirst(footData, "span[class=bloque]");

            // <div itemprop="articleBody">
            Element content = selectFirst(body, "div[itemprop=articleBody]");

            Elements remove = new Elements();
            if (dateline != null) {
                remove.add(dateline);
            }
            if (content!=null) {
                remove.add(content);
            }
            cleanElements(remove);

            // E.g. "<b>X</b><i>Y</i>" becomes "<b>X</b> <i>Y</i>", so words from adjacent tags
            // stay apart in the small text.
            if (dateline != null) {
                // separate adjacent tags with a space
                articleBuilder.addSmallText(dateline.html().replace("><", "> <"));
            }
            if (ingress.length()>0) {
                articleBuilder.addBoldText(ingress);
            }
            if (content != null) {
                articleBuilder.addMediumText(content.html());
            }
        }
        return articleBuilder;
    }
}
