/*
 * Holds one digest's id, source link, text lines and date, all fixed at construction. joinLines
 * and splitLines turn the line array into one newline-separated string and back, getText joins the
 * lines with spaces for display, and isValid tells a filled digest from the blank one the
 * no-argument constructor makes.
 */
package com.torririo.app.model;

import com.torririo.app.util.ArticleLink;

import java.util.Date;

// A digest: its lines, source and date.
public class Digest {

    private final int id;
    private final ArticleLink source;
    private final String[] lines;
    private final Date date;

    /**
     * Every field takes its empty marker here, so isValid is false for this digest.
     */
    public Digest() {
        this.id = -1;
        this.source = new ArticleLink();
        this.lines = new String[0];
        this.date = new Date(0);
    }

    public Digest(int id, ArticleLink source, String[] lines, Date date) {
        this.id = id;
        this.source = source;
        this.lines = lines;
        this.date = date;
    }

    // Multi-value line form: one value per line.
    public static String joinLines(String[] lines) {
        // A separator is added only once out is non-empty, so leading empty lines vanish: {"",
        // "b"} gives "b".
        String out = "";
        for (String line : lines) {
            if (!out.isEmpty()) out += "\n";
            out += line;
        }
        return out;
    }

    public static String[] splitLines(String s) {
        // String.split drops trailing empty strings, so "a\n" comes back as {"a"}, not {"a", ""}.
        return s.isEmpty() ? new String[0] : s.split("\n");
    }

    // The digest as one text, lines separated by a space.
    public String getText() {
        String text = "";
        for (String stanza : lines) {
            if (!text.isEmpty()) text += " ";
            text += stanza;
        }
        return text;
    }

    public int getId() {
        return id;
    }

    public ArticleLink getSource() {
        return source;
    }

    public String[] getLines() {
        return lines;
    }

    public Date getDate() {
        return date;
    }

    /**
     * True only when every field is set, with at least one line and a date after the epoch.
     */
    public boolean isValid() {
        return id >= 0 && !source.isEmpty() && lines.length > 0 && date.getTime() > 0;
    }
}
