/*
 * Edit-menu action that asks the details panel, reached through the owning menu's action handler,
 * to show its search dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class FindInEntryDetailsAction extends ToolAction {
   private EditMenu menu;

   FindInEntryDetailsAction(EditMenu menu, String id, String text, String iconName, String tooltip, KeyStroke accelerator) {
      super(id, text, iconName, null, accelerator);
      this.menu = menu;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.menu.actionHandler.getDetailsPanel().showSearchDialog();
   }
}
