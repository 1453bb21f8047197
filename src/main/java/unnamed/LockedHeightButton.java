package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Fixed height buttons.
 *
 */
public final class LockedHeightButton extends JButton
{
    /**
     * Height applied to the minimum, preferred and maximum size, so layouts can stretch the width
     * only.
     */
    private final int height;

    /**
     * Makes a button with the given text and icon, of fixed height.
     *
     * @param text  Text label of the button.
     * @param icon  Icon of the button.
     * @param value Fixed height of the button.
     */
    public LockedHeightButton( final String text, final Icon icon, final int value )
    {
        super( text, icon );
        // The height is set only here, so it cannot change after construction.
        height = value;
    }

    /**
     * Makes a button with the given text and icon.
     *
     * @param text Text label of the button.
     * @param icon Icon of the button.
     *
     * @see #LockedHeightButton(String text, Icon icon, int value)
     */
    public LockedHeightButton( final String text, final Icon icon )
    {
        // With no height given, the button defaults to 32 pixels tall.
        this( text, icon, 32 );
    }

    @Override
    public final Dimension getMaximumSize()
    {
        // Only the height is overridden; the width still comes from the look and feel.
        final Dimension dimension = super.getMaximumSize();
        // The width still comes from the look and feel; only the height is forced.
        dimension.height = height;
        return dimension;
    }

    @Override
    public final Dimension getMinimumSize()
    {
        final Dimension dimension = super.getMinimumSize();
        // Minimum, preferred and maximum share one height, so no layout can make the button taller
        // or shorter.
        dimension.height = height;
        return dimension;
    }

    @Override
    public final Dimension getPreferredSize()
    {
        final Dimension dimension = super.getPreferredSize();
        dimension.height = height;
        return dimension;
    }
}
