package unnamed;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser;

import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultStyledDocument;

/**
 * Panel used to define a new Log4j session.<br>
 * Allows user to type a Log4j pattern, modify tag settings and apply a locale.<br>
 * The LogMX translation of the Log4j pattern is displayed below the pattern.
 */
public final class LogSession extends DateFormatPanel {
	
    /**
     * Log pattern entered by user.
     */
    JTextField patternField;

	/**
	 * Document for pattern translation.
	 */
	DefaultStyledDocument document;
	
	/**
	 * Pane for the pattern translation (log4j tags interpreted into LogMX fields).
	 */
	JTextPane translationPane;
	/**
	 * Toggles the tag settings dialog; reparseTranslation enables it only while the pattern holds
	 * at least one tag.
	 */
	private JButton tagsButton;
	
	/**
	 * Small frame displaying / editing the tags settings in visual format.
	 */
	TagSettingsDialog tagsSettings;
	
	/**
	 * Current state of visible tags settings.
	 */
	boolean tagsVisible;
	
	/**
	 * Current list of tags (extracted from the parsed Log4j pattern).
	 */
	List<ConnectionEntry> tags;

    /**
     * Help page, dedicated to Log4j & Logback patterns.
     */
    static final String HELP_PAGE = LogMX.getHelpLocation() + "log4j-patterns.html";
	
    /**
     * Lock used when toggling the tags settings.
     */
	static final Object LOCK = new Object();

	/**
	 * Default constructor.
	 * @param parent parent settings window
	 */
	public LogSession(NewParserDialog parent) {
		super(parent);
		tags = new ArrayList<ConnectionEntry>();
		tagsVisible = false;
		patternField = new JTextField();
		document = new DefaultStyledDocument();
		translationPane = new JTextPane(document);
		tagsButton = null;
		tagsSettings = null;
		
		setLayout(new BorderLayout());
        
		translationPane.putClientProperty("MXText.noGradient", "true");
		translationPane.setEditable(false);
		translationPane.setOpaque(false);
		translationPane.setMargin(new Insets(0, 1, 1, 1));
		translationPane.setFont(translationPane.getFont().deriveFont(Font.BOLD));
		
		tagsButton = new JButton();
		tagsButton.addActionListener(new TagsToggleListener(this));
		// Needs tagsButton to exist first, since the label depends on tagsVisible.
		updateTagsButton();
		
		JButton b = new JButton("Import pattern from Log4j/Logback config file...");
		b.addActionListener(new ImportPatternListener(this));
		
        JLabel helpLabel = new JLabel(GuiHelper.helpIcon);
        helpLabel.setCursor(GuiHelper.handCursor);
        helpLabel.setToolTipText("Tell me more about Log4j & Logback patterns");
        helpLabel.addMouseListener(new Log4jHelpLinkListener(this, parent));
		
		JPanel panel = new JPanel(new BorderLayout(3, 0));
		JPanel patternPanel = new JPanel(new BorderLayout(3, 3));
		JPanel westPanel = new JPanel(new BorderLayout());
		JPanel translationPanel = new JPanel(new BorderLayout(0, 5));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

		patternPanel.setBorder(new EmptyBorder(5, 2, 8, 2));
		patternPanel.add(new JLabel("Log4j or Logback pattern:"), BorderLayout.WEST);
		patternPanel.add(patternField, BorderLayout.CENTER);
		patternPanel.add(helpLabel, BorderLayout.EAST);
		patternPanel.add(b, BorderLayout.SOUTH);
		patternPanel.setOpaque(false);
		
		westPanel.setBorder(new EmptyBorder(5, 2, 0, 2));
		westPanel.setOpaque(false);
		westPanel.add(translationPanel);
		
		translationPanel.setBorder(new EmptyBorder(4, 0, 4, 7));
		translationPanel.setOpaque(false);
		translationPanel.add(new JLabel("Pattern LogMX translation: "), BorderLayout.NORTH);
		translationPanel.add(translationPane, BorderLayout.CENTER);
		
		buttonPanel.add(tagsButton);
		buttonPanel.setOpaque(false);
		translationPanel.add(buttonPanel, BorderLayout.EAST);
		
		panel.add(patternPanel, BorderLayout.NORTH);
		panel.add(westPanel, BorderLayout.SOUTH);
		panel.setOpaque(false);
		
		JPanel panelLocale = createLocaleBox();
		panelLocale.setBorder(new EmptyBorder(10, 0, 0, 0));
		
		add(panel, BorderLayout.NORTH);
		add(panelLocale, BorderLayout.CENTER);
		
		patternField.setBackground(BACKGROUND);
		// setDocument replaces the field's document, so the update listener must be added after
		// this call or it would sit on the discarded document.
		patternField.setDocument(new PatternDocument(this, parent));
        Log4jDateHelper dateHelper = new Log4jDateHelper(this, patternField, false);
        patternField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new PatternUpdateTask(this, dateHelper)));
		GuiHelper.trackBackgroundColor(patternField);
		GuiHelper.installUndoRedo(patternField);
		patternField.addCaretListener(new PatternCaretListener(this, dateHelper));
	}
	
	final void updateTagsButton() {
		tagsButton.setText(tagsVisible ? "<< Tags settings" : "Tags settings >>");
	}
	
	@Override
	protected final LogParserPattern[] getItems() {
		String pattern = patternField.getText();
		// Tag settings are listed in tag order, so the i-th FlagSet belongs to the i-th tag of the
		// pattern.
		FilterGroup filters = new FilterGroup(pattern, currentTagSettings(), true, getSelectedLocale());
		filters.setName(formatHelper.getNameField().getText());
		return new LogParserPattern[] {filters};
	}
	
	/**
	 * One FlagSet per current tag, in pattern order; empty when the pattern has no tags.
	 */
	private List<FlagSet> currentTagSettings() {
		List<FlagSet> tagSettings = new ArrayList<FlagSet>(tags.size());
		for (ConnectionEntry tag : tags)
			tagSettings.add(tag.getOptions());
		return tagSettings;
	}
		
	/**
	 * Parses the current pattern and updates the tag list when its tags changed.
	 * @return info on the pattern translation
	 */
	public final PatternInfo reparseTranslation() {
		// Parsed with no tag settings: only the tag sequence is needed here, and existing settings
		// live on the current tag objects.
		FilterGroup filters = new FilterGroup(patternField.getText(), new ArrayList<FlagSet>(), true, getSelectedLocale());
		PatternLayoutParser parser = new PatternLayoutParser();
		PatternInfo pattern = parser.parsePattern(filters);

		// extract the tags from the pattern
		List<ConnectionEntry> newTags = new ArrayList<ConnectionEntry>();
		// Flattening segments row by row yields the tags in pattern order.
		for (int i=0; i<pattern.segments.length; i++) {
			for (int j=0; j<pattern.segments[i].length; j++)
				newTags.add((ConnectionEntry) pattern.segments[i][j]);
		}
		
		// check what has changed between the old tag list and the new one
		boolean sameTags = newTags.size() == tags.size();
		if (sameTags) {
			int i=0;
			for (ConnectionEntry tag : newTags) {
				if (tag.getId() != tags.get(i++).getId()) {
					sameTags = false;
					break;
				}
			}
		}
		// if changes were found, we update the tags settings
		if (!sameTags) {
			tags = newTags;
			// The dialog exists only once it has been opened, and must then show the new list.
			if (tagsSettings != null)
				tagsSettings.setTags(tags);
		}
		tagsButton.setEnabled(!tags.isEmpty());

		return pattern;
	}

	@Override
	protected final void refresh() {
		// OK is allowed only when the pattern has a non-blank character.
		formatHelper.updateOkButton(patternField.getText().trim().length() != 0);
	}

	/**
	 * Loads an existing Log4j pattern filter.
	 */
	@Override
	public final void applyItem(LogParserPattern data) {
		// No item means a blank pattern with the default locale.
		if (data == null) {
			patternField.setText("");
			selectLocale(Locale.getDefault());
			refresh();
			return;
		}
		FilterGroup filters = (FilterGroup) data;
		String pattern = data.getPattern();
		List<FlagSet> tagSettings = filters.getItems();
		Locale locale = filters.getLocale();
		patternField.setText(pattern); // updates the document too
		selectLocale(locale);
		// Queued on the event thread so the restore runs after the tag list was rebuilt from the
		// new text; otherwise the settings would land on the old tags.
		if (tagSettings != null)
			SwingUtilities.invokeLater(new TagsRestoreTask(this, tagSettings));
	}

	@Override
	final LogFileParser getParser() {
		String pattern = patternField.getText();
		// A blank pattern yields no parser.
		if (pattern.trim().length() == 0)
			return null;
		FilterGroup filters = new FilterGroup(pattern, currentTagSettings(), true, getSelectedLocale());
		return new Log4jPatternLogFileParser(filters);
	}
	
	public final void resetTagsVisible() {
		tagsVisible = false;
		updateTagsButton();
	}

	@Override
	protected final void onShow() {
	}
	
	@Override
	protected final void onHide() {
		// Hiding the panel also closes the tags dialog so both stay in the same state.
		tagsVisible = false;
		if (tagsSettings != null)
			tagsSettings.hideAndRestore();
		updateTagsButton();
	}

	@Override
	public final boolean isReady() {
		// This panel has no rebuild phase, so it is always ready.
		return true;
	}

}
