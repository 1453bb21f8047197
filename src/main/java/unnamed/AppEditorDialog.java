/*
 * Modal dialog that edits one external application through name, program, parameters and directory
 * fields, or in alert mode only the program settings of an ActionSettings object. A caller invokes
 * edit, which fills the fields and then blocks in setVisible until finish or another close
 * disposes the dialog. edit then returns the edited object, or null when finish(true) was called.
 * Document listeners on the name and program fields recompute whether OK is enabled, and the
 * program listener can also default the directory. The template box rewrites program and
 * parameters through setFields.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import com.tortaria.logmx.business.ActionSettings;
import com.tortaria.logmx.business.ExternalApp;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.LogFormatter;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.WrappingTextPane;

public final class AppEditorDialog extends JDialog
{
    /**
     * Object being edited between edit and finish; finish writes the field texts into it and edit
     * returns it.
     */
    private ExternalApp app = null;
    /**
     * True when the dialog edits an ActionSettings alert instead of a named application: the name
     * row is left out, OK needs only a program, and the window is 30 pixels shorter.
     */
    final boolean alertMode;

    /**
     * Starts disabled; in the code here only UpdateOkButtonTask and ProgramFieldTask enable it
     * again.
     */
    JButton okButton = new JButton("OK");
    JTextField nameField = new JTextField();
    /**
     * Item texts are compared literally in TemplateSelectionListener, so any wording change here
     * must be made there too; the first item matches no template and leaves the fields alone.
     */
    JComboBox<String> templateBox = new JComboBox<>(new String[] {
        "    ---  pick one  ---",

        "Linux/Mac shell script (without any parameter)",
        "Linux/Mac shell script (with 1 parameter)",
        "Linux/Mac shell script (with N parameters)",

        "Windows batch script (without any parameter)",
        "Windows batch script (with 1 parameter)",
        "Windows batch script (with N parameters)",

        "Windows PowerShell script (without any parameter)",
        "Windows PowerShell script (with 1 parameter)",
        "Windows PowerShell script (with N parameters)" });

    JTextField programField = new JTextField();
    private JTextField argumentsField = new JTextField();
    JTextField directoryField = new JTextField();

    /**
     * Set by finish and read by edit after the modal dialog returns; edit resets it before each
     * showing.
     */
    private boolean cancelled = false;

    public AppEditorDialog(JDialog parent, boolean alertMode)
    {
        super(parent, alertMode ? "Program alert editor" : "External application editor", true);
        this.alertMode = alertMode;

        // Name changes only recompute the OK button; program changes also may fill an empty
        // execution directory.
        this.nameField.getDocument().addDocumentListener(
            GuiHelper.asDocumentListener(new UpdateOkButtonTask(this)));

        this.programField.getDocument().addDocumentListener(
            GuiHelper.asDocumentListener(new ProgramFieldTask(this)));

        this.templateBox.addItemListener(new TemplateSelectionListener(this));

        JButton browseProgramButton = new JButton("Browse...", GuiHelper.folderIcon);
        browseProgramButton.addActionListener(new BrowseProgramListener(this));

        JButton browseDirectoryButton = new JButton("Browse...", GuiHelper.folderIcon);
        browseDirectoryButton.addActionListener(new BrowseDirectoryListener(this));

        JPanel helpPanel = new JPanel(new GridLayout(3, 1, 0, 0));
        Font smallItalicFont = browseDirectoryButton.getFont().deriveFont(Font.ITALIC, 10f);

        JTextPane entryHelpPane = AppEditorDialog.createHelpPane(this);
        entryHelpPane.setFont(smallItalicFont);

        JLabel entryLabel = new JLabel("%e = log entry");
        entryLabel.setFont(smallItalicFont);
        entryLabel.setForeground(Color.DARK_GRAY);

        JLabel fileLabel = new JLabel("%f = log file");
        fileLabel.setFont(smallItalicFont);
        fileLabel.setForeground(Color.DARK_GRAY);

        helpPanel.add(entryHelpPane);
        helpPanel.add(entryLabel);
        helpPanel.add(fileLabel);

        JPanel fieldsPanel = new JPanel();
        fieldsPanel.setBorder(new EmptyBorder(4, 4, 20, 4));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 100.0d;

        JLabel nameLabel = new JLabel("Name: ", SwingConstants.RIGHT);
        JLabel programLabel = new JLabel("Program: ", SwingConstants.RIGHT);
        JLabel argumentsLabel = new JLabel("Parameters: ", SwingConstants.RIGHT);
        JLabel directoryLabel = new JLabel("Execution directory: ", SwingConstants.RIGHT);

        Component[] nameRow = { nameLabel, nameField };
        Component[] programRow = { programLabel, programField, browseProgramButton };
        // The parameters row has the placeholder help panel in its third column, where the program
        // and directory rows have a Browse button.
        Component[] argumentsRow = { argumentsLabel, argumentsField, helpPanel };
        Component[] directoryRow = { directoryLabel, directoryField, browseDirectoryButton };

        // Alert mode drops the name row, leaving three rows instead of four.
        Component[][] componentsRows = alertMode ?
            new Component[][] { programRow, argumentsRow, directoryRow } :
            new Component[][] { nameRow, programRow, argumentsRow, directoryRow };

        UiUtils.layoutGrid(fieldsPanel, componentsRows, 1, constraints);

        JLabel templateLabel = new JLabel("Use template: ", SwingConstants.RIGHT);
        JLabel infoLabel = new JLabel(GuiHelper.getInfoIcon());

        JPanel templatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        templatePanel.add(templateLabel);
        templatePanel.add(templateBox);

        infoLabel.setCursor(GuiHelper.handCursor);
        infoLabel.addMouseListener(new ScriptHelpClickListener(this));

        okButton.setEnabled(false);
        okButton.addActionListener(new OkListener(this));

        AppEditorCancelAction cancelAction = new AppEditorCancelAction(this, "Cancel");

        JButton cancelButton = new JButton(cancelAction);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints copy = new GridBagConstraints();
        infoPanel.add(infoLabel, copy);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(templatePanel, BorderLayout.WEST);
        bottomPanel.add(infoPanel, BorderLayout.CENTER);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fieldsPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        // Enter triggers OK, and Escape runs the same cancel action as the Cancel button.
        this.okButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(this.okButton);
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);

        // The extra 30 pixels make room for the name row, which only non-alert mode shows.
        setSize(700, 220 + (alertMode ? 0 : 30));
        setMinimumSize(new Dimension(600, 220));

        GuiHelper.centerWindowOn(this, parent);
    }

    /**
     * Builds the clickable blue help line for %e{...}; it takes any Window so other dialogs can
     * reuse it, and a click lists the log entry field names through FieldHelpClickListener.
     */
    public static JTextPane createHelpPane(Window parent)
    {
        JTextPane entryHelpPane = new WrappingTextPane(false);
        entryHelpPane.setText("%e{...} = log entry field");
        entryHelpPane.setEditable(false);
        entryHelpPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        entryHelpPane.setOpaque(false);
        entryHelpPane.setForeground(Color.BLUE);
        entryHelpPane.setCursor(GuiHelper.handCursor);

        // The selection color equals the background, so selecting the text shows no highlight.
        entryHelpPane.setSelectionColor(entryHelpPane.getBackground());
        entryHelpPane.putClientProperty("MXText.noGradient", "true");

        StyledDocument doc = entryHelpPane.getStyledDocument();

        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setUnderline(set, true);
        // The range starts at 0 and has length 25, which is exactly the length of the help text;
        // changing the text needs a matching length here.
        doc.setCharacterAttributes(0, 25, set, true);

        entryHelpPane.addMouseListener(new FieldHelpClickListener(parent));

        return entryHelpPane;
    }

    public final ExternalApp edit(ExternalApp app)
    {
        // The clone, not the passed object, receives the field values in finish; with null, a new
        // ActionSettings or ExternalApp is created depending on alert mode.
        this.app = app != null ? (ExternalApp)app.clone() : (alertMode ? new ActionSettings() : new ExternalApp());

        // In alert mode the name field is cleared instead of filled, because its row is not shown.
        nameField.setText(alertMode ? null : this.app.name);
        programField.setText(this.app.program);
        argumentsField.setText(this.app.arguments);
        directoryField.setText(this.app.directory);

        // The modal setVisible call blocks until the dialog is disposed; cancelled is reset first
        // so a cancel from an earlier edit does not carry over into this one.
        this.cancelled = false;
        setVisible(true);

        return cancelled ? null : this.app;
    }

    /**
     * Ends the edit. On confirmation it test-formats the parameters against an empty LogEntry and
     * shows any exception message as a warning, but it still stores the values; dispose then
     * releases the blocked setVisible in edit.
     */
    protected final void finish(boolean cancelled)
    {
        this.cancelled = cancelled;

        if (!cancelled)
        {
            try { LogFormatter.format(new LogEntry(), argumentsField.getText(), false); }
            catch (Exception ex) { MessageDialogs.showWarning(ex.getMessage(), this); }

            // Name, program and directory are trimmed, while parameters are stored exactly as
            // typed; in alert mode name receives the empty text of the hidden field.
            this.app.name = nameField.getText().trim();
            this.app.program = programField.getText().trim();
            this.app.arguments = argumentsField.getText();
            this.app.directory = directoryField.getText().trim();
        }

        dispose();
    }

    /**
     * Called by the template listener: it replaces program and parameters and clears the execution
     * directory so the previous program's folder is not kept.
     */
    final void setFields(String program, String arguments)
    {
        this.programField.setText(program);
        this.argumentsField.setText(arguments);
        this.directoryField.setText(null);
    }
}
