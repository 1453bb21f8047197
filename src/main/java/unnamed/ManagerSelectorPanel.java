package unnamed;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogURLTemplate;
import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.managers.LocalFileManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Source part of the "Open log(s)" and bookmark dialogs: a combo box to pick the Log Manager, and
 * below it the panel of that Manager, which gives the URLs to open (a file chooser for local
 * files, the Manager's form for the other ones). The panels are created the first time their
 * Manager is picked and kept until the Managers are reloaded.
 */
public final class ManagerSelectorPanel extends JPanel {

    /** The dialog holding this panel. */
    private final JDialog dialog;

    /** Told about the state of the panels and about each Manager change. */
    private final PanelStateListener listener;

    /** The Managers, as registered. */
    final JComboBox<ManagerInfo> managerCombo = new JComboBox<ManagerInfo>();

    /** False while the combo box is filled, so filling it selects nothing. */
    boolean populated = false;

    /**
     * Cards are named by Manager class name, the same key as in the panels map.
     */
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(this.cardLayout);

    /** Panels created so far, by Manager class name (the card name). */
    private final Map<String, UrlSourcePanel> panels = new HashMap<String, UrlSourcePanel>();

    /** The panel of local files, kept across reloads so its directory is kept too. */
    private final LocalFileChooserPanel localPanel;

    private ManagerInfo currentInfo = null;
    private UrlSourcePanel currentPanel = null;

    public ManagerSelectorPanel(JDialog dialog, PanelStateListener listener) {
        super(new BorderLayout(0, 5));
        this.dialog = dialog;
        this.listener = listener;
        this.localPanel = new LocalFileChooserPanel(listener);

        this.managerCombo.setRenderer(new ManagerRenderer());
        this.managerCombo.setMaximumRowCount(20);
        // Added before populate, so the selections populate makes reach showManager once populated
        // is true.
        this.managerCombo.addItemListener(new ManagerComboSelectionListener(this));

        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        topPanel.setBorder(new EmptyBorder(8, 5, 0, 5));
        topPanel.add(new JLabel("Log Manager: "));
        topPanel.add(this.managerCombo);

        add(topPanel, BorderLayout.NORTH);
        add(this.cardPanel, BorderLayout.CENTER);

        // Ends with the local files Manager selected when one is registered, else the first
        // Manager.
        populate(null);
    }

    // --- Selection ---

    /**
     * Shows the panel of the given Manager, creating it the first time, and tells the listener.
     */
    final void showManager(ManagerInfo info) {
        // Keyed by class name rather than by ManagerInfo, so any ManagerInfo of the same class
        // finds the same panel.
        final String key = info.getManagerClass().getName();
        UrlSourcePanel panel = this.panels.get(key);
        if (panel == null) {
            // Every local Manager class maps to the single localPanel.
            panel = isLocal(info) ? this.localPanel : new ManagerConfigPanel(this.listener, info, this.dialog);
            this.panels.put(key, panel);
            this.cardPanel.add(panel, key);
        }
        this.currentInfo = info;
        this.currentPanel = panel;
        this.cardLayout.show(this.cardPanel, key);

        // The listener hears of the new Manager before the panel is cleared.
        this.listener.onFilterChanged(info);
        // The listener learns whether the new panel can already give URLs.
        panel.clearPanel();
        focusPanel(true);
    }

    /**
     * Gives the focus to the current panel; delayed, it waits for the panel to be shown.
     */
    final void focusPanel(boolean delayed) {
        // Nothing is focused before the first Manager is shown, or when none is registered.
        if (this.currentPanel == null) {
            return;
        }
        if (delayed) {
            // Each delayed call starts a new thread.
            new DelayedRefreshThread(this, "LogMX_DelayedPanelRefresh", this.currentPanel).start();
        }
        else {
            this.currentPanel.refresh();
        }
    }

    /**
     * Selects the Manager of the given class, if registered.
     */
    public final void selectManager(LogFileManager manager) {
        // manager must not be null; a class missing from the combo leaves the selection and panel
        // unchanged.
        ManagerInfo info = findInfo(manager.getClass().getName());
        if (info == null) {
            return;
        }
        // The item listener runs during this call, so currentInfo is already the new Manager when
        // loadUrl runs.
        this.managerCombo.setSelectedItem(info);
        // The URL of the manager is shown in its panel, when it matches the Manager's pattern.
        loadUrl(manager.getCurrentURL());
    }

    /**
     * Selects the Manager of the given URL and shows the URL in its panel; null selects the local
     * files.
     */
    public final void selectUrl(String url) {
        if (url == null) {
            ManagerInfo local = findLocal();
            if (local != null) {
                this.managerCombo.setSelectedItem(local);
            }
            return;
        }
        ManagerInfo info;
        try {
            info = ManagerRegistry.getInstance().findManagerInfo(url);
        }
        catch (Exception e) {
            // Any lookup failure shows a warning and leaves the selection unchanged.
            MessageDialogs.showWarning("Unable to find a Log Manager for URL \"" + url + "\":\n" + AppUtils.describeError(e), this.dialog);
            return;
        }
        // The registry's ManagerInfo is matched back by class name to the instance held in the
        // combo.
        this.managerCombo.setSelectedItem(findInfo(info.getManagerClass().getName()));
        loadUrl(url);
    }

    private void loadUrl(String url) {
        if (url == null || this.currentInfo == null) {
            return;
        }
        LogFileManager manager = this.currentInfo.getManager();
        // Cloned so whatever matchUrl sets lands on a copy, not on the Manager's template.
        LogURL logUrl = (LogURL) manager.getTemplateLogURL().clone();
        // A URL that does not match the Manager's pattern is dropped without notice.
        if (LogURLTemplate.matchUrl(logUrl, manager.getURLPattern(), url)) {
            this.currentPanel.addUrl(logUrl);
        }
    }

    // --- Dialog life cycle ---

    /**
     * Called before the dialog shows: the current panel reloads what may have changed since
     * (directory content, known accounts).
     */
    public final void pausePanels() {
        // Only the current panel reloads; panels of other Managers keep what they loaded before.
        if (this.currentPanel != null) {
            this.currentPanel.loadUrls();
            focusPanel(true);
        }
    }

    /**
     * Called once the URLs are taken: the panels release what they hold for browsing.
     */
    public final void resumePanels() {
        // Every panel created so far applies its changes, not only the current one.
        for (UrlSourcePanel panel : this.panels.values()) {
            panel.applyChanges();
        }
    }

    /**
     * Reloads the Managers (after a change in the options), keeping the selected one if it is
     * still registered. The Managers' panels are created again.
     */
    public final void reload() {
        // The class name is taken before currentInfo is cleared; the selection is found again by
        // it after the reload.
        final String selected = this.currentInfo == null ? null : this.currentInfo.getManagerClass().getName();
        ManagerRegistry.getInstance().reloadManagers();
        for (UrlSourcePanel panel : this.panels.values()) {
            // Removed from the card panel before the map is cleared, or the old cards would stay
            // in cardPanel.
            this.cardPanel.remove(panel);
        }
        this.panels.clear();
        // Cleared so populate always shows a panel, even for the Manager selected before.
        this.currentInfo = null;
        this.currentPanel = null;
        populate(selected);
    }

    private void populate(String selectedClass) {
        // Cleared first: removeAllItems and the first addItem change the selection, and those
        // events must not show a panel.
        this.populated = false;
        this.managerCombo.removeAllItems();
        for (ManagerInfo info : ManagerRegistry.getInstance().getAllManagerInfos()) {
            this.managerCombo.addItem(info);
        }
        // Set before the selection below, so its item event is handled.
        this.populated = true;

        // Fallback order: the previous class, then the local files, then the first Manager; with
        // no Manager registered nothing is shown.
        ManagerInfo info = selectedClass == null ? null : findInfo(selectedClass);
        if (info == null) {
            info = findLocal();
        }
        if (info == null && this.managerCombo.getItemCount() != 0) {
            info = this.managerCombo.getItemAt(0);
        }
        if (info != null) {
            // Selecting the item already selected fires no event, so the panel is shown here.
            this.managerCombo.setSelectedItem(info);
            // Skipped when the item listener has already shown it, which leaves currentInfo equal
            // to info.
            if (info != this.currentInfo) {
                showManager(info);
            }
        }
    }

    // --- Accessors ---

    public final LogURL[] getCurrentUrls() {
        // Null until a Manager has been shown.
        return this.currentPanel == null ? null : this.currentPanel.getUrls();
    }

    public final LogFileManager getSelectedManager() {
        return this.currentInfo == null ? null : this.currentInfo.getManager();
    }

    public final int getSelectedManagerIndex() {
        // -1 when no Manager is selected.
        return this.currentInfo == null ? -1 : this.currentInfo.getIndex();
    }

    /**
     * @return the Manager registered at the given index, or null
     */
    public final LogFileManager getManager(int index) {
        // Searches the registry, not the combo box; the first Manager with that index is returned.
        for (ManagerInfo info : ManagerRegistry.getInstance().getAllManagerInfos()) {
            if (info.getIndex() == index) {
                return info.getManager();
            }
        }
        return null;
    }

    public final boolean isLocalSelected() {
        // Identity check: every local Manager shows localPanel.
        return this.currentPanel == this.localPanel;
    }

    public final FileChooser getLocalFileChooser() {
        return this.localPanel.getChooser();
    }

    // --- Internal utils ---

    private static boolean isLocal(ManagerInfo info) {
        // Subclasses of LocalFileManager count as local too.
        return LocalFileManager.class.isAssignableFrom(info.getManagerClass());
    }

    private ManagerInfo findLocal() {
        // The first local Manager in combo order wins.
        for (int i = 0; i < this.managerCombo.getItemCount(); i++) {
            ManagerInfo info = this.managerCombo.getItemAt(i);
            if (isLocal(info)) {
                return info;
            }
        }
        return null;
    }

    private ManagerInfo findInfo(String className) {
        for (int i = 0; i < this.managerCombo.getItemCount(); i++) {
            ManagerInfo info = this.managerCombo.getItemAt(i);
            if (info.getManagerClass().getName().equals(className)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Shows each Manager with its icon, name and protocol.
     */
    private static final class ManagerRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
            // Called for colors, font and border; for ManagerInfo values its text and icon are
            // replaced below.
            super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
            // Other values, such as null, keep the default rendering.
            if (value instanceof ManagerInfo) {
                LogFileManager manager = ((ManagerInfo) value).getManager();
                setIcon(manager.getFileTypeIcon());
                // Two spaces separate the name from the parenthesized protocol, e.g. "Name
                // (protocol)".
                setText(manager.getName() + "  (" + manager.getProtocolName() + ")");
            }
            return this;
        }
    }
}
