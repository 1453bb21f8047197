/*
 * Dialog for creating a log parser. The user enters a name and picks one of five parser types with
 * grouped toggle buttons, each type showing its own card above a shared sample/preview panel in a
 * split pane. showAndAwait blanks every panel, shows the dialog, and selects a type or applies a
 * copied pattern. It then blocks on the static lock until notifyAll, after which it returns the
 * current panel's items or null. Listener and task classes read and write the package-private
 * fields here, chiefly currentPanel, needsInit, okPressed, cancelled and refreshPending.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.LocaleOption;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.OwnedDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public final class NewParserDialog extends OwnedDialog {

	JTextField nameField = new JTextField();
	
	/**
	 * Starts disabled; updateOkButton only enables it while the name is non-empty.
	 */
	JButton okButton = null;
	/**
	 * Reset on each showAndAwait call and checked after the wait; when true the result is null
	 * whatever else happened.
	 */
	boolean cancelled = false;
	boolean okPressed = false;
	/**
	 * When false, the next PostSelectionTask skips clearPreview, then sets this back to true.
	 */
	boolean needsInit = true;
	/**
	 * Names the OK handler rejects; showAndAwait replaces it with the caller's set itself, so
	 * removals made there act on that set.
	 */
	Set<String> existingNames = new HashSet<String>();
	
	JPanel cardPanel = null;
	/**
	 * Card names "simple", "l4j", "regex", "json" and "java" must match the names
	 * ParserTypeListener shows.
	 */
	CardLayout cardLayout = new CardLayout();
	/**
	 * Panel of the selected type, set by ParserTypeListener; null until a type is first selected.
	 */
	DateFormatPanel currentPanel = null;
	
	ToggleIconButton simpleRadio = new ToggleIconButton(GuiHelper.simpleParserIcon, "Simple");
	ToggleIconButton log4jRadio = new ToggleIconButton(GuiHelper.l4jPatternParserIcon, "Log4j/Logback pattern");
	ToggleIconButton regexRadio = new ToggleIconButton(GuiHelper.regexParserIcon, "Regex");
	ToggleIconButton jsonRadio = new ToggleIconButton(GuiHelper.jsonParserIcon, "JSON");
	ToggleIconButton javaRadio = new ToggleIconButton(GuiHelper.javaClassParserIcon, "Java class");

	/**
	 * Each panel fills one card and receives this dialog so it can reach shared state.
	 */
	Log4jPatternPanel simplePanel = null;
	LogSession l4jPanel = null;
	RegexPanel regexPanel = null;
	JsonFieldsPanel jsonPanel = null;
	ClassPathParserPanel javaPanel = null;

	/**
	 * Static, so one monitor serves every instance: showAndAwait waits on it and the OK handler
	 * notifies it.
	 */
	static final Object lock = new Object();

	private static final Color background = new Color(205,224,238);


	private ParserTestPanel detailsPanel = null;


	@SuppressWarnings("serial")
	public NewParserDialog(Dialog owner) {
		super(owner, "New Log Parser");

		// Built first because the panels created below may reach it through this dialog.
		detailsPanel = new ParserTestPanel(this);
		
		JLabel nameLabel = new JLabel("Parser name: ");
		nameLabel.setFont(nameLabel .getFont().deriveFont(Font.BOLD));
		nameField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new DocumentChangeTask(this)));
		GuiHelper.trackBackgroundColor(nameField);
		GuiHelper.installUndoRedo(nameField);

		// Grouping keeps at most one parser type selected at a time.
		ToggleIconButton.groupButtons(simpleRadio, log4jRadio, regexRadio, jsonRadio, javaRadio);
		simpleRadio.setToolTipText("Create a new parser from a textual description");
		log4jRadio.setToolTipText("<HTML>Create a new parser from <B>Log4j</B> or <B>Logback</B> pattern</HTML>");
		regexRadio.setToolTipText("Create a new parser from a Regular Expression");
		jsonRadio.setToolTipText("Create a new parser from a JSON structure description");
		javaRadio.setToolTipText("Use an existing parser implemented in a Java class");

		// One listener serves all five buttons; it finds the chosen type by asking which button is
		// selected.
		ParserTypeListener l1 = new ParserTypeListener(this);
		simpleRadio.addItemListener(l1);
		log4jRadio.addItemListener(l1);
		regexRadio.addItemListener(l1);
		jsonRadio.addItemListener(l1);
		javaRadio.addItemListener(l1);
		
		simplePanel = new Log4jPatternPanel(this);
		l4jPanel = new LogSession(this);
		regexPanel = new RegexPanel(this);
		jsonPanel = new JsonFieldsPanel(this);
		javaPanel = new ClassPathParserPanel(this);
		cardPanel = new JPanel(cardLayout);
		cardPanel.add(simplePanel, "simple");
		cardPanel.add(l4jPanel, "l4j");
		cardPanel.add(regexPanel, "regex");
		cardPanel.add(jsonPanel, "json");
		cardPanel.add(javaPanel, "java");
		
		cardPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 1, 1, 1), new TitledBorder("Parser creation")));
		
		cardPanel.setOpaque(true);
		cardPanel.setBackground(background);
		
		JLabel typeLabel = new JLabel("Parser type: ");
		typeLabel.setFont(nameLabel.getFont());
		JPanel namePanel = new JPanel(new GridBagLayout());
		GridBagConstraints pc = new GridBagConstraints();
		pc.insets = new Insets(2, 0, 4, 0);
		pc.gridx = 0;
		pc.gridy = 0;
		pc.anchor = GridBagConstraints.EAST;
		namePanel.add(nameLabel, pc);
		pc.gridx = 1;
		pc.gridwidth = 5;
		pc.weightx = 100.0;
		pc.fill = GridBagConstraints.HORIZONTAL;
		pc.anchor = GridBagConstraints.CENTER;
		namePanel.add(nameField, pc);

		pc.insets = new Insets(0, 0, 0, 0);
		pc.gridx = 0;
		pc.gridy = 1;
		pc.gridwidth = 1;
		pc.weightx = 0.0;
		pc.fill = GridBagConstraints.NONE;
		pc.anchor = GridBagConstraints.EAST;
		namePanel.add(typeLabel, pc);
		pc.gridx = 1;
		pc.weightx = 100.0;
		pc.fill = GridBagConstraints.HORIZONTAL;
		pc.anchor = GridBagConstraints.CENTER;
		namePanel.add(simpleRadio, pc);
		pc.gridx = 2;
		namePanel.add(log4jRadio, pc);
		pc.gridx = 3;
		namePanel.add(regexRadio, pc);
		pc.gridx = 4;
		namePanel.add(jsonRadio, pc);
		pc.gridx = 5;
		namePanel.add(javaRadio, pc);
		
		addWindowListener(new NewParserWindowListener(this));
		
		okButton = new JButton("OK");
		// OK stays off until a name is typed and the current panel reports a valid state.
		okButton.setEnabled(false);
		okButton.addActionListener(new OkActionListener6(this));
		NewParserCancelAction cancelAction = new NewParserCancelAction(this, "Cancel");
		JButton cancelButton = new JButton(cancelAction);
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);
		
		JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, cardPanel, detailsPanel);
		splitter.setBorder(null);
		splitter.setOneTouchExpandable(true);
		// The divider starts 270 pixels down, giving the parser card the top part and the preview
		// the rest.
		splitter.setDividerLocation(270);
		SplitPaneUI spu = splitter.getUI();
		// The divider border is removed only for split panes drawn by the basic UI, since only
		// that class exposes the divider.
		if (spu instanceof BasicSplitPaneUI) {
			((BasicSplitPaneUI)spu).getDivider().setBorder(null);
		}
		
		JPanel content = new JPanel(new BorderLayout(0, 0));
		content.add(namePanel, BorderLayout.NORTH);
		content.add(splitter, BorderLayout.CENTER);
		content.setBorder(new EmptyBorder(5, 5, 2, 5));

		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		
		// Selecting a button after all listeners and panels exist lets the shared type listener
		// make the simple panel current.
		simpleRadio.setSelected(true);
		
		okButton.setDefaultCapable(true);
		// Enter triggers OK as the default button, while Escape runs the same action as the Cancel
		// button.
		getRootPane().setDefaultButton(okButton);
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);
		setSize(749, 750);
		GuiHelper.centerWindowOn(this, owner);
	}
	
	/**
	 * Called with a panel's own validity; OK is enabled only when that is true and the name is
	 * non-empty too.
	 */
	protected final void updateOkButton(boolean okState) {
		okButton.setEnabled(okState && (nameField.getText().length()!=0));
	}

	/**
	 * Opens the dialog and waits for a result.
	 * @param copiedPattern a reference item, used to pre-fill the fields, null to have blank fields
	 * @param existingNames names already used by other parsers
	 * @param idx 0:java 1:simple 2;Log4j 3:regex 4:json
	 * @return the items to import, or null if none (due to cancellation for instance)
	 */
	public final LogParserPattern[] showAndAwait(LogParserPattern copiedPattern, Set<String> existingNames, int idx) {
		
		this.existingNames = existingNames;

		// The dialog is reused across calls, so flags, the name and all panels are reset before
		// showing it.
		cancelled = false;
		okPressed = false;
		nameField.setText(null);
		// The cast selects the LogParserPattern overload; null blanks each panel.
		l4jPanel.applyItem((LogParserPattern)null);
		simplePanel.applyItem((LogParserPattern)null);
		regexPanel.applyItem((LogParserPattern)null);
		javaPanel.applyItem((LogParserPattern)null);
		jsonPanel.applyItem((LogParserPattern)null);

		setVisible(true);
		
		// Without a copied pattern, idx picks the type; a value outside 0 to 4 leaves the previous
		// selection as it is.
		if(copiedPattern == null) {
			if(idx==2) {
				log4jRadio.setSelected(true);
			} else if(idx==0) {
				javaRadio.setSelected(true);
			} else if(idx==4) {
				jsonRadio.setSelected(true);
			} else if(idx==3) {
				regexRadio.setSelected(true);
			} else if(idx==1) {
				simpleRadio.setSelected(true);
			}
			
		} else {
			nameField.setText(copiedPattern.getName());
			// Dropping the copied pattern's own name lets the copy keep it without the OK handler
			// calling it a duplicate.
			this.existingNames.remove(copiedPattern.getName());
			// Select the matching tab, then apply the pattern to it once the selection has been processed
			DateFormatPanel tabWithXml;
			final ToggleIconButton l4jPanelRadioButton;
			if (copiedPattern instanceof FilterGroup) {
				tabWithXml = l4jPanel;
				l4jPanelRadioButton = log4jRadio;
			} else if (copiedPattern instanceof ClassParserItem) {
				tabWithXml = javaPanel;
				l4jPanelRadioButton = javaRadio;
			} else if (copiedPattern instanceof LogMessageTemplate) {
				tabWithXml = simplePanel;
				l4jPanelRadioButton = simpleRadio;
			} else if (copiedPattern instanceof SavedSearch) {
				tabWithXml = jsonPanel;
				l4jPanelRadioButton = jsonRadio;
			} else if (copiedPattern instanceof FilterSet) {
				tabWithXml = regexPanel;
				l4jPanelRadioButton = regexRadio;
			} else {
				throw new RuntimeException("Invalid tab");
			}

			// Cleared before the selection so the PostSelectionTask it queues keeps the preview
			// rather than clearing it.
			needsInit = false;
			l4jPanelRadioButton.setSelected(true);

			// Queued after the PostSelectionTask that setSelected just queued, so the pattern is
			// applied once the new panel has run onShow.
			SwingUtilities.invokeLater(new ApplyCopiedPatternTask(this, tabWithXml, copiedPattern));
		}
		
		// A pending request queues a regeneration of the JSON panel's fields; the OK handler
		// clears the flag.
		if (this.refreshPending) {
			SwingUtilities.invokeLater(new RefreshJsonTabTask(this));
		}
		
		// Wait for lock to be empty, wait for a notifyAll() call
		try {
			// The calling thread stays here until another thread calls notifyAll on lock, as the
			// OK handler does after setting okPressed.
			synchronized (lock) {
				lock.wait();
			}
		} catch(InterruptedException ie) {
			ie.printStackTrace();
		}
		
		// Cancellation wins; OK with a current panel returns that panel's items, and every other
		// outcome returns null.
		if (cancelled) {
			return null;
		} else if (okPressed && (currentPanel != null)) {
			return currentPanel.getItems();
		} else {
			return null;
		}
	}

	public final void clearPreview() {
		// Re-parses the sample through the details panel.
		detailsPanel.parseSample();
	}
	
	public final String getSampleText() {
		return detailsPanel.getSampleText();
	}
	
	public final void setSampleText(String txt) {
		detailsPanel.setSampleText(txt);
	}
	
	public final void setRefreshPending(boolean refreshPending) {
		this.refreshPending = refreshPending;
	}
	boolean refreshPending = false;

	public final JButton getOkButton() {
		return okButton;
	}

	final JTextField getNameField() {
		return nameField;
	}

	/**
	 * Null when no parser type has been selected yet.
	 */
	final LogFileParser getCurrentParser() {
		if (currentPanel == null) {
			return null;
		} else {
			return currentPanel.getParser();
		}
	}
	
	/**
	 * Each item whose locale equals dlgLocale is selected in turn, so the last match wins; a null
	 * locale or no match leaves the combo unchanged.
	 */
	static void selectLocale(JComboBox<LocaleOption> localeCombo, Locale dlgLocale) {
		if (dlgLocale != null) {
			for (int i=0 ; i<localeCombo.getItemCount() ; i++) {
				LocaleOption lo = localeCombo.getItemAt(i);
				if (lo.locale.equals(dlgLocale)) {
					localeCombo.setSelectedItem(lo);
				}
			}
		}
	}

	/**
	 * The panel is left non-opaque so the card's background colour shows through it.
	 */
	static JPanel createLocalePanel(JComboBox<LocaleOption> localeCombo) {
		JPanel localePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 5));
		localePanel.add(new JLabel("Locale for date format: "));
		localePanel.add(localeCombo);
		localePanel.setOpaque(false);
		return localePanel;
	}

	
}
