/*
 * Modal dialog for editing the list of IDE plugin settings behind stack-trace links. showDialog
 * fills the IdeTable with clones of AppOptions.idePlugins and blocks in setVisible until the
 * dialog closes. It writes clones of the table's list back to AppOptions only if confirmed is
 * true. The small listener classes receive this dialog and work through its package-level fields
 * table, okButton, confirmed, pendingUrl and moveUpButton. updateButtonStates keeps the side
 * buttons in step with the table selection.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.business.EditorConfig;
import com.tortaria.logmx.business.IdeType;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;

public final class IdePluginsDialog extends JDialog {

	/** Table that displays the IDEs */
	IdeTable table = null;
	/** Buttons on the east (may be enabled/disabled when selection changes) */
	private JButton
		editButton = new LocalizedButton(OptionsDialog.editIcon),
		duplicateButton = new LocalizedButton(OptionsDialog.duplicateIcon),
		addButton = new LocalizedButton(OptionsDialog.addIcon),
		deleteButton = new LocalizedButton(OptionsDialog.deleteIcon),
		moveDownButton = new LocalizedButton(OptionsDialog.moveDownIcon);
	/** Compared with the event source by MoveIdeListener to tell the direction */
	JButton moveUpButton = new LocalizedButton(OptionsDialog.moveUpIcon);
	/** The ok button */
	JButton okButton = null;
	/** {@code true} if dialog was confirmed */
	boolean confirmed = false;
	/** Warning message to display once the dialog is opened */
	String pendingUrl = null;
	/** Path to the IDE plugins HTML help */
	static final String helpFileUrl =  LogMX.getDocDirectory() + "ide-plugins.html";

	public IdePluginsDialog(final OptionsDialog parent) {
		super(parent, "Eclipse/VSCode/IntelliJ IDEA/NetBeans integration (GotoSource)", true);
		JButton restoreButton = new JButton("Restore default settings", GuiHelper.defaultButtonIcon);
		restoreButton.addActionListener(new RestoreDefaultsListener(this));
		table = new IdeTable(this);
		// DialogOpenedListener shows pendingUrl after the window opens, and showDialog sets that
		// field before calling setVisible.
		addWindowListener(new DialogOpenedListener(this));

		// The href is only shown as a tooltip by LinkTooltipEditorPane; clicking any link opens
		// helpFileUrl through HyperlinkOpenListener.
		String description = "If your logs contain a Java stack trace, LogMX will detect it and will"
			+ " provide a link for each stack trace line, that will open your favorite IDE and focus on"
			+ " this stack element.<BR>"
			+ "A plugin is required for Eclipse/VSCode/IntelliJ IDEA/NetBeans to use this feature, and this plugin shall be configured with the same settings as below."
			+ " <A href=\"file://" + helpFileUrl + "\">Read more</A>";
		JPanel topPanel = new JPanel(new BorderLayout());
		JEditorPane linkDesc = new LinkTooltipEditorPane(this);
		linkDesc.setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
		linkDesc.setEditable(false);
		linkDesc.setOpaque(false);
		final Font defaultFont = GuiHelper.getDefaultFont();
		if(defaultFont != null) {
			// Wrapping the text in a DIV with the default font's name and size makes the HTML
			// match the rest of the UI; without a default font, the HTML renderer's own font is
			// used.
			description = "<DIV style=\"font-family:" + defaultFont.getFontName() +
				"; font-size:" + defaultFont.getSize() + "pt\">" + description + "</DIV>";
		}
		linkDesc.setText("<HTML><BODY>" + description + "</BODY><HTML>");
		// The tooltip comes from the overridden getToolTipText and no tooltip text is ever set, so
		// the pane must be registered here or the ToolTipManager would never query it.
		ToolTipManager.sharedInstance().registerComponent(linkDesc);
		linkDesc.putClientProperty("MXText.noGradient", "true");
		linkDesc.setHighlighter(null);
		linkDesc.addHyperlinkListener(new HyperlinkOpenListener(this));
		topPanel.add(linkDesc, BorderLayout.CENTER);
		// Six rows, one for each side button, in the order they are added below.
		JPanel eastPanel = new JPanel(new GridLayout(6, 1, 2, 2));
		eastPanel.add(editButton);
		eastPanel.add(duplicateButton);
		eastPanel.add(addButton);
		eastPanel.add(deleteButton);
		eastPanel.add(moveUpButton);
		eastPanel.add(moveDownButton);
		JPanel buttonContainer = new JPanel(new BorderLayout(0, 0));
		buttonContainer.add(eastPanel, BorderLayout.NORTH);
		editButton.setFocusPainted(false);
		duplicateButton.setFocusPainted(false);
		addButton.setFocusPainted(false);
		deleteButton.setFocusPainted(false);
		moveUpButton.setFocusPainted(false);
		moveDownButton.setFocusPainted(false);
		editButton.setToolTipText("Edit IDE");
		duplicateButton.setToolTipText("Duplicate IDE");
		addButton.setToolTipText("Add IDE");
		deleteButton.setToolTipText("Delete IDE");
		moveUpButton.setToolTipText("Move IDE up (will be tried earlier)");
		moveDownButton.setToolTipText("Move IDE down (will be tried later)");
		deleteButton.addActionListener(new DeleteIdeListener(this));
		addButton.addActionListener(new LocalhostTestListener(this));
		editButton.addActionListener(new RemoteRefreshListener(this));
		duplicateButton.addActionListener(new DuplicateIdeListener(this));
		// A single instance serves both move buttons and tells them apart by the event source.
		final MoveIdeListener moveIdeListener = new MoveIdeListener(this);
		moveUpButton.addActionListener(moveIdeListener);
		moveDownButton.addActionListener(moveIdeListener);
		table.addKeyListener(new DialogKeyListener(this));
		table.refresh();
		final JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.add(topPanel, BorderLayout.NORTH);
		contentPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		contentPanel.add(buttonContainer, BorderLayout.EAST);
		contentPanel.setBorder(new EmptyBorder(6, 8, 1, 8));
		// Sets the initial enabled states. With no selected row, nbRows is 0, so edit, duplicate,
		// delete and both move buttons start disabled. The add button is never touched there, so
		// it stays enabled.
		updateButtonStates();
		okButton = new JButton("OK");
		okButton.addActionListener(new IdePluginsOkListener(this));
		final AbstractAction cancelAction = new IdePluginsCancelAction(this, "Cancel");
		JButton cancelButton = new JButton(cancelAction);
		JPanel eastButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 8));
		eastButtonsPanel.add(okButton);
		eastButtonsPanel.add(cancelButton);
		JPanel westButtonedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
		westButtonedPanel.add(restoreButton);
		JPanel buttonsPanel = new JPanel(new BorderLayout(0, 0));
		buttonsPanel.add(eastButtonsPanel, BorderLayout.EAST);
		buttonsPanel.add(westButtonedPanel, BorderLayout.WEST);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		okButton.setDefaultCapable(true);
		// Making OK the root pane's default button lets the keyboard fire it even when focus is
		// elsewhere.
		getRootPane().setDefaultButton(okButton);
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);
		setSize(600, 407);
		setMinimumSize(new Dimension(560, 407));
		GuiHelper.centerWindowOn(this, parent);
	}

	/**
	 * Shows this dialog with a copy of the configured IDEs.
	 * @param message warning displayed once the dialog is opened (if not {@code null})
	 * @return {@code true} if the dialog was confirmed
	 */
	public final boolean showDialog(final String message) {
		// Reset on each call so that an earlier OK cannot make this showing count as confirmed.
		confirmed = false;
		pendingUrl = message;
		List<EditorConfig> reworkedList = new ArrayList<>(AppOptions.idePlugins.size());
		for(EditorConfig ec : AppOptions.idePlugins) {
			final IdeType ide = ec.getIde();
			final String iconName = ide.getIconName();
			if(iconName != null) {
				// A name with no slash or backslash, such as a bare file name, is resolved through
				// UiUtils.resolvePicsPath, and any other name is used as the icon path itself. The
				// icon is set on the original entry's IdeType before that entry is cloned.
				if(iconName.indexOf('/') == -1  && iconName.indexOf('\\') == -1) {
					// simple name : translate it
					ide.setIcon(new ImageIcon(UiUtils.resolvePicsPath(iconName)));
				} else {
					ide.setIcon(new ImageIcon(iconName));
				}
			}
			// The table gets a new list of clones, and AppOptions.idePlugins is reassigned only
			// after confirmation.
			reworkedList.add((EditorConfig) ec.clone());
		}
		table.setIdes(reworkedList);
		// The dialog is modal, so this call returns only after the dialog is hidden or disposed,
		// by which time the listeners have set confirmed.
		setVisible(true);
		if(confirmed) {
			// Stores clones rather than the table's own list.
			AppOptions.idePlugins = copyIdes(table.getIdes());
		}
		return confirmed;
	}

	/**
	 * Updates the state of the buttons on the right of the table,
	 * depending on the selection.
	 */
	public final void updateButtonStates() {
		// This is -1 when no row is selected.
		int index = table.getSelectedRow();
		int nbRows = table.getSelectedRows().length;
		int maxIndex = table.getModel().getRowCount();
		boolean oneRowSelected = nbRows == 1;
		editButton.setEnabled(oneRowSelected);
		duplicateButton.setEnabled(oneRowSelected);
		moveUpButton.setEnabled(oneRowSelected && index > 0);
		// Example with 3 rows: index 0 disables move up, index 2 gives 2 == 3 - 1 and disables
		// move down, and index 1 enables both. Delete accepts any number of selected rows.
		moveDownButton.setEnabled(oneRowSelected && index != maxIndex - 1);
		deleteButton.setEnabled(nbRows > 0);
	}

	public final void editSelected() {
		final EditorConfig ec = table.getSelectedIde();
		if (ec == null) {
			return;
		}
		final IdeEditDialog dlg = new IdeEditDialog(this);
		// The table is refreshed only when edit returns true.
		if (dlg.edit(ec)) {
			table.refresh();
		}
	}

	/**
	 * Builds a new list holding each element's clone in the same order; it is used both when
	 * confirming and when restoring defaults.
	 */
	private static List<EditorConfig> copyIdes(final List<EditorConfig> source) {
		List<EditorConfig> cloned = new ArrayList<>(source.size());
		for(EditorConfig ac : source) {
			cloned.add((EditorConfig) ac.clone());
		}
		return cloned;
	}

	/**
	 * Fills the table with clones of the defaults; AppOptions.idePlugins changes only if the
	 * dialog is then confirmed.
	 */
	protected final void restoreDefaults() {
		table.setIdes(copyIdes(AppOptions.defaultIdePlugins));
		table.refresh();
	}
}
