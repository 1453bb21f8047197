package com.tortaria.logmx.util.gui;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTextField;

import unnamed.EditableField;

/**
 * The text field of a combo of known values (such as the login field with its known accounts).
 * It shows, at its right end, the icons of the credentials stored for the entered value.
 */
public class ComboTextField extends JTextField implements EditableField {

	/** Gap between the icons and around them. */
	private static final int ICON_GAP = 2;

	private boolean hasPassword = false;
	private boolean hasPrivateKey = false;

	public ComboTextField() {
		super();
	}

	/**
	 * Shows which credentials are stored for the entered value: a password, a private key, and
	 * the passphrase of that key. The tooltip is the base tooltip, followed by what is stored.
	 */
	@Override
	public void applyOptions(boolean password, boolean privateKey, boolean passphrase, String tooltip) {
		this.hasPassword = password;
		this.hasPrivateKey = privateKey;

		StringBuilder stored = new StringBuilder();
		if (password) {
			stored.append("password");
		}
		if (privateKey) {
			// The passphrase is shown only with a private key; alone it adds nothing.
			stored.append(stored.length() == 0 ? "" : ", ").append(passphrase ? "private key with passphrase" : "private key");
		}
		if (stored.length() == 0) {
			setToolTipText(tooltip);
		}
		else {
			// The base tooltip, when there is one, goes on its own line above what is stored.
			setToolTipText("<HTML>" + (tooltip == null ? "" : tooltip + "<BR>")
					+ "Stored for this account: <B>" + stored + "</B></HTML>");
		}
		// Revalidated because getInsets() changes with the icons shown.
		revalidate();
		repaint();
	}

	/**
	 * Shows the given value, from its beginning.
	 */
	public void selectValue(String value) {
		setText(value);
		setCaretPosition(0);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Keeps the text away from the icons.
	 */
	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		int width = iconsWidth();
		if (width > 0) {
			insets = new Insets(insets.top, insets.left, insets.bottom, insets.right + width);
		}
		return insets;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Uses the insets without the icons; one 16-pixel icon makes iconsWidth() 20, so it starts
		// 18 pixels left of the inset and ends 2 before it.
		int x = getWidth() - super.getInsets().right - iconsWidth() + ICON_GAP;
		if (this.hasPassword) {
			x += paintIcon(g, GuiHelper.passwordIcon, x);
		}
		if (this.hasPrivateKey) {
			paintIcon(g, GuiHelper.keyIcon, x);
		}
	}

	private int paintIcon(Graphics g, Icon icon, int x) {
		icon.paintIcon(this, g, x, (getHeight() - icon.getIconHeight()) / 2);
		// Returns the width taken, so the next icon follows after a gap.
		return icon.getIconWidth() + ICON_GAP;
	}

	private int iconsWidth() {
		int width = 0;
		if (this.hasPassword) {
			width += GuiHelper.passwordIcon.getIconWidth() + ICON_GAP;
		}
		if (this.hasPrivateKey) {
			width += GuiHelper.keyIcon.getIconWidth() + ICON_GAP;
		}
		// One extra gap before the first icon when any icon is shown; none when no icon.
		return width == 0 ? 0 : width + ICON_GAP;
	}
}
