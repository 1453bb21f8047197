package unnamed;

import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.util.AppUtils;

/**
 * Thread opening the manager dialog for the selected manager.
 */
final class NewManagerDialogThread2 extends Thread {
    /** The managers panel. */
    private ManagerOptionsPanel panel = null;

    /**
     * Creates the thread.
     * @param p the manager panel
     * @param name the thread name
     */
    NewManagerDialogThread2(final ManagerOptionsPanel p, final String name) {
        super(name);
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // The return value is not used.
        panel.managerTable.getSelectedRow();
        // mi is used below without a null check, so a single selected row is required; the edit
        // button is enabled only then.
        ManagerInfo mi = panel.managerTable.getSelectedManager();
        String[] editedClassNames;
        // The scanner dialog is created once and reused; on later runs only its class path
        // selection is cleared.
        if (panel.scanner == null) {
            panel.scanner = new NewManagerDialog(panel.iconSet);
        }
        else {
            panel.scanner.clearClassPathSelection();
        }
        editedClassNames = panel.scanner.askManagerClasses(mi.className);
        // A null result means the dialog was cancelled; any other result ends in the standard
        // dialog.
        if (editedClassNames != null) {
            try {
                throw new ConfigException();
            } catch (Exception ex) {
                AppUtils.showDefaultProDialog();
            }
        }
    }
}
