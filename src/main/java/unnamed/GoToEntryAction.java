/*
 * Edit-menu action that asks the controller, reached through the owning menu's action handler, to
 * prompt for an entry to go to.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class GoToEntryAction extends ToolAction {
   private EditMenu menu;

   GoToEntryAction(EditMenu menu, String id, String text, String iconName, String tooltip, KeyStroke accelerator) {
      super(id, text, iconName, null, accelerator);
      this.menu = menu;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.menu.actionHandler.getController().promptGoToEntry();
   }
}
