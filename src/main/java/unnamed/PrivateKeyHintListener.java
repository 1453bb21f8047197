/*
 * Answers a click on a link in the password dialog with a message, shown over that dialog, telling
 * where the private key is set up.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.tortaria.logmx.util.MessageDialogs;

final class PrivateKeyHintListener implements HyperlinkListener {
    private PasswordDialog dialog;

    PrivateKeyHintListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void hyperlinkUpdate(HyperlinkEvent e) {
        // Only activation acts; entering or leaving the link does nothing.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            MessageDialogs.showInfo("To set up your Private Key, please go to menu \"Tools\" > \"Options\" > \"Network\"\n"
                    + "and set up your Private Key by editing your account settings.", this.dialog);
        }
    }
}
