package unnamed;

import com.tortaria.logmx.mgr.managers.FileEntry;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * The file table of the remote file browser: folders and files of the browsed directory, sortable
 * by name, size and date. A double click (or Enter) opens a folder or picks the selected files,
 * Backspace goes up one folder.
 */
final class DirectoryList extends JTable {

    private final FileBrowserPanel browser;
    private final FileEntryTableModel model;
    private final TableRowSorter<FileEntryTableModel> sorter;

    /**
     * @param browser the browser showing this table
     * @param extended true if the lister gives the owner/group and permissions of the files, shown
     *            in two more columns
     */
    DirectoryList(FileBrowserPanel browser, boolean extended) {
        this.browser = browser;
        this.model = new FileEntryTableModel(extended);
        setModel(this.model);
        this.sorter = new TableRowSorter<FileEntryTableModel>(this.model);
        // Model columns 1 and 2 are sorted by these comparators instead of the sorter's default
        // string comparison of their values.
        this.sorter.setComparator(1, new LongComparator(this));
        this.sorter.setComparator(2, new DateComparator(this));
        setRowSorter(this.sorter);
        setDefaultRenderer(String.class, new FileEntryCellRenderer(this));
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setShowGrid(false);
        setRowHeight(20);
        getTableHeader().setReorderingAllowed(false);
        addMouseListener(browser.mouseListener);

        // Enter goes in the same input map as JTable's own Enter binding, so it replaces the
        // default move to the next row.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "mx.submit");
        getActionMap().put("mx.submit", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                submit();
            }
        });
        // Backspace acts only while the table itself has the focus.
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "mx.up");
        getActionMap().put("mx.up", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DirectoryList.this.browser.navigateUp();
            }
        });
    }

    /**
     * Adds the entries at the end of the table.
     */
    final void setEntries(List<FileEntry> entries) {
        // The new list holds the current rows followed by the given ones, so passing the same
        // entries twice shows them twice.
        List<FileEntry> all = new ArrayList<FileEntry>(this.model.getEntries());
        all.addAll(entries);
        this.model.setEntries(all);
        // The sorter and the view re-read every row only after this event.
        this.model.fireTableDataChanged();
    }

    final void clearEntries() {
        this.model.setEntries(new ArrayList<FileEntry>());
        this.model.fireTableDataChanged();
    }

    /**
     * Sizes the columns and selects the first row after a new listing.
     */
    final void updateLayout() {
        TableColumnModel columns = getColumnModel();
        columns.getColumn(0).setPreferredWidth(300);
        columns.getColumn(1).setPreferredWidth(80);
        columns.getColumn(2).setPreferredWidth(140);
        // An empty listing gets no selection and no scrolling. Row 0 is a view row, the first in
        // sorted order.
        if (getRowCount() != 0) {
            getSelectionModel().setSelectionInterval(0, 0);
            scrollRectToVisible(getCellRect(0, 0, true));
        }
        revalidate();
        repaint();
    }

    /**
     * Lays out and repaints the table once it is shown, and gives it the focus.
     */
    final void refreshList() {
        updateLayout();
        requestFocusInWindow();
    }

    /**
     * @return the model column the rows are sorted on, or -1 if they are not sorted
     */
    final int getSortColumn() {
        List<? extends RowSorter.SortKey> keys = this.sorter.getSortKeys();
        // Only the primary sort key counts, and it gives a model column index.
        return keys.isEmpty() ? -1 : keys.get(0).getColumn();
    }

    /**
     * @return the selected entries, in row order, without the placeholder of the hidden files
     */
    final List<FileEntry> getSelectedEntries() {
        int[] rows = getSelectedRows();
        List<FileEntry> selected = new ArrayList<FileEntry>(rows.length);
        for (int row : rows) {
            // JTable converts the row to model order and passes a negative column through
            // unchanged, so the model receives column -1 and returns the row's FileEntry.
            FileEntry entry = (FileEntry) getValueAt(row, -1);
            // The placeholder is recognised by identity.
            if (entry != null && entry != FileBrowserPanel.emptyEntry) {
                selected.add(entry);
            }
        }
        return selected;
    }

    /**
     * Opens the selected folder, or picks the selected files.
     */
    final void submit() {
        List<FileEntry> selected = getSelectedEntries();
        // With nothing selected, Enter does nothing.
        if (!selected.isEmpty()) {
            this.browser.submitSelection(selected, true);
        }
    }
}
