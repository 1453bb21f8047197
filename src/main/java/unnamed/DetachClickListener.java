/*
 * Mouse listener on the detach icon. Each press of button 1 toggles whether the panel's window is
 * attached; presses of other buttons are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DetachClickListener extends MouseAdapter {
   private ToolbarDetachPanel panel;

   DetachClickListener(ToolbarDetachPanel panel, LogViewFrame window) {
      this.panel = panel;
   }

   @Override
   public final void mousePressed(MouseEvent event) {
      if(event.getButton() == 1) {
         this.panel.window.setAttached(!this.panel.window.isAttached());
      }

   }
}
