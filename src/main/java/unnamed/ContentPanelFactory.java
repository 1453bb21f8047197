/*
 * Paints the wizard's surface with a left-to-right gradient, from white at the left edge to the
 * wizard's own background color at the right edge.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

final class ContentPanelFactory implements com.tortaria.logmx.util.gui.Painter {

	private OpenLogsWizard owner;

	/**
	 * Creates a new <code>ContentPanelFactory</code> to paint the surface
	 * of the wizard.
	 */
	ContentPanelFactory(OpenLogsWizard wizard) {
		owner = wizard;
	}

	@Override
	public final void paint(Graphics graphics, int width, int height) {
		// Both points sit at y = 0, so the shading varies only along x; the owner's background is
		// read on every paint, so a change shows at the next repaint.
		final GradientPaint paint = new GradientPaint(0, 0, Color.WHITE, width, 0, owner.getBackground());
		((Graphics2D)graphics).setPaint(paint);
		graphics.fillRect(0, 0, width, height);
	}
}
