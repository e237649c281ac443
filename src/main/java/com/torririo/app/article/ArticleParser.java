package com.torririo.app.article;

import com.torririo.app.model.Segment;
import com.torririo.app.model.Size;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.HtmlText;
import com.torririo.app.util.NetworkUtil;
import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Abstract class for Article Parser, used to extract relevant content from a given Article site URL.
 *
 */

public abstract class ArticleParser {
	private final String baseUrl;
	
	protected ArticleParser(String aUrl) {
		baseUrl = aUrl;
	}

	private static void logMessage(String text) {
		AppLog.logParser( "HtmlParser " + text );
	}

	static String collapseWhitespace(String in, String out) {
		// Java's \s does not match U+FEFF, so that character is turned into a space first.
		// Example: "a \n b" with out "" gives "ab".
		return in.replaceAll("\ufeff", " ").replaceAll("\\s+", out);
	}
	
	/**
	 * Replaces the opening and closing tags of HTML sections with a provided substitute.
	 * @param input HTML text
	 * @param tag open tag of the section to replace
	 * @param replaceWith replaces each opening and closing tag of the section
	 * @return the input string, where every opening and closing tag with specified name is replaced.
	 */
	static String replaceTagWith( String input, String tag, String replaceWith ) {
		String ret = input;
		String openHtml = "<" + tag;
		String closeHtml = "</" + tag;
		// Each pass replaces the first opening tag, then the first closing tag anywhere in the
		// string, then searches again from the start. Example: ("<b>x</b>", "b", "") gives "x".
		// replaceWith must not contain "<" + tag, or the loop never ends.
		int begin = ret.indexOf(openHtml);
		while (begin >= 0) {
			int end = ret.indexOf(">",begin);
			ret = ret.substring(0,begin) + replaceWith + ret.substring(end + 1,ret.length());
			end = ret.indexOf(closeHtml);
			if (end >= 0) {
				begin = ret.indexOf(">", end);
				ret = ret.substring(0,end) + replaceWith + ret.substring(begin + 1,ret.length());
				begin = ret.indexOf(openHtml); // refresh for futur exit
			}
			else {
				begin = ret.indexOf(openHtml);
			}
		}
		
		return ret;
	}
	
	/**
	 * Parses properly the HTML document according to the current parsing rules.
	 * @param document Passed directly by fetchArticle.
	 * @return the extracted article content
	 */
	protected abstract ArticleBuilder parseDocument(Document document);
	
	/**
	 * Builder that fetches and extracts relevant content from the given Article URL.
	 * @param url selected Link URL
	 * @return the parsed article, empty if fetching or parsing failed
	 */
	public ParsedArticle fetchArticle( ArticleLink url ) {
		logMessage( "fetchArticle(" + url + ") BEGIN" );
		
		// Created before the try, so a fetch or parse failure still returns this object and still
		// reaches the END log.
		ParsedArticle ret = new ParsedArticle(this);
		try
		{
            Document htmlDocument = Jsoup.parse( NetworkUtil.fetch( url, baseUrl ) );
            ArticleBuilder ab = parseDocument(htmlDocument);

            // Remove trailing headers and bold-only paragraphs
            for (int i = ab.paragraphs.size() - 1; i >= 0; i--) {
            	Segment s = (Segment) ab.paragraphs.get(i);
            	boolean remove = false;
            	if (s.size == Size.LARGE) {
            		remove = true;
            	}
            	else {
            		if (i >= 4) {
            			if (s.text.contains("<big>") || s.text.contains("<strong>") || s.text.contains("<b>")) {
            				// Italic tags are removed only for this test. So "<em><b>x</b></em>"
            				// counts as bold-only, while the stored text keeps its italics.
            				String strip = s.text.replace("<em>", "");
            				strip = strip.replace("</em>", "");
            				strip = strip.replace("<i>", "");
            				strip = strip.replace("</i>", "");
            				if ((strip.startsWith("<big>") && strip.endsWith("</big>")) ||
            					(strip.startsWith("<strong>") && strip.endsWith("</strong>")) ||
            					(strip.startsWith("<b>") && strip.endsWith("</b>"))) {
                    			remove = true;
            				}
            			}
            		}
            	}
            	
            	if (remove) {
            		ab.paragraphs.remove(i);
        		}
            	else {
            		// Reached a text
            		if (s.size == Size.MEDIUM) {
            			break;
            		}
            	}
            }
            
            // Move trailing e-mail and byline paragraphs to the end, in small size
            for (int i = ab.paragraphs.size() - 1; i >= 1; i--) {
            	Segment s = (Segment) ab.paragraphs.get(i);
            	String stripped = HtmlText.stripHtml( s.text );
            	stripped = collapseWhitespace( stripped, " " ).trim().toLowerCase(); 
            	if ((stripped.contains("@") && (! stripped.contains(" "))) || // email
            		(stripped.startsWith("(") && stripped.endsWith(")"))) { // byline
            		ab.paragraphs.remove(i);
            		ab.paragraphs.add(new Segment(s.text,Size.SMALL));
        		}
            	else {
            		// Stop here
            		break;
        		}
            }

			// Fields are copied only after both cleanups finish. An exception anywhere leaves ret
			// exactly as ParsedArticle(this) made it.
			ret.title = ab.title;
			ret.lead = ab.summary;
    		ret.paragraphs = ab.paragraphs;
		}
		catch( Exception e ) {
			e.printStackTrace();
		}

		
		logMessage( "fetchArticle() END " + ret.paragraphs.size() + " No. of HTML blocks" );

		return ret;
	}

	/**
	 * Hook for paragraph HTML formatting.
	 * @param html Article text
	 * @param s Relative size of this text
	 * @param u Corresponding hyperlink, if any, or empty/null if missing
	 * @return the block for this text
	 */
	protected Fragment createBlock(String html, Size s, String u) {
		// The default ignores u. Subclasses can override this to use the link.
		return new Fragment(this,html,s);
	}
	
	/**
	 * Returns the text of the HTML title element.
	 * If pageTitleSplit is 0, returns the part before titleTag (or the whole title if titleTag is empty or not found).
	 * Otherwise splits the title by titleTag (a regular expression) and returns the (zero-based) token
	 * at index pageTitleSplit, or the whole title if that token is empty.
	 * @param html HTML root
	 * @param titleTag separator within the title
	 * @param pageTitleSplit index of the token to use
	 * @return title, or empty string if not found
	 */
	protected String extractTitle( Document html, String titleTag, int pageTitleSplit ) {
		Element element = selectFirst(html, "title" );
		if (element != null) {
			String t = element.text().trim();
			if (pageTitleSplit == 0) {
				if (titleTag.isEmpty()) {
					return t;
				}
				// indexOf treats titleTag literally, but split below treats it as a regular
				// expression. A separator at index 0 keeps the whole title. Example: "Headline -
				// Site" with " - " gives "Headline" for split 0 and "Site" for split 1.
				int end = t.indexOf(titleTag); // plain title formatting
				if (end > 0) {
					return t.substring(0,end).trim();
				}
				else {
					return t.trim();
				}
			}
			else {
				String [] comp = t.split(titleTag);
				// If the title has fewer than pageTitleSplit + 1 tokens, this falls through and
				// returns "".
				if (comp.length >= (pageTitleSplit + 1)) {
					String part = comp[pageTitleSplit].trim();
					if (! part.isEmpty()) {
						return part;
					}
					else {
						return t.trim();
					}
				}
			}
		}
		return "";
	}

// selectors
	
	protected Elements selectElements( Document element, String cssSelector) {
		return (element.select(cssSelector));
	}
	
	/**
	 * A null element yields a new Elements instead of throwing.
	 */
	protected Elements selectElements( Element element, String cssSelector) {
		if (element != null) {
			return (element.select(cssSelector));
		}
		else {
			return new Elements(); 
		}
	}
	
	protected Elements selectElements( Elements elements, String cssSelector) {
		return (elements.select(cssSelector));
	}
	
	protected void formatHeader( Element element ) {
		element.tagName("p");
		element.attr("class","am-header");
		// The "<big>" wrapper is one of the markers fetchArticle treats as a header when trimming
		// trailing paragraphs.
		element.html("<big>" + element.text() + "</big>");
	}
	
	/**
	 * Remove any extra DOM tree within the given element, like IMG or TABLE,
	 * and formats list items as bullets and h2-h6 as headers.
	 * @param element the element to clean, ignored if null
	 * @param unwanted list of elements to remove
	 */
	protected void cleanElement( Element element, List unwanted ) {
		if (element != null) {
			// The defaults are appended to the caller's list, which grows on every call.
			// cleanElements(Elements) shares one list across all elements.
			unwanted.add("#comment");
			unwanted.add("blockquote");
			unwanted.add("form");
			unwanted.add("h1");
			unwanted.add("iframe");
			unwanted.add("img");
			unwanted.add("script");
			unwanted.add("style");
			unwanted.add("table");
			Iterator i;
			for (i = unwanted.iterator(); i.hasNext(); ) {
				String currentSelector = (String) i.next();
				// Each selector is tried on its own, so one failure does not stop the rest.
				try {
					element.select(currentSelector).remove();
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Remove empty h2 and, in live reports, h2 containing a "|"
			for (Element t : element.select("h2")) {
				String html = collapseWhitespace(t.text(), "");
				// A "|" in an h2 only matters for LiveReportParser.
				if ((html.isEmpty()) || ((this instanceof LiveReportParser) && (html.contains("|")))) {
					try {
						t.remove();
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Remove empty h3, div, p and span elements
			for (Element t : element.select("h3,div,p,span")) {
				String html = collapseWhitespace(t.text(), "");
				if (html.isEmpty()) {
					try {
						t.remove();
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			for (Element t : element.select("*")) {
				// Locale.US keeps lower-casing independent of the device locale, for example
				// Turkish rules for an upper-case I.
				String tag = t.tagName().toLowerCase(Locale.US);
				if (tag.equals("li")) {
					// LI is usually an item of a listing
					t.tagName("div"); // shown as a bulleted line
					// Prefixes the U+2022 bullet and a space.
					t.text("\u2022 " + t.text());
				}
				else if (StringUtil.in(tag, "h2", "h3", "h4", "h5", "h6")) {
					formatHeader(t);
				}
			}
		}
	}
	
	protected void cleanElements( Elements elements ) {
		ArrayList unwanted = new ArrayList();
		for (Element i : elements) {
			cleanElement(i,unwanted);
		}
	}

	protected void cleanElements( Elements elements, List unwanted ) {
		for (Element i : elements) {
			cleanElement(i,unwanted);
		}
	}

	protected Element selectFirst( Document element, String cssSelector ) {
		return selectElements(element,cssSelector).first();
	}

	protected Element selectFirst( Element element, String cssSelector ) {
		return selectElements(element,cssSelector).first();
	}

	protected Element selectFirst( Elements elements, String cssSelector ) {
		return selectElements(elements,cssSelector).first();
	}

	protected void cleanElement( Element element ) {
		cleanElement(element, new ArrayList());
	}

	protected String selectText( Element element, String cssSelector ) {
		Element elem = selectFirst(element, cssSelector);
		if (elem != null) {
			return elem.text().trim();
		}
		else {
			return "";
		}
	}

	protected String selectText( Elements elements, String cssSelector ) {
		Element elem = selectFirst(elements, cssSelector);
		if (elem != null) {
			return elem.text().trim();
		}
		else {
			return "";
		}
	}

}
