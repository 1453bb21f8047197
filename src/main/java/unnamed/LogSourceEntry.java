/*
 * Base for log source entries that carry an ItemMetadata template and expand it into one metadata
 * item per file to open. Entries persist in two ways. appendTo writes an "@"-separated text form
 * that parseEntry reads back. writeJson writes a JSON form that fromJson reads, picking the
 * subtype from a numeric type code. The class also holds static helpers: a pattern builder,
 * quoted-list splitting and joining, null-safe comparisons and case-insensitive XML node lookups.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.MessageDialogs;

public abstract class LogSourceEntry implements NodeSupplier {
    @Override
    public abstract Object clone();

    public abstract String getPath();

    public abstract void setPath(String path);

    /**
     * Template copied for each expanded item; it must be set before expandEntries or appendTo
     * runs.
     */
    protected ItemMetadata entry = null;

    abstract int getType();

    public final List<ItemMetadata> expandEntries(Window dialog, boolean forceAutoRefresh) {
        List<ItemMetadata> retVal = new java.util.ArrayList();
        ItemMetadata e;
        if ((this instanceof DirectoryEntry)) {
            File d = new File(getPath());
            // listFiles returns null when the path is not a readable directory; the error is then
            // shown and an empty list is returned.
            File[] files = d.listFiles();
            if (files == null) {
                MessageDialogs.showError("Unable to read directory \"" + getPath() + "\".\n" + "Please make sure it exists and that you have the rights to read it.", dialog);
            } else {
                for (File f : files) {
                    // Only plain files are taken; subdirectories are not descended into.
                    if (!f.isDirectory()) {
                        e = entry.copy();
                        e.path = f.getAbsolutePath();
                        retVal.add(e);
                    }
                }
            }
        } else {
            e = entry.copy();
            e.path = getPath();
            // A bookmark's name becomes the item's title.
            if ((this instanceof Bookmark)) {
                Bookmark bm = (Bookmark)this;
                e.title = bm.getName();
            }
            retVal.add(e);
        }
        if (forceAutoRefresh) {
            for (ItemMetadata re : retVal) {
                // Items already set to auto-refresh keep their own speed; the others are switched
                // on at MEDIUM.
                if (!re.autoRefresh) {
                    re.autoRefresh = true;
                    re.refreshSpeed = ReaderSettings.MEDIUM;
                }

            }

        }

        return retVal;
    }

    /**
     * Reverses appendTo: each non-null field has its separator token turned back into "@" before
     * decoding, and null fields keep the createDefault values.
     */
    protected static ItemMetadata parseEntry(String path, String runInBg, String mergedEntries, String mergeMode, String mergeTypeValue) {
        ItemMetadata entry = ItemMetadata.createDefault();

        if (path != null) {
            // The first field holds the encoding text.
            entry.encoding = EncodingConfig.parse(path.replaceAll("##separator_protect##", "@"));
        } else {
            entry.encoding = EncodingConfig.DEFAULT;
        }

        if (runInBg != null) {
            String v = runInBg.replaceAll("##separator_protect##", "@");
            try {
                // "0" means auto-refresh off. Any other value switches auto-refresh on before the
                // speed is parsed, so an unknown speed name still leaves it on, with the speed
                // falling back to MEDIUM.
                if (!v.equals("0")) {
                    entry.autoRefresh = true;
                    entry.refreshSpeed = ReaderSettings.valueOf(v);
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();

                entry.refreshSpeed = ReaderSettings.MEDIUM;
            }
        }

        if (mergedEntries != null) {
            entry.alertNames = ConfigCodec.splitReplacing(mergedEntries.replaceAll("##separator_protect##", "@"), "£", "+sep+");
        }

        // appendTo writes a null mode as the text "null", which is skipped here so the default
        // stays; an unknown name is reported and also leaves the default.
        if ((mergeMode != null) && (!mergeMode.equals("null"))) {
            try {
                entry.mergeMode = MergeMode.valueOf(mergeMode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if ((mergeTypeValue != null) && (!mergeTypeValue.equals("null"))) {
            try {
                entry.mergeType = MergeType.valueOf(mergeTypeValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return entry;
    }

    protected final void appendTo(StringBuilder sb) {
        // Fields are joined by "@", so any "@" inside a field is written as the separator token;
        // an encoding text "a@b" becomes "a##separator_protect##b".
        sb.append(entry.encoding.toString().replaceAll("@", "##separator_protect##")).append("@");
        // With auto-refresh off the speed slot holds "0", which parseEntry reads as off.
        String v = "0";
        if (entry.autoRefresh) {
            v = entry.refreshSpeed.toString();
        }
        sb.append(v.replaceAll("@", "##separator_protect##")).append("@");
        // The alert names are first joined into one string with their own separator handling, then
        // escaped like the other fields.
        sb.append(ConfigCodec.joinReplacing(entry.alertNames, "£", "+sep+").replaceAll("@", "##separator_protect##")).append("@");

        // The mode and type are appended without escaping; a null value appends "null".
        sb.append(entry.mergeMode).append("@");
        sb.append(entry.mergeType);
    }

    protected final void writeJson(ObjectNode json) {
        // Key "o" holds the metadata node and "t" the type code that fromJson dispatches on.
        json.set("o", entry.getNode());
        json.put("t", getType());
    }

    public static LogSourceEntry fromJson(JsonNode json) {
        // A missing "t" reads as 0 through path().asInt(), so it is treated as a bookmark; codes
        // other than 0, 1 and 2 throw.
        int i = json.path("t").asInt();
        LogSourceEntry retVal;
        if (i == 0) {
            retVal = Bookmark.readJson(json);
        } else if (i == 1)
            retVal = UrlEntry.readJson(json);
        else if (i == 2) {
            retVal = DirectoryEntry.readJson(json);
        } else
            throw new RuntimeException("Not a valid WET in FJ");
        // The "o" object is required, since get returns null when it is absent. Only the encoding,
        // auto-refresh, speed, alert names and parser name are read; the other fields keep their
        // createDefault values.
        JsonNode lo = json.get("o");
        ItemMetadata o = ItemMetadata.createDefault();
        o.encoding = EncodingConfig.fromJson(lo.get("e"));
        // A missing "tm" reads as false, and a missing "ts" gives a null speed.
        o.autoRefresh = lo.path("tm").asBoolean();

        String str = lo.path("ts").asText(null);
        o.refreshSpeed = (str == null ? null : ReaderSettings.valueOf(str));

        // "a" must be an array node for this cast to succeed.
        o.alertNames = ConfigCodec.toStringList((ArrayNode)lo.path("a"));

        o.parserName = lo.path("lp").asText(null);

        // Replaces any metadata the subtype reader set.
        retVal.entry = o;
        return retVal;
    }

    public final ItemMetadata getEntry() {
        return this.entry;
    }

    /**
     * Builds a pattern from the entries: text gets "%" doubled, fields become codes such as
     * "%d{param}", one FlagSet per field.
     */
    public static FilterGroup buildPattern(List<PatternEntry> fromModel, Locale locale) {
        StringBuilder buf = new StringBuilder(80);
        List<FlagSet> fieldSpecs = new ArrayList();
        for (PatternEntry fk : fromModel)
            if ((fk instanceof TextEntry)) {
                // A literal "%" is doubled so it isn't read as a field code: "50% done" becomes
                // "50%% done".
                buf.append(fk.getValue().replaceAll("%", "%%"));
            } else if ((fk instanceof NewLineEntry)) {
                buf.append("%n");
            } else if ((fk instanceof FieldEntry)) {
                FieldEntry f = (FieldEntry)fk;
                String item = f.getValue();

                String fix = null;
                // Fields are matched by their position in LogEntry.FIELD_NAMES, entries 1 to 5,
                // then by the user-defined label.
                if (LogEntry.FIELD_NAMES[1].equals(item)) {
                    fix = "%d";
                    if (f.getCustomName() != null) {
                        // Only this field and the user-defined one take a custom name, written in
                        // braces: a custom name "x" gives "%d{x}".
                        fix = fix + "{" + f.getCustomName() + "}";
                    }
                } else if (LogEntry.FIELD_NAMES[2].equals(item)) {
                    fix = "%t";
                } else if (LogEntry.FIELD_NAMES[3].equals(item)) {
                    fix = "%c";
                } else if (LogEntry.FIELD_NAMES[4].equals(item)) {
                    fix = "%p";
                } else if (LogEntry.FIELD_NAMES[5].equals(item)) {
                    fix = "%m";
                } else if ("User defined field".equals(item)) {
                    fix = "%mx";
                    if (f.getCustomName() != null) {
                        fix = fix + "{" + f.getCustomName() + "}";
                    }
                } else {
                    // An unknown field is reported and left out, adding neither text nor a
                    // FlagSet.
                    System.err.println("Unknown field name: \"" + item + "\"");
                }

                if (fix != null) {
                    buf.append(fix);

                    fieldSpecs.add(new FlagSet());
                }
            }
        return new FilterGroup(buf.toString(), fieldSpecs, false, locale);
    }

    public static List<String> splitValues(String value) {
        List<String> list = new ArrayList();
        // Splits only a value that starts and ends with a quote and contains the quote-comma-quote
        // separator: "a" , "b" gives [a, b], while a lone "a" is returned whole with its quotes.
        if ((value.startsWith("\"")) && (value.endsWith("\"")) && (value.contains("\" , \"")))
            for (String val : value.substring(1, value.length() - 1).split("\" , \""))
                list.add(val);
        else {
            list.add(value);
        }
        return list;
    }

    public static String joinValues(List<String> list) {
        // Quotes are added only for two or more values, which is what splitValues undoes: [a, b]
        // gives "a" , "b", [a] gives a, and an empty list gives an empty string.
        boolean quote = list.size() > 1;
        StringBuilder sb = new StringBuilder();
        for (String val : list) {
            if (quote) {
                val = "\"" + val + "\"";
            }
            if (sb.length() != 0) {
                sb.append(" , ");
            }
            sb.append(val);
        }
        return sb.toString();
    }

    public static boolean isBlank(String value) {
        // Null, empty and whitespace-only strings all count as blank.
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String toStringOrNull(Object value) {
        return value == null ? null : value.toString();
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        // Unlike equalsNullSafe, two nulls are not equal here; both sides are upper-cased with the
        // default locale before comparing.
        if ((s1 == null) || (s2 == null)) {
            return false;
        }
        return s1.toUpperCase().equals(s2.toUpperCase());
    }

    /**
     * Two nulls are equal; a null against a value is not.
     */
    public static boolean equalsNullSafe(Object o1, Object o2) {
        if ((o1 == null) && (o2 == null)) {
            return true;
        }
        if ((o1 == null) || (o2 == null)) {
            return false;
        }
        return o1.equals(o2);
    }

    /**
     * Nulls compare as in equalsNullSafe, both for the lists and for each pair of elements at the
     * same index; order matters.
     */
    public static boolean listsEqual(List<?> l1, List<?> l2) {
        if ((l1 == null) && (l2 == null)) {
            return true;
        }
        if ((l1 == null) || (l2 == null)) {
            return false;
        }
        if (l1.size() != l2.size()) {
            return false;
        }
        for (int i = 0; i < l1.size(); i++) {
            Object o1 = l1.get(i);
            Object o2 = l2.get(i);
            if ((o1 != null) || (o2 != null)) {
                if ((o1 == null) || (o2 == null)) {
                    return false;
                }
                if (!o1.equals(o2)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String getAttribute(Node node, String s) {
        // Nodes without attributes, such as text nodes, give a null map and so a null result.
        NamedNodeMap attributes = node.getAttributes();
        if (attributes == null) {
            return null;
        }
        for (int i = 0; i < attributes.getLength(); i++) {
            Node n = attributes.item(i);
            String name = n.getNodeName();
            // Names match ignoring case, and the first match wins.
            if (s.equalsIgnoreCase(name)) {
                return n.getNodeValue();
            }
        }
        return null;
    }

    public static Node getChild(Node node, String s) {
        // Looks only at direct children, not deeper descendants; the first name that matches
        // ignoring case is returned.
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            String name = n.getNodeName();
            if (s.equalsIgnoreCase(name)) {
                return n;
            }
        }
        return null;
    }

    public static String getChildText(Node node, String s) {
        Node child = getChild(node, s);
        // getTextContent also includes the text of the child's descendants.
        return child == null ? null : child.getTextContent();
    }
}
