package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * The alerts window: one line per triggered alert, telling when, for which file and entry, and
 * whether its actions ran. The entry of a line is a link that shows it in its tab. In console
 * monitoring mode, the lines are printed on the console instead (with --verbose).
 */
public final class AlertDispatcher extends JFrame {

	/**
	 * Attribute of a link holding a weak reference to its entry, so the window does not keep the
	 * entries that the tab dropped.
	 */
	static final Object ENTRY_KEY = new Object();

	/** Size and place of the window the first time it opens. */
	public static final Rectangle defaultBounds = new Rectangle(0, 0, 700, 300);

	/**
	 * Created lazily by getInstance. Reads and writes hold the class lock, as hasInstance does.
	 */
	private static AlertDispatcher instance = null;

	/** Lines of the triggered alerts. */
	final JTextPane textPane = new JTextPane(new DefaultStyledDocument());

	/**
	 * SimpleDateFormat is not thread-safe, and dispatch may run off the event thread, so dispatch
	 * formats under a lock on this object.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private AlertDispatcher() {
		super("Alerts");
		this.textPane.setEditable(false);
		HyperlinkMouseHandler handler = new HyperlinkMouseHandler(this);
		this.textPane.addMouseListener(handler);
		this.textPane.addMouseMotionListener(handler);

		JButton clearButton = new JButton("Clear");
		// Null text empties the document, and the links of the earlier lines go with it.
		clearButton.addActionListener(e -> this.textPane.setText(null));
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> setVisible(false));
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(clearButton);
		buttonsPanel.add(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(this.textPane), BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		// Closing only hides the window, so the single instance keeps its lines.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		// Saved bounds first; else the default size centred on the main window.
		Rectangle bounds = AppOptions.alertsWindowBounds != null ? AppOptions.alertsWindowBounds : defaultBounds;
		GuiHelper.positionWindow(this, bounds, MainFrame.getInstance());
		// Only the default bounds are centred on the main window; saved bounds keep their
		// position.
		if (defaultBounds.equals(bounds)) {
			GuiHelper.centerWindowOn(this, MainFrame.getInstance());
		}
	}

	/**
	 * @return true once the window was created (its bounds are then saved with the settings)
	 */
	public static synchronized boolean hasInstance() {
		return instance != null;
	}

	/**
	 * @return the alerts window, created on first use
	 */
	public static synchronized AlertDispatcher getInstance() {
		if (instance == null) {
			instance = new AlertDispatcher();
		}
		return instance;
	}

	/**
	 * Shows the window in front of the others.
	 */
	public final void showWindow() {
		setVisible(true);
		toFront();
	}

	/**
	 * Reports one triggered alert.
	 *
	 * @param tab tab of the log file
	 * @param alert the triggered alert
	 * @param entry the entry that triggered it
	 * @param status 0: actions skipped because of the alerts limit, 1: actions done, 2: actions
	 *            failed
	 * @param comments error of the actions (status 2), or null
	 */
	public final void dispatch(final LogTab tab, final Alert alert, final LogEntry entry, final int status,
			final String comments) {
		final String statusText;
		// Any status other than 0 and 1 is reported as a failure. A null comments value shows as
		// "null".
		if (status == 0) {
			statusText = "actions skipped (too many alerts, see Options > Alerts)";
		} else if (status == 1) {
			statusText = "actions done";
		} else {
			statusText = "actions failed: " + comments;
		}
		final String time;
		synchronized (this.timeFormat) {
			time = this.timeFormat.format(new Date());
		}
		final String file = tab.getDisplayName();
		// In console mode the window is never used. The line is printed only when noPrompt is set;
		// otherwise it is dropped.
		if (AppStarter.getInstance().getConsole()) {
			if (AppStarter.getInstance().noPrompt) {
				MessageDialogs.showInfo("[" + time + "] Alert \"" + alert.name + "\" on \"" + file + "\" ("
						+ statusText + "): " + entry, null);
			}
			return;
		}
		// The time is taken now, so it is the trigger time. The document is changed later, on the
		// event thread.
		SwingUtilities.invokeLater(() -> append(tab, alert, entry, status, time, file, statusText));
	}

	/**
	 * Adds the line of an alert at the end of the text, its entry as a link, and opens the window.
	 */
	private void append(LogTab tab, Alert alert, LogEntry entry, int status, String time, String file,
			String statusText) {
		final DefaultStyledDocument doc = (DefaultStyledDocument) this.textPane.getDocument();
		final SimpleAttributeSet plain = new SimpleAttributeSet();
		final SimpleAttributeSet bold = new SimpleAttributeSet();
		StyleConstants.setBold(bold, true);
		final SimpleAttributeSet state = new SimpleAttributeSet();
		// Green for done, gray for skipped, red for failed or any other status.
		StyleConstants.setForeground(state, status == 1 ? new Color(0, 128, 0) : status == 0 ? Color.GRAY : Color.RED);
		final SimpleAttributeSet link = new SimpleAttributeSet();
		StyleConstants.setForeground(link, Color.BLUE);
		StyleConstants.setUnderline(link, true);
		// The link names its tab; the entry itself is held weakly.
		link.addAttribute(HTML.Attribute.HREF, Integer.toString(System.identityHashCode(tab)));
		link.addAttribute(ENTRY_KEY, new WeakReference<LogEntry>(entry));
		try {
			// Each part is inserted at the current end, so the parts appear on one line in this
			// order.
			doc.insertString(doc.getLength(), "[" + time + "] ", plain);
			doc.insertString(doc.getLength(), alert.name, bold);
			doc.insertString(doc.getLength(), " on \"" + file + "\" (", plain);
			doc.insertString(doc.getLength(), statusText, state);
			doc.insertString(doc.getLength(), "): ", plain);
			doc.insertString(doc.getLength(), describe(entry), link);
			doc.insertString(doc.getLength(), "\n", plain);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
		// Moving the caret to the end scrolls the pane to the newest line.
		this.textPane.setCaretPosition(doc.getLength());
		if (!isVisible()) {
			setVisible(true);
		}
	}

	/**
	 * @return the date, level and first message line of the entry
	 */
	private static String describe(LogEntry entry) {
		// A null message counts as empty. Only the first line is kept, so "a\nb" becomes "a
		// [...]".
		String message = entry.getMessage() == null ? "" : entry.getMessage();
		final int nl = message.indexOf('\n');
		if (nl >= 0) {
			message = message.substring(0, nl) + " [...]";
		}
		return entry.getDate() + " " + entry.getLevel() + " " + message;
	}

	/**
	 * Shows the entry of a clicked link in its tab, if that tab is still opened.
	 *
	 * @param owner the alerts window
	 * @param href the link: the identity hash code of the tab of the entry
	 * @param entry the entry
	 */
	static void openEntry(AlertDispatcher owner, String href, LogEntry entry) {
		final MainFrame frame = MainFrame.getInstance();
		// The first open tab whose identity hash matches href is selected.
		for (LogTab tab : frame.getTabsCopy()) {
			if (Integer.toString(System.identityHashCode(tab)).equals(href)) {
				frame.getTabBar().select(tab.getTabIndex());
				frame.getController().focusEntry(entry, null, null, true, true, true);
				frame.toFront();
				return;
			}
		}
		// Reached when no open tab matches, for example after the entry's tab was closed.
		MessageDialogs.showWarning("The file of this entry is no more opened.", owner);
	}
}
