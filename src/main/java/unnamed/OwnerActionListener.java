package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action to the owner, passing only the event's timestamp.
 */
final class OwnerActionListener implements ActionListener
{
    private ManagerConfigPanel owner;

    OwnerActionListener(ManagerConfigPanel owner) {
        this.owner = owner;
    }

    @Override
	public final void actionPerformed(ActionEvent e)
	{
        // The event is not passed on; only its timestamp reaches browse.
        ManagerConfigPanel.browse(owner, e.getWhen());
	}
}
