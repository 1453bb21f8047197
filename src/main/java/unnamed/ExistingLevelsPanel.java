/*
 * Adds an "Existing levels" tab to a color chooser. The tab lists the known log levels, sorted by
 * LevelComparator and drawn by LevelCellRenderer. Selecting a row copies that level's color into
 * the chooser's selection model through LevelSelectionListener. A double click on a selected row
 * closes the owning editor through LevelDoubleClickListener, which applies the current choice.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import com.tortaria.logmx.business.LogLevel;

public final class ExistingLevelsPanel extends AbstractColorChooserPanel {

	/**
	 * Available levels representation.
	 */
	JList<LogLevel> list = null;

	/**
	 * List model object.
	 */
	private DefaultListModel<LogLevel> model = new DefaultListModel<>();

	/**
	 * Creates a new ExistingLevelsPanel object.
	 *
	 * @param dialog
	 * @param map
	 */
	public ExistingLevelsPanel(final LevelEditDialog dialog, final Map<String, LogLevel> map) {
		super();
		List<LogLevel> levels;

		this.list = new JList<LogLevel>(model);
		list.setCellRenderer(new LevelCellRenderer());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		list.addListSelectionListener(new LevelSelectionListener(this));
		list.addMouseListener(new LevelDoubleClickListener(this, dialog));
		// The map's values are copied into a new list before sorting, so the map is left
		// untouched. Higher level numbers come first.
		Collections.sort((levels = new ArrayList<LogLevel>(map.values())), new LevelComparator(this));

		for (LogLevel level : levels) {
			model.addElement(level);
		}
	}

	@Override
	protected final void buildChooser() {
		// The chooser calls this when it installs the panel. It only wraps the list built in the
		// constructor in a scroll pane.
		setLayout(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	@Override
	public final void updateChooser() { }

	@Override
	public final String getDisplayName() {
		return "Existing levels";
	}

	@Override
	public final Icon getSmallDisplayIcon() {
		return null;
	}

	@Override
	public final Icon getLargeDisplayIcon() {
		return null;
	}
}
