package unnamed;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * The statistics window (Tools &gt; Statistics): charts of the entries of the current tab, by
 * level, emitter or thread, and over time. It is created once and shown again for the tab of
 * the moment; its settings and bounds are kept in {@link AppOptions#statsSettings}.
 */
public final class DetailsView extends JFrame {

	private final MainFrame mainWindow;

	private final ChartView chartView;

	/**
	 * Creates the window, hidden.
	 *
	 * @param mainWindow the main window
	 */
	public DetailsView(MainFrame mainWindow) {
		super("Statistics");
		this.mainWindow = mainWindow;
		setIconImages(mainWindow.getIconImages());
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		// The settings are edited in place: the shared default instance is copied first.
		if (AppOptions.statsSettings == null || AppOptions.statsSettings == ChartSettings.defaultSettings()) {
			AppOptions.statsSettings = (ChartSettings) ChartSettings.defaultSettings().clone();
		}
		// The view edits the object kept in AppOptions, so its changes stay with the options.
		chartView = new ChartView(AppOptions.statsSettings);
		getContentPane().add(chartView, BorderLayout.CENTER);

		final Rectangle bounds = AppOptions.statsSettings.windowBounds;
		// Without saved bounds the default size is used and the window is centered on the main
		// one.
		GuiHelper.positionWindow(this, bounds != null ? bounds : DefaultFrame.DEFAULT_BOUNDS, mainWindow);
		if (bounds == null) {
			GuiHelper.centerWindowOn(this, mainWindow);
		}

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				chartView.stop();
				// Saved on closing; with HIDE_ON_CLOSE the window is only hidden and shown again
				// by setTab.
				AppOptions.statsSettings.windowBounds = new Rectangle(getBounds());
			}
		});
	}

	/**
	 * Shows the statistics of a tab.
	 *
	 * @param tab the tab, or null for none
	 */
	public final void setTab(LogTab tab) {
		setTitle(tab == null ? "Statistics" : "Statistics - " + tab.getTitle());
		chartView.setTab(tab);
		// Each call shows and raises the window, even if it is already open.
		setVisible(true);
		toFront();
	}
}
