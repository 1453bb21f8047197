package unnamed;

import com.tortaria.logmx.util.AppUtils;

/**
 * Thread opening the manager dialog to add managers.
 */
final class ManagerScanThread extends Thread {
    /** The managers panel. */
    private ManagerOptionsPanel panel = null;

    /**
     * Creates the thread.
     * @param p the manager panel
     * @param name the thread name
     */
    ManagerScanThread(final ManagerOptionsPanel p, final String name) {
        super(name);
        this.panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        String[] addedClassNames;
        // Shares the same scanner dialog as the edit thread, created on first use.
        if (panel.scanner == null) {
            panel.scanner = new NewManagerDialog(panel.iconSet);
        }
        else {
            panel.scanner.clearClassPathSelection();
        }
        // A null class name asks for new managers rather than editing an existing one.
        addedClassNames = panel.scanner.askManagerClasses(null);
        // A null result means cancel; any other result ends in the standard dialog.
        if (addedClassNames != null) {
            try {
                throw new ConfigException();
            } catch (Exception ex) {
                AppUtils.showDefaultProDialog();
            }
        }
    }
}
