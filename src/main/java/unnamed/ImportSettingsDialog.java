package unnamed;

import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog choosing the file to import settings from (accounts, levels, parsers or options),
 * and what to do when an imported item has the same name as a local one. It is created once by
 * its owner and reused, so the directory and the choice carry over to later imports.
 */
final class ImportSettingsDialog extends JDialog {

    /** The file chooser, without its own buttons. */
    private final JFileChooser chooser;

    private final JRadioButton askButton = new JRadioButton("Ask for each item");
    private final JRadioButton keepButton = new JRadioButton("Keep local items");
    private final JRadioButton replaceButton = new JRadioButton("Replace local items with imported ones");

    private final JButton importButton = new JButton("Import");

    /** File selected in the chooser, or null. */
    private File selectedFile = null;

    /** Set when the dialog is closed with the import button. */
    private boolean confirmed = false;

    /**
     * @param owner the window the dialog is centered on
     * @param itemName the name of one imported item, e.g. "account"
     */
    ImportSettingsDialog(Window owner, String itemName) {
        // Application modal, so setVisible(true) in chooseFile blocks until the dialog is hidden.
        super(owner, "Import " + itemName + "s", ModalityType.APPLICATION_MODAL);

        this.chooser = new JFileChooser();
        // The chooser's own buttons are hidden because the dialog's Import and Cancel buttons
        // replace them.
        this.chooser.setControlButtonsAreShown(false);
        // Only the all-files filter is offered.
        this.chooser.setAcceptAllFileFilterUsed(false);
        this.chooser.setFileFilter(new ImportAllFilesFilter(this));
        this.chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // A double click or Enter on a file imports it; Escape cancels.
        this.chooser.addActionListener(new CancelSelectionListener(this));
        // Keeps selectedFile and the Import button in step with the chooser's selection.
        this.chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, new ChangeRefreshListener(this));

        ButtonGroup group = new ButtonGroup();
        group.add(this.askButton);
        group.add(this.keepButton);
        group.add(this.replaceButton);
        // ASK is the initial mode. Nothing resets the buttons afterwards, so the last choice
        // carries over when the dialog is reused.
        this.askButton.setSelected(true);

        JPanel modePanel = new JPanel(new GridLayout(3, 1));
        modePanel.setBorder(new TitledBorder("When an imported " + itemName + " has the same name as a local one"));
        modePanel.add(this.askButton);
        modePanel.add(this.keepButton);
        modePanel.add(this.replaceButton);

        this.importButton.addActionListener(new ImportConfirmActionListener(this));
        AbstractAction cancelAction = new ImportCancelAction(this, "Cancel");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(this.importButton);
        buttonPanel.add(new JButton(cancelAction));

        JPanel southPanel = new JPanel(new BorderLayout(0, 5));
        southPanel.setBorder(new EmptyBorder(0, 10, 5, 10));
        southPanel.add(modePanel, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(this.chooser, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(this.importButton);
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);
        setSize(650, 560);
        GuiHelper.centerWindowOn(this, owner);
    }

    /**
     * Shows the dialog and blocks until it is closed.
     *
     * @return the file to import, or null if the user cancelled
     */
    public final File chooseFile() {
        // Reset first because the dialog is reused, and a confirmation from an earlier call must
        // not carry over to this one.
        this.confirmed = false;
        // Rescans so that files created since the last use show up.
        this.chooser.rescanCurrentDirectory();
        // Posted rather than called directly, because setVisible blocks. The refresh then runs
        // while the modal dialog is up and picks up any selection kept from the last use.
        SwingUtilities.invokeLater(new ImportFileRefreshRunnable(this));
        setVisible(true);
        // Returns null on cancel, even if a file is still selected.
        return this.confirmed ? this.selectedFile : null;
    }

    /**
     * @return what to do with imported items having the same name as local ones
     */
    public final ImportMode getFormat() {
        // ASK is returned whenever neither of the other two buttons is selected.
        if (this.keepButton.isSelected()) {
            return ImportMode.KEEP_LOCAL;
        }
        if (this.replaceButton.isSelected()) {
            return ImportMode.REPLACE;
        }
        return ImportMode.ASK;
    }

    /**
     * Import is possible only with an existing file selected.
     */
    final void updateState() {
        // A directory or a path that doesn't exist keeps import disabled. isFile checks the disk
        // on each call.
        this.importButton.setEnabled(this.selectedFile != null && this.selectedFile.isFile());
    }

    /**
     * Takes the file currently selected in the chooser.
     */
    static void refreshAccounts(ImportSettingsDialog av) {
        av.selectedFile = av.chooser.getSelectedFile();
        av.updateState();
    }

    /**
     * Closes the dialog for import, if an existing file is selected.
     */
    static void confirmImport(ImportSettingsDialog av) {
        // Re-reads the selection first, so the check uses the chooser's current selection rather
        // than the one kept at the last event.
        refreshAccounts(av);
        if (av.selectedFile == null || !av.selectedFile.isFile()) {
            return;
        }
        av.confirmed = true;
        // Hides rather than disposes, so the dialog and its chooser state are kept for the next
        // import.
        av.setVisible(false);
    }

    /**
     * Records whether the dialog ends with an import.
     */
    static void applyChanges(ImportSettingsDialog av, boolean confirm) {
        av.confirmed = confirm;
    }

    /**
     * Hides the dialog, which makes chooseFile return.
     */
    static void afterApply(ImportSettingsDialog av) {
        av.setVisible(false);
    }
}
