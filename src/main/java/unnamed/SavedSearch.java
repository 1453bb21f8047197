/*
 * Holds a pattern made of JsonField items plus a name2 string and a locale, and converts it to and
 * from JSON. getNode writes name2 under "d" and the items as an array under "ts", then calls
 * saveToJson on the same node. fromJson reads those keys back, taking "jf", "f", "d" and an
 * optional "t" from each element. getPattern joins the item keys and caches the result.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.ConfigCodec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class SavedSearch extends LogParserPattern {
    private List<JsonField> items = new ArrayList<JsonField>();
    private String name2 = null;
    // comma-separated keys of the items, built on first use
    private String description = null;

    @Override
    public final String getPattern() {
        // Built on the first call and reused afterwards; e.g. items with keys level and msg give
        // 'level, msg'.
        if (this.description == null) {
            StringBuilder builder = new StringBuilder(100);
            Iterator<JsonField> iterator = this.items.iterator();

            while (iterator.hasNext()) {
                JsonField field = iterator.next();
                if (builder.length() != 0) {
                    builder.append(", ");
                }

                builder.append(field.getKey());
            }

            this.description = builder.toString();
        }

        return this.description;
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final Object clone() {
        SavedSearch copy;
        (copy = new SavedSearch(new ArrayList<JsonField>(this.items), this.name2, this.locale)).setName(this.getName());
        return copy;
    }

    @Override
    public final JsonNode getNode() {
        ObjectNode node;
        (node = JsonUtils.newObjectNode()).put("d", this.name2);
        node.set("ts", ConfigCodec.toJsonArray((Collection) this.items));
        this.saveToJson(node);
        return node;
    }

    public final String getName3() {
        return this.name2;
    }

    public static SavedSearch fromJson(JsonNode node, Locale locale) {
        String name = node.path("d").asText();
        // "ts" must be a JSON array; a missing or non-array node fails this cast.
        ArrayNode fieldsNode = (ArrayNode) node.path("ts");
        List fieldNodes;
        ArrayList fields = new ArrayList((fieldNodes = ConfigCodec.toNodeList(fieldsNode)).size());
        Iterator iterator = fieldNodes.iterator();

        while (iterator.hasNext()) {
            // The type is 's' when "t" is absent; otherwise it is the first character of "t".
            char type = 's';
            JsonNode fieldNode = (JsonNode) iterator.next();
            String jsonField = fieldNode.path("jf").asText();
            // A missing "f" reads as 0 under Jackson's asInt.
            int pos = fieldNode.path("f").asInt();
            String desc = fieldNode.path("d").asText();
            if (fieldNode.has("t")) {
                type = fieldNode.path("t").asText().charAt(0);
            }

            fields.add(new JsonField(jsonField, desc, pos, type));
        }

        return new SavedSearch(fields, name, locale);
    }

    public final List<JsonField> getItems() {
        return this.items;
    }

    public SavedSearch(List<JsonField> items, String name2, Locale locale) {
        this.items = items;
        this.name2 = name2;
        this.locale = locale;
    }
}
