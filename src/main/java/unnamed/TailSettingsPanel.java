package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Alert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Options panel of the tail mode (tab 1): whether the opened logs are auto-refreshed from their
 * end, how much of the end is read first, and which alerts watch the new entries.
 */
public final class TailSettingsPanel extends TitledOptionsPanel implements ItemListener {

    /** Labels of the combo, in the order of {@link ReaderSettings#values()}. */
    private static final String[] SIZE_LABELS = {
        "Last 4 KB of the file", "Last 10 KB of the file", "Last 500 KB of the file", "Whole file"
    };

    // --- The parent ---
    private final OpenOptionsPanel owner;

    // --- The widgets ---
    private JCheckBox tailCheck = null;
    /**
     * Combo index i stands for ReaderSettings.values()[i], so SIZE_LABELS must keep the same
     * length and order as the enum.
     */
    private JComboBox<String> sizeCombo = null;
    private DefaultListModel<String> alertsModel = new DefaultListModel<String>();
    private JList<String> alertsList = null;

    /**
     * Alert names from the loaded metadata, selected again each time the list is rebuilt.
     */
    private List<String> savedAlerts = new ArrayList<String>();

    public TailSettingsPanel(OpenOptionsPanel owner) {
        super(new GridBagLayout(), "Tail settings");

        this.owner = owner;

        this.tailCheck = new JCheckBox("Tail mode: auto-refresh the log, starting from its end");
        this.tailCheck.setOpaque(false);
        this.sizeCombo = new JComboBox<String>(SIZE_LABELS);
        this.alertsList = new JList<String>(this.alertsModel);
        this.alertsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.alertsList.setVisibleRowCount(3);

        reset();
        // Added after reset, so building the panel does not mark tab 1.
        this.tailCheck.addItemListener(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 4, 2, 4);
        gbc.gridwidth = 2;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 100;
        this.add(this.tailCheck, gbc);
        gbc.gridwidth = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        this.add(new JLabel("Read first: "), gbc);
        gbc.gridx = 1;
        gbc.weightx = 100;
        this.add(this.sizeCombo, gbc);
        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        this.add(new JLabel("Alerts to watch: "), gbc);
        gbc.gridx = 1;
        gbc.weightx = 100;
        gbc.weighty = 100;
        gbc.fill = GridBagConstraints.BOTH;
        this.add(new JScrollPane(this.alertsList), gbc);
    }

    // --- PUBLIC METHODS ---

    /**
     * Shows the given tail settings; a null size means the default one (10 KB).
     */
    public final void loadSettings(boolean tailEnabled, ReaderSettings size, List<String> alertNames) {
        this.tailCheck.setSelected(tailEnabled);
        this.sizeCombo.setSelectedIndex((size == null ? ReaderSettings.MEDIUM : size).ordinal());
        // The names are copied, so later changes to the caller's list do not change what gets
        // selected again.
        this.savedAlerts = alertNames == null ? new ArrayList<String>() : new ArrayList<String>(alertNames);
        reloadAlerts();
        // Also needed when the check box keeps its state, since no item event then updates the
        // widgets.
        updateEnabledState();
    }

    /**
     * Writes the tail settings into the metadata; size and alerts are written only in tail mode.
     */
    public final void saveTo(ItemMetadata pm) {
        pm.autoRefresh = this.tailCheck.isSelected();
        // When tail mode is off, refreshSpeed and alertNames keep whatever the metadata already
        // held.
        if (pm.autoRefresh) {
            pm.refreshSpeed = ReaderSettings.values()[this.sizeCombo.getSelectedIndex()];
            pm.alertNames = new ArrayList<String>(this.alertsList.getSelectedValuesList());
        }
    }

    @Override
    public final void deselect() {
        // Unlike a constructor-time reset, this fires the item listener if the box was checked, so
        // tab 1 is unmarked too.
        this.tailCheck.setSelected(false);
    }

    @Override
    public final void reset() {
        // In the constructor this runs before the listener is added; later calls fire it when the
        // box was checked.
        this.tailCheck.setSelected(false);
        this.sizeCombo.setSelectedIndex(ReaderSettings.MEDIUM.ordinal());
        this.savedAlerts = new ArrayList<String>();
        this.alertsList.clearSelection();
        updateEnabledState();
    }

    /**
     * The alerts may have changed in the options since the last time, so the list is rebuilt.
     */
    @Override
    final void onShow() {
        // The current selection is kept across the rebuild.
        if (this.alertsModel.size() != 0) {
            // An empty list means nothing was shown yet, so the names from loadSettings are kept
            // rather than replaced by an empty selection.
            this.savedAlerts = new ArrayList<String>(this.alertsList.getSelectedValuesList());
        }
        reloadAlerts();
    }

    /**
     * Tab 1 follows the tail check box.
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        updateEnabledState();
        this.owner.setOption(1, this.tailCheck.isSelected());
    }

    // --- MinimumSize ---

    @Override
    public final Dimension getMinimumSize() {
        Dimension dim;
        (dim = super.getMinimumSize()).height = 0;
        return dim;
    }

    // --- INTERNAL UTILS ---

    private void reloadAlerts() {
        this.alertsModel.clear();
        // With no alerts defined, the list stays empty and the saved names are left unchanged.
        if (AppOptions.alerts == null) {
            return;
        }
        for (Alert alert : AppOptions.alerts) {
            this.alertsModel.addElement(alert.name);
        }
        for (String name : this.savedAlerts) {
            // Saved names no longer among the alerts are skipped.
            int idx = this.alertsModel.indexOf(name);
            if (idx >= 0) {
                this.alertsList.addSelectionInterval(idx, idx);
            }
        }
    }

    private void updateEnabledState() {
        boolean enabled = this.tailCheck.isSelected();
        this.sizeCombo.setEnabled(enabled);
        // A disabled list keeps its selection, but saveTo ignores it when tail mode is off.
        this.alertsList.setEnabled(enabled);
    }
}
