/*
 * Reuses MenuItemBorder's painting but widens the insets from 2 to 3 pixels on every side.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.plaf.UIResource;

/**
 * A {@link MenuItemBorder} with insets of 3 pixels on every side.
 */
public final class MenuBorder extends MenuItemBorder
    implements UIResource {

    /**
     * One static Insets object is shared by every border and returned as is, so callers must not
     * modify it.
     */
    private static Insets borderInsets = new Insets( 3, 3, 3, 3 );

    /**
     * {@inheritDoc}
     */
    @Override
    public final Insets getBorderInsets( Component c )       {
        return borderInsets;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Insets getBorderInsets( Component c, Insets newInsets ) {
        // Copies the values into the caller's object instead of returning the shared one.
        newInsets.top    = borderInsets.top;
        newInsets.left   = borderInsets.left;
        newInsets.bottom = borderInsets.bottom;
        newInsets.right  = borderInsets.right;
        return newInsets;
    }
}
