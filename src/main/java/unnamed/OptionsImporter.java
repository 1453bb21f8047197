/*
 * Imports exported options and log parsers from a zip archive whose "logmx.export" entry holds
 * JSON arrays keyed by data type. importTypes drives the flow: readExport groups the JSON nodes by
 * DataType, then parseItem turns each node into an item and mergeItem inserts or replaces it by
 * name according to the ImportMode. Next extractParserFiles copies the matching source or class
 * files into the parsers directory, and a summary dialog is shown. readExport sets exportData,
 * which parseItem reads for the export version. mergeItem fills parserFileNames, importedCount,
 * insertIndex and aborted, which importTypes and extractParserFiles then use. describeExport
 * reuses readExport through a private constructor to build a summary without importing anything.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A task to import LogMX options and logs parsers from an exported zip archive file.
 * @param <T> A type of option or logs parser category to import
 */
public final class OptionsImporter<T extends Describable> extends ImportTask
{
    private final File          file;
    private final ImportMode    mode;
    private final DataType      type;
    /**
     * Target list for merging: either supplied by the caller and used for every type, or reloaded
     * per type through loadItems when the caller passed null.
     */
    private List<T>             items                 = null;
    private final boolean       hasPreloadedItems;
    private final Window        parentWindow;

    /**
     * Raw file stream shared by readExport and extractParserFiles; each opens its own stream and
     * closes it in its finally block.
     */
    private FileInputStream     inputStream = null;
    /**
     * Class names of imported class-based parsers (parser type 0), filled by mergeItem so that
     * extractParserFiles copies only their files.
     */
    private Set<String> parserFileNames     = new HashSet<String>();
    /**
     * Parsed export header and arrays; it must be set by readExport before parseItem runs, because
     * parser parsing needs its version.
     */
    private OptionsExport       exportData  = null;
    /**
     * Sum of countImported over merged items, so one item may add more than 1.
     */
    private int                 importedCount   = 0;
    /**
     * Position where the next new item is inserted; it is reset per type so new items go at the
     * head of the list in their export order.
     */
    private int                 insertIndex     = 0;
    /**
     * Set when the user answers the replace prompt with result 2; it stops the rest of the current
     * type.
     */
    private boolean             aborted     = false;
    /**
     * Matches parser files under a src or classes folder that have at least one sub-folder, e.g.
     * "src/com/x/MyParser.java" gives group 1 "com/x/MyParser", while "src/MyParser.java" does not
     * match.
     */
    private static final Pattern PARSER_FILE_PATTERN = Pattern.compile(
            "^(?:src|classes)[\\\\/](.*[\\\\/][^\\.]+)\\.(?:java|class)$", Pattern.CASE_INSENSITIVE);

    /**
     * A null items list means each type's local list is loaded inside importTypes; a null type
     * means every type found in the export is read.
     */
    public OptionsImporter(File file, ImportMode mode, DataType type, List<T> items, Window parentWindow)
    {
        this.file       = file;
        this.mode       = mode;
        this.type       = type;
        this.items      = items;
        this.hasPreloadedItems = this.items != null;
        this.parentWindow   = parentWindow;
    }

    /**
     * Used only by describeExport: the null mode keeps reportError silent, and the null type reads
     * every known type.
     */
    private OptionsImporter(File file)
    {
        this(file, null, null, null, null);
    }

    public final void importAll()
    {
        // A null type list disables the filter in importTypes.
        importTypes(null);
    }

    @SuppressWarnings("unchecked")
    public final void importTypes(List<DataType> types)
    {
        Map<DataType, List<JsonNode>> allItems = null;
        // A null result means reading failed and the error was already reported, so nothing is
        // merged.
        if ((allItems = readExport()) == null) return;

        // Reset per call so that a reused importer does not carry counts or parser names from a
        // previous run.
        parserFileNames.clear();
        aborted       = false;
        importedCount = 0;

        int itemIndex  = 0;
        int skippedCount = 0;
        for (Map.Entry<DataType, List<JsonNode>> entry : allItems.entrySet())
        {
            DataType       dataType = entry.getKey();
            List<JsonNode> nodes    = entry.getValue();
            if (types != null && !types.contains(dataType)) continue;

            if (!hasPreloadedItems) items = (List<T>) loadItems(dataType);

            // Maps each local item name to its list index for lookups in mergeItem; if names
            // repeat, the last index wins.
            Map<String, Integer> names = new HashMap<String, Integer>(items.size());
            int                  i     = 0;
            for (Describable item : items) names.put(item.getName(), i++);
            insertIndex = 0;

            itemIndex = 0;
            aborted   = false;
            for (JsonNode jsonData : nodes)
            {
                try
                {
                    T item = parseItem(jsonData, dataType);
                    boolean merged = mergeItem(item, dataType, names);
                    if (aborted)
                    {
                        // Counts the current node and all remaining ones as skipped, e.g. 10 nodes
                        // with abort at index 3 adds 7; only this type's loop stops, since aborted
                        // is reset for the next type.
                        skippedCount = skippedCount + nodes.size() - itemIndex;
                        break;
                    }
                    if (!merged) skippedCount++;
                }
                catch (Exception ex)
                {
                    // A malformed node is reported, counted as skipped and passed over, and the
                    // import goes on with the next node.
                    ex.printStackTrace();
                    MessageDialogs.showError(
                            "Error while importing " + dataType + " from \"" + file.getAbsolutePath() + "\":\n"
                            + "Invalid format for " + dataType.singularName() + " #" + itemIndex + ":\n\n"
                            + AppUtils.describeError(ex)
                            + "\n\nThis " + dataType.singularName() + " will be ignored for this import.",
                            parentWindow
                    );
                    skippedCount++;
                }
                itemIndex++;
            }

            // Merged levels are pushed to the registry only once all of this type's nodes are
            // processed.
            if (dataType == DataType.LEVELS) LevelRegistry.setLevels((List<LogLevel>) items);
        }

        // Parser files are copied only after every type is merged, and only when at least one
        // class-based parser was imported.
        if (parserFileNames.size() != 0) extractParserFiles();

        final int importedCountL = importedCount;
        final int skippedCountL  = skippedCount;
        if (parentWindow != null)
        {
            String all    = type == null ? "options"            : type.toString();
            String single = type == null ? "option"             : type.singularName();
            // The plural is used only for counts above 1, so 0 and 1 both read in the singular;
            // the noun follows the constructor's type, not each merged type.
            String imp    = importedCountL > 1 ? all : single,
                sk            = skippedCountL > 1 ? all : single;
            String txt        = importedCountL + " " + imp + " imported, "
                    + skippedCountL + " " + sk + " skipped\n"
                    + "from \"" + file.getAbsolutePath() + "\".";
            MessageDialogs.showInfo(txt, parentWindow);
        }
    }

    /**
     * Dispatches on the data type to each item class's JSON factory; an unsupported type throws,
     * and importTypes counts that node as skipped.
     */
    @SuppressWarnings("unchecked")
    protected final T parseItem(JsonNode jsonData, DataType dataType) throws Exception
    {
        Describable item;
        if      (dataType == DataType.PARSERS) item = LogParserSpec.fromJson(jsonData, exportData.version);
        else if (dataType == DataType.BOOKMARKS) item = BookmarkNode.fromJsonItem(jsonData);
        else if (dataType == DataType.WORKSPACES) item = Workspace.fromJson(jsonData);
        else if (dataType == DataType.ACCOUNTS) item = ManagerProtocolEntry.fromJson(jsonData);
        else if (dataType == DataType.LEVELS) item = LogLevel.fromJson(jsonData);
        else if (dataType == DataType.STATISTICS) item = ChartSettings.fromJson(jsonData);
        else throw new Exception("Unknown E.T. [" + dataType + "]");
        return (T)item;
    }

    /**
     * Returns true when the item was imported; false means it was kept local or the import was
     * aborted. Items without a name never match a local one.
     */
    private boolean mergeItem(T item, DataType dataType, Map<String, Integer> names)
    {
        int    itemIndex = -1;
        String name      = item.getName();
        Integer i         = name != null ? names.get(name) : null;

        boolean import_;
        if (i != null)
        {
            itemIndex = i.intValue();
            // KEEP_LOCAL never replaces. ASK shows both descriptions, where 2 aborts, 0 replaces
            // and any other answer keeps the local item. Every other mode replaces.
            if (mode == ImportMode.KEEP_LOCAL) import_ = false;
            else if (mode == ImportMode.ASK)
            {
                int r = MessageDialogs.askWarning(
                        "Would you like to replace current " + dataType.singularName() + ":\n"
                        + items.get(i.intValue()).getDescription()
                        + "\n\nwith " + dataType.singularName() + ":\n" + item.getDescription(),
                        parentWindow
                );
                if (r == 2)
                {
                    aborted = true;
                    return false;
                }
                import_ = r == 0;
            }
            else import_ = true;
        }
        else import_ = true;
        if (!import_) return false;

        if (name == null)
        {
            // An unnamed item is not put in the list; a ChartSettings one replaces the global
            // statistics settings instead.
            if (item instanceof ChartSettings) AppOptions.statsSettings = (ChartSettings)item;
        }
        else if (itemIndex < 0)
        {
            // Inserting shifts later items, so stored indices at or after insertIndex are bumped,
            // e.g. {a:0, b:1} with a new item at 0 becomes {a:1, b:2} and insertIndex becomes 1.
            items.add(insertIndex, item);
            for (Map.Entry<String, Integer> entry : names.entrySet())
            {
                if (entry.getValue().intValue() >= insertIndex)
                    names.put(entry.getKey(), entry.getValue().intValue() + 1);
            }
            insertIndex++;
        }
        else
        {
            items.set(itemIndex, item);
        }
        importedCount = importedCount + countImported(item);
        if (item instanceof LogParserSpec)
        {
            LogParserSpec parserItem = (LogParserSpec)item;
            // Type 0 parsers are cast to ClassParserItem so their class name can be recorded for
            // file extraction.
            if (parserItem.parser.getType() == 0)
                parserFileNames.add(((ClassParserItem)parserItem.parser).getClassName());
        }
        return true;
    }

    /**
     * Builds text such as "2 parsers, 1 workspace, exported by ... on ... using ..." plus any user
     * comment. A key matching no DataType's toString is shown raw with count -1 and is left out of
     * counts. Any exception, including one arising when readExport set no export data, gives the
     * "Not a valid" summary.
     */
    public static final ImportResult describeExport(File file)
    {
        Map<DataType, Integer> counts = new HashMap<DataType, Integer>();
        try
        {
            OptionsImporter<Describable> importer = new OptionsImporter<Describable>(file);
            importer.readExport();
            OptionsExport export = importer.exportData;
            StringBuilder description = new StringBuilder();
            for (Map.Entry<String, ArrayNode> arrayEntry : export.entries())
            {
                if (description.length() != 0) description.append(", ");
                String typeStr  = arrayEntry.getKey();
                int    itemCount = -1;
                for (DataType dataType : DataType.values())
                {
                    if (dataType.toString().equals(arrayEntry.getKey()) == false) continue;
                    itemCount = countItems(arrayEntry.getValue(), dataType, importer);
                    counts.put(dataType, itemCount);
                    typeStr = itemCount > 1 ? dataType.toString() : dataType.singularName();
                    break;
                }

                description.append(itemCount).append(' ').append(typeStr);
            }
            // No entries at all gives "No data" and omits the author, date and version.
            if (description.length() == 0) description.append("No data");
            else
            {
                description.append(", exported by ").append(export.author)  .append(" on ")
                            .append(export.exportDate).append(" using LogMX ").append(ConfigCodec.formatVersion(export.version));
            }
            if (export.comment != null && export.comment.length() != 0)
                description.append("\n\nUser comment: ").append(export.comment);
            return new ImportResult(counts, description.toString());
        }
        catch (Exception ex)
        {
            return new ImportResult(counts, "Not a valid LogMX options export.");
        }
    }

    /**
     * Scans zip entries until the "logmx.export" entry, parses it as UTF-8 JSON, and returns the
     * wanted arrays as node lists keyed by type. On any failure it reports through reportError and
     * returns null.
     */
    private final Map<DataType, List<JsonNode>> readExport()
    {
        String txt = type == null ? "options" : type.toString();
        try
        {
            inputStream = new FileInputStream(file);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream));

            Map<DataType, List<JsonNode>> itemsByType = new HashMap<DataType, List<JsonNode>>();
            ZipEntry ze = zis.getNextEntry();
            while (ze != null)
            {
                String fileName = ze.getName();
                if ("logmx.export".equals(fileName))
                {
                    InputStreamReader reader = new InputStreamReader(zis, AppUtils.getUtf8Charset());
                    JsonNode export;
                    try
                    {
                        ObjectMapper mapper = JsonUtils.newMapper();
                        export = mapper.readTree(reader);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        throw new Exception("File is not a valid LogMX options export "
                                + "(invalid exported file)", ex);
                    }
                    if (export == null) throw new Exception("File is not a valid LogMX options export "
                            + "(empty exported file)");

                    exportData = OptionsExport.fromJson(export);
                    for (Map.Entry<String, ArrayNode> arrayEntry : exportData.entries())
                    {
                        DataType dataType;
                        try
                        {
                            // Array keys are upper-cased to match enum constant names; a key with
                            // no matching constant is logged and skipped.
                            dataType = DataType.valueOf(arrayEntry.getKey().toUpperCase());
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            continue;
                        }
                        if (type != null && type != dataType) continue;

                        boolean importable = true;
                        // Parser arrays from exports with version 5000000 are refused with a
                        // warning, and the other types are still read.
                        if (exportData.version == 5000000 && dataType == DataType.PARSERS)
                        {
                            String msg = "Sorry but parsers exported with LogMX v5.0.0 could not be imported\n"
                                       + "(due to an invalid parsers export by LogMX v5.0.0).";
                            MessageDialogs.showWarning(msg, parentWindow);
                            importable = false;
                        }
                        if (!importable) continue;

                        itemsByType.put(dataType, ConfigCodec.toNodeList(exportData.getArray(dataType.toString())));
                    }
                    // After the export entry is read the scan stops, so later entries are left for
                    // extractParserFiles.
                    zis.getNextEntry();
                    break;
                }
                else if ((ze = zis.getNextEntry()) == null) break;
            }

            // With a specific type requested, finding none is a format error. With a null type an
            // empty map is returned, which also happens when the archive has no export entry.
            if (type != null && itemsByType.size() == 0) throw new AppException("File is not a valid LogMX "
                    + txt + " export (no exported " + txt + " found)");
            return itemsByType;
        }
        catch (FileNotFoundException ex)
        {
            reportError("Error while reading file \"" + file.getAbsolutePath() + "\"", ex);
        }
        catch (AppException ex)
        {
            reportError("Error while importing " + txt + " from \"" + file.getAbsolutePath() + "\":\n"
                    + "Invalid format", ex);
        }
        catch (Exception ex)
        {
            reportError("Error while importing " + txt + " from \"" + file.getAbsolutePath() + "\"", ex);
        }
        finally
        {
            try
            {
                // Only the underlying file stream is closed, which releases the file even though
                // the zip stream object is dropped.
                if (inputStream != null) inputStream.close();
            }
            catch (Exception ex)
            {
            }
        }
        return null;
    }

    /**
     * Reads the archive a second time and copies each src/ or classes/ entry whose derived class
     * name was imported into the parsers directory, keeping its relative path. The first failure
     * stops the copy and is shown with the entry name being processed (null if no entry was
     * reached).
     */
    private void extractParserFiles()
    {
        String fileName = null;
        try
        {
            inputStream = new FileInputStream(file);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream));

            File dir = new File(LogMX.getParsersDirectory());
            byte[] buf = new byte[1024];
            ZipEntry ze = zis.getNextEntry();
            Matcher m;
            int read;
            while (ze != null)
            {
                fileName = ze.getName();
                if (!"logmx.export".equals(fileName) && (m = PARSER_FILE_PATTERN.matcher(fileName)).matches())
                {
                    // Both slash kinds become dots, so "classes\com\x\P.class" yields "com.x.P" to
                    // compare with the recorded class names.
                    String className = m.group(1).replaceAll("\\\\|/", ".");
                    if (parserFileNames.contains(className))
                    {
                        // quoteReplacement is needed because a backslash separator would otherwise
                        // be read as an escape in the replacement string.
                        String destFile = fileName.replaceAll("\\\\|/", Matcher.quoteReplacement(File.separator));
                        File f   = new File(dir, destFile);
                        // Entries whose canonical path falls outside the parsers directory are
                        // skipped without notice.
                        if (isInsideDirectory(dir, f))
                        {
                            f.getParentFile().mkdirs();
                            FileOutputStream      fos  = new FileOutputStream(f);
                            BufferedOutputStream  bos  = new BufferedOutputStream(fos);                        
                            while ((read = zis.read(buf)) > 0) bos.write(buf, 0, read);                        
                            try
                            {
                                bos.flush();
                                bos.close();
                                fos.flush();
                                fos.close();
                            }
                            catch (Exception ex)
                            {
                            }
                        }
                    }
                }
                ze = zis.getNextEntry();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            MessageDialogs.showError("Error while importing parser file \"" + fileName
                    + "\" from \"" + file.getAbsolutePath() + "\":\n\n"
                    + AppUtils.describeError(ex), parentWindow);
        }
        finally
        {
            try
            {
                if (inputStream != null) inputStream.close();
            }
            catch (IOException ex)
            {
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments, and appends a separator to the base
     * so that a sibling like "/p/parsers2" does not pass for "/p/parsers".
     */
    private static boolean isInsideDirectory(File dir, File f) throws IOException
    {
        String base = dir.getCanonicalPath();
        String path = f.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private final void reportError(String msg, Throwable ex)
    {
        // A null mode, as set by the private constructor, suppresses both the stack trace and the
        // dialog, so describeExport fails quietly.
        if (mode != null)
        {
            ex.printStackTrace();
            MessageDialogs.showError(msg + ":\n\n" + AppUtils.describeError(ex), parentWindow);
        }
    }

}
