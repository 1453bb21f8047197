package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.PackageNode;

/**
 * Refreshes the package of the first selected entry with (true, true); does nothing if there is no
 * selection or no node.
 */
final class ShowPackageAndChildrenAction extends AbstractAction {
    private PackageTree filterHandler = null;
    private LogEntryPopupMenu owner;

    ShowPackageAndChildrenAction(LogEntryPopupMenu owner, String name, Icon icon, PackageTree filterHandler) {
        super(name, icon);
        this.owner = owner;
        this.filterHandler = filterHandler;
    }

    /**
     * Called when the "show package and children" item is selected.<br>
     * Uses the emitter of the first selected entry.
     *
     * @param e the action event
     */
    public final void actionPerformed(ActionEvent e) {
        List logEntries = this.owner.logView.getSelectedEntries();
        PackageNode selectedNode = null;
        if (logEntries.size() == 0)
            selectedNode = null;
        else
            selectedNode = this.owner.application.getCurrentModel().findNode(((LogEntry)logEntries.get(0)).getEmitter());
        if (selectedNode != null)
            this.filterHandler.refreshNode(selectedNode, true, true);
    }
}
