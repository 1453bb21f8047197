package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener7 implements ActionListener {
    private ManagerDialog owner;

    OkActionListener7(final ManagerDialog dialog) {
        this.owner = dialog;
    }

    /**
     * OK requests confirmation and closing; flag2 true lets multi-select mode close too.
     */
    @Override
    public final void actionPerformed(final ActionEvent actionevent) {
        this.owner.setBusyAndFlag(true, true);
    }
}
