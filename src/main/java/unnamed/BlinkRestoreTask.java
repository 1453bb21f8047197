package unnamed;

import java.awt.Color;

final class BlinkRestoreTask implements Runnable {

	/** The color to use when restoring the foreground. */
	private Color color;

	/** The text to set at the end of the task's execution. */
	private String text;

	private LabelBlinkThread owner;

	/**
	 * Creates a new <tt>Runnable</tt> intended to show back the wizard and
	 * to set the checkbox's properties (text and foreground) to their
	 * previous values.
	 *
	 * @param color the color to use to set the checkbox's foreground.
	 * @param text the text to use to set the checkbox's text.
	 */
	BlinkRestoreTask(LabelBlinkThread owner1, Color color, String text) {
		owner = owner1;
		this.color = color;
		this.text = text;
	}

	@Override
	public final void run() {
		// Runs on the event thread after the blink. owner.owner is the wizard given to the blink
		// thread, and its checkbox gets the saved color and text back.
		owner.owner.hideWizard(false);
		owner.owner.doNotShowCheckBox.setForeground(color);
		owner.owner.doNotShowCheckBox.setText(text);
	}
}
