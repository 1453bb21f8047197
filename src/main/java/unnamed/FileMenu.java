/*
 * Builds the File menu and keeps its items' enabled states in step with the current tab. The
 * constructor creates one action per command, wraps each in an accelerated menu item and adds them
 * in groups split by separators. The export item is borrowed from the options menu rather than
 * built here. The recent-logs submenu is filled from the stored recent-files list and can be
 * refilled through rebuildRecentLogs. performAction reads the current tab and loading state from
 * the MainFrame handler and enables or disables the actions.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.LogStreamManager;
import com.tortaria.logmx.util.gui.BaseMenu;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 *  File menu.
 */
public final class FileMenu extends BaseMenu
{
	private ToolAction				openAction;
	private ToolAction				openMergeAction;
	private ToolAction				openWizardAction;
	private ToolAction				closeTabAction;
	private ToolAction				parsersAction;
	private ToolAction				managersAction;
	private ToolAction				reloadAction;
	private ToolAction				workspacesAction;
	private ToolAction				infoAction;
	private ToolAction				openRecentAction;
	private ToolAction				quitAction;

	/**
	 * Package-private so that OpenRecentAction.getSubMenu can hand back this same submenu. It is
	 * null until the constructor runs.
	 */
	IconMenu						recentLogsMenu	= null;
	
	
	/**
	 * 	Create file menu.
	 *
	 *	@param actionHandler action handler
	 */
	public FileMenu(final MainFrame actionHandler)
	{
			super("File", KeyEvent.VK_F, actionHandler);
			
			openAction = new OpenLogAction(this, Labels.OPEN_FILE, "Open logs...", "open", null, KeyStroke.getKeyStroke(KeyEvent.VK_O, defaultFlags));
			openMergeAction = new OpenMergedViewAction(this, Labels.OPEN_MERGE, "Open several logs in a merged view...", "open_merge");
			openWizardAction = new OpenWizardAction(this, Labels.OPEN_WIZARD, "Open logs wizard...", "open_wizard");
			closeTabAction = new FileMenuCloseTabAction(this, Labels.CLOSE_TAB, "Close tab", "close", null, KeyStroke.getKeyStroke(KeyEvent.VK_F4, defaultFlags));
			parsersAction = new ConfigureParsersAction(this, Labels.PARSERS, "Configure Log Parsers...", "parsers", null);
			managersAction = new ConfigureManagersAction(this, Labels.CLOSE_TAB, "Configure Log Managers...", "managers", null);
			reloadAction = new ReloadFileAction(this, Labels.RELOAD, "Reload file", "reload", null, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
			workspacesAction = new WorkspacesAction(this, Labels.WORKSPACES, "Workspaces...", "workspaces", null);
			infoAction = new FileInfoAction(this, Labels.FILE_INFO, "File information...", "info", null, KeyStroke.getKeyStroke(KeyEvent.VK_I, defaultFlags));
			openRecentAction = new OpenRecentAction(this, Labels.OPEN_RECENT, "Open recent logs", "open_recent", "Open logs recently opened", null, Placement.END);
			quitAction = new QuitAction(this, Labels.QUIT, "Quit LogMX", "quit", null, KeyStroke.getKeyStroke(KeyEvent.VK_Q, defaultFlags));
			
			ActionMenuItem openItem = createAcceleratedItem(openAction, KeyEvent.VK_O);
			ActionMenuItem openMergeItem = createAcceleratedItem(openMergeAction, 118);
			ActionMenuItem openWizardItem = createAcceleratedItem(openWizardAction, 122);
			ActionMenuItem closeTabItem = createAcceleratedItem(closeTabAction, KeyEvent.VK_C);
			ActionMenuItem parsersItem = createAcceleratedItem(parsersAction, KeyEvent.VK_P);
			ActionMenuItem managersItem = createAcceleratedItem(managersAction, KeyEvent.VK_M);
			ActionMenuItem reloadItem = createAcceleratedItem(reloadAction, KeyEvent.VK_R);
			ActionMenuItem quitItem = createAcceleratedItem(quitAction, KeyEvent.VK_Q);
			ActionMenuItem infoItem = createAcceleratedItem(infoAction, KeyEvent.VK_I);
			ActionMenuItem workspaceItem = createAcceleratedItem(workspacesAction, KeyEvent.VK_W);
			// Requires actionHandler.getOptionsMenu() to be built before this menu, or this call
			// fails.
			ActionMenuItem exportItem = createAcceleratedItem(actionHandler.getOptionsMenu().getExportAction(), KeyEvent.VK_E);
					
			// recent logs
			recentLogsMenu = new IconMenu(openRecentAction.getLabel(), openRecentAction.getIcon());
			// Must run after recentLogsMenu is assigned, since rebuildRecentLogs writes into it.
			rebuildRecentLogs();

			add(openItem);
			add(openMergeItem);
			add(openWizardItem);
			add(recentLogsMenu);
			add(closeTabItem);
			addSeparator();
			add(workspaceItem);
			addSeparator();
			add(parsersItem);
			add(managersItem);
			addSeparator();
			add(reloadItem);
			add(infoItem);
			addSeparator();
			add(exportItem);
			addSeparator();
			add(quitItem);
	}
	
	
	/**
	 * 	Rebuild recent files menu according to the values found in the options.
	 */
	public final void rebuildRecentLogs()
	{
			// Clearing first lets repeated calls replace the entries instead of appending
			// duplicates. An empty recent list leaves the submenu empty.
			recentLogsMenu.removeAll();
			List<String> recentFiles = AppOptions.getRecentFiles();
			for (String log : recentFiles)
			{
					// Each item keeps the full path for opening, shows an abbreviated text and
					// shows the full path as a tooltip only when the text was shortened.
					RecentLogItem recentItem = new RecentLogItem(this, log);
					recentLogsMenu.add(recentItem);
			}
	}
	
	
	/**
	 * 	Update UI.
	 *
	 */
	@Override
	public final void performAction()
	{
			LogTab tab;				
			// A tab counts only when it exists, is not closed and reports ready. A tab that is
			// still loading gives false here.
			boolean hasTab = ((tab = actionHandler.getCurrentTab()) != null) && !tab.isClosed() && tab.isReady();
			// Null when there is no tab, which makes fileTab false and so keeps reload disabled.
			TabType tabTyp = (tab != null) ? tab.getType() : null;
			boolean fileLoaded = actionHandler.isCurrentLoaded();
			boolean notLoading = !actionHandler.isLoading();
			boolean fileTab = tabTyp == TabType.TYPE_FILE || tabTyp == TabType.TYPE_FILE_MERGE || tabTyp == TabType.TYPE_DIRECTORY;
			// A stream manager marks the tab as a stream rather than a file. For example, a
			// TYPE_FILE tab backed by a LogStreamManager still gets reload disabled.
			boolean isDb = (tab != null) && (tab.getManager() != null) && (tab.getManager() instanceof LogStreamManager);
	
			// Opening is allowed whenever nothing is loading, with or without a current tab.
			openAction.setEnabled(notLoading);
			openMergeAction.setEnabled(notLoading);
			openWizardAction.setEnabled(notLoading);
			recentLogsMenu.setEnabled(notLoading);
				
			closeTabAction.setEnabled(hasTab);
			infoAction.setEnabled(hasTab);
			
			// enable reload only on log files, not on streams, and only when nothing is being loaded
			reloadAction.setEnabled(notLoading && fileLoaded
																			&& (tab != null) && !tab.isBusy() && fileTab && !isDb);
					
	}
	
	public final AbstractAction getInfoAction() { return infoAction;}
	public final ToolAction getOpenAction() { return openAction; }
}
