/*
 * Shows a read-only list of appender configurations as a single-selection table whose cells are
 * drawn as wrapped two-line text, and reports user actions to the import dialog. Selection changes
 * and mouse drags ask the dialog to re-check its OK state, and Enter calls its onEntryActivated.
 * getSelectedEntry reads the whole AppenderConfig back from the model through the model's column
 * -1 rule.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import com.tortaria.logmx.util.gui.GuiHelper;

public final class AppenderTable extends JTable {

    public AppenderTable(List<AppenderConfig> entries, final Log4jImportDialog importDialog) {
        this.controller = importDialog;

        // The renderer is created first because its font sets the computed row height below.
        TextCellRenderer renderer = new TextCellRenderer(this);
        setModel(new AppenderTableModel(entries));
        // This height is replaced by the font-based one below; a font height of 14, for example,
        // gives 4 + 2 * (14 + 2) = 36 pixels.
        setRowHeight(40);
        // The model reports String for every column, so this one renderer draws all cells.
        setDefaultRenderer(String.class, renderer);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // room for two text lines per row
        setRowHeight(4 + 2 * (GuiHelper.getFontHeight(renderer.getFont()) + 2));
        getSelectionModel().addListSelectionListener(new RowSelectionHandler(this, importDialog));
        addMouseMotionListener(new DragHandler(this, importDialog));
        addMouseListener(new AppenderDoubleClickHandler(this, importDialog));
    }

    private final Log4jImportDialog controller;

    /**
     * getSelectedEntry : returns the selected AppenderConfig or null if no entry is selected
     */
    public final AppenderConfig getSelectedEntry() {
        AppenderConfig e;
        int i = getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected.
        if (i == -1) {
            return null;
        }

        // Column -1 makes the model return the entry object itself instead of one of its text
        // fields.
        e = (AppenderConfig) getModel().getValueAt(i, -1);
        return e;
    }

    /**
     * processKeyEvent : Enter confirms the selection
     */
    public final void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    // Consuming the event makes the check below skip super.processKeyEvent, so the
                    // table's own Enter handling does not run.
                    e.consume();
                    controller.onEntryActivated();
                    break;
            }
        }

        // Other keys, and Enter on key-released or key-typed events, reach the normal table
        // handling.
        if (!e.isConsumed()) {
            super.processKeyEvent(e);
        }
    }

}
