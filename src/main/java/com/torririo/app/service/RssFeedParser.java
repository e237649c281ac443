/*
 * SAX handler that downloads one RSS or Atom feed and turns its items into Topic objects.
 * parseFeed fetches the text with the given encoding, renames media: prefixes and runs Xml.parse,
 * which drives startElement, characters and endElement. startElement clears the text buffer,
 * characters appends to it, and endElement copies the text into the current Topic for title,
 * summary, date and link tags. Closing an item or entry filters, de-duplicates and stores the
 * Topic, then starts a fresh one. parseFeed never resets the collected lists, so each instance
 * serves a single parse.
 */
package com.torririo.app.service;

import android.util.Xml;

import com.torririo.app.Global;
import com.torririo.app.article.ArticleHeadParser;
import com.torririo.app.article.AftenpostenSource;
import com.torririo.app.article.BbcNewsSource;
import com.torririo.app.article.FocusSource;
import com.torririo.app.article.SiteSource;
import com.torririo.app.article.SpiegelOnlineSource;
import com.torririo.app.model.Topic;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.HtmlText;
import com.torririo.app.util.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RssFeedParser extends DefaultHandler {

    /**
     * Locale.ENGLISH keeps day and month names parseable whatever the device language is.
     */
    final SimpleDateFormat rfc822Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
    /**
     * Expects a numeric offset right after the seconds and no fractional seconds; a value that
     * does not match ends up as the epoch in parseDate.
     */
    final SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

    /**
     * Character data may arrive in several chunks, so it is appended here and reset only at each
     * start tag.
     */
    private String text = "";
    private String linkHref = ""; // because some RSS use both <link href="url" /> and <link>url</link>
    private List<Topic> articles = new ArrayList<>();
    /**
     * Accepted URLs and lowercased titles, used to drop repeated items within this feed.
     */
    private List<ArticleLink> urls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * The topic being filled; it is replaced at every item or entry start and end, keeping the
     * feed id passed to the constructor.
     */
    private Topic article;
    /**
     * Counts accepted items and becomes each topic's priority, starting at 0.
     */
    private int itemIndex = 0;
    private SiteSource feed; // !!! Important, may be null
    private ArticleLink feedUrl;
    private String encoding;

    public RssFeedParser(int feedId, ArticleLink feedUrl, String encoding) {
        // With no matching source, the allow checks and the per-source tweaks in endElement are
        // skipped.
        this.feed = Global.findSourceByLink(feedUrl);
        this.feedUrl = feedUrl;
        this.encoding = encoding;
        this.article = new Topic(feedId);
    }

    /**
     * An unparseable value is logged and mapped to the epoch; endElement stores a date only if
     * DateLabels.isValidTimestamp accepts it.
     */
    private Date parseDate(SimpleDateFormat fmt, String text) {
        Date ret;
        try {
            ret = fmt.parse(text);
        } catch (ParseException e) {
            logMessage("getDate() '" + article.getTitle() + "' cannot parse date string: '" + text + "', exception: " + e.getMessage());
            ret = new Date(0);
        }
        return ret;
    }

    private void logMessage(String msg) {
        AppLog.logParser("RssParser " + msg);
    }

    public List<Topic> parseFeed() {
        logMessage("getFeedArticles() " + feedUrl + " BEGIN");
        try {
            // Any failure while fetching or parsing is printed and swallowed, and the topics
            // completed before it are still returned.
            String xml = NetworkUtil.fetchText(feedUrl, encoding);
            xml = xml.replace("<media:", "<media_").replace("</media:", "</media_"); // to prevent errors like "unbound prefix"
            Xml.parse(xml, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        logMessage("getFeedArticles() " + feedUrl + " END " + articles.size() + " FeedArticles");
        return articles;
    }

    @Override public void characters(char[] ch, int start, int length) {
        // Only the slice from start to start+length is appended, although a String is built from
        // the whole array first.
        String add = new String(ch).substring(start, start+length);
        this.text += add;
    }

    @Override public void endElement(String namespaceURI, String sName, String qName) {
        // The local name is lower-cased, so pubDate and pubdate match alike.
        String name = sName.trim().toLowerCase(Locale.US);
        // Title, summary and date tags are applied even in the channel header; those values are
        // discarded when the first item starts a new Topic.
        if (name.equals("title")) {
            String title = HtmlText.stripHtml(text);
            if (feed instanceof FocusSource) {
                // For FocusSource feeds the title is replaced by what ArticleHeadParser.logMessage
                // returns.
                title = ArticleHeadParser.logMessage(title);
            }
            article.setTitle(title);
        } else if (name.equals("description") || name.equals("summary")) {
            String summary = HtmlText.stripHtml(text);
            // Longer summaries keep the first 350 characters plus an ellipsis, so 500 characters
            // become 353.
            if (summary.length() > 350) {
                summary = summary.substring(0, 350) + "...";
            }
            article.setUrl(summary); // The topic's url field holds the summary
        } else if (name.equals("pubdate") || name.equals("published")) {
            // <pubDate> is RFC 822, <published> is ISO 8601
            String dateStr = HtmlText.stripHtml(text);
            SimpleDateFormat fmt = name.equals("pubdate") ? rfc822Format : iso8601Format;
            Date date = parseDate(fmt, dateStr);
            // A rejected date leaves the topic's current date as it was.
            if (DateLabels.isValidTimestamp(date)) {
                article.setDate(date);
            }
        } else if (name.equals("link")) {
            // some RSS do not use enclosing <link>..</link>
            // but <link href="url" /> instead and have an empty text value...
            String url = text.trim();
            int cut = -1;
            // For these three sources everything from the first # is cut, so page#top becomes
            // page; cut > 0 leaves a link that starts with # unchanged.
            if ((feed instanceof BbcNewsSource) || (feed instanceof SpiegelOnlineSource) || (feed instanceof AftenpostenSource)) {
                cut = url.indexOf("#");
            }
            if (cut > 0) {
                url = url.substring(0, cut);
            }
            // The href captured in startElement is the fallback when the tag had no text, so both
            // link styles yield a source.
            if (url.isEmpty() && (linkHref != null) && !linkHref.isEmpty()) {
                url = linkHref;
            }
            ArticleLink source = new ArticleLink(url);
            article.setSource(source);
        } else if (name.equals("item") || name.equals("entry")) {

            String title = article.getTitle();
            ArticleLink link = article.getSource();

            // Checks run in order: source URL filter, source title filter, repeated URL, repeated
            // title ignoring case; the first match skips the item.
            if ((feed != null) && !feed.isAllowed(link)) {
                logMessage("endElement() Skip FeedArticle, forbidden URL: " + link + " '" + title + "'");
            } else if ((feed != null) && !feed.isAllowedText(title)) {
                logMessage("endElement() Skip FeedArticle, forbidden title: '" + title + "' " + link);
            } else if (urls.contains(link)) {
                logMessage("endElement() Skip FeedArticle, URL already used: " + link + " '" + title + "'");
            } else if (titles.contains(title.toLowerCase())) {
                logMessage("endElement() Skip FeedArticle, title already used: '" + title + "' " + link);
            } else {
                // Priority is assigned before the validity check, so an invalid item still uses up
                // an index; a rejected second item leaves priorities 0 and 2.
                article.setPriority(itemIndex++);
                if (article.isValid()) {
                    articles.add(article);
                    urls.add(link);
                    titles.add(article.getTitle().toLowerCase());
                } else {
                    logMessage("endElement() Invalid FeedArticle '" + article.getTitle() + "' " + Global.dateFormat.format(article.getDate()) + " " + article.getSource());
                }
            }
            // create next
            article = new Topic(article.getId());
        }
    }

    @Override public void startElement(String namespaceURI, String sName, String qName, Attributes atts) {
        // text holds only data after the latest start tag, so a parent's text before a child tag
        // is lost.
        text = "";
        String name = sName.trim().toLowerCase(Locale.US);
        if (name.equals("item") || name.equals("entry")) {
            linkHref = "";
            // A fresh topic here also drops anything collected from channel-level tags before the
            // first item.
            article = new Topic(article.getId());
        } else if (name.equals("link")) {
            // getValue returns null when there is no href, and the link branch checks for null
            // before using it.
            linkHref = atts.getValue("href");
        }
    }

}
