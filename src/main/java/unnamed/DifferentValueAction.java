package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Keeps only entries with a different value from the selection; the filterByValue flag is false.
 */
final class DifferentValueAction extends AbstractAction {
    private LogEntryPopupMenu owner;

    DifferentValueAction(LogEntryPopupMenu owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    /**
     * Called when the filter by different value item is selected.
     *
     * @param e the action event
     */
    public final void actionPerformed(ActionEvent e) {
        this.owner.application.getController().setAbsoluteDates(this.owner.application.getCurrentTab(), false);
    }
}
