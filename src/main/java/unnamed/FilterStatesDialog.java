/*
 * Modal dialog for managing the list of filtering states. showDialog loads clones of
 * AppOptions.filteringStates into the table, and the Action classes edit that list through the
 * package-private table field and helper methods. The changed flag, set by OK or by applying a
 * state, decides whether the edited list replaces the stored one once the modal display returns.
 * Selection and sort events from the table call updateActions, which enables each button for the
 * current selection.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.FilterState;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public final class FilterStatesDialog extends JDialog implements FilterTableListener
{
    private JButton applyButton;
    private JButton editButton;
    private JButton duplicateButton;
    private JButton addButton;
    private JButton deleteButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    /**
     * Shared with the action classes, which read and change its item list directly.
     */
    FilterTable table;
    /**
     * Set by OkAction and onDoubleClick. showDialog reads it after the modal display ends.
     */
    boolean changed;
    private Action applyAction;
    private Action editAction;
    private Action addAction;
    private Action duplicateAction;
    private Action deleteAction;
    private Action moveUpAction;
    private Action moveDownAction;
    private JLabel noteLabel;

    /**
     * Sorting turns the move buttons off and shows the note.
     */
    public final void onSortChanged()
    {
        updateActions();
    }

    /**
     * Builds the table, one Action per button, a 7-row button column and a bottom bar with OK and
     * Cancel, then sets the initial button states.
     */
    public FilterStatesDialog(Window window)
    {
        super(window, "Filtering states", Dialog.ModalityType.APPLICATION_MODAL);
        applyButton = null;
        editButton = null;
        duplicateButton = null;
        addButton = null;
        deleteButton = null;
        moveUpButton = null;
        moveDownButton = null;
        table = null;
        changed = false;
        applyAction = null;
        editAction = null;
        addAction = null;
        duplicateAction = null;
        deleteAction = null;
        moveUpAction = null;
        moveDownAction = null;
        noteLabel = null;
        JPanel jpanel = null;
        JPanel jpanel1 = null;
        JPanel jpanel2 = null;
        table = new FilterTable(this);
        moveUpAction = new MoveStateUpAction(this);
        moveDownAction = new MoveStateDownAction(this);
        addAction = new AddAction(this);
        duplicateAction = new DuplicateAction(this);
        deleteAction = new DeleteStatesAction(this);
        editAction = new EditAction(this);
        applyAction = new ApplyAction(this);
        jpanel = new JPanel(new GridLayout(7, 1, 2, 2));
        // The Apply button borrows the icon of the main frame's filtering states menu action.
        applyButton = createButton(applyAction, "Apply filtering state", MainFrame.getInstance().getFilterMenu().filteringStatesAction.getIcon());
        editButton = createButton(editAction, "Edit filtering state", OptionsDialog.editIcon);
        duplicateButton = createButton(duplicateAction, "Duplicate filtering state", OptionsDialog.duplicateIcon);
        addButton = createButton(addAction, "Add filtering state", OptionsDialog.addIcon);
        deleteButton = createButton(deleteAction, "Delete filtering state", OptionsDialog.deleteIcon);
        moveUpButton = createButton(moveUpAction, "Move filtering state up", OptionsDialog.moveUpIcon);
        moveDownButton = createButton(moveDownAction, "Move filtering state down", OptionsDialog.moveDownIcon);
        jpanel.add(applyButton);
        jpanel.add(editButton);
        jpanel.add(duplicateButton);
        jpanel.add(addButton);
        jpanel.add(deleteButton);
        jpanel.add(moveUpButton);
        jpanel.add(moveDownButton);
        JButton jbutton;
        (jbutton = new JButton("OK")).addActionListener(new OkAction(this));
        Object obj = new CancelStatesAction(this, "Cancel");
        JButton jbutton1 = new JButton(((Action) (obj)));
        // Visible only while the table is sorted, because the move actions work on view positions.
        noteLabel = new JLabel("Note: you can't reorder filtering states when sorted.", GuiHelper.getInfoIcon(), 2);
        noteLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
        jpanel1 = new JPanel(new BorderLayout(5, 5));
        jpanel2 = new JPanel(new FlowLayout(2, 5, 0));
        jpanel1.add(noteLabel, "Center");
        jpanel1.add(jpanel2, "East");
        jpanel1.setBorder(new EmptyBorder(0, 5, 5, 0));
        jpanel2.add(jbutton);
        jpanel2.add(jbutton1);
        JPanel jpanel3;
        (jpanel3 = new JPanel(new BorderLayout(5, 0))).add(new JScrollPane(table), "Center");
        jpanel3.add(jpanel, "East");
        jpanel3.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jpanel3, "Center");
        getContentPane().add(jpanel1, "South");
        // Called here so the buttons start disabled before any selection exists.
        updateActions();
        jbutton.setDefaultCapable(true);
        getRootPane().setDefaultButton(jbutton);
        // Escape runs the same action as Cancel.
        UiUtils.bindEscapeKey(getRootPane(), ((AbstractAction) (obj)));
        setSize(600, 370);
        setMinimumSize(new Dimension(400, 300));
        GuiHelper.centerWindowOn(this, getOwner());
    }

    public final void onSelectionChanged()
    {
        updateActions();
    }

    /**
     * With a selection, applies the first selected state to the main frame's current tab through
     * FilterStateRegistry, sets changed and hides the dialog. With no selection it does nothing.
     */
    public final void onDoubleClick()
    {
        List list;
        if((list = table.getSelectedItems()).size() == 0)
        {
            return;
        } else
        {
            FilterState filterstate;
            filterstate = (FilterState)list.get(0);
            changed = true;
            setVisible(false);
            FilterStateRegistry registry = FilterStateRegistry.getInstance();
            registry.setState(filterstate, MainFrame.getInstance().getCurrentTab());
            return;
        }
    }

    /**
     * Moves the selected row by i places, -1 for up and +1 for down. Example: row 2 with i = -1
     * removes the item at 2, inserts it at 1 and selects row 1. The view row is used as a list
     * index, which only works while unsorted, and updateActions enables the move actions only
     * then.
     */
    public final void moveSelected(int i)
    {
        int j;
        int k = (j = table.getSelectedRow()) + i;
        List list;
        (list = table.getItems()).add(k, list.remove(j));
        refreshAndSelect(k);
    }

    /**
     * Selects the single row i and scrolls so it is visible.
     */
    final void selectRow(int i)
    {
        table.getSelectionModel().setSelectionInterval(i, i);
        table.scrollRectToVisible(table.getCellRect(i, 0, false));
    }

    /**
     * The refresh has to come first so that row i exists in the view when it is selected.
     */
    final void refreshAndSelect(int i)
    {
        table.refreshView();
        selectRow(i);
    }

    /**
     * The action supplies the button's behaviour and enabled state. The icon and tooltip are set
     * on top of it.
     */
    private static final JButton createButton(Action action, String s, Icon icon)
    {
        JButton jbutton;
        (jbutton = new JButton(action)).setIcon(icon);
        jbutton.setToolTipText(s);
        return jbutton;
    }

    /**
     * Apply, edit and duplicate need exactly one selected row. Delete needs at least one. Moving
     * also requires an unsorted table and room in that direction. Example: 5 rows, row 4 selected,
     * unsorted: up is enabled and down is disabled since 4 == 5 - 1.
     */
    private void updateActions()
    {
        int i = table.getModel().getRowCount();
        int j = table.getSelectedRow();
        int k = table.getSelectedRows().length;
        boolean flag = k == 1;
        boolean sorted = table.isSorted();
        boolean flag1 = flag && !sorted && j > 0;
        boolean flag3 = flag && !sorted && j != i - 1;
        applyAction.setEnabled(flag);
        editAction.setEnabled(flag);
        duplicateAction.setEnabled(flag);
        moveUpAction.setEnabled(flag1);
        moveDownAction.setEnabled(flag3);
        deleteAction.setEnabled(k > 0);
        noteLabel.setVisible(sorted);
    }

    /**
     * Blocks at setVisible(true) until the dialog is hidden or disposed.
     */
    public final void showDialog()
    {
        // edit copies so that cancelling leaves the stored states untouched
        List list = new ArrayList(AppOptions.filteringStates.size());
        for(FilterState filterstate : AppOptions.filteringStates)
            list.add((FilterState)filterstate.clone());
        table.setItems(list);
        table.refreshView();
        // Reset before showing so an earlier session's OK doesn't carry over.
        changed = false;
        setVisible(true);
        if(changed)
        {
            // The edited list of copies replaces the stored list, and the controller is told to
            // reload it.
            AppOptions.filteringStates = table.getItems();
            MainFrame.getInstance().getController().refreshFilteringStates();
        }
    }

    /**
     * i is the list index to skip, so a state can keep its own name; -1 skips none. The comparison
     * is exact and case-sensitive, and null labels never match. The first clash shows a warning
     * and returns false.
     */
    final boolean isNameUnique(String s, int i)
    {
        List list = table.getItems();
        int j = 0;
        FilterState filterstate;
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            filterstate = (FilterState)iterator.next();
            if(j++ != i && filterstate.getLabel() != null && filterstate.getLabel().equals(s))
            {
                MessageDialogs.showWarning("A filtering state named \"" + s + "\" already exists,\n" + "please choose another name.", this);
                return false;
            }
        }

        return true;
    }
}
