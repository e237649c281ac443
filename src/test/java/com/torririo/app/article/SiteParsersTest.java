/*
 * Checks each site parser on a small HTML page laid out the way that site lays out its pages. The
 * page is served through TestWeb under the site's URL, and the parser is chosen with
 * Global.createParser, as the app chooses it. The parse helper flattens the ParsedArticle into a
 * single line, so one assertion checks the title, the lead and every segment in order. Each test
 * sets the shared web field inside its try-with-resources before it calls parse. otherSites uses
 * an HTTPS-enabled TestWeb because one of its URLs is https.
 */
package com.torririo.app.article;

import com.torririo.app.Global;
import com.torririo.app.TestWeb;
import com.torririo.app.model.Segment;
import com.torririo.app.util.ArticleLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Each site's parser, chosen by host as HtmlArticleFetcher chooses it, on a page in that site's layout. */
@RunWith(RobolectricTestRunner.class)
public class SiteParsersTest {
	/**
	 * Set by each test before parse runs and closed with that test's try block; parse dereferences
	 * it.
	 */
	TestWeb web;

	/** "title / lead / paragraphs", each paragraph after its size (S:, M:); pages come in the site's read encoding. */
	String parse(String url, String title, String body) {
		ArticleLink link = new ArticleLink(url);
		// The page is encoded the way the site's source info says it is read, so letters such as
		// å, ä and ö decode as the parser expects.
		web.page(url, "text/html", Global.getSourceInfoByLink(link).getInputEncoding(), "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
		ParsedArticle parsed = Global.createParser(link).fetchArticle(link);
		// For title "T", lead "L" and segments SMALL "x" and MEDIUM "y" the result is "T / L / S:x
		// M:y". An article with no segments ends at the trailing "/".
		StringBuilder out = new StringBuilder(parsed.title + " / " + parsed.lead + " /");
		for (Segment s : parsed.paragraphs) out.append(' ').append(s.size.name().charAt(0)).append(':').append(s.text);
		return out.toString();
	}

	@Test
	public void swedishSites() throws Exception {
		try (TestWeb w = new TestWeb()) {
			web = w;
			// Here the title stays empty and the h1 becomes the lead. The date comes first as a
			// small segment, and the preamble is bold. The aside and the "Laddar…" paragraph are
			// dropped, both Body divs are read in order, and the byline closes the article.
			assertEquals(" / SvD rubrik / S:1 jan M:<b>Ingress svd</b> M:Brödtext ett. M:Brödtext två. S:Anna A", 
					parse("http://www.svd.se/a/1", "SvD titel | SvD", "<article><h1>SvD rubrik</h1><time>1 jan</time><div class=\"Deck\">Ingress svd</div>"
					+ "<div class=\"Body\"><p>Brödtext ett.</p><aside>Skräp</aside><p>Laddar…</p></div><div class=\"Body\"><p>Brödtext två.</p></div>"
					+ "<a class=\"ArticleLayout-byline-author-name\">Anna A</a></article>"));
			// The page title loses its " - " site suffix. The "Läs mer:" paragraph and the ad div
			// inside the body are left out.
			assertEquals("DN titel / DN rubrik / S:1 jan M:<b>Ingress dn</b> M:Brödtext dn. S:Bo B", 
					parse("http://www.dn.se/a/1", "DN titel - DN.SE", "<div id=\"article-content\"><h1>DN rubrik</h1><p class=\"article-published-date\">1 jan</p>"
					+ "<div class=\"article-preamble-txt\">Ingress dn</div><div id=\"contentBody\"><p>Brödtext dn.</p><p>Läs mer: annat</p><div class=\"ad-x\">Annons</div></div>"
					+ "<div class=\"article-byline\">Bo B</div></div>"));
			// A "Läs också:" paragraph is left out like the "Läs mer:" one above.
			assertEquals(" / GP rubrik / S:1 jan M:<b>Ingress gp</b> M:Brödtext gp. S:Cia C", 
					parse("http://www.gp.se/a/1", "GP titel", "<div class=\"column mainColumn\"><h1>GP rubrik</h1><span class=\"published\">1 jan</span>"
					+ "<div id=\"articlePreamble\">Ingress gp</div><div class=\"bodyText\"><p>Brödtext gp.</p><p>Läs också: annat</p></div>"
					+ "<div class=\"byline\"><span class=\"name\">Cia C</span></div></div>"));
			assertEquals("AB titel / AB rubrik / S:1 jan M:<b>Ingress ab</b> M:Brödtext ab. S:Dan D", 
					parse("http://www.aftonbladet.se/a/1", "AB titel | Aftonbladet", "<div id=\"abArticleMain\"><h1>AB rubrik</h1><time>1 jan</time>"
					+ "<div class=\"abLeadText\">Ingress ab</div><div class=\"abBodyText\"><p>Brödtext ab.</p></div><address class=\"abByline\">Dan D</address></div>"));
			// A page without the site's body column yields a title and a lead but no segments at
			// all.
			assertEquals("AB titel / AB rubrik /", parse("http://www.aftonbladet.se/a/2", "AB titel", "<div class=\"abArticle\"><h1>AB rubrik</h1><p>Utan spalt.</p></div>"));
			assertEquals("Ex titel / Ex rubrik / S:1 jan M:<b>Ingress ex</b> M:Brödtext ex. S:Eva E", 
					parse("http://www.expressen.se/a/1", "Ex titel | Expressen", "<article><h1>Ex rubrik</h1><span class=\"published-date\">1 jan</span>"
					+ "<div class=\"article__preamble\">Ingress ex</div><div class=\"article__body\"><p>Brödtext ex.</p></div><div class=\"author__info\">Eva E</div></article>"));
			assertEquals(" / Metro rubrik / S:1 jan M:<b>Ingress metro</b> M:Brödtext metro. S:Fia F", 
					parse("http://www.metro.se/a/1", "Metro titel", "<div class=\"article-main-area\"><h1>Metro rubrik</h1><div class=\"updated-date-text\">1 jan</div>"
					+ "<div class=\"subtitle\">Ingress metro</div><div class=\"article-body\"><p>Brödtext metro.</p></div><div itemprop=\"author\">Fia F</div></div>"));
		}
	}

	@Test
	public void otherSites() throws Exception {
		try (TestWeb w = new TestWeb().withHttps()) {
			web = w;
			// For this layout the byline name and role are joined with ", " into one small segment
			// placed before the date.
			assertEquals("BBC title / BBC headline / S:Gil G, Reporter S:1 Jan M:<b>Intro bbc</b> M:Body bbc.", 
					parse("http://www.bbc.co.uk/news/1", "BBC title - BBC News", "<div class=\"story-body\"><h1>BBC headline</h1><span class=\"byline__name\">Gil G</span>"
					+ "<span class=\"byline__title\">Reporter</span><div class=\"date timestamp\">1 Jan</div><p class=\"story-body__introduction\">Intro bbc</p><p>Body bbc.</p></div>"));
			// No lead or preamble: the title is empty and only the dated paragraphs follow.
			assertEquals(" / AP headline / S:1 Jan M:Body ap one. M:Body ap two.", 
					parse("http://hosted.ap.org/a/1", "AP title", "<div class=\"ap_story\"><div class=\"ap_head\">AP headline</div><span class=\"updated dtstamp\">1 Jan</span>"
					+ "<p class=\"ap_para ap_para_1\">Body ap one.</p><p class=\"ap_para ap_para_2\">Body ap two.</p></div>"));
			// Author and time are merged into one small segment rather than two.
			assertEquals("USA title / USA headline / S:Hal H, 1 Jan M:Body usa.", 
					parse("http://www.usatoday.com/a/1", "USA title", "<article><h1>USA headline</h1><span class=\"asset-metabar-author\">Hal H</span>"
					+ "<span class=\"asset-metabar-time\">1 Jan</span><div itemprop=\"articleBody\"><p>Body usa.</p></div></article>"));
			// These layouts produce no small segments; only the bold intro and the body remain.
			assertEquals("El titulo / El titular / M:<b>Entradilla</b> M:Cuerpo elpais.", 
					parse("http://elpais.com/a/1", "El titulo | EL PAÍS", "<article class=\"articulo\"><h1>El titular</h1><div id=\"articulo-introduccion\">Entradilla</div>"
					+ "<div id=\"cuerpo_noticia\"><p>Cuerpo elpais.</p></div></article>"));
			assertEquals("ABC titulo / ABC titular / M:<b>Subtitulo abc</b> M:Cuerpo abc.", 
					parse("http://www.abc.es/a/1", "ABC titulo", "<span class=\"col-ABC\"><h1 class=\"titulo-noticia\">ABC titular</h1><h2 class=\"subtitulo\">Subtitulo abc</h2>"
					+ "<span class=\"cuerpo-articulo\"><div itemprop=\"articleBody\"><p>Cuerpo abc.</p></div></span></span>"));
			// Date and author are two separate small segments, ahead of the intro.
			assertEquals("Spiegel Titel / Spiegel Schlagzeile / S:1. Jan S:Ida I M:<b>Vorspann spiegel</b> M:Text spiegel.", 
					parse("http://www.spiegel.de/a/1", "Spiegel Titel - SPIEGEL ONLINE", "<div id=\"content-main\"><h2 class=\"article-title\">Spiegel Schlagzeile</h2><time>1. Jan</time>"
					+ "<p class=\"author\">Ida I</p><p class=\"article-intro\">Vorspann spiegel</p><div class=\"article-section\"><p>Text spiegel.</p></div></div>"));
			// No h1 matches here, so the lead is empty, and the page's head block is read as a
			// small segment.
			assertEquals("Focus Titel /  / S:Kopf focus M:<b>Vorspann focus</b> M:Text focus.", 
					parse("http://www.focus.de/a/1", "Focus Titel - FOCUS Online", "<div class=\"articleHead\">Kopf focus</div><div class=\"articleContent\">"
					+ "<div class=\"leadIn\">Vorspann focus</div><p>Text focus.</p></div>"));
			assertEquals("AP-titel / Aftenposten tittel / S:1. jan S:Jon J M:<b>Ingress aftenposten</b> M:Tekst aftenposten.", 
					parse("http://www.aftenposten.no/a/1", "AP-titel - Aftenposten", "<article><h1>Aftenposten tittel</h1><span class=\"date-published\">1. jan</span>"
					+ "<span class=\"author-name\">Jon J</span><div class=\"article-description\">Ingress aftenposten</div><div class=\"article-body\"><p>Tekst aftenposten.</p></div></article>"));
			assertEquals("Nettavisen tittel / Nett tittel / S:1. jan S:Kari K M:<b>Ingress nett</b> M:Tekst nett.", 
					parse("http://www.nettavisen.no/a/1", "Nettavisen tittel", "<article><h1>Nett tittel</h1><span class=\"time_published\">1. jan</span>"
					+ "<span class=\"byline_author\">Kari K</span><div class=\"leadtext\">Ingress nett</div><div id=\"article_text\"><p>Tekst nett.</p></div></article>"));
			// For this article URL the title and lead are both empty. The footnote mark is
			// stripped, and the paragraph nested inside an inner div is skipped.
			assertEquals(" /  / M:Dagens Nyheter är en tidning. M:Grundad 1864.", 
					parse("https://sv.wikipedia.org/wiki/Dagens_Nyheter", "Dagens Nyheter – Wikipedia", "<div id=\"mw-content-text\"><p>Dagens Nyheter är en tidning.<sup>[1]</sup></p>"
					+ "<div><p>Inte direkt.</p></div><p>Grundad 1864.</p></div>"));
		}
	}
}
