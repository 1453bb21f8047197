package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action that closes the options dialog without applying changes.
 * 
 */
final class OptionsCancelAction extends AbstractAction {
    private OptionsDialog owner;

    /**
     * Cancel never calls applyChanges, so the options stay as last applied through OK or Apply.
     */
    OptionsCancelAction(OptionsDialog dialog, String name) {
        super(name);
        this.owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The dialog is only hidden, not disposed, because the singleton is shown again later.
        OptionsDialog dialog;
        (dialog = this.owner).setVisible(false);
    }
}
