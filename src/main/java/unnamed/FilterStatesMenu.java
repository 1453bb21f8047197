/*
 * Builds a menu of saved filtering states and the actions around them. Load items for the stored
 * states sit at the top. After them come a separator, the manage item, and the save,
 * save-under-current-name, save-as and unload items. refreshItems rebuilds only the load items
 * from the stored list and updates the save-under-current-name item, so it can be called again
 * whenever the stored states or the current state change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.FilterState;
import com.tortaria.logmx.business.LevelRegistry;

public final class FilterStatesMenu extends IconMenu
{
    private static final Icon SAVE_ICON = new ImageIcon(UiUtils.resolvePicsPath("item_icon_save_filtering_state.png"));
    private static final Icon LOAD_ICON = new ImageIcon(UiUtils.resolvePicsPath("item_icon_load_filtering_state.png"));
    private static final Icon UNLOAD_ICON = new ImageIcon(UiUtils.resolvePicsPath("item_icon_unload_filtering_state.png"));
    private List<JMenuItem> menuItems = new ArrayList();
    private JPopupMenu.Separator separator = new JPopupMenu.Separator();
    /**
     * Created in the constructor before refreshItems runs, because refreshItems sets its
     * visibility and text; calling refreshItems first would hit a null.
     */
    private JMenuItem saveLastItem = null;


    public FilterStatesMenu(String label, Icon icon)
    {
        super(label, icon);
        LogViewActions actions = MainFrame.getInstance().getController();
        SaveStateAction saveStateAction = new SaveStateAction( this, "Save current filtering state", SAVE_ICON, actions);
        JMenuItem saveStateItem = new JMenuItem(saveStateAction );

        SaveLastStateAction saveLastStateAction = new SaveLastStateAction( this, "", SAVE_ICON, actions );
        saveLastItem = new JMenuItem(saveLastStateAction);

        SaveStateAsAction saveStateAsAction = new SaveStateAsAction( this, "Save current filtering state as...", SAVE_ICON, actions );
        JMenuItem saveStateAsItem = new JMenuItem(saveStateAsAction);

        ManageStatesAction manageStatesAction = new ManageStatesAction( this, "Filtering states...", actions );
        JMenuItem manageStatesItem = new JMenuItem(manageStatesAction);

        UnloadStateAction unloadStateAction = new UnloadStateAction( this, "Unload any current filtering state", UNLOAD_ICON, actions );
        JMenuItem unloadStateItem = new JMenuItem(unloadStateAction);

        // Runs while the menu is still empty, so the load items land at indexes 0 and up and the
        // fixed items below are appended after them.
        refreshItems();

        add(separator);
        add(manageStatesItem);
        addSeparator();
        add(saveStateItem);
        add(saveLastItem);
        add(saveStateAsItem);

        addSeparator();

        add(unloadStateItem);
    }



    public final void refreshItems()
    {
        int count = 0;
        LogViewActions actions = MainFrame.getInstance().getController();
        // Only load items from earlier refreshes are removed; the fixed items stay in place.
        for( JMenuItem item : menuItems )
        {
            remove(item);
        }
        menuItems.clear();

        List<FilterState> savedFilters = AppOptions.filteringStates;
        count = savedFilters.size();
        // At most 12 states are listed; with 20 stored, only the first 12 in stored order get
        // items.
        count = Math.min(count, 12);

        List<String> levelNames = LevelRegistry.getLevelNames();
        for( int i = 0; i < count; i++ )
        {
            FilterState f = (FilterState)savedFilters.get(i);
            // String.valueOf makes a null label read "null" rather than fail; a state labelled
            // Errors shows as Errors followed by its description in parentheses.
            String labelAndDesc = String.valueOf(f.getLabel()) + " (" + f.describe(levelNames) + ")";
            LoadStateAction loadStateAction = new LoadStateAction( this, labelAndDesc, LOAD_ICON, actions, f );
            JMenuItem loadStateItem = new JMenuItem(loadStateAction);
            menuItems.add(loadStateItem);
        }
        // saved states go on top of the menu
        count = 0;
        for( JMenuItem item : menuItems )
        {
            add(item, count++);
        }

        // Hidden when no state is listed, so the menu doesn't open with a bare separator.
        this.separator.setVisible(menuItems.size() > 0);

        String label = actions.getCurrentFilteringState();
        // Shown only while the controller reports a current state name, and then labelled with
        // that name.
        saveLastItem.setVisible(label != null);
        if(label != null)
        {
            saveLastItem.setText("Save current filtering state as \"" + label + "\"");
        }
    }
}
