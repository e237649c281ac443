package com.torririo.app.model;

import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.HtmlText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// An article: its size-tagged segments, its title, headline and slug, and its local state.
public class Article {

    /**
     * -1 marks no article; isDownloaded needs an id of at least 0.
     */
    private final int id;
    private final ArticleLink source;                 // the link the article belongs to
    private final Segment[] segments;
    private final String title;                       // article title; may be empty
    private final String headline;                    // full headline; may be empty
    private final String slug;                        // short slug; may be empty
    private final String summary;                     // condensed article text; "" when not known
    private final Date published;                     // the article's date
    private final int collectionId;                   // a star collection; -1 when not kept in one
    private final Date starredAt;                     // when it was starred; 0-date when it isn't
    private final Date cachedAt;                      // when it was stored; 0-date when it isn't
    private final Date expiresAt;                     // 0-date when unset
    private final int rank;                           // 0 when unset
    private final Date lastRead;                      // 0-date when never
    private final Date lastOpened;                    // 0-date when never
    private final Date updatedAt;
    private String[] highlights;                      // matched terms
    private int[] highlightOffsets;                   // one offset per highlight

    // The no-article map.
    public Article() {
        // Every field holds its unset marker, so no getter returns null and isDownloaded,
        // isStarred and isInHistory are all false. Ids are -1, dates are the 0-date, strings and
        // arrays are empty.
        this.id = -1;
        this.source = new ArticleLink();
        this.segments = new Segment[0];
        this.title = "";
        this.headline = "";
        this.slug = "";
        this.summary = "";
        this.published = new Date(0);
        this.collectionId = -1;
        this.starredAt = new Date(0);
        this.cachedAt = new Date(0);
        this.expiresAt = new Date(0);
        this.rank = 0;
        this.lastRead = new Date(0);
        this.lastOpened = new Date(0);
        this.updatedAt = new Date(0);
        this.highlights = new String[0];
        this.highlightOffsets = new int[0];
    }

    /**
     * No segments are taken, so an empty summary stays empty instead of being built.
     */
    public Article(int id, ArticleLink source, String title, String headline, String slug, String summary, Date published, int collectionId, Date starredAt, Date cachedAt, Date expiresAt, int rank, Date lastRead, Date lastOpened, Date updatedAt) {
        this.id = id;
        this.source = source;
        this.segments = new Segment[0];
        this.title = title;
        this.headline = headline;
        this.slug = slug;
        this.summary = summary;
        this.published = published;
        this.collectionId = collectionId;
        this.starredAt = starredAt;
        this.cachedAt = cachedAt;
        this.expiresAt = expiresAt;
        this.rank = rank;
        this.lastRead = lastRead;
        this.lastOpened = lastOpened;
        this.updatedAt = updatedAt;
        this.highlights = new String[0];
        this.highlightOffsets = new int[0];
    }

    public Article(int id, ArticleLink source, Segment[] segments, String title, String headline, String slug, String summary, Date published, int collectionId, Date starredAt, Date cachedAt, Date expiresAt, int rank, Date lastRead, Date lastOpened, Date updatedAt) {
        this.id = id;
        this.source = source;
        // Must be set before the summary line, because buildSummary reads this field.
        this.segments = segments;
        this.title = title;
        this.headline = headline;
        this.slug = slug;
        // Fall back on a summary of our own making when there is none, built from the medium segments only.
        this.summary = summary.isEmpty() ? buildSummary() : summary;
        this.published = published;
        this.collectionId = collectionId;
        this.starredAt = starredAt;
        this.cachedAt = cachedAt;
        this.expiresAt = expiresAt;
        this.rank = rank;
        this.lastRead = lastRead;
        this.lastOpened = lastOpened;
        this.updatedAt = updatedAt;
        this.highlights = new String[0];
        this.highlightOffsets = new int[0];
    }

    public Article(int id, ArticleLink source, Segment[] segments, String title, String headline, String slug, String summary, Date published, int collectionId, Date starredAt, Date cachedAt, Date expiresAt, int rank, Date lastRead, Date lastOpened, Date updatedAt, String[] highlights, int[] highlightOffsets) {
        this.id = id;
        this.source = source;
        this.segments = segments;
        this.title = title;
        this.headline = headline;
        this.slug = slug;
        // Same fallback as the constructor above; segments is already set at this point.
        this.summary = summary.isEmpty() ? buildSummary() : summary;
        this.published = published;
        this.collectionId = collectionId;
        this.starredAt = starredAt;
        this.cachedAt = cachedAt;
        this.expiresAt = expiresAt;
        this.rank = rank;
        this.lastRead = lastRead;
        this.lastOpened = lastOpened;
        this.updatedAt = updatedAt;
        // Both arrays are kept as given; hasHighlights treats unequal lengths as no highlights.
        this.highlights = highlights;
        this.highlightOffsets = highlightOffsets;
    }

    // A summary of our own making: the article's medium segments only, with markup stripped,
    // until there are more than 350 characters or it runs out.
    private String buildSummary() {
        String built = "";

        for (Segment segment : segments) {
            if (segment.size != Size.MEDIUM) continue;

            String text = HtmlText.stripHtml(segment.text);
            // Segments that strip to nothing add no extra space.
            if (text.isEmpty()) continue;

            if (!built.isEmpty()) built += " ";
            built += text;
            // The length is checked after appending, so the result can pass 350. For example, 300
            // characters plus a space and a 100-character segment gives 401.
            if (built.length() > 350) break;
        }

        return built;
    }

    // Multi-value line form: one value per line.
    public static String joinOffsets(int[] offsets) {
        // {3, 17} gives "3\n17"; an empty array gives "".
        String out = "";
        for (int offset : offsets) {
            if (!out.isEmpty()) out += "\n";
            out += offset;
        }
        return out;
    }

    public static String encodeSegments(Segment[] segments) {
        String out = "";

        for (Segment part : segments) {
            if (!out.isEmpty()) out += "\n";
            // Each line is the tag, a tab, then the text, e.g. "S\tCaption". Any size other than
            // SMALL or LARGE is written as M.
            out += (part.size == Size.SMALL ? "S" : (part.size == Size.LARGE ? "L" : "M")) + "\t" + part.text;
        }

        return out;
    }

    public static String joinLines(String[] lines) {
        String out = "";

        for (String line : lines) {
            if (!out.isEmpty()) out += "\n";
            out += line;
        }

        return out;
    }

    // A serialized segment list back into Segment objects.
    public static Segment[] decodeSegments(String data) {
        // Checked first because "".split would yield one empty line.
        if (data.isEmpty()) return new Segment[0];

        String[] lines = data.split("\n");
        List<Segment> segments = new ArrayList<Segment>();

        for (int i = 0; i < lines.length; i++) {
            // The text may be empty or hold tabs; a line without a tag continues the text of the
            // segment before it, which held a newline.
            String[] parts = lines[i].split("\t", 2);
            if (parts.length != 2) {
                int last = segments.size() - 1;
                if (last >= 0) segments.set(last, new Segment(segments.get(last).text + "\n" + lines[i], segments.get(last).size));
                continue;
            }

            Size sz;
            // Any tag but S or L reads as MEDIUM, matching how encodeSegments writes it.
            if (parts[0].equals("S")) sz = Size.SMALL;
            else if (parts[0].equals("L")) sz = Size.LARGE;
            else sz = Size.MEDIUM;

            segments.add(new Segment(parts[1], sz));
        }

        return segments.toArray(new Segment[0]);
    }

    public static String[] splitLines(String s) {
        // An empty string gives no lines, not the single empty line split would give.
        return s.isEmpty() ? new String[0] : s.split("\n");
    }

    public static int[] parseOffsets(String s) {
        // Without this, "".split gives one empty line and parseInt would throw.
        if (s.isEmpty()) return new int[0];

        String[] lines = s.split("\n");
        int[] values = new int[lines.length];

        // Integer.parseInt throws NumberFormatException on any line that is not a plain integer,
        // e.g. " 4" or "4.0".
        for (int i = 0; i < lines.length; i++) values[i] = Integer.parseInt(lines[i]);

        return values;
    }

    // The headline when one was given, otherwise the title, otherwise the slug.
    public String getDisplayTitle() {
        // Returns "" when all three are empty; isKept checks for that.
        if (!headline.isEmpty()) return headline;
        if (!title.isEmpty()) return title;
        return slug;
    }

    // Attach the matched terms to a search result.
    public void setHighlights(String[] terms, int[] offsets) {
        // The arrays are stored, not copied, so later changes the caller makes to them show here.
        this.highlights = terms;
        this.highlightOffsets = offsets;
    }

    // Whether the article belongs in a list showing the given kind: a starred article for
    // STAR, one recorded in the history for HISTORY.
    public boolean matchesFilter(ListKind list) {
        // Kinds without a case here never match.
        switch (list) {
            case STAR: return isStarred();
            case HISTORY: return isInHistory();
            default: return false;
        }
    }

    public int getId() {
        return id;
    }

    public ArticleLink getSource() {
        return source;
    }

    public Segment[] getSegments() {
        return segments;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSlug() {
        return slug;
    }

    public String getSummary() {
        return summary;
    }

    public Date getPublished() {
        return published;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public Date getStarredAt() {
        return starredAt;
    }

    public Date getCachedAt() {
        return cachedAt;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public int getRank() {
        return rank;
    }

    public Date getLastRead() {
        return lastRead;
    }

    public Date getLastOpened() {
        return lastOpened;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String[] getHighlights() {
        return highlights;
    }

    public int[] getHighlightOffsets() {
        return highlightOffsets;
    }

    // Read or opened at some time.
    public boolean hasBeenOpened() {
        // A date at or before the epoch counts as never, matching the 0-date used for unset.
        return lastRead.getTime() > 0 || lastOpened.getTime() > 0;
    }

    // Downloaded, starred, in the history, or opened with a source and a title to show.
    public boolean isKept() {
        return isDownloaded() || isStarred() || isInHistory() || (hasBeenOpened() && !source.isEmpty() && !getDisplayTitle().isEmpty());
    }

    public boolean isDownloaded() {
        // All four must hold: an id, a source, at least one segment, and a cache date after the
        // epoch.
        return id >= 0 && !source.isEmpty() && segments.length > 0 && cachedAt.getTime() > 0;
    }

    public boolean isStarred() {
        // A collection id alone is not enough; the star date must also be after the epoch.
        return collectionId >= 0 && starredAt.getTime() > 0;
    }

    public boolean isInHistory() {
        return lastRead.getTime() > 0 || lastOpened.getTime() > 0;
    }

    // True when the article has anything besides small segments.
    public boolean hasNonSmallSegments() {
        // An article with no segments returns false.
        for (Segment segment : segments) {
            if (segment.size != Size.SMALL) return true;
        }
        return false;
    }

    // There are highlights, and as many offsets.
    public boolean hasHighlights() {
        // Arrays of unequal length count as no highlights, so readers can index both by the same
        // position.
        return highlights.length > 0 && highlights.length == highlightOffsets.length;
    }
}
