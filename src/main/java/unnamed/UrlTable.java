/*
 * Sortable two-column table of MergeFileEntry rows (protocol and URL) owned by a
 * MergeOptionsPanel. Entries live in the model's own list, which addEntries and
 * removeSelectedEntries edit in place without firing events. reload then refreshes the display and
 * column widths. Selection changes, drags, sort callbacks and reload each end in the controller's
 * updateButtonStates.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import com.tortaria.logmx.util.gui.CallbackRowSorter;

public final class UrlTable extends JTable {
	final MergeOptionsPanel controller;
	private MergeFileTableModel model = null;
	private CallbackRowSorter rowSorter = null;
	
	public UrlTable(MergeOptionsPanel controller) {
		this.controller = controller;
		model = new MergeFileTableModel(new String[]{"Protocol","URL"});
		// The sorter is given a UrlTableRefreshTask, which calls the controller's
		// updateButtonStates.
		rowSorter = new CallbackRowSorter(model, new UrlTableRefreshTask(this));
		setModel(model);
		setRowSorter(rowSorter);
		setRowHeight(20);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setBackground(new Color(245, 245, 245));
		setBackground(Color.WHITE);
		
		
		
		final UrlTableCellRenderer renderer = new UrlTableCellRenderer();
		setDefaultRenderer(String.class, renderer);
		setDefaultRenderer(Integer.class, renderer);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getSelectionModel().addListSelectionListener(new UrlTableSelectionListener(this));
		addMouseMotionListener(new UrlTableDragListener(this));
		setColumnWidths();
	
	}
	
	/**
	 * Hides the table while the data-changed event fires and widths are reapplied, then lets the
	 * controller update its buttons for the new rows.
	 */
	public final void reload() {
		setVisible(false);
		model.fireTableDataChanged();
		setColumnWidths();
		setVisible(true);
		
		controller.updateButtonStates();
	}
	
	final boolean isSorted() {
		return rowSorter.isSorted();
	}	
	
	private void setColumnWidths() {
		TableColumnModel columnModel = getColumnModel();
		columnModel.getColumn(0).setMinWidth(60);
		columnModel.getColumn(0).setMaxWidth(200);
		columnModel.getColumn(0).setPreferredWidth(60);
		columnModel.getColumn(1).setMinWidth(450);
		columnModel.getColumn(1).setPreferredWidth(500);
	}
	
	public final List<MergeFileEntry> getSelectedEntries() {
		int[] selectedRows = getSelectedRows();
		List<MergeFileEntry> rt = new ArrayList<>(selectedRows.length);
		for (int jRow : selectedRows) {
			// View rows are converted to model rows because the sorter may reorder them; column -1
			// yields the entry itself.
			MergeFileEntry recentFile = (MergeFileEntry)model.getValueAt(convertRowIndexToModel(jRow), -1);
			rt.add(recentFile);
		}
		return rt;
	}

	/**
	 * Compares each new entry with the list as it grows, so URLs already listed and duplicates
	 * within the argument are both dropped. No table event is fired here.
	 */
	public final void addEntries(List<MergeFileEntry> entries) {
		for (MergeFileEntry newRf : entries) {
			boolean add = true;
			for (MergeFileEntry existingRf : model.getRows()) {
				if (existingRf.urlText.equals(newRf.urlText)) {// same URL already listed
					add = false;
					break;
				}
			}
			if (add) model.getRows().add(newRf);
		}
		
	}

	public final void replaceEntries(List<MergeFileEntry> entries) {
		model.setRows(entries);
		reload();
	}

	/**
	 * Returns the model's live list, not a copy.
	 */
	public final List<MergeFileEntry> getEntries() {
		return model.getRows();
	}

	public final void removeSelectedEntries() {
		final int[] viewIndices = getSelectedRows();
		for (int i=0;i<viewIndices.length;++i) {
			final int modelIndice = convertRowIndexToModel(viewIndices[i]);
			viewIndices[i] = modelIndice;
		}
		// Model indices are sorted ascending and each is reduced by the number already removed.
		// Rows 2 and 5 remove index 2, then 5-1=4, which is the original row 5.
		Arrays.sort(viewIndices);
		for (int i=0;i<viewIndices.length;++i) {
			final int modelIndice = viewIndices[i] - i;	// shifting for rows already removed
			model.getRows().remove(modelIndice);
		}
	}

	

}
