package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the toggle's look whenever its selected state changes.
 */
final class ToggleStateListener implements ItemListener
{
	/**
	 * The toggle button being updated.
	 */
	private ToggleIconButton button;

	ToggleStateListener(ToggleIconButton button) 
	{ 
		// Only this button is updated.
		this.button = button; 
	}


	/**
	 * Adaptor that activates the selection modes
	 */
	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		// special processing for whether the buttons is selected or not
		if (e.getStateChange() == ItemEvent.SELECTED)
			// user selected the state
			button.showSelected();
		else
			// user unselected the button
			button.reset();
	}
}
