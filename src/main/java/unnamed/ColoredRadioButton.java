package unnamed;

import java.awt.Color;

import javax.swing.JRadioButton;

final class ColoredRadioButton extends JRadioButton {

	/** The color to use to set the label's foreground when disabled. */
	private Color disabledColor;

	/**
	 * Creates a new radio button using the given color for its
	 * foreground when disabled.
	 *
	 * @param text the text of the new JRadioButton.
	 * @param disabledColor the color to use when disabled.
	 */
	ColoredRadioButton(EncodingChooser owner, String text, Color disabledColor) {
		super(text);

		this.disabledColor = disabledColor;
	}

	/**
	 * Shows the enabled state in black and the disabled state in the
	 * disabled color.
	 */
	@Override
	public final void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		// The enabled label is forced to black rather than the look and feel's color. The disabled
		// label uses the color given at construction.
		setForeground((isEnabled) ? Color.BLACK : disabledColor);
	}
}
