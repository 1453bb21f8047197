/*
 * Popup-menu action that takes the emitter of the first entry selected in the owner's log view. It
 * resolves that emitter to a package node through the current model's lookupNode. It then hands
 * the node to refreshNode on the package tree given at construction, with both flags false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.PackageNode;

final class HideEmitterAction extends AbstractAction {
    /**
     * Tree received from the menu at construction; it stays the same for this action's lifetime,
     * while node lookup asks the frame for its current model on each click.
     */
    private PackageTree filterHandler = null;
    private LogEntryPopupMenu owner;

    HideEmitterAction(LogEntryPopupMenu owner, String name, Icon icon, PackageTree filterHandler) {
        super(name, icon);
        this.owner = owner;
        this.filterHandler = filterHandler;
    }

    /**
     * Called when the hide emitter item is hit.<br>
     * Uses the emitter of the first selected entry.
     *
     * @param e the action event
     */
    public final void actionPerformed(ActionEvent e) {
        PackageNode selectedNode = null;
        // Entries come from the table the menu was built for, not from the frame's current table.
        List logEntries = this.owner.logView.getSelectedEntries();
        if (logEntries.size() == 0)
            selectedNode = null;
        else
            selectedNode = this.owner.application.getCurrentModel().lookupNode(((LogEntry)logEntries.get(0)).getEmitter());
        // A null node, from an empty selection or an emitter the model does not resolve, ends the
        // action without touching the tree.
        if (selectedNode != null)
            this.filterHandler.refreshNode(selectedNode, false, false);
    }
}
