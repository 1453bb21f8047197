/*
 * Modal manager for the list of external applications kept in AppOptions.extApps. reload copies
 * that list as clones into the EntryTable and shows the dialog. Only when ConfirmListener has set
 * confirmed does it write the table's list back and rebuild the options menu. While the dialog is
 * shown, the toolbar actions add, duplicate, edit, delete and move entries in the table's list,
 * and most end in selectRow, which refreshes the table before reselecting. One AppEditorDialog is
 * shared through a static field, and updateActionStates enables the toolbar actions from row count
 * and selection.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.ExternalApp;
import com.tortaria.logmx.util.gui.GuiHelper;

public final
class ExternalAppsDialog extends JDialog implements ColumnDragListener
{
    private JButton okButton = new JButton("OK");

    /**
     * Set only by ConfirmListener; reload clears it before each showing and reads it afterwards.
     */
    boolean confirmed = false;
    /**
     * Main frame, used as parent for questions and to reach the options menu.
     */
    MainFrame context = null;
    /**
     * Holds the working copy of the application list; actions change its entries list directly and
     * then call selectRow.
     */
    EntryTable table = null;

    /**
     * Static, so a single editor is created with the first dialog as parent and reused by every
     * later dialog.
     */
    private static AppEditorDialog editor = null;

    /**
     * Kept in fields so updateActionStates can enable and disable them.
     */
    private Action openAction = null;
    private Action editAction = null;
    private Action addAction = null;
    private Action duplicateAction = null;
    private Action deleteAction = null;
    private Action moveUpAction = null;
    private Action moveDownAction = null;

    public
    ExternalAppsDialog()
    {
        super(MainFrame.getInstance(), "External applications", true);

        this.context = MainFrame.getInstance();

        this.okButton.addActionListener(new ConfirmListener(this));

        ExternalAppsCancelAction cancelAction = new ExternalAppsCancelAction(this, "Cancel");

        JButton cancelButton = new JButton(cancelAction);

        this.table = new EntryTable(this);
        this.moveUpAction = new MoveUpAction(this);
        this.moveDownAction = new MoveDownAction(this);
        this.addAction = new AddAppAction(this);
        this.duplicateAction = new DuplicateAppAction(this);
        this.deleteAction = new DeleteAppAction(this);
        // The edit and open actions are bound to ExternalAppsEditAction and ExternalAppsDoubleClickAction instances.
        this.editAction = new ExternalAppsEditAction(this);
        this.openAction = new ExternalAppsDoubleClickAction(this);

        JButton openAppButton = ExternalAppsDialog.createToolButton(this.openAction, "Open application",
            MainFrame.getInstance().getFileMenu().getOpenAction().getIcon());

        JButton editAppButton = ExternalAppsDialog.createToolButton(this.editAction, "Edit application",
            OptionsDialog.editIcon);

        JButton addButton = ExternalAppsDialog.createToolButton(this.addAction, "Add application",
            OptionsDialog.addIcon);

        JButton duplicateButton = ExternalAppsDialog.createToolButton(this.duplicateAction, "Duplicate application",
            OptionsDialog.duplicateIcon);

        JButton deleteButton = ExternalAppsDialog.createToolButton(this.deleteAction, "Delete selected application(s)",
            OptionsDialog.deleteIcon);

        JButton moveUpButton = ExternalAppsDialog.createToolButton(this.moveUpAction, "Move application up",
            OptionsDialog.moveUpIcon);

        JButton moveDownButton = ExternalAppsDialog.createToolButton(this.moveDownAction, "Move application down",
            OptionsDialog.moveDownIcon);

        JLabel infoLabel = new JLabel("Current external applications: ");
        infoLabel.setBorder(new EmptyBorder(10, 10, 5, 0));

        JPanel scrollTablePanel = new JPanel(new BorderLayout());

        scrollTablePanel.add(
            new JScrollPane(this.table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
            BorderLayout.CENTER);

        scrollTablePanel.setBorder(new EmptyBorder(0, 10, 7, 3));

        JPanel rightToolButtonsPanel = new JPanel(new BorderLayout());

        // Seven rows, one per toolbar button, with 2 pixels between them.
        JPanel buttonsPanel = new JPanel(new GridLayout(7, 1, 0, 2));

        buttonsPanel.add(openAppButton);
        buttonsPanel.add(editAppButton);
        buttonsPanel.add(addButton);
        buttonsPanel.add(duplicateButton);
        buttonsPanel.add(deleteButton);
        buttonsPanel.add(moveUpButton);
        buttonsPanel.add(moveDownButton);

        buttonsPanel.setBorder(new EmptyBorder(0, 0, 0, 10));
        rightToolButtonsPanel.add(buttonsPanel, BorderLayout.NORTH);

        JPanel bottomButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        bottomButtonsPanel.add(this.okButton);
        bottomButtonsPanel.add(cancelButton);

        JPanel footerPanel = new JPanel(new BorderLayout(5, 0));
        footerPanel.add(bottomButtonsPanel, BorderLayout.EAST);
        footerPanel.setBorder(new EmptyBorder(0, 10, 7, 5));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(infoLabel, BorderLayout.NORTH);
        getContentPane().add(scrollTablePanel, BorderLayout.CENTER);
        getContentPane().add(rightToolButtonsPanel, BorderLayout.EAST);
        getContentPane().add(footerPanel, BorderLayout.SOUTH);

        // Must come after the actions are created, because it calls setEnabled on the action
        // fields.
        updateActionStates();

        this.okButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(this.okButton);
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);

        // Gives the window default bounds of 600 by 443, then centers it on the main frame.
        GuiHelper.positionWindow(this, new Rectangle(0, 0, 600, 443), context);
        GuiHelper.centerWindowOn(this, context);
    }

    public final void reload()
    {
        // Entries are cloned into a new list; AppOptions.extApps is reassigned only if the dialog
        // ends confirmed.
        List<ExternalApp> copy = new ArrayList<>(AppOptions.extApps.size());

        for (ExternalApp app : AppOptions.extApps)
        {
            copy.add((ExternalApp)app.clone());
        }

        this.table.setEntries(copy);
        this.table.refresh();
        updateActionStates();

        this.confirmed = false;

        // Modal, so this blocks until the dialog is hidden.
        setVisible(true);

        if (this.confirmed)
        {
            // The table's list itself becomes the options list, and the menu is rebuilt to show
            // the new entries.
            AppOptions.extApps = this.table.getEntries();
            this.context.getOptionsMenu().rebuildExternalAppsMenu();
        }
    }

    /**
     * Moves the selected entry by offset (MoveUpAction passes -1, MoveDownAction +1). The entry is
     * removed and then put back at r + offset, so r = 2 with offset -1 lands at index 1. The
     * target must be a valid index, which updateActionStates keeps by disabling up on the first
     * row and down on the last.
     */
    public final void moveSelected(int offset)
    {
        int r = this.table.getSelectedRow();
        int dest = r + offset;
        List<ExternalApp> entries = this.table.getEntries();
        entries.add(dest, entries.remove(r));
        selectRow(dest);
    }

    /**
     * Opens the shared editor on the first selected entry and, unless the editor returns null,
     * replaces that entry at its model index with the result and reselects the same view row.
     */
    public final void editSelected()
    {
        List<ExternalApp> entries = this.table.getSelectedEntries();
        int r = this.table.getSelectedRow();
        int mr = this.table.convertRowIndexToModel(r);

        if (entries.isEmpty()) return;

        ExternalApp e = entries.get(0);

        AppEditorDialog d = getEditor();
        e = d.edit(e);

        if (e == null) return;

        entries = this.table.getEntries();
        entries.remove(mr);
        entries.add(mr, e);
        selectRow(r);
    }

    /**
     * Open and delete need any selection, while edit and duplicate need exactly one row. Up needs
     * a single row that is not the first, and down a single row that is not the last. With 3 rows
     * and row 2 selected, up is enabled and down is disabled, since 2 equals n - 1.
     */
    private void updateActionStates()
    {
        int n = this.table.getModel().getRowCount();
        int sr = this.table.getSelectedRow();
        int c = this.table.getSelectedRows().length;
        boolean selected1 = c == 1;
        boolean selected = c > 0;
        boolean up = selected1 && sr > 0;
        boolean down = selected1 && sr != n - 1;

        this.openAction.setEnabled(selected);
        this.editAction.setEnabled(selected1);
        this.duplicateAction.setEnabled(selected1);
        this.moveUpAction.setEnabled(up);
        this.moveDownAction.setEnabled(down);
        this.deleteAction.setEnabled(c > 0);
    }

    /**
     * ColumnDragListener callback; it only recomputes the action states.
     */
    @Override public final void onDragged()
    {
        updateActionStates();
    }

    /**
     * ColumnDragListener callback for a double click; it returns at once when nothing is selected.
     */
    @Override public final void onDoubleClicked()
    {
        List<ExternalApp> entries = this.table.getSelectedEntries();

        if (entries.isEmpty()) return;

        LogViewActions controller = this.context.getController();

        for (ExternalApp app : entries)
        {
            LogViewActions.handleWindowError(this);
        }
    }

    /**
     * Wraps the action in a FixedSizeButton and then sets the icon and tooltip on that button.
     */
    private static
    final JButton createToolButton(Action action, String tooltip, Icon icon)
    {
        JButton b = new FixedSizeButton(action);
        b.setIcon(icon);
        b.setToolTipText(tooltip);
        return b;
    }

    /**
     * Refreshes first so the table reflects the changed list before row r is selected and scrolled
     * into view; used after each insert, move and edit.
     */
    final void selectRow(final int r)
    {
        this.table.refresh();
        this.table.getSelectionModel().setSelectionInterval(r, r);
        this.table.scrollRectToVisible(this.table.getCellRect(r, 0, false));
    }

    /**
     * Creates the shared non-alert editor on first use.
     */
    final AppEditorDialog getEditor()
    {
        if (editor == null)
        {
            editor = new AppEditorDialog(this, false);
        }

        return editor;
    }
}
