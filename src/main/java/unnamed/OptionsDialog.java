package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.StartupMode;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.OwnedDialog;

/**
 * The options dialog box. It has different tabs, for managing different
 * aspects of the application (general, display, parsers, managers, levels,
 * level redirections, alerts, network and encoding).
 * 
 */
public final class OptionsDialog extends OwnedDialog {

	/**
	 * The dialog is a lazily created singleton; the constructor is private and getInstance is the
	 * only way to create it.
	 */
	MainFrame mainWindow = null; // The parent window

	JTabbedPane tabbedPane = null; // The main tabbed pane, that contains
	// different kinds of options

	// Buttons, validation, and cancellation
	protected JButton okButton = null; // Button for saving and validating the
	// dialog
	private JButton applyButton = null; // Button for applying the options

	// Dialog instance
	private static OptionsDialog instance = null; // Instance of the dialog

	// panels for the different types of options
	FileOptionsPanel generalPanel = null; // The panel that contains the
	// general options
	DisplayOptionsPanel displayPanel = null; // The panel that contains all
	// display options
	ParsersOptionsPanel parsersPanel = null;
	ManagerOptionsPanel managersPanel = null; // The panel that contains all log
	// managers
	LevelsPanel levelsPanel = null;
	LevelRedirectionsPanel redirectsPanel = null;
	UserAccountsPanel networkPanel = null;
	AlertsPanel alertsPanel = null;
	FontOptionsPanel encodingPanel = null;

	/** Default window size. */
	public static final Rectangle defaultBounds = new Rectangle(0, 0, 730, 534);

	/** The general settings tab icon. */
	private static ImageIcon generalTabIcon = new ImageIcon(
			UiUtils.getPicsUrl("tab_general.png"));

	/** The display settings tab icon. */
	private static ImageIcon displayTabIcon = new ImageIcon(
			UiUtils.getPicsUrl("tab_display.png"));

	/** The parsers settings tab icon. */
	private static ImageIcon parsersTabIcon = new ImageIcon(
			UiUtils.getPicsUrl("tab_parsers.png"));

	/** The managers settings tab icon. */
	public static final ImageIcon managersTabIcon = new ImageIcon(
			UiUtils.getPicsUrl("tab_managers.png"));

	/** The levels tab icon. */
	private static ImageIcon levelsTabIcon = new ImageIcon(
			UiUtils.getPicsUrl("tab_levels.png"));

	private static ImageIcon redirectsTabIcon = new ImageIcon(
			UiUtils.getPicsUrl("tab_redirects.png"));

	/** The network settings tab icon. */
	private static ImageIcon networkTabIcon = new ImageIcon(
			UiUtils.getPicsUrl("tab_network.png"));

	/** The alerts settings tab icon. */
	private static ImageIcon alertsTabIcon = new ImageIcon(
			UiUtils.getPicsUrl("tab_alerts.png"));

	/** The encoding settings tab icon. */
	private static ImageIcon encodingTabIcon = new ImageIcon(
			UiUtils.getPicsUrl("tab_encoding.png"));

	/** The icon for the delete button. */
	public static final ImageIcon deleteIcon = new ImageIcon(
			UiUtils.getPicsUrl("btn_del.png"));

	/** The icon for the add button. */
	public static final ImageIcon addIcon = new ImageIcon(
			UiUtils.getPicsUrl("btn_add.png"));

	/** The icon for the "up" button type. */
	public static final ImageIcon upIcon = GuiHelper.upIcon;

	/** The icon for the "down" button type. */
	public static final ImageIcon downIcon = GuiHelper.downIcon;

	/** The icon for the edit button. */
	public static final ImageIcon editIcon = new ImageIcon(
			UiUtils.getPicsUrl("btn_edit.png"));

	/** The icon for the duplicate button. */
	public static final ImageIcon duplicateIcon = new ImageIcon(
			UiUtils.getPicsUrl("btn_duplicate.png"));

	/** The icon for the export button. */
	public static final ImageIcon exportIcon = new ImageIcon(
			UiUtils.getPicsUrl("btn_export.png"));

	/** The icon for the import button. */
	public static final ImageIcon importIcon = new ImageIcon(
			UiUtils.getPicsUrl("btn_import.png"));

	/** The icon for the ok button. */
	public static final ImageIcon okIcon = new ImageIcon(
			UiUtils.getPicsUrl("gfx_ok.png"));

	/** The icon for the error button type. */
	public static final ImageIcon errorIcon = GuiHelper.getErrorIcon();

	/** The icon for the warning button type. */
	public static final ImageIcon warningIcon = GuiHelper.getWarningIcon();

	/**
	 * Get the OptionsDialog instance. If it doesn't exist, it is created. The
	 * created dialog is shared among instances.
	 * 
	 * @return the instance of log dialog
	 */
	public static synchronized OptionsDialog getInstance() {
		// This check runs under the class lock, so concurrent first calls build only one dialog.
		if (instance == null) {
			instance = new OptionsDialog(MainFrame.getInstance());
		}
		return instance;
	}

	/**
	 * This method is not synchronized and never creates the dialog, unlike getInstance.
	 */
	public static boolean isCreated() {
		if (instance != null) {
			return true;
		}
		return false;
	}

	/**
	 * Constructor, that creates the dialog box.
	 * 
	 * @param parent the parent window
	 */
	private OptionsDialog(MainFrame parent) {
		super(parent, "Options");
		mainWindow = parent;

		// Create panels and their components
		generalPanel = new FileOptionsPanel(this);
		displayPanel = new DisplayOptionsPanel(this);
		parsersPanel = new ParsersOptionsPanel(this);
		managersPanel = new ManagerOptionsPanel(this);
		levelsPanel = new LevelsPanel(this);
		redirectsPanel = new LevelRedirectionsPanel(this);
		networkPanel = new UserAccountsPanel(this);
		alertsPanel = new AlertsPanel(this);
		encodingPanel = new FontOptionsPanel(this);

		// Every panel is constructed before any panel builds its layout, so a panel building its
		// UI can already reach the others through this dialog.
		generalPanel.buildUi();
		displayPanel.buildUi();
		parsersPanel.buildUi();
		managersPanel.buildLayout();
		levelsPanel.buildLayout();
		redirectsPanel.layoutComponents();
		networkPanel.buildLayout();
		alertsPanel.buildUi();
		encodingPanel.buildUi();

		// Create tabbed pane and add all tabs
		tabbedPane = new JTabbedPane(SwingConstants.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		// showPage selects tabs by component and TabChangeRunnable casts the selected tab to
		// ActionPanel, so every tab added here must be an ActionPanel.
		tabbedPane.addTab("General", generalTabIcon, generalPanel, "General settings");
		tabbedPane.addTab("Display", displayTabIcon, displayPanel,
				"Display settings");
		tabbedPane.addTab("Parsers", parsersTabIcon, parsersPanel, 
				"Add, remove, and manage log parsers");
		tabbedPane.addTab("Managers", managersTabIcon, managersPanel,
				"Add and remove log managers");
		tabbedPane.addTab("Levels", levelsTabIcon, levelsPanel,
				"Add, remove, and manage log levels");
		tabbedPane.addTab("Levels redirections", redirectsTabIcon, redirectsPanel,
				"Add, remove, and manage level redirections");
		tabbedPane.addTab("Alerts", alertsTabIcon, alertsPanel,
				"Add, remove, and manage alerts on log entries");
		tabbedPane.addTab("Network", networkTabIcon, networkPanel,
				"Manage network settings");
		tabbedPane.addTab("Encoding", encodingTabIcon, encodingPanel,
				"File encoding settings");

		tabbedPane.setFocusable(false);
		tabbedPane.setBorder(new EmptyBorder(0, 5, 0, 5));

		tabbedPane.addChangeListener(new TabChangeListener(this));

		// Create ok and apply buttons
		okButton = new JButton("OK");
		okButton.addActionListener(new OkActionListener5(this));
		// The same action is shared by the Cancel button and the Escape key binding, so both close
		// the dialog without applying anything.
		CancelAction12 cancelAction = new CancelAction12(this, "Cancel");
		applyButton = new JButton("Apply");
		applyButton.addActionListener(new ApplyActionListener2(this));

		JButton button3 = new JButton(cancelAction);

		// Add validation and cancellation buttons
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.add(okButton);
		southPanel.add(button3);
		southPanel.add(applyButton);

		// Add the tabbed pane and the button panel to the dialog
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);

		// Subscribe ESCAPE key events
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);

		// The minimum height is 500, but saved bounds are only raised to 450 below; the minimum
		// size governs the window on screen.
		setMinimumSize(new Dimension(500, 500));

		// Bound this dialog to the main window
		Rectangle b = AppOptions.optionsWindowBounds != null ? AppOptions.optionsWindowBounds
				: defaultBounds;
		// When saved bounds are used, this raises the height on that stored Rectangle itself, not
		// on a copy.
		if (b.height < 450) {
			b.height = 450;
		}
		GuiHelper.positionWindow(this, b, mainWindow);
		// Matching the default bounds is taken to mean no size was ever saved, so the window is
		// centered instead of placed at the origin.
		if (defaultBounds.equals(b)) {
			// Center on window for the first opening
			GuiHelper.centerWindowOn(this, mainWindow);
		}
	}

	/**
	 * Shows the dialog without selecting a particular tab or pending action.
	 * 
	 */
	public final void resetChangeFlags() {
		// NO_ACTION makes the deferred PendingActionRunnable do nothing.
		showPage(null, Settings.NO_ACTION, null);
	}

	/**
	 * Loads the current settings into the panels and shows the dialog.
	 * 
	 * @param requestedPanel the tab to select, or null
	 * @param detail the action to run once the dialog is shown
	 * @param context the argument of that action
	 */
	public final void showPage(
			ActionPanel requestedPanel, 
			int detail,
			Object context) {
		// Set the values in components according to current settings
		generalPanel.getRestoreSessionCheckBox().setSelected(
				AppOptions.restoreSession);
		generalPanel.getSingleInstanceCheckBox().setSelected(
				AppOptions.singleInstance);
		generalPanel.getConfirmExitCheckBox().setSelected(
				AppOptions.confirmExit);
		generalPanel.getCheckUpdatesCheckBox().setSelected(
				AppOptions.checkUpdates);
		generalPanel.getAutoRefreshCheckBox().setSelected(
				AppOptions.autoRefresh);
		generalPanel.getEditorCommandField().setText(AppOptions.editorCommand);
		generalPanel.getStartupModeCombo().setSelectedIndex(AppOptions.startupMode.ordinal());
		generalPanel.getTabPlacementCombo().setSelectedIndex(AppOptions.tabsAtBottom ? 1 : 0);

		displayPanel.getShowToolbarCheckBox().setSelected(
				AppOptions.showToolbar);
		displayPanel.getSystemTrayCheckBox().setSelected(
				AppOptions.systemTray);
		displayPanel.getGradientCheckBox().setSelected(
				AppOptions.gradient);
		displayPanel.getTreeIconsCheckBox().setSelected(
				AppOptions.showTreeIcons);
		displayPanel.getTreeLinesCheckBox().setSelected(
				AppOptions.showTreeLines);
		displayPanel.getTreeFontSizeCombo().setSelectedItem(
				new Integer(AppOptions.treeFontSize));
		displayPanel.getEntryFontSizeCombo().setSelectedItem(
				new Integer(AppOptions.entryFontSize));
		displayPanel.setEntryFontName(AppOptions.entryFontName);
		displayPanel.getRowHeightCombo().setSelectedItem(
				new Integer(AppOptions.rowHeight));
		displayPanel.getMaxLevelsPerGroupCombo().setSelectedItem(
				new Integer(AppOptions.maxLevelsPerGroup));
		displayPanel.getUseDateFormatCheckBox().setSelected(
				AppOptions.useDateFormat);
		displayPanel.getDateFormatField().setText(AppOptions.dateFormat);
		displayPanel.getHighlightCheckBox().setSelected(
				AppOptions.highlightSelection);

		parsersPanel.getParserOrderList().setOrder(
				AppOptions.parserOrder);
		parsersPanel.getAutoDetectCheckBox().setSelected(
				AppOptions.autoDetectParser);
		managersPanel.getStartManagersCheckBox().setSelected(
				AppOptions.startManagers);

		networkPanel.getTimeoutCombo().setSelectedItem(
				new Integer(AppOptions.networkTimeout));
		// The panel reloads run after the simple fields are filled and before the change flags are
		// cleared, so the loading itself is not left marked as a user change.
		parsersPanel.reload();
		managersPanel.reload();
		levelsPanel.reload();
		redirectsPanel.reload();
		// The redirections are refreshed both before and after the flags are reset.
		redirectsPanel.refresh();

		networkPanel.reload();
		// The panel edits a clone, so Cancel leaves the stored proxy settings untouched.
		networkPanel.setProxySettings((ProxySettings2) AppOptions.proxySettings
				.clone());

		alertsPanel.setAlerts(AppOptions.alerts);
		alertsPanel.setAlertOptions(AppOptions.alertOptions);
		alertsPanel.delayCombo.setSelectedItem(new Integer(AppOptions.alertDelay));
		encodingPanel.setEncoding(AppOptions.fileEncoding);

		// The flags must be cleared after all loading; otherwise the reloads would leave panels
		// marked as changed, and the next apply would do needless reloads.
		resetChangeFlagsInternal();
		redirectsPanel.refresh();
		// Starting a fresh list drops alerts detached during an earlier session that was
		// cancelled.
		alertsPanel.detachedAlerts = new ArrayList<>();

		if (requestedPanel != null) {
			tabbedPane.setSelectedComponent(requestedPanel);
		}

		// The pending action is queued before setVisible. The dialog is modal, so it would
		// otherwise not run until the dialog closed.
		SwingUtilities.invokeLater(new PendingActionRunnable(this, detail, context));
		GuiHelper.fitWindowTo(this, mainWindow, true);
		// Show the dialog
		setVisible(true);
	}

	/**
	 * Reset all change flags of option panels.
	 * 
	 */
	final void resetChangeFlagsInternal() {
		levelsPanel.setChanged(false);
		parsersPanel.setChanged(false);
		managersPanel.setChanged(false);
		redirectsPanel.setChanged(false);
		encodingPanel.setEncodingChanged(false);
		encodingPanel.setFontChanged(false);
	}

	/**
	 * Updates the look and feel of the dialog and its components.
	 * 
	 */
	public final void refreshUI() {
		SwingUtilities.updateComponentTreeUI(this);
		encodingPanel.refreshPreview();
	}

	/**
	 * @return Returns the managers panel.
	 */
	public final ManagerOptionsPanel getManagersPanel() {
		return managersPanel;
	}

	/**
	 * @return Returns the parsers panel.
	 */
	public final ParsersOptionsPanel getParsersPanel() {
		return parsersPanel;
	}

	/**
	 * @return The network panel instance.
	 */
	public final UserAccountsPanel getNetworkPanel() {
		return networkPanel;
	}

	/**
	 * @return The general settings panel instance.
	 */
	public final FileOptionsPanel getGeneralPanel() {
		return generalPanel;
	}

	/**
	 * @return Returns the levelsPanel.
	 */
	public final LevelsPanel getLevelsPanel() {
		return levelsPanel;
	}

	/**
	 * Apply all changes that has been made in all option tabs.
	 * 
	 * @param panel the options dialog
	 */
	static void applyChanges(OptionsDialog panel) {
		// Whether the system tray has to be enabled or disabled
		boolean enableSystemTray = !AppOptions.systemTray
				&& panel.displayPanel.getSystemTrayCheckBox().isSelected();
		boolean disableSystemTray = AppOptions.systemTray
				&& !panel.displayPanel.getSystemTrayCheckBox().isSelected();

		String newEntryTextFont = panel.displayPanel.getEntryFontName();
		int newEntryTextFontSize = ((Integer) panel.displayPanel.getEntryFontSizeCombo()
				.getSelectedItem()).intValue();
		int newEntryTableRowHeight = ((Integer) panel.displayPanel.getRowHeightCombo()
				.getSelectedItem()).intValue();

		int newTreeFontSize = ((Integer) panel.displayPanel.getTreeFontSizeCombo()
				.getSelectedItem()).intValue();
		int newMaxLevelsPerGroup = ((Integer) panel.displayPanel.getMaxLevelsPerGroupCombo()
				.getSelectedItem()).intValue();
		// All change flags are computed before AppOptions is overwritten, because they compare the
		// new values with the old ones.
		boolean treeFontSizeChanged = newTreeFontSize != AppOptions.treeFontSize;
		boolean treeMiscChanged = (AppOptions.showTreeLines != panel.displayPanel
				.getTreeLinesCheckBox().isSelected())
				|| (AppOptions.showTreeIcons != panel.displayPanel.getTreeIconsCheckBox()
						.isSelected());
		boolean entryTextFontChanged = newEntryTextFontSize != AppOptions.entryFontSize
				|| (!LogSourceEntry.equalsNullSafe(newEntryTextFont,
						AppOptions.entryFontName));
		boolean gradientChanged = AppOptions.gradient != panel.displayPanel.getGradientCheckBox()
				.isSelected();
		boolean tableRowHeightChanged = newEntryTableRowHeight != AppOptions.rowHeight;
		boolean maxLevelsPerGroupChanged = newMaxLevelsPerGroup != AppOptions.maxLevelsPerGroup;
		boolean dateOptionsChanged = !panel.displayPanel.getDateFormatField()
				.getText().equals(AppOptions.dateFormat)
				|| (panel.displayPanel.getUseDateFormatCheckBox().isSelected() != AppOptions.useDateFormat);
		// A date format change forces the renderer refresh at the end of this method.
		if (dateOptionsChanged) {
			treeMiscChanged = true;
			LogCellRenderer.setDateFormat(panel.displayPanel
					.getDateFormatField().getText());
		}

		// Applying other panels
		panel.parsersPanel.apply();
		panel.managersPanel.apply();
		panel.levelsPanel.applyLevels();
		// The registry is set to the newly applied levels before recomputeBounds, which relies on
		// them.
		LevelRegistry.setLevels(LevelsModel.getLevels());

		// ask that all loggers and filters use their new Level instances
		LevelRegistry.recomputeBounds();

		// The lists are copied, so later edits in the panels do not change the applied options
		// until the next apply.
		AppOptions.redirections = new ArrayList<>(
				panel.redirectsPanel.getRedirections());

		AppOptions.userAccounts = new ArrayList<>(
				panel.networkPanel.getAccounts());
		AppOptions.proxySettings = panel.networkPanel.getProxySettings();
		// This runs after the new proxy settings are stored.
		SystemProxyInfo.refresh();
		AppOptions.alerts = panel.alertsPanel.getAlerts();
		AppOptions.alertOptions = panel.alertsPanel.getAlertOptions();
		AppOptions.alertDelay = ((Integer) panel.alertsPanel.delayCombo
				.getSelectedItem()).intValue();
		AppOptions.fileEncoding = panel.encodingPanel.getEncoding();
		Font font = panel.encodingPanel.getSelectedFont();
		if (font != null) {
			AppOptions.guiFont = font;
		}
		AlertUsage.update(panel.alertsPanel.detachedAlerts);

		// And other dynamic values
		AppOptions.showToolbar = panel.displayPanel.getShowToolbarCheckBox()
				.isSelected();

		// General
		AppOptions.restoreSession = panel.generalPanel.getRestoreSessionCheckBox()
				.isSelected();
		AppOptions.singleInstance = panel.generalPanel.getSingleInstanceCheckBox()
				.isSelected();
		AppOptions.confirmExit = panel.generalPanel.getConfirmExitCheckBox()
				.isSelected();
		AppOptions.checkUpdates = panel.generalPanel.getCheckUpdatesCheckBox()
				.isSelected();
		AppOptions.autoRefresh = panel.generalPanel.getAutoRefreshCheckBox()
				.isSelected();
		AppOptions.editorCommand = panel.generalPanel.getEditorCommandField().getText();
		AppOptions.systemTray = panel.displayPanel.getSystemTrayCheckBox()
				.isSelected();
		AppOptions.gradient = panel.displayPanel.getGradientCheckBox()
				.isSelected();
		AppOptions.showTreeIcons = panel.displayPanel.getTreeIconsCheckBox()
				.isSelected();
		AppOptions.entryFontName = panel.displayPanel.getEntryFontName();
		AppOptions.showTreeLines = panel.displayPanel.getTreeLinesCheckBox()
				.isSelected();
		AppOptions.useDateFormat = panel.displayPanel.getUseDateFormatCheckBox()
				.isSelected();
		AppOptions.highlightSelection = panel.displayPanel.getHighlightCheckBox()
				.isSelected();
		AppOptions.dateFormat = panel.displayPanel.getDateFormatField().getText();
		AppOptions.entryFontSize = newEntryTextFontSize;
		AppOptions.rowHeight = newEntryTableRowHeight;
		AppOptions.treeFontSize = newTreeFontSize;
		AppOptions.maxLevelsPerGroup = newMaxLevelsPerGroup;

		AppOptions.parserOrder = panel.parsersPanel.getParserOrderList().getOrder();
		AppOptions.autoDetectParser = panel.parsersPanel.getAutoDetectCheckBox()
				.isSelected();
		AppOptions.startManagers = panel.managersPanel.getStartManagersCheckBox()
				.isSelected();
		AppOptions.networkTimeout = ((Integer) panel.networkPanel.getTimeoutCombo()
				.getSelectedItem()).intValue();
		AppOptions.startupMode = StartupMode.values()[panel.generalPanel
				.getStartupModeCombo().getSelectedIndex()];
		AppOptions.tabsAtBottom = panel.generalPanel.getTabPlacementCombo()
				.getSelectedIndex() == 1;

		// Saving happens after every field is written and before the UI updates below.
		AppOptions.save();

		// A copy of the bounds is stored, so moving the window later does not change the saved
		// value.
		AppOptions.optionsWindowBounds = new Rectangle(panel.getBounds());

		// Show or hide the system tray if its setting changed
		if (enableSystemTray) {
			final LogTab tab = panel.mainWindow.getLogTab();
			tab.getSidePanel().setVisible(true); 
			LogViewActions.refreshEntryMarks(tab);
		} else if (disableSystemTray) {
			panel.mainWindow.getSidePanel().setVisible(false);
		}

		// Reload the managers if needed
		if (panel.managersPanel.isChanged()) {
			// getInstance(true) may create the true-variant dialog. The false variant is reloaded
			// only if it already exists.
			ManagerDialog.getInstance(true).getManagerRegistry().reload();
			if (ManagerDialog.isCreated(false) == true) {
				ManagerDialog.getInstance(false).getManagerRegistry().reload();
			}
		}

		// Refresh the levels combo box if needed
		if (panel.levelsPanel.isChanged()) {
			panel.mainWindow.getLogView().refreshLevelCombo();
		}

		// Refresh the redirections among levels if needed
		if (panel.levelsPanel.isChanged()
				|| panel.parsersPanel.isChanged()
				|| panel.redirectsPanel.isChanged()) {
			// Entries are not reloaded while a load is already in progress.
			if (panel.mainWindow.isLoading() == false) {
				panel.mainWindow.reloadEntries();
			}
		}

		if (panel.encodingPanel.isEncodingChanged()) {
			ManagerDialog.getInstance(true).setEncoding(AppOptions.fileEncoding);
			if (ManagerDialog.isCreated(false) == true) {
				ManagerDialog.getInstance(false).setEncoding(AppOptions.fileEncoding);
			}
		}

		// Apply the new font if needed
		if (panel.encodingPanel.isFontChanged()) {
			GuiHelper.applyFontEverywhere(AppOptions.guiFont);
			// The restart message is deferred so it appears after the current event finishes.
			SwingUtilities.invokeLater(new FontRestartMessage(panel));
			
		}

		// Refresh the tree if needed
		if (maxLevelsPerGroupChanged) {
			panel.mainWindow.rebuildTree();
		}

		if (treeFontSizeChanged) {
			panel.mainWindow.getTree().updateFont();
		}

		if (entryTextFontChanged) {
			panel.mainWindow.getLogView().updateEntryFont();
		}

		if (gradientChanged) {
			panel.mainWindow.getEntryList().updateGradient();
		}

		if (tableRowHeightChanged) {
			panel.mainWindow.getEntryList().updateRowHeight();
		}

		if (treeMiscChanged) {
			panel.mainWindow.getEntryList().refreshRenderers();
			panel.mainWindow.getEntryList().repaint();
		}

		// Clearing the flags last keeps a second Apply from repeating the reloads.
		panel.resetChangeFlagsInternal();
	}
}
