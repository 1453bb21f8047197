/*
 * Each time the popup is about to show, refreshes which emitter and package actions are enabled,
 * using the frame's selection count and current tab.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class PopupVisibilityListener implements PopupMenuListener {
    private LogEntryPopupMenu owner = null;

    PopupVisibilityListener(LogEntryPopupMenu owner) {
        super();
        this.owner = owner;
    }

    /**
     * Enable actions.
     *
     * @param e the popup event
     */
    public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        final boolean singleSelection   = this.owner.application.getCurrentEntryCount() == 1;
        // The package and emitter filters need exactly one selected entry and
        // LogViewActions.isVisibleInView to be false for the current tab.
        final boolean emptyFilter       = !LogViewActions.isVisibleInView(MainFrame.getInstance().getCurrentTab());
        final boolean canApplyFilter    = emptyFilter && singleSelection;

        this.owner.hidePackageExceptChildrenAction.setEnabled(canApplyFilter);
        this.owner.showOnlyPackageAction.setEnabled(canApplyFilter);
        this.owner.hidePackageAndChildrenAction.setEnabled(canApplyFilter);
        this.owner.showPackageAndChildrenAction.setEnabled(canApplyFilter);

        this.owner.hideEmitterAction.setEnabled(canApplyFilter);
        this.owner.hideOtherEmittersAction.setEnabled(canApplyFilter);

        // Selecting the emitter needs only a single selection, whatever the view check gives.
        this.owner.selectEmitterAction.setEnabled(singleSelection);
    }

    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
         // Do nothing
    }

    public final void popupMenuCanceled(PopupMenuEvent e) {
         // Do nothing
    }
}
