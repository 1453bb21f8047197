package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AdvancedOptionsOkListener implements ActionListener {

	/** The <tt>AdvancedOptionsDialog</tt> to which this listener applies. */
	private AdvancedOptionsDialog owner;

	/**
	 * Creates a new <tt>ActionListener</tt> for the specified <code>
	 * AdvancedOptionsDialog</code>, handling the event when the <i>OK</i>
	 * button is activated, i.e. the user <i>confirms</i> the dialog.
	 *
	 * @param dialog the <tt>AdvancedOptionsDialog</tt> to which this
	 *            listener should apply.
	 */
	AdvancedOptionsOkListener(AdvancedOptionsDialog dialog) {
		owner = dialog;
	}

	/**
	 * Marks the underlying <code>AdvancedOptionsDialog</code> as confirmed by the
	 * user, and closes the dialog box.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Must be set before dispose, because disposing releases the modal setVisible call in
		// showDialog, which then reads confirmed.
		owner.confirmed = true;
		owner.dispose(); // Disposes of this dialog box.
	}
}
