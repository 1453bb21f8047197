package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Shows only the range of entries in the current tab, through the controller.
 */
final class RangeFilterAction extends AbstractAction {
    private LogEntryPopupMenu owner;

    RangeFilterAction(LogEntryPopupMenu owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    /**
     * Perform action on click on entries range item.
     *
     * @param e the action event
     */
    public final void actionPerformed(ActionEvent e) {
        this.owner.application.getController().addTimestampMarkers(this.owner.application.getCurrentTab());
    }
}
