/*
 * Builds the Edit menu from eleven ToolActions grouped into copy, find, mark and go-to sections,
 * each wrapped in an accelerated menu item. updateEnabled derives each action's enabled state from
 * the current tab (loaded, filtered, has a parser, has marks), the entry count and the
 * controller's match queries. The entryActionsOnly flag lets callers refresh just the entry-level
 * actions. Getters hand out the same action instances, so enabling done here also applies wherever
 * they are reused.
 */
package unnamed;

import com.tortaria.logmx.util.gui.BaseMenu;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public final class EditMenu extends BaseMenu {
   private ToolAction findAction;
   private ToolAction findInDetailsAction;
   private ToolAction findNextAction;
   private ToolAction findPrevAction;
   private ToolAction copyAction;
   private ToolAction copyFieldAction;
   private ToolAction goToAction;
   private ToolAction markAction;
   private ToolAction unmarkAllAction;
   private ToolAction prevMarkAction;
   private ToolAction nextMarkAction;
   private ActionMenuItem findMenuItem;
   private ActionMenuItem findNextMenuItem;
   private ActionMenuItem findPrevMenuItem;
   private ActionMenuItem findInDetailsMenuItem;
   private ActionMenuItem copyMenuItem;
   private ActionMenuItem copyFieldMenuItem;
   private ActionMenuItem goToMenuItem;
   private ActionMenuItem markMenuItem;
   private ActionMenuItem unmarkAllMenuItem;
   private ActionMenuItem prevMarkMenuItem;
   private ActionMenuItem nextMarkMenuItem;

   public EditMenu(MainFrame mainFrame) {
      super("Edit", 69, mainFrame);
      this.findAction = new FindAction(this, Labels.FIND, "Find...", "find", null, KeyStroke.getKeyStroke(KeyEvent.VK_F, defaultFlags));
      // Uses Alt+Shift+F without defaultFlags, so it does not clash with the plain Find
      // accelerator built from F and defaultFlags.
      this.findInDetailsAction = new FindInEntryDetailsAction(this, Labels.FIND_IN_ENTRY_DETAILS, "Find in entry details...", "find_in_entry_details", null, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
      this.findNextAction = new FindNextMatchAction(this, Labels.FIND_NEXT, "Find next", "find_next", null, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, defaultFlags));
      this.findPrevAction = new FindPreviousMatchAction(this, Labels.FIND_PREVIOUS, "Find previous", "find_prev", null, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, defaultFlags));
      this.copyAction = new CopyAction(this, Labels.COPY, "Copy", "copy", null, KeyStroke.getKeyStroke(KeyEvent.VK_C, defaultFlags));
      // Built with the short constructor, so this action has no accelerator; the same holds for
      // unmarkAllAction below.
      this.copyFieldAction = new CopyFieldAction(this, Labels.COPY_FIELD, "Copy this field", "copy");
      this.markAction = new MarkAction(this, Labels.MARK_ENTRY, "Mark/unmark this entry", "mark_on_off", null, KeyStroke.getKeyStroke(KeyEvent.VK_F2, defaultFlags));
      this.unmarkAllAction = new UnmarkAllAction(this, Labels.UNMARK_ALL, "Unmark all entries", "unmark_all");
      // The F2 key serves three actions: with defaultFlags it toggles a mark, alone it goes to the
      // next mark, and with Shift it goes to the previous mark.
      this.nextMarkAction = new NextMarkAction(this, Labels.NEXT_MARK, "Go to next mark", "next_mark", null, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
      this.prevMarkAction = new PreviousMarkAction(this, Labels.PREVIOUS_MARK, "Go to previous mark", "prev_mark", null, KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_DOWN_MASK));
      this.goToAction = new GoToEntryAction(this, Labels.GO_TO_ENTRY, "Go to entry...", "goto", null, KeyStroke.getKeyStroke(KeyEvent.VK_G, defaultFlags));
      this.findMenuItem = this.createAcceleratedItem(this.findAction, 70);
      this.findNextMenuItem = this.createAcceleratedItem(this.findNextAction, 110);
      this.findPrevMenuItem = this.createAcceleratedItem(this.findPrevAction, 112);
      this.findInDetailsMenuItem = this.createAcceleratedItem(this.findInDetailsAction, 105);
      this.copyMenuItem = this.createAcceleratedItem(this.copyAction, 67);
      this.copyFieldMenuItem = this.createAcceleratedItem(this.copyFieldAction, 121);
      this.markMenuItem = this.createAcceleratedItem(this.markAction, 77);
      this.unmarkAllMenuItem = this.createAcceleratedItem(this.unmarkAllAction, 85);
      this.nextMarkMenuItem = this.createAcceleratedItem(this.nextMarkAction, 101);
      this.prevMarkMenuItem = this.createAcceleratedItem(this.prevMarkAction, 114);
      this.goToMenuItem = this.createAcceleratedItem(this.goToAction, 71);
      // The order of add and addSeparator calls fixes the visible layout: copy, find, mark, then
      // go-to, with a separator between groups.
      this.add(this.copyMenuItem);
      this.add(this.copyFieldMenuItem);
      this.addSeparator();
      this.add(this.findMenuItem);
      this.add(this.findNextMenuItem);
      this.add(this.findPrevMenuItem);
      this.add(this.findInDetailsMenuItem);
      this.addSeparator();
      this.add(this.markMenuItem);
      this.add(this.unmarkAllMenuItem);
      this.add(this.nextMarkMenuItem);
      this.add(this.prevMarkMenuItem);
      this.addSeparator();
      this.add(this.goToMenuItem);
   }

   @Override
   public final void performAction() {
      // A full refresh, covering the find, mark-navigation and go-to actions as well as the
      // entry-level ones.
      this.updateEnabled(false);
   }

   /**
    * When entryActionsOnly is true, only copy, copy-field and mark are updated and every other
    * action keeps its current state. findInDetailsAction is not changed on either path.
    */
   public final void updateEnabled(boolean entryActionsOnly) {
      LogTab tab;
      // An int used as a flag: it is 1 only when a current tab exists, is not loading and reports
      // loaded; otherwise it is 0.
      int loaded = (tab = this.actionHandler.getCurrentTab()) != null && !tab.isLoading() && tab.isLoaded()?1:0;
      // Copy, copy-field and mark need a loaded tab plus at least one entry. For example, a loaded
      // tab with 0 entries disables all three.
      boolean hasEntries = loaded != 0 && this.actionHandler.getCurrentEntryCount() > 0;
      this.copyAction.setEnabled(hasEntries);
      this.copyFieldAction.setEnabled(hasEntries);
      this.markAction.setEnabled(hasEntries);
      if(!entryActionsOnly) {
         LogViewActions actions = this.actionHandler.getController();
         boolean hasParser = tab != null && tab.getParser() != null;
         boolean notFiltered = tab != null && !tab.isFiltered();
         // Find and go-to are disabled on a filtered tab even when it is loaded.
         boolean searchable = loaded != 0 && notFiltered;
         this.findAction.setEnabled(searchable);
         this.findNextAction.setEnabled(loaded != 0 && hasParser);
         this.findPrevAction.setEnabled(loaded != 0 && hasParser);
         // loaded != 0 implies tab is non-null, and short-circuiting makes sure getMarkTracker is
         // only reached in that case. The action stays enabled while any marked entries remain.
         this.unmarkAllAction.setEnabled(loaded != 0 && !tab.getMarkTracker().getEntries().isEmpty());
         // Both mark-navigation actions require a loaded tab plus an answer from the controller's
         // match queries.
         this.nextMarkAction.setEnabled(loaded != 0 && actions.hasPreviousMatch());
         this.prevMarkAction.setEnabled(loaded != 0 && actions.hasNextMatch());
         this.goToAction.setEnabled(searchable);
      }
   }

   /**
    * Return the same instances the menu items wrap, so enabling done in updateEnabled also affects
    * any other holder of these actions.
    */
   public final ToolAction getCopyAction() {
      return this.copyAction;
   }

   public final ToolAction getCopyFieldAction() {
      return this.copyFieldAction;
   }

   public final ToolAction getNextMarkAction() {
      return this.nextMarkAction;
   }

   public final ToolAction getPrevMarkAction() {
      return this.prevMarkAction;
   }

   public final ToolAction getMarkAction() {
      return this.markAction;
   }

   public final ToolAction getFindNextAction() {
      return this.findNextAction;
   }

   public final ToolAction getFindPrevAction() {
      return this.findPrevAction;
   }

   public final ToolAction getFindInDetailsAction() {
      return this.findInDetailsAction;
   }
}
