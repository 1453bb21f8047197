package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * One segment of the browser's path: a flat button that opens the folder of its path.
 */
final class BreadcrumbButton extends JButton implements ActionListener {

    /** The folder opened by this button, e.g. "/var" for the "var" segment of "/var/log". */
    String path = null;

    private final FileBrowserPanel browser;

    BreadcrumbButton(FileBrowserPanel browser, String text) {
        super(text);
        this.browser = browser;
        // The browser's label font is used, so the segments match the browser's labels.
        setFont(browser.labelFont);
        setBorder(new EmptyBorder(1, 3, 1, 3));
        // With no fill and no focus ring, the button looks like plain text; the hand cursor shows
        // it can be clicked.
        setContentAreaFilled(false);
        setFocusPainted(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addActionListener(this);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // While path is unset, a click does nothing.
        if (this.path != null) {
            this.browser.navigateTo(this.path);
        }
    }
}
