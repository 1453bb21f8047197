/*
 * A modal dialog listing the column profiles, with edit, duplicate, delete and reorder buttons
 * beside the table. showDialog fills the table with copies of
 * AppOptions.entriesTableColumnsProfiles, so all changes stay local until ProfilesOkListener
 * copies the list back and sets saved; Cancel or Escape leave the options untouched. Each row
 * action works on the single selected row. updateButtons runs on show and on each settled
 * selection change, decides which actions are enabled, and disables delete for "< Default >".
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.MessageDialogs;

/**
 * Entries table columns profiles dialog.
 */
public final class ProfilesDialog extends JDialog
{

	private JButton okButton = new JButton("OK");

	/**
	 * Result flag returned by showDialog; it is set by the OK listener and cleared by the cancel
	 * action.
	 */
	boolean saved = false;

	private JButton editButton = new JButton(Messages.EDIT);
	private JButton duplicateButton = new JButton(Messages.DUPLICATE);
	private JButton deleteButton = new JButton(Messages.DELETE);

	JButton moveUpButton = new JButton(Messages.MOVE_UP);
	private JButton moveDownButton = new JButton(Messages.MOVE_DOWN);

	/**
	 * Created in initComponents; the move, OK and selection listeners read it directly.
	 */
	ProfilesTable profilesTable = null;

	private Window owner = null;


	public ProfilesDialog(Window owner)
	{
		super(owner, "Entries table columns profiles", Dialog.ModalityType.APPLICATION_MODAL);
		this.owner = owner;

		initComponents();
	}

	/** @return <code>true</code> if changes were saved */
	public final boolean showDialog()
	{
		saved = false;

		// Old rows are cleared and fresh copies loaded each time, so a reopened dialog starts from
		// the stored options.
		profilesTable.clearProfiles();
		profilesTable.setProfiles(copyProfiles(AppOptions.entriesTableColumnsProfiles));
		profilesTable.refresh();
		updateButtons();

		setVisible(true);

		return saved;
	}

	/**
	 * Returns a new list holding each profile's copy() in the same order; an empty input gives an
	 * empty list.
	 */
	static List<ColumnLayout> copyProfiles(List<ColumnLayout> profiles)
	{
		List<ColumnLayout> list = new ArrayList<>(profiles.size());
		for (ColumnLayout colsLayout : profiles)
		{
			list.add(colsLayout.copy());
		}

		return list;
	}

	/**
	 * With no selection, index is -1, so isDefault short-circuits to false and oneSelected is
	 * false, leaving every action button disabled. For example, a single selection on the last of
	 * 4 rows enables move up but not move down.
	 */
	public final void updateButtons()
	{
		final List<ColumnLayout> profiles = profilesTable.getProfiles();
		final int index = profilesTable.getSelectedRow();
		final boolean oneSelected = profilesTable.getSelectedRows().length == 1;
		final boolean isDefault = index >= 0 && "< Default >".equals(profiles.get(index).getName());

		editButton.setEnabled(oneSelected);
		duplicateButton.setEnabled(oneSelected);
		deleteButton.setEnabled(oneSelected && !isDefault);

		moveUpButton.setEnabled(oneSelected && (index > 0));
		moveDownButton.setEnabled(oneSelected && (index != profiles.size() - 1));
	}

	/**
	 * Called by the table's double-click listener.
	 */
	public final void editSelected()
	{
		editProfile();
	}

	/**
	 * Edits a copy of the selected profile in a ProfileEditDialog and swaps it into the list only
	 * if the dialog reports a save, so a cancelled edit leaves the row unchanged. It does nothing
	 * when no row is selected.
	 */
	protected final void editProfile()
	{
		final int index = profilesTable.getSelectedRow();
		final List<ColumnLayout> profiles = profilesTable.getProfiles();
		if (index < 0)
		{
			return;
		}
		final ColumnLayout profile = profiles.get(index).copy();

		boolean v = new ProfileEditDialog(profile, this).showDialog();
		if (v)
		{
			profiles.set(index, profile);
			profilesTable.refresh();
		}
	}

	/**
	 * Inserts a copy of the selected profile directly below it, named "Copy of " plus the original
	 * name. For example, with row 2 selected the copy lands at index 3.
	 */
	protected final void duplicateProfile()
	{
		final int selectedRow = profilesTable.getSelectedRow();
		final List<ColumnLayout> profiles = profilesTable.getProfiles();
		final ColumnLayout copy = profiles.get(selectedRow).copy();
		final int index = selectedRow + 1;
		copy.setName("Copy of " + copy.getName());
		profiles.add(index, copy);

		profilesTable.refresh();

		// Posted to the event queue, so the inserted row is selected after the current event
		// finishes.
		SwingUtilities.invokeLater(() -> profilesTable.setRowSelectionInterval(index, index));
	}

	protected final void deleteProfile()
	{
		final int index = profilesTable.getSelectedRow();
		final List<ColumnLayout> profiles = profilesTable.getProfiles();
		// Only a result of 0 from askQuestion goes on to remove the profile; any other value
		// returns with the list unchanged.
		int r = MessageDialogs
				.askQuestion("Are you sure you want to remove the profile \"" + profiles.get(index).getName() + "\"?", this);
		if (r != 0)
		{
			return;
		}
		profiles.remove(index);
		profilesTable.refresh();
	}

	private void initComponents()
	{
		setSize(450, 350);

		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);

		// No focus painting on the side buttons
		editButton.setFocusPainted(false);
		duplicateButton.setFocusPainted(false);
		deleteButton.setFocusPainted(false);
		moveUpButton.setFocusPainted(false);
		moveDownButton.setFocusPainted(false);

		editButton.setToolTipText("Edit profile");
		duplicateButton.setToolTipText("Duplicate profile");
		deleteButton.setToolTipText("Delete profile");

		moveUpButton.setToolTipText("Move profile before");
		moveDownButton.setToolTipText("Move profile after");

		editButton.addActionListener(new EditActionListener(this));
		duplicateButton.addActionListener(new DuplicateActionListener(this));
		deleteButton.addActionListener(new DeleteActionListener(this));

		MoveProfileListener moveListener = new MoveProfileListener(this);
		moveUpButton.addActionListener(moveListener);
		moveDownButton.addActionListener(moveListener);

		JPanel tablePanel = new JPanel(new BorderLayout(0, 0));
		profilesTable = new ProfilesTable(this);
		tablePanel.add(new JScrollPane(profilesTable), BorderLayout.CENTER);

		JPanel buttonsPanel0 = new JPanel(new BorderLayout());

		// Five rows, one per side button, stacked at the top of the east panel.
		JPanel buttonsPanel00 = new JPanel(new GridLayout(5, 1));
		buttonsPanel00.add(editButton);
		buttonsPanel00.add(duplicateButton);
		buttonsPanel00.add(deleteButton);
		buttonsPanel00.add(moveUpButton);
		buttonsPanel00.add(moveDownButton);

		buttonsPanel0.add(buttonsPanel00, BorderLayout.NORTH);

		final JPanel buttonsPanel = new JPanel(new BorderLayout(4, 4));
		buttonsPanel.add(tablePanel, BorderLayout.CENTER);
		buttonsPanel.add(buttonsPanel0, BorderLayout.EAST);
		buttonsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// OK copies the table's profiles back into the options; Cancel and Escape share one action
		// that only closes the dialog.
		okButton.addActionListener(new ProfilesOkListener(this));

		final AbstractAction cancelAction = new CancelProfilesAction(this, "Cancel");
		final JButton cancelButton = new JButton(cancelAction);

		JPanel buttonsP = new JPanel(new BorderLayout(0, 0));
		JPanel okP = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsP.add(okP, BorderLayout.EAST);

		okP.add(okButton);
		okP.add(cancelButton);

		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(buttonsPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsP, BorderLayout.SOUTH);

		UiUtils.bindEscapeKey(getRootPane(), cancelAction);

		GuiHelper.centerWindowOn(this, owner);
	}
}
