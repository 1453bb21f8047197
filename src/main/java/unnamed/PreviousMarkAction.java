/*
 * Edit-menu action that calls focusNextMatch on the controller, reached through the owning menu's
 * action handler.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class PreviousMarkAction extends ToolAction {
   private EditMenu menu;

   PreviousMarkAction(EditMenu menu, String id, String text, String iconName, String tooltip, KeyStroke accelerator) {
      super(id, text, iconName, null, accelerator);
      this.menu = menu;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.menu.actionHandler.getController().focusNextMatch();
   }
}
