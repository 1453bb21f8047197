package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.AppUtils;

/**
 * Clicking the help icon next to "Regular expressions" opens the help page about them.
 */
final class RegexpHelpListener extends MouseAdapter {
    private FindDialog dialog = null;

    RegexpHelpListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        // The find dialog is given to openUrl as its window.
        AppUtils.openUrl(FindDialog.getHelpUrl(), this.dialog);
    }
}
