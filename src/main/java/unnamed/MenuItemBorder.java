/*
 * Paints borders for menus and menu items, with three cases: top-level menus, other items placed
 * directly in a menu bar, and items inside popups. The insets are fixed at 2 pixels.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A border for menus and menu items, painted with the application theme's
 * colors for top level menus and armed items.
 */
public class MenuItemBorder extends AbstractBorder implements UIResource {

	private static Insets borderInsets = new Insets(2, 2, 2, 2);

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// The component must be a JMenuItem, or this cast fails.
		JMenuItem b = (JMenuItem) c;
		ButtonModel model = b.getModel();
		// Shifts the origin so the drawing can use 0,0. The shift is undone at the end, because
		// the Graphics object is shared with later painting.
		g.translate(x, y);
		
		JMenu menu = null;
		if (c instanceof JMenu) {
			menu = (JMenu) c;
		}
		// For an armed or selected top-level menu, the rectangle's bottom edge lands at y =
		// height, one row past the border area, so no bottom line shows inside it.
		if (menu != null && menu.isTopLevelMenu()) {
			if (model.isArmed() || model.isSelected()) {
				g.setColor(AppMetalTheme.primary1);
				g.drawRect(0, 0, width - 1, height);
			} else {
				// When the menu's delay is exactly 1, an outline is drawn even though the menu is
				// not armed.
				if (menu.getDelay() == 1) {
					g.setColor(AppMetalTheme.primary1);
					g.drawRect(0, 0, width - 1, height - 1);
				}
			}
		} else if (c.getParent() instanceof JMenuBar) {
			if (model.isArmed() || model.isSelected()) {
				g.setColor(MetalLookAndFeel.getControlDarkShadow());
				g.drawLine(0, 0, width - 2, 0);
				g.drawLine(0, 0, 0, height - 1);
				g.drawLine(width - 2, 2, width - 2, height - 1);
				g.setColor(MetalLookAndFeel.getPrimaryControlHighlight());
				g.drawLine(width - 1, 1, width - 1, height - 1);
				g.setColor(MetalLookAndFeel.getMenuBackground());
				g.drawLine(width - 1, 0, width - 1, 0);
			}
		} else {
			// Items inside popups get only a top and a bottom line. A plain item needs to be
			// armed; a submenu shows the lines when armed or selected.
			if (model.isArmed() || (c instanceof JMenu && model.isSelected())) {
				g.setColor(AppMetalTheme.primary1);
				g.drawLine(0,			 0,				width - 1, 	0);
				g.drawLine(0,			 height - 1,	width - 1, 	height - 1);
			}
		}
		g.translate(-x, -y);
	}

	@Override 
	public Insets getBorderInsets(Component c) {
		return borderInsets;
	}

	@Override 
	public Insets getBorderInsets( Component c, Insets newInsets ) {
		newInsets.top    = borderInsets.top;
		newInsets.left   = borderInsets.left;
		newInsets.bottom = borderInsets.bottom;
		newInsets.right  = borderInsets.right;
		return newInsets;
	}
}
