/*
 * Acts only once the owning panel's populated flag is set. A non-null selection is then shown
 * through the panel right away.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

import com.tortaria.logmx.mgr.ManagerInfo;

/**
 * Forwards selection changes of the panel's combo box to the panel.
 */
final class ManagerComboSelectionListener implements ItemListener {
	final ManagerSelectorPanel owner;

	ManagerComboSelectionListener(ManagerSelectorPanel panel) {
		owner = panel;
	}

	public final void itemStateChanged(ItemEvent event) {
		if (!owner.populated)
			return;

		final ManagerInfo item;

		if ((item = (ManagerInfo) owner.managerCombo.getSelectedItem()) != null) {
			owner.showManager(item);
			return;
		}

		// A null selection shows nothing and instead queues a TabResetTask on the event thread.
		SwingUtilities.invokeLater(new TabResetTask(this));
	}
}
