/*
 * Right-click popup menu for a PackageTree. The constructor creates icon labels, wraps their icons
 * and HTML captions into action objects, wraps those in menu items, builds the level submenu and
 * adds everything in a fixed order. Before each showing, updateVisibility hides or shows entries
 * from the clicked node's state and marks its level radio item. While it does so, updatingFlag is
 * false, so applyLevelFilter ignores any call made then. A level chosen by the user reaches the
 * node selected in the tree through applyLevelFilter.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.tree.TreePath;

import com.tortaria.logmx.business.LevelGroup;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.PackageNode;
import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;

/**
 * Package edition menu shown when right-clicking the package tree.
 */
public final class LogViewController extends EscapeClosingPopupMenu {
	
    //the tree used as central part for reference
	PackageTree tree = null;

    //icons
	public ToolbarButton hidePackageItem;
    private ToolbarButton showPackageExceptChildrenItem;
    public ToolbarButton hideEmitterItem;
    public ToolbarButton hideOtherPackagesItem;
    public ToolbarButton hideOtherEmittersItem;
    public ToolbarButton hidePackageAndChildrenItem;
    public ToolbarButton showPackageAndChildrenItem;
    /**
     * In this class only the icons of these labels are read, each being handed to one action in
     * the constructor.
     */
    private ToolbarButton emitterLevelFilterItem;
    private ToolbarButton expandAllItem;
    private ToolbarButton collapseAllItem;
    private ToolbarButton gotoFirstItem;
    private ToolbarButton gotoLastItem;

    //menu items
    private ActionMenuItem hidePackageAction;
    private ActionMenuItem showPackageExceptChildrenAction;
    private ActionMenuItem showOnlyPackageAction;
    private ActionMenuItem hideEmitterAction;
    private ActionMenuItem showPackageAndChildrenAction;
    private ActionMenuItem expandAllAction;
    private ActionMenuItem collapseAllAction;
    private ActionMenuItem gotoFirstAction;
    private ActionMenuItem gotoLastAction;

    //level filter items
    private JRadioButtonMenuItem noFilterItem = null;
    

    //level filter group
    private ButtonGroup levelGroup = null;

    //misc
    boolean updatingFlag = true;
    /**
     * Submenu holding one radio item per level group above index 0, then a separator and
     * noFilterItem; cleared and refilled by rebuildLevelMenu.
     */
    private IconMenu levelMenu = null;
    /**
     * Indexed by level-group position: slot 0 is noFilterItem and slot i the item for group i, the
     * numbering updateVisibility uses to pick an item.
     */
    private JRadioButtonMenuItem[] levelItems = null;
    /**
     * Kept in a field, unlike the separator made by addSeparator, so updateVisibility can hide it
     * together with the expand and collapse entries.
     */
    private JPopupMenu.Separator topSeparator = null;
    private JPopupMenu.Separator bottomSeparator = null;

    public LogViewController(PackageTree tree0) {
        this.tree = tree0;
    	//icons
    	hidePackageItem = UiUtils.createIconLabel(
                "hide_pack");
    	showPackageExceptChildrenItem = UiUtils.createIconLabel(
                "show_pack_except_children");
    	hidePackageAndChildrenItem = UiUtils.createIconLabel(
                "hide_pack_and_children");
    	showPackageAndChildrenItem = UiUtils.createIconLabel(
                "show_pack_and_children");
    	hideOtherPackagesItem = UiUtils.createIconLabel(
                "hide_other_packs");
    	hideOtherEmittersItem = UiUtils.createIconLabel(
                "hide_other_emitters");
    	hideEmitterItem = UiUtils.createIconLabel(
                "hide_emitter");
    	emitterLevelFilterItem = UiUtils.createIconLabel(
                "emitter_level_filtering");
    	expandAllItem = UiUtils.createIconLabel("expand_all");
    	collapseAllItem = UiUtils.createIconLabel("collapse_all");
    	gotoFirstItem = UiUtils.createIconLabel("goto_first");
    	gotoLastItem = UiUtils.createIconLabel("goto_last");

        //actions
        ShowLogAction expandAllLog = new ShowLogAction(this,
                buildHtmlLabel("Expand all", "Shift"), expandAllItem.getIcon());

        // Each action takes this menu, an HTML caption from buildHtmlLabel and the icon of one
        // label made above; the grey suffix is whatever was passed as lbl2, such as Shift or
        // double-click.
        DeleteLogAction collapseAllLog = new DeleteLogAction(this,
                buildHtmlLabel("Collapse all", "Shift"),
                collapseAllItem.getIcon());
        OpenLogInTabAction hidePackageExceptChildrenLog = new OpenLogInTabAction(this,
                buildHtmlLabel("Hide package except children", "Ctrl"), hidePackageItem.getIcon());
        OpenLogInNewTabAction showPackageExceptChildrenLog = new OpenLogInNewTabAction(this,
                buildHtmlLabel("Show package except children", "Ctrl"), showPackageExceptChildrenItem.getIcon());
        SelectLogAction showOnlyPackageLog = new SelectLogAction(this,
                buildHtmlLabel("Show only package", "Ctrl+Shift"),
                hideOtherPackagesItem.getIcon());
        SelectLogForcedAction showPackageAndChildrenLog = new SelectLogForcedAction(this,
                buildHtmlLabel("Show only package and children", null), showPackageAndChildrenItem.getIcon());
        SaveWorkspaceAction hideOtherEmittersLog = new SaveWorkspaceAction(this,
                buildHtmlLabel("Hide other emitters", "Ctrl+Shift"),
                hideOtherEmittersItem.getIcon());
        // The no-filter action gets plain text and no icon; it backs the radio item noFilterItem.
        ResetViewAction noFilterLog = new ResetViewAction(this,
                "No filter (include all levels)");
        ExportSelectionAction gotoFirstLog = new ExportSelectionAction(this,
                buildHtmlLabel("Go to first entry", "double-click"),
                gotoFirstItem.getIcon());
        GoToLastEntryAction gotoLastLog = new GoToLastEntryAction(this,
                buildHtmlLabel("Go to last entry", null),
                gotoLastItem.getIcon());
        hidePackageAction = new ActionMenuItem(hidePackageExceptChildrenLog);
        showPackageExceptChildrenAction = new ActionMenuItem(showPackageExceptChildrenLog);
        showOnlyPackageAction = new ActionMenuItem(showOnlyPackageLog);
        hideEmitterAction = new ActionMenuItem(hideOtherEmittersLog);
        showPackageAndChildrenAction = new ActionMenuItem(showPackageAndChildrenLog);
        // A JRadioButtonMenuItem built from an Action takes its text from it; this item must exist
        // before rebuildLevelMenu, which adds it to the group and the submenu.
        noFilterItem = new JRadioButtonMenuItem(noFilterLog);
        expandAllAction = new ActionMenuItem(expandAllLog);
        collapseAllAction = new ActionMenuItem(collapseAllLog);
        gotoFirstAction = new ActionMenuItem(gotoFirstLog);
        gotoLastAction = new ActionMenuItem(gotoLastLog);
        topSeparator = new JPopupMenu.Separator();
        bottomSeparator = new JPopupMenu.Separator();
        levelMenu = new IconMenu("Filter Emitter by log level...",
                emitterLevelFilterItem.getIcon());
        // Filling the submenu here needs levelMenu and noFilterItem from above, and it creates
        // levelItems, which updateVisibility indexes, so the menu is usable as soon as it is
        // constructed.
        rebuildLevelMenu();

        //add them
        add(showOnlyPackageAction);
        add(showPackageAndChildrenAction);
        add(hidePackageAction);
        add(showPackageExceptChildrenAction);
        add(hideEmitterAction);
        // This separator is not kept in a field, so it stays visible whatever updateVisibility
        // decides.
        addSeparator();
        add(levelMenu);
        add(topSeparator);
        add(expandAllAction);
        add(collapseAllAction);
        add(bottomSeparator);
        add(gotoFirstAction);
        add(gotoLastAction);
    }

    /**
     * 
     * @return The emitter which row is selected. May return <code>null</code>.
     */
    final PackageNode selectedEmitter() {
        // Only the first selected row is read; TreeMouseAdapter selects the clicked row before
        // showing the package menu, so that row is the one the menu was opened on.
        int[] rows = tree.getSelectionRows();
        int row = rows[0];
        TreePath path = null;

        // getPathForRow gives null for a row outside the tree's current rows; null is then
        // returned to the caller.
        if ((path = tree.getPathForRow(row)) != null) {
            return (PackageNode) path.getLastPathComponent();
        }

        return null;
    }

    /**
     * For example, ("Expand all", "Shift") gives "<HTML>Expand all", four &nbsp;, "(Shift)" in
     * grey italics, then "</HTML>". A null lbl2 gives "<HTML>Expand all</HTML>". Both parts are
     * inserted without escaping.
     */
    private static String buildHtmlLabel(String lbl1, String lbl2) {
        String lbl2_ = "";

        if (lbl2 != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(
                "&nbsp;&nbsp;&nbsp;&nbsp;<FONT color=\"#808080\" size=\"-2\"><I>");
            stringBuilder.append("(").append(lbl2).append(")");
            stringBuilder.append("</I></FONT>");
            lbl2_ = stringBuilder.toString();
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<HTML>");
        stringBuilder.append(lbl1).append(lbl2_);
        stringBuilder.append("</HTML>");
        return stringBuilder.toString();
    }

    /**
     * Example: isDirty false, isChecked true, isLeaf true leaves showOnlyPackage,
     * showPackageAndChildren and hidePackage visible and hides showPackageExceptChildren, expand,
     * collapse, topSeparator and hideEmitter; with isDirty true, hideEmitter is the only one of
     * these left visible.
     */
    public final void updateVisibility(boolean isDirty, boolean isChecked, boolean isLeaf, int index) {
        boolean showPackageActions = !isDirty;
        showOnlyPackageAction.setVisible(showPackageActions);
        showPackageAndChildrenAction.setVisible(showPackageActions);
        hidePackageAction.setVisible(showPackageActions && isChecked);
        showPackageExceptChildrenAction.setVisible(showPackageActions && !isChecked);
        expandAllAction.setVisible(showPackageActions && !isLeaf);
        collapseAllAction.setVisible(showPackageActions && !isLeaf);
        topSeparator.setVisible(showPackageActions && !isLeaf);
        hideEmitterAction.setVisible(isDirty);
        // Cleared while the radio item is set from code, so any applyLevelFilter call made in this
        // window does nothing and no level is written back to the node.
        updatingFlag = false;
        
        // An index outside levelItems, such as -1 or one equal to the number of level groups,
        // changes nothing and leaves the previously marked item selected.
        if((index >= 0) && (index < levelItems.length)){
        	levelItems[index].setSelected(true);
        }
        
        // Restored afterwards so that later choices made by the user reach applyLevelFilter again.
        updatingFlag = true;
    }

    /**
     * Can be called again to refill the submenu; a fresh ButtonGroup replaces the old one, so the
     * new items exclude each other and noFilterItem.
     */
    public final void rebuildLevelMenu() {
        levelMenu.removeAll();
        levelGroup = new ButtonGroup();
        levelGroup.add(noFilterItem);

        List<LevelGroup> levelGroups = LevelRegistry.getLevelGroups();
        // Sized to all level groups, although the loop fills only slots 1 and up; slot 0 gets
        // noFilterItem after the loop.
        levelItems = new JRadioButtonMenuItem[levelGroups.size()];
        
        //index > 0: the first level corresponds to "no filtering", which is
        //added separately below.
        for (int i = levelGroups.size() - 1; i > 0; i--) {
            // Counting down puts the highest index first: with four groups the submenu lists items
            // 3, 2 and 1, then a separator and the no-filter item.
            LevelGroup levelGroup0 = levelGroups.get(i);
            String entryText = levelGroup0.summarize(10);
            JRadioButtonMenuItem levelItem = new JRadioButtonMenuItem(entryText);
            // The listener carries i, the same position stored in levelItems, so a user choice and
            // updateVisibility share one numbering.
            ActionListener listener = new IndexActionListener(this, i);
            levelItem.addActionListener(listener);
            levelMenu.add(levelItem);
            levelGroup.add(levelItem);
            levelItems[i] = levelItem;
        }

        levelMenu.addSeparator();
        levelMenu.add(noFilterItem);
        levelItems[0] = noFilterItem;
    }

    //applies the chosen level filter to the selected emitter, unless the
    //selection is being updated programmatically
    final void applyLevelFilter(int levelIndex) {
        PackageNode node;

        // Nothing happens while updatingFlag is false, or when no path exists for the first
        // selected row.
        if (updatingFlag && (node = selectedEmitter()) != null) {
            tree.getOwner().getController();
            LogViewActions.setNodeLevel(node, levelIndex);
        }
    }
}
