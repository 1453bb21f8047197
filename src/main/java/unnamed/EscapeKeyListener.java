/*
 * Hides the panel's iconSet window when Escape is pressed on the redirection table, which is where
 * LevelRedirectionsPanel installs this listener.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeKeyListener extends KeyAdapter {
   private LevelRedirectionsPanel panel;

   EscapeKeyListener(LevelRedirectionsPanel newPanel) {
      this.panel = newPanel;
   }

   @Override
   public final void keyPressed(KeyEvent evt) {
      if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
         this.panel.iconSet.setVisible(false);
      }
   }
}
