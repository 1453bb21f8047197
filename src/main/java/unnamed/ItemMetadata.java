package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.ParsingProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Options for opening one log; chooseLogs copies one default instance per URL.
 */
public final class ItemMetadata implements NodeSupplier {
    public LogURL url;
    public int managerIndex;
    public ParsingProgress manager;
    public String matchedPattern;
    public MergeMode mergeMode;
    public MergeType template;
    public EncodingConfig filter;
    public boolean timestamps;
    public ReaderSettings sizeLimit;
    public List<String> tags;
    public String localPath;
    public String description;
    public String comment;

    /**
     * managerIndex -1 means no manager. tags starts empty rather than null, since copy and equals
     * use it directly.
     */
    public ItemMetadata() {
        this.url = null;
        this.managerIndex = -1;
        this.manager = null;
        this.matchedPattern = null;
        this.mergeMode = null;
        this.template = null;
        this.filter = null;
        this.timestamps = false;
        this.sizeLimit = null;
        this.tags = new ArrayList<String>();
        this.localPath = null;
        this.description = null;
        this.comment = null;
    }

    /**
     * Default is no merge plus the global encoding settings, referenced here and duplicated by
     * copy.
     */
    public static final ItemMetadata createDefault() {
        final ItemMetadata optionsConfig = new ItemMetadata();
        optionsConfig.mergeMode = MergeMode.NO_MERGE;
        optionsConfig.filter = AppOptions.encodingSettings;
        return optionsConfig;
    }

    /**
     * manager, description and comment are not copied; filter must be non-null, because copy() is
     * called on it.
     */
    public final ItemMetadata copy() {
        final ItemMetadata optionsConfig = new ItemMetadata();
        optionsConfig.url = this.url;
        optionsConfig.managerIndex = this.managerIndex;
        optionsConfig.matchedPattern = this.matchedPattern;
        optionsConfig.mergeMode = this.mergeMode;
        optionsConfig.template = this.template;
        optionsConfig.filter = this.filter.copy();
        optionsConfig.timestamps = this.timestamps;
        optionsConfig.sizeLimit = this.sizeLimit;
        optionsConfig.tags = new ArrayList<String>(this.tags);
        optionsConfig.localPath = this.localPath;
        return optionsConfig;
    }

    /**
     * Writes only filter, timestamps, size limit, tags and local path, under short keys; filter
     * must be non-null.
     */
    @Override
    public final JsonNode getNode() {
        final ObjectNode objectNode = JsonUtils.newObjectNode();
        objectNode.set("e", this.filter.getNode());
        objectNode.put("tm", this.timestamps);
        objectNode.put("ts", LogSourceEntry.toStringOrNull(this.sizeLimit));
        objectNode.set("a", ConfigCodec.toJsonStrings(this.tags));
        objectNode.put("lp", this.localPath);
        return objectNode;
    }

    /**
     * url, managerIndex, manager, matchedPattern, description and comment are ignored. Enums are
     * compared by identity, and the filters by equals, with two nulls counting as equal.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == null || !(o instanceof ItemMetadata)) {
            return false;
        }
        final ItemMetadata optionsConfig = (ItemMetadata)o;
        if (this.mergeMode != optionsConfig.mergeMode || this.template != optionsConfig.template || this.timestamps != optionsConfig.timestamps || this.sizeLimit != optionsConfig.sizeLimit || !LogSourceEntry.listsEqual(this.tags, optionsConfig.tags)) {
            return false;
        }
        if (this.filter == null && optionsConfig.filter != null) {
            return false;
        }
        if (this.filter != null) {
            if (optionsConfig.filter == null) {
                return false;
            }
            if (!this.filter.equals(optionsConfig.filter)) {
                return false;
            }
        }
        final String localPath = this.localPath;
        final String localPath2 = optionsConfig.localPath;
        if (!LogSourceEntry.equalsNullSafe(localPath, localPath2)) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to copy(), so the same fields are left out.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
