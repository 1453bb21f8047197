package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.FilterState;
import com.tortaria.logmx.business.LevelRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the filtering state of a tab (the level groups shown and the applied filters) and applies
 * a saved filtering state to a tab.
 */
public final class FilterStateRegistry {

    /**
     * Created on first use, and shared by every caller afterwards.
     */
    private static FilterStateRegistry instance = null;

    private FilterStateRegistry() {
    }

    /**
     * Synchronized so two threads asking at once cannot create two instances.
     */
    public static synchronized FilterStateRegistry getInstance() {
        if (instance == null) {
            instance = new FilterStateRegistry();
        }
        return instance;
    }

    /**
     * @param tab the tab to read
     * @return the filtering state of the tab (no label), or null if the tab shows no file
     */
    public final FilterState getState(final LogTab tab) {
        if (tab == null || tab.isEmpty()) {
            return null;
        }

        final FilterState state = new FilterState();

        final List<Integer> levels = new ArrayList<Integer>();
        final boolean[] flags = tab.getLevelFlags();
        // Index i is the level group number; a null flag array gives an empty level list.
        for (int i = 0; flags != null && i < flags.length; i++) {
            if (flags[i]) {
                levels.add(Integer.valueOf(i));
            }
        }
        // -1 for both bounds means no range, so only the listed groups are shown again.
        state.setLevels(levels, -1, -1);

        // A hidden filter bar saves no filters, even if the tab still holds some.
        if (tab.isFilterBarVisible() && tab.getFilters() != null) {
            // Copied so later changes to the tab's filters do not change the saved state.
            state.setFilters(new ArrayList<Filter>(tab.getFilters()));
        }
        return state;
    }

    /**
     * Shows in the tab the level groups and the filters of the given state, then filters its
     * entries again.
     *
     * @param state the state to apply
     * @param tab   the tab to apply it to
     */
    public final void setState(final FilterState state, final LogTab tab) {
        if (state == null || tab == null || tab.isEmpty()) {
            return;
        }
        final MainFrame frame = MainFrame.getInstance();

        // Level groups: the listed ones, and those within the bounds if any
        final boolean[] flags = new boolean[LevelRegistry.getLevelGroups().size()];
        // Example with 5 groups: levels {1}, from 3, to -1 turns on groups 1, 3 and 4.
        for (int i = 0; i < flags.length; i++) {
            flags[i] = state.getLevels().contains(Integer.valueOf(i))
                    || (state.getLevelFrom() >= 0 && i >= state.getLevelFrom()
                            && (state.getLevelTo() < 0 || i <= state.getLevelTo()));
        }
        tab.setLevelFlags(flags);
        // The recent files list only mirrors the levels of the tab in view.
        if (tab == frame.getCurrentTab()) {
            frame.getRecentFilesList().setLevelFlags(flags);
        }

        // Filters
        final List<Filter> filters = new ArrayList<Filter>(state.getFilters());
        // With no filters the panel is left as is, but the tab's filters are still cleared below.
        if (!filters.isEmpty()) {
            if (!tab.isFilterBarVisible() && tab == frame.getCurrentTab()) {
                frame.getController().setFilterPanelVisible(true, false);
            }
            tab.getFilterPanel().setFilters(filters);
        }
        tab.setFilters(filters);

        frame.refreshEntries(tab, false, true);
    }

    /**
     * @return a name that no saved filtering state has yet
     */
    public static String defaultName() {
        // Counts up from size + 1 until free. With "Filtering state 3" and one other saved, it
        // gives "Filtering state 4".
        int number = AppOptions.filteringStates.size() + 1;
        String name;
        boolean used;
        do {
            name = "Filtering state " + number++;
            used = false;
            for (final FilterState state : AppOptions.filteringStates) {
                if (name.equals(state.getLabel())) {
                    used = true;
                    break;
                }
            }
        } while (used);
        return name;
    }
}
