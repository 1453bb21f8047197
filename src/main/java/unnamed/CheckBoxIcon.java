/*
 * Icon that draws a 13×13 check box from six preloaded images, choosing one from the button
 * model's enabled, selected, pressed and armed states.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.plaf.UIResource;

/**
 * Paint a checkbox in any possible state.
 */
public final class CheckBoxIcon implements Serializable, Icon, UIResource {
	
	/**
	 * The images load once, at class initialization, and every instance shares them. ImageIcon
	 * waits for the load, so getImage returns an image that is ready to draw.
	 */
	private static final Image normalImage = new ImageIcon(UiUtils.resolveLnfPath("chk.png")).getImage();
	private static final Image selectedImage = new ImageIcon(UiUtils.resolveLnfPath("chk_selected.png")).getImage();
	private static final Image pressedImage = new ImageIcon(UiUtils.resolveLnfPath("chk_pressed.png")).getImage();
	private static final Image disabledImage = new ImageIcon(UiUtils.resolveLnfPath("chk_disabled.png")).getImage();
	private static final Image selectedDisabledImage = new ImageIcon(UiUtils.resolveLnfPath("chk_selected_disabled.png")).getImage();
	private static final Image selectedPressedImage = new ImageIcon(UiUtils.resolveLnfPath("chk_selected_pressed.png")).getImage();

	@Override
	public final void paintIcon(Component c, Graphics g, int x, int y) {
		// The component must be a JCheckBox, or this cast throws ClassCastException.
		JCheckBox cb = (JCheckBox) c;
		ButtonModel model = cb.getModel();
		Image toDraw;
		// get the image to paint depending on the state.
		if (model.isEnabled()) {
			if (model.isSelected()) {
				toDraw = model.isPressed() 
						? selectedPressedImage 
						: selectedImage;
			} else {
				// An unselected box shows the pressed image only while it is also armed, so
				// dragging off it while held shows the normal image again. A selected box checks
				// only isPressed.
				toDraw = model.isPressed() && model.isArmed()
						? pressedImage
						: normalImage;
			}
		} else {
			toDraw = model.isSelected()
					? selectedDisabledImage
					: disabledImage;
		}
		g.drawImage(toDraw, x, y, null);
	}

	@Override
	public final int getIconWidth() {
		// The fixed size must match the image files; layout uses it to reserve space.
		return 13;
	}

	@Override
	public final int getIconHeight() {
		return 13;
	}
}
