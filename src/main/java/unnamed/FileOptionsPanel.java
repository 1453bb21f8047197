package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Options panel relative to file opening
 *
 */
public final class FileOptionsPanel extends ActionPanel
{

    /** "file change detection" option */
    private JCheckBox detectChangesBox = new JCheckBox("Enable file change detection");

    /** always use auto-refresh when possible box */
    private JCheckBox autoRefreshBox = new JCheckBox("Always use Auto-refresh when possible");

    /** uncompress files before parsing box */
    private JCheckBox uncompressBox = new JCheckBox("Uncompress files before parsing if needed");

    /** whether to confirm closing of application */
    JCheckBox confirmExitBox = new JCheckBox("Confirm exit");

    /** whether to confirm closing only if more than one file is opened */
    JCheckBox onlyMultipleBox = new JCheckBox("Only if more than one file is opened");

    /** open advanced options dialog */
    private JButton advancedButton = new LockedHeightButton("Advanced options...", GuiHelper.settingsIcon);

    /** button that opens the Windows Explorer integration dialog */
    private JButton explorerButton = new LockedHeightButton("Windows Explorer integration...",
            new ImageIcon(UiUtils.getPicsUrl("btn_windows.png")));

    /** button that opens the IDE integration dialog */
    private JButton ideButton = new LockedHeightButton("Eclipse/VSCode/IntelliJ/NetBeans integration...",
            new ImageIcon(UiUtils.getPicsUrl("btn_goto_source.png")));

    /** button that chooses the default open directory */
    private JButton browseButton = null;

    /** contains all possible options when dropping a file on application */
    private JComboBox<String> dropActionCombo = new JComboBox<String>(new String[] {
            "Ask me what to do", "Open file in new tab", "Merge file with current file" });

    /** contains all possible options for when options are saved */
    private JComboBox<String> saveTriggerCombo = new JComboBox<String>(new String[] {
            "Options are modified", "LogMX is closed" });

    /** component to show default opening directory */
    JTextField directoryField = new JTextField(25);

    /** button to open export dialog */
    private JButton exportButton = new LockedHeightButton("Export options...", OptionsDialog.exportIcon);

    /** button to open import dialog */
    private JButton importButton = new LockedHeightButton("Import options...", OptionsDialog.importIcon);

    ImportSettingsDialog optionsState = null;

    /**
     * Constructor
     *
     * @param dialog options dialog itself
     */
    public FileOptionsPanel(final OptionsDialog dialog)
    {
        super(dialog);
    }

    /**
     * Initialize UI
     */
    public void buildUi()
    {
        // browse button
        this.browseButton = new LockedHeightButton("Browse...", GuiHelper.folderIcon, 23);

        // The tooltip repeats the first sentence of the help dialog from CompressionHelpListener.
        this.uncompressBox.setToolTipText("If file extension matches a known compression "
                + "method (e.g. zip, gzip, ...), it will be decompressed using this "
                + "method, for all Managers (e.g. local file, SFTP, ...)");
        final JLabel moreLabel = new JLabel(GuiHelper.helpIcon);
        moreLabel.setCursor(GuiHelper.handCursor);
        moreLabel.setToolTipText("Tell me more about file compression");
        // Clicking the help icon opens the list of supported compression formats.
        moreLabel.addMouseListener(new CompressionHelpListener(this));

        // add action to browse button
        this.browseButton.addActionListener(new FileOptionsBrowseDirectoryListener(this));

        // undo / redo
        GuiHelper.installUndoRedo(this.directoryField);
        // Each edit rechecks the text as a directory path.
        this.directoryField.getDocument().addDocumentListener(
                GuiHelper.asDocumentListener(new DirectoryFieldUpdater(this)));

        // assemble current panel
        setLayout(new BorderLayout(0, 0));
        final JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 15));
        // Seven rows are reserved though only six are added below.
        final JPanel panel = new JPanel(new GridLayout(7, 1, 2, 4));
        northPanel.add(panel);

        // exit panel
        final JPanel exitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        exitPanel.add(this.confirmExitBox);
        exitPanel.add(this.onlyMultipleBox);
        panel.add(exitPanel);

        // rest of elements
        panel.add(this.detectChangesBox);
        panel.add(this.autoRefreshBox);

        // uncompress panel
        final JPanel uncompressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        uncompressPanel.add(this.uncompressBox);
        uncompressPanel.add(moreLabel);
        panel.add(uncompressPanel);

        // open location panel
        final JPanel openPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
        final JLabel openLabel = new JLabel("Default Open directory: ");
        openLabel.setBorder(new EmptyBorder(0, 0, 0, 4));
        openPanel.add(openLabel);
        openPanel.add(this.directoryField);
        openPanel.add(this.browseButton);
        panel.add(openPanel);

        // opening file panel
        final JPanel openingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
        final JLabel openingLabel = new JLabel("When dropping an external file on LogMX: ");
        openingLabel.setBorder(new EmptyBorder(0, 0, 0, 4));
        openingPanel.add(openingLabel);
        openingPanel.add(this.dropActionCombo);
        panel.add(openingPanel);

        // configuration save panel
        final JPanel configurationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
        final JLabel configurationLabel = new JLabel("Saving LogMX options to disk when: ");
        configurationLabel.setBorder(new EmptyBorder(0, 0, 0, 4));
        configurationPanel.add(configurationLabel);
        configurationPanel.add(this.saveTriggerCombo);
        panel.add(configurationPanel);

        final JPanel transferPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 3, 1, 3);
        constraints.gridy = 0;
        constraints.gridx = 0;
        transferPanel.add(this.exportButton, constraints);
        constraints.gridx = 1;
        transferPanel.add(this.ideButton, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        transferPanel.add(this.importButton, constraints);
        constraints.gridx = 1;
        transferPanel.add(this.explorerButton, constraints);
        constraints.gridx = 2;
        transferPanel.add(this.advancedButton, constraints);
        transferPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

        final JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        southPanel.add(transferPanel);
        add(northPanel, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);

        // enable button only on supported platform
        this.explorerButton.setEnabled(AppUtils.isWindows());

        // button actions
        this.advancedButton.addActionListener(new AdvancedOptionsListener(this));
        this.ideButton.addActionListener(new ExternalToolListener(this));
        this.explorerButton.addActionListener(new ExplorerIntegrationListener(this));
        // The listener is added before the toggle below, so it runs and sets the state of
        // onlyMultipleBox.
        this.confirmExitBox.addChangeListener(new ConfirmExitChangeListener(this));

        // export button
        this.exportButton.addActionListener(new OptionsExportListener(this));

        // import button
        this.importButton.addActionListener(new OptionsImportListener(this));

        // active default and special states
        this.confirmExitBox.setSelected(true);
        // Selecting and then deselecting fires two change events, leaving confirm exit unchecked
        // and onlyMultipleBox disabled.
        this.confirmExitBox.setSelected(false);
        // Width 100 with the browse button's height keeps the field aligned with the button.
        this.directoryField.setPreferredSize(new Dimension(100, this.browseButton
                .getPreferredSize().height));
    } // buildUi

    @Override
    public void refresh()
    {
        // nothing to load
    }

    /**
     * Shows IDE integration window with an optional message
     *
     * @param message optional message
     */
    protected final void showMessage(final String message)
    {
        // A null message shows the dialog with no extra text.
        new IdePluginsDialog(this.iconSet).showDialog(message);
    }

    /** returns detectChangesBox */
    public JCheckBox getDetectChangesBox()
    {
        return this.detectChangesBox;
    }

    /** returns confirmExitBox */
    public JCheckBox getConfirmExitBox()
    {
        return this.confirmExitBox;
    }

    /** returns onlyMultipleBox */
    public JCheckBox getOnlyMultipleBox()
    {
        return this.onlyMultipleBox;
    }

    /** returns directoryField */
    public JTextField getDirectoryField()
    {
        return this.directoryField;
    }

    /** returns dropActionCombo */
    public JComboBox<String> getDropActionCombo()
    {
        return this.dropActionCombo;
    }

    /** returns autoRefreshBox */
    public JCheckBox getAutoRefreshBox()
    {
        return this.autoRefreshBox;
    }

    /** returns uncompressBox */
    public JCheckBox getUncompressBox()
    {
        return this.uncompressBox;
    }

    /** returns saveTriggerCombo */
    public JComboBox<String> getSaveTriggerCombo()
    {
        return this.saveTriggerCombo;
    }

} // end-class FileOptionsPanel
