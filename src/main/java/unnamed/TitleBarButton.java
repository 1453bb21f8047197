/*
 * Title bar button with a basic UI, no border, zero margins and no focus painting. It never takes
 * focus and is not opaque, so the gradient behind it shows through.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

final class TitleBarButton extends JButton {
	public TitleBarButton(CustomTitlePane titlepane) {
		setUI(new BasicButtonUI());
		setFocusPainted(false);
		setBorder(null);
		setMargin(new Insets(0, 0, 0, 0));
	}

	public final void requestFocus() {
	}

	public final boolean isOpaque() {
		return false;
	}
}
