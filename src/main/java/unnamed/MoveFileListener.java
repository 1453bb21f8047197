/*
 * Moves the single selected merge file one row up or down, depending on which button fired. It
 * edits the table's entry list in place, reloads the table, then reselects the moved row and
 * scrolls to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class MoveFileListener implements ActionListener {

    private MergeOptionsPanel panel;

    MoveFileListener(MergeOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int selectedIdx;

        selectedIdx = this.panel.fileList.getSelectedRow();
        // Example: selected row 2 gives 1 with the up button and 3 with down; updateButtonStates
        // enables each button only when its target row exists.
        int newIdx = selectedIdx + (e.getSource() == this.panel.upButton ? -1 : 1);

        List<MergeFileEntry> rows = this.panel.fileList.getEntries();
        // move the selection:
        rows.add(newIdx, rows.remove(selectedIdx));

        this.panel.fileList.reload();
        // select the newly re-inserted item:
        this.panel.fileList.getSelectionModel().setSelectionInterval(newIdx, newIdx);
        // to ensure it is visible:
        this.panel.fileList.scrollRectToVisible(this.panel.fileList.getCellRect(newIdx, 0, false));
    }
}
