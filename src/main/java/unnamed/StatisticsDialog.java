/*
 * Modal dialog that counts the entries of the current tab by level, emitter and thread. start
 * copies the entries, sets a wait cursor and runs the three counts on a background thread. The
 * results then go back to the event thread, which restores the cursor and builds and shows the
 * dialog. Each count becomes a read-only, sortable table with a percentage per value.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Dialog giving the counts of the entries of the current tab by level, by emitter and by thread.
 * The counts are computed in a thread, then the dialog is shown.
 */
public final class StatisticsDialog extends JDialog {

	private final MainFrame mainWindow;

	/**
	 * Creates the dialog, hidden.
	 *
	 * @param mainWindow the main window
	 */
	public StatisticsDialog(MainFrame mainWindow) {
		// Modal: true here makes setVisible block until the dialog is closed.
		super(mainWindow, "Log statistics", true);
		this.mainWindow = mainWindow;
	}

	/**
	 * Computes the statistics of the current tab in a thread, then shows them.
	 */
	public final void start() {
		final LogTab tab = mainWindow.getCurrentTab();
		// Copied on the event thread, so the background counts read a list of their own that later
		// changes to the tab's list can't alter; no tab gives an empty list and a zero total.
		final List<LogEntry> entries = tab == null ? new ArrayList<LogEntry>() : new ArrayList<LogEntry>(tab.getAllEntries());
		// Restored only in the event-thread runnable after the counting ends.
		mainWindow.setCursor(GuiHelper.waitCursor);
		new Thread("LogMX_Statistics") {
			@Override
			public void run() {
				final Map<String, Integer> levels = ChartView.countValues(entries, EntryField.LEVEL, false);
				final Map<String, Integer> emitters = ChartView.countValues(entries, EntryField.EMITTER, false);
				final Map<String, Integer> threads = ChartView.countValues(entries, EntryField.THREAD, false);
				// Swing components must be touched on the event thread, so the cursor and dialog
				// work is posted there.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						mainWindow.setCursor(GuiHelper.defaultCursor);
						// Unqualified show resolves by its arguments to the private five-argument
						// method, not Window.show.
						show(tab, entries.size(), levels, emitters, threads);
					}
				});
			}
		}.start();
	}

	/**
	 * Builds the tables and shows the dialog.
	 */
	private void show(LogTab tab, int total, Map<String, Integer> levels, Map<String, Integer> emitters,
			Map<String, Integer> threads) {
		final JPanel tables = new JPanel(new GridLayout(1, 3, 5, 0));
		tables.add(createTable("Levels", levels, total));
		tables.add(createTable("Emitters", emitters, total));
		tables.add(createTable("Threads", threads, total));

		final JLabel summary = new JLabel((tab == null ? "No tab" : tab.getTitle()) + ": " + total + " entries");
		summary.setBorder(new EmptyBorder(0, 0, 5, 0));

		final AbstractAction closeAction = new AbstractAction("Close") {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new JButton(closeAction));

		final JPanel content = new JPanel(new BorderLayout());
		content.setBorder(new EmptyBorder(8, 8, 0, 8));
		content.add(summary, BorderLayout.NORTH);
		content.add(tables, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Escape runs the same close action as the button.
		UiUtils.bindEscapeKey(getRootPane(), closeAction);
		setSize(800, 450);
		GuiHelper.centerWindowOn(this, mainWindow);
		setVisible(true);
	}

	/**
	 * @return a table of the counts per value, with their percentage
	 */
	private static JScrollPane createTable(String title, Map<String, Integer> counts, int total) {
		final DefaultTableModel model = new DefaultTableModel(new Object[] { "Value", "Count", "%" }, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			@Override
			public Class<?> getColumnClass(int column) {
				// Column classes let the row sorter order counts and percentages as numbers, not
				// as text.
				return column == 0 ? String.class : column == 1 ? Integer.class : Double.class;
			}
		};
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			// Percent is rounded down to one decimal: count 1 of total 3 gives 1000/3 = 333, then
			// 33.3; long math keeps the product from overflowing, and a total of 0 gives 0.0.
			model.addRow(new Object[] { e.getKey(), e.getValue(), total == 0 ? 0.0 : (e.getValue() * 1000L / total) / 10.0 });
		}
		final JTable table = new JTable(model);
		table.setAutoCreateRowSorter(true);
		final JScrollPane scroll = new JScrollPane(table);
		// Title shows the number of distinct values, e.g. Levels (4).
		scroll.setBorder(new TitledBorder(title + " (" + counts.size() + ")"));
		return scroll;
	}
}
