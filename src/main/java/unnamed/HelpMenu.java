/*
 * Builds the Help menu. It holds items for update check, bug report, a social submenu with two
 * entries, first-use tips and about. Actions are created in field initializers with this menu as
 * owner. The first-use tips action later reaches actionHandler through that owner when its
 * background thread opens the tips dialog. performAction does nothing, so every item stays enabled
 * whatever tab is current.
 */
package unnamed;

import com.tortaria.logmx.util.gui.BaseMenu;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 *  Help menu.
 */
public final class HelpMenu extends BaseMenu
{
		/**
		 * Field initializers run after the BaseMenu constructor returns and before the rest of the
		 * HelpMenu constructor body, so the actions exist by the time items are created.
		 */
		private ToolAction aboutAction = new AboutAction(this, Labels.ABOUT, "About...", "about");
		private ToolAction firstUseTipsAction = new FirstUseTipsAction(this, Labels.FIRST_USE_TIPS, "First use tips...", "info", "Show first use tips", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		private ToolAction checkUpdatesAction = new CheckUpdatesAction(this, Labels.CHECK_UPDATES, "Check for updates", "check_update");
		private ToolAction bugReportAction = new BugReportAction(this, Labels.CHECK_UPDATES, "Report bug or enhancement...", "bug_and_enhancement");
		private ToolAction socialAction = new FileMenuAction(this, Labels.SOCIAL, "Like us / Follow us", "social", "Like LogMX on Facebook, Follow LogMX on Twitter", null, Placement.END);
		private ToolAction facebookAction = new FacebookAction(this, Labels.FACEBOOK, "Like us on Facebook", "social_fb");
		private ToolAction twitterAction = new TwitterAction(this, Labels.TWITTER, "Follow us on Twitter", "social_twitter");
		
		private ActionMenuItem aboutItem;
		private ActionMenuItem firstUseTipsItem;
		private ActionMenuItem checkUpdatesItem;
		private ActionMenuItem bugReportItem;
		private ActionMenuItem facebookItem;
		private ActionMenuItem twitterItem;

		/**
		 * Reads socialAction during field initialization, so it must stay declared after
		 * socialAction or it would read null.
		 */
		IconMenu socialMenu = new IconMenu(socialAction.getLabel(), socialAction.getIcon());


		/**
		 * 	Create help menu.
		 *
		 *	@param actionHandler action handler
		 */
		public HelpMenu(final MainFrame actionHandler)
		{
				super("Help", KeyEvent.VK_H, actionHandler);
			
				aboutItem = createAcceleratedItem(aboutAction, KeyEvent.VK_A);
				firstUseTipsItem = createAcceleratedItem(firstUseTipsAction, 116);
				checkUpdatesItem = createAcceleratedItem(checkUpdatesAction, KeyEvent.VK_C);
				bugReportItem = createAcceleratedItem(bugReportAction, KeyEvent.VK_R);
				facebookItem = createAcceleratedItem(facebookAction, KeyEvent.VK_F);
				twitterItem = createAcceleratedItem(twitterAction, KeyEvent.VK_T);
			
				// The two social entries go only into the submenu, not directly into the Help
				// menu.
				socialMenu.add(facebookItem);
				socialMenu.add(twitterItem);
			
				add(checkUpdatesItem);
				add(bugReportItem);
				addSeparator();
				add(socialMenu);
				addSeparator();
				add(firstUseTipsItem);
				add(aboutItem);
		}

		
		/**
		 * No item here depends on tab or loading state, so nothing needs enabling or disabling.
		 */
		@Override
		public final void performAction()
		{
				// nothing to update
		}
}
