/*
 * Modal dialog that chooses which fields the entry details view shows, their order, and the
 * separator between them, and writes them to AppOptions only when OK is accepted. The constructor
 * fills FieldsTable from buildRows, selects the radio button that matches the stored separator,
 * and registers listeners so that table changes and typing in the custom field run updateOkButton.
 * showDialog clears confirmed and then waits in setVisible until actionPerformed either saves and
 * sets confirmed, or calls cancel. The up and down buttons reorder the table's own row list in
 * place and then refresh its model.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Settings of the entry details view: the fields shown, their order, and the character put
 * between two fields.
 */
public final class EntryDetailsDialog extends JDialog implements ActionListener, TableModelListener {

    private static final long serialVersionUID = 1L;

    /**
     * Holds one FieldRow per field with its shown flag; moveSelected, updateOkButton and save read
     * and reorder its row list directly.
     */
    private final FieldsTable table;

    private final JRadioButton newLineButton = new JRadioButton("New line");

    private final JRadioButton spaceButton = new JRadioButton("Space");

    private final JRadioButton customButton = new JRadioButton("Other character:");

    /** The separator typed by the user (one character). */
    final JTextField customTextField = new JTextField(3);

    private final JButton upButton = new JButton(GuiHelper.upIcon);

    private final JButton downButton = new JButton(GuiHelper.downIcon);

    private final JButton okButton = new JButton("OK");

    private final JButton cancelButton = new JButton("Cancel");

    /**
     * Only a successful OK in actionPerformed sets this; showDialog and cancel clear it.
     */
    private boolean confirmed = false;

    public EntryDetailsDialog() {
        // The dialog is modal, which is why setVisible(true) in showDialog does not return until
        // the dialog is hidden.
        super(MainFrame.getInstance(), "Entry details settings", true);

        // Fields: the shown ones first, in their order, then the others
        this.table = new FieldsTable(this);
        this.table.setRows(buildRows());
        this.table.refreshModel();
        // The listener is added after the first fill, so that fill never reaches tableChanged; the
        // constructor runs updateOkButton itself at its end instead.
        this.table.getModel().addTableModelListener(this);

        this.upButton.setToolTipText("Move the selected field up");
        this.downButton.setToolTipText("Move the selected field down");
        this.upButton.addActionListener(this);
        this.downButton.addActionListener(this);
        final JPanel moveButtons = new JPanel(new GridLayout(2, 1, 0, 4));
        moveButtons.add(this.upButton);
        moveButtons.add(this.downButton);
        final JPanel movePanel = new JPanel(new BorderLayout());
        movePanel.add(moveButtons, BorderLayout.NORTH);

        final JPanel fieldsPanel = new JPanel(new BorderLayout(5, 0));
        fieldsPanel.setBorder(BorderFactory.createTitledBorder("Fields shown"));
        fieldsPanel.add(new JScrollPane(this.table), BorderLayout.CENTER);
        fieldsPanel.add(movePanel, BorderLayout.EAST);

        // Separator
        final ButtonGroup group = new ButtonGroup();
        group.add(this.newLineButton);
        group.add(this.spaceButton);
        group.add(this.customButton);
        final String separator = AppOptions.entryDetailsFieldsSeparator;
        // Only exactly "\n" or " " select the first two buttons; any other stored value selects
        // Other and is copied into the field, e.g. "|" shows Other with "|".
        if ("\n".equals(separator)) {
            this.newLineButton.setSelected(true);
        }
        else if (" ".equals(separator)) {
            this.spaceButton.setSelected(true);
        }
        else {
            this.customButton.setSelected(true);
            this.customTextField.setText(separator);
        }
        final ItemChangeListener itemListener = new ItemChangeListener(this);
        this.newLineButton.addItemListener(itemListener);
        this.spaceButton.addItemListener(itemListener);
        this.customButton.addItemListener(itemListener);
        this.customButton.addMouseListener(new FocusOnClickListener(this));
        // Enter in the text field reaches actionPerformed with this field as the source and is
        // handled like OK.
        this.customTextField.addActionListener(this);
        this.customTextField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(this::updateOkButton));

        final JPanel separatorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        separatorPanel.setBorder(BorderFactory.createTitledBorder("Between two fields"));
        separatorPanel.add(this.newLineButton);
        separatorPanel.add(this.spaceButton);
        separatorPanel.add(this.customButton);
        separatorPanel.add(this.customTextField);

        // Note about parsers
        final JEditorPane note = new JEditorPane("text/html",
                "<HTML>A Log Parser may show its own text for its entries "
                        + "(<A href=\"parser\">more</A>).</HTML>");
        note.setEditable(false);
        note.setOpaque(false);
        note.addHyperlinkListener(new ParserHelpLinkListener(this));

        // Buttons
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(this.okButton);
        buttonPanel.add(this.cancelButton);

        final JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(separatorPanel, BorderLayout.NORTH);
        southPanel.add(note, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);

        final JPanel mainPanel = new JPanel(new BorderLayout(0, 5));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 8, 4, 8));
        mainPanel.add(fieldsPanel, BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);

        addWindowListener(new CloseWindowListener(this));
        // Enter anywhere else in the dialog presses OK, but only while OK is enabled.
        getRootPane().setDefaultButton(this.okButton);
        UiUtils.bindEscapeKey(getRootPane(), new CancelKeyAction(this));

        // With no row selected getSelectedRow is -1, so both move buttons start disabled.
        updateMoveButtons();
        updateOkButton();

        setSize(420, 460);
        setMinimumSize(new Dimension(350, 350));
        GuiHelper.centerWindowOn(this, MainFrame.getInstance());
    }

    /**
     * Shows the dialog and blocks until it is closed; on OK the settings are stored in the
     * options.
     *
     * @return true if the user confirmed the dialog
     */
    public final boolean showDialog() {
        this.confirmed = false;
        setVisible(true);
        return this.confirmed;
    }

    /**
     * Closes the dialog without storing anything.
     *
     * @param closing true when the window is being closed by its frame
     */
    final void cancel(final boolean closing) {
        // Clearing confirmed makes showDialog return false once the window is hidden.
        this.confirmed = false;
        setVisible(false);
        dispose();
    }

    /**
     * The selected field can be moved up unless it is first, down unless it is last.
     */
    final void updateMoveButtons() {
        final int row = this.table.getSelectedRow();
        this.upButton.setEnabled(row > 0);
        // Example with 5 rows: row 0 gives up off and down on, row 4 gives up on and down off, and
        // -1 (no selection) gives both off.
        this.downButton.setEnabled(row >= 0 && row < this.table.getRowCount() - 1);
    }

    /**
     * OK needs at least one field shown, and one character when the separator is typed.
     */
    final void updateOkButton() {
        boolean oneShown = false;
        for (final FieldRow row : this.table.getRows()) {
            if (row.selected) {
                oneShown = true;
                break;
            }
        }
        // The text field can be edited only while Other is chosen.
        this.customTextField.setEnabled(this.customButton.isSelected());
        // A typed separator must be exactly one character: "ab" or an empty field disables OK,
        // while New line and Space are always accepted.
        final boolean separatorOk = !this.customButton.isSelected()
                || this.customTextField.getText().length() == 1;
        this.okButton.setEnabled(oneShown && separatorOk);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        final Object source = e.getSource();
        if (source == this.upButton) {
            moveSelected(-1);
        }
        else if (source == this.downButton) {
            moveSelected(1);
        }
        else if (source == this.okButton || source == this.customTextField) {
            // Enter in the text field arrives here even while OK is disabled, so the same check as
            // the button guards against saving an invalid choice.
            if (this.okButton.isEnabled()) {
                save();
                // confirmed is set before the dialog is hidden, so showDialog returns true once
                // setVisible comes back.
                this.confirmed = true;
                setVisible(false);
                dispose();
            }
        }
        else if (source == this.cancelButton) {
            cancel(false);
        }
    }

    @Override
    public final void tableChanged(final TableModelEvent e) {
        updateOkButton();
    }

    private void moveSelected(final int offset) {
        final int row = this.table.getSelectedRow();
        final List<FieldRow> rows = this.table.getRows();
        // offset is -1 or +1; the first and last rows and "no selection" all stop here without
        // change.
        final int target = row + offset;
        if (row < 0 || target < 0 || target >= rows.size()) {
            return;
        }
        // The row is removed first and then inserted at target, which leaves it exactly at target.
        // Example: in 4 rows, row 2 with +1 is removed (3 left) and inserted at 3, the end; row 2
        // with -1 ends at index 1.
        rows.add(target, rows.remove(row));
        this.table.refreshModel();
        // The moved row is selected again at its new index so the user can keep pressing the same
        // button, and the move buttons are re-evaluated for that position.
        this.table.getSelectionModel().setSelectionInterval(target, target);
        this.table.scrollRectToVisible(this.table.getCellRect(target, 0, true));
        updateMoveButtons();
    }

    /**
     * @return the fields shown now, in their order, then the other fields of the current tab
     */
    private static List<FieldRow> buildRows() {
        final List<FieldRow> rows = new ArrayList<FieldRow>();
        for (final Column column : AppOptions.entryDetailFieldList) {
            rows.add(new FieldRow(column, true));
        }
        // Fields of the current tab are added unchecked after the stored ones, unless a stored
        // field already equals them or has the same name. Example: stored [Date, Message] and tab
        // [Date, Level, Message] give Date and Message checked, then Level unchecked.
        for (final Column column : LogViewActions.getFilterFields(MainFrame.getInstance().getCurrentTab())) {
            boolean listed = false;
            for (final FieldRow row : rows) {
                if (row.field.equals(column) || row.field.getName().equals(column.getName())) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                rows.add(new FieldRow(column, false));
            }
        }
        return rows;
    }

    private void save() {
        // The stored list is rebuilt from the checked rows in table order, so unchecking a field
        // removes it and moving a field changes its order.
        AppOptions.entryDetailFieldList.clear();
        for (final FieldRow row : this.table.getRows()) {
            if (row.selected) {
                AppOptions.entryDetailFieldList.add(row.field);
            }
        }
        if (this.newLineButton.isSelected()) {
            AppOptions.entryDetailsFieldsSeparator = "\n";
        }
        else if (this.spaceButton.isSelected()) {
            AppOptions.entryDetailsFieldsSeparator = " ";
        }
        else {
            // Only one character can get here, because save runs only while OK is enabled.
            AppOptions.entryDetailsFieldsSeparator = this.customTextField.getText();
        }
        // Called after both options have been set, so the field list and the separator are handled
        // together.
        AppOptions.saveOptionsIfEnabled();
    }

    /**
     * Escape cancels the dialog.
     */
    private static final class CancelKeyAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        private final EntryDetailsDialog dialog;

        CancelKeyAction(final EntryDetailsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            this.dialog.cancel(false);
        }
    }
}
