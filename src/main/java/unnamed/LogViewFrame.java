/*
 * Singleton memory-status panel that lays out a heap bar, a garbage-collection button and a detach
 * control from west to east, and creates a RefreshThread that is started only when the application
 * runs with a GUI. updateMemoryStatus samples the Runtime figures under memoryLock, flags low
 * memory, toggles blinking and logs. setUpdating pauses and resumes that sampling through the same
 * lock's wait and notifyAll. setAttached moves the panel between the toolbar and its own window
 * and stores the choice in the app options. The mouse listeners read and write the package-visible
 * fields directly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.log.AppLogger;

public final class LogViewFrame extends JPanel {
	private static LogViewFrame instance = null;
	/**
	 * The memory figures are -1 until the first sample.
	 */
	long usedMemory = -1L;
	long totalMemory = -1L;
	/**
	 * Read from the runtime only once, on the first sample, and kept after that.
	 */
	long maxMemory = -1L;
	/**
	 * Starts true, so sampling runs until setUpdating(false) is called.
	 */
	boolean updating = true;
	boolean lowMemory = false;
	boolean attached = false;
	boolean blinking = false;
	/**
	 * Marks are set and cleared by right-clicks on the heap bar, and -1 means no mark.
	 */
	long markedUsed = -1L;
	long markedTotal = -1L;
	/**
	 * Starting at -1 makes the first low-memory sample log at once.
	 */
	long lastLogTime = -1L;
	/**
	 * Set to true when a garbage collection starts, then the heap bar is repainted.
	 */
	boolean alertShown = false;
	RangeSliderPanel heapBar = null;
	GcButtonPanel gcButton = null;
	private ToolbarDetachPanel statusBar = null;
	MainFrame owner = null;
	private JFrame frame = null;
	/**
	 * Pattern "0.##" with US symbols keeps at most two decimals and drops trailing zeros, so 1.5
	 * gives "1.5" and 2.0 gives "2".
	 */
	static final DecimalFormat decimalFormat = new DecimalFormat("0.##", AppUtils.US_SYMBOLS);
	static final Color lightYellow = new Color(255, 255, 225);
	static final Color tanColor = new Color(228, 200, 142);
	static final Color greenColor = new Color(0, 255, 0);
	static final Color brightColor = AppMetalTheme.secondary3.brighter();
	static final Color darkColor = AppMetalTheme.secondary3.darker();
	static final Font labelFont = new Font("Verdana", 0, 9);
	/**
	 * Guards the sample fields and the updating flag, and is the monitor that setUpdating and
	 * updateMemoryStatus wait on and notify.
	 */
	static final Object memoryLock = new Object();
	static final Object uiLock = new Object();
	private static final ImageIcon flushIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_flush.png"));
	static final Image flushImage;
	/**
	 * Built in the static block as the flush icon scaled by 1.07.
	 */
	static final Image scaledFlushImage;
	static final AppLogger logger;


	public static LogViewFrame getInstance(MainFrame mainFrame) {
		// No locking here. The first call creates the panel with its MainFrame, and later calls
		// ignore their argument.
		if (instance == null) {
			instance = new LogViewFrame(mainFrame);
		}

		return instance;
	}

	private LogViewFrame(MainFrame mainFrame) {
		owner = mainFrame;
		heapBar = new RangeSliderPanel(this);
		gcButton = new GcButtonPanel(this);
		statusBar = new ToolbarDetachPanel(this);
		setOpaque(false);
		setLayout(new BorderLayout(2, 0));
		add("West", heapBar);
		add("Center", gcButton);
		add("East", statusBar);
		heapBar.addMouseListener(new MemoryStatusMouseListener(this));
		heapBar.addMouseMotionListener(new MemoryStatusMouseMotionListener(this));
		gcButton.setToolTipText("Run Garbage Collector");
		gcButton.addMouseMotionListener(new PanelMouseMotionListener(this));
		gcButton.addMouseListener(new PanelMouseListener(this));
		// The thread is always created but only started in GUI mode, so without a GUI nothing
		// drives the panel from here.
		Thread refreshThread = new RefreshThread(this, "LogMX_MemoryStatusThread");
		if (AppStarter.getInstance().isGui()) {
			refreshThread.start();
		}
	}
	/**
	 * Setting true wakes any thread blocked in updateMemoryStatus. Setting false takes effect on
	 * that method's next call.
	 */
	public final void setUpdating(boolean updating) {
		synchronized (memoryLock) {
			this.updating = updating;
			if (this.updating) {
				memoryLock.notifyAll();
			}
		}
	}

	/**
	 * Each call builds a new frame. Adding this panel to the new content panel takes it out of any
	 * container it was in before.
	 */
	public final void showWindow() {
		frame = new JFrame("LogMX Memory Status");
		JPanel panel;
		(panel = new JPanel(new BorderLayout(0, 0))).setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		panel.add(this);
		// Close operation 0 is DO_NOTHING_ON_CLOSE, so closing the window is left to
		// MainWindowCloseListener.
		frame.setDefaultCloseOperation(0);
		frame.addWindowListener(new MainWindowCloseListener(this));
		frame.getContentPane().add(panel);
		frame.setIconImage(new ImageIcon(UiUtils.resolvePicsPath("item_icon_mem_status.png")).getImage());
		frame.setSize(600, 80);
		frame.setVisible(true);
	}

	/**
	 * Safe to call before any window exists. The reference is kept after dispose.
	 */
	public final void closeWindow() {
		if (frame != null) {
			frame.dispose();
		}
	}

	public final boolean isAttached() {
		return attached;
	}

	/**
	 * True takes the panel out of the toolbar and opens it in its own window. False closes that
	 * window and docks the panel in the toolbar again. The option attachMemStatusPanel stores the
	 * inverse of this flag.
	 */
	public final void setAttached(boolean attached) {
		this.attached = attached;
		if (this.attached) {
			owner.getToolBar().refreshMemoryPanel();
		} else {
			owner.getToolBar().showMemoryPanel();
		}
		this.statusBar.updateIcon();
		com.tortaria.logmx.AppOptions.attachMemStatusPanel =  !this.attached;
	}

	public final Dimension getPreferredSize() {
		return new Dimension(180, 22);
	}

	// Shows a busy cursor and flag, then lets the queued task do the collection
	void startGarbageCollection() {
		synchronized (uiLock) {
			owner.setCursor(GuiHelper.waitCursor);
			alertShown = true;
			heapBar.repaint();
			// GcThreadStarter runs later on the event thread, after the wait cursor and the
			// repaint have been queued.
			SwingUtilities.invokeLater(new GcThreadStarter(this));
		}
	}

	// Reads the heap figures, blinks above 80% and logs at most every 10 seconds while memory is low
	void updateMemoryStatus() {
		synchronized (memoryLock) {
			// If sampling is paused, waits once for a notify from setUpdating(true). An interrupt
			// prints its trace and sampling goes on anyway.
			if (!updating) {
				try {
					memoryLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Runtime runtime = Runtime.getRuntime();
			totalMemory = runtime.totalMemory();
			usedMemory = totalMemory - runtime.freeMemory();
			if (maxMemory < 0L) {
				maxMemory = runtime.maxMemory();
			}
			// Example: with max 1000 MB, total 850 MB and used 700 MB, the ratios are 0.85 and
			// about 0.82, which is low and critical. Used at 650 MB gives about 0.76, which is low
			// but only logs at info. Total at exactly 700 MB is not above 0.7, so it is not low.
			float totalRatio = (float) totalMemory / maxMemory;
			float usedRatio = (float) usedMemory / totalMemory;
			lowMemory = totalRatio > 0.7F && usedRatio > 0.7F;
			if (lowMemory) {
				boolean critical = totalRatio > 0.8F && usedRatio > 0.8F;
				if (critical) {
					// Blinking flips on every critical sample and stays where it was otherwise.
					blinking = !blinking;
				}
				long now;
				// Logs at most once per 10 seconds of wall time, while low memory lasts.
				if ((now = System.currentTimeMillis()) - lastLogTime > 10000L) {
					lastLogTime = now;
					String summary = AppUtils.formatSize(usedMemory, true) + " / "
							+ AppUtils.formatSize(totalMemory, true) + " / "
							+ AppUtils.formatSize(maxMemory, true);
					if (critical) {
						logger.warning("Memory usage above 80%: " + summary);
					} else {
						logger.info("Memory usage between 70% and 80%: " + summary);
					}
				}
			}
			heapBar.repaint();
		}
	}

	static {
		// Runs after the static field initializers above, so flushIcon already holds its image.
		flushImage = flushIcon.getImage();
		scaledFlushImage = GuiHelper.scaleIcon(flushIcon, 1.07F).getImage();
		logger = AppLogger.forName("MemoryStatus");
	}
}
