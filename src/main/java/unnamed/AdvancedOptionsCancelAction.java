package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AdvancedOptionsCancelAction extends AbstractAction {

	/** The <tt>AdvancedOptionsDialog</tt> to which this action applies. */
	private AdvancedOptionsDialog owner;

	/**
	 * Creates a new <tt>AbstractAction</tt> to handle a <i>Cancel</i>
	 * action in the specified <code>AdvancedOptionsDialog</code>, and to
	 * set it up with the given <code>name</code>.
	 *
	 * @param dialog the <tt>AdvancedOptionsDialog</tt> to which this
	 *            action should apply.
	 * @param name the name of the new <tt>Action</tt>.
	 */
	AdvancedOptionsCancelAction(AdvancedOptionsDialog dialog, String name) {
		super(name);
		owner = dialog;
	}

	/**
	 * Closes the <tt>AdvancedOptionsDialog</tt> without confirming it,
	 * i.e. without updating any option.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Cleared so that both the Cancel button and the Escape key make showDialog return false
		// and leave every option as it was.
		owner.confirmed = false;
		owner.dispose(); // Disposes of that dialog.
	}
}
