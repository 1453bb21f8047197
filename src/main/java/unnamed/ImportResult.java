/*
 * Holds the per-type item counts and the readable summary built for an export archive, both set by
 * the constructor and publicly mutable.
 */
package unnamed;

import java.util.Map;

/**
 * Results of a call to OptionsImporter.describeExport.
 */
public final class ImportResult
{
    public Map<DataType, Integer> counts    = null;
    public String                 summary   = null;

    public ImportResult(Map<DataType, Integer> counts, String summary)
    {
        this.counts     = counts;
        this.summary    = summary;
    }

}
