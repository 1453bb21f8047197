package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.Border;

/**
 * A row of entries, each drawn as a small coloured box: text, field and new-line entries of a
 * pattern being built in a {@link Log4jPatternPanel}. A click selects an entry and shows its
 * editor; the Delete key removes the selected entry.
 */
public final class EntryListPanel extends JPanel {

	/**
	 * Border of an entry box.
	 */
	private static final Border ENTRY_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(2, 4, 2, 4));

	/**
	 * Border of the selected entry box.
	 */
	private static final Border SELECTED_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(Color.BLACK, 2), BorderFactory.createEmptyBorder(1, 3, 1, 3));

	/**
	 * Editor told of the selection, or null.
	 */
	private final Log4jPatternPanel owner;

	/**
	 * Entries shown, in order.
	 */
	private final List<PatternEntry> entries = new ArrayList<PatternEntry>();

	/**
	 * Selected entry, or null.
	 */
	private PatternEntry selected = null;

	/**
	 * Viewport showing this panel, used to bring the selected entry into view.
	 */
	private JViewport viewport = null;

	/**
	 * Scroll pane over this panel, created on demand.
	 */
	private JScrollPane scrollPane = null;

	/**
	 * Creates the entry row of a pattern editor.
	 *
	 * @param owner the pattern editor
	 */
	public EntryListPanel(Log4jPatternPanel owner) {
		super(new FlowLayout(FlowLayout.LEFT, 3, 3));
		this.owner = owner;
		init();
	}

	/**
	 * Creates the entry list of a tab (the tab argument is not used).
	 *
	 * @param tab the tab
	 * @param focusable whether the list takes the keyboard focus
	 */
	public EntryListPanel(LogTab tab, boolean focusable) {
		super(new FlowLayout(FlowLayout.LEFT, 3, 3));
		// Without an owner, selecting or removing an entry updates no editor and no preview.
		this.owner = null;
		init();
		// This must come after init, which sets the panel focusable; otherwise the argument would
		// be overridden.
		setFocusable(focusable);
	}

	private void init() {
		setBackground(DateFormatPanel.BACKGROUND);
		setFocusable(true);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Delete and Backspace both remove the selected entry.
				if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					removeSelectedEntry();
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A click beside the boxes clears the selection.
				requestFocusInWindow();
				select(null);
			}
		});
	}

	/**
	 * @param viewport the viewport showing this panel
	 */
	public final void setViewport(JViewport viewport) {
		this.viewport = viewport;
	}

	/**
	 * @return a scroll pane showing this panel
	 */
	public final JScrollPane getScrollPane() {
		if (scrollPane == null) {
			// With no vertical scrollbar, the row only scrolls sideways. The viewport is kept so
			// rebuild can revalidate it.
			scrollPane = new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			viewport = scrollPane.getViewport();
		}
		return scrollPane;
	}

	/**
	 * Drops the entries.
	 */
	public final void release() {
		clearEntries();
	}

	/**
	 * @return the entries, in order (a copy)
	 */
	public final List<PatternEntry> getEntries() {
		return new ArrayList<PatternEntry>(entries);
	}

	/**
	 * @return the selected entry, or null
	 */
	public final PatternEntry getSelectedEntry() {
		return selected;
	}

	/**
	 * Appends an entry.
	 *
	 * @param entry the entry
	 * @param select whether it becomes the selected entry
	 */
	public final void addEntry(PatternEntry entry, boolean select) {
		insertEntry(entry, entries.size(), select);
	}

	/**
	 * Inserts an entry.
	 *
	 * @param entry the entry
	 * @param index its position
	 * @param select whether it becomes the selected entry
	 */
	public final void insertEntry(PatternEntry entry, int index, boolean select) {
		// The index is clamped to 0..size. In a list of 3, -2 inserts first and 99 appends.
		entries.add(Math.max(0, Math.min(index, entries.size())), entry);
		// The boxes are rebuilt before selecting, so the new box exists to take the border and be
		// scrolled to.
		rebuild();
		if (select) {
			select(entry);
		}
	}

	/**
	 * Removes every entry.
	 */
	public final void clearEntries() {
		entries.clear();
		selected = null;
		rebuild();
	}

	/**
	 * Removes the selected entry and selects the one that took its place, if any.
	 */
	final void removeSelectedEntry() {
		if (selected == null) {
			return;
		}
		// The position is taken before removal. The entry that moves into it is selected, or the
		// new last one. Removing index 2 of 3 selects index 1.
		final int index = entries.indexOf(selected);
		entries.remove(selected);
		selected = null;
		rebuild();
		select(entries.isEmpty() ? null : entries.get(Math.min(index, entries.size() - 1)));
		if (owner != null) {
			owner.updatePreview();
		}
	}

	/**
	 * Selects an entry and shows its editor.
	 *
	 * @param entry the entry, or null to clear the selection
	 */
	final void select(PatternEntry entry) {
		selected = entry;
		refreshBoxes();
		if (owner != null) {
			owner.showEditor(entry);
		}
		if (entry != null) {
			final int index = entries.indexOf(entry);
			// Box i shows entry i, because rebuild adds exactly one box per entry, in order.
			if (index >= 0 && index < getComponentCount()) {
				scrollRectToVisible(getComponent(index).getBounds());
			}
		}
	}

	/**
	 * Rebuilds the boxes from the entries, numbering the entries in order.
	 */
	private void rebuild() {
		removeAll();
		for (int i = 0; i < entries.size(); i++) {
			final PatternEntry entry = entries.get(i);
			// Each entry keeps its current position, renumbered on every rebuild.
			entry.setIndex(i);
			final JLabel box = new JLabel();
			box.setOpaque(true);
			// Each listener captures its own entry, so a click selects that entry whatever its
			// position later.
			box.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					requestFocusInWindow();
					select(entry);
				}
			});
			add(box);
		}
		refreshBoxes();
		revalidate();
		if (viewport != null) {
			viewport.revalidate();
		}
	}

	/**
	 * Updates the text and look of each box.
	 */
	private void refreshBoxes() {
		// Bounded by both counts in case the boxes and entries differ in number.
		for (int i = 0; i < entries.size() && i < getComponentCount(); i++) {
			final PatternEntry entry = entries.get(i);
			final JLabel box = (JLabel) getComponent(i);
			final Color color;
			final String text;
			if (entry instanceof NewLineEntry) {
				color = PatternEntry.newLineColor;
				text = "\u21b5";
			} else if (entry instanceof FieldEntry) {
				color = PatternEntry.fieldColor;
				text = entry.getValue();
			} else {
				color = PatternEntry.textColor;
				text = "\"" + entry.getValue() + "\"";
			}
			box.setBackground(color);
			box.setText(text);
			box.setBorder(entry == selected ? SELECTED_BORDER : ENTRY_BORDER);
		}
	}

	@Override
	public final void repaint() {
		// Entry values may have changed in place: the boxes are relabelled before painting.
		if (entries != null) {
			refreshBoxes();
		}
		super.repaint();
	}
}
