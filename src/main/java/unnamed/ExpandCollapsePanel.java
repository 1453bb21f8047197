/*
 * Builds a popup menu for a package tree with two items: one expands the whole tree and one
 * collapses it. Each item's action reaches back through this panel's owner to call the tree's
 * expandTree or collapseTree.
 */
package unnamed;

import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;

/**
 *  Expand/collapse panel.
 */
public final class ExpandCollapsePanel extends EscapeClosingPopupMenu
{
    /**
     * Package-private because ExpandAllAction and CollapseAllAction read owner.owner to reach the
     * tree. It must be set before those actions fire.
     */
    PackageTree owner = null;
    		private ToolbarButton expandIcon;
    		private ToolbarButton collapseIcon;
    		private ActionMenuItem expandItem;
    		private ActionMenuItem collapseItem;
    			    
    
		/**
		 * 	Create panel.
		 *
		 *	@param packageTree parent tree panel
		 */
    public ExpandCollapsePanel(PackageTree packageTree)
    {
            owner = packageTree;
			    	// These buttons are built only to borrow their icons for the two actions
			    	// below.
			    	expandIcon = UiUtils.createIconLabel("expand_all");
			    	collapseIcon = UiUtils.createIconLabel("collapse_all");
			    	ExpandAllAction expandAction = new ExpandAllAction(this, "Expand all", expandIcon.getIcon());
			    	CollapseAllAction collapseAction = new CollapseAllAction(this, "Collapse all", collapseIcon.getIcon());
			    	
			    	expandItem = new ActionMenuItem(expandAction);
			    	collapseItem = new ActionMenuItem(collapseAction);
			    	
			    	add(expandItem);
			    	add(collapseItem);
    }
}
