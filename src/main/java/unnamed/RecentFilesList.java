package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.tortaria.logmx.business.LevelGroup;
import com.tortaria.logmx.business.LogLevel;

/**
 * The list of level groups below the tree: each group (lowest gravity first) has a check box
 * telling whether the entries of its levels are displayed. Clicking a group shows this group and
 * all the more critical ones; clicking a check box shows or hides its group alone.
 */
public final class RecentFilesList extends JList<LevelGroup> {

	/** Width of the check box area at the left of each row */
	private static final int CHECK_WIDTH = 20;

	private final DefaultListModel<LevelGroup> model = new DefaultListModel<LevelGroup>();

	/** One flag per level group: true if its entries are displayed */
	private boolean[] levelFlags = new boolean[0];

	/**
	 * Copy on write, so a listener added while an event is being sent does not break the loop.
	 */
	private final List<ChangeListener> levelListeners = new CopyOnWriteArrayList<ChangeListener>();

	/**
	 * @param levelGroups  the level groups
	 * @param currentLevel the index of the least critical group displayed
	 */
	public RecentFilesList(List<LevelGroup> levelGroups, int currentLevel) {
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// This must run before showFromLevel, which only fills the flags array sized here.
		setLevelGroups(levelGroups);
		showFromLevel(currentLevel);
		setCellRenderer(new LevelGroupRenderer());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent event) {
				// locationToIndex gives the nearest row even for a point below the last row, so
				// the point is also checked against that row's bounds.
				int row = locationToIndex(event.getPoint());
				if (!isEnabled() || row < 0 || !getCellBounds(row, row).contains(event.getPoint())) {
					return;
				}
				// The left 20 pixels toggle this group alone. A click anywhere else shows this
				// group and every more critical one.
				if (event.getX() < CHECK_WIDTH) {
					setLevelVisible(row, !levelFlags[row]);
				}
				else {
					showFromLevel(row);
					// showFromLevel does not tell the listeners, so they are told here.
					fireLevelsChanged();
				}
			}
		});
	}

	/**
	 * Sets the level groups, keeping the flags of the groups that remain.
	 */
	public final void setLevelGroups(List<LevelGroup> levelGroups) {
		model.clear();
		for (LevelGroup group : levelGroups) {
			model.addElement(group);
		}
		// Groups that are new start shown, and the others keep their flag by index. For example,
		// with 3 old flags and 5 groups, groups 0 to 2 keep their flags and groups 3 and 4 are
		// shown.
		boolean[] flags = new boolean[levelGroups.size()];
		Arrays.fill(flags, true);
		System.arraycopy(levelFlags, 0, flags, 0, Math.min(levelFlags.length, flags.length));
		levelFlags = flags;
		repaint();
	}

	/**
	 * Shows the given group and all the more critical ones, and hides the others.
	 */
	private void showFromLevel(int level) {
		for (int i = 0; i < levelFlags.length; i++) {
			// Groups below the level are hidden. Level 0 or a negative level shows all groups; a
			// level past the last group hides them all.
			levelFlags[i] = i >= level;
		}
		// A level out of range selects no row.
		if (level >= 0 && level < levelFlags.length) {
			setSelectedIndex(level);
		}
		repaint();
	}

	/**
	 * Returns the index of the least critical group displayed (saved in the options).
	 */
	public final int getCurrentLevel() {
		for (int i = 0; i < levelFlags.length; i++) {
			if (levelFlags[i]) {
				return i;
			}
		}
		// When no group is shown this returns the group count, which showFromLevel reads back as
		// all hidden.
		return levelFlags.length;
	}

	/**
	 * Returns a copy of the flags telling which level groups are displayed.
	 */
	public final boolean[] getCheckedLevels() {
		// A copy, so callers can't change the flags shown.
		return levelFlags.clone();
	}

	/**
	 * Shows the given flags (those of the current tab), without telling the listeners.
	 */
	public final void setLevelFlags(boolean[] flags) {
		if (flags == null) {
			return;
		}
		// The result always has one flag per current group: extra flags are dropped and missing
		// ones are shown.
		boolean[] newFlags = new boolean[levelFlags.length];
		Arrays.fill(newFlags, true);
		System.arraycopy(flags, 0, newFlags, 0, Math.min(flags.length, newFlags.length));
		levelFlags = newFlags;
		repaint();
	}

	public final boolean isLevelVisible(int level) {
		// Indexes outside the groups count as visible.
		return level < 0 || level >= levelFlags.length || levelFlags[level];
	}

	/**
	 * Shows or hides the given level group, and tells the listeners.
	 */
	public final void setLevelVisible(int level, boolean visible) {
		// A level out of range, or a flag that doesn't change, repaints nothing and tells no
		// listener.
		if (level < 0 || level >= levelFlags.length || levelFlags[level] == visible) {
			return;
		}
		levelFlags[level] = visible;
		repaint();
		fireLevelsChanged();
	}

	/**
	 * Tells whether the given flags are the same.
	 */
	public static boolean isSameLevels(boolean[] levels1, boolean[] levels2) {
		// True for two nulls; false when the lengths differ.
		return Arrays.equals(levels1, levels2);
	}

	/**
	 * Adds a listener told when the user changes the displayed level groups.
	 */
	public final void addLevelListener(ChangeListener listener) {
		levelListeners.add(listener);
	}

	private void fireLevelsChanged() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : levelListeners) {
			listener.stateChanged(event);
		}
	}

	/**
	 * Creates the row renderer again (e.g. after a font or level color change).
	 */
	public final void refreshRenderers() {
		// The renderer reads the font only once, when it is made, so a new one is needed to show a
		// font change.
		setCellRenderer(new LevelGroupRenderer());
		repaint();
	}

	/**
	 * Renders a level group as a check box with the names of its levels, on the color of its
	 * first level.
	 */
	private final class LevelGroupRenderer extends JCheckBox implements ListCellRenderer<LevelGroup> {

		LevelGroupRenderer() {
			setFont(RecentFilesList.this.getFont());
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends LevelGroup> list, LevelGroup group,
				int index, boolean isSelected, boolean cellHasFocus) {
			setText(group.summarize(3));
			setToolTipText(group.toString());
			// The check box follows the flags, not the row selection. The index test covers rows
			// that setLevelGroups adds to the model before the flags are resized.
			setSelected(index < levelFlags.length && levelFlags[index]);
			setEnabled(list.isEnabled());
			List<LogLevel> levels = group.getLevels();
			// A group without levels uses the list colors.
			Color color = levels.isEmpty() ? list.getBackground() : levels.get(0).color;
			// The selected row is shown by a darker background.
			setBackground(isSelected ? color.darker() : color);
			setForeground(levels.isEmpty() ? list.getForeground() : levels.get(0).foregroundColor);
			// Needed for the background color to be painted.
			setOpaque(true);
			return this;
		}
	}
}
