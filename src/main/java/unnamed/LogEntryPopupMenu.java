/*
 * Builds the right-click menu for log table entries. The constructor gathers shared actions and
 * icons from the main frame's menus and creates package-filter actions bound to the frame's
 * current PackageTree. It also creates value-filter actions and wraps each in a menu item, grouped
 * by separators into copy, display options, emitter, package submenu, filter submenu, marker and
 * select-emitter sections. Fields are package-private so the action and listener classes can read
 * them at event time. PopupVisibilityListener enables the package and emitter actions as the popup
 * is about to show. FilterMenuListener enables the value actions and retitles two items when the
 * filter submenu is selected.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JMenu;

import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;

public final class LogEntryPopupMenu extends EscapeClosingPopupMenu {
    
    /**
     * Main frame singleton, captured once; actions and listeners ask it for the current tab,
     * model, controller and selection count when they run.
     */
    MainFrame     application = null;
    /**
     * Table this menu was built for; the package actions read their selected entries from here.
     */
    SortableLogTable logView  = null;

    /**
     * Action fields are assigned in the constructor before any listener can fire, since both
     * listeners are added in the same constructor and only react to later menu events.
     */
    Action hidePackageExceptChildrenAction;

    Action hideEmitterAction;
    Action showOnlyPackageAction;
    
    Action hideOtherEmittersAction;
    Action hidePackageAndChildrenAction;
    Action showPackageAndChildrenAction;

    /**
     * Enabled or disabled by FilterMenuListener each time the filter submenu is selected, from the
     * current table and entry count.
     */
    Action sameValueAction;
    Action differentValueAction;
    Action rangeAction;

    Action selectEmitterAction;
    /**
     * Kept as fields so FilterMenuListener can put the selected column name in their text; they
     * are created with empty names.
     */
    ActionMenuItem sameValueItem            = null;
    ActionMenuItem differentValueItem       = null;

    /**
     * Creates a menu for entry in the log table.
     * 
     * @param logTable the log table
     */
    public LogEntryPopupMenu(SortableLogTable logTable) {
        this.logView = logTable;
        this.application = MainFrame.getInstance();

        // The display-options action is reused as an item here; from the filter action only the
        // icon is taken.
        ToolAction optionsActions         = this.application.getOptionsMenu().getDisplayOptionsAction();
        ToolAction filterActions          = this.application.getFilterMenu().getFilterAction();
        EditMenu editActions              = this.application.getToolsMenu();

        final ActionMenuItem copyLineItem  = new ActionMenuItem(editActions.getCopyAction());
        final ActionMenuItem copyCellItem   = new ActionMenuItem(editActions.getCopyFieldAction());
        final ActionMenuItem addMarkerItem             = new ActionMenuItem(editActions.getMarkAction());        
        
        // Only the icon of this label is used. This local shares its name with the field below,
        // and the assignment to the field further on reads the local's icon.
        final ToolbarButton selectEmitterAction = UiUtils.createIconLabel("select_emitter");
        
        // Create package hide/show filter actions
        PackageTree filterHandler   = this.application.getCurrentModel();
        // The package menu is used only for the icons of its items, so each popup entry shows its
        // counterpart's icon.
        LogViewController ctrlActions = filterHandler.getPackageMenu();
        
        // Recomputes the enabled state of the package, emitter and select-emitter actions each
        // time the popup is about to show.
        this.addPopupMenuListener(new PopupVisibilityListener(this));

        this.hidePackageExceptChildrenAction =  new HidePackageExceptChildrenAction(this, "Hide this package except children", ctrlActions.hidePackageItem.getIcon(), filterHandler);
        this.hideEmitterAction =                new HideEmitterAction(this,             "Hide this emitter",                   ctrlActions.hideEmitterItem.getIcon(), filterHandler);
        this.hideOtherEmittersAction =          new HideOtherEmittersAction(this,       "Hide other emitters",                 ctrlActions.hideOtherEmittersItem.getIcon(), filterHandler);
        this.showOnlyPackageAction =            new ShowOnlyPackageAction(this,         "Show only package",                   ctrlActions.hideOtherPackagesItem.getIcon(), filterHandler);
        this.hidePackageAndChildrenAction = new HidePackageAndChildrenAction(this,      "Hide this package and children",      ctrlActions.hidePackageAndChildrenItem.getIcon(), filterHandler);
        this.showPackageAndChildrenAction = new ShowPackageAndChildrenAction(this,     "Show this package and children",      ctrlActions.showPackageAndChildrenItem.getIcon(), filterHandler);

        // Create filter by value actions
        this.sameValueAction =         new SameValueAction(this,         "", filterActions.getIcon());
        // Empty names here; the item text is set by FilterMenuListener when the submenu is
        // selected.
        this.differentValueAction =    new DifferentValueAction(this,    "", filterActions.getIcon());
        this.rangeAction =             new RangeFilterAction(this,       "Display only this entries range", filterActions.getIcon());
        // The icon comes from the local label created above, not from the field being assigned.
        this.selectEmitterAction =     new SelectEmitterAction(this,     "Select emitter in emitters tree", selectEmitterAction.getIcon());

        // The item named "emphasize" wraps the hide-except-children action.
        final ActionMenuItem emphasizePackageAndChildrenItem = new ActionMenuItem(this.hidePackageExceptChildrenAction);
        final ActionMenuItem hideEmitterItem                 = new ActionMenuItem(this.hideEmitterAction);
        final ActionMenuItem showOnlyPackageItem             = new ActionMenuItem(this.showOnlyPackageAction);
        final ActionMenuItem hideOtherEmittersItem           = new ActionMenuItem(this.hideOtherEmittersAction);
        final ActionMenuItem hidePackageAndChildrenItem      = new ActionMenuItem(this.hidePackageAndChildrenAction);
        final ActionMenuItem showPackageAndChildrenItem      = new ActionMenuItem(this.showPackageAndChildrenAction);
        final ActionMenuItem displayOptionsItem      = new ActionMenuItem(optionsActions);
        
        this.sameValueItem = new ActionMenuItem(this.sameValueAction);
        this.differentValueItem = new ActionMenuItem(this.differentValueAction);
        final ActionMenuItem showEntriesRangeItem      = new ActionMenuItem(this.rangeAction);
        final ActionMenuItem selectEmitterItem =  new ActionMenuItem(this.selectEmitterAction);

        final ToolbarButton icon = UiUtils.createIconLabel("packages");
        final JMenu hideTemplatesSubMenu = new IconMenu("Show/Hide emitters package...", icon.getIcon());
        JMenu filterByValueSubMenu = new IconMenu("Filter entries...", filterActions.getIcon());
        // When the submenu is selected, this listener enables its three items and rewrites the
        // same/different captions for the selected column.
        filterByValueSubMenu.addMenuListener(new FilterMenuListener(this));

        /* ---------------------------------------------------------------------------------------------
         * 
         *  M E N U   S T R U C T U R E
         * 
         * ---------------------------------------------------------------------------------------------
         */
        this.add(copyLineItem);
        this.add(copyCellItem);
        this.addSeparator();

        this.add(displayOptionsItem);
        this.addSeparator();

        this.add(hideEmitterItem);
        this.add(hideOtherEmittersItem);

        // The submenu is added to the popup first and filled afterwards; its items are read when
        // it opens.
        this.add(hideTemplatesSubMenu);
        hideTemplatesSubMenu.add(emphasizePackageAndChildrenItem);
        hideTemplatesSubMenu.add(showOnlyPackageItem);
        hideTemplatesSubMenu.add(hidePackageAndChildrenItem);
        hideTemplatesSubMenu.add(showPackageAndChildrenItem);
        this.addSeparator();
        
        this.add(filterByValueSubMenu);
        filterByValueSubMenu.add(this.sameValueItem);
        filterByValueSubMenu.add(this.differentValueItem);
        filterByValueSubMenu.add(showEntriesRangeItem);
        this.addSeparator();
        
        this.add(addMarkerItem);
        this.addSeparator();
        this.add(selectEmitterItem);
    }
}
