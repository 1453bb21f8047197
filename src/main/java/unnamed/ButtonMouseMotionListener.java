package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Brings back the hover look once the button has been reset while the mouse is still over it.
 */
final class ButtonMouseMotionListener extends MouseMotionAdapter
{
	/**
	 * The button whose hovered flag is checked.
	 */
	private ToolbarButton button;

	ButtonMouseMotionListener(ToolbarButton button) 
	{ 
		// Only this button is updated.
		this.button = button; 
	}

	/**
	 * If not already in hover mode, enter hover state
	 */
	@Override
	public final void mouseMoved(MouseEvent e)
	{
		// The flag check avoids resetting the border on every mouse move.
		if (!button.hovered) 
			button.highlight();
	}
}
