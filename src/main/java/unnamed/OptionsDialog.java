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
import com.tortaria.logmx.OpenFileAction;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.mgr.ProxySettings;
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
	ParserPanel parsersPanel = null;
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

	/** The icon for the "move up" buttons. */
	public static final ImageIcon moveUpIcon = upIcon;

	/** The icon for the "move down" buttons. */
	public static final ImageIcon moveDownIcon = downIcon;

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

	/** The icon of an invalid manager. */
	public static final ImageIcon invalidIcon = new ImageIcon(
			UiUtils.getPicsUrl("gfx_invalid.png"));

	/** The icon of a valid manager that was not checked. */
	public static final ImageIcon uncheckedIcon = new ImageIcon(
			UiUtils.getPicsUrl("gfx_unchecked.png"));

	/** The icon of a class parser modified since it was loaded. */
	public static final ImageIcon modifiedIcon = new ImageIcon(
			UiUtils.getPicsUrl("gfx_modified.png"));

	/** The icon of a class parser not modified since it was loaded. */
	public static final ImageIcon unmodifiedIcon = new ImageIcon(
			UiUtils.getPicsUrl("gfx_unmodified.png"));

	/** The icon of a parse result without a date. */
	public static final ImageIcon noDateIcon = new ImageIcon(
			UiUtils.getPicsUrl("gfx_no_date.png"));

	/** The icon of a class that can't be found or loaded. */
	public static final ImageIcon notFoundIcon = new ImageIcon(
			UiUtils.getPicsUrl("gfx_not_found.png"));

	/** The icon of a class that is not a manager or a parser. */
	public static final ImageIcon notManagerIcon = new ImageIcon(
			UiUtils.getPicsUrl("gfx_not_manager.png"));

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
		parsersPanel = new ParserPanel(this);
		managersPanel = new ManagerOptionsPanel(this);
		levelsPanel = new LevelsPanel(this);
		redirectsPanel = new LevelRedirectionsPanel(this);
		networkPanel = new UserAccountsPanel(this);
		alertsPanel = new AlertsPanel(this);
		encodingPanel = new FontOptionsPanel(this);

		// Every panel is constructed before any panel builds its layout, so a panel building its
		// UI can already reach the others through this dialog.
		generalPanel.buildUi();
		displayPanel.buildLayout();
		parsersPanel.buildLayout();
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
		okButton.addActionListener(new OptionsOkListener(this));
		// The same action is shared by the Cancel button and the Escape key binding, so both close
		// the dialog without applying anything.
		OptionsCancelAction cancelAction = new OptionsCancelAction(this, "Cancel");
		applyButton = new JButton("Apply");
		applyButton.addActionListener(new OptionsApplyActionListener(this));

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
		generalPanel.getConfirmExitBox().setSelected(
				AppOptions.confirmExit);
		generalPanel.getOnlyMultipleBox().setSelected(
				AppOptions.confirmExitIfSeveralFiles);
		generalPanel.getDetectChangesBox().setSelected(
				AppOptions.fileMonitoring);
		generalPanel.getUncompressBox().setSelected(
				AppOptions.uncompressFiles);
		generalPanel.getAutoRefreshBox().setSelected(
				AppOptions.alwaysAutoRefresh);
		generalPanel.getDirectoryField().setText(AppOptions.defaultOpenDir);
		generalPanel.getDropActionCombo().setSelectedIndex(AppOptions.openFileAction.ordinal());
		generalPanel.getSaveTriggerCombo().setSelectedIndex(AppOptions.saveOptionsAtShutdown ? 1 : 0);

		displayPanel.getExpandTreeCheckBox().setSelected(
				AppOptions.autoExpandPacks);
		displayPanel.getOutlineCheckBox().setSelected(
				AppOptions.entriesOutline);
		displayPanel.getGradientCheckBox().setSelected(
				AppOptions.entriesGradient);
		displayPanel.getMergedPathCheckBox().setSelected(
				AppOptions.mergedFilesFullPath);
		displayPanel.getCellBordersCheckBox().setSelected(
				AppOptions.entriesTableBorders);
		displayPanel.getTreeFontSizeCombo().setSelectedItem(
				new Integer(AppOptions.treeFontSize));
		displayPanel.getFontSizeCombo().setSelectedItem(
				new Integer(AppOptions.tableFontSize));
		displayPanel.setFontFromName(AppOptions.entriesTableFont);
		displayPanel.getLinesPerCellCombo().setSelectedItem(
				new Integer(AppOptions.tableRowHeight));
		displayPanel.getMaxLevelsCombo().setSelectedItem(
				new Integer(AppOptions.nbMaxLevelsPerGroupInSlider));
		displayPanel.getCustomDateFormatCheckBox().setSelected(
				AppOptions.useCustomDateFormat);
		displayPanel.getDateFormatField().setText(AppOptions.customDateFormat);
		displayPanel.getBookmarkNameCheckBox().setSelected(
				AppOptions.displayBookmarkNameOnTab);

		parsersPanel.getColumnWidthField().setValue(
				AppOptions.nbLinesToParseBeforeFail);
		parsersPanel.getReloadCheckBox().setSelected(
				AppOptions.reloadJavaParsers);
		managersPanel.getReloadCheckBox().setSelected(
				AppOptions.reloadManagers);

		networkPanel.getTimeoutCombo().setSelectedItem(
				new Integer(AppOptions.cxTimeout));
		// The panel reloads run after the simple fields are filled and before the change flags are
		// cleared, so the loading itself is not left marked as a user change.
		parsersPanel.restoreParsers();
		managersPanel.loadManagers();
		levelsPanel.reloadLevels();
		redirectsPanel.reloadRedirections();
		// The redirections are refreshed both before and after the flags are reset.
		redirectsPanel.refresh();

		networkPanel.loadAccounts();
		// The panel edits a clone, so Cancel leaves the stored proxy settings untouched.
		networkPanel.setProxySettings((ProxySettings) AppOptions.proxySettings
				.clone());

		alertsPanel.setAlerts(AppOptions.alerts);
		alertsPanel.setMaxAlerts(AppOptions.alertsPeriodLength);
		alertsPanel.maxAlertsCombo.setSelectedItem(new Integer(AppOptions.nbMaxAlertsInPeriod));
		encodingPanel.setEncoding(AppOptions.encodingSettings);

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
		levelsPanel.setModified(false);
		parsersPanel.setDirty(false);
		managersPanel.clearReloadRequested(false);
		redirectsPanel.setModified(false);
		encodingPanel.rememberEncoding(false);
		encodingPanel.rememberFont(false);
	}

	/**
	 * Updates the look and feel of the dialog and its components.
	 * 
	 */
	public final void refreshUI() {
		SwingUtilities.updateComponentTreeUI(this);
		encodingPanel.updateHintFont();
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
	public final ParserPanel getParsersPanel() {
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
		// Whether the entries outline has to be shown or hidden
		boolean enableSystemTray = !AppOptions.entriesOutline
				&& panel.displayPanel.getOutlineCheckBox().isSelected();
		boolean disableSystemTray = AppOptions.entriesOutline
				&& !panel.displayPanel.getOutlineCheckBox().isSelected();

		String newEntryTextFont = panel.displayPanel.getSelectedFontName();
		int newEntryTextFontSize = ((Integer) panel.displayPanel.getFontSizeCombo()
				.getSelectedItem()).intValue();
		int newEntryTableRowHeight = ((Integer) panel.displayPanel.getLinesPerCellCombo()
				.getSelectedItem()).intValue();

		int newTreeFontSize = ((Integer) panel.displayPanel.getTreeFontSizeCombo()
				.getSelectedItem()).intValue();
		int newMaxLevelsPerGroup = ((Integer) panel.displayPanel.getMaxLevelsCombo()
				.getSelectedItem()).intValue();
		// All change flags are computed before AppOptions is overwritten, because they compare the
		// new values with the old ones.
		boolean treeFontSizeChanged = newTreeFontSize != AppOptions.treeFontSize;
		boolean treeMiscChanged = (AppOptions.entriesTableBorders != panel.displayPanel
				.getCellBordersCheckBox().isSelected())
				|| (AppOptions.mergedFilesFullPath != panel.displayPanel.getMergedPathCheckBox()
						.isSelected());
		boolean entryTextFontChanged = newEntryTextFontSize != AppOptions.tableFontSize
				|| (!LogSourceEntry.equalsNullSafe(newEntryTextFont,
						AppOptions.entriesTableFont));
		boolean gradientChanged = AppOptions.entriesGradient != panel.displayPanel.getGradientCheckBox()
				.isSelected();
		boolean tableRowHeightChanged = newEntryTableRowHeight != AppOptions.tableRowHeight;
		boolean maxLevelsPerGroupChanged = newMaxLevelsPerGroup != AppOptions.nbMaxLevelsPerGroupInSlider;
		boolean dateOptionsChanged = !panel.displayPanel.getDateFormatField()
				.getText().equals(AppOptions.customDateFormat)
				|| (panel.displayPanel.getCustomDateFormatCheckBox().isSelected() != AppOptions.useCustomDateFormat);
		// A date format change forces the renderer refresh at the end of this method.
		if (dateOptionsChanged) {
			treeMiscChanged = true;
			LogCellRenderer.setDateFormat(panel.displayPanel
					.getDateFormatField().getText());
		}

		// Applying other panels
		panel.parsersPanel.saveParsers();
		panel.managersPanel.saveManagers();
		// The registry is set to the newly applied levels before recomputeBounds, which relies on
		// them.
		LevelRegistry.setLevels(EntryTree.getAllEntries(true));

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
		SystemProxyInfo.applySettings();
		AppOptions.alerts = panel.alertsPanel.getAlerts();
		AppOptions.alertsPeriodLength = panel.alertsPanel.getMaxAlerts();
		AppOptions.nbMaxAlertsInPeriod = ((Integer) panel.alertsPanel.maxAlertsCombo
				.getSelectedItem()).intValue();
		AppOptions.encodingSettings = panel.encodingPanel.getSelectedEncoding();
		Font font = panel.encodingPanel.getSelectedFont();
		if (font != null) {
			AppOptions.uiFont = font;
		}
		AlertProcessor.removeAlertSources(panel.alertsPanel.detachedAlerts);

		// General
		AppOptions.confirmExit = panel.generalPanel.getConfirmExitBox()
				.isSelected();
		AppOptions.confirmExitIfSeveralFiles = panel.generalPanel.getOnlyMultipleBox()
				.isSelected();
		AppOptions.fileMonitoring = panel.generalPanel.getDetectChangesBox()
				.isSelected();
		AppOptions.uncompressFiles = panel.generalPanel.getUncompressBox()
				.isSelected();
		AppOptions.alwaysAutoRefresh = panel.generalPanel.getAutoRefreshBox()
				.isSelected();
		AppOptions.defaultOpenDir = panel.generalPanel.getDirectoryField().getText();
		AppOptions.openFileAction = OpenFileAction.values()[panel.generalPanel
				.getDropActionCombo().getSelectedIndex()];
		AppOptions.saveOptionsAtShutdown = panel.generalPanel.getSaveTriggerCombo()
				.getSelectedIndex() == 1;

		// Display
		AppOptions.autoExpandPacks = panel.displayPanel.getExpandTreeCheckBox()
				.isSelected();
		AppOptions.entriesOutline = panel.displayPanel.getOutlineCheckBox()
				.isSelected();
		AppOptions.entriesGradient = panel.displayPanel.getGradientCheckBox()
				.isSelected();
		AppOptions.mergedFilesFullPath = panel.displayPanel.getMergedPathCheckBox()
				.isSelected();
		AppOptions.entriesTableBorders = panel.displayPanel.getCellBordersCheckBox()
				.isSelected();
		AppOptions.entriesTableFont = newEntryTextFont == null ? "" : newEntryTextFont;
		AppOptions.useCustomDateFormat = panel.displayPanel.getCustomDateFormatCheckBox()
				.isSelected();
		AppOptions.displayBookmarkNameOnTab = panel.displayPanel.getBookmarkNameCheckBox()
				.isSelected();
		AppOptions.customDateFormat = panel.displayPanel.getDateFormatField().getText();
		AppOptions.tableFontSize = newEntryTextFontSize;
		AppOptions.tableRowHeight = newEntryTableRowHeight;
		AppOptions.treeFontSize = newTreeFontSize;
		AppOptions.nbMaxLevelsPerGroupInSlider = newMaxLevelsPerGroup;

		// Parsers and managers
		AppOptions.nbLinesToParseBeforeFail = panel.parsersPanel.getColumnWidthField().getValue();
		AppOptions.reloadJavaParsers = panel.parsersPanel.getReloadCheckBox()
				.isSelected();
		AppOptions.reloadManagers = panel.managersPanel.getReloadCheckBox()
				.isSelected();
		AppOptions.cxTimeout = ((Integer) panel.networkPanel.getTimeoutCombo()
				.getSelectedItem()).intValue();

		// Saving happens after every field is written and before the UI updates below.
		AppOptions.saveOptionsIfEnabled();

		// A copy of the bounds is stored, so moving the window later does not change the saved
		// value.
		AppOptions.optionsWindowBounds = new Rectangle(panel.getBounds());

		// Show or hide the entries outline if its setting changed
		if (enableSystemTray) {
			final LogTab tab = panel.mainWindow.getCurrentTab();
			if (tab != null) {
				tab.getOutlinePanel().setVisible(true); 
				LogViewActions.refreshEntryMarks(tab);
			}
		} else if (disableSystemTray) {
			if (panel.mainWindow.getCurrentSidePanel() != null) {
				panel.mainWindow.getCurrentSidePanel().setVisible(false);
			}
		}

		// Reload the managers if needed
		if (panel.managersPanel.isReloadRequested()) {
			// getInstance(true) may create the true-variant dialog. The false variant is reloaded
			// only if it already exists.
			OpenLogsDialog.getInstance(true).getFileChooser().reload();
			if (OpenLogsDialog.isCreated(false) == true) {
				OpenLogsDialog.getInstance(false).getFileChooser().reload();
			}
		}

		// Refresh the levels list if needed
		if (panel.levelsPanel.getModified() || maxLevelsPerGroupChanged) {
			panel.mainWindow.reloadRecentFiles();
		}

		// Refresh the redirections among levels if needed
		if (panel.levelsPanel.getModified()
				|| panel.parsersPanel.isDirty()
				|| panel.redirectsPanel.isModified()) {
			// Entries are not reloaded while a load is already in progress.
			if (panel.mainWindow.isLoading() == false && panel.mainWindow.getCurrentTab() != null) {
				panel.mainWindow.refreshCurrent();
			}
		}

		if (panel.encodingPanel.isEncodingChanged()) {
			OpenLogsDialog.getInstance(true).setFilter(AppOptions.encodingSettings);
			if (OpenLogsDialog.isCreated(false) == true) {
				OpenLogsDialog.getInstance(false).setFilter(AppOptions.encodingSettings);
			}
		}

		// Apply the new font if needed
		if (panel.encodingPanel.isFontChanged()) {
			GuiHelper.applyFontEverywhere(AppOptions.uiFont);
			// The restart message is deferred so it appears after the current event finishes.
			SwingUtilities.invokeLater(new FontRestartMessage(panel));
			
		}

		if (entryTextFontChanged) {
			panel.mainWindow.getController().applyFontSize();
		}

		// Update the entries tables of all tabs if needed
		for (LogTab tab : panel.mainWindow.getTabsCopy()) {
			if (entryTextFontChanged) {
				tab.getLogTable().updateFont();
			}
			if (gradientChanged) {
				tab.getLogTable().refreshRenderer();
			}
			if (tableRowHeightChanged || entryTextFontChanged) {
				tab.getLogTable().refreshRowHeight();
			}
			if (treeMiscChanged) {
				tab.getLogTable().refreshCellFormats();
			}
		}

		// Refresh the trees and renderers if needed
		if (treeFontSizeChanged || treeMiscChanged) {
			panel.mainWindow.refreshAll();
		}

		// Clearing the flags last keeps a second Apply from repeating the reloads.
		panel.resetChangeFlagsInternal();
	}
}
