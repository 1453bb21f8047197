package unnamed;

import java.awt.Window;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

/**
 * Writes settings to an export archive, read back by {@link OptionsImporter}: a zip file holding
 * the "logmx.export" JSON entry, plus the source and class files of the exported Java class
 * parsers under "src/" and "classes/".
 */
public final class ConfigWriter {

	/**
	 * Archive to write.
	 */
	private final File file;

	/**
	 * Comment typed by the user, or null.
	 */
	private final String comment;

	/**
	 * Window the messages are shown on.
	 */
	private final Window parentWindow;

	/**
	 * Creates a writer.
	 *
	 * @param file the archive to write
	 * @param comment the user comment stored in the export, or null
	 * @param parentWindow the window the messages are shown on
	 */
	public ConfigWriter(File file, String comment, Window parentWindow) {
		this.file = file;
		this.comment = comment;
		this.parentWindow = parentWindow;
	}

	/**
	 * Counts the current items of each category that can be exported.
	 *
	 * @return the number of items per category, in category order, for the categories having some
	 */
	public static Map<DataType, Integer> describeCurrentOptions() {
		// Keeps the categories in DataType declaration order.
		final Map<DataType, Integer> counts = new LinkedHashMap<DataType, Integer>();
		for (DataType type : DataType.values()) {
			final int count = currentItems(type).size();
			// Categories with no items are left out of the result.
			if (count != 0) {
				counts.put(type, count);
			}
		}
		return counts;
	}

	/**
	 * Gathers the current items of the given categories.
	 *
	 * @param types the categories to export
	 * @return their items, in the given order
	 */
	public static Map<DataType, List<?>> collectData(List<DataType> types) {
		final Map<DataType, List<?>> data = new LinkedHashMap<DataType, List<?>>();
		for (DataType type : types) {
			data.put(type, currentItems(type));
		}
		return data;
	}

	/**
	 * @return the current items of the category
	 */
	private static List<?> currentItems(DataType type) {
		final List<Object> items = new ArrayList<Object>();
		switch (type) {
			case PARSERS:
				if (AppOptions.logParsers != null) {
					items.addAll(AppOptions.logParsers);
				}
				break;
			case BOOKMARKS:
				if (AppOptions.bookmarkNodes != null) {
					items.addAll(AppOptions.bookmarkNodes);
				}
				break;
			case WORKSPACES:
				if (AppOptions.workspaces != null) {
					items.addAll(AppOptions.workspaces);
				}
				break;
			case ACCOUNTS:
				if (AppOptions.userAccounts != null) {
					items.addAll(AppOptions.userAccounts);
				}
				break;
			case LEVELS:
				// Always read from the level registry; no null check is needed here.
				items.addAll(LevelRegistry.getAllLevels());
				break;
			case STATISTICS:
			// Statistics, and any category not listed, export the single settings object, so their
			// count is 0 or 1.
			default:
				if (AppOptions.statsSettings != null) {
					items.add(AppOptions.statsSettings);
				}
				break;
		}
		return items;
	}

	/**
	 * Writes the items of one category.
	 *
	 * @param type the category
	 * @param items its items to export
	 * @return true if the archive was written
	 */
	public final boolean write(DataType type, List<?> items) {
		final Map<DataType, List<?>> data = new LinkedHashMap<DataType, List<?>>();
		data.put(type, items);
		return writeOptions(data);
	}

	/**
	 * Writes the items of several categories, then tells the user the result.
	 *
	 * @param data the items per category
	 * @return true if the archive was written
	 */
	public final boolean writeOptions(Map<DataType, List<?>> data) {
		// The comment may be null.
		final OptionsExport export = OptionsExport.create(comment);
		final List<String> parserClasses = new ArrayList<String>();
		int count = 0;
		for (Map.Entry<DataType, List<?>> entry : data.entrySet()) {
			final ArrayNode array = JsonUtils.newArrayNode();
			for (Object item : entry.getValue()) {
				// Each item must implement NodeSupplier, or a ClassCastException is thrown before
				// the archive is opened.
				array.add(((NodeSupplier) item).getNode());
				// Totals items across all categories for the final message.
				count++;
				// Class parsers also carry their source and class files.
				if (item instanceof LogParserSpec && ((LogParserSpec) item).parser instanceof ClassParserItem) {
					parserClasses.add(((ClassParserItem) ((LogParserSpec) item).parser).getClassName());
				}
			}
			export.setArray(entry.getKey().toString(), array);
		}

		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			// The JSON entry comes first, before any parser files.
			zos.putNextEntry(new ZipEntry("logmx.export"));
			zos.write(JsonUtils.newMapper().writerWithDefaultPrettyPrinter().writeValueAsBytes(export.getNode()));
			zos.closeEntry();

			final File parsersDir = new File(LogMX.getParsersDirectory());
			for (String className : parserClasses) {
				// Maps a class name to a path, e.g. "a.b.P" to "a/b/P". Zip entry names always use
				// '/', while file paths use the platform separator.
				final String path = className.replace('.', '/');
				addFile(zos, new File(parsersDir, "src" + File.separator + path.replace('/', File.separatorChar) + ".java"), "src/" + path + ".java");
				addFile(zos, new File(parsersDir, "classes" + File.separator + path.replace('/', File.separatorChar) + ".class"), "classes/" + path + ".class");
			}
			zos.close();
			// Cleared after a successful close, so the finally block does not close it again.
			zos = null;
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageDialogs.showError("Error while exporting to \"" + file.getAbsolutePath() + "\":\n\n"
					+ AppUtils.describeError(ex), parentWindow);
			return false;
		} finally {
			// Only reached after a failure; a second close error is ignored so the first error
			// stays the one reported.
			if (zos != null) {
				try {
					zos.close();
				} catch (Exception ex) {
				}
			}
		}

		// Errors are shown even without a parent window, but the success message is not.
		if (parentWindow != null) {
			// e.g. 3 gives "3 items exported to".
			MessageDialogs.showInfo(count + (count > 1 ? " items" : " item") + " exported to\n\""
					+ file.getAbsolutePath() + "\".", parentWindow);
		}
		return true;
	}

	/**
	 * Adds a file to the archive if it exists.
	 */
	private static void addFile(ZipOutputStream zos, File source, String entryName) throws Exception {
		// Missing source or class files are skipped without error, and the export still succeeds.
		if (!source.isFile()) {
			return;
		}
		zos.putNextEntry(new ZipEntry(entryName));
		final InputStream in = new FileInputStream(source);
		// The input stream is closed even if writing to the archive fails.
		try {
			final byte[] buf = new byte[8192];
			int read;
			while ((read = in.read(buf)) > 0) {
				zos.write(buf, 0, read);
			}
		} finally {
			in.close();
		}
		zos.closeEntry();
	}
}
