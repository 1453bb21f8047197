package unnamed;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * A button with a fixed width whose height is based on the
 * height of another text field.
 */
final class SquareToolButton extends JButton {
    /** The reference on the parent dialog. */
    private UserAccountDialog dialog;

    /**
     * Creates the button.
     *
     * @param uad the parent dialog
     * @param txt the button text
     */
    SquareToolButton(final UserAccountDialog uad, final String txt) {
        super(txt);
        dialog = uad;
    }

    /** {@inheritDoc} */
    @Override
    public final Dimension getPreferredSize() {
        // Width is fixed at 28; the height is filled in below.
        Dimension d = new Dimension(28, 0);
        // Height follows the user field so the button lines up with it in the same row.
        d.height = dialog.userField.getPreferredSize().height;
        return d;
    }

    /** {@inheritDoc} */
    @Override
    public final Dimension getMaximumSize() {
        // Capping the maximum at the preferred size stops layouts from stretching the button.
        return getPreferredSize();
    }
}
