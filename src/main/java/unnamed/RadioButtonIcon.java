package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.plaf.UIResource;

//=============================================================================
//							RadioButtonIcon
//=============================================================================
/**
 * This class represents Radio-button as icon.
 * <p>
 * Allows to paint icon, depending on it's state, and also provides IconWidth
 * and IconHeight values
 */
public final class RadioButtonIcon implements Serializable, Icon, UIResource
{
	// ====================================================================
	//						NESTED STATIC OBJECTS
	// ====================================================================
	private static final Image normalImage           = 
        new ImageIcon( UiUtils.resolveLnfPath("rdb.png") )               .getImage();

	/**
	 * Each image is loaded once per class and shared by all instances.
	 */
	private static final Image selectedImage       = 
        new ImageIcon( UiUtils.resolveLnfPath("rdb_selected.png") )        .getImage();

	/**
	 * Used when the button is pressed and armed but not selected.
	 */
	private static final Image pressedImage          = 
        new ImageIcon( UiUtils.resolveLnfPath("rdb_pressed.png") )       .getImage();

	/**
	 * Used when the button is disabled and not selected.
	 */
	private static final Image disabledImage         = 
        new ImageIcon( UiUtils.resolveLnfPath("rdb_disabled.png") )      .getImage();

	/**
	 * Disabled state takes priority over pressed, so this image is used whether or not the button
	 * is pressed.
	 */
	private static final Image selectedDisabledImage = 
        new ImageIcon( UiUtils.resolveLnfPath("rdb_selected_disabled.png") ).getImage();

	/**
	 * Used when the button is selected and pressed, even if it is not armed.
	 */
	private static final Image selectedPressedImage  = 
        new ImageIcon( UiUtils.resolveLnfPath("rdb_selected_pressed.png") ) .getImage();


			 
	// ====================================================================
	//						PUBLIC METHODS
	// ====================================================================
	public final void paintIcon(Component c, Graphics g, int x, int y) {

		// cast it to the actual state of the button object
		JRadioButton button = (JRadioButton) c;
		// c must be a JRadioButton, otherwise the cast throws ClassCastException.
		ButtonModel model = button.getModel();
		// The normal image is the fallback for enabled buttons that are neither selected nor
		// pressed and armed.
		Image img = normalImage;

		// if button is disabled, paint it
		if(!model.isEnabled()) {
			// The disabled check comes first, so a disabled button never shows a pressed image.
			if (model.isSelected()) img = selectedDisabledImage;
			else img = disabledImage;
		}

		// check if button is selected
		else if(model.isSelected()) {
			
			// A selected button shows its pressed image without checking whether it is armed.
			if (model.isPressed()) img = selectedPressedImage;
			else img = selectedImage;
		}
		
		// if button is pressed, but not selected, paint it
		else if(model.isPressed() && model.isArmed()) img = pressedImage;

		// it is not selected and not pressed - just paint normal button
			  
		

		// draw the image chosen for the current state
		g.drawImage(img, x, y, null);
	}
	 
		 

	/**
	 * All images are assumed to be 13 by 13 pixels.
	 */
	public final int getIconWidth() {

		// fixed size of the button images
		return 13;
	}

		 

	/**
	 * Must match the width of the images.
	 */
	public final int getIconHeight() {

		// fixed size of the button images
		return 13;
	}
}
