/*
 * Builds the Window menu: always-on-top, tab closing, tab maximize and restore, tab navigation
 * with a submenu listing open tabs, and entry-details maximize and restore. performAction
 * recomputes enabled states from the loading flag, the current tab, the tab bar and the details
 * panel, then defers a SelectedKeyUpdater to the event thread. setTabMaximized and
 * setEntryDetailsMaximized move one shared shortcut between each maximize and restore pair.
 * Actions reach back through the inherited action handler.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.BaseMenu;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This class sets up the menu Window.
 */
public final class WindowMenu extends BaseMenu
{
    ToolAction alwaysOnTopAction;
    private ToolAction closeTabAction;
    private ToolAction closeOtherTabsAction;
    private ToolAction closeAllTabsAction;
    private ToolAction maximizeTabAction;
    private ToolAction restoreTabAction;
    private ToolAction prevTabAction;
    private ToolAction nextTabAction;
    private ToolAction selectTabAction;
    private ToolAction maximizeEntryAction;
    private ToolAction restoreEntryAction;
    private JMenuItem alwaysOnTopItem;
    private JMenuItem closeTabItem;
    private JMenuItem closeOtherTabsItem;
    private JMenuItem closeAllTabsItem;
    private JMenuItem maximizeTabItem;
    private JMenuItem restoreTabItem;
    private JMenuItem prevTabItem;
    private JMenuItem nextTabItem;
    private JMenuItem maximizeEntryItem;
    private JMenuItem restoreEntryItem;

    /**
     * Built from selectTabAction's label and icon; rebuildTabsMenu fills it with one item per open
     * tab.
     */
    IconMenu tabsMenu = null;

    /**
     * The same keystroke serves maximize and restore; setTabMaximized gives it to only one of the
     * two items at a time.
     */
    private static final KeyStroke MAXIMIZE_TAB_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_M,
      AppUtils.getMenuShortcutMask());

    /**
     * Same key as MAXIMIZE_TAB_KEY plus Shift; setEntryDetailsMaximized moves it between the
     * entry-details maximize and restore items.
     */
    private static final KeyStroke MAXIMIZE_ENTRY_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_M,
      AppUtils.getMenuShortcutMask() | InputEvent.SHIFT_DOWN_MASK);

    /**
     * Returns a  <code>WindowMenu</code> object which handles the menu Window.
     */
    public WindowMenu(final MainFrame mainFrame)
    {
        super("Window", KeyEvent.VK_W, mainFrame);
        alwaysOnTopAction = new AlwaysOnTopAction(this, Labels.ALWAYS_ON_TOP,
          "Set window always on top", "on_top", null, null, //NOI18N
          Placement.CHECKABLE);
        closeTabAction = new ToggleFilterAction(this, Labels.CLOSE_TAB,
          "Close tab","close_tab");//NOI18N
        closeOtherTabsAction = new WindowCloseOtherTabsAction(this, Labels.CLOSE_OTHER_TABS,
          "Close other tabs", "close_other_tabs");//NOI18N
        closeAllTabsAction = new ClearViewAction(this, Labels.CLOSE_ALL_TABS,
          "Close all tabs", "close_all_tabs");//NOI18N
        // Starts with MAXIMIZE_TAB_KEY as its accelerator, so the shortcut begins on the maximize
        // side.
        maximizeTabAction = new ShowHeaderOnlyAction(this, Labels.MAXIMIZE_TAB,
          "Maximize tab", "maximize_tab",  //NOI18N
          "", MAXIMIZE_TAB_KEY); //NOI18N
        restoreTabAction = new HideHeaderAction(this, Labels.RESTORE_TAB,
          "Restore tab", "restore_tab", null, null);//NOI18N
        prevTabAction = new PreviousItemAction(this, Labels.PREV_TAB,
          "Previous tab", "prev_tab", null, //NOI18N
          KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, defaultFlags));
        nextTabAction = new NextItemAction(this, Labels.NEXT_TAB,
          "Next tab", "next_tab", null, //NOI18N
          KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, defaultFlags));
        // Placement.MENU action with no item of its own; it only lends its label and icon to
        // tabsMenu.
        selectTabAction = new LevelFilterAction(this, Labels.SELECT_TAB,
          "Select tab", "select_tab", "Select a tab", null, Placement.MENU);//NOI18N
        maximizeEntryAction = new MaximizeEntryAction(this,
          Labels.MAXIMIZE_ENTRY, "Maximize entry details",//NOI18N
          "maximize_entry_details", "", MAXIMIZE_ENTRY_KEY); //NOI18N
        restoreEntryAction = new ShowHeaderAction(this,
          Labels.RESTORE_ENTRY, "Restore entry details", "restore_entry_details");//NOI18N

          // Items pair each action with a key code; selectTabAction is left out because the tabs
          // submenu takes its place.
          alwaysOnTopItem = createAcceleratedItem(alwaysOnTopAction, 116);
        closeTabItem = createAcceleratedItem(closeTabAction, KeyEvent.VK_C);
        closeOtherTabsItem = createAcceleratedItem(closeOtherTabsAction, 111);
        closeAllTabsItem = createAcceleratedItem(closeAllTabsAction, 97);
        maximizeTabItem = createAcceleratedItem(maximizeTabAction, 120);
        restoreTabItem = createAcceleratedItem(restoreTabAction, KeyEvent.VK_R);
        prevTabItem = createAcceleratedItem(prevTabAction, KeyEvent.VK_P);
        nextTabItem = createAcceleratedItem(nextTabAction, KeyEvent.VK_N);
        maximizeEntryItem = createAcceleratedItem(maximizeEntryAction, 101);
        restoreEntryItem = createAcceleratedItem(restoreEntryAction, 115);

        // Sets the wording from AppOptions.alwaysOnTop, so alwaysOnTopItem must already exist.
        updateAlwaysOnTopText();
        // Restore starts disabled; performAction at the end of the constructor recomputes it from
        // the tab bar.
        restoreTabAction.setEnabled(false);
        tabsMenu = new IconMenu(selectTabAction.getLabel(), selectTabAction.getIcon());

        add(alwaysOnTopItem);
        addSeparator();
        add(closeTabItem);
        add(closeOtherTabsItem);
        add(closeAllTabsItem);
        addSeparator();
        add(maximizeTabItem);
        add(restoreTabItem);
        addSeparator();
        add(prevTabItem);
        add(nextTabItem);
        add(tabsMenu);
        addSeparator();
        add(maximizeEntryItem);
        add(restoreEntryItem);
        // Runs after tabsMenu is built and added; performAction comes last because it touches
        // every action and the submenu.
        rebuildTabsMenu();
        performAction();
    }

    public final void performAction()
    {
            // Requires a non-null current tab; b is false while loading or when that tab is empty,
            // and it gates closing, navigation and the tabs submenu.
            final boolean b = !actionHandler.isLoading()
              && !actionHandler.getCurrentTab().isEmpty();
            closeTabAction.setEnabled(b);
            closeAllTabsAction.setEnabled(b);
            closeOtherTabsAction.setEnabled(b);
            prevTabAction.setEnabled(b);
            nextTabAction.setEnabled(b);
            tabsMenu.setEnabled(b);
            // Clears any leftover selected highlight on the submenu.
            tabsMenu.setSelected(false);

            // Maximize and restore are exclusive: with b true and the bar maximized, only restore
            // is enabled; otherwise only maximize can be.
            final boolean b3 = actionHandler.getTabBar().isMaximized();
            maximizeTabAction.setEnabled(b && !b3);
            restoreTabAction.setEnabled(b && b3);

            final EntryDetailsPanel entryDetailsPanel = actionHandler.getDetailsPanel();
            // A missing details panel counts as not suspended, which enables maximize entry and
            // disables restore entry; these two ignore b.
            final boolean b5 = entryDetailsPanel == null ? false : entryDetailsPanel.isSuspended();
            maximizeEntryAction.setEnabled(!b5);
            restoreEntryAction.setEnabled(b5);
            // Deferred to the event queue, so the SelectedKeyUpdater runs after this method and
            // the current event have finished.
            SwingUtilities.invokeLater(
              new SelectedKeyUpdater(this));
    }

    /**
     * Rebuilds the list of tabs of the tabs menu.
     */
    public final void rebuildTabsMenu()
    {
        // Cleared first so repeated rebuilds do not duplicate items; null tab slots are skipped,
        // so [A, null, B] yields two items.
        tabsMenu.removeAll();
        for (final LogTab logTab : actionHandler.getTabs())
        {
            if (logTab != null)
            {

                tabsMenu.add(new EmitterMenuItem(this, logTab));
            }
        }
    }

    /**
     * Updates the text of the item "Set/Unset window always on top" depending on
     * the current settings.
     */
    protected final void updateAlwaysOnTopText()
    {
        // True gives the unset wording, matching a toggle away from the current state.
        alwaysOnTopItem.setText(AppOptions.alwaysOnTop ? "Unset window always on top" :
            "Set window always on top");
    }

    /**
     * Updates the maximize/restore tab items of the window menu.
     */
    public final void setTabMaximized(final boolean b)
    {
        // With b false, the shortcut moves to the restore item and restore is enabled; with b
        // true, it returns to the maximize item and maximize is enabled. The other action's
        // enabled state is left as it was.
        if (!b)
        {
            maximizeTabItem.setAccelerator(null);
            restoreTabItem.setAccelerator(MAXIMIZE_TAB_KEY);

            restoreTabAction.setEnabled(true);
            restoreTabItem.setEnabled(true);
            return;
        }
        restoreTabItem.setAccelerator(null);
        maximizeTabItem.setAccelerator(MAXIMIZE_TAB_KEY);

        maximizeTabAction.setEnabled(true);
        maximizeTabItem.setEnabled(true);
    }

    /**
     * Updates the maximize/restore entry details items of the window menu.
     */
    public final void setEntryDetailsMaximized(final boolean b)
    {
        // Same rule as setTabMaximized, applied to the entry-details pair and MAXIMIZE_ENTRY_KEY.
        if (!b)
        {
            maximizeEntryItem.setAccelerator(null);
            restoreEntryItem.setAccelerator(MAXIMIZE_ENTRY_KEY);

            restoreEntryAction.setEnabled(true);
            restoreEntryItem.setEnabled(true);
            return;
        }
        restoreEntryItem.setAccelerator(null);
        maximizeEntryItem.setAccelerator(MAXIMIZE_ENTRY_KEY);

        maximizeEntryAction.setEnabled(true);
        maximizeEntryItem.setEnabled(true);
    }

    /**
     * These getters expose the navigation actions and the tabs submenu so other components can
     * reuse the same instances.
     */
    public final AbstractAction getNextTabAction()
    {
        return nextTabAction;
    }

    public final AbstractAction getPrevTabAction()
    {
        return prevTabAction;
    }

    public final JMenu getTabsMenu()
    {
        return tabsMenu;
    }
}
