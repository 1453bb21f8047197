/*
 * Edit-menu action that opens the search dialog through SearchManager and then moves keyboard
 * focus into its search field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class FindAction extends ToolAction {
   FindAction(EditMenu menu, String id, String text, String iconName, String tooltip, KeyStroke accelerator) {
      super(id, text, iconName, null, accelerator);
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      SearchManager.showDialog();
      SearchManager.focusSearchField();
   }
}
