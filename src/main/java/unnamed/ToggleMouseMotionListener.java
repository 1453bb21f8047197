package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Restores the hover look on mouse moves unless the button is selected.
 */
final class ToggleMouseMotionListener extends MouseMotionAdapter
{
	/**
	 * The toggle button whose state is checked.
	 */
	private ToggleIconButton button;

	ToggleMouseMotionListener(ToggleIconButton button) 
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
		// don't move if we're already selected
		if (!button.hovered && !button.isSelected()) 
			button.highlight();
	}
}
