/*
 * Button whose preferred height is always 21 pixels, while its width follows the text and icon.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

final class FixedHeightButton extends JButton
{
    /**
     * The owner argument is not stored.
     */
    FixedHeightButton(ManagerConfigPanel owner, String text, Icon icon) { 
        super(text, icon);
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.height = 21;
        return d;
    }
}
