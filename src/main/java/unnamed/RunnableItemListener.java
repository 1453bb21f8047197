/*
 * Adapts a Runnable to ItemListener, running it on every item event; the dialog uses it so
 * protocol changes rerun validation.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RunnableItemListener implements ItemListener {
   private Runnable runnable;

   RunnableItemListener(UserAccountDialog dialog, Runnable newRunnable) {
      this.runnable = newRunnable;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      this.runnable.run();
   }
}
