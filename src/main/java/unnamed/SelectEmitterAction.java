package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Selects the emitter of the current entry in the emitters tree of the current tab.
 */
final class SelectEmitterAction extends AbstractAction {
    private LogEntryPopupMenu owner;

    SelectEmitterAction(LogEntryPopupMenu owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    /**
     * Called on click on select emitter item.
     *
     * @param e the action event
     */
    public final void actionPerformed(ActionEvent e) {
        // The returned controller is not used.
        this.owner.application.getController();

        LogViewActions.selectEmitterNode(this.owner.application.getCurrentTab());
    }
}
