/*
 * Modal dialog for editing which toolbar entries appear and in what order, using an available list
 * and a toolbar list side by side. showDialog loads the toolbar list from
 * AppOptions.toolbarButtons through Labels. It then derives the available list as every action not
 * already placed, split into groups by null separators. The dialog stays open until closed. The
 * move, add and remove helpers act on the current selection, and any that change membership
 * rebuild the available list to keep both lists in step. Only when confirmed is true after closing
 * are the keys and the shortcut setting saved and the main toolbar rebuilt.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Presents a dialog letting the user configure which toolbar buttons are
 * shown in what order.
 */
public final class ToolbarCustomizationDialog extends JDialog {
	
	private JList<ToolAction> availableList = null;
    private JList<ToolAction> toolbarList = null;
    /**
     * Both models can hold null entries: in the toolbar model a null is saved as an empty key, and
     * in the available model it marks a break between sort-key groups.
     */
    private DefaultListModel<ToolAction> availableModel = null;
    private DefaultListModel<ToolAction> toolbarModel = null;
    /**
     * Loaded from and saved back to AppOptions.showAccelerators by showDialog.
     */
    private JCheckBox showShortcutsBox = new JCheckBox("Show keyboard shortcuts in buttons tooltip");
    private JButton moveUpButton = null;
    private JButton moveDownButton = null;
    private JButton removeButton = null;
    private JButton addButton = null;
    private Action moveUpAction = null;
    private Action moveDownAction = null;
    private Action removeAction = null;
    private Action addAction = null;
    /**
     * Reset to false by showDialog before showing; edits are saved only if it is true once the
     * modal dialog has closed.
     */
    boolean confirmed = false;

    public ToolbarCustomizationDialog(Window parent) {
        super(parent, "Toolbar customization", Dialog.ModalityType.APPLICATION_MODAL);

        // All four action objects receive this dialog; updateActionStates drives their enabled
        // states.
        moveUpAction = new ToolbarMoveUpAction(this);
        moveDownAction = new ToolbarMoveDownAction(this);
        removeAction = new ToolbarRemoveAction(this);
        addAction = new ToolbarAddAction(this);

        moveUpButton = createToolbarButton(moveUpAction, "Move button up",
                GuiHelper.upIcon);

        moveDownButton = createToolbarButton(moveDownAction, "Move button down",
                GuiHelper.downIcon);

        removeButton = createToolbarButton(removeAction, "Remove button",
                GuiHelper.leftIcon);

        addButton = createToolbarButton(addAction, "Add button",
                GuiHelper.rightIcon);

        // Up and down sit above and below, remove on the left and add on the right, so the arrows
        // point between the available list on the left and the toolbar list on the right.
        JPanel moveButtonsPanel = new JPanel(new BorderLayout(5, 5));
        moveButtonsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        moveButtonsPanel.add(moveUpButton, BorderLayout.NORTH);
        moveButtonsPanel.add(moveDownButton, BorderLayout.SOUTH);
        moveButtonsPanel.add(removeButton, BorderLayout.WEST);
        moveButtonsPanel.add(addButton, BorderLayout.EAST);

        //build the lists
        availableModel = new DefaultListModel<>();
        availableList = new JList<>(availableModel);
        availableList.setCellRenderer(new ToolActionCellRenderer(this));
        // Single-interval selection keeps selected rows contiguous, which removeSelected and
        // addSelected rely on when they step forward from the first selected index.
        availableList.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        availableList.getSelectionModel().addListSelectionListener(new AvailableListSelectionHandler(this));

        toolbarModel = new DefaultListModel<>();
        toolbarList = new JList<>(toolbarModel);
        toolbarList.setCellRenderer(new ToolActionCellRenderer(this));
        toolbarList.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        toolbarList.getSelectionModel().addListSelectionListener(new ToolbarListSelectionHandler(this));

        //row 1: headers
        JPanel listsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        // Columns: 0 holds the available list, 1 the move buttons and 2 the toolbar list; the
        // headers occupy row 0 of columns 0 and 2.
        cons.gridx = 0;
        cons.gridy = 0;
        cons.fill = GridBagConstraints.HORIZONTAL;
        listsPanel.add(new JLabel("Available buttons:"), cons);
        cons.gridx = 2;
        listsPanel.add(new JLabel("Toolbar buttons:"), cons);

        //row 2: lists
        cons.gridy = 1;
        cons.gridx = 0;
        cons.fill = GridBagConstraints.BOTH;
        // Weight 100 against 1 for the button column gives nearly all extra space to the two
        // lists.
        cons.weightx = 100;
        cons.weighty = 100;
        listsPanel.add(new JScrollPane(availableList), cons);
        cons.gridx = 2;
        listsPanel.add(new JScrollPane(toolbarList), cons);
        cons.gridx = 1;
        cons.fill = GridBagConstraints.NONE;
        cons.weightx = 1;
        cons.weighty = 1;
        listsPanel.add(moveButtonsPanel, cons);

        JPanel contentPanel = new JPanel(new BorderLayout(5, 0));
        contentPanel.add(listsPanel, BorderLayout.CENTER);
        contentPanel.add(showShortcutsBox, BorderLayout.SOUTH);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        //update the action enabled states
        updateActionStates();

        //ok/cancel
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ToolbarOkListener(this));
        ToolbarCancelAction canceller = new ToolbarCancelAction(this, "Cancel");
        JButton cancelButton = new JButton(canceller);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        okButton.setDefaultCapable(true);
        // Enter activates OK as the root pane's default button, and the next step binds Escape to
        // the same action as Cancel.
        getRootPane().setDefaultButton(okButton);
        UiUtils.bindEscapeKey(getRootPane(), (AbstractAction) canceller);
        setSize(750, 400);
        setMinimumSize(new Dimension(480, 300));

        GuiHelper.centerWindowOn(this, getOwner());
    }

    public final void showDialog() {
        Labels labels = Labels.getInstance();

        //build initial lists
        toolbarModel.clear();
        // The toolbar model is rebuilt from the saved key order, each key resolved through
        // Labels.getAction.
        for (String key : AppOptions.toolbarButtons) {
            ToolAction def = labels.getAction(key);
            toolbarModel.addElement(def);
        }

        // Rebuilt after the toolbar model so that actions already on the toolbar are left out.
        rebuildAvailableList();
        showShortcutsBox.setSelected(AppOptions.showAccelerators);

        confirmed = false;
        // With APPLICATION_MODAL, setVisible does not return until the dialog is hidden.
        setVisible(true);

        if (confirmed) {
            // The saved list is replaced wholesale in the current toolbar order, a null entry
            // becoming an empty string.
            AppOptions.toolbarButtons.clear();

            for (int i = 0; i < toolbarModel.getSize(); i++) {
                ToolAction obj = toolbarModel.get(i);

                if (obj == null) {
                    AppOptions.toolbarButtons.add("");
                } else {
                    AppOptions.toolbarButtons.add(obj.getKey());
                }
            }

            AppOptions.showAccelerators = showShortcutsBox.isSelected();
            MainFrame.getInstance().getToolBar().rebuildToolBar();
        }
    }

    private final void rebuildAvailableList() {
        availableModel.clear();

        Labels labels = Labels.getInstance();
        List<ToolAction> actions = labels.getActions();
        Collections.sort(actions, new ToolActionComparator(this, (byte) 0));

        String lastSortKey = null;
        
        for (ToolAction action : actions) {
        	ToolAction def = action;
            String key = def.getKey();
            String sortKey = Labels.getSortKey(key);

            //separate items by sortKey
            if ((lastSortKey != null) && !lastSortKey.equals(sortKey)) {
            	int availSize = availableModel.getSize();
                if ((availSize == 0) || (availableModel.get(availSize - 1) != null)) {
                	availableModel.addElement(null);
                }
            }

            //only add actions which aren't already in the toolbar
            boolean addIt = true;

            // Linear scan of the toolbar model, skipping null separators, so any action whose key
            // is already placed is dropped.
            for (int i = 0; i < toolbarModel.getSize(); i++) {
                ToolAction obj = toolbarModel.get(i);

                if (obj == null) {
                    continue;
                }

                if (obj.getKey().equals(key)) {
                    addIt = false;
                    break;
                }
            }

            if (addIt) {
            	lastSortKey = sortKey;
            	availableModel.addElement(def);
            }
        }

        //separator if empty
        if (availableModel.getSize() == 0) {
        	availableModel.addElement(null);
        }
    }

    /**
     * Example: with five toolbar entries and the single row 4 selected, move up is enabled and
     * move down is not, since 4 is not below 4; selecting two or more rows disables both moves.
     */
    final void updateActionStates() {
        int toolbarIndex = toolbarList.getSelectedIndex();
        boolean hasToolbarSelection = toolbarIndex >= 0;
        boolean thereIsOne = toolbarList.getSelectedIndices().length == 1;
        boolean hasAvailableSelection = availableList.getSelectedIndex() >= 0;
        moveUpAction.setEnabled(thereIsOne && (toolbarIndex > 0));
        moveDownAction.setEnabled(thereIsOne
                && (toolbarIndex < (toolbarModel.getSize() - 1)));
        removeAction.setEnabled(hasToolbarSelection);
        addAction.setEnabled(hasAvailableSelection);
    }

    /**
     * Removes the selected entry and reinserts it i places away: index 2 with i = -1 moves it to 1
     * and selects it there; this needs one selected row with a neighbour in that direction, which
     * updateActionStates checks before enabling the moves.
     */
    protected final void moveSelected(int i) {
    	int index = toolbarList.getSelectedIndex();
    	int newPosition = index + i;
    	toolbarModel.add(newPosition, toolbarModel.remove(index));
    	selectAndReveal(newPosition);
    }

    protected final void removeSelected() {
    	int index = toolbarList.getSelectedIndex();
    	int selectedCount = toolbarList.getSelectedIndices().length;

        // Because the selection is one interval, removing at the first index count times clears it
        // all: selected rows 2 to 4 mean three removals at index 2 as later rows shift down.
        for (int i = 0; i < selectedCount; i++) {
        	toolbarModel.getElementAt(index);
        	toolbarModel.remove(index);
        }

        // Removed actions reappear in the available list once it is rebuilt.
        rebuildAvailableList();
    }

    protected final void addSelected() {
        // Insertion goes after the last selected toolbar row, or at the end when nothing is
        // selected.
        int index = toolbarList.getSelectionModel().getMaxSelectionIndex();

        if (index < 0) {
            index = toolbarModel.getSize();
        } else {
            index++;
        }

        int availableIndex = availableList.getSelectedIndex();
        int appendCount = availableList.getSelectedIndices().length;

        // Example: toolbar selection ending at row 1 and available rows 3 and 4 selected insert
        // available 3 at 2 and available 4 at 3; a selected null separator is copied too and
        // becomes a null toolbar entry.
        for (int i = 0; i < appendCount; i++) {
        	ToolAction obj = (availableModel.getElementAt(availableIndex++));
        	toolbarModel.add(index++, obj);
        }

        // Rebuilding only after all elements were read keeps availableIndex valid; afterwards
        // index - 1 is the last inserted row, which gets selected.
        rebuildAvailableList();
        selectAndReveal(index - 1);
    }

    private void selectAndReveal(int i) {
    	toolbarList.getSelectionModel().setSelectionInterval(i, i);
    	toolbarList.ensureIndexIsVisible(i);
    }

    /**
     * Icon and tooltip are set after construction, so they replace whatever the Action supplied
     * for them at that point.
     */
    private static final JButton createToolbarButton(Action action, String string,
                                       Icon icon) {
        JButton jbutton = new JButton(action);
        jbutton.setIcon(icon);
        jbutton.setToolTipText(string);

        return jbutton;
    }
}
