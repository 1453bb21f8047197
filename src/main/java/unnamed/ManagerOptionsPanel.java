package unnamed;

import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogParserUtils;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.util.AppUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Options panel dealing with managers.
 */
public final class ManagerOptionsPanel extends ActionPanel {

    /** Button to edit a manager configuration. */
    private JButton editButton = new LocalizedButton(
            OptionsDialog.editIcon);

    /** Button to duplicate a manager configuration. */
    private JButton duplicateButton = new LocalizedButton(
            OptionsDialog.duplicateIcon);

    /** Button to add a manager configuration. */
    private JButton addButton = new LocalizedButton(
            OptionsDialog.addIcon);

    /** Button to remove a manager configuration. */
    private JButton deleteButton = new LocalizedButton(
            OptionsDialog.deleteIcon);

    /** Button to move up a manager configuration. */
    JButton moveUpButton = new LocalizedButton(
            OptionsDialog.moveUpIcon);

    /** Button to move down a manager configuration. */
    private JButton moveDownButton = new LocalizedButton(
            OptionsDialog.moveDownIcon);

    /** The table showing the installed managers. */
    LogManagerTable managerTable = null;

    /** Label showing the name of the manager. */
    private JLabel nameLabel = new JLabel();

    /** Label showing the specification version and URL pattern of the manager. */
    private JLabel specificationLabel = new JLabel();

    /** Label showing the icon of the selected manager. */
    private JLabel iconLabel = new JLabel((String) null);

    /** Checkbox to reload managers. */
    private JCheckBox reloadCheckBox = new JCheckBox(
            "<HTML>Reload Manager class for each "
            + "file load (for debug only, when creating a Manager)"
            + "</HTML>");

    /** Set if any manager configuration changed. */
    boolean reloadRequested = false;

    /** The manager scanner dialog. */
    NewManagerDialog scanner = null;

    /**
     * Builds the panel.
     * @param dlg the parent dialog
     */
    public ManagerOptionsPanel(final OptionsDialog dlg) {
        super(dlg);
        managerTable = new LogManagerTable(this);
    }

    /**
     * Builds the components of this panel.
     */
    public final void buildLayout() {
        setLayout(new BorderLayout(2, 2));
        // Eight rows but six buttons leave two empty cells, so this panel's buttons match the size
        // of the accounts panel buttons.
        JPanel buttonPanel = new JPanel(new GridLayout(8, 1, 2, 2));
        buttonPanel.add(editButton);
        buttonPanel.add(duplicateButton);
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(moveUpButton);
        buttonPanel.add(moveDownButton);
        JPanel rightPanel = new JPanel(new BorderLayout(0, 0));
        rightPanel.add(buttonPanel, BorderLayout.NORTH);
        editButton.setFocusPainted(false);
        duplicateButton.setFocusPainted(false);
        addButton.setFocusPainted(false);
        deleteButton.setFocusPainted(false);
        moveUpButton.setFocusPainted(false);
        moveDownButton.setFocusPainted(false);
        editButton.setToolTipText("Edit manager");
        duplicateButton.setToolTipText("Duplicate manager");
        addButton.setToolTipText("Add manager(s)");
        deleteButton.setToolTipText("Delete manager(s)");
        moveUpButton.setToolTipText("Move manager up (more priority)");
        moveDownButton.setToolTipText("Move manager down "
                + "(less priority)");
        // Add listeners to buttons
        ManagerMoveListener l = new ManagerMoveListener(this);
        moveUpButton.addActionListener(l);
        moveDownButton.addActionListener(l);
        deleteButton.addActionListener(new ManagerRemoveListener(this));
        addButton.addActionListener(new ManagerAddListener(this));
        duplicateButton.addActionListener(new ManagerDuplicateListener(
                this));
        editButton.addActionListener(new ManagerEditListener(this));
        // Configure manager table
        managerTable.configureColumns();
        // Manager options button
        JButton managerOptions = new JButton("Managers options...");
        managerOptions.addActionListener(
                   new ManagerOptionsListener(this));
        JPanel managerOptionsPanel = new JPanel(
                       new FlowLayout(FlowLayout.RIGHT, 0, 0));
        managerOptionsPanel.add(managerOptions);
        // Add manager infos
        JPanel namePanel = new JPanel(new BorderLayout(0, 0));
        namePanel.add(nameLabel, BorderLayout.CENTER);
        namePanel.add(iconLabel, BorderLayout.EAST);
        JPanel datasAndOptions = new JPanel(new BorderLayout(0, 0));
        datasAndOptions.add(namePanel, BorderLayout.NORTH);
        datasAndOptions.add(specificationLabel, BorderLayout.CENTER);
        // Add manager infos and options panel
        JPanel infoPanel = new JPanel(new BorderLayout(0, 5));
        infoPanel.add(datasAndOptions, BorderLayout.NORTH);
        infoPanel.add(reloadCheckBox, BorderLayout.CENTER);
        infoPanel.add(managerOptionsPanel, BorderLayout.EAST);
        // Create center panel
        JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
        centerPanel.add(new JScrollPane(managerTable), BorderLayout.CENTER);
        centerPanel.add(infoPanel, BorderLayout.SOUTH);
        // Create the panel header
        JPanel headerPanel = new JPanel(new FlowLayout(
                                     FlowLayout.LEFT, 2, 0));
        headerPanel.add(new JLabel("Installed managers:   ("));
        headerPanel.add(new JLabel("= Valid manager,  ",
                                    OptionsDialog.okIcon, JLabel.LEFT));
        headerPanel.add(new JLabel("= Class not a manager,  ",
                                    OptionsDialog.notManagerIcon, JLabel.LEFT));
        headerPanel.add(new JLabel("= Class not found/loadable)",
                                    OptionsDialog.notFoundIcon, JLabel.LEFT));
        // Add components
        add(headerPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);
        // Adjust the height of the panel to be ok
        int prefH = headerPanel.getPreferredSize().height - 1;
        headerPanel.setMaximumSize(new Dimension(2000, prefH));
        headerPanel.setPreferredSize(new Dimension(2000, prefH));
        // Update buttons and labels
        updateDetails();
    }

    /** {@inheritDoc} */
    @Override
    public final void refresh() {
    }

    /**
     * Opens the manager dialog for the selected manager in a separate thread.
     */
    public final void openNewManagerDialog() {
        // Runs on its own thread because the dialog it opens is modal and waits for input.
        new NewManagerDialogThread2(this, "LogMX_NewManagerModalDialog").start();
    }

    /**
     * Updates the button states and manager panel according to selected
     * manager.
     */
    public final void updateDetails() {
        int idx = managerTable.getSelectedRow();
        int nbRows = managerTable.getSelectedRowCount();
        // Edit, duplicate and move need exactly one selected row; delete takes any selection count
        // above zero.
        boolean mus = (nbRows == 1);
        ManagerInfo mi = managerTable.getSelectedManager();
        // Update buttons
        editButton.setEnabled(mus);
        duplicateButton.setEnabled(mus);
        // The first row cannot go up.
        moveUpButton.setEnabled(mus && idx > 0);
        // The last row cannot go down. Here idx is the view index, compared against the model row
        // count.
        moveDownButton.setEnabled(mus && idx !=
                    managerTable.getModel().getRowCount() - 1);
        deleteButton.setEnabled(nbRows > 0);
        // Update infos
        String name = "<FONT color=\"red\">N/A</FONT>";
        String cname = "<FONT color=\"red\">N/A</FONT>";
        String sversion = "<FONT color=\"red\">N/A</FONT>";
        String pattern = "<FONT color=\"red\">N/A</FONT>";
        Icon icon = null;
        if (mi != null && mus) {
            if (mi.name != null) {
                name = mi.name;
            }
            // The class name is shown as given, without HTML escaping; only the URL pattern is
            // escaped.
            cname = mi.className;
            if (mi.specificationVersion != null) {
                sversion = mi.specificationVersion;
            }
            if (mi.urlPattern != null) {
                // Escaped because the pattern is put inside the HTML label.
                pattern = AppUtils.escapeHtml(
                        mi.urlPattern);
            }
            icon = mi.icon32x32;
        }
        nameLabel.setText("<HTML><B>Name: </B>" + name
                + "<BR><B>Fully qualified class name: </B>"
                + cname + "</HTML>");
        specificationLabel.setText("<HTML><B>Manager specification version: "
                + "</B>" + sversion + "<BR><B>URL pattern: </B>"
                + pattern + "</HTML>");
        iconLabel.setIcon(icon);
    }

    /**
     * Opens the manager dialog to add managers, in a separate thread.
     */
    public final void scanInstalledManagers() {
        new ManagerScanThread(this,
                    "LogMX_NewManagerModalDialog").start();
    }

    /**
     * Loads managers in table.
     */
    public final void loadManagers() {
        // Clearing first means that loading again replaces the rows rather than appending to them.
        managerTable.clearManagers();
        for (String mngtName : AppOptions.managers) {
            ManagerInfo mi = new ManagerInfo();
            mi.className = mngtName;
            mi.classFound = false;
            mi.valid = false;
            // A null class leaves both classFound and valid false. An instance that fails
            // validation leaves classFound true and valid false.
            Class<?> mngtClass = ManagerRegistry.loadManagerClass(mngtName);
            if (mngtClass != null) {
                mi.classFound = true;
                LogFileManager flm =
                    ManagerRegistry.createManager(mngtClass);
                if (flm != null
                        && ManagerRegistry.isValidManager(flm)) {
                    mi.valid = true;
                    mi.name = flm.getName();
                    // The version is only read once the manager has passed validation.
                    mi.specificationVersion = flm.getSpecificationVersion().toString();
                    mi.protocolName = flm.getProtocolName();
                    mi.urlPattern = flm.getURLPattern();
                    mi.autoRefreshSupported =
                        AutoRefreshHandler.isAutoRefreshSupported(flm);
                    mi.compatible = LogParserUtils.supportsHeaderReading(flm);
                    mi.supportsFlush = flm.supportFileFlush();
                    mi.supportsDelete = flm.supportFileDelete();
                    mi.icon = flm.getFileTypeIcon();
                    mi.icon32x32 = flm.getFileTypeIcon32x32();
                }
            }
            // Every configured class name is added, loadable or not, so the table keeps the
            // configured order and size.
            managerTable.addManager(mi);
        }
        // Refresh columns
        managerTable.configureColumns();
    }

    /**
     * Save managers list in memory.
     */
    public final void saveManagers() {
        List<ManagerInfo> managers = managerTable.getManagers();
        // Only class names are saved, in table order, which sets manager priority.
        List<String> managerClasses = new ArrayList<String>(
                                managers.size());
        for (ManagerInfo m : managers) {
            managerClasses.add(m.className);
        }
        AppOptions.managers = managerClasses;
    }

    /**
     * Returns if manager changed during this configuration.
     *
     * @return true if any manager configuration changed
     */
    public final boolean isReloadRequested() {
        return reloadRequested;
    }

    /**
     * Resets the reload requested flag; the given value is ignored.
     *
     * @param requested ignored
     */
    public final void clearReloadRequested(final boolean requested) {
        // Always clears the flag, whatever value is passed in.
        reloadRequested = false;
    }

    /**
     * Returns the "reload managers" checkbox.
     * @return the reload managers checkbox
     */
    public final JCheckBox getReloadCheckBox() {
        return reloadCheckBox;
    }
}
