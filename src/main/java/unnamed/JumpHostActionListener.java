/*
 * Action listener that forwards every action to ManagerConfigPanel.editJumpHost for the panel it
 * was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JumpHostActionListener implements ActionListener {
    private ManagerConfigPanel owner;

    JumpHostActionListener(final ManagerConfigPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionevent) {
        ManagerConfigPanel.editJumpHost(this.owner);
    }
}
