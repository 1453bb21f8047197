package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.managers.DirectoryManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.CountedList;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import unnamed.AutoRefreshToolBar;
import unnamed.ConfigException;
import unnamed.DirectoryEvent;
import unnamed.DirectoryEventListener;
import unnamed.EventKind;
import unnamed.FileOpener;
import unnamed.ItemMetadata;
import unnamed.LogFileEvent;
import unnamed.LogFileListener;
import unnamed.LogTab;
import unnamed.LogTabRegistry;
import unnamed.MainFrame;
import unnamed.ReaderSettings;
import unnamed.TabType;
import unnamed.Watcher;

/**
 * Handles  auto-refreshing a single {@link LogTab}.
 */
public class AutoRefreshHandler implements DirectoryEventListener,
		LogFileListener {
		
	/**
	 * The tab this handler refreshes; fragments are cast to LogEntry to reach their owner tab.
	 */
	final LogTab logFile;
	final MainFrame app;		
	
	/**
	 * True for file-merge and directory tabs, whose refresh is driven per merged entry instead of
	 * by offset.
	 */
	private final boolean mergeable;	
	final boolean isFragment; 	
	private boolean hasError = false;
	
	private LogFileManager fileManager = null;
	private LogFileParser parser = null;	
	AutoRefreshToolBar status = null;
	
	/**
	 * Last header seen, compared with a fresh read on each pass to detect a rewritten or replaced
	 * file.
	 */
	private byte[] fileHeader = null;
	private boolean headerRead = false;

	/**
	 * Byte position of the next unread line; reset to 0 or to the tail window when the file must
	 * be reloaded.
	 */
	private long offset = 0;
	private final AppLogger logger;

	/**
	 * True between startAtOffset and stop, while the tab is auto-refreshed.
	 */
	private volatile boolean running = false;
	
	/**
	 * Creates the handler for the specified {@link LogTab}.
	 * @param logFileP
	 */
	public AutoRefreshHandler(final LogTab logFileP) {
		
		this.logFile = logFileP;
		this.logger= AppLogger.forName("ARM#"+logFile.getName());

		final TabType type = this.logFile.getType();
				
		this.app = MainFrame.getInstance();
		
		this.mergeable = isFileOrDirectory(logFile);
		this.isFragment = type == TabType.TYPE_MERGE_FRAGMENT;
		
		// Initialize objects and data
		this.fileManager = this.logFile.getFileManager();
		this.parser = this.logFile.getParser();
				
		this.status = this.logFile.getStatus();
		this.fileHeader = new byte[4096];
	}
	
	public static final boolean isFileOrDirectory(final LogTab tabP) {
		
		if (tabP == null)
			return false;
		
		TabType type = tabP.getType();
		if (type == TabType.TYPE_FILE_MERGE ||	type == TabType.TYPE_DIRECTORY)
			return true;
		
		return false;
	}
	
	/**
	 * Merged tabs cannot start from a file size, so they are refused with ConfigException.
	 */
	public final void startRefresh() throws ConfigException {
		
		if (mergeable)
			throw new ConfigException();
		
		long fileSize = logFile.getReader().getFileSize();
		this.startAtOffset(fileSize);
	}

	/**
	 * Starts refresh at the given offset, preparing graphical elements.
	 */
	public final void startAtOffset(long off) {
		
		final boolean tailEnabled = this.logFile.getMetadata() != null
				&& this.logFile.getMetadata().autoRefresh
				&& logFile.getMetadata().refreshSpeed != null;
		
		if (logger.isLoggable(Level.FINER))
			logger.finer("start with o="+off+(tailEnabled ? ", tl="+logFile.getMetadata().refreshSpeed.bytes : ", no tl"));
		
		// File is being refreshed
		running = true;
		logFile.getRefresher().setRefreshing(true);
		logFile.getRefresher().setListener(this);	

		// Must be set before the header read and any refresh pass, which read from this offset.
		this.offset = off;
		
		logger.info("Reading FH...");
		// Get header
		this.fileHeader = this.readFileHeader();
		logger.info("FH read");

		this.fileManager.releaseResources(true);			

		// Initialize status toolbar
		status.showStatusDetail("no new entry");
		status.setTailLabelVisible(tailEnabled);
		
		// Start the chrono
		status.resumeChrono();
		
		if (isFragment) {
			
			// Select Merge tab
			app.getTabBar().select(logFile.getOwner().getIndex());	
		}
		else {
			// Select tab
			app.getTabBar().select(logFile.getIndex());
		}
		
		// A pending reload is consumed here so the first pass runs at once instead of waiting for
		// the next file event.
		if (logFile.isRefreshNeeded()) {
			logger.info("FRN...");
			logFile.setReload(false);
			
			refreshFile(false);
			
			fileManager.releaseResources(true);
		}
	}
	
	public final void stop() {
		
		running = false;
		// Single files only stop their own refresher; merged tabs also stop every entry's handler
		// below.
		if (!mergeable) {
			
			logFile.getRefresher().setRefreshing(false);
			logFile.getRefresher().setListener(null);
			status.pauseChrono();
			return;
		}
		
		// Stop refresher of folder merge
		if (logFile.getType() == TabType.TYPE_DIRECTORY) {
			
			logFile.getRefresher().setRefreshing(false);
			logFile.getRefresher().setListener(null);
		}
		
		// Stop refresher of individual files
		// A merge manager or a folder manager: both give their child sources
		final LogFileSource merger = (LogFileSource)this.fileManager;
		final List<LogTab> entries = merger.getEntries();
		for (final LogTab entry : entries) {
			
			if (entry == null)
				continue;
			
			entry.setRefreshing(false);
			
			final AutoRefreshHandler entryHandler = entry.getAutoRefreshHandler();
			if (entryHandler != null)
				entryHandler.stop();
		}		
	}
	
	/**
	 * @return true while the tab is auto-refreshed (started and not stopped)
	 */
	public final boolean isRunning() {
		return running;
	}

	/**
	 * @return true if the auto-refresh of the tab is paused
	 */
	public final boolean isPaused() {
		return logFile.isRefreshPaused();
	}

	/**
	 * Makes this handler the listener of the directory watcher of the given tab (the tab of this
	 * handler), which then merges the files added to the directory and removes the removed ones,
	 * and starts the watcher.
	 */
	public final void attach(final LogTab tabP) {
		final Watcher watcher = tabP.getListener();
		if (watcher == null)
			return;
		watcher.setDefaultListener(this);
		watcher.setAltListener(this);
		watcher.start();
	}

	public final void refreshFile(final boolean fromScratchP) {
			
		// Merged tabs are reloaded by the main frame, then auto-refresh is enabled again
		if (fromScratchP && mergeable) {
			
			stop();
			
			app.refreshFile(false, new AutoRefreshCallback(this));
			return;
		}
				
		LogFileInfo info = null;
		
		try {
			info = fileManager.getCurrentFileInfo();
		}
		catch (Exception e) {
			e.printStackTrace();
			MessageDialogs.showError("Error while getting date/size info for \""+fileManager.getCurrentURL()+"\":\n\n"+AppUtils.describeError(e), app);
			return;
		}

		// A file smaller than the size last recorded was truncated or replaced, so the pass starts
		// from scratch.
		boolean fresh = fromScratchP ? true : info.getFileSize() < logFile.getReader().getFileSize(); 
		LogFileEvent evt = new LogFileEvent(logFile, fresh, info);
		
		this.handleFileEvent(evt);
	}
	
	/**
	 * Notifies auto-refresh that the file has been updated.
	 * 
	 * @param evtP
	 */
	@Override
	public final void handleFileEvent(LogFileEvent evtP) {
		
		status.setStatus(1);
        
		// No parser yet means the tab was empty or loading was stopped; a parser is detected from
		// the data first.
		if (parser == null) {
			
			if (logger.isLoggable(Level.FINER))
				logger.finer("no LP");
		
			// LogTab is empty or loading has been stopped
			this.parser = this.logFile.getParser();
	        if (parser == null && !fileManager.supportLogEntriesExtraction()) {
				
				// Without file info the detector is given size 0.
				final long fileSize = evtP.getInfo() == null ? 0 : evtP.getInfo().getFileSize();
				FormatDetector detector = new FormatDetector (logFile, fileManager, offset, fileSize, status);
				
				// For fragments, continue numbering after the owner's last entry
				if (isFragment) {
					
					final List<LogEntry> entries = logFile.getOwner().getEntries();								
					// An owner with no entries makes numbering start at 1; otherwise it continues
					// at last index + 1, e.g. 41 after 40.
					if (entries.size() == 0)
						detector.setSampleMode(1);
					else {
						LogEntry lastLogEntry = entries.get(entries.size() - 1);
						detector.setSampleMode(lastLogEntry.getId() + 1);
					}
				}
							        
		        this.parser = detector.detectParser();
		        
		        // Parser could not be detected
		        if (this.parser == null)
		        	return;
		        
		        List formats = detector.getDetectedFormats(); 
				// Entries read during detection are published at once and replace the content,
				// ending this pass.
				if (formats != null && formats.size() != 0) {

					// Update offset past the data read during detection
					if (!fileManager.isLiveStream())
						offset = fileManager.getCurrentOffset();

					// The last entry read is published too, completed, as at the end of every pass
					try {
						if (!fileManager.isLiveStream())
							this.parser.parseLine(null);
						this.parser.completeLastEntry(false);
					}
					catch (Exception e) {
						handleError(e);
						return;
					}
	        	
			        this.logFile.setParser(this.parser);
					this.logFile.setParser(this.parser);
					this.logFile.getRowUpdater().setLogFile(logFile);
					
					// Publish the entries read during detection, from scratch
					wrapEntries(formats);						
					this.publishEntries(formats, true, evtP.getInfo());
					return;
				}
			}
		}
		
		boolean fromScratch = false;
		boolean consolidationNeeded = false;
		
		if (fileManager.isLiveStream() == false) {
            
        	// Manage file header identification (not empty, different from previous)
			consolidationNeeded = evtP.isFresh();
        	byte[] latestHeader = this.readFileHeader();
			if (latestHeader == null)
				consolidationNeeded = true;
			// Only the common prefix is compared, so a header that merely grew past its old length
			// still counts as unchanged.
			if (headerRead && !consolidationNeeded) {
				if (fileHeader != null) {
					final int min = Math.min(latestHeader.length, fileHeader.length);
					for (int i = 0; i < min; i++) {
						if (fileHeader[i] != latestHeader[i]) {
							consolidationNeeded = true;
							break;
						}
					}
				}
				else
					consolidationNeeded = true;
			}
			// Stored even when null, so the next pass with a readable header forces one more
			// reload.
			fileHeader = latestHeader;							
 		}
		
		if (consolidationNeeded) {
			
			fromScratch = true;
			offset = 0;		
			
			// Initiate offset from last value, if tail is enabled
			if (logFile.getMetadata() != null && logFile.getMetadata().autoRefresh) {
				
				ReaderSettings settings = logFile.getMetadata().refreshSpeed != null ? logFile.getMetadata().refreshSpeed : ReaderSettings.MEDIUM;
				if (evtP.getInfo() != null && settings != ReaderSettings.ALL_FILE) {
					
					offset = evtP.getInfo().getFileSize() - settings.bytes;
					if (offset < 0)
						offset = 0;
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.finer("o="+offset);
		
		// Now read lines until the known file size is reached or the line limit per pass is exceeded
		List<LogEntry> result = logFile.isLimited() ?
				new CountedList(logFile.getLimit()) : new ArrayList();

		boolean errorOccurred = false;
		String lastLine = null;
		int linesRead = 0;
		
		ParsedEntry lastEntry = null;

		try {
			// Index numbering restarts at 1 when reloading from scratch, else continues after the
			// last known entry.
			parser.setEntryCounter(getNextIndex(fromScratch));
			parser.setEntries(result);
						
			final long lFileS = evtP.getInfo() == null ? -1 : evtP.getInfo().getFileSize();
			boolean stop = false;
			
			do {   		
				if (fileManager.supportLogEntriesExtraction()) {
					
					lastEntry = fileManager.readEntry();					
					if (lastEntry != null)
						parser.addEntry(lastEntry);
				}
				else {
					lastLine = readLine();		
					parser.parseLine(lastLine);
				}
		
				linesRead ++;
				
				// With a known size the pass stops once the offset reaches it; without one, after
				// the per-pass line limit.
				if (lFileS != -1)
					stop = offset >= lFileS;
				else
					stop = linesRead > AppOptions.autoRefreshNbLinesPerPass;
	           
			}
			while (!stop && (lastLine != null || lastEntry != null));
			
			// Passing null makes the parser emit the entry still being built from previous lines.
			if (stop)
				// Flush the pending entry
				parser.parseLine(null);
			
			// Guarantees last entry is included!
			parser.completeLastEntry(true);
		}
		catch (Exception e) {
		
	           errorOccurred = true;
	           handleError(e);           
	    }
	    finally {
	    	// Resources are released on every pass, including failed ones, so the file is not kept
	    	// open between events.
	    	fileManager.releaseResources(true);
	      
	    	if (logger.isLoggable(Level.FINEST))
	    		logger.trace("o2="+offset);
	    }

		// Nothing to publish
		if (fileManager.isLiveStream() && linesRead == 1) {
			if (fileManager.supportLogEntriesExtraction()) {
				if (lastEntry == null)
					return;
			}
			else {
				if (lastLine == null)
					return;
			}
		}			

	    if (!errorOccurred) {
	        
	    	this.wrapEntries(result);	    	
	    	this.publishEntries(result, fromScratch, evtP.getInfo());
	    }
	    
		// Empty array list		
		result.clear();			
	}	
	
	/**
	 * Called if read/parse error occurs. 
	 */
	@Override
	public final void handleError(final LogTab logP, final Exception errP) {
		
		handleError(errP);
	}
	
	/**
	 * Called if file is accessed again without error, while it previously
	 * caused an error.
	 */
	@Override
	public final void handleFile(final LogTab logP) {
	
		// The "Access restored" message is shown only on the transition out of an error state.
		if (hasError) {
			
			status.setStatus(0);
			status.showStatusDetail("Access restored");
			app.getTabBar().setTabLoading(logFile, false);
		}
		
		hasError = false;
	}
	
	private void handleError(final Exception errP) {

		errP.printStackTrace();		
		hasError = true;
		
		// Update status bar
		status.getChrono().resetTimestamp();
		status.setStatus(2);
		app.getTabBar().setTabLoading(logFile, true);
				
		String exMsg = errP.getMessage();
		// An empty message falls back to the class name plus the cause's message, e.g.
		// "IOException: denied".
		if (exMsg == null || exMsg.length() == 0) {
			exMsg = errP.getClass().getSimpleName();
			
			final Throwable cause = errP.getCause();
			if (cause != null) {
				String cMsg = cause.getMessage();
				if (cMsg != null && cMsg.length() != 0)
					exMsg += ": " + cMsg;
			}
		}
		
		status.showStatusDetail(exMsg);
	}
	
	/**
	 * Reads the next line from {@link #fileManager current manager} and
	 * updates the {@link #offset file offset}.
	 * When a non-empty line is read at the end of the file, waits briefly
	 * and reads the line at the same offset again.
	 * 
	 * @return file's next line or null.
	 * @throws Exception
	 */
	private String readLine() throws Exception {

		// Live streams bypass the offset mechanism
		if (fileManager.isLiveStream())
			return fileManager.readLine();

		AutoRefreshLineInfo info = fileManager.readLineAtOffset(offset);
		String result = info.lineText;
		
		// A non-empty line at end of file may still be incomplete, so it is read again after 600
		// ms from the same offset.
		if (result != null && result.length() > 0) {
			
			if (info.endOfFileReached) {
			
				// Wait briefly, then read the line again
				try {
					Thread.sleep(600);
				}
				catch (java.lang.InterruptedException intEx) {
					// ignored
				}
				
				info = fileManager.readLineAtOffset(offset);
				result = info.lineText;
			} 
		}		
		
		// The offset advances to wherever the manager stopped, including after the second read.
		offset = fileManager.getCurrentOffset();
		return result;
	}

	/**
	 * Warns about a directory changed (a LogTab was removed or added).
	 * 
	 * @param eventP
	 */
	@Override
	public final void handleEvent(DirectoryEvent eventP) {
		
		DirectoryManager dMgr = (DirectoryManager)eventP.getLog().getFileManager();
				
		// A removed file has its entries taken out of the owner and its slot set to null, keeping
		// other entries' positions.
		if (eventP.getType() == EventKind.REMOVED) {
		
			String file = dMgr.formatEntryName(eventP.getEntry());	
			List<LogTab> entries = dMgr.getEntries();
			for (int i = 0; i < entries.size(); i ++) {
				
				LogTab log = entries.get(i);				
				if (log != null && log.getFilePath().equals(file)) {
					
					log.getRefresher().reset();
					
					removeEntries(log);
					entries.set(i, null);
					
					try {
						if (log.getFileManager() != null)
							log.getFileManager().releaseResources(false);
					}
					catch (Exception ex) {
						
						ex.printStackTrace();
					}
					
					// Refresh UI in MainFrame
					try {						
						LogTab group = log.getOwner();

						// Waits for the UI refresh so the status message below follows the updated
						// view.
						SwingUtilities.invokeAndWait(new ReloadRunnable(this, group));
					}
					catch (Exception e) {
						
						e.printStackTrace();
					}

					String msg = "File \""+file+"\" removed";
					status.setStatus(0);
					status.showStatusDetail(msg);
										
					return;
				}
			}
			
			return;
		}
		
		try {		
			// Merge new LogTab's entries if needed! If it can't be merged, return!			
			LogTab logFileLocal = eventP.getLog();
			
			// New files are numbered after the last entry already present.
			final int nextIndex = getNextIndex(false);
			
			String file = dMgr.formatEntryName(eventP.getEntry());
			LogTab entry = FileOpener.mergeLogs(file, logFileLocal, nextIndex);
			// A null result means the new file cannot be merged, and it is ignored.
			if (entry == null)
				return;
					
			logFileLocal.getRowUpdater().setLogFile(logFileLocal);
			this.publishEntries(entry.getEntries(), false, entry.getFileManager().getCurrentFileInfo());
		}
		catch (Exception e) {
						
			e.printStackTrace();
			MessageDialogs.showError("Error while reading new file \""+eventP.getEntry()+"\":\n\n"+ AppUtils.describeError(e), MainFrame.getInstance());
		}
	}

	
	/**
	 * Returns next index to set on the first entry that will be published.
	 */
	private int getNextIndex(boolean consolidationNeededP) {
		
		// Fragments number after the owner's merged list, so indexes stay unique across files.
		final List<LogEntry> entries = isFragment ? logFile.getOwner().getEntries() : logFile.getEntries();
		
		/**
		 * Normal accumulation
		 */
		if (consolidationNeededP == false && entries.size() != 0) {

			final LogEntry entry = (LogEntry)entries.get(entries.size()-1);			
			return entry.getId() + 1;
		}
		
		/** 
		 * From initial offset (or starting from scratch)
		 */
		
		return 1;
	}
	
	/**
	 * Adds the given entries to the LogTab (the owner tab for fragments)
	 * and updates the view. If deleteContentP is <code>true</code>, the
	 * previous content is cleared first.
	 */
	private void publishEntries(List<LogEntry> entriesP, boolean deleteContentP, LogFileInfo infoP) {
		
		// Target is the owner tab for fragments
		final LogTab target = isFragment ? logFile.getOwner() : logFile;
		
		// A from-scratch publish first clears the view and every cached result computed from the
		// old entries.
		if (deleteContentP) {
			
			try {
				GuiHelper.runOnEdtAndWait(new EntriesResetRunnable(this, target, entriesP));
			}
			catch (Exception e) {
				
				e.printStackTrace();
			}
			
			if (logFile.getAutoRefreshToolBar() != null)
				logFile.getAutoRefreshToolBar().setBusy(false);
			if (logFile.getTimeline() != null)
				logFile.getTimeline().refresh();
			if (logFile.getOutlinePanel() != null)
				logFile.getOutlinePanel().clearAll();
			
			if (logFile.getHistogram() != null)
				logFile.getHistogram().reset();
			
			if (logFile.getMarkTracker() != null)
				logFile.getMarkTracker().clear();
			if (logFile.getFilteredEntries() != null)
				logFile.getFilteredEntries().clear();
			
			LogTabRegistry.getInstance().resetTab(target);
			
			app.getToolsMenu().setEnabled(false);
		}
		
		// Add all entries/rows to both source and target (shared) lists			
		synchronized (target.getLock()) {
			
			target.getEntries().addAll(entriesP);
			
			// For fragments, also add them to the fragment's own list
			if (isFragment)
				logFile.getEntries().addAll(entriesP);
		}

		// Pass a copy to the EDT
		ArrayList<LogEntry> duplicate = new ArrayList<LogEntry>(entriesP);
		SwingUtilities.invokeLater(new AppendEntriesRunnable(this, target, duplicate));
		
		final int width = entriesP.size();		
		int nbEntries  = width;
		
		if (entriesP instanceof CountedList)
			nbEntries += ((CountedList)entriesP).getAddedCount();
				
		// Example: 1 gives "+1 new entry", 3 gives "+3 new entries".
		String message = "+"+nbEntries+" new entr"+(nbEntries <= 1 ? "y" : "ies") +(deleteContentP ? " *from scratch*" : "");
		status.setStatus(0);
		status.showStatusDetail(message);
		status.resumeChrono();

		// The stored size is the baseline for truncation checks in refreshFile.
		if (infoP != null) {
			logFile.getReader().setFileSize(infoP.getFileSize());
			logFile.getReader().setFileDate(infoP.getFileDate());
		}
		else if (fileManager.isLiveStream()) {
			
			try {
				logFile.getReader().setFileDate(fileManager.getCurrentFileLastModifDate());
			}
			catch (Exception e) {
				
				e.printStackTrace(); // Let's ignore this
				logFile.getReader().setFileDate(-1);
			}
		}
		
		SwingUtilities.invokeLater(new RefreshFinishRunnable(this, width, target));
	}
	
	/**
	 * Removes from the owner's list the entries carrying the id of the given
	 * entry, at most as many as the given entry holds.
	 */
	static void removeEntries(final LogTab masterEntryP) {
		
		int nb = masterEntryP.getEntries().size();		
		if (nb == 0)
			return;
		
		int index = masterEntryP.getId();
				
		// Remove all entries of this log
		final List<LogEntry> groupEntries = masterEntryP.getOwner().getEntries();
		final Iterator iter = groupEntries.iterator();
		
		int nbRemoved = 0;
		
		while (iter.hasNext()) {
			
			IndexedFilter thisEntry = (IndexedFilter)iter.next();
			if (thisEntry.index == index) {
				
				iter.remove();
				
				nbRemoved ++;
				if (nbRemoved >= nb)
					break;
			}
		}		
	}
	
	/**
	 * Fragment entries are wrapped with the fragment id so removeEntries can find them in the
	 * owner's list later.
	 */
	private final void wrapEntries(final List<LogEntry> entriesP) {
		
		if (isFragment) {
			
			final int index = logFile.getId();	
			for (int i = 0; i < entriesP.size(); i ++) {
				
				LogEntry entry = new IndexedFilter(entriesP.get(i), index);
				entriesP.set(i, entry);
			}			
		}
	}	
	
	/**
	 * Reads the first 4096 bytes of the file (nothing for live streams) and sets
	 * the {@link #headerRead} flag to <code>true</code>.
	 * 
	 * @return the file header (bytes), or null in case of error.
	 */	 
	private byte[] readFileHeader() {
		
		byte[] h = null;
			
		/*
		 * No header is read for live streams
		 */
		if (!fileManager.isLiveStream()) {			
			try {
				h = fileManager.readFileHeader(4096);
			}
			catch (Exception e) {
				System.err.println("Error while reading file header for AutoRefresh: ["+e+"]");
				return null;
			}
		}

		// Set even for live streams and null reads; it is left unset only when reading throws.
		headerRead = true;
		return h;
	}
	
	public final void release() {
		
		this.fileManager = null;
		this.parser= null;
	}
	
	public static final boolean isAutoRefreshSupported(final LogFileManager managerP) {
		
		if (managerP == null)
			return false;
		
		// Composite managers decide for themselves; others need a live stream, or random access
		// plus header reading.
		if (managerP instanceof CompositeLogFileManager) {
			
			CompositeLogFileManager cm = (CompositeLogFileManager)managerP;
			return cm.supportsAutoRefresh();
		}
		
		if (managerP.isLiveStream())
			return true;
		if (managerP.supportRandomAccess() && managerP.supportHeaderReading()) 
			return true;
				
		return false;
	}
	
	/**
	 * Prepares the {@link LogFileManager} of the provided {@link LogTab}
	 * for reading with the encoding of the given metadata. If the encoding
	 * is auto-detected and differs, the manager is switched to the
	 * detected encoding.
	 * 
	 * @throws Exception if the manager doesn't support auto-refresh
	 */
	public static void prepare(final LogTab logP, final ItemMetadata metadataP) throws Exception {
		
		// Set encoding to manager
		final LogFileManager manager = logP.getFileManager();
		
		if (!isAutoRefreshSupported(manager))
			throw new Exception("This Manager ("+logP.getFileManager().getClass().getSimpleName()+") doesn't support auto-refresh.");
		
		final String enc = LogParserUtils.getConfiguredEncoding(metadataP.encoding);
		
		manager.setEncoding(enc);		
		
		manager.prepareForReading();

		// Nothing is read at once: the entries come from the first refresh pass
		if (logP.getEntries() == null)
			logP.setEntries(new EntryList());
				
		// Only auto-detect mode checks the data and may switch the encoding chosen above.
		if (metadataP.encoding.encoding != EncodingMode.AUTO_DETECT)
			return;

		final String encResult = LogParserUtils.detectEncoding(manager, metadataP.encoding);
		if (!enc.equals(encResult)) {
			
			// New usable encoding detected!
			manager.setEncoding(encResult);
			
			manager.newEncodingDetected();
		}
	}
	
	/**
	 * Parses the passed {@link String strings} with the given parser and
	 * returns the resulting entries.
	 */
	public static List<LogEntry> parseStrings(final String[] sP, final LogFileParser parserP) throws Exception {
		
		// Returned only when parsing fails, so callers get an empty list rather than null.
		final List<LogEntry> resultEntries = new EntryList();
		int index = 0;
		 
		// Initialize resources
		parserP.setEntries(new EntryList());
		parserP.setEntryCounter(1);
		
		try {
			 parserP.setUseDefaultLevel(false);
			 for (int i = 0; i < sP.length; i++) {
				 
		         // Parse all lines of buffer
		         parserP.parseLine(sP[index++]);
		     }
			 
			parserP.parseLine(null);
			// Guarantees last entry is included!
			parserP.completeLastEntry(false);
			
			return parserP.getEntries();
		} 
		catch (Exception e) {
			
			e.printStackTrace();						
			
			MessageDialogs.showError("Error while parsing string with parser ["+parserP.getDescriptionForUser()+"]:\n\n"+ AppUtils.describeError(e), MainFrame.getInstance());
		}
		finally {			
			
			// Default levels are turned off only for this parse and restored on every path.
			parserP.setUseDefaultLevel(true);
		}
		
		return resultEntries;
	}

	public static LogFileParser cloneParser(LogFileParser parserP) throws Exception {
	   
	   return parserP.cloneParser();
	}

	public static LogFileReader getParserResult(LogFileParser parserP) {
	   
	   return parserP.getLineReader();
	}

	public static void setParserResult(LogFileParser parserP,
			LogFileReader resultP) {
		
		parserP.setLineReader(resultP);
	}

	public static LogFileManager copyManager(LogFileManager managerP) throws Exception {
		
		return managerP.createClone();
	}
	
	public static void closeManager(LogFileManager mgrP) throws Exception {
		
		mgrP.saveCredentials();
	}
	
	public static LogFileManager getManagerOf(LogFileReader rP) {
		
		return rP.getManager(); 
	}
	
	public static void setManagerOf(LogFileReader rP, LogFileManager mgrP) {
		
		rP.setManager(mgrP);
	}
}
