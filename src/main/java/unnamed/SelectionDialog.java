/*
 * Modal dialog that lists data types with their counts, each with a check box, for choosing what
 * to export or import. Items start checked. Clicks on the list and the Select all and Deselect all
 * buttons change SelectableItem.selected and then call updateOkEnabled, so OK is disabled while
 * nothing is checked. showAndGetSelection blocks until the dialog closes, then returns the checked
 * types, or null unless OK was pressed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.GuiHelper;

public final class SelectionDialog extends JDialog {

	/**
	 * "ok" button.
	 */
	private JButton okButton = null;

	/**
	 * Selection list.
	 */
	JList<SelectableItem> list = null;

	/**
	 * Flag to detect cancel action.
	 */
	private boolean confirmed = false;

	/**
	 * Select items model.
	 */
	DefaultListModel<SelectableItem> model = new DefaultListModel<>();

	/**
	 * Creates a new SelectionDialog object.
	 *
	 * @param isExport true for an export dialog, false for an import dialog
	 * @param entityClasses data types to offer, with their counts
	 * @param parent owner dialog
	 */
	public SelectionDialog(final boolean isExport, final Map<DataType, Integer> entityClasses, final JDialog parent) {
		super(parent, isExport ? "Export" : "Import options...", true);

		// Rows follow the map's iteration order. Each count is unboxed when the item is created,
		// so a null count throws here.
		for (Map.Entry<DataType, Integer> i : entityClasses.entrySet()) {
			DataType type = i.getKey();
			Integer count = i.getValue();
			model.addElement(new SelectableItem(this, type, count));
		}

		list = new JList<SelectableItem>(model);
		list.setCellRenderer(new CheckItemRenderer(this));

		list.addMouseListener(new CheckToggleListener(this));

		JPanel panel = new JPanel(new BorderLayout());

		JPanel buttonsPanel = new JPanel();
		panel.add(buttonsPanel, BorderLayout.EAST);

		JButton selectAll = new JButton("Select all");
		JButton deselectAll = new JButton("Deselect all");

		GridBagConstraints gbc = null;
		(gbc = new GridBagConstraints()).insets = new Insets(0, 8, 0, 0);
		UiUtils.layoutGrid(buttonsPanel, new Component[] {
			selectAll, deselectAll }, -1, gbc);

		// One listener serves both buttons. It selects everything when the event source is the
		// Select all button and deselects everything otherwise.
		SelectAllToggleListener listener = new SelectAllToggleListener(this, selectAll);
		selectAll.addActionListener(listener);
		deselectAll.addActionListener(listener);

		JPanel mainPanel = new JPanel(new BorderLayout(6, 6));
		mainPanel.add(new JLabel("Select options to "
				+ (isExport ? "export" : "import") + ":"), BorderLayout.NORTH);
		mainPanel.add(new JScrollPane(list), BorderLayout.CENTER);
		mainPanel.add(panel, BorderLayout.SOUTH);
		mainPanel.setBorder(new EmptyBorder(6, 6, 6, 6));

		okButton = new JButton("OK");
		okButton.addActionListener(new SelectionOkListener(this));
		SelectionCancelAction cancelAction = new SelectionCancelAction(this, "Cancel");
		JButton cancelButton = new JButton(cancelAction);

		// The panel variable is reused for the OK and Cancel row; the earlier panel is already
		// inside mainPanel.
		panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 6));
		panel.add(okButton);
		panel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout(2, 2));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.SOUTH);

		// Checks every item and sets OK's state before the dialog is shown. With an empty map
		// nothing can be checked, so OK stays disabled.
		setAllSelected(true);
		updateOkEnabled();

		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);

		setSize(300, 300);
		GuiHelper.centerWindowOn(this, parent);
	}

	/**
	 * Show up and get selection.
	 *
	 * @return user selection, or null if cancelled.
	 */
	public final List<DataType> showAndGetSelection() {
		setVisible(true);

		// Cancel, Escape or closing the window returns null, which is different from an empty
		// list.
		if (!confirmed) {
			return null;
		}

		// Collects the checked types in list order.
		List<DataType> selection = new ArrayList<DataType>();
		for (int i = 0; i < model.getSize(); i++) {
			SelectableItem item = (SelectableItem) model.get(i);

			if (item.selected) {
				selection.add(item.item);
			}
		}

		return selection;
	}

	/**
	 * Close the dialog.
	 */
	protected final void close(boolean confirm) {
		// Sets the result before dispose, so showAndGetSelection sees it once the modal setVisible
		// returns.
		this.confirmed = confirm;
		dispose();
	}

	/**
	 * Selects or deselects every item.
	 *
	 * @param selected new selection state
	 */
	final void setAllSelected(final boolean selected) {
		for (int i = 0; i < model.getSize(); i++) {
			SelectableItem item = (SelectableItem) model.get(i);
			item.selected = selected;
		}

		// The items change without model events, so the list has to be repainted by hand to show
		// the new check states.
		list.repaint();
		updateOkEnabled();
	}

	/**
	 * Enables the "ok" button only while at least one item is selected.
	 */
	final void updateOkEnabled() {
		// Stops at the first checked item. With no items, OK stays disabled.
		boolean enabled = false;
		for (int i = 0; i < model.getSize(); i++) {
			SelectableItem item = (SelectableItem) model.get(i);

			if (item.selected) {
				enabled = true;
				break;
			}
		}

		okButton.setEnabled(enabled);
	}
}
