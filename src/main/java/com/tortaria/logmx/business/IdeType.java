package com.tortaria.logmx.business;

import javax.swing.ImageIcon;

/**
 * An IDE that can open the source of a log entry through its plug-in: its id (used in the
 * settings), its name and its icon.
 */
public final class IdeType {

	/**
	 * These ids are what the settings store. Changing one makes saved connections to that IDE
	 * unreadable.
	 */
	public static final IdeType ECLIPSE = new IdeType("eclipse", "Eclipse", "gfx_ide_eclipse.png");

	public static final IdeType INTELLIJ = new IdeType("intellij", "IntelliJ IDEA", "gfx_ide_intellij.png");

	public static final IdeType NETBEANS = new IdeType("netbeans", "NetBeans", "gfx_ide_netbeans.png");

	public static final IdeType VSCODE = new IdeType("vscode", "Visual Studio Code", "gfx_ide_vscode.png");

	/** All known IDEs. */
	private static final IdeType[] VALUES = { ECLIPSE, INTELLIJ, NETBEANS, VSCODE };

	/** Id used in the settings. */
	private final String id;

	/** Name shown to the user. */
	private final String name;

	/** Icon picture name (or path). */
	private final String iconName;

	/** Icon, once loaded. */
	private ImageIcon icon = null;

	/**
	 * The constructor is private, so only the four constants exist and they can be compared with
	 * ==.
	 */
	private IdeType(final String id, final String name, final String iconName) {
		this.id = id;
		this.name = name;
		this.iconName = iconName;
	}

	public final String getId() {
		return this.id;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * @return the icon picture name (a bundled picture), or a file path
	 */
	public final String getIconName() {
		return this.iconName;
	}

	/**
	 * @return the icon, or null if not loaded yet
	 */
	public final ImageIcon getIcon() {
		return this.icon;
	}

	public final void setIcon(final ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @param id IDE id, as written in the settings
	 * @return the IDE having this id, or null
	 */
	public static IdeType forId(final String id) {
		// Only IDEs listed in VALUES are found, so a new constant must be added there too. A null
		// id finds nothing.
		for (IdeType t : VALUES) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
