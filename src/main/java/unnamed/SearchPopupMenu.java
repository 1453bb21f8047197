/*
 * Builds the right-click menu for the entry details text: settings, copy with format, select all,
 * copy, a "Search online" submenu, hide and maximize. Listeners on the text component keep the
 * submenu and the copy items enabled to match the selection and text. rebuildEngineMenu refills
 * the submenu from the configured engines; it runs at construction and again after engines are
 * managed.
 */
package unnamed;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.ExternalTool;
import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;

/**
 * Popup menu appearing on right click in the view.
 *
 */
public final class SearchPopupMenu extends EscapeClosingPopupMenu {

	/**
	 * Package-visible so SearchPopupListener can rename and enable these actions before the menu
	 * shows.
	 */
	AbstractAction       		  copyAction = null,
                                  selectAllAction = null;
	
    private AbstractAction        detailsSettingsAction = null,
                                  manageEnginesAction = null;  

    final EntryDetailsPanel entryView;
    
    /**
     * Enabled only while text is selected, which SearchCaretListener keeps in step.
     */
    JMenu    searchMenu  = new JMenu("Search online");

    public SearchPopupMenu(EntryDetailsPanel view)
    {       
    	this.entryView = view;
        MainFrame mainFrame = MainFrame.getInstance();
        
        JTextComponent textComponent = entryView.getTextComponent();
        textComponent.addCaretListener(new SearchCaretListener(this, textComponent));

        // Create actions
        this.detailsSettingsAction = new DetailsSettingsAction(this, "Details settings...");
        this.selectAllAction       = new SelectAllAction(this, "Select all", textComponent);
        this.copyAction            = new CopyTextAction(this, "Copy");
        AbstractAction hideAction  = new HideViewAction(this, "Hide", mainFrame);
        AbstractAction maximizeAction       = new MaximizeViewAction(this, "Maximize", mainFrame);
        this.manageEnginesAction   = new ManageEnginesAction(this, "Manage search engines...");
        JMenuItem   copyFormatMenu = new JMenuItem(mainFrame.getToolsMenu().getCopyAction());
        // The tools menu's copy action is shared; only this menu item loses its icon.
        copyFormatMenu.setIcon(null);

        // Must run after manageEnginesAction is set, since the submenu ends with an item for that
        // action.
        rebuildEngineMenu();

        // Add menu items
        add(new JMenuItem(this.detailsSettingsAction));
        addSeparator();
        add(copyFormatMenu);
        addSeparator();
        add(new JMenuItem(this.selectAllAction));
        add(new JMenuItem(this.copyAction));
        addSeparator();
        add(searchMenu);
        addSeparator();
        add(new JMenuItem(hideAction));
        add(new JMenuItem(maximizeAction));
       
        addPopupMenuListener(new SearchPopupListener(this, textComponent));
    }
    
    final void rebuildEngineMenu()
    {
        // Old entries are cleared first, so repeated rebuilds do not duplicate engines.
        searchMenu.removeAll();

        for (ExternalTool engine : AppOptions.searchEngines) {
            AbstractAction a = new SearchEngineAction(this, "Search using "+engine.getName(), engine); 
            searchMenu.add(new JMenuItem(a));
        }
        searchMenu.addSeparator();
        searchMenu.add(new JMenuItem(this.manageEnginesAction));
    }
}
