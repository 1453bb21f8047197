package unnamed;

import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import com.tortaria.logmx.business.ExternalTool;

/**
 * Table with two columns :
 * <ol>
 * <li>The name.</li>
 * <li>The URL pattern.</li>
 * </ol>
 * 
 */
public final class UrlPatternTable extends JTable {

	/** Table model. */
	private UrlPatternTableModel model = null;

	public UrlPatternTable() {
		super();
		model = new UrlPatternTableModel(this);
		this.setModel(model);
		this.setSurrendersFocusOnKeystroke(true);
		// Single interval selection is what lets row removal delete from the first selected index
		// only.
		this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		this.setRowHeight(20);
		this.getTableHeader().setReorderingAllowed(false);
		// Ensure here the column sizes are ok
		this.getColumnModel().getColumn(0).setPreferredWidth(30);
		this.getColumnModel().getColumn(1).setPreferredWidth(200);
	}

	/**
	 * Hiding the table while firing the change avoids painting stale rows; used after adding a
	 * row.
	 */
	public final void refresh() {
		this.setVisible(false);
		model.fireTableDataChanged();
		this.setVisible(true);
	}

	/**
	 * Fires the change without hiding the table, as used after removing rows.
	 */
	public final void fireDataChanged() {
		model.fireTableDataChanged();	
	}

	/**
	 * Gets the entries the table displays.
	 * 
	 * @return the entries.
	 */
	public final List<ExternalTool> getEntries() {
		// Returns the model's live list, so callers that change it must then refresh or fire a
		// data change.
		return model.getEntries();
	}

	/**
	 * Sets the entries the table displays.
	 * 
	 * @param entries
	 *            the entries.
	 */
	public final void setEntries(List<ExternalTool> entries) {
		model.setEntries(entries);
	}
}
