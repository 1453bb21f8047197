/*
 * Holds a tab and a scroll position. run() does not touch Swing itself; it queues a ScrollRestorer
 * with invokeLater so the restore happens on the event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class ScrollState implements Runnable {
   final LogTab tab;
   final int scrollPosition;

   ScrollState(MainFrame owner, LogTab tab, int scrollPosition) {
      this.tab = tab;
      this.scrollPosition = scrollPosition;
   }

   @Override
   public final void run() {
      SwingUtilities.invokeLater(new ScrollRestorer(this));
   }
}
