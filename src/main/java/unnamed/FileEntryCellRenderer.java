/*
 * Paints the cells of a file table, fetching each row's FileEntry through column -1, which the
 * model answers with the entry itself. The shared FileBrowserPanel.emptyEntry marks a placeholder
 * row, drawn as a red, centered, bold-italic notice. Other rows get zebra shading that is darker
 * on the sort column, plus text and icons that depend on the column.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.tortaria.logmx.mgr.managers.FileEntry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Custom cell renderer for {@link FileEntryTableModel}.
 */
public final class FileEntryCellRenderer extends DefaultTableCellRenderer {
	private final DirectoryList panel;

	private static final ImageIcon fileIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_file.png"));
	private static final ImageIcon linkIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_file_link.png"));
	/**
	 * SimpleDateFormat keeps mutable state and this one is shared statically, so format calls
	 * synchronize on it.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
	private static final Color hiddenColor = new Color(255, 200, 200);
	private static final Color altRowColor = new Color(248, 248, 248);
	private static final Color rowColor = new Color(240, 240, 240);

	private final Font normalFont;
	private final Font italicFont;

	public FileEntryCellRenderer(DirectoryList panel) {
		this.panel = panel;
		setOpaque(true);
		normalFont = getFont();
		italicFont = normalFont.deriveFont(Font.BOLD | Font.ITALIC);
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// JTable passes a negative column through unchanged and maps the row through any sorter,
		// so this is the entry behind the visible row.
		final FileEntry entry = (FileEntry) table.getValueAt(row, -1);

		// Paint hidden info row in red
		final boolean isHidden = entry == FileBrowserPanel.emptyEntry;
		// Zebra example: on the sort column, row 0 uses altRowColor and row 1 uses rowColor; on
		// other columns, row 0 is white and row 1 uses altRowColor.
		if (isHidden) {
			setBackground(hiddenColor);
			setHorizontalAlignment(CENTER);
			setFont(italicFont);
		}
		else {
			// zebra pattern
			if (isSelected)
				setBackground(table.getSelectionBackground());
			else if (column == panel.getSortColumn()) 
				setBackground(row % 2 == 0 ? altRowColor : rowColor);
			else
				setBackground(row % 2 == 0 ? Color.WHITE : altRowColor);

			setHorizontalAlignment(column == 0 ? LEFT : RIGHT);
			setFont(normalFont);
		}

		// The one component draws every cell, so the tooltip is cleared each time; only column 0
		// sets one.
		setToolTipText(null);

		if (column == 0) {
			final ImageIcon icon;
			if (isHidden) {
				// For the placeholder, the getLastModified value is written into the notice as the
				// count.
				setText(entry.getLastModified() + " next file(s) are hidden in this eval version");
				icon = null;
			}
			else {
				final boolean grouped = entry.isGrouped();
				// A grouped entry named app.log in group logs shows as "app.log  (->logs)" and
				// gets a link icon.
				setText(entry.getFileName() + (grouped ? ("  (->" + entry.getGroup() + ')') : ""));
				icon = entry.isDirectory() ? (grouped ? GuiHelper.folderLinkIcon : GuiHelper.folderIcon)
						: (grouped ? linkIcon : fileIcon);
			}

			setIcon(icon);
			setToolTipText(getText());
		}
		// size column, left empty for directories of size 0
		else if (column == 1) {
			// The size text comes from getLastModified through AppUtils.formatSize; it stays blank
			// for the placeholder and for directories whose value is 0.
			if (isHidden || (entry.isDirectory() && entry.getLastModified() == 0)) {
				setText(null);
			} else {
				setText(AppUtils.formatSize(entry.getLastModified(), true));
			}
			setIcon(null);
		}
		// date column
		else if (column == 2) {
			if (isHidden) {
				setText(null);
			} else {
				synchronized (dateFormat) {
					setText(dateFormat.format(entry.getModifiedDate()));
				}
			}
			setIcon(null);
		}
		// owner/group and permissions columns
		else {
			// Column 3 is centered and later columns are left-aligned; the text is the model's
			// value cast to String.
			setHorizontalAlignment(column == 3 ? CENTER : LEFT);

			if (isHidden) {
				setText(null);
			} else {
				setText((String) value);
			}
			setIcon(null);
		}

		return this;
	}
}
