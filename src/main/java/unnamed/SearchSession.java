/*
 * Runs one text search over log entries and lets the user step through its hits. Matches are
 * SelectionHighlight records (tab, entry, column, offset, length) gathered by collectMatches from
 * the entries that initScope picks for currentNode, and currentIndex is the cursor over them. When
 * stepping runs past either end, the session wraps inside the tab, moves to another tab by id
 * through searchNextNode or searchPreviousNode, or shows a wrap notification, depending on
 * wrapAround and AppOptions.findOptionWrap. Moving to another tab replaces currentNode,
 * entriesToSearch and usually matches, then hands the session to SearchManager for display.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.SearchCriteria;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchSession
{
  private String searchText = null;
  private String upperSearchText = null;
  /**
   * The tab whose entries are being searched; replaced each time the search moves to another tab.
   */
  private LogTab currentNode = null;  
  private LogTab originNode = null;
  private int scope = 0;
  private List<LogEntry> entriesToSearch = null;
  private List<Column> matchers = null;
  private boolean caseSensitive = true;
  private boolean wholeWord = false;
  private boolean useRegex = true;
  private boolean wrapAround = false;
  private boolean limitedToCurrent = false;
  private List<Filter> filters = null;

  /**
   * Highlights in collection order; collectMatches may replace this list with a new one.
   */
  private List<SelectionHighlight> matches = new ArrayList<SelectionHighlight>();
  private List<LogTab> candidateNodes = null; 
  private Pattern pattern = null;
  /**
   * Cursor into matches; it stays -1 until something is found, and currentMatch returns null
   * whenever it is out of range.
   */
  private int currentIndex = -1;
  /**
   * Number of entries with at least one hit, not the number of highlights.
   */
  private int matchCount = 0;
  /**
   * Ids of tabs already scoped by initScope, so searchNextNode skips them unless wrapping clears
   * the set.
   */
  private Set<Integer> visitedIds = new HashSet<Integer>();

  public SearchSession(SearchCriteria params, LogTab node) throws Exception
  {
    searchText = params.getText();
    scope = params.getScope();
    matchers = params.getMatchers();
    
    caseSensitive = params.isCaseSensitive();
    useRegex = params.isUseRegex();
    wholeWord = params.isWholeWord();
    filters = node.getFilters();
    int limitMode = params.getDisplayMode();
    
    // Display mode 0 with all tabs lets the cursor cross into other tabs, while modes 1 and 2
    // instead append the hits of later tabs to one list.
    wrapAround = (params.isSearchAllTabs() && 
      limitMode == 0);
    
    limitedToCurrent = params.isSearchAllTabs() && 
      (limitMode == 1 ||
      limitMode == 2);
    
    initScope(node);
    
    if(useRegex)
    {
      throw new ConfigException();
    }
    else
    {
      // Uppercased once here for the case-insensitive, non-regex comparison in matchEntry.
      upperSearchText = searchText.toUpperCase();
    }
    
    MainFrame mainFrame;
    
    // Without a main frame, the session keeps only the current tab's scope and runs no search.
    if((mainFrame = MainFrame.getInstance()) == null)
      return;      
    
    candidateNodes = new ArrayList<LogTab>(
      mainFrame.getTabsCopy());
    
    try
    {
    /*
     * Search the current entries first; other tabs are only searched
     * when limited to current or when nothing was found here.
     */
    boolean currentScope = false;
    
    if(limitedToCurrent)
      currentScope = true;

    // The current tab's entries are always searched first, replacing any earlier matches.
    collectMatches(SearchDirection.FORWARD, false);
    
    // Because && binds tighter than ||, other tabs are searched either when hits are gathered
    // across tabs, or when cross-tab stepping is on and this tab had no hit.
    if(currentScope || wrapAround && matches.size() == 0)
    {
      int result;
      // Tab wrapping follows the global option, but never while hits are gathered across tabs.
      boolean nodesWrapAround = !limitedToCurrent ?
        AppOptions.findOptionWrap : false;
      
      if((result = searchNextNode(limitedToCurrent, 
        nodesWrapAround)) != SearchStatus.NOT_FOUND)
      {
        SearchManager.getInstance().applySearch(currentNode, this);
        
        if(result == SearchStatus.FOUND_IN_OTHER) // = wrapped
          LogViewActions.runAfterPause(true, true);
      }
    }
    }
    catch(RuntimeException e)
    {
      MessageDialogs.showError(
        "Unexpected error while searching text:\n\n" + 
        AppUtils.describeError(e),
        SearchManager.getSearchDialog());
      
      throw e;
    }
  }

  /**
   * Makes node the current tab, marks its id as visited and picks the entries to search by scope;
   * any value other than the first two scopes means all entries under the tab's root.
   */
  private void initScope(LogTab node)
  {
    currentNode = node;
    visitedIds.add(node.getId());
    
    if(scope == SearchScope.CURRENT_NODE)
    {
      entriesToSearch = node.getVisibleEntries();
    }
    else if(scope == SearchScope.CURRENT_GROUP)
    {
      entriesToSearch = node.getGroupEntries();
    }
    else // ALL
    {
      entriesToSearch = node.getRoot().getAllEntries();
    }
  }

  /**
   * Scans every entry against every matcher column and returns whether any highlight was found. If
   * none was, matches, matchCount and currentIndex keep their values. Otherwise the new hits
   * replace or extend matches, and the cursor moves to the first (FORWARD) or last (BACKWARD)
   * match of the whole list. For example, an entry with hits in two columns adds two highlights
   * but counts once.
   */
  private boolean collectMatches(int direction, boolean append)
  {
    List<SelectionHighlight> newMatches = new ArrayList<SelectionHighlight>();
    boolean result = false;
    int newCount = 0;
    
    for(LogEntry le : entriesToSearch)
    {
      boolean matches = false;
      
      for(Column column : matchers)
      {
        if(matchEntry(le, column, newMatches))
          matches = true;
      }
      
      if(matches)
        newCount++;
    }
    
    if(newMatches.size() != 0)
    {
      result = true;
      
      if(append)
      {
        matches.addAll(newMatches);
        matchCount += newCount;
      }
      else
      {
        matches = newMatches;
        matchCount = newCount;
      }
      
      currentIndex = (direction == SearchDirection.FORWARD) ? 0 : matches.size()-1;
    }
    
    return result;
  }

  /**
   * Adds one highlight per accepted hit in this column's value (with filters applied) and returns
   * whether any was added; a null value never matches.
   */
  private final boolean matchEntry(LogEntry entry, Column column, 
    List<SelectionHighlight> matches)
  {
    //Search in this entry
    String data;
    int start = -1;
    int length = -1;
    boolean found = false;
    Matcher m = null;
    
    if((data = column.getValue(entry, filters)) == null)
      return false;
        
    boolean moreMatches = true;
    String upperData = null;
    
    if(!useRegex && !caseSensitive)
      upperData = data.toUpperCase();
    
    //If using regex -> create matcher
    if(useRegex)
    {
      m = pattern.matcher(data);
    }
    
    //Search for more matches
    while(moreMatches)
    {
      if(useRegex)
      {
        if(moreMatches = m.find())
        {
          //We have a match!
          start = m.start();
          length = m.end() - start;
        }
      }
      else
      {
        // Each search resumes at start+1, so overlapping hits count: "aa" in "aaa" is found at 0
        // and at 1.
        if(caseSensitive)
          start = data.indexOf(searchText, start+1);
        else
          start = upperData.indexOf(upperSearchText, start+1);
        
        // Case-insensitive hits compare uppercased copies but use the length of the original
        // search text.
        length = searchText.length();
        moreMatches = (start != -1);
      }
        
      if(moreMatches)
      {
        //Check for whole word
        boolean isWholeWord = true;
        
        if(!wholeWord)
        {
          isWholeWord = true;
        }
        else
        {
          // A hit is a whole word when neither the character before start nor the one at end is a
          // letter or digit; "id" in "pid=7" is rejected because of the 'p'.
          int end = start+length;
          
          isWholeWord =  
            (start > 0 && Character.isLetterOrDigit(data.charAt(start-1))) ? 
              false : 
              (end < data.length() && Character.isLetterOrDigit(data.charAt(end))) ? 
                false : 
                true;          
        }
        
        if(isWholeWord)
        {
          //Store match
          SelectionHighlight newHighlight = 
            new SelectionHighlight(currentNode, entry, column, start, length);
          
          matches.add(newHighlight);
          found = true;
        }
      }
    }
    
    return found;
  }
  
  public final SelectionHighlight getMatchAtOrAfter(int entryId)
  {
    return findNextMatch(entryId, true);
  }

  /**
   * Scans matches in list order for the first highlight whose entry id is greater than entryId, or
   * equal to it at an index past currentIndex, and moves the cursor there. With no such match, it
   * moves to another tab when wrapAround is set. Otherwise, if the global wrap option allows, it
   * signals the wrap and rescans once from entryId -1. Failing that, it shows a notification and
   * leaves the cursor where it was.
   */
  private SelectionHighlight findNextMatch(int entryId, boolean allowWrap)
  {
    while(true)
    {
      int index = 0;
      boolean found = false;
      
      for(SelectionHighlight highlight : matches)
      {
        int id;
        
        id = highlight.getEntry().getId();
        
        if(id == entryId)
        {
          if(index > currentIndex)
            found = true;
        }
        else if(id > entryId)
          found = true;
        
        if(found)
        {
          currentIndex = index;
          break;
        }
        
        index++;
      }
      
      if(!found)
      {
        if(wrapAround)
        {
          loadNextNode();
          break;
        }
        else
        {
          if(AppOptions.findOptionWrap && allowWrap)
          {
            LogViewActions.runAfterPause(true, false);
            // Clearing allowWrap limits the rescan to one pass, so the loop cannot spin.
            allowWrap = false;
            entryId = -1;
          }
          else
          {
            LogViewActions.showWrapNotification(true, false);
            break;
          }
        }
      }
      else
        break;
    }
    
    return currentMatch();
  }
  
  /**
   * At the last match, the cursor crosses into another tab, returns to 0, or stays with a
   * notification. With no matches, currentIndex is -1, which equals size-1, so the end-of-list
   * branch is taken.
   */
  public final SelectionHighlight nextMatch()
  {
    if(currentIndex == matches.size()-1)
    {
      if(wrapAround)
      {
        loadNextNode();
      }
      else if(AppOptions.findOptionWrap)
      {
        currentIndex = 0;
        LogViewActions.runAfterPause(true, false);
      }
      else
        LogViewActions.showWrapNotification(true, false);
    }
    else
      currentIndex++;
    
    return currentMatch();          
  }

  /**
   * Walks tabs in ascending id order from currentNode, scoping each candidate and collecting its
   * matches until one has hits. A candidate is the first unvisited tab in candidateNodes with a
   * higher id. When none remains and wrap is set, the lowest-id tab is used and the status becomes
   * FOUND_IN_OTHER; an empty wrapped-to tab turns wrap off, so wrapping happens at most once.
   * While limitedToCurrent is set, finding hits never ends the loop, so it runs until no tab is
   * left.
   */
  private int searchNextNode(boolean loadMatches, boolean wrap)
  {
    int result = SearchStatus.NOT_FOUND;
    boolean wrapped = false;
    originNode = currentNode;
    
    while(true)
    {
      // While wrapping is still allowed, the visited set is cleared on every pass, so tabs can be revisited.
      if(wrap)
        visitedIds.clear();
      
      int id = currentNode.getId()+1;
      LogTab candidate = null;
      LogTab minId = null;
      
      for(LogTab node : candidateNodes)
      {
        int tabId;
        
        if((tabId = node.getId()) >= id && !visitedIds.contains(tabId))
        {
          candidate = node;
          break;
        }
        else
        {
          // minId ends as the lowest id among the tabs checked, which is all of them when no
          // candidate was found.
          if(minId == null || tabId < minId.getId())
            minId = node;
        }
      }
      
      if(candidate == null)
      {
        if(wrap)
        {
          result = SearchStatus.FOUND_IN_OTHER;
          candidate = minId;
          initScope(candidate);
        }
        else
          result = SearchStatus.NOT_FOUND;
      }
      else
      {
        result = SearchStatus.FOUND_IN_CURRENT;
        initScope(candidate);
      }
      
      if(result == SearchStatus.NOT_FOUND)
        break;
      
      // On success the origin tab's highlights are cleared once. A hit found after wrapping is
      // reported as FOUND_IN_OTHER even if it came from a later tab.
      if(collectMatches(SearchDirection.FORWARD, loadMatches) &&
         !limitedToCurrent)
      {
        if(originNode != null)
        {
          SearchManager.getInstance().clearSearch(originNode);
          originNode = null;
        }
        
        if(wrapped)
          result = SearchStatus.FOUND_IN_OTHER;
        
        break;
      }
      else
      {
        if(result == SearchStatus.FOUND_IN_OTHER)
        {
          wrapped = true;
          wrap = false;
        }
      }
    }
    
    return result;
  }

  /**
   * Moves stepping to the next tab with hits, replacing matches, and lets SearchManager show them.
   * A wrap to a lower tab gets the wrap pause, and finding no tab with hits gets a notification.
   */
  private void loadNextNode()
  {
    int result = 
      searchNextNode(false, AppOptions.findOptionWrap);
      
    if(result == SearchStatus.NOT_FOUND)
      LogViewActions.showWrapNotification(true, true);
    else
    {
      SearchManager.getInstance().applySearch(currentNode, this);
      
      if(result == SearchStatus.FOUND_IN_OTHER) // = wrapped
        LogViewActions.runAfterPause(true, true);
    }
  }

  public final SelectionHighlight getMatchAtOrBefore(int entryId)
  {
    return findPreviousMatch(entryId, true);
  }

  /**
   * Mirror of findNextMatch, scanning backward: it takes the last highlight with a lower entry id,
   * or with the same id at an index before currentIndex, and its single in-tab wrap rescans from
   * Integer.MAX_VALUE.
   */
  private SelectionHighlight findPreviousMatch(int entryId, boolean allowWrap)
  {
    while(true)
    {
      boolean found = false;
      
      for(int i=matches.size()-1; i>=0; i--)
      {
        SelectionHighlight highlight;
        int id;
        
        highlight = matches.get(i);
        id = highlight.getEntry().getId();
        
        if(id == entryId)
        {
          if(i < currentIndex)
            found = true;
        }
        else if(id < entryId)
          found = true;
        
        if(found)
        {
          currentIndex = i;
          break;
        }
      }
      
      if(!found)
      {
        if(wrapAround)
        {
          searchPreviousNode();
          break;
        }
        else
        {
          if(AppOptions.findOptionWrap && allowWrap)
          {
            LogViewActions.runAfterPause(false, false);
            allowWrap = false;
            entryId = Integer.MAX_VALUE;
          }
          else
          {
            LogViewActions.showWrapNotification(false, false);
            break;
          }
        }
      }
      else
        break;
    }
    
    return currentMatch();
  }
  
  /**
   * At the first match, the cursor moves to the previous tab, jumps to the last match, or stays
   * with a notification.
   */
  public final SelectionHighlight previousMatch()
  {
    if(currentIndex == 0)
    {
      if(wrapAround)
      {
        searchPreviousNode();
      }
      else if(AppOptions.findOptionWrap)
      {
        currentIndex = matches.size()-1;
        LogViewActions.runAfterPause(false, false);
      }
      else
        LogViewActions.showWrapNotification(false, false);
    }
    else
      currentIndex--;
    
    return currentMatch();          
  }
  
  /**
   * Walks tabs in descending id order, taking a fresh tab list on every pass and choosing the
   * highest id below the current one. When no such tab exists and wrapping is allowed, the
   * highest-id tab is taken once; visited ids are not checked here. Hits replace matches and the
   * cursor lands on the last one, and the outcome is shown or notified here rather than returned.
   */
  private void searchPreviousNode()
  {
    int result = SearchStatus.NOT_FOUND;
    boolean wrapped = false;
    boolean wrap = AppOptions.findOptionWrap;
    
    originNode = currentNode;
    
    while(true)
    {
      /*
       * Compute candidate node:
       */
      List<LogTab> tabs = MainFrame.getInstance().getTabsCopy();
      int id = currentNode.getId()-1;
      LogTab candidate = null;
      LogTab maxId = null;
      
      for(LogTab tab : tabs)
      {
        int tabId;
        
        if((tabId = tab.getId()) <= id)
        {
          if(candidate == null || candidate.getId() < tabId)
            candidate = tab;
        }
        if(maxId == null || maxId.getId() < tabId)
          maxId = tab;
      }      
      
      if(candidate == null)
      {
        if(!wrap)
          result = SearchStatus.NOT_FOUND;
        else
        {
          result = SearchStatus.FOUND_IN_OTHER;
          candidate = maxId;
          initScope(candidate);
        }
      }
      else
      {
        result = SearchStatus.FOUND_IN_CURRENT;
        initScope(candidate);
      }
      
      /*
       * Search previous:
       */
      if(result == SearchStatus.NOT_FOUND)
        break;
      
      if(collectMatches(SearchDirection.BACKWARD, false))
      {
        if(originNode != null)
        {
          SearchManager.getInstance().clearSearch(originNode);
          originNode = null;
        }
        
        if(wrapped)
          result = SearchStatus.FOUND_IN_OTHER;
        
        break;
      }
      else
      {
        if(result == SearchStatus.FOUND_IN_OTHER)
        {
          wrapped = true;
          wrap = false;
        }
      }
    }
    
    if(result == SearchStatus.NOT_FOUND)
    {
      LogViewActions.showWrapNotification(false, true);
    }
    else
    {
      SearchManager.getInstance().applySearch(currentNode, this);
      
      if(result == SearchStatus.FOUND_IN_OTHER)
        LogViewActions.runAfterPause(false, true);
    }
  }
  
  public final SelectionHighlight currentMatch()
  {
    if(currentIndex<0 || currentIndex>=matches.size())
      return null;
    
    SelectionHighlight highlight = matches.get(currentIndex);
    
    return highlight;
  }
  
  /**
   * Drops every highlight that belongs to one of the given entries and moves currentIndex down for
   * each removed highlight at or before it; the cursor never goes below -1.
   */
  public final void removeEntries(List<LogEntry> entries)
  {
    for(LogEntry entry : entries)
    {
      Iterator<SelectionHighlight> iterator = matches.iterator();
      int i = 0;
      
      while(iterator.hasNext())
      {
        SelectionHighlight highlight;
        
        highlight = iterator.next();
        
        if(highlight.getEntry().equals(entry))
        {
          iterator.remove();
          
          if(currentIndex >= i && currentIndex >= 0)
            currentIndex--;
        }
        
        i++;
      }
    }
  }
  
  /**
   * Clears matches and, unless keepEntries is set, also clears the entry list in place; the filter
   * reference is dropped either way.
   */
  public final void clearResults(boolean keepEntries)
  {
    if(matches != null)
      matches.clear();
    
    if(entriesToSearch != null && !keepEntries)
      entriesToSearch.clear();
    
    if(filters != null)
      filters = null;
  }
  
  /*
   * GETTERS
   */
  public final List<SelectionHighlight> getMatches()
  {
    return matches;
  }

  public final int getCurrentIndex()
  {
    return currentIndex;
  }

  public final boolean isUseRegex()
  {
    return useRegex;
  }

  public final int getMatchCount()
  {
    return matchCount;
  }

  public final boolean isLimitedToCurrent()
  {
    return limitedToCurrent;
  }
}
