/*
 * Mouse listener on the memory label. Each press of button 1 calls setCorrelationEnabled(false) on
 * the owner's controller; presses of other buttons are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MemoryStatusToggleListener extends MouseAdapter {
   private ToolbarDetachPanel panel;

   MemoryStatusToggleListener(ToolbarDetachPanel panel, LogViewFrame window) {
      this.panel = panel;
   }

   @Override
   public final void mousePressed(MouseEvent event) {
      if(event.getButton() == 1) {
         this.panel.window.owner.getController().setCorrelationEnabled(false);
      }

   }
}
