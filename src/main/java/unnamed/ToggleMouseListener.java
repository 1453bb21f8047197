package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Drives the hover and pressed looks of an unselected toggle.
 */
final class ToggleMouseListener extends MouseAdapter
{
	/**
	 * The toggle button being updated.
	 */
	private ToggleIconButton button;

	ToggleMouseListener(ToggleIconButton button) 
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
		// enter hover state so long as we're NOT selected
		if (!button.isSelected())
			button.highlight();
	}

	/**
	 * Adapter that removes all sorts of mouse-over visual effects
	 */
	@Override
	public final void mouseExited(MouseEvent e)
	{
		// reset the button if exiting plainly
		// don't reset if we're already selected
		if (!button.isSelected())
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
		if (e.getButton() != MouseEvent.BUTTON1) return;

		// bail out if disabled or selected
		if (!button.isEnabled() || button.isSelected()) return;
			
		// show the pressed background
		button.setOpaque(true);
		// The border is unchanged, so the hover border from entry remains.
		button.setBackground(ToolbarButton.pressedBackground);
	}

	/**
	 * Restore the appearance of the button pressed by the mouse
	 */
	@Override
	public final void mouseReleased(MouseEvent e)
	{
		// check for the 1 button being released
		if (e.getButton() != MouseEvent.BUTTON1) return;

		// check 'valid' boundary
		// don't move or reset anything if we're selected
		if (!button.isSelected() && (e.getX() >= 0) && (e.getY() >= 0) &&
			(e.getX() <= button.getWidth()) && (e.getY() <= button.getHeight()))
			
			// restore the hover look if released inside the button
			button.highlight();
		
	}
}
