/*
 * Draws a one-pixel dark outline around popups. For popups opened by a top-level menu, it also
 * draws a line in the theme color along part of the top edge, joining the popup to its menu.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class PopupMenuBorder extends AbstractBorder implements UIResource {

	/**
	 * The insets are 3 pixels at the top, 1 on each side and 2 at the bottom.
	 */
	private static Insets borderInsets = new Insets(3, 1, 2, 1);

	@Override
	public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// The origin shift is undone at the end, so later painting with this Graphics is not
		// displaced.
		g.translate(x, y);
		g.setColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
		g.drawRect(0, 0, w - 1, h - 1);
		// also paint an upper line for toplevel menus to connect the popup 
		// with the invoker.
		JPopupMenu pdm = null;
		Component c2 = null;
		JMenu menu = null;
		// Components that are not popups, or whose invoker is not a menu, get only the outline.
		if (c instanceof JPopupMenu) {
			pdm = (JPopupMenu) c;
			c2 = pdm.getInvoker();
			if (c2 instanceof JMenu) {
				menu = (JMenu) c2;
				if (menu.isTopLevelMenu()) {
					g.setColor(AppMetalTheme.secondary3);
					// Spans from x = 1 to the menu's width minus 2, not the popup's width. This
					// paints over the outline only where the popup meets its menu; for a 60-pixel
					// menu it covers x = 1 to 58.
					g.drawLine(1,  0,  menu.getWidth() - 2, 0);
				}
			}
		}
		g.translate(-x, -y);
	}

	@Override
	public final Insets getBorderInsets(Component c) {
		return borderInsets;
	}

	@Override
	public final Insets getBorderInsets(Component c, Insets newInsets) {
		newInsets.top = borderInsets.top;
		newInsets.left = borderInsets.left;
		newInsets.bottom = borderInsets.bottom;
		newInsets.right = borderInsets.right;
		return newInsets;
	}
}
