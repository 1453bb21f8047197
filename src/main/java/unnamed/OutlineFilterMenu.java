/*
 * Builds four check boxes, one per mark category, each driving one of the panel's show flags
 * through its own action class. Those actions read the check box fields and panel back through
 * this menu when clicked, so the fields must be set here before the menu is shown. All four start
 * ticked to match the panel's flags, which also default to true.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;
import com.tortaria.logmx.util.gui.GuiHelper;

// Popup menu for the outline panel.
// it contains items allowing to show/hide certain categories of lines.
public final class OutlineFilterMenu extends EscapeClosingPopupMenu {

	JCheckBoxMenuItem errorsItem;
	JCheckBoxMenuItem warningsItem;
	JCheckBoxMenuItem foundItem;
	JCheckBoxMenuItem markedItem;
	
	final OutlinePanel panel;
	
	public OutlineFilterMenu(final OutlinePanel outlinePanel) {
		super();
		panel = outlinePanel;
		final Action errorsAction = new ErrorsFilterAction(
			this,
			"Errors",
			outlinePanel
		);
		final Action warningsAction = new WarningsFilterAction(
			this,
			"Warnings",
			outlinePanel
		);
		final Action foundAction = new FoundFilterAction(
			this,
			"Search results",
			outlinePanel
		);
		final Action markedAction = new MarkedFilterAction(
			this,
			"Marked entries",
			outlinePanel
		);
		
		errorsItem = new JCheckBoxMenuItem(errorsAction);
		warningsItem = new JCheckBoxMenuItem(warningsAction);
		foundItem = new JCheckBoxMenuItem(foundAction);
		markedItem = new JCheckBoxMenuItem(markedAction);
		
		errorsItem.setSelected(true);
		warningsItem.setSelected(true);
		foundItem.setSelected(true);
		markedItem.setSelected(true);
		
		// Item text colors match the colors OutlinePanel uses to draw each category's marks.
		errorsItem.setForeground(LevelRegistry.RED);
		warningsItem.setForeground(LevelRegistry.AMBER);
		foundItem.setForeground(GuiHelper.brightBlue);
		markedItem.setForeground(GuiHelper.okGreen);
		
		add(errorsItem);
		add(warningsItem);
		add(foundItem);
		add(markedItem);
	}

}
