/*
 * Options panel that lists alerts in a table beside a column of edit, duplicate, add, delete and
 * move buttons, with two combo boxes that limit how many alerts may trigger per time period.
 * buildUi must run once after construction: it lays out the controls and attaches a listener to
 * each button, the table and both combos. Those listeners reach back into the panel's
 * package-visible fields such as alertTable and modified. Button enablement is recomputed by
 * updateButtons at the end of buildUi and whenever an observed object calls update. Callers
 * exchange the alert list through getAlerts and setAlerts.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.DurationComboBox;

public final class AlertsPanel extends ActionPanel implements Observer {
	// UI Controls
	JButton editButton = new FixedSizeButton(OptionsDialog.editIcon);
	private JButton duplicateButton = new FixedSizeButton(OptionsDialog.duplicateIcon);
	private JButton addButton = new FixedSizeButton(OptionsDialog.addIcon);
	private JButton deleteButton = new FixedSizeButton(OptionsDialog.deleteIcon);
	JButton moveUpButton = new FixedSizeButton(OptionsDialog.moveUpIcon);
	private JButton moveDownButton = new FixedSizeButton(OptionsDialog.moveDownIcon);
	/**
	 * Receives this panel in its constructor; the alert listeners all work on this table's
	 * selection and rows.
	 */
	AlertsTable alertTable = new AlertsTable(this, false);

	// Global properties
	protected boolean modified;
	/**
	 * Starts null; RemoveAlertListener appends alerts deleted while still used by open tabs, so a
	 * list must be assigned before such a deletion.
	 */
	public List<Alert> detachedAlerts = null;
	/**
	 * Offers the fixed counts in ALERT_COUNT_OPTIONS; warnIfFast reads the selection back as an
	 * Integer.
	 */
	protected JComboBox<Integer> maxAlertsCombo = new JComboBox<>(
			ALERT_COUNT_OPTIONS);
	/**
	 * As a static field this array is set when the class loads, before any instance field
	 * initializer runs, so the combo above can use it even though it is declared later.
	 */
	private static final Integer ALERT_COUNT_OPTIONS[] = new Integer[] {
			1, 5, 10, 50, 100, 500, 1000 };
	/**
	 * Its items are looked up as keys of DurationComboBox.millisByUnit by getMaxAlerts and
	 * setMaxAlerts.
	 */
	private JComboBox<String> periodCombo = new DurationComboBox(false);

	// ==============================================================
	// Construction
	// ==============================================================
	public AlertsPanel(OptionsDialog pr) {
		super(pr);
	}

	// ==============================================================
	// Build UI
	// ==============================================================
	public final void buildUi() {

		// Layout Panel
		setLayout(new BorderLayout(2, 2));

		// Layout buttons
		JPanel bPan = new JPanel(new GridLayout(8, 1, 2, 2));
		// The grid has eight rows for six buttons, so the buttons fill the top six equal-height
		// cells. Placing the grid NORTH in egPan keeps it at its preferred height.
		bPan.add(editButton);
		bPan.add(duplicateButton);
		bPan.add(addButton);
		bPan.add(deleteButton);
		bPan.add(moveUpButton);
		bPan.add(moveDownButton);
		JPanel egPan = new JPanel(new BorderLayout(0, 0));
		egPan.add(bPan, BorderLayout.NORTH);
		editButton.setFocusPainted(false);
		duplicateButton.setFocusPainted(false);
		addButton.setFocusPainted(false);
		deleteButton.setFocusPainted(false);
		moveUpButton.setFocusPainted(false);
		moveDownButton.setFocusPainted(false);

		// Update button tooltips
		editButton.setToolTipText("Edit alert");
		duplicateButton.setToolTipText("Duplicate alert");
		addButton.setToolTipText("Add alert");
		deleteButton.setToolTipText("Delete alert");
		moveUpButton.setToolTipText("Move alert up");
		moveDownButton.setToolTipText("Move alert down");

		// Add listeners
		deleteButton.addActionListener(new RemoveAlertListener(this));
		addButton.addActionListener(new AlertsPanelAddAlertListener(this));
		editButton.addActionListener(new AlertsPanelEditAlertListener(this));
		duplicateButton.addActionListener(new DuplicateAlertListener(this));
		// One listener instance serves both move buttons.
		RowMoveListener arl = new RowMoveListener(this);
		moveUpButton.addActionListener(arl);
		moveDownButton.addActionListener(arl);
		alertTable.addMouseListener(new RowDoubleClickAdapter(this));
		alertTable.addKeyListener(new AlertsTableKeyAdapter(this));
		// Fills the table before updateButtons runs at the end, so the first button state matches
		// the loaded rows.
		alertTable.refreshRows();

		// One shared listener reacts to item changes in both combos.
		ComboSelectionListener abl = new ComboSelectionListener(this);
		periodCombo.addItemListener(abl);
		maxAlertsCombo.addItemListener(abl);

		// Create button
		JButton mailConfigButton = new JButton("E-Mail configuration...");
		mailConfigButton.addActionListener(new OpenPreviewListener(this));

		// Layout alerts panel
		Border innerB = BorderFactory.createEmptyBorder(8, 4, 8, 0);
		JPanel roaPan = new JPanel();
		roaPan.setBorder(innerB);
		UiUtils.layoutGrid(roaPan,
				new Component[] {
						new JLabel("Don't trigger more than "),
						maxAlertsCombo,
						new JLabel(" alert(s) per "),
						periodCombo,
						new JLabel("") },
				4);
		JPanel ctPan = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		ctPan.setBorder(innerB);
		ctPan.add(mailConfigButton);
		JPanel bsPan = new JPanel(new BorderLayout(0, 0));
		bsPan.add(roaPan, BorderLayout.WEST);
		bsPan.add(ctPan, BorderLayout.EAST);

		// Build alert panel
		JPanel aPan = new JPanel(new BorderLayout(0, 0));
		aPan.add(new JScrollPane(alertTable), BorderLayout.CENTER);
		aPan.add(bsPan, BorderLayout.SOUTH);

		// Build panel
		add(new JLabel("Current alerts:"), BorderLayout.NORTH);
		// The table and the limit row take the center, and the button column sits to the east.
		add(aPan, BorderLayout.CENTER);
		add(egPan, BorderLayout.EAST);

		// Update state
		updateButtons();
	}

	// ==============================================================
	// Observer implementation
	// ==============================================================
	@Override
	public final void update(Observable o, Object arg) {
		// Update buttons
		updateButtons();
	}

	// ==============================================================
	// Exposed methods
	// ==============================================================
	public final List<Alert> getAlerts() {
		return alertTable.getRows();
	}

	public final void setAlerts(List<Alert> alerts) {
		// Shallow copy: later table edits do not change the caller's list, but the Alert objects
		// themselves are shared.
		alertTable.setAlerts(new ArrayList<Alert>(alerts));
	}

	// ==============================================================
	// Implementation
	// ==============================================================
	private void updateButtons() {
		// Get state
		int row = alertTable.getSelectedRow();
		// getSelectedRow is -1 when nothing is selected. In that case singleSelection is false, so
		// the -1 never enables a button.
		boolean singleSelection = (alertTable.getSelectedRowCount() == 1);

		// Update buttons
		editButton.setEnabled(singleSelection);
		duplicateButton.setEnabled(singleSelection);
		deleteButton.setEnabled(singleSelection);
		// Example with 3 rows: row 0 disables move up, row 2 disables move down, and row 1 enables
		// both.
		moveUpButton.setEnabled(singleSelection && row > 0);
		moveDownButton.setEnabled(singleSelection
				&& row != (alertTable.getModel().getRowCount() - 1));
	}

	/**
	 * Looks up the selected period's display text in millisByUnit and returns that unit's
	 * milliseconds. The count combo is not read.
	 */
	public final int getMaxAlerts() {
		String duChoice = periodCombo.getSelectedItem().toString();
		return DurationComboBox.millisByUnit.get(duChoice);

	}

	/**
	 * Selects a unit whose millisecond value equals millis. When none matches, the period combo
	 * keeps its current selection.
	 */
	public final void setMaxAlerts(int millis) {
		for (Map.Entry<String, Integer> e : DurationComboBox.millisByUnit.entrySet()) {
			if (e.getValue() == millis) {
				periodCombo.setSelectedItem(e.getKey());
				return;
			}
		}
	}

	public final void warnIfFast() {
		// No warning dialog is shown while iconSet is not visible.
		if (!iconSet.isVisible()) {
			return;
		}
		Object du = periodCombo.getSelectedItem();
		// Warns only for more than one alert per second. For example, 5 per second warns, while 1
		// per second, or 500 per any other unit, does not.
		if (du.equals("second")
				&& ((Integer) maxAlertsCombo.getSelectedItem()) > 1) {
			MessageDialogs
					.showWarning(
							"High alert limit: allowing LogMX to trigger more than one alert per second can lead to\n"
									+ "system overload, especially if alert action starts an application for example.\n\n"
									+ "Please make sure that alerts will not trigger too often, or that your system can handle it.",
							iconSet);
		}
	}

	/**
	 * Left empty, so a refresh request leaves the controls unchanged.
	 */
	@Override
	public final void refresh() {
	}

}
