package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.ConfigCodec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Named list of entries with a description, serializable to JSON.
 */
public final class FilterSet extends LogParserPattern
{
    private String name = null;
    private List<ColumnDefinition> entries = new ArrayList<>();
    private String description = null; //NOPMD

    public FilterSet(final String name, final String description, final Locale locale)
    {
        this.name = name;
        this.description = description;
        this.locale = locale;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show through.
     */
    public FilterSet(final String name, final List<ColumnDefinition> entries, final String description, final Locale locale)
    {
        this(name, description, locale);
        this.entries = entries;
    }

    /**
     * The pattern of a filter set is its name.
     */
    public final String getPattern()
    {
        return name;
    }

    /**
     * Fixed type code 3 identifies this pattern kind.
     */
    public final int getType()
    {
        return 3;
    }

    /**
     * Returns the name of the filter set.
     */
    public final String getSetName()
    {
        return name;
    }

    /**
     * Returns the entries of this filter set.
     */
    public final List<ColumnDefinition> getEntries()
    {
        // Returns the live list; changes to it alter this set.
        return entries;
    }

    /**
     * Returns a deep copy of the list of the entries of this filter set.
     */
    public final List<ColumnDefinition> copyEntries()
    {
        final List<ColumnDefinition> list = new ArrayList<ColumnDefinition>(entries.size());
        for (final ColumnDefinition ej : entries)
        {
            list.add((ColumnDefinition) ej.clone());
        }
        return list;
    }

    /**
     * Sets the entries of this filter set.
     */
    public final void setEntries(final List<ColumnDefinition> entries)
    {
        this.entries = entries;
    }

    public final String getDescription()
    {
        return description;
    }

    /**
     * The clone shares the entries list and gets the name of this pattern.
     */
    public final Object clone()
    {
        final FilterSet filterSet;
        (filterSet = new FilterSet(name, entries, description, locale)).setName(getName());
        return filterSet;
    }

    /**
     * Keys are short: "r" holds the name, "d" the description and "ts" the entries. saveToJson
     * then adds the inherited fields to the same node.
     */
    public final JsonNode getNode()
    {
        final ObjectNode node;
        (node = JsonUtils.newObjectNode()).put("r", name);
        node.put("d", description);
        node.set("ts", ConfigCodec.toJsonArray((Collection) entries));
        saveToJson(node);
        return node;
    }
}
