package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.FilterState;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Modal editor of one filtering state of the states manager: its name, the level groups it shows
 * and its entry filters. The edited state is left untouched; a new state is returned on OK.
 */
final class FilterStateEditor extends JDialog
{
    private final JTextField nameField = new JTextField();
    private final List<JCheckBox> levelBoxes = new ArrayList<>();
    private final FilterPanel filterPanel;
    private FilterState result = null;
    /**
     * Stays -1 until edit copies the values from a state. Passed back unchanged to setLevels,
     * since the editor has no control for them.
     */
    private int levelFrom = -1;
    private int levelTo = -1;

    FilterStateEditor(FilterStatesDialog owner)
    {
        super(owner, "Filtering state editor", true);

        // Fields come from the current tab, as for the filters bar.
        this.filterPanel = new FilterPanel(MainFrame.getInstance().getCurrentTab(), false);
        // Must come before any date picker opens: a non-compact panel places the picker in its
        // dialog's layered pane.
        this.filterPanel.setDialog(this);

        JPanel namePanel = new JPanel(new BorderLayout(4, 0));
        namePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        namePanel.add(new JLabel("Name: "), BorderLayout.WEST);
        namePanel.add(this.nameField, BorderLayout.CENTER);

        // One box per level group, the group index being its position in the list.
        List<String> levelNames = LevelRegistry.getLevelNames();
        // Two columns, with as many rows as the groups need.
        JPanel levelsPanel = new JPanel(new GridLayout(0, 2, 2, 2));
        for (String name : levelNames)
        {
            JCheckBox box = new JCheckBox(name);
            this.levelBoxes.add(box);
            levelsPanel.add(box);
        }
        EmptyBorder blankBorder = new EmptyBorder(0, 5, 5, 5);
        levelsPanel.setBorder(new CompoundBorder(blankBorder, new TitledBorder("Levels shown")));

        JPanel filtersHolder = new JPanel(new BorderLayout());
        filtersHolder.add(this.filterPanel, BorderLayout.NORTH);
        JScrollPane filtersScroll = new JScrollPane(filtersHolder);
        filtersScroll.setBorder(new CompoundBorder(blankBorder, new TitledBorder("Entry filters")));

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(levelsPanel, BorderLayout.NORTH);
        centerPanel.add(filtersScroll, BorderLayout.CENTER);

        JButton okButton = new JButton(new EditorAction(this, "OK", false));
        EditorAction cancelAction = new EditorAction(this, "Cancel", true);
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(okButton);
        buttonsPanel.add(new JButton(cancelAction));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(namePanel, BorderLayout.NORTH);
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        okButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(okButton);
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);
        setSize(650, 420);
        setMinimumSize(new Dimension(500, 300));
        GuiHelper.centerWindowOn(this, owner);
    }

    /**
     * Shows the editor filled from the given state, or empty for a new state.
     *
     * @param state the state to start from, or null
     * @return the edited copy, or null if the editor was cancelled
     */
    final FilterState edit(FilterState state)
    {
        if (state != null)
        {
            this.nameField.setText(state.getLabel());
            // Box i is ticked when the state lists index i. Indices with no box are dropped when
            // the state is saved.
            for (int i = 0; i < this.levelBoxes.size(); i++)
                this.levelBoxes.get(i).setSelected(state.getLevels().contains(Integer.valueOf(i)));
            this.levelFrom = state.getLevelFrom();
            this.levelTo = state.getLevelTo();
            this.filterPanel.setFilters(state.getFilters());
        }
        else
        {
            // A new state starts with every level group shown.
            for (JCheckBox box : this.levelBoxes)
                box.setSelected(true);
        }
        this.result = null;
        // Blocks while the modal dialog is open. finish sets result before dispose returns control
        // here; closing the window any other way leaves it null.
        setVisible(true);
        // The recent filters popup of the panel is dropped with the editor, confirmed or not.
        this.filterPanel.showRecentFilters();
        return this.result;
    }

    /**
     * Builds the result from the fields and closes; stays open when the name is empty or a filter
     * is invalid (collectFilters has then shown the error).
     */
    final void finish(boolean cancelled)
    {
        if (!cancelled)
        {
            String name = this.nameField.getText().trim();
            if (name.length() == 0)
            {
                MessageDialogs.showWarning("Please enter a name for this filtering state.", this);
                return;
            }
            List<Filter> filters;
            try
            {
                filters = this.filterPanel.collectFilters();
            }
            catch (Exception ex)
            {
                return;
            }
            // A single empty text filter is the blank row of the panel, not a filter.
            if (filters.size() == 1 && (filters.get(0).operand == null || filters.get(0).operand.length() == 0)
                    && filters.get(0).date == null && filters.get(0).intOperand == null && filters.get(0).doubleOperand == null)
                filters.clear();
            List<Integer> levels = new ArrayList<>();
            for (int i = 0; i < this.levelBoxes.size(); i++)
                if (this.levelBoxes.get(i).isSelected())
                    levels.add(Integer.valueOf(i));
            // A fresh FilterState is built, so the state passed to edit is never changed.
            FilterState state = new FilterState();
            state.setLabel(name);
            state.setLevels(levels, this.levelFrom, this.levelTo);
            state.setFilters(filters);
            this.result = state;
        }
        dispose();
    }

    /**
     * OK and Cancel buttons of the editor.
     */
    private static final class EditorAction extends AbstractAction
    {
        private final FilterStateEditor editor;
        private final boolean cancel;

        EditorAction(FilterStateEditor editor, String name, boolean cancel)
        {
            super(name);
            this.editor = editor;
            this.cancel = cancel;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            this.editor.finish(this.cancel);
        }
    }
}
