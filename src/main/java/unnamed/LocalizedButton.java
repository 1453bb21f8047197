package unnamed;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A small button showing only an icon, used beside the lists of the options panels; its meaning
 * is given by its tooltip.
 */
public final class LocalizedButton extends JButton {

	/**
	 * One Insets object is shared by every button, so it must never be changed in place.
	 */
	private static final Insets margin = new Insets(2, 2, 2, 2);

	public LocalizedButton(Icon icon) {
		super(icon);
		setMargin(margin);
	}
}
