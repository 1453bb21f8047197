/*
 * OK handler of the applications dialog; it sets confirmed before hiding, because hiding returns
 * control to reload, which reads the flag right after setVisible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmListener implements ActionListener
{
    private ExternalAppsDialog owner;

    ConfirmListener(ExternalAppsDialog o) { this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        this.owner.confirmed = true;
        this.owner.setVisible(false);
    }
}
