/*
 * Per-source options for opening a log: location, merge settings, encoding, auto-refresh, alerts
 * and parser. createDefault gives the starting values, and copy and clone duplicate the settings.
 * getNode writes a subset to JSON. equals compares only the settings fields, so two sources with
 * different URLs but the same options are equal.
 */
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

public final class ItemMetadata implements NodeSupplier {
    public LogURL url;
    public int managerIndex;
    public ParsingProgress loadTracker;
    public String path;
    public MergeMode mergeMode;
    public MergeType mergeType;
    public EncodingConfig encoding;
    public boolean autoRefresh;
    /**
     * Auto-refresh speed, written under "ts" in getNode and compared by identity in equals.
     */
    public ReaderSettings refreshSpeed;
    public List<String> alertNames;
    public String parserName;
    public String title;
    public String comment;

    /**
     * managerIndex -1 means no manager. alertNames starts empty rather than null, since copy and equals
     * use it directly.
     */
    public ItemMetadata() {
        this.url = null;
        this.managerIndex = -1;
        this.loadTracker = null;
        this.path = null;
        this.mergeMode = null;
        this.mergeType = null;
        this.encoding = null;
        this.autoRefresh = false;
        this.refreshSpeed = null;
        this.alertNames = new ArrayList<String>();
        this.parserName = null;
        this.title = null;
        this.comment = null;
    }

    /**
     * Starts from the constructor values, then sets NO_MERGE and assigns the application's
     * encoding settings object itself.
     */
    public static final ItemMetadata createDefault() {
        final ItemMetadata optionsConfig = new ItemMetadata();
        optionsConfig.mergeMode = MergeMode.NO_MERGE;
        optionsConfig.encoding = AppOptions.encodingSettings;
        return optionsConfig;
    }

    /**
     * loadTracker, title and comment are not copied; encoding must be non-null, because copy() is
     * called on it.
     */
    public final ItemMetadata copy() {
        final ItemMetadata optionsConfig = new ItemMetadata();
        optionsConfig.url = this.url;
        optionsConfig.managerIndex = this.managerIndex;
        optionsConfig.path = this.path;
        optionsConfig.mergeMode = this.mergeMode;
        optionsConfig.mergeType = this.mergeType;
        // Encoding goes through encoding.copy(), while url is the same reference as in this
        // object.
        optionsConfig.encoding = this.encoding.copy();
        optionsConfig.autoRefresh = this.autoRefresh;
        optionsConfig.refreshSpeed = this.refreshSpeed;
        // A fresh list, so adding or removing alert names in the copy leaves this object's list as
        // it is.
        optionsConfig.alertNames = new ArrayList<String>(this.alertNames);
        optionsConfig.parserName = this.parserName;
        return optionsConfig;
    }

    /**
     * Writes only encoding, auto-refresh, refresh speed, alert names and parser name, under short
     * keys; encoding must be non-null.
     */
    @Override
    public final JsonNode getNode() {
        final ObjectNode objectNode = JsonUtils.newObjectNode();
        objectNode.set("e", this.encoding.getNode());
        objectNode.put("tm", this.autoRefresh);
        // The speed goes through LogSourceEntry.toStringOrNull instead of a direct toString()
        // call, which would throw on a null speed.
        objectNode.put("ts", LogSourceEntry.toStringOrNull(this.refreshSpeed));
        objectNode.set("a", ConfigCodec.toJsonStrings(this.alertNames));
        objectNode.put("lp", this.parserName);
        return objectNode;
    }

    /**
     * url, managerIndex, loadTracker, path, title and comment are ignored. Enums are
     * compared by identity, and the encodings by equals, with two nulls counting as equal.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == null || !(o instanceof ItemMetadata)) {
            return false;
        }
        final ItemMetadata optionsConfig = (ItemMetadata)o;
        // Alert names are compared with LogSourceEntry.listsEqual.
        if (this.mergeMode != optionsConfig.mergeMode || this.mergeType != optionsConfig.mergeType || this.autoRefresh != optionsConfig.autoRefresh || this.refreshSpeed != optionsConfig.refreshSpeed || !LogSourceEntry.listsEqual(this.alertNames, optionsConfig.alertNames)) {
            return false;
        }
        if (this.encoding == null && optionsConfig.encoding != null) {
            return false;
        }
        if (this.encoding != null) {
            if (optionsConfig.encoding == null) {
                return false;
            }
            if (!this.encoding.equals(optionsConfig.encoding)) {
                return false;
            }
        }
        final String localPath = this.parserName;
        final String localPath2 = optionsConfig.parserName;
        if (!LogSourceEntry.equalsNullSafe(localPath, localPath2)) {
            return false;
        }
        return true;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
