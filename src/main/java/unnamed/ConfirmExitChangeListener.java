/*
 * Keeps the "only if more than one file" box enabled only while the confirm-exit box is selected,
 * and re-checks this on every state change of that box.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ConfirmExitChangeListener implements ChangeListener
{
    private FileOptionsPanel panel;

    ConfirmExitChangeListener(final FileOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(final ChangeEvent inner)
    {
        this.panel.onlyMultipleBox.setEnabled(this.panel.confirmExitBox.isSelected());
    }
}
