/*
 * Runs on the event thread: it restores the tab's saved vertical scroll position, then moves the
 * tab's pending entries into its model and empties the pending list.
 */
package unnamed;

final class ScrollRestorer implements Runnable {
   private ScrollState state;

   ScrollRestorer(ScrollState state) {
      this.state = state;
   }

   @Override
   public final void run() {
      this.state.tab.getScrollPane().getVerticalScrollBar().setValue(this.state.scrollPosition);
      this.state.tab.getModel().appendEntries(this.state.tab.getPendingEntries());
      // Cleared only after appending, so each pending entry is added once and not appended again
      // on a later run.
      this.state.tab.getPendingEntries().clear();
   }
}
