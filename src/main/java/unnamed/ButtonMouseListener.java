package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Drives ToolbarButton's hover and pressed looks with mouse events.
 */
final class ButtonMouseListener extends MouseAdapter
{
	/**
	 * The button whose flags and look are updated.
	 */
	private ToolbarButton button;

	ButtonMouseListener(ToolbarButton button) 
	{ 
		// Only this button is updated.
		this.button = button; 
	}


	/**
	 * Adaptor that activates the entry mouse-over presentation of the component
	 */
	@Override
	public final void mouseEntered(MouseEvent e)
	{
		// Highlighted on entry; this does nothing for a disabled button.
		button.highlight();
	}

	/**
	 * Adapter that removes all sorts of mouse-over visual effects
	 */
	@Override
	public final void mouseExited(MouseEvent e)
	{
		// reset the button if exiting plainly
		if (!button.selected)
			button.reset();
	}

	/**
	 * Change the appearance of the button pressed by the mouse
	 * so that it will appear depressed
	 */
	@Override
	public final void mousePressed(MouseEvent e)
	{
		// check for the 1 button being pressed
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {

			// bail out if disabled
			if (!button.isEnabled()) return;
			
			// use the hover border with the pressed background
			button.setBorder(ToolbarButton.hoverBorder);
			// Must be opaque for the pressed background to be painted.
			button.setOpaque(true);
			// The pressed look uses a darker color than the hover look.
			button.setBackground(ToolbarButton.pressedBackground);

			// remember the state of the button as pressed
			button.pressed = true;
		}
	}

	/**
	 * Restore the appearance of the button pressed by the mouse
	 */
	@Override
	public final void mouseReleased(MouseEvent e)
	{
		// check for the 1 button being released
		if (((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) && button.pressed) {

			// remember that the full click was done
			button.pressed = false;
				
			// check 'valid' boundary
			if ((e.getX() >= 0) && (e.getY() >= 0) &&
					(e.getX() <= button.getWidth()) && (e.getY() <= button.getHeight()))
				// restore the hover look if released inside the button
				button.highlight();
		}
	}
}
