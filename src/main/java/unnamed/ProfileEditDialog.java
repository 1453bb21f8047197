/*
 * A modal dialog for editing one column profile: its name plus a table of its columns with
 * visibility, order and sizes. showDialog loads the profile's columns through each column's
 * copy(), blocks until the dialog closes, and returns the saved flag. SaveActionListener sets that
 * flag and the cancel action clears it. OK is enabled only while the visible user columns total
 * 100% within 0.1, and an empty name or a non-default profile taking the reserved default name
 * disables it again. Helper listeners reach into the package-visible fields nameField,
 * columnsTable, moveUpButton and saved.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Entries table columns profile edit dialog.
 */
public final class ProfileEditDialog extends JDialog
{
	/**
	 * The profile being edited; SaveActionListener writes the name and columns back into it.
	 */
	final ColumnLayout dialogOwner;

	/**
	 * True when the profile's name is "< Default >"; the name field is then read-only.
	 */
	private final boolean isDefaultProfile;
	private JButton okButton = new JButton("OK");

	JTextField nameField = new JTextField();

	/**
	 * Result flag returned by showDialog; it is cleared before showing and set only by the save
	 * listener.
	 */
	boolean saved = false;
	JButton moveUpButton = new JButton(Messages.MOVE_UP);
	private JButton moveDownButton = new JButton(Messages.MOVE_DOWN);

	ColumnsTable columnsTable = null;

	private Window owner = null;

	private JLabel totalLabel = new JLabel();
	/**
	 * Uses at least one fraction digit, so a total of 100 is shown with one decimal place.
	 */
	private final NumberFormat percentFormat;


	public ProfileEditDialog(ColumnLayout dialogOwner, Window owner)
	{
		super(owner, "Entries table columns profile", Dialog.ModalityType.APPLICATION_MODAL);
		this.dialogOwner = dialogOwner;
		this.owner = owner;
		this.isDefaultProfile = "< Default >".equals(this.dialogOwner.getName());

		percentFormat = NumberFormat.getNumberInstance();
		percentFormat.setMinimumFractionDigits(1);

		// initComponents creates columnsTable. It must run before setText below, whose document
		// event calls updateTotal on that table.
		initComponents();

		ColumnMoveListener moveListener = new ColumnMoveListener(this);
		moveUpButton.addActionListener(moveListener);
		moveDownButton.addActionListener(moveListener);

		nameField.setText(dialogOwner.getName());
		nameField.setEditable(!isDefaultProfile);
		GuiHelper.trackBackgroundColor(nameField);
		// On every name edit the total check runs first and may re-enable OK. An empty trimmed
		// name, or the reserved default name on a non-default profile, then disables it again.
		nameField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(() -> {
			updateTotal();

			String s = nameField.getText().trim();
			if (s.length() == 0)
			{
				okButton.setEnabled(false);
			}

			if (!isDefaultProfile && "< Default >".equals(s))
			{
				// profile name matches default profile name
				okButton.setEnabled(false);
			}
		}));
	}

	/** @return <code>true</code> if changes were saved */
	public final boolean showDialog()
	{
		// The columns are reloaded on each show, so edits left from a cancelled showing are
		// dropped.
		loadColumns(dialogOwner.getColumns());

		saved = false;
		setVisible(true);
		return saved;
	}

	/**
	 * Builds a new list from each column's copy() and installs it in the table, then redraws and
	 * recomputes the move buttons and total. It is used on show and by the reset action.
	 */
	void loadColumns(List<EntriesTableColumn> columns)
	{
		final List<EntriesTableColumn> cols = new ArrayList<>();
		columnsTable.clearColumns();

		for (EntriesTableColumn entriesTableColumn : columns)
		{
			cols.add(entriesTableColumn.copy());
		}

		columnsTable.setColumns(cols);
		columnsTable.refresh();

		updateMoveButtons(columnsTable);
		updateTotal();
	}

	/**
	 * Move up is enabled only for a single selected row past the first, and move down only for a
	 * single selected row before the last. With no selection oneSelected is false, so both buttons
	 * stay disabled.
	 */
	public final void updateMoveButtons(ColumnsTable table)
	{
		final int r = table.getSelectedRow();
		final boolean oneSelected = table.getSelectedRows().length == 1;

		moveUpButton.setEnabled(oneSelected && (r > 0));
		moveDownButton.setEnabled(oneSelected && (r != table.getModel().getRowCount() - 1));
	}

	/**
	 * Sums the sizes of visible columns that pass isUserColumn. For example, sizes 40, 35.5 and
	 * 24.5 give 100.0 and enable OK, while a total of 99.8 fails the 0.1 tolerance, turns the
	 * label red and disables OK.
	 */
	public final void updateTotal()
	{
		float total = 0;
		final List<EntriesTableColumn> columns = columnsTable.getColumns();
		for (EntriesTableColumn entriesTableColumn : columns)
		{
			if (entriesTableColumn.visible && SortableLogTable.isUserColumn(entriesTableColumn.id))
			{
				total += entriesTableColumn.size;
			}
		}

		// The tolerance allows for float rounding when fractional percentages are summed.
		boolean valid = Math.abs(total - 100.0f) < 0.1;
		totalLabel.setText("Total for native columns: " + percentFormat.format(total) + " %");
		totalLabel.setForeground(valid ? Color.BLACK : Color.RED);
		totalLabel.setToolTipText(valid ? null : "Total must be 100.0% to save settings");
		okButton.setEnabled(valid);
	}

	private void initComponents()
	{
		setSize(450, 450);

		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);

		// No focus painting on the move buttons
		moveUpButton.setFocusPainted(false);
		moveDownButton.setFocusPainted(false);
		moveUpButton.setToolTipText("Move column before");
		moveDownButton.setToolTipText("Move column after");

		JPanel moveButtonsPanel = new JPanel(new BorderLayout());

		JPanel moveP = new JPanel(new GridLayout(2, 1));
		moveP.add(moveUpButton);
		moveP.add(moveDownButton);

		moveButtonsPanel.add(moveP, BorderLayout.NORTH);

		JPanel colsPanel = new JPanel(new BorderLayout(0, 0));
		JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		totalPanel.add(totalLabel);

		// The table is built here, after the move buttons exist, because its constructor registers
		// listeners that call back into this dialog.
		columnsTable = new ColumnsTable(this);

		colsPanel.add(new JScrollPane(columnsTable), BorderLayout.CENTER);
		colsPanel.add(totalPanel, BorderLayout.SOUTH);

		JPanel contentPane = new JPanel(new BorderLayout(5, 0));
		contentPane.add(new JLabel("Profile name:"), BorderLayout.WEST);
		contentPane.add(nameField, BorderLayout.CENTER);
		contentPane.setBorder(new EmptyBorder(5, 0, 5, 0));

		final JPanel buttonsPanel = new JPanel(new BorderLayout(4, 4));
		buttonsPanel.add(contentPane, BorderLayout.NORTH);
		buttonsPanel.add(colsPanel, BorderLayout.CENTER);
		buttonsPanel.add(moveButtonsPanel, BorderLayout.EAST);
		buttonsPanel.setBorder(new EmptyBorder(0, 5, 5, 5));

		okButton.addActionListener(new SaveActionListener(this));

		final AbstractAction cancelAction = new ProfileEditCancelAction(this, "Cancel");
		final JButton cancelButton = new JButton(cancelAction);
		final JButton resetButton = new JButton(new ResetAction(this, "Reset to default settings"));

		JPanel buttonsP = new JPanel(new BorderLayout(0, 0));

		final JPanel okP = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JPanel defaultP = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonsP.add(okP, BorderLayout.EAST);
		buttonsP.add(defaultP, BorderLayout.WEST);

		defaultP.add(resetButton);

		okP.add(okButton);
		okP.add(cancelButton);

		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(buttonsPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsP, BorderLayout.SOUTH);

		// Escape runs the same cancel action as the Cancel button.
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);

		GuiHelper.centerWindowOn(this, owner);
	}
}
