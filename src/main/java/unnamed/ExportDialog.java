/*
 * Builds and drives the export dialog: a row of grouped format toggle buttons, five scope radio
 * buttons, a grid of field checkboxes and a card panel with one options panel per format.
 * Selecting a format fires that button's item listener, which sets currentFormat, shows the
 * matching card and calls updateFieldsEnabled, which in turn decides whether OK is enabled.
 * refresh must run before each display: it rebuilds the field checkboxes for the current tab,
 * updates the entry counts and enabled states, and reapplies AppOptions.exportSettings through
 * restoreSelections before showing the dialog. The package-private fields are shared state, read
 * by the format listeners and by ExportOkAction when the user confirms.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;
import com.tortaria.logmx.mgr.managers.LocalDirectoryManager;
import com.tortaria.logmx.mgr.managers.LocalFileManager;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.OptionCheckBox;
import com.tortaria.logmx.util.gui.OwnedDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public final class ExportDialog extends OwnedDialog {
    /**
     * Main frame used both for centering the dialog and as the source of the tab, table and entry
     * lists that refresh counts and ExportOkAction exports.
     */
    MainFrame owner = null;
    private JButton okButton = null;
    /**
     * The five scope buttons are joined in one ButtonGroup in the constructor; ExportOkAction
     * reads whichever is selected to pick the entry list.
     */
    JRadioButton allEntriesButton = new JRadioButton();
    JRadioButton displayedEntriesButton = new JRadioButton();
    JRadioButton selectedEntriesButton = new JRadioButton();
    JRadioButton markedEntriesButton = new JRadioButton();
    JRadioButton foundEntriesButton = new JRadioButton();
    /**
     * Starts empty, so the restoreSelections call in the constructor and updateOkButton loop zero
     * times until refresh puts one checkbox per filter field of the current tab here.
     */
    OptionCheckBox[] fieldButtons = new OptionCheckBox[0];
    /**
     * Options panel of the chosen format, or null until a format listener has run; the doClick at
     * the end of restoreSelections is what first sets it. updateOkButton and ExportOkAction call
     * methods on it.
     */
    ExportPanel currentFormat = null;
    LogmxExportPanel logmxPanel = null;
    TabExportPanel tabPanel = null;
    CsvExportPanel csvPanel = null;
    XmlExportPanel xmlPanel = null;
    HtmlOptionsPanel htmlPanel = null;
    JsonOptionsPanel jsonPanel = null;
    ClipboardOptionsPanel clipboardPanel = null;
    /**
     * Holds the seven options panels under the card names "logmx", "tab", "csv", "xml", "html",
     * "json" and "clipboard"; each format listener shows its card by that name, so the names must
     * stay in step.
     */
    JPanel cardPanel = null;
    CardLayout cardLayout = new CardLayout();
    private JPanel fieldsPanel = new JPanel();
    /**
     * True while restoreSelections applies saved settings, so updateOkButton skips its check until
     * all panels and checkboxes are restored.
     */
    private boolean updatingSelection = false;
    /**
     * Static, so the directory last used to complete a bare file name is shared by every dialog
     * instance; resolveFilePath writes it.
     */
    private static String lastDirectory = null;
    /**
     * Icons are loaded once for the class, not per dialog.
     */
    private static final ImageIcon csvIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_export_csv.png"));
    private static final ImageIcon xmlIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_export_xml.png"));
    private static final ImageIcon htmlIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_export_html.png"));
    private static final ImageIcon jsonIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_export_json.png"));
    private static final ImageIcon logmxFileIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_export_logmx_file.png"));
    private static final ImageIcon logmxTabIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_export_logmx_tab.png"));
    private static final ImageIcon clipboardIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_export_clipboard.png"));
    ToggleIconButton logmxFileItem = new ToggleIconButton(logmxFileIcon, "LogMX log entries file");
    ToggleIconButton csvItem = new ToggleIconButton(csvIcon, "CSV file");
    ToggleIconButton xmlItem = new ToggleIconButton(xmlIcon, "XML file");
    ToggleIconButton htmlItem = new ToggleIconButton(htmlIcon, "HTML file");
    ToggleIconButton jsonItem = new ToggleIconButton(jsonIcon, "JSON file");
    ToggleIconButton tabItem = new ToggleIconButton(logmxTabIcon, "LogMX tab");
    ToggleIconButton clipboardItem = new ToggleIconButton(clipboardIcon, "Clipboard");

    public ExportDialog(final MainFrame mainFrame) {
        super(mainFrame, "Export log entries");
        owner = mainFrame;
        ExportCancelAction cancelAction = new ExportCancelAction(this, "Cancel");
        JButton cancelButton = new JButton(cancelAction);
        okButton = new JButton("OK");
        // OK stays disabled until updateOkButton finds a valid format panel and at least one
        // ticked field.
        okButton.setEnabled(false);
        okButton.addActionListener(new ExportOkAction(this));
        JPanel formatPanel = new JPanel(new BorderLayout(0, 2));
        JPanel formatButtonsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.anchor = 17;
        // Keeps the default right inset so it can be restored after the wider gap given to the
        // HTML button.
        int right = gridBagConstraints.insets.right;
        TitledBorder formatBorder = new TitledBorder("Export to...");
        formatPanel.setBorder(new CompoundBorder(formatBorder, new EmptyBorder(0, 0, 2, 0)));
        JLabel label;
        (label = new JLabel("File:")).setFont(label.getFont().deriveFont(1));
        JLabel label1;
        (label1 = new JLabel("Other:")).setFont(label.getFont());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Row 0 holds the headings: "File:" spans columns 0 to 2 and "Other:" columns 3 and 4. Row
        // 1 holds CSV, XML and HTML, then tab and clipboard; row 2 holds JSON and the LogMX file
        // button spanning two columns.
        gridBagConstraints.gridwidth = 3;
        formatButtonsPanel.add(label, gridBagConstraints);
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridx = 3;
        formatButtonsPanel.add(label1, gridBagConstraints);
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        formatButtonsPanel.add(csvItem, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        formatButtonsPanel.add(xmlItem, gridBagConstraints);
        gridBagConstraints.gridx = 2;
        // The 50 pixel right inset separates the file formats from the "Other" group. The
        // constraints object is reused for later cells, so the next line restores the saved inset
        // to keep the gap from spreading.
        gridBagConstraints.insets.right = 50;
        formatButtonsPanel.add(htmlItem, gridBagConstraints);
        gridBagConstraints.insets.right = right;
        gridBagConstraints.gridx = 3;
        formatButtonsPanel.add(tabItem, gridBagConstraints);
        gridBagConstraints.gridx = 4;
        formatButtonsPanel.add(clipboardItem, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        formatButtonsPanel.add(jsonItem, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 2;
        formatButtonsPanel.add(logmxFileItem, gridBagConstraints);
        gridBagConstraints.gridwidth = 1;
        JLabel jLabel;
        // Builds the note from the LogMX file button's own caption so the two texts stay the same.
        Font font = (jLabel = new JLabel("\"" + logmxFileItem.getText()
                + "\" is the only export format you can re-import later in LogMX.")).getFont();
        // Two points smaller than the default label font, with a derived style and gray color, so
        // the note reads as secondary text.
        jLabel.setFont(font.deriveFont(font.getSize() - 2.0F).deriveFont(2));
        jLabel.setForeground(new Color(150, 150, 150));
        formatPanel.add(formatButtonsPanel, "Center");
        formatPanel.add(jLabel, "South");
        logmxFileItem.setToolTipText(
                "Export log entries to a file on disk that LogMX can re-import later");
        tabItem.setToolTipText("Export log entries to a new LogMX tab");
        csvItem.setToolTipText(
                "Export log entries to a CSV (Comma-Separated Values) file to be used in a spreadsheet");
        xmlItem.setToolTipText("Export log entries to an XML file");
        htmlItem.setToolTipText("Export log entries to a HTML file to be viewed in a Web browser");
        jsonItem.setToolTipText("Export log entries to a JSON file");
        clipboardItem.setToolTipText(
                "Export log entries to your system clipboard so that you can paste them in any other application");
        ToggleIconButton.groupButtons(logmxFileItem, tabItem, csvItem, xmlItem,
                htmlItem, jsonItem, clipboardItem);
        // Each listener reacts only when its own button becomes selected, so a format change
        // updates the card and currentFormat once.
        logmxFileItem.addItemListener(new LogmxFormatListener(this));
        tabItem.addItemListener(new TabFormatListener(this));
        csvItem.addItemListener(new CsvFormatListener(this));
        xmlItem.addItemListener(new XmlFormatListener(this));
        htmlItem.addItemListener(new HtmlFormatListener(this));
        jsonItem.addItemListener(new JsonFormatListener(this));
        clipboardItem.addItemListener(new ClipboardFormatListener(this));
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder("Entries to export"));
        ButtonGroup buttonGroup;
        (buttonGroup = new ButtonGroup()).add(allEntriesButton);
        buttonGroup.add(displayedEntriesButton);
        buttonGroup.add(selectedEntriesButton);
        buttonGroup.add(markedEntriesButton);
        buttonGroup.add(foundEntriesButton);
        allEntriesButton.setHorizontalAlignment(0);
        displayedEntriesButton.setHorizontalAlignment(0);
        selectedEntriesButton.setHorizontalAlignment(0);
        markedEntriesButton.setHorizontalAlignment(0);
        foundEntriesButton.setHorizontalAlignment(0);
        allEntriesButton.setToolTipText("Export all file entries");
        displayedEntriesButton.setToolTipText(
                "Export only currently displayed entries (i.e. not entries filtered by level/emitter/filter)");
        selectedEntriesButton.setToolTipText("Export only currently selected entries");
        markedEntriesButton.setToolTipText("Export only currently marked entries");
        foundEntriesButton.setToolTipText(
                "Export only currently found entries (i.e. result of the last log entry search)");
        GridBagConstraints c;
        (c = new GridBagConstraints()).fill = 1;
        c.insets = new Insets(0, 0, 0, 10);
        UiUtils.layoutGrid(panel,
                new Component[] {allEntriesButton, displayedEntriesButton, selectedEntriesButton,
                markedEntriesButton, foundEntriesButton},
                -1, c);
        TitledBorder titledBorder = new TitledBorder("Fields to export");
        fieldsPanel.setBorder(titledBorder);
        JPanel optionsPanel = new JPanel(new BorderLayout(0, 0));
        cardPanel = new JPanel(cardLayout);
        optionsPanel.setBorder(new TitledBorder("Options"));
        optionsPanel.add(cardPanel, "Center");
        // Each options panel gets the dialog so it can reach the shared dialog state.
        logmxPanel = new LogmxExportPanel(this);
        tabPanel = new TabExportPanel(this);
        csvPanel = new CsvExportPanel(this);
        xmlPanel = new XmlExportPanel(this);
        htmlPanel = new HtmlOptionsPanel(this);
        jsonPanel = new JsonOptionsPanel(this);
        clipboardPanel = new ClipboardOptionsPanel(this);
        cardPanel.add(logmxPanel, "logmx");
        cardPanel.add(tabPanel, "tab");
        cardPanel.add(csvPanel, "csv");
        cardPanel.add(xmlPanel, "xml");
        cardPanel.add(htmlPanel, "html");
        cardPanel.add(jsonPanel, "json");
        cardPanel.add(clipboardPanel, "clipboard");
        // Stacks the four sections vertically with an 8 pixel gap below each; the last one has its
        // bottom inset set to 0.
        JPanel contentPanel = new JPanel(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 100.0D;
        gridBagConstraints.weighty = 100.0D;
        gridBagConstraints.insets = new Insets(0, 0, 8, 0);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        contentPanel.add(formatPanel, gridBagConstraints);
        gridBagConstraints.gridy = 1;
        contentPanel.add(panel, gridBagConstraints);
        gridBagConstraints.gridy = 2;
        contentPanel.add(fieldsPanel, gridBagConstraints);
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets.bottom = 0;
        contentPanel.add(optionsPanel, gridBagConstraints);
        contentPanel.setBorder(new EmptyBorder(5, 8, 0, 8));
        // At construction the field checkbox array is still empty, so this restores only the
        // scope, the panel settings and the format; the field ticks are applied when refresh calls
        // it again.
        restoreSelections();
        JPanel buttonPanel;
        (buttonPanel = new JPanel(new FlowLayout(2, 5, 0))).add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.setBorder(new EmptyBorder(4, 0, 5, 4));
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(contentPanel, "Center");
        getContentPane().add(buttonPanel, "South");
        // OK is the default button, so Enter confirms; the next lines bind Escape to the same
        // action as Cancel.
        okButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(okButton);
        UiUtils.bindEscapeKey(getRootPane(), (AbstractAction)cancelAction);
        packAndCenter();
    }

    /**
     * Deferred with invokeLater so packing and centering run after the pending events, such as the
     * layout changes refresh has just made.
     */
    private final void packAndCenter() {
        SwingUtilities.invokeLater(new DialogPacker(this));
    }

    /**
     * Order matters: the checkboxes must exist before restoreSelections can tick saved columns,
     * and the scope buttons must be enabled or disabled before restoreSelections decides whether a
     * saved scope can be used.
     */
    public final void refresh() {
        ExportDialog exportDialog = this;
        // Resets the file names of the six file-based panels; the clipboard panel is not reset.
        exportDialog.logmxPanel.resetFileName();
        exportDialog.tabPanel.resetFileName();
        exportDialog.csvPanel.resetFileName();
        exportDialog.xmlPanel.resetFileName();
        exportDialog.htmlPanel.resetFileName();
        exportDialog.jsonPanel.resetFileName();
        GridBagConstraints c;
        (c = new GridBagConstraints()).fill = 0;
        c.anchor = 17;
        List filterFields = LogViewActions.getFilterFields(exportDialog.owner.getCurrentTab());
        exportDialog.fieldButtons = new OptionCheckBox[filterFields.size()];
        int i = 0;
        // The loop body only builds the checkboxes; when i reaches the field count, the exit
        // branch lays them out and does the rest of the refresh before returning.
        while (true) {
            if (i >= filterFields.size()) {
                // Removes the previous refresh's checkboxes so they do not pile up in the panel.
                exportDialog.fieldsPanel.removeAll();
                UiUtils.layoutGrid(exportDialog.fieldsPanel,
                        GuiHelper.groupIntoRows(exportDialog.fieldButtons, 3, true), -1, c);
                exportDialog.packAndCenter();
                // The counts come from the owner's entry lists; this method never changes the
                // enabled state of the all and displayed buttons.
                exportDialog.allEntriesButton.setText(GuiHelper.formatLabelHtml("All file entries",
                        exportDialog.owner.getCurrentLogEntries().size(), exportDialog.allEntriesButton.isEnabled()));
                exportDialog.displayedEntriesButton.setText(GuiHelper.formatLabelHtml("Displayed entries",
                        exportDialog.owner.getVisibleEntries().size(), exportDialog.displayedEntriesButton.isEnabled()));
                // i is reused from here on as the count of each scope in turn.
                i = exportDialog.owner.getCurrentTable().getSelectedRowCount();
                // Disables the selected scope when no row is selected, and falls back to all
                // entries if that scope was chosen, so a disabled button never stays selected.
                exportDialog.selectedEntriesButton.setEnabled(i != 0);
                exportDialog.selectedEntriesButton.setText(GuiHelper.formatLabelHtml("Selected entries", i, exportDialog.selectedEntriesButton.isEnabled()));
                if (i == 0 && exportDialog.selectedEntriesButton.isSelected()) {
                    exportDialog.allEntriesButton.setSelected(true);
                }
                List markedEntries;
                i = (markedEntries = exportDialog.owner.getCurrentTab().getMarkTracker().getMarkedEntries())
                        .size();
                exportDialog.markedEntriesButton.setEnabled(i != 0);
                exportDialog.markedEntriesButton.setText(GuiHelper.formatLabelHtml("Marked entries", i, exportDialog.markedEntriesButton.isEnabled()));
                if (i == 0 && exportDialog.markedEntriesButton.isSelected()) {
                    exportDialog.allEntriesButton.setSelected(true);
                }
                SearchSession searchSession;
                // Found entries count only when a search session exists and has at least one
                // match; the label still shows 0 when there is no session.
                boolean hasMatches = (searchSession = exportDialog.owner.getCurrentTab().getSearchSession()) != null && searchSession.getMatchCount() > 0;
                i = 0;
                if (searchSession != null) {
                    i = searchSession.getMatchCount();
                }
                exportDialog.foundEntriesButton.setEnabled(hasMatches);
                exportDialog.foundEntriesButton.setText(GuiHelper.formatLabelHtml("Found entries", i, exportDialog.foundEntriesButton.isEnabled()));
                if (!hasMatches && exportDialog.foundEntriesButton.isSelected()) {
                    exportDialog.allEntriesButton.setSelected(true);
                }
                // Reapplies the saved settings on top of the states just computed, which may move
                // the scope back from all entries to the saved one if its button is enabled.
                exportDialog.restoreSelections();
                // Updates the new checkboxes for the current format and recomputes the OK button
                // before the dialog is shown.
                exportDialog.updateFieldsEnabled();
                exportDialog.setVisible(true);
                return;
            }
            // Each checkbox carries its Column as its option; restoreSelections and ExportOkAction
            // match and collect fields through it.
            exportDialog.fieldButtons[i] = new OptionCheckBox((Column)filterFields.get(i));
            exportDialog.fieldButtons[i].addItemListener(new ExportFieldSelectionListener(exportDialog));
            i++;
        }
    }

    /**
     * Reads AppOptions.exportSettings. For the selected, marked and found scopes it uses the saved
     * button only if it is enabled, otherwise all entries; a scope matching none of the five cases
     * selects nothing here.
     */
    private void restoreSelections() {
        this.updatingSelection = true;
        ExportSettings settings;
        if ((settings = AppOptions.exportSettings).scope == EntryScope.ALL_ENTRIES) {
            this.allEntriesButton.setSelected(true);
        } else if (settings.scope == EntryScope.DISPLAYED_ENTRIES) {
            this.displayedEntriesButton.setSelected(true);
        } else if (settings.scope == EntryScope.SELECTED_ENTRIES) {
            if (this.selectedEntriesButton.isEnabled()) {
                this.selectedEntriesButton.setSelected(true);
            } else {
                this.allEntriesButton.setSelected(true);
            }
        } else if (settings.scope == EntryScope.MARKED_ENTRIES) {
            if (this.markedEntriesButton.isEnabled()) {
                this.markedEntriesButton.setSelected(true);
            } else {
                this.allEntriesButton.setSelected(true);
            }
        } else if (settings.scope == EntryScope.FOUND_ENTRIES) {
            if (this.foundEntriesButton.isEnabled()) {
                this.foundEntriesButton.setSelected(true);
            } else {
                this.allEntriesButton.setSelected(true);
            }
        }
        // Ticks every checkbox whose Column equals a saved column; saved columns the current tab
        // lacks are ignored, and nothing is unticked, which works because refresh creates fresh
        // unticked checkboxes.
        Iterator<Column> iterator = settings.columns.iterator();
        while (iterator.hasNext()) {
            final Column column = iterator.next();
            final int length = this.fieldButtons.length;
            for (int i = 0; i < length; ++i) {
                final OptionCheckBox optionCheckBox;
                if ((optionCheckBox = this.fieldButtons[i]).getOption().equals(column)) {
                    optionCheckBox.setSelected(true);
                }
            }
        }
        // Each of the seven panels restores its own options from the saved settings.
        this.logmxPanel.loadSettings();
        this.tabPanel.loadSettings();
        this.csvPanel.loadSettings();
        this.xmlPanel.loadSettings();
        this.htmlPanel.loadSettings();
        this.jsonPanel.loadSettings();
        this.clipboardPanel.loadSettings();
        // Cleared before the click below so the format listener's updateOkButton call really
        // evaluates the OK state.
        this.updatingSelection = false;
        ToggleIconButton toggleIconButton;
        // Maps the saved format to its button; any format not listed, including the LogMX file
        // format, falls to the LogMX file button.
        if (settings.format == ExportFormat.CSV) {
            toggleIconButton = this.csvItem;
        } else if (settings.format == ExportFormat.XML) {
            toggleIconButton = this.xmlItem;
        } else if (settings.format == ExportFormat.HTML) {
            toggleIconButton = this.htmlItem;
        } else if (settings.format == ExportFormat.JSON) {
            toggleIconButton = this.jsonItem;
        } else if (settings.format == ExportFormat.TAB) {
            toggleIconButton = this.tabItem;
        } else if (settings.format == ExportFormat.CLIPBOARD) {
            toggleIconButton = this.clipboardItem;
        } else {
            toggleIconButton = this.logmxFileItem;
        }
        // Clicking the button fires its format listener, which sets currentFormat, shows the card
        // and updates the field checkboxes and the OK button.
        toggleIconButton.doClick();
    }

    /**
     * OK is enabled only if the format panel reports valid input and at least one field is ticked;
     * for example a valid CSV panel with 0 of 5 fields ticked leaves OK disabled.
     */
    final void updateOkButton() {
        if (this.updatingSelection) {
            return;
        }
        int n = 0;
        for (int i = 0; i < this.fieldButtons.length; ++i) {
            if (this.fieldButtons[i].isSelected()) {
                ++n;
            }
        }
        this.okButton.setEnabled(this.currentFormat.isInputValid() && n > 0);
    }

    /**
     * Field checkboxes are disabled while the LogMX tab format is selected. They keep their ticks,
     * and updateOkButton counts ticked boxes whether or not they are enabled.
     */
    final void updateFieldsEnabled() {
        final boolean selected = this.tabItem.isSelected();
        final OptionCheckBox[] fieldButtons;
        final int length = (fieldButtons = this.fieldButtons).length;
        for (int i = 0; i < length; ++i) {
            (fieldButtons[i]).setEnabled(!selected);
        }
        this.updateOkButton();
    }

    /**
     * A null path, or one containing the platform separator, is returned unchanged; only a bare
     * file name is completed with a directory.
     */
    final String resolveFilePath(String absolutePath) {
        if (absolutePath != null && (absolutePath.lastIndexOf(File.separatorChar) == -1)) {
            // A blank saved custom directory falls back to the current tab's directory, then the
            // user home, then the parent of a relative "file", which is the working directory.
            if (AppOptions.lastCustomExportDir == null || AppOptions.lastCustomExportDir.trim().length() == 0) {
                ExportDialog exportDialog;
                String defaultDirectory = (exportDialog = this).defaultDirectory();
                if (defaultDirectory == null) {
                    final String property;
                    if ((property = System.getProperty("user.home")) != null) {
                        defaultDirectory = new File(property).getAbsolutePath();
                    } else {
                        defaultDirectory = parentDirectory("file");
                    }
                }
                // The chosen directory is kept in the static lastDirectory for every dialog
                // instance.
                lastDirectory = defaultDirectory;
            } else {
                lastDirectory = AppOptions.lastCustomExportDir;
            }
            // For example "out.csv" with a saved custom directory "/tmp/exp" on a system whose
            // separator is "/" becomes "/tmp/exp/out.csv".
            absolutePath = lastDirectory + File.separatorChar + absolutePath;
        }
        return absolutePath;
    }

    /**
     * Returns the parent directory of the current tab's local source, or null when the tab type or
     * its manager does not match any case below.
     */
    final String defaultDirectory() {
        String parentDirectory = null;
        LogTab currentTab;
        if ((currentTab = this.owner.getCurrentTab()).getType() == TabType.TYPE_FILE) {
            if (currentTab.getManager() != null && currentTab.getManager() instanceof LocalFileManager) {
                parentDirectory = parentDirectory(currentTab.getFilePath());
            }
        } else if (currentTab.getType() == TabType.TYPE_FILE_MERGE) {
            if (currentTab.getManager() != null && currentTab.getManager() instanceof BuiltinStreamManager) {
                BuiltinStreamManager builtinStreamManager;
                // For a merged tab, the first merged entry backed by a LocalFileManager decides
                // the directory; the loop stops there.
                Iterator<LogTab> iterator = (builtinStreamManager = (BuiltinStreamManager)currentTab.getManager()).getEntries().iterator();
                while (iterator.hasNext()) {
                    final LogTab logFileManager;
                    if ((logFileManager = iterator.next()) != null
                            && logFileManager.getManager() != null
                            && logFileManager.getManager() instanceof LocalFileManager) {
                        parentDirectory = parentDirectory(logFileManager.getFilePath());
                        break;
                    }
                }
            }
        }
        else if (currentTab.getType() == TabType.TYPE_DIRECTORY && currentTab.getManager() != null && currentTab.getManager() instanceof LocalDirectoryManager) {
            LocalDirectoryManager localDirectoryManager;
            // For a directory tab the result is the parent of the tab's directory, not the
            // directory itself.
            parentDirectory = parentDirectory((localDirectoryManager = (LocalDirectoryManager)currentTab.getManager()).getDirectory());
        }
        return parentDirectory;
    }

    /**
     * The path is made absolute first, so a relative name such as "file" resolves against the
     * working directory and its parent is that directory.
     */
    private static String parentDirectory(final String pathname) {
        return new File(pathname).getAbsoluteFile().getParentFile().getAbsolutePath();
    }

}
