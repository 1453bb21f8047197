package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.mgr.managers.SocketManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.AlignedFlowLayout;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.DashedSeparator;
import com.tortaria.logmx.util.gui.IntegerField;
import com.tortaria.logmx.util.gui.PercentBar;
import com.tortaria.logmx.util.gui.StretchComponent;
import com.tortaria.logmx.util.gui.ToolBar;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Toolbar shown for a log view in auto-refresh mode.
 * 
 */
public final class AutoRefreshToolBar extends ToolBar {

    /** Top view for which this panel must work. */
    LogTab logView = null;

    /** Maximum number of log entries to display. */
    IntegerField maxEntries = null;

    /** Progress bar. */
    private PercentBar entriesBar = new PercentBar();

    /** Status label. */
    private JLabel statusLabel = new JLabel("Status: ");

    /** Additional information label. */
    JLabel infoLabel = new JLabel();

    /** Label explaining the current tail mode state content. */
    private JLabel tailLabel = new JLabel("Showing tail only", GuiHelper.getInfoIcon(), JLabel.LEFT);

    /** Text displayed in the status label. */
    String statusText = null;

    /** Chronometer. */
    private AutoRefreshChrono chrono = null;

    /** Watches the source of the log while it is auto-refreshed; created on first use. */
    private FileChangeNotifier notifier = null;

    /** Evaluation limit on the number of entries to keep. */
    private int entryLimit = Integer.MAX_VALUE;

    /** Top UI controller. */
    final LogViewActions display;

    /** Number of entries currently loaded. */
    private EntryCounter entryCounter = null;

    /** Button opening the alerts dialog. */
    private ToolbarButton alertsButton = UiUtils.createIconLabel("alerts_small");

    /** Infinite scroll enabler. */
    private ToggleIconButton infiniteToggle = UiUtils.createIconButton("ar_limit");

    /** Automatically focusing on the bottom of the log trace. */
    ToggleIconButton focusOnBottom = UiUtils.createIconButton("focus_on_bottom");

    /** Ready icon. */
    private static final ImageIcon readyIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_ar_status_ready.png"));

    /** Reading icon. */
    private static final ImageIcon readingIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_ar_status_reading.png"));

    /** Error icon. */
    private static final ImageIcon errorIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_ar_status_error.png"));

    /** Fixed dimensions of the spacer */
    private static final Dimension spacerSize = new Dimension(4, 0);

    /** Color to apply to the progress bar when maximum number of entries has been reached. */
    private static final Color overflowColor = new Color(241, 55, 64);

    /** Fully-qualified class name of the manager that support live streams. */
    static String socketManagerName = SocketManager.class.getName();

    /**
     * Default constructor.
     * 
     * @param logView
     *            Single-file view
     */
    public AutoRefreshToolBar(LogTab logView) {
        super("Auto-refresh toolbar", SwingConstants.HORIZONTAL);

        // Initialize display driver
        this.logView = logView;
        // The controller is fetched once, so the main frame must already exist when a toolbar is
        // built.
        this.display = MainFrame.getInstance().getController();

        // Configure toolbar
        Color background = this.getBackground();
        this.setFloatable(false);
        this.setRollover(false);
        this.setLayout(new AlignedFlowLayout(0, 2, 0));
        this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, background.darker()));

        // Button to show alert editing dialog
        this.alertsButton.setToolTipText("Add, edit, or remove alerts for this file");
        this.alertsButton.addActionListener(new ReloadListener(this));

        // Entry counter
        this.entryCounter = new EntryCounter();

        // Create infinite scroll toggle
        this.infiniteToggle.setToolTipText("Infinite scrolling (don't limit number of entries to display - as long as you have enough memory!)");
        this.infiniteToggle.addActionListener(new InfiniteScrollListener(this));

        // Create max number of entries field
        this.maxEntries = new IntegerField(AppOptions.autoRefreshEntriesLimit, 6, false, false, false, true, true, new MaxEntriesChangeListener(this));
        this.maxEntries.setToolTipText("Maximum number of entries to display");
        this.maxEntries.addFocusListener(new MaxEntriesFocusListener(this));

        // Create progress bar
        this.entriesBar.setToolTipText("Number of entries / Maximum number of entries");
        this.entriesBar.showPercentText(true);
        this.entriesBar.setPreferredSize(new Dimension(75, 17));

        // Create status label
        this.statusLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        this.statusLabel.setIcon(readyIcon);

        // Create tail text label
        this.tailLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        this.tailLabel.setBorder(new EmptyBorder(0, 15, 0, 0));
        this.tailLabel.setForeground(new Color(202, 76, 0));
        this.tailLabel.setIconTextGap(2);
        this.tailLabel.setVisible(false);
        this.tailLabel.setToolTipText("<HTML>Tail mode is <B>ON</B>, which means that only the last few log entries are displayed.</HTML>");
        this.tailLabel.addMouseListener(new TailModeMouseListener(this));

        // create option to automatically scroll on bottom.
        this.focusOnBottom.setToolTipText("Always focus on new entries");
        focusOnBottom.addActionListener(new FocusBottomListener(this));

        // Add components and panels to the layout
        this.add(this.statusLabel);
        this.add(this.infoLabel);
        this.add(this.tailLabel);
        this.add(new StretchComponent());
        this.add(this.alertsButton);
        this.add(this.entryCounter);
        this.add(new DashedSeparator());
        this.add(this.infiniteToggle);
        this.addSeparator(spacerSize);
        this.add(this.maxEntries);
        this.addSeparator(spacerSize);
        this.add(this.entriesBar);
        this.add(new DashedSeparator());
        this.add(this.focusOnBottom);

        // Configure period regarding auto-refresh
        this.infiniteToggle.setSelected(!AppOptions.autoRefreshLimit);
        this.focusOnBottom.setSelected(AppOptions.autoRefreshFocusOnBottom);

        // Create chrono
        this.chrono = new AutoRefreshChrono(this);

        // Set up initial state
        this.setStatus(0);
        this.updateProgress();
        // Applies the saved toggle state, which pushes the limit and the enabled flag to the view.
        this.toggleInfiniteScroll();

    }

    // ---------------------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------------------

    /**
     * Sets the status of the parent auto-refresh driver.
     * 
     * @param status
     *            Status code (0: synchronized, 1: synchronizing, 2: error,
     *            3: waiting for parser detection)
     */
    public final void setStatus(int status) {

        // update icon and tooltip
        if (status == 0) {

            statusLabel.setIcon(readyIcon);

            statusLabel.setToolTipText("File is synchronized");

        } else if (status == 1) {

            statusLabel.setIcon(readingIcon);

            statusLabel.setToolTipText("Synchronizing file...");

        } else if (status == 2) {

            statusLabel.setIcon(errorIcon);

            statusLabel.setToolTipText("Error while reading file");

        } else if (status == 3) {

            statusLabel.setIcon(readingIcon);

            statusLabel.setToolTipText("Waiting for more data to detect the right Parser to use...");

        } else {
            // Unknown codes leave the icon unchanged and are only logged.
            System.err.println(new StringBuilder("Invalid status in \"AutoRefreshPanel.setStatus()\": ").append(status).toString());
        }
    }

    /**
     * Updates the status label text.
     * 
     * @param statusText
     *            Text to show
     */
    public final void setStatusText(String statusText) {
        // The chrono thread reads this text on each tick and builds the info label from it.
        this.statusText = statusText;
    }

    /**
     * Shows additional status details (next to status label).
     * 
     * @param statusDetail
     *            Status details
     */
    public final void showStatusDetail(String statusDetail) {

        this.statusText = statusDetail;

        // The detail appears in parentheses, for example "(reading)". The chrono thread later
        // overwrites this label.
        StringBuilder buf = new StringBuilder().append('(').append(this.statusText).append(')');
        this.infoLabel.setText(buf.toString());

    }

    /**
     * Toggles the infinite scrolling state.
     */
    public final void toggleInfiniteScroll() {

        // The limit is enabled when the infinite toggle is not selected.
        boolean enabled = !infiniteToggle.isSelected();
        // While an entry limit is in force, infinite scrolling cannot be turned on. The toggle is
        // cleared again and a dialog is shown.
        boolean limitEvaluation = (!enabled && entryLimit != Integer.MAX_VALUE);

        if (limitEvaluation) {
            showEvaluationLimit();
            infiniteToggle.setSelected(false);
        } else {

            maxEntries.setEnabled(enabled);
            entriesBar.setEnabled(enabled);

            if (enabled) {
                updateProgress();
            } else {
                // With no limit, a percentage has no meaning, so the bar is emptied.
                entriesBar.setPercent(0);
            }

            // Update callback and save option
            logView.setAutoRefreshEnabled(enabled);
            logView.setMaxEntries(maxEntries.getValue());
            // Saves the state, so new toolbars start the same way.
            AppOptions.autoRefreshLimit = enabled;

        }
    }

    /**
     * Notifies the driver that a new entry has been received (update the "No
     * new entry since" label);
     */
    public final void markNewEntry() {
        if (chrono != null) {
            chrono.resetTimestamp();
        }
    }

    /**
     * Resumes or starts the chronometer that tracks the elapsed time since last
     * received entry.
     */
    public final void resumeChrono() {

        // The timestamp is reset before starting, so the first tick shows an elapsed time near
        // zero.
        chrono.resetTimestamp();
        // A Thread can be started only once, so later resumes wake the paused thread instead.
        if (!chrono.isAlive()) {
            chrono.start();
        } else {
            chrono.unpause();
        }
        updateProgress();

    }

    /**
     * Notifies this driver that the chronometer that tracks the elapsed time
     * since last received entry must be paused.
     */
    public final void pauseChrono() {
        if (chrono != null) {
            chrono.pause();
        }
    }

    /**
     * Updates the counter next to the alerts button: the number of alerts of the log.
     */
    public final void updateEntryCount() {
        entryCounter.setCount(logView.getAlerts().size());
    }

    /**
     * Updates the progress bar.
     */
    public final void updateProgress() {

        // Does nothing after dispose has cleared the view, or before any entries are filtered.
        if (logView == null || logView.getFilteredEntries() == null) {
            return;
        }

        int fileCount = logView.getFilteredEntries().size();
        int limit = maxEntries.getValue();

        if (entriesBar.isEnabled()) {

            // Show received entries count | maximum entries
            int progress = (fileCount * 100) / limit;
            entriesBar.setPercent(progress);

            // Overflow?
            Color fillColor = (progress >= 100 ? overflowColor : PercentBar.DEFAULT_FILL_COLOR);
            entriesBar.setFillColor(fillColor);

        }
    }

    /**
     * Switches the view to follow the end of the log, as a log opened in tail mode does: new
     * entries are always brought into view.
     */
    public final void activate() {
        focusOnBottom.setSelected(true);
        scrollToBottomIfFocused();
    }

    /**
     * Scrolls view to bottom if the option allowing automatic scrolling is checked.
     */
    public final void scrollToBottomIfFocused() {
        if (focusOnBottom.isSelected()) {
            // Scrolling is queued on the event dispatch thread, after any pending layout updates.
            SwingUtilities.invokeLater(new ScrollToBottomTask(this));
        }
    }

    /**
     * Opens the alerts dialog and replaces the alerts of the log with the ones it
     * returns (if any).
     */
    public final void refilter() {

        // Choose the alerts of this log
        AlertsDialog alerts = new AlertsDialog(logView, MainFrame.getInstance());
        List<Alert> selectedAlerts = alerts.selectAlerts(logView.getAlerts());
        // Null means the dialog was cancelled, and the current list is kept.
        if (selectedAlerts != null) {

            // Update alerts of the log
            logView.getAlerts().clear();
            logView.getAlerts().addAll(selectedAlerts);
            updateEntryCount();

        }

    }

    /**
     * Returns the watcher of the source of the log, which tells the auto-refresh handler when the
     * source changed.
     *
     * @return the watcher, created on first call
     */
    public final synchronized FileChangeNotifier getNotifier() {
        if (notifier == null) {
            notifier = new FileChangeNotifier(logView);
        }
        return notifier;
    }

    /**
     * Stops watching the source of the log, as when it was removed.
     */
    public final synchronized void reset() {
        if (notifier != null) {
            notifier.reset();
            notifier = null;
        }
    }

    /**
     * Shows whether the log is being read.
     */
    public final void setBusy(boolean busy) {
        setStatus(busy ? 1 : 0);
    }

    /**
     * Returns the {@link AutoRefreshChrono}.
     * 
     * @return Chronometer.
     */
    public final AutoRefreshChrono getChrono() {
        return chrono;
    }

    /**
     * Disposes this panel.
     */
    public final void dispose() {

        // Release references
        reset();
        this.logView = null;
        // The thread sees the flag after its current sleep and then exits.
        this.chrono.stopRequested = true;
        this.chrono = null;

        // Remove components
        removeAll();

    }

    /**
     * Checks for evaluation limit.
     * 
     * @return {@code true} if evaluation limit has been reached (and value of "maxEntries" field is now equal to {@code entryLimit}), {@code false} otherwise.
     */
    public final boolean checkLimit() {

        int count = maxEntries.getValue();
        // A value above the entry limit is clamped back down to it, and a dialog is shown.
        if (count > entryLimit) {
            showEvaluationLimit();
            maxEntries.setText(Integer.toString(entryLimit));
            return true;
        }
        return false;
    }

    /**
     * Shows message indicating limited features in evaluation version.
     */
    private void showEvaluationLimit() {

        // Show message
        AppUtils.showProDialog(MainFrame.getInstance(),
                "Evaluation version of LogMX will only show the last " + entryLimit + " received entries for live streams in Auto Refresh mode.\n" + "(number of received entries is NOT limited, " + "the limit only applies to the number of visible entries at the same time,\n"
                        + "older entries will be hidden)\n\n" + "Please purchase a Professional version to enjoy unlimited number of displayed entries.");

    }

    /**
     * Entry counter.
     * 
     * @return Entry counter widget
     */
    public final EntryCounter getEntryCounter() {
        return entryCounter;
    }

    /**
     * Returns the "infinite scroll" toggle button.
     * 
     * @return Infinite scroll toggle button
     */
    public final ToggleIconButton getInfiniteToggle() {
        return infiniteToggle;
    }

    /**
     * Sets entry limit.
     * 
     * @param limit
     *            Ignored; the limit is always set to 10000.
     */
    public final void setEntryLimit(int limit) {
        // The argument is overwritten, so the limit is always 10000.
        limit = 10000;
        entryLimit = limit;
    }

    /**
     * Toggles tail mode label visibility.
     * 
     * @param visible
     *            {@code true} if tail mode text must be shown, {@code false}
     *            otherwise.
     */
    public final void setTailLabelVisible(boolean visible) {
        tailLabel.setVisible(visible);
    }

}
