/*
 * Comments, doctype and processing instructions are removed first. A single forward scan then
 * alternates between a run of text and the next tag found by the TAG pattern. Inline formatting is
 * kept on a stack of open elements; when an element closes, its spans run from its start offset to
 * the current end of the output, and anything still open at the end is closed there. Inside a
 * table, text and tags go into a TableInfo instead of the output, and outer tables with their
 * current cells are saved for nesting. A skip marker hides all content until the matching script
 * or style end tag. decode handles entities in both text and attribute values.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.loader;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview.FormulaImageSpan;
import com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview.TableInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns html into styled text. Bold, italic, underline, strike-through, sub/superscript and
 * coloured text become spans; br, p, div, li and headings break lines; each img and each table is
 * handed to the {@link TagHandler}, whose span stands for it in the text. Tags it does not know go
 * to the optional {@link Html.TagHandler} (with no XML reader); script and style are dropped.
 */
public class HtmlParser {

    /** Builds the spans for images and tables. */
    public interface TagHandler {
        /** An image by its source alone; used when createImageSpan gives no span. */
        Drawable getDrawable(String source);

        /** The span for an img element; span is the text parsed so far. Null leaves it out. */
        ImageSpanEx createImageSpan(SpannableStringBuilder span, Attributes attributes);

        /** The image for an img element inside a table cell; null leaves it out. */
        Drawable getImageDrawable(Attributes attributes);

        /** The span for a whole table; null puts the table in as plain text. */
        FormulaImageSpan createTableSpan(TableInfo tableInfo);
    }

    /**
     * One placeholder character is appended for each image or table span, so the span has a
     * character to cover.
     */
    private static final String OBJECT = "\uFFFC";
    /**
     * Group 1 is the slash of an end tag, group 2 the name, group 3 the attribute text and group 4
     * the slash of a self-closing tag. Group 3 is lazy and stops at the first '>'. A '<' not
     * followed by a letter, as in "a < b", stays text.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9]*)([^>]*?)(/?)>", Pattern.DOTALL);
    /**
     * Matches a name plus an optional value that is double-quoted (group 3), single-quoted (group
     * 4) or bare (group 5).
     */
    private static final Pattern ATTR = Pattern.compile(
            "([a-zA-Z_:][-a-zA-Z0-9_:.]*)(?:\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+)))?");
    /**
     * DOTALL lets a comment span several lines.
     */
    private static final Pattern COMMENT = Pattern.compile("<!--.*?-->|<!DOCTYPE[^>]*>|<\\?[^>]*>",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * The trailing semicolon is required, so "&amp" without it stays as written.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);");

    /**
     * One open inline element: its name, the output offset where its content starts, and the spans
     * to set when it closes.
     */
    private static final class Open {
        final String tag;
        final int start;
        final Object[] spans;

        Open(String tag, int start, Object... spans) {
            this.tag = tag;
            this.start = start;
            this.spans = spans;
        }
    }

    /**
     * Returns null for null source.
     */
    public static SpannableStringBuilder parse(String source, TagHandler handler, Html.TagHandler unknownTagHandler) {
        if (source == null) {
            return null;
        }
        // Because comments are stripped before scanning, a tag inside a comment never reaches the
        // scanner.
        String html = COMMENT.matcher(source).replaceAll("");
        SpannableStringBuilder out = new SpannableStringBuilder();
        Deque<Open> open = new ArrayDeque<>();
        TableInfo table = null;
        TableInfo.Cell cell = null;
        // The name of the script or style element whose content is being dropped, or null when
        // nothing is skipped.
        String skipUntil = null;
        // outerTables and outerCells are pushed and popped together, so the last saved cell
        // belongs to the table on top. The cells are kept in a list because a saved cell may be
        // null, which ArrayDeque rejects.
        Deque<TableInfo> outerTables = new ArrayDeque<>();
        java.util.List<TableInfo.Cell> outerCells = new java.util.ArrayList<>();

        Matcher m = TAG.matcher(html);
        int pos = 0;
        // Each pass handles the text before the next tag and then the tag itself, and pos moves
        // past that tag.
        while (pos < html.length()) {
            boolean found = m.find(pos);
            int textEnd = found ? m.start() : html.length();
            if (skipUntil == null && textEnd > pos) {
                // Whitespace runs collapse to one space before entities are decoded, so "a \n  b"
                // becomes "a b" while &nbsp; survives as a non-breaking space.
                String text = decode(html.substring(pos, textEnd).replaceAll("\\s+", " "));
                // Inside a table, text that falls outside any cell, such as between tr and td, is
                // dropped.
                if (table != null) {
                    if (cell != null) {
                        cell.text.append(text);
                    }
                } else {
                    out.append(text);
                }
            }
            // With no tag left, the remaining text has just been added, so the scan ends.
            if (!found) {
                break;
            }
            pos = m.end();
            boolean closing = !m.group(1).isEmpty();
            String tag = m.group(2).toLowerCase(Locale.ROOT);
            // While skipping, only the matching end tag is recognised. In a script, "</b>" is
            // ignored and "</script>" ends the skip.
            if (skipUntil != null) {
                if (closing && tag.equals(skipUntil)) {
                    skipUntil = null;
                }
                continue;
            }
            // Attributes are parsed for every tag that is not skipped, including end tags.
            Attributes attributes = attributes(m.group(3));

            if (tag.equals("script") || tag.equals("style")) {
                // A self-closing script or style has no content, so it starts no skip. A stray end
                // tag is simply ignored.
                if (!closing && m.group(4).isEmpty()) {
                    skipUntil = tag;
                }
                continue;
            }
            if (tag.equals("table")) {
                if (!closing) {
                    // A table opened inside another saves the outer table and its current cell.
                    if (table != null) {
                        outerTables.push(table);
                        outerCells.add(cell);
                    }
                    table = new TableInfo();
                    cell = null;
                } else if (table != null) {
                    if (outerTables.isEmpty()) {
                        // When the outermost table ends, it goes into the output as a span or as
                        // plain text.
                        appendTable(out, table, handler);
                        table = null;
                        cell = null;
                    } else {
                        TableInfo inner = table;
                        table = outerTables.pop();
                        cell = outerCells.remove(outerCells.size() - 1);
                        if (cell != null) {
                            // A nested table is flattened into the text of the outer cell that was
                            // current when it opened. If it opened outside any cell, its text is
                            // dropped.
                            cell.text.append(inner.toPlainText());
                        }
                    }
                }
                continue;
            }
            // Inside a table only opening tr, td and th, plus br and img within a cell, have an
            // effect. Formatting tags and end tags of rows and cells are ignored, so a cell lasts
            // until the next td, th or tr.
            if (table != null) {
                if (tag.equals("tr") && !closing) {
                    table.rows.add(new java.util.ArrayList<>());
                    cell = null;
                } else if ((tag.equals("td") || tag.equals("th")) && !closing) {
                    // A cell before any tr starts an implicit first row.
                    if (table.rows.isEmpty()) {
                        table.rows.add(new java.util.ArrayList<>());
                    }
                    cell = new TableInfo.Cell();
                    table.rows.get(table.rows.size() - 1).add(cell);
                } else if (tag.equals("br") && cell != null) {
                    cell.text.append('\n');
                } else if (tag.equals("img") && cell != null && handler != null) {
                    // Each non-null drawable replaces the previous one, so a cell keeps only its
                    // last image.
                    Drawable drawable = handler.getImageDrawable(attributes);
                    if (drawable != null) {
                        cell.drawable = drawable;
                    }
                }
                continue;
            }

            switch (tag) {
                case "br":
                    // br always appends a newline, even repeatedly, unlike the block tags below.
                    out.append('\n');
                    break;
                case "p":
                case "div":
                case "li":
                case "h1":
                case "h2":
                case "h3":
                case "h4":
                case "h5":
                case "h6":
                    // Both the start and the end of a block element break the line. breakLine
                    // never doubles a newline or starts the output with one, so "<p>a</p><p>b</p>"
                    // gives "a\nb".
                    breakLine(out);
                    // Only headings push an entry, which makes them bold. For p, div and li, close
                    // normally finds no entry with that name and does nothing.
                    if (!closing && tag.startsWith("h")) {
                        open.push(new Open(tag, out.length(), new StyleSpan(Typeface.BOLD)));
                    } else if (closing) {
                        close(out, open, tag);
                    }
                    break;
                case "img":
                    appendImage(out, attributes, handler);
                    break;
                default:
                    if (closing) {
                        // An end tag goes to the unknown-tag handler only when no open element has
                        // its name.
                        if (!close(out, open, tag) && unknownTagHandler != null) {
                            unknownTagHandler.handleTag(false, tag, out, null);
                        }
                    } else {
                        // spansFor returns null only for tags it does not know. A font or span
                        // element with nothing usable returns an empty array, is still pushed, and
                        // so its end tag still matches.
                        Object[] spans = spansFor(tag, attributes);
                        if (spans != null) {
                            open.push(new Open(tag, out.length(), spans));
                        } else if (unknownTagHandler != null) {
                            unknownTagHandler.handleTag(true, tag, out, null);
                        }
                    }
                    break;
            }
        }
        // Elements still open at the end get spans up to the end of the output, innermost first.
        while (!open.isEmpty()) {
            close(out, open, open.peek().tag);
        }
        return out;
    }

    private static Object[] spansFor(String tag, Attributes attributes) {
        switch (tag) {
            case "b":
            case "strong":
                return new Object[]{new StyleSpan(Typeface.BOLD)};
            case "i":
            case "em":
                return new Object[]{new StyleSpan(Typeface.ITALIC)};
            case "u":
                return new Object[]{new UnderlineSpan()};
            case "s":
            case "strike":
            case "del":
                return new Object[]{new StrikethroughSpan()};
            case "sub":
                // Subscript and superscript text is also shrunk to 80% size.
                return new Object[]{new SubscriptSpan(), new RelativeSizeSpan(0.8f)};
            case "sup":
                return new Object[]{new SuperscriptSpan(), new RelativeSizeSpan(0.8f)};
            case "font":
                // A missing or unparsable colour gives an empty array, not null.
                return colorSpan(attributes.getValue("", "color"));
            case "span":
                return styleSpans(attributes.getValue("", "style"));
            default:
                return null;
        }
    }

    private static Object[] colorSpan(String color) {
        Integer value = parseColor(color);
        return value == null ? new Object[0] : new Object[]{new ForegroundColorSpan(value)};
    }

    /** The colour and underline of a style attribute. */
    private static Object[] styleSpans(String style) {
        if (style == null) {
            return new Object[0];
        }
        java.util.List<Object> spans = new java.util.ArrayList<>();
        // Each declaration is split at its first colon. For example, "color: #ff0000;
        // text-decoration: underline" gives a colour span and an underline span.
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = declaration.substring(colon + 1).trim();
            if (name.equals("color")) {
                Integer color = parseColor(value);
                if (color != null) {
                    spans.add(new ForegroundColorSpan(color));
                }
            } else if (name.equals("text-decoration") && value.contains("underline")) {
                spans.add(new UnderlineSpan());
            } else if (name.equals("font-weight") && (value.equals("bold") || value.startsWith("7")
                    || value.startsWith("8") || value.startsWith("9"))) {
                spans.add(new StyleSpan(Typeface.BOLD));
            }
        }
        return spans.toArray();
    }

    private static Integer parseColor(String color) {
        if (color == null || color.trim().isEmpty()) {
            return null;
        }
        String c = color.trim();
        // Only the plain rgb(r, g, b) form is matched here. Other forms fall through to
        // Color.parseColor.
        Matcher rgb = Pattern.compile("rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)").matcher(c);
        if (rgb.matches()) {
            return Color.rgb(Integer.parseInt(rgb.group(1)), Integer.parseInt(rgb.group(2)),
                    Integer.parseInt(rgb.group(3)));
        }
        try {
            // Color.parseColor takes #RRGGBB, #AARRGGBB and a set of colour names; anything else
            // yields null.
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Ends the innermost open element named tag; false when none is open. */
    private static boolean close(SpannableStringBuilder out, Deque<Open> open, String tag) {
        // Checks for a match first, so an end tag with no open element leaves the stack untouched.
        boolean isOpen = false;
        for (Open o : open) {
            if (o.tag.equals(tag)) {
                isOpen = true;
                break;
            }
        }
        if (!isOpen) {
            return false;
        }
        // Pops every element above the match as well, so in "<b>x<i>y</b>z" the i element ends
        // where b does and z is plain.
        while (!open.isEmpty()) {
            Open o = open.pop();
            // An element with no content sets no span.
            if (o.start < out.length()) {
                for (Object span : o.spans) {
                    out.setSpan(span, o.start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (o.tag.equals(tag)) {
                break;
            }
        }
        return true;
    }

    private static void breakLine(SpannableStringBuilder out) {
        // Nothing is added when the output is empty or already ends with a newline.
        if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
            out.append('\n');
        }
    }

    private static void appendImage(SpannableStringBuilder out, Attributes attributes, TagHandler handler) {
        if (handler == null) {
            return;
        }
        Object span = handler.createImageSpan(out, attributes);
        if (span == null) {
            Drawable drawable = handler.getDrawable(attributes.getValue("", "src"));
            if (drawable != null) {
                // Fills in the intrinsic size only when the drawable has no bounds; bounds set by
                // the handler are kept.
                if (drawable.getBounds().isEmpty()) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                // String.valueOf turns a missing src into the text "null" as the span's source.
                span = new ImageSpan(drawable, String.valueOf(attributes.getValue("", "src")));
            }
        }
        if (span != null) {
            int start = out.length();
            out.append(OBJECT);
            out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void appendTable(SpannableStringBuilder out, TableInfo table, TagHandler handler) {
        // A table always starts on a new line. The span form is followed by a newline, but the
        // plain-text form is not.
        breakLine(out);
        FormulaImageSpan span = handler == null ? null : handler.createTableSpan(table);
        if (span != null) {
            int start = out.length();
            out.append(OBJECT);
            out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            out.append('\n');
        } else {
            // With no handler, or when the handler returns null, the table becomes plain text.
            out.append(table.toPlainText());
        }
    }

    private static Attributes attributes(String text) {
        AttributesImpl attributes = new AttributesImpl();
        Matcher m = ATTR.matcher(text);
        while (m.find()) {
            String name = m.group(1).toLowerCase(Locale.ROOT);
            // Takes the value from whichever quoting form matched. A valueless attribute such as
            // "disabled" gets an empty string.
            String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4)
                    : m.group(5) != null ? m.group(5) : "";
            // Names are lowercased, so getValue("", "color") also finds COLOR. A repeated
            // attribute is added twice, and getValue returns the first.
            attributes.addAttribute("", name, name, "CDATA", decode(value));
        }
        return attributes;
    }

    /** Replaces character references: named (amp, lt, gt, quot, apos, nbsp) and numeric. */
    static String decode(String text) {
        // Text without '&' is returned unchanged and nothing is allocated.
        if (text.indexOf('&') < 0) {
            return text;
        }
        Matcher m = ENTITY.matcher(text);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (m.find()) {
            out.append(text, last, m.start());
            String entity = m.group(1);
            String replacement;
            if (entity.startsWith("#x") || entity.startsWith("#X")) {
                // Parses the hex digits. For example, "&#x41;" becomes "A".
                replacement = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
            } else if (entity.startsWith("#")) {
                // Parses decimal digits. For example, "&#65;" becomes "A".
                replacement = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
            } else {
                switch (entity) {
                    case "amp": replacement = "&"; break;
                    case "lt": replacement = "<"; break;
                    case "gt": replacement = ">"; break;
                    case "quot": replacement = "\""; break;
                    case "apos": replacement = "'"; break;
                    case "nbsp": replacement = "\u00A0"; break;
                    // Unknown named entities, such as "&copy;", stay as written.
                    default: replacement = m.group(); break;
                }
            }
            out.append(replacement);
            last = m.end();
        }
        // Appends the text after the last entity.
        out.append(text, last, text.length());
        return out.toString();
    }
}
