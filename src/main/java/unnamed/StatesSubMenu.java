/*
 * Popup menu listing recent filter history entries, one PathMenuItem each. Every instance
 * registers itself in a static list, so refreshAll can store a new entry and then rebuild all
 * registered menus. unregister must be called when a menu is dropped, or the list keeps it and
 * keeps rebuilding it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;

public final class StatesSubMenu extends EscapeClosingPopupMenu
{
    FilterPanel parent = null;
    private static List<StatesSubMenu> instances = new ArrayList();

    public StatesSubMenu(FilterPanel parent) {
        this.parent = parent;

        rebuildItems();
        instances.add(this);
    }


    public static void refreshAll(FilterHistory h) {
        AppOptions.addRecentFilter(h);
        for (StatesSubMenu menu : instances) {
            menu.rebuildItems();
        }
    }



    private void rebuildItems()
    {
        // Clears every item first so a rebuild never duplicates entries.
        removeAll();

        List<FilterHistory> hist = AppOptions.getRecentFilters();
        for (FilterHistory h : hist) {
            add(new PathMenuItem(this, h));
        }
    }


    public static void unregister(StatesSubMenu statesSubMenu)
    {
        instances.remove(statesSubMenu);
    }

}
