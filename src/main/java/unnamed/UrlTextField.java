package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The URL field of the toolbar: shows the URL and the icon of the current tab, and opens the URL
 * typed by the user when Enter is pressed.
 */
public final class UrlTextField extends JTextField implements ActionListener {

	private static final Color invalidColor = new Color(200, 0, 0);

	/** Width reserved on the left for the icon */
	private static final int ICON_WIDTH = 20;

	private final ToolBar toolBar;

	private Icon fileIcon = null;

	public UrlTextField(ToolBar toolBar) {
		this.toolBar = toolBar;
		// The extra left padding keeps the text clear of the icon drawn in it.
		setBorder(new CompoundBorder(getBorder(), new EmptyBorder(0, ICON_WIDTH, 0, 0)));
		setToolTipText("URL of the logs to open (press Enter to open)");
		addActionListener(this);
	}

	/**
	 * Opens the typed URL.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		toolBar.loadUrl();
	}

	/**
	 * Sets the icon shown at the left of the URL (the file type of the current tab), or none.
	 */
	public final void setFileIcon(Icon icon) {
		fileIcon = icon;
		repaint();
	}

	/**
	 * Shows the given URL (the one of the current tab).
	 */
	public final void setFileUrl(String url) {
		// A null URL shows as an empty field.
		setText(url == null ? "" : url);
		// The caret goes to the start so a long URL shows its beginning.
		setCaretPosition(0);
	}

	/**
	 * Shows whether the URL can be opened: an invalid URL is shown in red.
	 *
	 * @param valid true if the URL is valid
	 */
	public final void setUrlStatus(boolean valid) {
		setForeground(valid ? Color.BLACK : invalidColor);
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (fileIcon != null) {
			Insets insets = getInsets();
			// insets.left includes the ICON_WIDTH padding, so the icon is drawn 2 px into it: with
			// insets.left 24, x is 6.
			int x = insets.left - ICON_WIDTH + 2;
			int y = (getHeight() - fileIcon.getIconHeight()) / 2;
			fileIcon.paintIcon(this, g, x, y);
		}
	}
}
