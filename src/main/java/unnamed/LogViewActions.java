package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.CountBadge;
import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.FilterChain;
import com.tortaria.logmx.business.FilterState;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.PackageNode;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.EntryList;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.MultiFileManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.MessageDialog;
import com.tortaria.logmx.util.gui.TooltipWindow;
import com.tortaria.logmx.util.log.AppLogger;

import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class LogViewActions
{
	private static final AppLogger logger = AppLogger.forName("MFF");
	
	static boolean wrapNotified = false;
	static final Object wrapLock = new Object();
	private static final MessageFormat featureMessageFormat = 
		new MessageFormat("The \"{0}\" feature shall be used only when log entries are sorted by ascending timestamp.\n\n" +
				"If log entries are not naturally sorted by timestamp and you tried to manually sort them by timestamp in log entries table,\n" + 
		"the Log Parser used to read this log file shall understand your timestamp format in order to be sorted.");
	
	
	MainFrame mainWindow = null;
	
	
	private DetailsView detailsView = null;
	private CorrelationView correlationView = null;

	

	
	private FilterStatesMenu filteringStates = null;

	private String currentFilteringState = null;
	
	private int savedTopDivider = -1;
	
	private int savedBottomDivider = -1;
	
	public LogViewActions(final MainFrame mainWindow)
	{
		this.mainWindow = mainWindow;
		
		// Bind ALT+D keystroke
		KeyStroke ks1 = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_DOWN_MASK);
		registerKeyBinding(ks1, new AltDAction(this), "AltDAction");
		
		// Bind CTRL+W keystroke (platform menu shortcut mask)
		KeyStroke ks2 = KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtils.getMenuShortcutMask());
		registerKeyBinding(ks2, new CtrlWAction(this), "CtrlWAction");
	}

	private void registerKeyBinding(final KeyStroke keyStroke, final Action action,
			final String actionName)
	{
		final JRootPane rootPane = this.mainWindow.getRootPane();
		// Postfix action key with rootPane's hashcode
		final String key = actionName + rootPane.hashCode();
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke,
				key);
		rootPane.getActionMap().put(key, action);
	}
	
	public final boolean focusEntry(final LogEntry entry,	final Column selectedColumn, 
						final int[] selectedRows, final boolean clearSelection,
						final boolean scrollTo, final boolean promptIfFiltered)
	{
		final SortableLogTable logTable = this.mainWindow.getCurrentTable();
		final boolean foundEntry = logTable.selectEntry(entry, clearSelection);
		if (foundEntry)
		{
			if ( scrollTo)
				logTable.applyColumnFormat( entry.getId(), selectedColumn, selectedRows);
			return true;
		}
		
		if ( !promptIfFiltered)
			return false;
		
		// When the entry is not in the visible table, each hidden cause is checked (level and
		// emitter) so the prompt can offer to reveal exactly what hides it.
		final int entryLevel = entry.getLevelInfo().index;
		final boolean isLevelHidden = ! this.mainWindow.getRecentFilesList().isLevelVisible( entryLevel);
		final String entryEmitter = entry.getEmitter();
		final boolean isEmitterHidden = ! this.mainWindow.getCurrentTab().getStatistics().hasEntry(entryEmitter);
		
		int mdrslt = -1;
		// Dialogs are parented to the file info window while it is open, so they appear above it.
		final JFrame mainFrame = FileInfoWindow.isOpen() ? FileInfoWindow.getInstance() : this.mainWindow;
		
		// Neither the level nor the emitter hides the entry, so another active filter does.
		// Nothing can be offered to the user here, so the method just reports and returns false.
		if ( ! isLevelHidden && ! isEmitterHidden)
		{
			if ( scrollTo)
			{
				logTable.applyColumnFormat( -1, null, null);
				showWrapNotificationOnce( "Entry to focus is filtered");
			}
			else
			{
				MessageDialogs.showInfo("Entry to focus is currently filtered by your active filter(s).", mainFrame);
			}
			return false;
		}
		else if ( isLevelHidden && ! isEmitterHidden)
			mdrslt = MessageDialogs.askWarning("Found entry's level is [" + entry.getLevel() + 
					"] : this level is currently hidden.\n" +
					"Would you like to show this level now in order to focus this entry?", mainFrame);
		
		else if ( ! isLevelHidden && isEmitterHidden)
			mdrslt = MessageDialogs.askWarning("Found entry is in package [" + entryEmitter +
					"] : this package is currently hidden.\n" +
					"Would you like to show this package now in order to focus this entry?", mainFrame);
		
		else if ( isLevelHidden && isEmitterHidden)
			mdrslt = MessageDialogs.askWarning("Found entry's level is [" + entry.getLevel() + 
					"] and is in package [" + entryEmitter + "] : " +
					"these level and package are currently hidden.\n" +
					"Would you like to show these level and package now in order to focus this entry?", mainFrame);
		
		// 0 is taken as the confirming answer; any other answer leaves the filters unchanged.
		if ( mdrslt != 0)
			return false;
		
		// else, reset filter then retry finding entry
		if ( isLevelHidden)
			this.mainWindow.getRecentFilesList().setLevelVisible( entryLevel, true);
		
		if ( isEmitterHidden)
		{
			final PackageTree tree = this.mainWindow.getCurrentModel();
			final PackageNode emitterNode = tree.lookupNode(entryEmitter);
			tree.refreshNode(emitterNode, true, false);
		}
		
		// The retry is queued on the event thread so it runs after the level and tree changes have
		// refreshed the table. The method returns true before it knows whether the retry succeeds.
		final Runnable refreshTask = new FocusEntryTask(this, entry, selectedColumn, selectedRows, clearSelection, scrollTo);
		SwingUtilities.invokeLater(refreshTask);
		
		return true;
	}
	
	public static final void paintEntryMarks(
			final List<?> entryMarks, final LogTab tab, 
			final boolean filterOnlyPanel, final boolean repaint)
	{
		// For each entry mark, add an outline mark
		// on the related height.
		final int entryCount = tab.getVisibleEntries().size();
		
		// Marks are cleared and rebuilt under OutlinePanel.LOCK so the outline never holds a
		// half-built set. The repaint happens after the lock is released.
		synchronized(OutlinePanel.lock)
		{
			final OutlinePanel outline = tab.getOutlinePanel();
			
			// Only the set being repainted is cleared: found marks when filterOnlyPanel is true,
			// user marks otherwise. The other set is kept.
			if ( filterOnlyPanel)
				outline.clearFound();
			else
				outline.clearMarked();
			
			// With no entries the scaling below would divide by zero, so return once the old marks
			// are cleared; the outline is then left empty.
			if ( entryCount == 0)
				return;
			
			SelectionHighlight highlight;
			LogEntry entry;
			
			// When filterOnlyPanel is true each element must be a SelectionHighlight, otherwise a
			// LogEntry; any other type throws ClassCastException.
			for ( final Object mark : entryMarks)
			{
				if ( filterOnlyPanel)
				{
					highlight = (SelectionHighlight) mark;
					entry = highlight.getEntry();
				}
				else
				{
					entry = (LogEntry) mark;
				}
				final int entryIndex = entry.getIndex();
				// A position of -1 means the entry is not in the current list, so it gets no mark.
				if ( entryIndex != -1)
				{
					// Compute entry's height on the outline
					final int markHeight = (int) ((((long) entryIndex) << 9) / entryCount);
					if ( filterOnlyPanel)
						outline.addFound( markHeight, entry);
					else
						outline.addMarked( markHeight, entry);
				}
			}
		}
		
		if ( repaint && AppOptions.entriesOutline)
			tab.getOutlinePanel().repaint();
	}
	
	public static final void refreshEntryMarks( final LogTab current)
	{
		synchronized(OutlinePanel.lock)
		{
			// If there are no entries the loops below never run, so the division by entryCount is
			// never reached.
			final int entryCount = current.getVisibleEntries().size();

			// Identify error and warning levels
			final int errorIndex = LevelRegistry.getMaxLevel();
			final int warningIndex = LevelRegistry.getPenultimateLevel();
			
			// Display errors and warnings into the outline:
			// -> Add an error mark on the outline have an error level on the related height
			// -> Add a warning mark on the outline have an warning level on the related height
			final OutlinePanel outline = current.getOutlinePanel();
			current.getOutlinePanel().clearErrorsAndWarnings();
			
			final SortableLogTable table = current.getLogTable();
			int logEntryLevelId;
			LogEntry entry;
			
			// If model is sorted then iterate on model's entries instead of main list!
			final LogTableModel model = (LogTableModel)table.getModel();
			if ( table.isSorted())
			{
				final List<LogEntry> modelEntries = current.getVisibleEntries();
				for ( int i=0; i<modelEntries.size(); i++)
				{
					// Walks rows in display order and maps each row through the model, so the
					// outline height follows the sorted table rather than file order.
					entry = modelEntries.get(model.convertRowIndex(i));
					logEntryLevelId = entry.getLevelInfo().index;
					final int entryIndex = i;
					if (logEntryLevelId == errorIndex)
					{
						// Same 0..512 scaling as paintEntryMarks. It uses the row number, not the
						// entry's position.
						outline.addError(
								(int) ((((long) entryIndex) << 9) / entryCount),
								entry);
					}
					else if (logEntryLevelId == warningIndex)
					{
						outline.addWarning(
								(int) ((((long) entryIndex) << 9) / entryCount),
								entry);
					}
				}
			}
			else
			{
				long entryIndex = 0;
				for ( final LogEntry e : current.getVisibleEntries())
				{
					entry = e;
					logEntryLevelId = entry.getLevelInfo().index;
					if (logEntryLevelId == errorIndex)
						outline.addError( (int) ((entryIndex << 9) / entryCount), entry);
					else if (logEntryLevelId == warningIndex)
						outline.addWarning( (int) ((entryIndex << 9) / entryCount), entry);
					
					entryIndex++;
				}
			}
		}
		
		// Found and user marks are rebuilt without their own repaint (repaint=false) so that the
		// single repaint below covers all three layers.
		if ( current.getSearchSession() != null)
			paintEntryMarks(current.getSearchSession().getMatches(), current, true, false);
		
		paintEntryMarks(current.getMarkTracker().getEntries(), current, false, false);
		
		current.getOutlinePanel().repaint();
	}

	public final void refreshTimeline( final LogTab tab)
	{
		if ( ! tab.isTimelineVisible())
			return;
		
		if ( createTimeline(tab, true))
			tab.getStatusBar().repaint();
	}
	
	protected final void showFilteredTooltip( final LogTab tab)
	{
		if ( tab.getVisibleEntries().isEmpty() && ! tab.getAllEntries().isEmpty() 
				&& AppStarter.getInstance().getConsole())
		{
			final TooltipWindow tw = new TooltipWindow( this.mainWindow.getRecentFilesList());
			tw.setMessage("Log entries are currently filtered out by log level."
					+ "<BR><BR>Select a less critical log level (below) to see them.", null);
			tw.placeAbove( false, -50);
			tw.setVisibleAtAnchor(true);
			final TooltipAutoCloseThread thread = new TooltipAutoCloseThread(this, "LogMX_tooltip-auto-close", tw);
			thread.start();
		}
	}
	
	public final boolean createTimeline( final LogTab tab, final boolean silentMode)
	{
		final TimelineBuilder builder = new TimelineBuilder(tab);
		boolean error = false;
		try
		{
			builder.build(silentMode);
		}
		catch (final Exception e)
		{
			error = true;
			e.printStackTrace();
			MessageDialogs.showError("Error while creating Timeline:\n\n" + 
					AppUtils.describeError(e), this.mainWindow);
			if ( ! silentMode)
				setTimelineVisible( tab, false);
		}
		
		return !error;
	}
	
	public final void setTimelineVisible(final LogTab logTab, final boolean visible)
	{
		if ( logTab == null)
			return;
		
		if ( visible)
		{
			if ( logTab.getLogTable().isSorted() &&
					! logTab.getLogTable().isSingleAscendingSort())
			{
				showTimelineFeatureMessage();
			}
		
			if (!createTimeline(logTab, false))
				return;
		}
		else
		{
			logTab.setTimelineData(null);
		}

		this.mainWindow.getStatusPanel().setVisible( visible);
		logTab.getStatusBar().setVisible( visible);
		this.mainWindow.getStatusCards().show(
				this.mainWindow.getStatusPanel(), Integer.toString(logTab
						.getTabIndex()));
		logTab.setTimelineFlag(visible);

		this.mainWindow.getOptionsMenu().performAction();
		this.mainWindow.getOptionsMenu().updateTimelineText();
	}
	
	public final void showTimelineFeatureMessage()
	{
		MessageDialogs.showWarning(featureMessageFormat.format( new String[] { "Timeline" }),
				this.mainWindow);
	}
	
	public final void showCorrelationFeatureMessage()
	{
		MessageDialogs.showWarning(featureMessageFormat.format( new String[] { "Correlation" }),
				this.mainWindow);
	}
	
	public final void setCorrelationEnabled( final boolean enabled)
	{
		AppOptions.showMemStatusPanel = enabled;
		
		// Create or show panel
		final LogViewFrame statusPanel = LogViewFrame.getInstance( this.mainWindow);
		statusPanel.setUpdating( enabled);
		
		if ( ! enabled)
		{
			if ( statusPanel.isAttached())
				statusPanel.closeWindow();
			else
				this.mainWindow.getToolBar().removeMemoryPanel();
		}
		else
		{
			this.mainWindow.getToolBar().addLogViewFrame(statusPanel);
			statusPanel.setAttached( ! AppOptions.attachMemStatusPanel);
		}
		
		this.mainWindow.getOptionsMenu().performAction();
		this.mainWindow.getOptionsMenu().updateMemStatusText();
	}
	
	
	protected final void collapseDividers()
	{
		this.savedTopDivider = this.mainWindow.getMainSplit().getDividerLocation();
		this.savedBottomDivider = this.mainWindow.getLogSplit().getDividerLocation();
		
		// Top pane collapsed to 0 and bottom pane opened fully to 1.0, unlike
		// saveAndMaximizeDividers, which sets both to 0.
		this.mainWindow.getMainSplit().setDividerLocation(0.0);
		this.mainWindow.getLogSplit().setDividerLocation(1.0);
	}
	
	protected final void restoreDividers()
	{
		// With no saved position, fall back to 100 px from the top and 100 px above the bottom
		// limit.
		if ( this.savedTopDivider < 0)
			this.savedTopDivider = 100;
		if ( this.savedBottomDivider < 0)
			this.savedBottomDivider = this.mainWindow.getLogSplit().getMaximumDividerLocation() - 100;
		
		this.mainWindow.getMainSplit().setDividerLocation(this.savedTopDivider);
		this.mainWindow.getLogSplit().setDividerLocation(this.savedBottomDivider);
	}
	
	public final void showFilterPanel()
	{
		this.mainWindow.getTabBar().restore();
	}

	public final void hideFilterPanel()
	{
		this.mainWindow.getTabBar().maximize();
	}
	
	
	/**
	 * Save divider positions, then collapse both split panes.
	 */
	public final void saveAndMaximizeDividers()
	{
		// Save divider positions
		this.savedTopDivider = this.mainWindow.getMainSplit().getDividerLocation();
		this.savedBottomDivider = this.mainWindow.getLogSplit().getDividerLocation();
		
		this.mainWindow.getMainSplit().setDividerLocation(0.0);
		this.mainWindow.getLogSplit().setDividerLocation(0.0);
		
		this.mainWindow.getDetailsPanel().setSuspended(true);
	}

	/**
	 * Restore divider positions.
	 */
	public final void restoreDividersAndPanel()
	{
		// Restore divider positions
		this.mainWindow.getMainSplit().setDividerLocation(this.savedTopDivider);
		this.mainWindow.getLogSplit().setDividerLocation(this.savedBottomDivider);
		
		this.mainWindow.getDetailsPanel().setSuspended(false);
	}
	
	public static List<ItemMetadata> findLogParsers(
			final LogFileManager logManager, boolean updatePaths)
	{
		final File pathToParsers = getDefaultDirectory();
		return OpenLogsDialog.getInstance(updatePaths).chooseLogs( pathToParsers, logManager);
	}
	
	public static void applyGlobalOption( boolean wrapAround)
	{
		OpenLogsWizard.getInstance().showWizard( wrapAround);
	}

	public static final File getDefaultDirectory()
	{
		File defaultDirectory = getCurrentDirectory(false);
		if ( defaultDirectory == null)
		{
			final String defaultOpenDir = AppOptions.defaultOpenDir;
			if ( defaultOpenDir != null)
			{
				final File dodFile = new File(defaultOpenDir);
				if ( dodFile.exists() && dodFile.isDirectory())
					defaultDirectory = dodFile;
			}
			if ( defaultDirectory == null)
				defaultDirectory = new File( LogMX.getAppDirectory());
		}
		
		return defaultDirectory;
	}
	
	public static File getCurrentDirectory( boolean defaultDirectory)
	{
		File directory = null;
	
		final LogTab currentTab = MainFrame.getInstance().getCurrentTab();
		final String focusedFilePath = currentTab.getFilePath();
		if ( focusedFilePath != null)
		{
			directory = new File(focusedFilePath);
		}
		else
		{
			final boolean useLatestFolder = AppOptions.defaultOpenDir == null || AppOptions.defaultOpenDir.length() == 0;
			final List<?> recentFiles;
			if (useLatestFolder && (recentFiles = AppOptions.getRecentFiles()) != null && recentFiles.size() != 0)
			{
				// Use the most recent file
				final String latestFilePath = ((String) recentFiles.get(0));
				directory = new File(latestFilePath);
			}
		}
		
		if ( directory != null)
		{
			File towardsDir = directory.getParentFile();
			if ( towardsDir != null && towardsDir.exists())
				return towardsDir;
			
			// Else, try to use absolute path's directory
			
			towardsDir = directory.getAbsoluteFile();
			if ( towardsDir != null && (towardsDir = towardsDir.getParentFile()) != null && towardsDir.exists())
				return towardsDir;
		}
		
		// Else, use application directory if requested
		return defaultDirectory ? new File(LogMX.getAppDirectory()) : null;
	}
	
	public final void promptGoToEntry()
	{
		if ( this.mainWindow.getCurrentLogEntries().isEmpty())
		{
			MessageDialogs.showWarning("This file contains no entry.", this.mainWindow);
		}
		else
		{
			String value = null;
			do
			{
				value = JOptionPane.showInputDialog(
						this.mainWindow, 
						"Enter entry's ID to go to:", 
						"Go to entry...", 
						JOptionPane.QUESTION_MESSAGE);
				
				if ( value == null)
					return; // Cancel
				
				int entryId = -1;
				try
				{
					entryId = Integer.parseInt(value, 10);
				}
				catch ( final NumberFormatException nfe)
				{
					MessageDialogs.showError("Invalid entry ID: please enter an integer value found in 'ID' column",
							this.mainWindow);
					continue;
				}
				
				// Keeps prompting until the ID is focused or the user cancels. An unparseable
				// value shows an error and loops again.
				if ( focusEntryById( entryId))
					return;
			} // while id was not found
			while (true);
		}		
	}
	
	/**
	 * Focus entry with specified id in log table.
	 * 
	 * @param targetId
	 * 			The ID to focus.
	 * 	
	 * @return true if focus operation was executed.
	 */
	public final boolean focusEntryById(
			final int targetId)
	{
		final LogTab current = this.mainWindow.getCurrentTab();
		
		// Retrieve entry with specified ID:
		// trying to use binary search if list is sorted by ID
		
		final List<LogEntry> logEntries = current.getAllEntries();
		int targetIndex;
		
		// Binary search is used only with the default sort, where entries are assumed to be in
		// ascending ID order. Any other sort uses the linear scan.
		boolean isDefaultSort = current.getLogTable().isDefaultSort();
		if ( isDefaultSort)
		{
			// Check that targeted ID fits in list of log entries
			final int firstId = logEntries.get(0).getId();
			final int lastId = logEntries.get( logEntries.size() - 1).getId();
			
			if ( targetId < firstId || targetId > lastId)
			{
				MessageDialogs.showError(
						"Invalid entry ID (" + targetId + ") for this file,\n" +
						"valid IDs for this file are in [" + firstId + " ~ " + lastId + "].",
						this.mainWindow);
				return false;
			}
			targetIndex = binarySearchEntryId( logEntries, targetId);
		}
		else
		{
			targetIndex = indexOfEntryId( logEntries, targetId);
		}
		
		if ( targetIndex == -1)
		{
			// Not found
			MessageDialogs.showError(
					"Unable to find a log entry with ID " + targetId + ".",
					this.mainWindow);
			return false;
		}
		
		final Column selectedColumn = null;
		final int[] selectedRows = null;
		final boolean clearSelection = false;
		final boolean scrollIfFiltered = false;
		final LogEntry entry = logEntries.get( targetIndex);
		final boolean promptIfFiltered = true;
		focusEntry(entry, selectedColumn, selectedRows, clearSelection, scrollIfFiltered, promptIfFiltered);
		
		return true;
	}

	public final void focusEmitter(final String emitterName, final boolean goToPackage)
	{
		// Initialize variables for algorithm
		Pattern packagePattern = null;
		if ( ! goToPackage)
		{
			// Protect '.' nodes
			String protectedEmitter = emitterName.replaceAll("\\.", "\\\\.");
			// Direct sub node: [protectedEmitter + "." + [^.]+]
			String packageRegExp = "^" + protectedEmitter + "\\.[^.]+$";
			packagePattern = Pattern.compile( packageRegExp);
		}
		
		final List<LogEntry> logEntries = this.mainWindow.getCurrentLogEntries();
		
		LogEntry entry;
		boolean emitterMatch = false;
		boolean retryIfPreviouslyFiltered = true;
		String entryEmitter;
		
		for ( final LogEntry e : logEntries)
		{
			entry = e;
			entryEmitter = entry.getEmitter();
			
			if ( goToPackage)
			{
				// In package mode the emitter must be exactly equal; sub-packages don't match.
				if ( emitterName.equals(entryEmitter))
				{
					emitterMatch = true;
				}
			}
			// Else, sub node: check that emitter matches
			// [emitterName + "." + [^.]+]
			else if ( packagePattern.matcher( entryEmitter).matches())
			{
				emitterMatch = true;
			}
			
			if (emitterMatch)
			{
				emitterMatch = false;
				// Entry has matched to emitter, check that entry can be focused
				// (may not be focused if filtered)
				final boolean entryFocused = focusEntry(
						entry,
						null, // SelectedColumn
						null, // SelectedRows
						false, // ClearSelection
						false, // ScrollIfFiltered
						retryIfPreviouslyFiltered);
				if ( ! entryFocused)
				{
					// Only the first filtered match may prompt the user; later matches are tried
					// silently so a declined prompt is not repeated for every entry.
					retryIfPreviouslyFiltered = false; // Prompt only once
					continue;
				}
				return;
			}
		} // for all entries
	}
	
	public final void focusEmitterReverse( final String emitterName, final boolean goToPackage)
	{
		// Initialize variables for algorithm
		Pattern packagePattern = null;
		if ( ! goToPackage)
		{
			// Protect '.' nodes
			String protectedEmitter = emitterName.replaceAll("\\.", "\\\\.");
			// Direct sub node: [protectedEmitter + "." + [^.]+]
			String packageRegExp = "^" + protectedEmitter + "\\.[^.]+$";
			packagePattern = Pattern.compile( packageRegExp);
		}
		
		final List<LogEntry> logEntries = this.mainWindow.getCurrentLogEntries();

		LogEntry entry;
		boolean emitterMatch = false;
		boolean retryIfPreviouslyFiltered = true;
		String entryEmitter;
		
		// Same matching as focusEmitter, scanning from the last entry backwards.
		for ( int i=logEntries.size()-1; i>=0; i--)
		{
			entry = logEntries.get(i);
			entryEmitter = entry.getEmitter();
			
			if ( goToPackage)
			{
				if ( emitterName.equals(entryEmitter))
				{
					emitterMatch = true;
				}
			}
			// Else, sub node: check that emitter matches
			// [emitterName + "." + [^.]+]
			else if ( packagePattern.matcher( entryEmitter).matches())
			{
				emitterMatch = true;
			}
			
			if (emitterMatch)
			{
				emitterMatch = false;
			
				// Entry has matched to emitter, check that entry can be focused
				// (may not be focused if filtered)
				final boolean entryFocused = focusEntry(
						entry,
						null, // SelectedColumn
						null, // SelectedRows
						false, // ClearSelection
						false, // ScrollIfFiltered
						retryIfPreviouslyFiltered);
				if ( entryFocused)
					return;
				
				retryIfPreviouslyFiltered = false; // Prompt only once
			}
		}
	}
	
	public final void reapplyFilter()
	{
		final LogTab current = this.mainWindow.getCurrentTab();
		current.getMarkTracker().markEntries( this.mainWindow.getSelectedEntries());
		repaintEntries( current.getMarkTracker().getEntries(), current);
	}
	
	public final void refreshEntries(final LogTab current)
	{
		final List<LogEntry> entries = current.getMarkTracker().getEntries();
		current.getMarkTracker().clear();
		repaintEntries( entries, current);
	}
	
	final void repaintEntries( final List<LogEntry> entries, LogTab current)
	{
		current.getLogTable().repaint();
		paintEntryMarks(entries, current, false, true);
		refreshTimeline(current);
		current.setLocked( false);
	}
	
	public final void refreshAllFileViews()
	{
		MainFrame.getInstance().refreshAll();
		
		for ( final LogTab logTab : this.mainWindow.getTabs())
		{
			if ( logTab == null)
				continue;
			
			logTab.getFilterPanel().refreshAllFilters();
			logTab.getTreeView().getPackageMenu().rebuildLevelMenu();
		}
	}
	
	public final void focusPreviousMatch()
	{
		int startIndex = -1;
		final LogTab current = this.mainWindow.getCurrentTab();
		final LogEntry selectedEntry = current.getSelectedEntry();
		if ( selectedEntry != null)
			startIndex = selectedEntry.getIndex();
		
		final LogEntry entry = current.getMarkTracker().previousMarkedEntry( startIndex);
		if ( entry != null)
		{
			focusEntry( entry, null, null, false, false, true);
		}
	}
	
	public final void focusNextMatch()
	{
		int startIndex = -1;
		final LogTab current = this.mainWindow.getCurrentTab();
		final LogEntry selectedEntry = current.getSelectedEntry();
		if ( selectedEntry != null)
			startIndex = selectedEntry.getIndex();
		
		final LogEntry entry = current.getMarkTracker().nextMarkedEntry( startIndex);
		if ( entry != null)
		{
			focusEntry( entry, null, null, false, false, true);
		}
	}
	
	public final boolean hasPreviousMatch()
	{
		final LogTab current = this.mainWindow.getCurrentTab();
		return current.getMarkTracker().hasPrevious();
	}
	
	public final boolean hasNextMatch()
	{
		final LogTab current = this.mainWindow.getCurrentTab();
		return current.getMarkTracker().hasNext();
	}
	
	public static void runAfterPause( final boolean block, final boolean popup)
	{
		Runnable task = new SleepRunnable(popup, block);
		if (popup)
		{
			Thread waitThread = new TempSleepThread("LogMX_TempSleep", task);
			waitThread.start();
		}
		else
		{
			task.run();
		}
	}
	
	/**
	 * Show a global alert if wrap notification didn't notify before.
	 *
	 * @param forwardNotNot
	 *            If true then notification message is: "End of file
	 *            reached", "Begin of file reached" if false.
	 * @param atLastLog
	 * 			If true then notification message is: "Last file
	 *          reached" or "First file reached".
	 */
	public static void showWrapNotification(final boolean forwardNotNot,
			final boolean atLastLog)
	{
		String message;
		if (atLastLog)
			message = forwardNotNot ? "Last file reached."
					: "First file reached.";
		else
			message = forwardNotNot ? "End of file reached."
					: "Begin of file reached.";

		showWrapNotificationOnce(message);
	}
	
	public static void showWrapNotificationOnce(final String message)
	{
		// The beep sounds on every call; only the popup is limited to one, through wrapNotified
		// under wrapLock.
		AppUtils.beep2();
		synchronized (wrapLock)
		{
			if (wrapNotified)
				return;
			wrapNotified = true;

			Thread wrapNotifThread = new WrapNotifThread(
					"LogMX_WrapNotifThread", message);
			wrapNotifThread.start();
		}
	}
	
	/**
	 * Start Auto-Refresh on specified LogTab.
	 * 
	 * @param logTab
	 *            The tab to apply auto-reload to.
	 * @param on
	 * 			  True if Auto-Refresh shall be started.
	 * @return true if value has been applied.
	 * 
	 * @throws ConfigException
	 *             If current LogManager cannot start auto-reload.
	 */
	public final boolean setAutoReload(final LogTab logTab, final boolean on)
			throws ConfigException
	{
		return setAutoReloadTail( logTab, on, -1); // Don't tail
	}
	
	public final boolean setAutoReloadTail(final LogTab logTab, final boolean on,
			final long autoTailSize) throws ConfigException
	{
		// The flag and menus are updated before the handler starts, so they show the requested
		// state even if tailing then fails or throws.
		logTab.setAutoReloadFlag(on);
		this.mainWindow.getFileMenu().performAction();
		this.mainWindow.getOptionsMenu().performAction();
		
		AutoRefreshHandler arm = logTab.getAutoRefreshHandler();
		
		logger.info("setARA(" + on  + ", tail=" + autoTailSize + ") for " + logTab);
		
		if (on) {
			// Instantiate auto-refresh handler
			if (arm == null) {
				arm = new AutoRefreshHandler(logTab);
				logTab.setAutoRefreshHandler( arm);
			}
			
			// A negative tail size means a plain refresh; zero or more starts at an offset from
			// the end of the file.
			if ( autoTailSize < 0) {
				arm.startRefresh();
			}
			else {
				// Tailing is refused with ConfigException when isFileOrDirectory holds for the
				// tab.
				if ( AutoRefreshHandler.isFileOrDirectory(logTab)) {
					throw new ConfigException();
				}
				
				Long filePointer = computeTailStart(logTab, autoTailSize);
				if ( filePointer == null) {
					// unable to read file size
					return false;
				}
				
				arm.startAtOffset( filePointer.longValue());
			}

			if ( logTab != null && logTab.getFileManager() != null) {
				try {
					throw new ConfigException();
				}
				catch ( final Exception e) {
					// Live streams: slow down refresh and unselect the toggle
					if ( logTab.getFileManager().isLiveStream()) {
						final AutoRefreshToolBar toolBar = logTab.getAutoRefreshToolBar();
						toolBar.setEntryLimit(10000);
						toolBar.getInfiniteToggle().setSelected(false);
						toolBar.toggleInfiniteScroll();
					}
				}
			}
		}
		else if (arm != null) {
			logger.info("setARA(): calling ARM.stop() for " + logTab);
			
			arm.stop();
		}
		else {
			logger.info("setARA(): No ARM for " + logTab);
		}
		
		logTab.getAutoRefreshToolBar().setVisible(on);
		
		if ( on) {
			logTab.getAutoRefreshToolBar().scrollToBottomIfFocused();
		}
		
		return true;
	}
	
	private static Long computeTailStart(LogTab logTab, long autoTailSize) {
		LogFileManager logManager = logTab.getFileManager();
		
		// A live stream has no head to tail from, so return null without showing an error; the
		// caller then returns false.
		if ( logManager.isLiveStream())
			// no head to tail
			return null;
		
		final String errorMessage = "Unable to start tail: Log Manager \"" + logManager.getName() + "\"\n" +
		"couldn't get file size.";
		
		long fileSize;
		try {
			fileSize = logManager.getCurrentFileSize();
			if ( fileSize < 0) {
				MessageDialogs.showError(errorMessage, MainFrame.getInstance());
				return null;
			}
		}
		catch ( final Exception e) {
			e.printStackTrace();
			MessageDialogs.showError( errorMessage +
					"\n\n" + AppUtils.describeError( e), MainFrame.getInstance());
			return null;
		}
		
		// Starts the tail autoTailSize bytes before the end of the file, clamped at 0. For
		// example, a size of 5000 with a tail of 8000 starts at offset 0.
		long currentPointer = fileSize - autoTailSize;
		if ( currentPointer < 0)
			currentPointer = 0;
		
		return currentPointer;
	}

	public final boolean confirmExit()
	{
		if ( ! AppOptions.confirmExit)
			return true;
		
		int openCount = 0;
		for ( final LogTab logTab : this.mainWindow.getTabs())
		{
			if ( logTab == null)
				continue;
			openCount++;
		}
		
		// With confirmExitIfSeveralFiles set, the prompt appears only when more than one tab is
		// open.
		if ( AppOptions.confirmExitIfSeveralFiles && openCount <= 1)
			return true; // Exit now if 1 file is open and parameter is set
		
		// Prompt dialog to user
		String question = "Are you sure you want to exit LogMX ?";
		if ( openCount > 1)
		{
			question += " ("+openCount+" files opened)";
		}
		final MessageDialog messageDialog = new MessageDialog( mainWindow, question, 
				"Confirm exit", true, false, GuiHelper.questionIcon);
		
		int mdrslt = messageDialog.showDialog();
		// Choosing "don't ask again" disables the prompt from then on, whatever the answer; only
		// answer 0 exits.
		if ( messageDialog.isDontAskAgain())
			AppOptions.confirmExit = false;

		if ( mdrslt == 0)
			return true;

		return false;
	}

	/**
	 * Remove first entries so that entry count is not greater than
	 * currently set limit.
	 * 
	 * @param logTab
	 *            The log tab to act on.
	 */
	public final void trimLogEntries(LogTab logTab)
	{
		synchronized (logTab.getLock())
		{
			// logTab is dereferenced by getLock() above, so a null tab throws before this check is
			// reached.
			if (logTab == null || logTab.getAllEntries() == null)
				return;
			
			// Room required = allEntries.size() - entries to keep
			int limit = logTab.getLimit();
			if ( ! logTab.isLimited() || limit <= 0)
				return;
			
			// For example, 1200 entries with a limit of 1000 removes the 200 oldest from the top.
			int itemsToRemove = logTab.getAllEntries().size() - limit;
	
			if ( itemsToRemove > 0)
			{
				removeEntries(logTab, itemsToRemove, true);
			}
		}
	}

	/**
	 * Remove the specified number of entries from the top of the specified log
	 * tab. Any entry mark is removed too.
	 * 
	 * @param logTab
	 * 			The tab opened for the current file or stdin.
	 * @param itemsToRemove
	 * 			The number of items to remove from top of the log table.
	 * @param updateNow
	 * 			If true then the package tree is updated too.
	 */
	public final void removeEntries(final LogTab logTab, final int itemsToRemove,
			final boolean updateNow)
	{
		if ( logTab == null || logTab.getAllEntries() == null)
			return;
		
		// Show wait cursor
		this.mainWindow.setCursor( GuiHelper.waitCursor);

		synchronized(logTab.getLock())
		{
			// Remove marks of removed entries
			final List<LogEntry> removedItems = logTab.getAllEntries().subList(0, itemsToRemove);
			logTab.getMarkTracker().removeEntries( removedItems);
			
			if ( logTab.getSearchSession() != null)
			{
				logTab.getSearchSession().removeEntries( removedItems);
				SearchManager.getInstance().updateStatus(logTab);
			}
			
			if (updateNow)
			{
				logTab.getTreeView().removeEntries( removedItems);
				logTab.getTreeView().updateCounts();
				logTab.getTreeView().repaint();
			}
			
			// remove from all entries
			final EntryList allEntries = (EntryList) logTab.getAllEntries();
			allEntries.removeRange(0, itemsToRemove);
			
			final SortableLogTable table = logTab.getLogTable();
			
			// The selection is captured before the refresh, which clears it. It is then re-applied
			// shifted up by the number of removed rows.
			final int[] selectedRows = table.getSelectedRows();
			
			// Refresh table contents before shifting rows selection
			this.mainWindow.refreshEntries(logTab, false, true);
			
			// Offset scrollbar by N removed lines x lineHeight
			final int scrollShiftY = itemsToRemove * table.getRowHeight();
			final JScrollBar logScrollBar = logTab.getScrollPane().getVerticalScrollBar();
			logScrollBar.setValue(logScrollBar.getValue() - scrollShiftY);
			
			// Shift table selection (Use selectedRows variable to keep same selection)
			for (final int row : selectedRows)
			{
				// Rows that were among the removed entries collapse onto row 0. Rows beyond the
				// new row count are dropped.
				final int mappedRow = Math.max( 0, row - itemsToRemove);
				if ( mappedRow < table.getRowCount())
					table.addRowSelectionInterval(mappedRow, mappedRow);
			}
		}

		// Set cursor back to normal
		this.mainWindow.setCursor( GuiHelper.defaultCursor);
	}

	
	
	/**
	 * Show the log file content in raw mode.
	 */
	public final void showRawContent(final LogTab logTab)
	{
		logTab.setRawMode(true);
		
		final StringBuffer textToShow = logTab.getRawTextArea().getRawContent();
		int maxTextSize = 10000;
		// Raw text is cut to 10000 characters and a notice is appended, so very large files don't
		// fill the text area.
		if ( textToShow.length() > maxTextSize)
		{
			textToShow.delete( maxTextSize, textToShow.length())
			.append("\n...\n...file was truncated: LogMX is not designed to read log files in raw mode: please use a suitable Parser to parse this file.");
		}
		logTab.setViewer(new RawContentViewer());
		logTab.getRawTextArea().setText( textToShow.toString());
		new DropTarget( logTab.getRawTextArea(), FileDropListener.getInstance(this.mainWindow));
		
		try {
			logTab.getScrollPane().setViewportView( logTab.getRawTextArea());
		}
		catch ( Exception e) {
			// Ignored
		}
		
		// Hide outline
		if ( logTab.getOutlinePanel() != null)
			logTab.getOutlinePanel().setVisible( false);
		
		// The raw file is closed once its content has been copied into the text area.
		if ( logTab.getRawTextArea() != null)
			logTab.getRawTextArea().close();
	}
	
	public static void restoreTableView(final LogTab logTab)
	{
		logTab.getScrollPane().setViewportView(logTab.getLogTable());
		logTab.getScrollPane().setBorder(null);
		logTab.getOutlinePanel().setVisible( AppOptions.entriesOutline);
	}
	
	/**
	 * Returns the index of the first entry with specified id
	 * in specified log entries (with linear search).
	 * 
	 * @param logEntries
	 * 			The entries to search targeted ID in.
	 * @param targetId
	 * 			The entry ID to find.
	 * 
	 * @return The found entry index in entries collection,
	 * 			-1 if not found
	 */
	private static int indexOfEntryId( final List<LogEntry> logEntries,
			final int targetId)
	{
		int idx = 0;
		LogEntry entry;
		for ( final LogEntry e : logEntries)
		{
			entry = e;
			if ( entry.getId() == targetId)
				return idx;
			
			idx++;
		}
		return -1;
	}

	/**
	 * Returns the index of the first entry with specified id
	 * in specified log entries list (with binary search).
	 * 
	 * @param logEntries
	 * 			The entries to search targeted ID in
	 * 			(they need to be sorted by ID).
	 * @param targetId
	 * 			The entry ID to find.
	 * 
	 * @return The found entry index in entries collection,
	 * 			-1 if not found
	 */
	private static int binarySearchEntryId( final List<LogEntry> logEntries, 
			final int targetId)
	{
		// An empty list returns -1 before get(0) could throw.
		if ( logEntries.isEmpty())
			return -1;
		
		int currentStart = 0;
		int currentStop = logEntries.size() - 1;
		int currentIndex;
		int currentId;
		LogEntry entryFetcher;
		final int startId = logEntries.get(0).getId();
		final int stopId = logEntries.get( currentStop).getId();
		
		// A target outside the first and last IDs cannot be found, so return -1 at once. This
		// relies on the list being sorted by ascending ID.
		if ( targetId < startId || targetId > stopId)
			// Index out of bounds
			return -1;
		
		do
		{
			// Integer midpoint, so it rounds toward currentStart. For example, with start 4 and
			// stop 5 the midpoint is 4.
			currentIndex = (currentStart + currentStop) / 2;
			
			entryFetcher = logEntries.get( currentIndex);
			currentId = entryFetcher.getId();
			
			if ( currentId == targetId)
				return currentIndex;
			
			// The last ID is checked on every pass because the midpoint rounds down and never
			// lands on currentStop. Without this check, a target held only by the last entry would
			// never be found.
			if ( stopId == targetId)
				return currentStop;
			
			if ( currentStart == currentStop)
				// No entry found with specified ID
				return -1;
			
			if ( targetId <= currentId)
			{
				// The bounds move to the midpoint itself, not midpoint±1, so these checks stop the
				// loop when the range can no longer shrink. At that point the ID is missing, for
				// example in a gap in the IDs.
				if ( currentStop == currentIndex)
					return -1;
				
				currentStop = currentIndex;
			}
			else
			{
				if ( currentStart == currentIndex)
					return -1;
				
				currentStart = currentIndex;
			}
			
		} while ( true);
	}
	
	/**
	 * Show or hide the filter panel of current tab.
	 * 
	 * @param show
	 * 			If false then filter panel is closed.
	 * @param alsoManageDivider
	 * 			If true and panel is closed, then the tab's entries are refreshed.
	 */
	public final void setFilterPanelVisible( boolean show, final boolean alsoManageDivider)
	{
		final LogTab logTab = this.mainWindow.getCurrentTab();
		logTab.setFilterPanelFlag(show);
		
		final FilterPanel filterPanel = logTab.getFilterPanel();
		final JScrollPane filterScroll = logTab.getFilterScroll();
	
		filterScroll.setVisible( show);
		this.mainWindow.getFilterMenu().performAction();
		
		filterPanel.refreshLayout();
		
		if ( show)
		{
			filterPanel.resetLastFilter();
		}
		else if ( alsoManageDivider)
		{
			mainWindow.refreshEntries(logTab, false, true);
		}
		
		scheduleRepaint( logTab, true);
	}
	
	/**
	 * Schedule an asynchronous repaint of the specified LogTab, except if
	 * non asynchronous flags is set true.
	 * 
	 * @param logTab
	 * 			The log tab to refresh.
	 * @param asynchronously
	 * 			If true then repaint will be scheduled asynchronously,
	 * 			else it will be called synchronously.
	 */
	public final void scheduleRepaint(final LogTab logTab, final boolean asynchronously)
	{
		final Runnable refreshTask = new ParseCurrentFileRunnable(this, logTab);
		if (asynchronously)
			SwingUtilities.invokeLater(refreshTask);
		else
			refreshTask.run();
	}
	
	/**
	 * Show the details view for the current tab.
	 */
	public final void showLogDetails()
	{	
		if ( this.detailsView == null)
			this.detailsView = new DetailsView( this.mainWindow);
		
		this.detailsView.setTab( this.mainWindow.getCurrentTab());
	}

	
	/**
	 * Set the date range of the filter panel, opening it if needed.
	 * 
	 * @param startDate
	 * 			The start date of the requested range.
	 * @param stopDate
	 * 			The stop date of the requested range.
	 */
	public final void filterByDateRange( final LogTab logTab, final Date startDate, final Date stopDate)
	{
		if ( ! logTab.isFilterBarVisible())
		{
			// Open filter panel and filter
			setFilterPanelVisible( true, false);
		}
		logTab.getFilterPanel().setDateRange( startDate, stopDate);
	}
	
	
	/**
	 * Define Absolute Dates for date axis corresponding to selected entry.
	 * 
	 * @param openFilter
	 * 			Passed on to the date axis task.
	 */
	public final void setAbsoluteDates( final LogTab logTab, final boolean openFilter)
	{
		// Get date axis (or do nothing if it's not selected)
		final SortableLogTable table = logTab.getLogTable();
		final Column dateAxis = table.getSelectedColumnKey();
		if ( dateAxis == null)
			return;
		
		final Object date;
		// With exactly one selected cell, the parser's absolute date of the entry is used;
		// otherwise the table's selected value is used.
		if ( dateAxis.getIndex() != 1)
		{
			date = table.getSelectedCellValue();
		}
		else
		{
			LogFileParser parser = null;
			LogEntry entry = (LogEntry) table.getSelectedEntries().get(0);
			try
			{
				parser = logTab.getParserFor( entry);
				final Date entryDate = parser.getAbsoluteEntryDate(entry);
				if ( entryDate == null)
					throw new Exception("No absolute date returned by Parser");
				
				date = entryDate;
			}
			catch ( final Exception e)
			{
				MessageDialogs.showError("Error while Log Parser was computing absolute date:\n\n" +
						AppUtils.describeError( e), this.mainWindow);
				return;
			}
		}
		
		final Object dateValue = date;
		applyDateAxis(logTab, dateAxis, Boolean.valueOf(openFilter), dateValue);
	}
	
	public final void applyDateAxis( final LogTab logTab, final Column axis,
			final Boolean openFilter, final Object dateValue)
	{
		final FilterPanel filterPanel = logTab.getFilterPanel();
		
		if ( logTab.isFilterBarVisible())
		{
			filterPanel.addFilter(logTab);
		}
		else
		{
			setFilterPanelVisible( true, false);
		}
		
		final Runnable applyAxisTask = new AbsoluteDateRunnable(this, filterPanel, axis, openFilter, 
				dateValue);
		SwingUtilities.invokeLater( applyAxisTask);
	}
	
	
	/**
	 * Create ID filters for entries selected, and filter table
	 */
	public final void addTimestampMarkers( final LogTab logTab)
	{
		// Safety check
		if ( logTab.getLogTable().isSorted())
		{
			StringBuilder revertError = new StringBuilder();
			revertError.append( "This feature can only be used while the log entries are displayed in their natural order\n");
			revertError.append( "(but they are currently sorted by ")
			           .append( logTab.getLogTable().describeSortOrder())
			           .append( ").");
			MessageDialogs.showWarning( revertError.toString(), this.mainWindow);
			return;
		}
		
		// Create two ID filters out of selected table entries' IDs
		final List<Filter> filtersToShow = new ArrayList<Filter>( 2);
		final List<?> selectedEntries = logTab.getLogTable().getSelectedEntries();
		// At least two selected entries are needed: the first and last IDs give the lower and
		// upper bounds.
		if ( selectedEntries.size() < 2)
			return;
		
		final int firstEntryId = ((LogEntry) selectedEntries.get(0)).getId();
		final int lastEntryId = ((LogEntry) selectedEntries.get( selectedEntries.size() - 1)).getId();
		
		try
		{
			final Filter f1 = new Filter( true, EntryField.ID, (byte) 8, firstEntryId);
		filtersToShow.add( f1);
		final Filter f2 = new Filter( true, EntryField.ID, (byte) 9, lastEntryId);
		filtersToShow.add( f2);
		
		final FilterPanel filterPanel = logTab.getFilterPanel();
		
		if ( logTab.isFilterBarVisible())
			filterPanel.addFilter(logTab);
		else
			setFilterPanelVisible( true, false);
		
		filterPanel.setFilters( filtersToShow);
		
		final Runnable applyTimestampTask = new IdfRunnable(this, filterPanel);
		SwingUtilities.invokeLater( applyTimestampTask);
		}
		catch ( Exception e)
		{
			logger.warningWithCause( "Error while setting up IDFs", e);
		}
	}
	
	public final void showStatisticsLabel()
	{
		FileChangeNotifier.getInstance().stop();
		
		// Refresh current label
		this.mainWindow.updateStatusBar( this.mainWindow.getCurrentTab());
	}

	public final void showFilterManager()
	{
		final List<LogTab> tabs = new ArrayList<LogTab>(1);
		final LogTab currentTab = this.mainWindow.getCurrentTab();
		tabs.add(currentTab);
		AddBookmarkDialog.getInstance().open(tabs);
	}

	public final void showHelpFilters()
	{
		final List<LogTab> tabs = this.mainWindow.getTabsCopy();
		AddBookmarkDialog.getInstance().open(tabs);
	}
	
	public final void showFilterSettings()
	{
		if ( this.correlationView == null)
		{
			this.correlationView = new CorrelationView(this.mainWindow);
		}
		this.correlationView.start();
		
		this.mainWindow.updateStatusBar( this.mainWindow.getCurrentTab());
	}

	/**
	 * Load the nodes collected from specified bookmark.
	 */
	public final void addFilterItemsAction(final Bookmark filterNode)
	{
		List<ItemMetadata> allNodesToLoad = new ArrayList<ItemMetadata>(1);
		allNodesToLoad.addAll( filterNode.expandEntries( null, false));

		this.mainWindow.loadMultiple( allNodesToLoad, null);
	}
	
	/**
	 * Load the nodes collected from specified bookmarks.
	 */
	public final void addFilterItems( final List<Bookmark> nodeList)
	{
		List<ItemMetadata> allNodesToLoad = new ArrayList<ItemMetadata>(nodeList.size());
		for ( final Bookmark filterNode : nodeList)
		{
			allNodesToLoad.addAll( filterNode.expandEntries( null, false));
		}

		this.mainWindow.loadMultiple( allNodesToLoad, null);
	}
	
	
	/**
	 * Return a list containing the parsers used for specified tab.
	 * 
	 * @param logTab
	 * 			The tab to retrieve parsers for.
	 * @param includeMain
	 * 			If true, then the main parser is added to returned list,
	 * 			at first position.
	 * 
	 * @return list of parsers for specified file.
	 */
	public static List<LogFileParser> getParsers(final LogTab logTab, final boolean includeMain)
	{
		if ( logTab == null)
			return new ArrayList<LogFileParser>();
		
		final List<LogFileParser> parsers = new ArrayList<LogFileParser>();
		
		if ( includeMain && logTab.getParser() != null)
			parsers.add(logTab.getParser());

		if ( logTab.hasMultipleResults(true))
		{
			final MultiFileManager pm = (MultiFileManager) logTab.getFileManager();
			final Set<LogFileParser> allParsers = pm.getParsers();
			
			LogFileParser availParser;
			for ( final LogFileParser e : allParsers)
			{
				availParser = e;
				if ( availParser != null)
					parsers.add( availParser);
			}
		}
		
		return parsers;
	}
	
	/**
	 * Return a list containing standard fields and the user fields of
	 * all parsers of specified tab. If tab has no main parser, then
	 * <code>currentParser</code> is used as main parser.
	 * 
	 * @param logTab
	 *            The tab to retrieve parsers for.
	 * @param currentParser
	 *            Used if tab has no main parser.
	 * 
	 * @return list of fields for specified file.
	 */
	public static List<Column> getAllFilterFields(
			final LogTab logTab, final LogFileParser currentParser)
	{
		// Always list fields from main parser
		LogFileParser mainParser = null;
		if (logTab != null)
			mainParser = logTab.getParser();
		if (mainParser == null)
			mainParser = currentParser;
		
		final boolean appliedPerActions = logTab != null
						&& logTab.hasMultipleResults(true);
		
		List<LogFileParser> parsers = getParsers(logTab, false);
		// The main parser goes first. With includeMain false, getParsers does not add it, so it is
		// not listed twice.
		if (mainParser != null)
			parsers.add(0, mainParser);

		List<Column> entryFields = new ArrayList<Column>(10);
		
		// Add all standard fields
		final int standardFieldsLength;
		// With no parser ready, only the first 6 standard fields are listed.
		if ( appliedPerActions)
			standardFieldsLength = LogEntry.ALL_FIELD_NAMES.length;
		else
			standardFieldsLength = 6;
			
		for ( int f=0; f<standardFieldsLength; f++)
			entryFields.add( new EntryField( f));
		
		// Add user fields
		for ( final LogFileParser parser : parsers)
		{
			final List<String> userFields = parser.getUserDefinedFields();
			final List<Class<?>> userFieldsClasses = parser.getUserDefinedFieldsClasses();
			
			int w = 0;
			for ( final String uf : userFields)
			{
				// A user field with no matching class entry defaults to type 's'.
				char fieldType = 's';
				if ( userFieldsClasses != null 
						&& w < userFieldsClasses.size())
				{
					final Class<?> userClass = userFieldsClasses.get(w);
					fieldType = Column.typeCodeOf( userClass);
				}
				
				UserDefinedFieldColumn ucf = new UserDefinedFieldColumn( uf, fieldType);
				// The same user field from several parsers is listed once, in first-seen order.
				if ( ! entryFields.contains( ucf))
					entryFields.add( ucf);
				
				w++;
			}
		}
		
		return entryFields;
	}
	
	
	public final void showFileInfoWindow()
	{
		final FileInfoWindow fileInfoWindow = FileInfoWindow.getInstance();
		fileInfoWindow.setTab( this.mainWindow.getCurrentTab());
		fileInfoWindow.setVisible(true);
	}
	
	public static List<Column> getFilterFields(final LogTab logTab)
	{
		return getAllFilterFields((logTab != null ? logTab : null), (LogFileParser) null);
	}
	
	
	/**
	 * Return the filtering states menu, creating it if needed.
	 * 
	 * @param action
	 *            The action providing the menu's icon.
	 */
	public final FilterStatesMenu getFilteringStates( ToolAction action)
	{
		if (filteringStates == null)
			this.filteringStates = new FilterStatesMenu("Filtering states", action.getIcon());
		
		return this.filteringStates;
	}
	
	/**
	 * Refresh menu items displaying filtering states.
	 */
	public final void refreshFilteringStates()
	{
		if ( this.filteringStates != null)
			this.filteringStates.refreshItems();
	}
	
	/**
	 * Set specified filter state as selected state.
	 * 
	 * @param state
	 * 			The state to apply.
	 */
	public static void applyFilteringState( final FilterState state)
	{
		final LogTab current = MainFrame.getInstance().getCurrentTab();
		final FilterStateRegistry filterStateRegistry = FilterStateRegistry.getInstance();
		filterStateRegistry.setState( state, current);
	}
	
	public static void selectAllLevels()
	{
		final LogTab current = MainFrame.getInstance().getCurrentTab();
		final FilterStateRegistry filterStateRegistry = FilterStateRegistry.getInstance();
		
		FilterState fsAll = new FilterState();
		
		final List<?> allLevels = LevelRegistry.getAllLevels(); // All registered levels
		
		// Level indexes start at 1
		List<Integer> levelIndexes = new ArrayList<Integer>( allLevels.size() - 1);
		for ( int i=1; i<allLevels.size(); i++)
			levelIndexes.add( Integer.valueOf( i));
		
		fsAll.setLevels( levelIndexes, -1, -1);
		
		filterStateRegistry.setState( fsAll, current);
	}
	
	
	/**
	 * Save current filter state with specified name, creating
	 * or updating filtering state with same name.
	 * 
	 * @param name
	 * 			The name to set to filtering state and use to update
	 * 			list of filtering states
	 */
	public final void saveFilteringState( String name)
	{
		LogTab current = this.mainWindow.getCurrentTab();
		FilterState filterState;
		FilterStateRegistry filterStateRegistry = FilterStateRegistry.getInstance();
		filterState = filterStateRegistry.getState( current);
		// Nothing is saved when the tab has no current filter state.
		if ( filterState == null)
			return;

		// Create state label
		if ( name == null)
			name = FilterStateRegistry.defaultName();
		
		// Set filter name in current filtering state copy
		filterState.setLabel(name);
		
		int index = -1;
		// The first state with the same label is replaced; otherwise the state is appended.
		for (int i = 0; i < AppOptions.filteringStates.size(); i++)
		{
			final FilterState rawState = AppOptions.filteringStates.get(i);
			if ( rawState.getLabel() != null && rawState.getLabel().equals(name))
			{
				index = i;
				break;
			}
		}
		
		this.currentFilteringState = name;
		
		// Add new state, or replace the existing state with same name
		if (index == -1)
		{
			AppOptions.filteringStates.add( filterState);
		}
		else
		{
			AppOptions.filteringStates.set( index, filterState);
		}
		
		refreshFilteringStates();
	}
	
	/**
	 * Prompt user for a filtering state name, then create or update matching
	 * entry in {@link AppOptions#filteringStates} list.
	 */
	public final void promptSaveFilteringState()
	{
		final FilterStateRegistry filterStateRegistry = FilterStateRegistry.getInstance();
		FilterState filterState = filterStateRegistry.getState( this.mainWindow.getCurrentTab());
		
		// Prompt again while user refuses to replace an existing state
		while ( (filterState = new FilterStateNameDialog( this.mainWindow).prompt( filterState)) != null)
		{
			final String name = filterState.getLabel();
			final List<FilterState> states = AppOptions.filteringStates;
			int index = states.size();
			for ( int i = 0; i < states.size(); i++)
			{
				final FilterState rawState = states.get(i);
				// Each name is matched against existing labels. If the user declines to replace a
				// match, index becomes -1 and the dialog opens again; no match leaves index at
				// size(), which appends.
				if ( rawState.getLabel() == null || ! rawState.getLabel().equals(name))
					continue;
				
				if ( MessageDialogs.askWarning("A filtering state named \"" + name +
						"\" already exists.\nDo you want to replace it?", this.mainWindow) == 0)
					index = i;
				else
					index = -1;
				break;
			}
			
			if ( index >= 0)
			{
				if ( index >= states.size())
					states.add( filterState);
				else
					states.set( index, filterState);
				
				this.currentFilteringState = name;
				refreshFilteringStates();
				return;
			}
		}
	}
	
	public final void saveCurrentFilteringState()
	{
		saveFilteringState( this.currentFilteringState);
	}
	
	public final void showFilterManagerDialog()
	{
		final FilterStatesDialog fsd = new FilterStatesDialog( this.mainWindow);
		fsd.showDialog();
	}
	
	public final String getCurrentFilteringState()
	{
		return this.currentFilteringState;
	}
	
	public final void showStatisticsDialog()
	{
		final StatisticsDialog dialog = new StatisticsDialog( this.mainWindow);
		dialog.start();
	}
	
	/**
	 * Add specified alerts to specified file's alert list.
	 */
	public static void addAlerts( LogTab logTab, List<Alert> addedAlerts)
	{
		final Set<String> alertSet = new HashSet<String>();
		for ( final Alert alert : logTab.getAlerts())
			alertSet.add( alert.name);
		
		// Identify duplicate names
		for ( final Alert imported : addedAlerts)
		{
			// Names are checked only against alerts that existed before this call, so two
			// same-named alerts in addedAlerts are both added.
			if ( ! alertSet.contains( imported.name))
				// add to current
				logTab.getAlerts().add( imported);
			else
				MessageDialogs.showWarning("Alert \"" + imported.name + "\" already used for this file, do not adding it again",
						MainFrame.getInstance());
		}
		logTab.getAutoRefreshToolBar().updateEntryCount();
	}
	
	/**
	 * Opens the dialog customizing the tool bar of the main window.
	 */
	public final void customizeToolBar()
	{
		new ToolbarCustomizationDialog( this.mainWindow).showDialog();
	}
	
	/**
	 * Lets the user pick one of the saved workspaces, then opens its logs.
	 */
	public final void toggleCorrelation()
	{
		final List<Workspace> workspaces = AppOptions.workspaces;
		if ( workspaces == null || workspaces.isEmpty())
		{
			MessageDialogs.showInfo("No workspace saved yet.", this.mainWindow);
			return;
		}
		
		final String[] names = new String[workspaces.size()];
		for ( int i = 0; i < names.length; i++)
			names[i] = workspaces.get(i).getName();
		
		final Object chosen = JOptionPane.showInputDialog( this.mainWindow, "Workspace to open:",
				"Workspaces", JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		if ( chosen == null)
			return;
		
		for ( final Workspace workspace : workspaces)
		{
			if ( chosen.equals( workspace.getName()))
			{
				final List<ItemMetadata> items = new ArrayList<ItemMetadata>();
				for ( final LogSourceEntry entry : workspace.getElements())
					items.addAll( entry.expandEntries( this.mainWindow, false));
				this.mainWindow.loadMultiple( items, null);
				return;
			}
		}
	}
	
	/**
	 * Opens the bookmarks manager.
	 */
	public final void resetFilters()
	{
		new BookmarksDialog( this.mainWindow).showDialog();
	}
	
	/**
	 * Tells the user that entries can't be correlated while the file is auto-refreshed.
	 */
	public final void handleRunningSession()
	{
		MessageDialogs.showWarning("This file is being auto-refreshed: please pause auto-refresh before correlating its entries.",
				this.mainWindow);
	}
	
	/**
	 * @param url the URL shown in the URL field
	 * @return false if no log manager can open this URL (it is then shown as invalid)
	 */
	public static boolean getUrlStatus( final String url)
	{
		if ( url == null || url.length() == 0)
			return true;
		try
		{
			return ManagerRegistry.getInstance().findManagerInfo( url) != null;
		}
		catch ( final Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Show the parser's title on the tab of specified log tab.
	 */
	public final void updateTabTitle( final LogTab logTab)
	{
		final ItemMetadata descriptor = logTab.getMetadata();
		if ( descriptor == null)
			return;
		
		String title = null;
		if ( descriptor.title != null)
			title = descriptor.title;
		else if ( AppOptions.useParserTitle && descriptor.parserName != null)
			title = descriptor.parserName;
		
		if ( title != null)
		{
			this.mainWindow.getTabBar().setTabTitle( logTab.getTabIndex(), title);
			this.mainWindow.getTabBar().repaint();
		}
	}
	
	/**
	 * Keep font size within [8, 25], then apply it to current tab.
	 */
	public final void applyFontSize()
	{
		// Font size is clamped to [8, 25] before the row height is recomputed.
		if ( AppOptions.tableFontSize < 8)
			AppOptions.tableFontSize = 8;
		if ( AppOptions.tableFontSize > 25)
			AppOptions.tableFontSize = 25;
		
		final LogTab current = this.mainWindow.getCurrentTab();
		if ( current != null)
		{
			current.getLogTable().refreshRowHeight();
			this.mainWindow.getDetailsPanel().updateFont();
		}
	}

	public static void handleWindowError( Window rootWindow)
	{
		try
		{
			throw new ConfigException();
		}
		catch ( Exception e)
		{
			if ( e instanceof ConfigException)
				AppUtils.showProDialog( rootWindow);
			return;
		}
	}
	
	public static void showStartupDialog()
	{
		final ExternalAppsDialog d = new ExternalAppsDialog();
		d.reload();
	}
	
	/**
	 * Return false if specified log tab is locked and the
	 * ignore option is not set.
	 */
	public static final boolean isVisibleInView( final LogTab logTab)
	{
		boolean asked = true;
		if ( logTab.isLocked() && ! AppOptions.ignoreEmitters)
			asked = false;
	
		return asked;
	}
	
	/**
	 * Send specified text to the Options dialog's parsers panel.
	 * 
	 * @param text
	 * 			The text to send, may be null.
	 */
	public final void configureParser( final StringBuffer text, boolean forWordHtml)
	{
		final NamedOption insertOrCreateOption = new NamedOption( 
				text == null ? null : text.toString(), forWordHtml);
		MainFrame.sendEvent( OptionsDialog.getInstance().getParsersPanel(), 
				Settings.SELECT_PARSER_ENTRY, insertOrCreateOption);
	
	}
	
	/**
	 * Select the package node of the selected entry's emitter in the
	 * Packages Tree, and scroll to it.
	 * 
	 * @param tab
	 * 			The tab where Packages Tree is shown.
	 */
	public static void selectEmitterNode( final LogTab tab)
	{
		final SortableLogTable table = tab.getLogTable();
		final List<?> entries = table.getSelectedEntries();
		if ( entries.size() != 1)
			return;
		
		final LogEntry entry = (LogEntry) entries.get(0);
		final String emitter = entry.getEmitter();
		if ( emitter != null)
		{
			final PackageTree tree = tab.getTreeView();
			final PackageNode node = tree.lookupNode( emitter);
			if ( node != null)
			{
				TreePath selectionPath = new TreePath( node.getPath());
				tree.setSelectionPath( selectionPath);
				tree.scrollPathToVisible( selectionPath);
			}
		}
	}
	
	/**
	 * Sets the filter level of specified node: the node's start level is
	 * modified and the level description is set on the node.
	 * 
	 * @param node
	 * 			The node to set level filter to.
	 * @param levelIndex
	 * 			The level index to set as node level, 0 for no level.
	 */
	public static void setNodeLevel( final PackageNode node, final int levelIndex)
	{
		final FilterChain chain = (FilterChain) node.getUserObject();
		chain.setStartIndex( levelIndex);
		
		final LogTab c = MainFrame.getInstance().getCurrentTab();
		
		final String nodeDescription;
		// Level 0 clears the node's per-emitter level and its badge; any other level sets both.
		if ( levelIndex == 0)
		{
			c.getCountBadge().removeThreshold( PackageNode.getDottedPath(node));
			nodeDescription = null;
		}
		else
		{
			c.getCountBadge().setThreshold( PackageNode.getDottedPath(node), levelIndex);
			nodeDescription = CountBadge.format( levelIndex);
		}
		chain.setDescription( nodeDescription);
		((DefaultTreeModel) c.getTreeView().getModel()).nodeChanged(node);
		c.getTreeView().repaint();
	}
	
	public static final boolean isPackageHidden( String emitter)
	{
		if ( emitter != null)
		{
			for ( BookmarkNode chain : AppOptions.bookmarkNodes)
			{
				if ( matchesEmitter( chain, emitter))
					return true;
			}
		}
 
		return false;		
	}
	
	/**
	 * @return true if specified node or one of its descendants matches emitter
	 */
	private static final boolean matchesEmitter( BookmarkNode node, String emitter)
	{
		// A group matches if any descendant matches. Only leaf bookmarks compare their path with
		// the emitter.
		if ( node.isFolder())
		{
			// Dive
			for ( BookmarkNode child : node.getChildren())
			{
				if ( matchesEmitter( child, emitter))
					return true;
			}
				
			// if no children match, then no need to test node
			return false;
		}
		
		// Compare node path with emitter
		return emitter.equals( node.getBookmark().getPath());
	}

}
