package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.ProxySettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Options panel dealing with user accounts.
 */
public final class UserAccountsPanel extends ActionPanel {

    /** Button to edit a user account. */
    private JButton editButton = new LocalizedButton(
            OptionsDialog.editIcon);

    /** Button to duplicate a user account. */
    private JButton duplicateButton = new LocalizedButton(
            OptionsDialog.duplicateIcon);

    /** Button to add a user account. */
    private JButton addButton = new LocalizedButton(
            OptionsDialog.addIcon);

    /** Button to remove user accounts. */
    private JButton deleteButton = new LocalizedButton(
            OptionsDialog.deleteIcon);

    /** Button to move up a user account. */
    JButton moveUpButton = new LocalizedButton(
            OptionsDialog.moveUpIcon);

    /** Button to move down a user account. */
    private JButton moveDownButton = new LocalizedButton(
            OptionsDialog.moveDownIcon);

    /** Button to export selected accounts. */
    private JButton exportButton = new LocalizedButton(
            OptionsDialog.exportIcon);

    /** Button to import accounts. */
    private JButton importButton = new LocalizedButton(
            OptionsDialog.importIcon);

    /** The table showing the user accounts. */
    ProtocolTable accountTable = null;

    /** Combobox dealing with timeout option. */
    private JComboBox<Integer> timeoutCombo =
            new JComboBox<Integer>(TIMEOUT_OPTIONS);

    /** Button to show proxy settings. */
    private JButton settingsButton = new JButton("Settings...");

    /** The proxy settings. */
    ProxySettings proxySettings = null;

    /** Label to show proxy settings. */
    private JLabel proxyLabel = new JLabel();

    /** Timeout options. */
    private static final Integer[] TIMEOUT_OPTIONS =
        {3, 4, 5, 8, 10, 20, 30};

    /** The account validator. */
    ImportSettingsDialog connectionTest = null;

    /**
     * Creates the panel.
     * @param dlg the parent dialog
     */
    public UserAccountsPanel(final OptionsDialog dlg) {
        super(dlg);
        accountTable = new ProtocolTable(this);
    }

    /**
     * Builds the components of this panel.
     */
    public final void buildLayout() {
        setLayout(new BorderLayout(2, 2));
        JPanel buttonPanel = new JPanel(new GridLayout(8, 1, 2, 2));
        buttonPanel.add(editButton);
        buttonPanel.add(duplicateButton);
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(moveUpButton);
        buttonPanel.add(moveDownButton);
        buttonPanel.add(exportButton);
        buttonPanel.add(importButton);
        JPanel rightPanel = new JPanel(new BorderLayout(0, 0));
        rightPanel.add(buttonPanel, BorderLayout.NORTH);
        editButton.setFocusPainted(false);
        duplicateButton.setFocusPainted(false);
        addButton.setFocusPainted(false);
        deleteButton.setFocusPainted(false);
        moveUpButton.setFocusPainted(false);
        moveDownButton.setFocusPainted(false);
        exportButton.setFocusPainted(false);
        importButton.setFocusPainted(false);
        editButton.setToolTipText("Edit user account");
        duplicateButton.setToolTipText("Duplicate user account");
        addButton.setToolTipText("Add user account");
        deleteButton.setToolTipText("Delete user account(s)");
        moveUpButton.setToolTipText("Move user account up");
        moveDownButton.setToolTipText("Move user account down");
        exportButton.setToolTipText("Export account(s)...");
        importButton.setToolTipText("Import account(s)...");
        // Add listeners to buttons
        AccountMoveListener l = new AccountMoveListener(this);
        moveUpButton.addActionListener(l);
        moveDownButton.addActionListener(l);
        deleteButton.addActionListener(new AccountRemoveListener(this));
        addButton.addActionListener(new AccountAddListener(this));
        duplicateButton.addActionListener(new AccountDuplicateListener(this));
        AccountEditListener ael = new AccountEditListener(this);
        editButton.addActionListener(ael);
        importButton.addActionListener(new OpenAccountsListener(this));
        exportButton.addActionListener(new SaveAccountsListener(this));
        accountTable.addMouseListener(new DoubleClickAdapter(this, ael));
        settingsButton.addActionListener(new ShowDialogListener(this));
        proxyLabel.setFont(proxyLabel.getFont().deriveFont(Font.ITALIC, 10.0F));
        proxyLabel.setForeground(Color.DARK_GRAY);
        // Build options panel
        JPanel optionsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        JLabel timeoutLabel = new JLabel(
                "Connection timeout:", JLabel.RIGHT);
        JLabel proxyLabel1 = new JLabel("Proxy settings:", JLabel.RIGHT);
        UiUtils.layoutGrid(optionsPanel,
                new Component[][]{
                    {timeoutLabel, timeoutCombo, new JLabel("seconds")},
                    {proxyLabel1, settingsButton, proxyLabel}
                }, 2, gc);
        // Create center panel
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(new JScrollPane(accountTable), BorderLayout.CENTER);
        centerPanel.add(optionsPanel, BorderLayout.SOUTH);
        // Add components
        add(new JLabel("Current user accounts:"), BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);
        // Update buttons
        updateButtons();
    }

    /**
     * Updates the button states according to selected
     * account table entry.
     */
    public final void updateButtons() {
        int idx = accountTable.getSelectedRow();
        int nbRows = accountTable.getSelectedRowCount();
        boolean mus = (nbRows == 1);
        boolean filterApplied = accountTable.isFilterActive();
        // Update buttons
        editButton.setEnabled(mus);
        duplicateButton.setEnabled(mus);
        deleteButton.setEnabled(nbRows > 0);
        // Moving is blocked while a filter is active, because row indices would not match list
        // positions.
        moveUpButton.setEnabled(!filterApplied && mus && idx > 0);
        // The last row cannot go down. idx is a view index, compared against the model row count.
        moveDownButton.setEnabled(!filterApplied && mus && idx !=
                accountTable.getModel().getRowCount() - 1);
    }

    /**
     * Opens the user account edit dialog.
     *
     * @param account the account to edit
     * @return true if account was modified
     */
    protected final boolean editAccount(final ManagerProtocolEntry account) {
        // Known server names are passed to the dialog, likely as choices for the host field.
        UserAccountDialog uad = new UserAccountDialog(iconSet, account,
                     collectDistinctNames());
        return uad.showDialog();
    }

    /**
     * Collects distinct server names.
     *
     * @return the sorted list of servers
     */
    private List<String> collectDistinctNames() {
        // Create a list containing all user accounts
        List<ManagerProtocolEntry> accounts = accountTable.getProfiles();
        List<ManagerProtocolEntry> userAccounts = new ArrayList<ManagerProtocolEntry>(
                     AppOptions.userAccounts.size() + accounts.size());
        userAccounts.addAll(AppOptions.userAccounts);
        userAccounts.addAll(accounts);
        // Look for distinct server names
        Set<String> names = new HashSet<String>();
        for (ManagerProtocolEntry account : userAccounts) {
            String uhost = account.getHost();
            // Null and empty hosts are skipped, and the set drops duplicates before sorting.
            if (uhost != null && uhost.length() > 0) {
                names.add(uhost);
            }
        }
        // Convert set to a sorted list
        List<String> serverNames = new ArrayList<String>(names);
        Collections.sort(serverNames);
        return serverNames;
    }

    /**
     * Refreshes the proxy settings label.
     */
    final void refreshProxyLabel() {
        // Nothing is shown until settings are set, so the label keeps its old text.
        if (proxySettings == null) {
            return;
        }
        // Build a descriptive string of proxy settings
        String text;
        if (!proxySettings.useProxy()) {
            // Do not use proxy
            text = "no proxy";
        }
        else if (proxySettings.isSystemProxy()) {
            // Use system proxy
            text = "using system proxy: "
                    + SystemProxyInfo.describe();
        }
        else {
            // Retrieve parameters
            String proxyParamStr = "using proxy " + proxySettings.getHost()
                    + ":" + proxySettings.getPort();
            if (proxySettings.useLogin()) {
                // Only the login is shown, never a password.
                text = proxyParamStr + ", login as \""
                        + proxySettings.getLogin() + "\"";
            }
            else {
                text = proxyParamStr + ", no authentication";
            }
        }
        // Update the text
        proxyLabel.setText(" (" + text + ")");
    }

    /** {@inheritDoc} */
    @Override
    public final void refresh() {
    }

    /**
     * Returns the timeout options.
     * @return the combo box
     */
    public final JComboBox<Integer> getTimeoutCombo() {
        return timeoutCombo;
    }

    /**
     * Returns the proxy settings.
     * @return the proxy settings, may be null
     */
    public final ProxySettings getProxySettings() {
        if (proxySettings == null) {
            // A null here only prints a warning; callers still get null back.
            System.err.println("Warning: No PS in gPS");
        }
        return proxySettings;
    }

    /**
     * Sets the proxy settings and refreshes the proxy label.
     * @param ps the proxy settings
     */
    public final void setProxySettings(final ProxySettings ps) {
        if (ps == null) {
            System.err.println("Warning: No PS in sPS");
        }
        // A null value is still stored; refreshProxyLabel then leaves the label as it was.
        proxySettings = ps;
        refreshProxyLabel();
    }

    /**
     * Loads user accounts.
     */
    public final void loadAccounts() {
        accountTable.clearProfiles();
        for (ManagerProtocolEntry item : AppOptions.userAccounts) {
            // Each account is cloned, so table edits do not change AppOptions until saved.
            accountTable.addProfile((ManagerProtocolEntry) item.clone());
        }
        // Refresh columns
        accountTable.refreshColumns();
    }

    /**
     * Returns the list of accounts.
     *
     * @return the list of accounts
     */
    public final List<ManagerProtocolEntry> getAccounts() {
        // Returns the live table list; changes made to it show in the table.
        return accountTable.getProfiles();
    }
}
