/*
 * Edits a regex-based log format. syncTags compiles the regex with PatternCompiler and reconciles
 * the stored per-group column settings with the new group list, keeping the field choices of
 * groups that survive the edit. renderTranslation then rebuilds the translation pane, with one
 * field combo box bound to each setting, so syncTags must run first. getParser validates the
 * regex, shows or hides the error and translation panels, and builds a RegexLogFileParser from the
 * live settings, while getItems saves copies. The updating flag is false during rebuilds and
 * suppresses preview clears.
 */
package unnamed;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.parsers.RegexLogFileParser;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Panel used to display / edit a custom log format built with a Regular Expression.<br>
 * Below the regex, its LogMX translation is displayed with one combo box per regex group,
 * so that users can choose the field matching each group.
 */
public final class RegexPanel extends DateFormatPanel {
	
    /**
     * Regex pattern.
     */
	JTextField patternField;

	/**
	 * Area displaying the syntax error.
	 */
	private JTextArea errorArea;

	/**
	 * Text field shown in the date panel; its changes refresh the preview.
	 */
	private final JTextField fieldOrderField;

	/**
	 * Error panel.
	 */
	private JPanel errorPanel;

	/**
	 * Translation panel.
	 */
	private JPanel translationPanel;

	/**
	 * Error flag.
	 */
	private boolean hasError;

	/**
	 * Regex parser column settings, one per regex group.<br>
	 * This list keeps track of current settings, even in case of syntax error.
	 */
	List<ColumnDefinition> tags;

	/**
	 * Visual list of combo boxes representing the regex groups, when translated into LogMX format.
	 */
	List<JComboBox<FieldItem>> tagComboBoxes;

	/**
	 * Translation pane.
	 */
	private DefaultStyledDocument translationDocument;
	private JTextPane translationPane;
	
	/**
	 * Normal font, queried from default L&F.
	 */
	final Font normalFont;
	
	/**
	 * Bold font, queried from default L&F.
	 */
	final Font boldFont;
	
	/**
	 * False while the panel rebuilds its content; preview refreshes are skipped meanwhile.
	 */
	boolean updating;
	
	/**
	 * Paragraph style (line spacing) of the translation pane.
	 */
	private static final SimpleAttributeSet centerStyle;
	
	/**
	 * Column settings of removed regex groups, reused when groups are added again.
	 */
	private Queue<ColumnDefinition> spareTags;

    /**
     * Help page, dedicated to regex log file parsers.
     */
	static final String HELP_PAGE = LogMX.getHelpLocation() + "regex-parsers.html";
	
	static {
    	// line spacing of the translation pane
    	centerStyle = new SimpleAttributeSet();
    	// Applied to every paragraph of the translation pane at the end of renderTranslation.
    	StyleConstants.setLineSpacing(centerStyle, 0.3f);
	}

	/**
	 * Default constructor.
	 * @param parent settings window
	 */
	public RegexPanel(NewParserDialog parent) {
		super(parent);
		patternField = new JTextField();
		errorArea = new JTextArea();
		hasError = false;
		tags = new ArrayList<ColumnDefinition>();
		tagComboBoxes = new ArrayList<JComboBox<FieldItem>>();
		// Starts true, so preview clears are allowed until a rebuild begins.
		updating = true;
		
		// FIFO queue: settings of removed groups are handed back in removal order when groups are
		// added again.
		spareTags = new LinkedList<ColumnDefinition>();
		
		normalFont = UIManager.getDefaults().getFont("CheckBox.font");
		boldFont = normalFont.deriveFont(Font.BOLD);
		
		// RegexRefreshTask clears the preview only while updating is true, so edits made during
		// applyItem do not trigger it.
		fieldOrderField = createTextField(new RegexRefreshTask(this));
		
		errorArea.setEditable(false);
		errorArea.setForeground(Color.RED);
		errorArea.setBackground(GuiHelper.lightRed);
		errorArea.setFont(new Font("Monospaced", Font.PLAIN, 12));

		translationDocument = new DefaultStyledDocument();
		translationPane = new JTextPane(translationDocument);
		translationPane.putClientProperty("MXText.noGradient", "true");
		translationPane.setEditable(false);
		translationPane.setOpaque(false);
		translationPane.setMargin(new Insets(5, 5, 2, 5));
		// An alpha of zero makes any selection in the read-only translation pane invisible.
		translationPane.setSelectionColor(new Color(0, true));
		translationPane.setFont(translationPane.getFont().deriveFont(Font.BOLD));

        JLabel helpLabel = new JLabel(GuiHelper.helpIcon);
        helpLabel.setCursor(GuiHelper.handCursor);
        helpLabel.setToolTipText("Tell me more about Regex (Regular Expression)");
        helpLabel.addMouseListener(new RegexHelpLinkListener(this));

		JPanel panelRegex = new JPanel(new BorderLayout(3, 0));
		panelRegex.setBorder(new EmptyBorder(5, 2, 8, 2));
		panelRegex.setOpaque(false);
		panelRegex.add(new JLabel("Regular expression:"), BorderLayout.WEST);
		panelRegex.add(patternField, BorderLayout.CENTER);
		panelRegex.add(helpLabel, BorderLayout.EAST);
		
		errorPanel = new JPanel(new BorderLayout(0, 0));
		errorPanel.setBorder(new EmptyBorder(0, 0, 4, 7));
		errorPanel.add(errorArea, BorderLayout.CENTER);
		errorPanel.setOpaque(false);

		translationPanel = new JPanel(new BorderLayout(0, 5));
		translationPanel.setOpaque(false);
		translationPanel.setBorder(new CompoundBorder(
			new EmptyBorder(4, 2, 4, 2),
			new TitledBorder("Regex LogMX translation (choose appropriate fields order): ")));
		translationPanel.add(translationPane, BorderLayout.CENTER);

		JPanel panelInfos = new JPanel(new BorderLayout());
		panelInfos.setBorder(new EmptyBorder(0, 2, 0, 2));
		panelInfos.add(errorPanel, BorderLayout.NORTH);
		panelInfos.add(translationPanel, BorderLayout.CENTER);
		panelInfos.setOpaque(false);
		
		JPanel panelRegexAndInfos = new JPanel(new BorderLayout(3, 0));
		panelRegexAndInfos.add(panelRegex, BorderLayout.NORTH);
		panelRegexAndInfos.add(panelInfos, BorderLayout.SOUTH);
		panelRegexAndInfos.setOpaque(false);

		JPanel localePanel = createLocaleBox();
		localePanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		JPanel orderPanel = createDatePanel(fieldOrderField);
		orderPanel.setBorder(new EmptyBorder(5, 2, 0, 2));
		
		JPanel optionsPanel = wrapPanels(orderPanel, localePanel);
		
		setLayout(new BorderLayout());
		add(panelRegexAndInfos, BorderLayout.NORTH);
		add(optionsPanel, BorderLayout.CENTER);
		
		patternField.setBackground(BACKGROUND);
		patternField.setDocument(new LengthLimitedDocument(this));
		GuiHelper.installUndoRedo(patternField);
		patternField.getDocument().addDocumentListener(new PreviewUpdateListener(this));
		GuiHelper.trackBackgroundColor(patternField);
		patternField.addCaretListener(new RegexCaretListener(this));
	}

	@Override
	protected final LogParserPattern[] getItems() {
		// Each setting is cloned, so later combo selections, which change the panel's own tags, do
		// not alter the returned item.
		List<ColumnDefinition> entries = new ArrayList<ColumnDefinition>(tags.size());
		for (ColumnDefinition tag : tags)
			entries.add((ColumnDefinition) tag.clone());
		String pattern = patternField.getText();
		String description = fieldOrderField.getText();
		FilterSet filters = new FilterSet(pattern, entries, description, getSelectedLocale());
		filters.setName(formatHelper.getNameField().getText());
		return new LogParserPattern[] {filters};
	}

	/**
	 * modifiedIndex is the document offset of the edit; added groups are inserted before, and
	 * removed groups are taken from, the first stored tag whose offset lies after it. Example:
	 * tags at offsets 0 and 10, an edit at 5 that adds one group, gives index 1, so the new
	 * setting becomes position 1.
	 */
	final PatternInfo syncTags(int modifiedIndex) {
		FilterSet filters = new FilterSet(patternField.getText(), fieldOrderField.getText(), getSelectedLocale());
		PatternCompiler parser = new PatternCompiler();
		PatternInfo pattern = parser.compile(filters);

		// extract the tags from the pattern
		List<ColumnDefinition> newTags = new ArrayList<ColumnDefinition>();
		for (int i=0; i<pattern.segments.length; i++) {
			for (int j=0; j<pattern.segments[i].length; j++)
				newTags.add((ColumnDefinition) pattern.segments[i][j]);
		}
		
		// we add new items one by one...
		int oldCount = tags.size();
		int newCount = newTags.size();
		if (newCount > oldCount) {
			int index = -1;
			int toSizeup = newCount - oldCount;
			int i=0;
			for (ColumnDefinition tag : tags) {
				if (modifiedIndex < tag.getOffset()) {
					index = i;
					break;
				}
				i++;
			}
			// No stored tag lies after the edit, so new settings are appended at the end.
			if (index < 0) index = oldCount;
			for (int j=0; j<toSizeup; j++) {
				ColumnDefinition newTag = newTags.get(index+j);
				ColumnDefinition oldTag = (ColumnDefinition) newTag.clone();
				// An empty queue yields null, and the clone keeps the compiler's defaults,
				// including the id that renderTranslation reads.
				ColumnDefinition probableTag = spareTags.poll(); 
				if (probableTag != null) {
					oldTag.setId(probableTag.getId());
					oldTag.setType(probableTag.getType());
					oldTag.setName(probableTag.getName());
				}
				tags.add(index+j, oldTag);
			}
		}
		
		// ...and we remove deleted items
		if (newCount < oldCount) {
			int index = -1;
			int toSizedown = oldCount - newCount;
			int i=0;
			for (ColumnDefinition tag : tags) {
				if (tag.getOffset() > modifiedIndex) {
					index = i;
					break;
				}
				i++;
			}
			// With no tag after the edit, the last ones go: 3 old and 1 new gives index 1, which
			// is removed twice, dropping positions 1 and 2.
			if (index < 0) index = oldCount - toSizedown;
			for (int j=0; j<toSizedown; j++) {
				try {
					// Each removed setting is queued as a clone, so a group that is typed again
					// can regain its field, name and type.
					spareTags.offer((ColumnDefinition) tags.get(index).clone());
				} catch (Exception e) {
					e.printStackTrace();
				}
				tags.remove(index);
			}
		}
		
		// we examine both lists in parallel
		for (int i=0; i<tags.size(); i++) {
			if (i >= newCount)
				tags.remove(i);
			else {
				// Positions now line up: width and offset come from the fresh compilation, while
				// id, name and type keep the user's choices.
				ColumnDefinition oldTag = tags.get(i);
				ColumnDefinition newTag = newTags.get(i);
				oldTag.setWidth(newTag.getWidth());
				oldTag.setOffset(newTag.getOffset());
			}
		}
		
		return pattern;
	}

	/**
	 * Rebuilds the LogMX translation.
	 * @param pattern pattern returned by LogMX parser for the translation
	 */
	final synchronized void renderTranslation(final PatternInfo pattern) {
		// Walks the tokens in order: strings become text, and every other token takes the next
		// entry of tags and becomes a combo box. tags therefore needs at least as many entries as
		// there are non-string tokens.
		Document translationDoc = translationPane.getDocument();
		int tagIndex = 0;
		int textIndex = 0;
		translationPane.setText(null);

		// While false, selections made as the combos are built do not clear the preview, and
		// isReady reports false.
		updating = false;
		tagComboBoxes.clear();
		
		RegexPanel p = this;
		for (Object token : pattern.tokens) {
			if (!(token instanceof String)) {
				final ColumnDefinition tag = tags.get(tagIndex);
				// The callback writes the chosen field into the captured setting, so getItems and
				// getParser see it without reading the combo.
				FieldSelectionCallback action = new FieldSelectionCallback() {
					
					@Override
					public final void selectionChanged(FieldItem field) {
						tag.setId(field.id);
						tag.setName(field.name);
						tag.setType(field.type);
						if (updating)
							formatHelper.clearPreview();
					}
				};
				FieldComboBox newCombo = new FieldComboBox(p.formatHelper, action, null);
				ComboBoxModel m = newCombo.getModel();
				// A negative id means no field is chosen yet. The first model entry whose id no
				// setting uses is picked, skipping id 100, and FieldItem(5) is the fallback.
				// Example: with ids 100, 1 and 2 and another group on 1, id 2 is picked.
				if (tag.getId() < 0) {
					// select the first field (except id 100) not used by another column, else field 5
					boolean newFieldFound = false;
					for (int i2 = 0; i2 < m.getSize(); i2++) {
						FieldItem entry = (FieldItem) m.getElementAt(i2);
						if (entry.id == 100)
							continue;
						boolean isNewField = true;
						for (ColumnDefinition tag2 : p.tags) {
							if (entry.id == tag2.getId()) {
								isNewField = false;
								break;
							}
						}
						if (isNewField) {
							newCombo.setSelectedIndex(i2);
							newFieldFound = true;
							break;
						}
					}
					if (!newFieldFound)
						newCombo.setSelectedItem(new FieldItem(5));
					// The id is written back at once, so the next group's scan counts it as used
					// and picks a different field.
					tag.setId(((FieldItem) newCombo.getSelectedItem()).id);
				}
				else
					newCombo.selectField(tag);
				JComboBox<FieldItem> combo = newCombo;
				tagComboBoxes.add(combo);
				translationPane.insertComponent(combo);
				// An embedded component takes one character in the document, so the offset for the
				// following text moves by one.
				textIndex++;
				tagIndex++;
			}
			else {
				String s = token.toString();
				try { translationDoc.insertString(textIndex, s, null); } catch (BadLocationException e) { e.printStackTrace(); }
				textIndex += s.length();
			}
		}

		// The end position is the length plus one, so subtracting one covers the whole content.
		translationDocument.setParagraphAttributes(0, translationDoc.getEndPosition().getOffset() - 1, centerStyle, false);
		updating = true;
	}

	/**
	 * Hides translation error.
	 */
	private void hideError() {
		hasError = false;
		if (errorArea != null)
			errorArea.setText(null);
		if (errorPanel != null)
			errorPanel.setVisible(false);
	}

	/**
	 * Shows translation error.
	 */
	private void showError(String error) {
		hasError = true;
		if (errorArea != null)
			errorArea.setText("Syntax error: " + error);
		if (errorPanel != null)
			errorPanel.setVisible(true);
	}
	
	@Override
	protected final void refresh() {
		// OK is allowed only when the last validation in getParser found no syntax error and the
		// regex is not blank.
		boolean allowOK = !hasError && patternField.getText().trim().length() != 0;
		formatHelper.updateOkButton(allowOK);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void applyItem(LogParserPattern data) {
		// Spare settings are dropped so groups of a previously shown format are not reused.
		spareTags.clear();
		if (data == null) {
			patternField.setText(null);
			selectLocale(Locale.getDefault());
			fieldOrderField.setText(null);
			tags.clear();
			refresh();
			return;
		}
		// Kept false while the fields are set, so refresh tasks and combo callbacks skip preview
		// clears.
		updating = false;
		tags.clear();
		FilterSet filters = (FilterSet) data;
		selectLocale(filters.getLocale());
		fieldOrderField.setText(filters.getDescription());
		// Loaded settings are installed before the pattern, so syncTags(0) only needs to fill in
		// widths and offsets when the group count matches.
		tags = filters.copyEntries();
		patternField.setText(filters.getPattern());
		updating = true;
		renderTranslation(syncTags(0));
		formatHelper.clearPreview();
		refresh();
	}

	@Override
	final LogFileParser getParser() {
		String regex = patternField.getText();
		// A blank regex hides both the error and the translation and yields no parser.
		if (regex.trim().length() == 0) {
			hideError();
			translationPanel.setVisible(false);
			return null;
		}
		else try {
			// Compiling first shows syntax errors without building a parser; hasError then blocks
			// OK through refresh.
			Pattern.compile(regex);
			hideError();
		} catch (PatternSyntaxException e) {
			showError(e.getMessage());
			return null;
		}
		
		translationPanel.setVisible(true);
		FilterSet filters = new FilterSet(regex, fieldOrderField.getText(), getSelectedLocale());
		// The panel's own tags list is passed, not copies.
		filters.setEntries(tags);

		// Failures of the same kind during parser construction are also reported as syntax errors.
		try {
			return new RegexLogFileParser(filters);
		} catch (PatternSyntaxException e) {
			showError(e.getMessage());
			return null;
		}
	}
	
	@Override
	protected final void onShow() {
	}

	@Override
	protected final void onHide() {
	}

	@Override
	public final boolean isReady() {
		// False during a rebuild, so callers can tell the translation is incomplete.
		return updating;
	}
}
