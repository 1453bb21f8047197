/*
 * Lazily created singleton that applies text searches to log tabs and steps through their matches.
 * applySearch attaches a session to a tab after clearing any previous one. runSearch then shows
 * the current match and, depending on its purpose code, either marks the matched entries or opens
 * a new search-result tab holding them. findNext and findPrevious move through the session and
 * select the match's tab and entry, while updateStatus keeps the frame's search label in step. The
 * shared find dialog is null until showDialog runs, so methods that read it need that call first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.EntryList;
import com.tortaria.logmx.mgr.LogFileSource;
import com.tortaria.logmx.mgr.managers.BuiltinWrapperManager;
import com.tortaria.logmx.util.MessageDialogs;

public final class SearchManager {

	/**
	 * Created on the first getInstance call from the frame singleton.
	 */
	private static SearchManager instance = null;
	
	private MainFrame frame = null;
	/**
	 * The frame's controller, used to focus, repaint and refresh entries.
	 */
	private LogViewActions highlighter = null;
	/**
	 * Entry shown by the previous showResult call; showResult compares each new result's entry
	 * against it.
	 */
	private LogEntry lastEntry = null;
	/**
	 * Shared find dialog, read for search text, scope and as dialog parent; null until showDialog.
	 */
	static FindDialog searchDialog = null;

	private SearchManager(final MainFrame a_frame) {
		frame = a_frame;
		highlighter = frame.getController();
	}

	public static SearchManager getInstance() {
		if ( instance == null ) {
			instance = new SearchManager(MainFrame.getInstance());
		}
		
		return instance;
	}
	
	public static void showDialog() {
		if ( searchDialog == null ) {
			searchDialog = FindDialog.getInstance();
		}
		
		searchDialog.showDialog();
	}

	/**
	 * Puts the keyboard focus in the text box of the find dialog, its text selected, so typing
	 * replaces it.
	 */
	public static void focusSearchField() {
		searchDialog.focusSearchField();
	}
	
	public final void applySearch(final LogTab a_tab, final SearchSession a_session) {
		// Clearing first resets column formatting, the status label and, when there were matches,
		// the timeline before the new session is stored.
		clearSearch(a_tab);
		a_tab.setSearch(a_session);
		frame.getToolsMenu().performAction();
		
		// Marks for every match are painted before the timeline and status label are refreshed.
		LogViewActions.paintEntryMarks(a_session.getMatches(), a_tab, true, true);
		frame.getController().refreshTimeline(a_tab);
		updateStatus(a_tab);
	}

	public final void runSearch(final LogTab a_tab, final SearchSession a_session, final int a_purpose) {
		applySearch(a_tab, a_session);
		
		// An empty result stays applied to the tab. The not-found dialog is queued on the event
		// thread and nothing is selected.
		if ( a_session.getMatches().isEmpty() ) {
			final String typeName = a_session.isUseRegex() ? "Expression" : "Text"; //$NON-NLS-1$ //$NON-NLS-2$
			SwingUtilities.invokeLater(new NotFoundMessage(this, typeName));
			
			return;
		}
		
		// Purpose 1 marks matched entries and 2 copies them into a new tab; any other value only
		// shows the current match.
		showResult(a_session.currentMatch());
		
		// mark found entries
		if ( a_purpose == 1 ) {
			final EntryBuffer eSet = a_tab.getMarkedEntries();
			
			if ( eSet.getEntries().isEmpty() == false ) {
				final String message = "Some entries are already marked.\nDo you want to unmark them before marking found entries?";
				int action = MessageDialogs.askQuestion(message, searchDialog);
				
				// A reply of 0 has refreshEntries called on the tab before the new marks are
				// added.
				if ( action == 0 ) {
					highlighter.refreshEntries(a_tab);
				}
			}
			
			final List<LogEntry> refreshed = new ArrayList<LogEntry>(a_session.getMatches().size());
			
			LogEntry last = null;
			// Several matches can fall in one entry. Comparing with the previous match's entry
			// skips consecutive repeats, so matches in entries A, A, B add A and B once each.
			// Repeats that are not adjacent would be added again.
			for ( final SelectionHighlight sh : a_session.getMatches() ) {
				final LogEntry e = sh.getEntry();
				
				if ( e != last ) {
					last = e;
					eSet.add(e);
					refreshed.add(e);
				}
			}
			
			highlighter.repaintEntries(refreshed, a_tab);
		}
		// show results in new tab
		else if ( a_purpose == 2 ) {
			// When the session reports isLimitedToCurrent, the title is "*" and the list starts
			// with capacity 0. Otherwise the source tab's name is used and the list is presized to
			// the match count.
			final boolean isSessionScope = a_session.isLimitedToCurrent();
			final List<LogEntry> entries = new EntryList(isSessionScope ? 0 : a_session.getMatches().size());
			final String title = isSessionScope ? "*" : a_tab.getName(); //$NON-NLS-1$
			final String query = searchDialog.getSearchText();
			
			final BuiltinWrapperManager mng = new BuiltinWrapperManager();
			mng.configure(title, query, searchDialog.getScopeDescription(), isSessionScope);
			
			LogEntry last = null;
			final Map<String, LogTab> fragments = new HashMap<String, LogTab>();

			for ( final SelectionHighlight sh : a_session.getMatches() ) {
				final LogEntry e = sh.getEntry();
				final LogTab t = sh.getContext();
				
				if ( e != last ) {
					last = e;
					LogTab ctx = null;
					
					// Contexts are keyed by the source tab's index as a string. The first match
					// from a tab creates its merge context, numbers it by arrival order (0, 1,
					// ...) and registers it with the manager.
					if ( isSessionScope ) {
						final String key = Integer.toString(t.getTabIndex());
						ctx = fragments.get(key);
	
						if ( ctx == null ) {
							ctx = FileMerger.createMergeContext(t, false);
							ctx.setIndex(fragments.size());
							fragments.put(key, ctx);
							
							mng.addEntry(ctx);
						}
						
						// The wrapper pairs the entry with its context's index and goes into both
						// that context's indexed list and the result list.
						final IndexedFilter ie = new IndexedFilter(e, ctx.getIndex());
						ctx.getIndexedEntries().add(ie);
						entries.add(ie);
					}
					else {
						entries.add((LogEntry)e.clone());
					}
				}
			}
			
			// Only the cloning path copies the source tab's files into the new manager; the
			// grouped path has already registered its contexts.
			if ( isSessionScope == false ) {
				copyEntries(a_tab, mng);
			}
			
			final LogTab searchTab = frame.openTab(mng.getCurrentURL(), TabType.TYPE_SEARCH_RESULT, null);
			searchTab.setManager(mng);
			searchTab.setFilters(a_tab.getFilter());
			searchTab.setEntries(entries);
			
			// A throwable from loading goes to handleLoadError, and endLoad runs in every case.
			try {
				final ItemMetadata im = ItemMetadata.createDefault();
				frame.loadIntoTab(a_tab.getName(), searchTab, im);
				frame.finishLoad(searchTab, im);
			}
			catch ( final Throwable e ) {
				frame.handleLoadError(e, searchTab);
			}
			finally {
				frame.endLoad(searchTab);
			}
		}
	}

	private static void copyEntries(final LogTab a_fromTab, final BuiltinWrapperManager a_toManager) {
		// Only tabs reporting multiple results have their source list cloned; the manager must be
		// a LogFileSource whose items are LogTabs.
		if ( a_fromTab.hasMultipleResults(true) ) {
			final List<?> sourceFileList = ((LogFileSource)a_fromTab.getManager()).getEntries();
			
			for ( final Object ctx : sourceFileList ) {
				a_toManager.addEntry((LogTab)((LogTab)ctx).clone());
			}
		}
	}

	public final void findNext() {
		final LogTab currentTab = frame.getCurrentTab();
		final SearchSession searchMode = currentTab.getSearchSession();
		if ( searchMode == null ) {
			return;
		}

		SelectionHighlight hl = null;
		// With exactly one selected row and the use-selection option on, navigation starts from
		// that row's entry id; otherwise the session's own cursor advances.
		if ( currentTab.getTable().getSelectedRowCount() == 1 && AppOptions.findOptionUseSelection ) {
			hl = searchMode.getMatchAtOrAfter(currentTab.getTable().getSelectedEntries().get(0).getId());
		}
		else {
			hl = searchMode.nextMatch();
		}
		
		// A null match leaves the selection unchanged, though the status label and tools menu are
		// still refreshed.
		showResult(hl);
		updateStatus(frame.getCurrentTab());
		frame.getToolsMenu().performAction();
	}

	public final void findPrevious() {
		final LogTab currentTab = frame.getCurrentTab();
		final SearchSession searchMode = currentTab.getSearchSession();
		if ( searchMode == null ) {
			return;
		}
		
		SelectionHighlight hl = null;
		if ( currentTab.getTable().getSelectedRowCount() == 1 && AppOptions.findOptionUseSelection ) {
			// Mirror of findNext: the search looks at or before the selected row's id, else it
			// steps back.
			hl = searchMode.getMatchAtOrBefore(currentTab.getTable().getSelectedEntries().get(0).getId());
		}
		else {
			hl = searchMode.previousMatch();
		}
		
		showResult(hl);
		updateStatus(frame.getCurrentTab());
		frame.getToolsMenu().performAction();
	}

	private void showResult(final SelectionHighlight a_result) {
		if ( a_result == null ) {
			return;
		}
		
		final LogEntry entry = a_result.getEntry();
		final LogTab context = a_result.getContext();
		
		// The match's tab is selected first so focusing the entry acts on that tab's table.
		frame.getTabBar().select(context.getTabIndex());
		highlighter.focusEntry(entry, a_result.getField(), a_result.getInterval(), false, true, true);
		
		// The details panel is refreshed only when this result's entry equals the previous
		// result's entry, such as two matches in one entry.
		if ( entry == lastEntry ) {
			frame.getDetailsPanel().showEntry(entry, context);
		}
		
		lastEntry = entry;
	}
	
	public final List<SelectionHighlight> getResults() {
		final LogTab currentTab = frame.getCurrentTab();
		
		final SearchSession s = currentTab.getSearchSession();
		if ( s == null ) {
			// Without a session, a fresh empty list is returned rather than null; otherwise the
			// session's own list is returned.
			return new ArrayList<SelectionHighlight>();
		}
		
		return s.getMatches();
	}
	
	public final void updateStatus(final LogTab a_tab) {
		final SearchSession map = a_tab.getSearchSession();
		
		if ( map == null ) {
			frame.getSearchLabel().setText("[No search]"); //$NON-NLS-1$
		}
		else {
			// The position is shown 1-based: current index 0 of 12 matches gives "Text search: [1
			// / 12]".
			frame.getSearchLabel().setText("Text search: [" + (map.getCurrentIndex() + 1) + " / " + map.getMatches().size() + "]");
		}
	}

	public final void clearSearch(final LogTab a_tab) {
		final SearchSession s = a_tab.getSearchSession();
		// The count is taken before the session is dropped, so the timeline refresh below can be
		// skipped when there were no matches.
		final int count = (s == null) ? 0 : s.getMatches().size();
		
		a_tab.setSearch((SearchSession)null);

		a_tab.getTable().applyColumnFormat(-1, null, null);
		updateStatus(a_tab);
		
		if ( AppOptions.showTimelineFoundEntries ) {
			frame.getCurrentSidePanel().refreshLayout();
		}
		
		if ( count != 0 ) {
			frame.getController().refreshTimeline(a_tab);
		}
	}
	
	public final void refreshSearch(final LogTab a_tab) {
		// The session is held aside so its results can still be cleared after it is detached from
		// the tab.
		final SearchSession s = a_tab.getSearchSession();
		
		clearSearch(a_tab);
		
		if ( s != null ) {
			s.clearResults(true);
		}
		
		// After clearing, the tools menu is run and the side panel is laid out and repainted.
		frame.getToolsMenu().performAction();
		frame.getCurrentSidePanel().refreshLayout();
		frame.getCurrentSidePanel().repaint();
	}

	public static FindDialog getSearchDialog() {
		return searchDialog;
	}

}
