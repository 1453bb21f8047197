/*
 * Action listener that forwards every action to ManagerConfigPanel.editUserSubstitution for the
 * panel it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UserSubstActionListener implements ActionListener {
    private ManagerConfigPanel owner;

    UserSubstActionListener(final ManagerConfigPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionevent) {
        ManagerConfigPanel.editUserSubstitution(this.owner);
    }
}
