package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Keeps only entries with the same value as the selection in the current tab; the filterByValue
 * flag is true.
 */
final class SameValueAction extends AbstractAction {
    private LogEntryPopupMenu owner;

    SameValueAction(LogEntryPopupMenu owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    /**
     * Called when the filter by same value item is selected.
     *
     * @param e the action event
     */
    public final void actionPerformed(ActionEvent e) {
        this.owner.application.getController().setAbsoluteDates(this.owner.application.getCurrentTab(), true);
    }
}
