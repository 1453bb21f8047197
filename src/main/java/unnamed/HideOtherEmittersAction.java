/*
 * Popup-menu action that resolves the emitter of the first entry selected in the owner's log view.
 * It uses the current model's lookupNode for this. The node is then passed to focusNode on the
 * package tree given at construction, with the flag false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.PackageNode;

final class HideOtherEmittersAction extends AbstractAction {
    /**
     * Tree fixed at construction by the menu; only the node lookup goes through the frame's
     * current model on each click.
     */
    private PackageTree filterHandler = null;
    private LogEntryPopupMenu owner;

    HideOtherEmittersAction(LogEntryPopupMenu owner, String name, Icon icon, PackageTree filterHandler) {
        super(name, icon);
        this.owner = owner;
        this.filterHandler = filterHandler;
    }

    /**
     * Called when hide other emitters is selected.<br>
     * Uses the emitter of the first selected entry.
     *
     * @param e the action event
     */
    public final void actionPerformed(ActionEvent e) {
        // Only the first selected entry is used, even when several rows are selected.
        List logEntries = this.owner.logView.getSelectedEntries();
        PackageNode selectedNode = null;
        if (logEntries.size() == 0)
            selectedNode = null;
        else
            selectedNode = this.owner.application.getCurrentModel().lookupNode(((LogEntry)logEntries.get(0)).getEmitter());
        // An empty selection or an unresolved emitter leaves the null node, and then nothing is
        // called.
        if (selectedNode != null)
            this.filterHandler.focusNode(selectedNode, false);
    }
}
