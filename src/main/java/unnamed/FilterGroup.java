/*
 * A named group of FlagSet items with a highlight flag, treated as a parser pattern whose pattern
 * text is its name. It converts to and from JSON with the keys p (pattern), mh (highlight) and t
 * (item array), plus whatever saveToJson adds from the superclass. fromJson rewrites old pattern
 * syntax through upgradeSyntax before building the group. clone copies each item, and the locale
 * is carried by the object and not written to JSON.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class FilterGroup extends LogParserPattern {
   private String name = null;
   /**
    * The default empty list is replaced by whatever the constructor receives; the list is stored
    * as given, not copied.
    */
   private List<FlagSet> items = new ArrayList();
   private boolean highlight = false;

   public FilterGroup(String name, List<FlagSet> items, boolean highlight, Locale locale) {
      this.name = name;
      this.items = items;
      this.highlight = highlight;
      this.locale = locale;
   }

   @Override
   public final int getType() {
      // Fixed type code 2 for this kind of pattern.
      return 2;
   }

   public final String getName4() {
      return this.name;
   }

   public final List<FlagSet> getItems() {
      return this.items;
   }

   public final boolean isHighlight() {
      return this.highlight;
   }

   @Override
   public final String getPattern() {
      return this.name;
   }

   @Override
   public final Object clone() {
      // Each item is cloned into a new list of the same size, so the copy does not share the item
      // list object with this group.
      ArrayList copiedItems = new ArrayList(this.items.size());

      FlagSet item;
      for(Iterator iterator = this.items.iterator(); iterator.hasNext(); copiedItems.add((FlagSet)item.clone())) {
         item = (FlagSet)iterator.next();
      }

      FilterGroup copy;
      (copy = new FilterGroup(this.name, copiedItems, this.highlight, this.locale)).setName(this.getName());
      return copy;
   }

   @Override
   public final JsonNode getNode() {
      ObjectNode node;
      (node = JsonUtils.newObjectNode()).put("p", this.name);
      node.put("mh", this.highlight);
      node.set("t", com.tortaria.logmx.ConfigCodec.toJsonArray(this.items));
      // Called last so the superclass can add its own fields to the same object node.
      this.saveToJson(node);
      return node;
   }

   public static FilterGroup fromJson(JsonNode node, Locale locale, int version) {
      // The pattern text is upgraded before construction, so the group only ever holds the current
      // syntax.
      String pattern = upgradeSyntax(node.path("p").asText(null), version);
      boolean highlight = node.path("mh").asBoolean();
      List itemNodes = com.tortaria.logmx.ConfigCodec.toNodeList((ArrayNode)node.get("t"));
      ArrayList items = new ArrayList(itemNodes.size());
      Iterator iterator = itemNodes.iterator();

      while(iterator.hasNext()) {
         JsonNode itemNode = (JsonNode)iterator.next();
         items.add(FlagSet.fromJson(itemNode));
      }

      return new FilterGroup(pattern, items, highlight, locale);
   }

   /**
    * Only configurations with a version number below 5001000 are rewritten. Each %u{...} becomes
    * %mx{...}, and the non-greedy match handles several occurrences: "%u{a} %u{b}" gives "%mx{a}
    * %mx{b}". Newer versions are returned unchanged.
    */
   public static final String upgradeSyntax(String pattern, int version) {
      if(version < 5001000) {
         pattern = pattern.replaceAll("%u\\{(.*?)\\}", "%mx{$1}");
      }

      return pattern;
   }
}
