package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Static helpers for the user interface: locating the application images and laying out
 * components.
 */
public final class UiUtils {

	/** Folder of the application images, in the class path. */
	private static final String PICS_FOLDER = "/pics/";

	/** Folder of the look and feel images, in the class path. */
	private static final String LNF_FOLDER = "/pics/lnf/";

	/** Prefix and suffix of the image file of an icon given by name (e.g. "open"). */
	private static final String ICON_PREFIX = "item_icon_";
	private static final String ICON_SUFFIX = ".png";

	/** The name under which the escape action is registered in the root pane. */
	private static final String ESCAPE_ACTION_KEY = "escapeAction";

	private UiUtils() {
	}

	/**
	 * Returns the path of the given image of the application, usable with
	 * <code>new ImageIcon(String)</code>.
	 *
	 * @param fileName the image file name, e.g. "gfx_help.png"
	 * @return the image path
	 */
	public static String resolvePicsPath(String fileName) {
		// Falls back to the resource name itself when the image is not on the class path.
		return toPath(PICS_FOLDER + fileName);
	}

	/**
	 * Returns the URL of the given image of the application.
	 *
	 * @param fileName the image file name, e.g. "tab_general.png"
	 * @return the image URL, or null if the image does not exist
	 */
	public static URL getPicsUrl(String fileName) {
		// Unlike resolvePicsPath, gives null for a missing image.
		return UiUtils.class.getResource(PICS_FOLDER + fileName);
	}

	/**
	 * Returns the path of the given image of the look and feel, usable with
	 * <code>new ImageIcon(String)</code>.
	 *
	 * @param fileName the image file name, e.g. "chk.png"
	 * @return the image path
	 */
	public static String resolveLnfPath(String fileName) {
		return toPath(LNF_FOLDER + fileName);
	}

	/**
	 * Returns the file path of a class path resource: images are read from the file system when
	 * the classes are in a folder, or from their URL otherwise.
	 */
	private static String toPath(String resource) {
		// A missing resource gives back the resource string unchanged, e.g. "/pics/x.png".
		URL url = UiUtils.class.getResource(resource);
		if (url == null) {
			return resource;
		}
		// File URLs become a plain file path; toURI decodes escapes such as %20, while the getPath
		// fallback keeps them as they are.
		if ("file".equals(url.getProtocol())) {
			try {
				return new File(url.toURI()).getPath();
			}
			catch (URISyntaxException e) {
				return url.getPath();
			}
		}
		// Other protocols, such as a jar: URL, are returned whole as a string.
		return url.toExternalForm();
	}

	/**
	 * Returns the icon of the given name, as shown by the actions (e.g. "open").
	 *
	 * @param iconName the icon name, or null
	 * @return the icon, or null if no name is given
	 */
	public static ImageIcon getIcon(String iconName) {
		if (iconName == null) {
			return null;
		}
		// Example: "open" looks up /pics/item_icon_open.png; when not found the path form is used,
		// so a name always yields an ImageIcon, never null.
		URL url = getPicsUrl(ICON_PREFIX + iconName + ICON_SUFFIX);
		return url != null ? new ImageIcon(url) : new ImageIcon(resolvePicsPath(ICON_PREFIX + iconName + ICON_SUFFIX));
	}

	/**
	 * Creates a flat toolbar button showing the icon of the given name.
	 */
	public static ToolbarButton createIconLabel(String iconName) {
		return new ToolbarButton(getIcon(iconName));
	}

	/**
	 * Creates a flat toolbar button showing the given icon.
	 */
	public static ToolbarButton createIconLabel(Icon icon) {
		return new ToolbarButton(icon);
	}

	/**
	 * Creates a toggle button showing the icon of the given name.
	 */
	public static ToggleIconButton createIconButton(String iconName) {
		return new ToggleIconButton(getIcon(iconName), null);
	}

	/**
	 * Creates a toggle button showing the given icon.
	 */
	public static ToggleIconButton createIconButton(Icon icon) {
		return new ToggleIconButton(icon, null);
	}

	/**
	 * Runs the given action when the Escape key is pressed in the window of the given root pane.
	 */
	public static void bindEscapeKey(JRootPane rootPane, Action action) {
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW catches Escape wherever focus is in the window; the shared key
		// name means a second binding replaces the first action.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, ESCAPE_ACTION_KEY);
		rootPane.getActionMap().put(ESCAPE_ACTION_KEY, action);
	}

	/**
	 * Lays out the given components on one row of the given container.
	 *
	 * @param container     the container, which gets a <code>GridBagLayout</code>
	 * @param components    the components of the row (null entries leave an empty cell)
	 * @param stretchColumn the index of the component that takes the extra width, or -1 for none
	 */
	public static void layoutGrid(Container container, Component[] components, int stretchColumn) {
		GridBagConstraints constraints = new GridBagConstraints();
		// Defaults: fill horizontally and anchor to the west.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		layoutGrid(container, components, stretchColumn, constraints);
	}

	/**
	 * Lays out the given components on one row of the given container.
	 *
	 * @param container     the container, which gets a <code>GridBagLayout</code>
	 * @param components    the components of the row (null entries leave an empty cell)
	 * @param stretchColumn the index of the component that takes the extra width, or -1 for none
	 * @param constraints   the constraints applied to every component (not modified)
	 */
	public static void layoutGrid(Container container, Component[] components, int stretchColumn,
			GridBagConstraints constraints) {
		// One row wrapped as a grid of one row.
		layoutGrid(container, new Component[][] { components }, stretchColumn, constraints);
	}

	/**
	 * Lays out the given rows of components in a grid in the given container. The last component
	 * of a row shorter than the others spans the remaining columns.
	 *
	 * @param container     the container, which gets a <code>GridBagLayout</code>
	 * @param rows          the rows of components (null entries leave an empty cell)
	 * @param stretchColumn the column that takes the extra width, or -1 for none
	 * @param constraints   the constraints applied to every component (not modified)
	 */
	public static void layoutGrid(Container container, Component[][] rows, int stretchColumn,
			GridBagConstraints constraints) {
		// Replaces any existing layout; components already in the container are not removed.
		container.setLayout(new GridBagLayout());

		// The widest row sets the column count used for spanning.
		int columnCount = 0;
		for (Component[] row : rows) {
			columnCount = Math.max(columnCount, row.length);
		}

		for (int y = 0; y < rows.length; y++) {
			Component[] row = rows[y];
			for (int x = 0; x < row.length; x++) {
				// A null cell is skipped but its column index still counts, leaving a gap; a null
				// last cell in a short row means nothing spans.
				if (row[x] == null) {
					continue;
				}
				// Cloned per cell, so the caller's constraints stay unchanged and each cell has
				// its own position.
				GridBagConstraints c = (GridBagConstraints) constraints.clone();
				c.gridx = x;
				c.gridy = y;
				// Only the stretch column gets weight; with -1 every weight is 0, so no column
				// takes extra width.
				c.weightx = x == stretchColumn ? 1.0 : 0.0;
				// Example: rows of 3 and 2 components: the second component of the short row spans
				// columns 1 and 2.
				c.gridwidth = (x == row.length - 1 && row.length < columnCount) ? GridBagConstraints.REMAINDER : 1;
				container.add(row[x], c);
			}
		}
	}
}
