/*
 * Edits a Log4j-style pattern as an ordered list of text, field and new-line entries shown in
 * entryList, with a card-switched editor for the selected entry. The add buttons, the field combo
 * and the three text boxes are wired to small listener classes. These read the package-private
 * fields, change the selected entry, repaint the list and call updatePreview. applyItem turns a
 * stored LogMessageTemplate into entries by parsing its record with PatternLayoutParser. getItems
 * and getParser go the other way, through LogSourceEntry.buildPattern with the selected locale.
 * refresh enables the dialog's OK button only when the list holds at least one entry.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.DateFormatHelper;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Panel used to build a Log4j pattern layout as a list of text, field and new-line entries
 * ({@link TextEntry}, {@link FieldEntry}, {@link NewLineEntry}).
 */
public final class Log4jPatternPanel extends DateFormatPanel
{
	/**
	 * These fields are package-private so the listener and updater classes can reach them
	 * directly.
	 */
	EntryListPanel entryList = null;
	JTextField textField = new JTextField();
	JComboBox<String> fieldCombo = null;
	JTextField dateFormatField = new JTextField();
	JTextField customFieldField = new JTextField();
	
	private JButton addTextButton = new JButton("Add text");
	private JButton addFieldButton = new JButton("Add field");
	private JButton addNewLineButton = new JButton("Add new line");
	
	/**
	 * Switches between the "text", "field" and "no" editor cards.
	 */
	private CardLayout cardLayout = new CardLayout();
	private JPanel cardPanel = null;
	private JLabel dateFormatLabel = null;
	private JLabel fieldNameLabel = null;
	private JLabel helpLabel = null;
	
	public Log4jPatternPanel(NewParserDialog d)
	{
		super(d);
		
		// Created first, because the layout and the listeners built below all use it.
		this.entryList = new EntryListPanel(this);
		
		addTextButton.setBackground(PatternEntry.textColor);
		addFieldButton.setBackground(PatternEntry.fieldColor);
		addNewLineButton.setBackground(PatternEntry.newLineColor);
		
		// "User defined field" is the same string that updateFieldControls and applyItem use to
		// recognise user-defined fields.
		String[] labels = buildHeaders("User defined field");
		fieldCombo = new JComboBox<String>(labels);
		fieldCombo.addItemListener(new FieldTypeChangeListener(this));
		
		JPanel entryListPanel = createEditorPanel();
		entryListPanel.setOpaque(false);
		
		JPanel localePanel = createLocaleBox();
		localePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		
		JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
		
		JPanel topPanel = new JPanel(new BorderLayout(0, 6)); 
		mainPanel.add(topPanel, BorderLayout.NORTH);
				
		JScrollPane scrollPane = new JScrollPane(entryList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		topPanel.add(scrollPane, BorderLayout.NORTH);
		topPanel.add(entryListPanel, BorderLayout.CENTER);		
		topPanel.add(localePanel, BorderLayout.SOUTH);
		topPanel.setOpaque(false);
		
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mainPanel.setOpaque(false);
		
		// Give the viewport to the list
		entryList.setViewport(scrollPane.getViewport());
				
		setLayout(new BorderLayout(5, 5));
		add(mainPanel, BorderLayout.CENTER);
		
		addTextButton.addActionListener(new AddTextListener(this));
		addFieldButton.addActionListener(new AddFieldListener(this));
		addNewLineButton.addActionListener(new AddNewLineListener(this));
		textField.setBackground(BACKGROUND);
		dateFormatField.setBackground(BACKGROUND);
		customFieldField.setBackground(BACKGROUND);
		// Each text box has its own updater, which pushes every edit into the selected entry.
		textField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new TextEntryUpdater(this)));
		dateFormatField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new DateFormatUpdater(this)));
		customFieldField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new CustomFieldUpdater(this)));
		
		// Built only for its effect on dateFormatField; the instance is not kept.
		new DateFormatHelper(dateFormatField);
	}
	
	@Override
	protected final void refresh() 
	{
		// OK is enabled only when at least one entry exists.
		formatHelper.updateOkButton(!entryList.getEntries().isEmpty());
	}

	@Override
	protected final LogParserPattern[] getItems()
	{
		// Builds the filter tree from the current entries and the selected locale, then names it
		// from the dialog's name field.
		FilterGroup root = LogSourceEntry.buildPattern(entryList.getEntries(), getSelectedLocale());
		LogMessageTemplate pattern = new LogMessageTemplate(root);
		pattern.setName(formatHelper.getNameField().getText());
		
		return new LogParserPattern[] { pattern };
	}
	
	@Override
	protected final void onShow() {}

	@Override
	protected final void onHide() {}
	
	private final JPanel createEditorPanel()
	{
		helpLabel = createHelpLabel();
		helpLabel.setBorder(new EmptyBorder(1, 0, 0, 0));
		
		JPanel textPanel = new JPanel();
		textPanel.setOpaque(false);
		
		GridBagConstraints g = new GridBagConstraints();
		g.insets = new Insets(2, 2, 2, 2);
		g.fill = GridBagConstraints.HORIZONTAL;
		UiUtils.layoutGrid(textPanel,
				new Component[] { new JLabel("Text: "), textField },
				1, g);
		
		JPanel fieldPanel = new JPanel();
		fieldPanel.setOpaque(false);
		
		JLabel fieldLabel = new JLabel("Field: ");
		fieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldLabel.setBorder(new EmptyBorder(4, 0, 0, 0));
		
		dateFormatLabel = new JLabel("<HTML><DIV align=\"right\">Date format:&nbsp;<BR>" +
										 "<I><SMALL>(optional)&nbsp;</SMALL></I></DIV></HTML>");
		dateFormatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dateFormatLabel.setBorder(new EmptyBorder(1, 0, 0, 0));
		
		fieldNameLabel = new JLabel("<HTML><DIV align=\"right\">Field name:&nbsp;<BR>" +
									"<I><SMALL>(mandatory)&nbsp;</SMALL></I></DIV></HTML>");
		fieldNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldNameLabel.setBorder(new EmptyBorder(1, 0, 0, 0));
		fieldNameLabel.setVisible(false);
		
		customFieldField.setVisible(false);
		
		GridBagLayout gb = new GridBagLayout();
		fieldPanel.setLayout(gb);
		
		// Row 0 holds the field combo, row 1 the date format box with its help label, and row 2
		// the user-defined field name.
		Component[][] components = new Component[][] {
				{ fieldLabel, fieldCombo },
				{ dateFormatLabel, dateFormatField, helpLabel },
				{ fieldNameLabel, customFieldField }
		};
		
		g = new GridBagConstraints();
		g.insets = new Insets(5, 2, 2, 2);
		g.fill = GridBagConstraints.HORIZONTAL;
		g.anchor = GridBagConstraints.NORTH;
		
		for (int y = 0; y < components.length; y++)
		{
			g.gridy = y;
			
			for (int x = 0; x < components[y].length; x++)
			{
				g.gridx = x;
				g.weightx = x == 1 ? 1.0 : 0.0; // stretch the second column
				g.gridwidth = x == 1 && y == 0 ? 2 : 1; // the combo box spans two columns
				
				gb.setConstraints(components[y][x], g);
				fieldPanel.add(components[y][x]);
			}
		}
		
		g.gridwidth = 1;
		
		JPanel nonePanel = new JPanel(new FlowLayout());
		nonePanel.setOpaque(false);
		
		cardPanel = new JPanel(cardLayout);
		cardPanel.add(textPanel, "text");
		cardPanel.add(fieldPanel, "field");
		cardPanel.add(nonePanel, "no");
		cardPanel.setOpaque(false);
		// The empty card shows first, until an entry is selected.
		cardLayout.show(cardPanel, "no");
		
		JPanel buttonContainer = new JPanel();
		buttonContainer.setOpaque(false);
		buttonContainer.setBorder(new EmptyBorder(0, 15, 0, 0));
		buttonContainer.setLayout(new GridBagLayout());
		
		GridBagConstraints gorg = new GridBagConstraints();
		gorg.fill = GridBagConstraints.HORIZONTAL;
		gorg.insets = new Insets(0, 0, 4, 4);
		
		gorg.gridx = 0;
		gorg.gridy = 0;
		buttonContainer.add(addTextButton, gorg);
		
		gorg.gridx = 1;
		buttonContainer.add(addFieldButton, gorg);
		
		gorg.gridx = 0;
		gorg.gridy = 1;
		gorg.gridwidth = 2;
		// The new-line button spans both button columns, under the text and field buttons.
		buttonContainer.add(addNewLineButton, gorg);
		
		JPanel editorPanel = new JPanel(new BorderLayout(5, 5));
		editorPanel.add(cardPanel, BorderLayout.CENTER);
		editorPanel.add(buttonContainer, BorderLayout.EAST);
		editorPanel.setOpaque(false);
						
		return editorPanel;
	}
	
	public final void updatePreview()
	{
		// The OK state is updated first; then the old preview is cleared because it no longer
		// matches the entries.
		refresh();
		formatHelper.clearPreview();
	}

	@Override
	public final boolean isReady()
	{
		return true;
	}
	
	/**
	 * Shows the proper editor for the given entry type.
	 * @param e the entry to edit, or null
	 */
	public final void showEditor(PatternEntry e)
	{
		String card;
		
		// A new-line entry has nothing to edit, so it gets the empty card, as does no selection.
		if (e == null || e instanceof NewLineEntry)
		{
			card = "no";
		}
		// Show the panel and update the text field content
		else if (e instanceof TextEntry)
		{
			card = "text";
			textField.setText(e.getValue());
		}
		else if (e instanceof FieldEntry)
		{
			card = "field";
			fieldCombo.setSelectedItem(e.getValue());
			updateFieldControls(e);
		}
		else
		{
			// CardLayout.show ignores a name with no card, so the current card stays visible.
			card = "N/A";
		}
		
		cardLayout.show(cardPanel, card);
	}
	
	@Override
	public final void applyItem(LogParserPattern sspec)
	{
		LogMessageTemplate pattern = (LogMessageTemplate) sspec;
		// The list is cleared and the editor hidden before loading, so nothing from the previous
		// pattern remains.
		entryList.clearEntries();
		showEditor(null);
		
		// With no pattern, the locale falls back to the JVM default and the list stays empty.
		if (pattern == null)
		{
			selectLocale(Locale.getDefault());
			refresh();
			return;
		}
		
		/*
		 * Convert from PatternLayout to List of PatternEntries
		 */
		selectLocale(pattern.getRecord().getLocale());
		
		List<PatternEntry> temp = new ArrayList<>();
		PatternLayoutParser parser = new PatternLayoutParser();
		PatternInfo pi = parser.parsePattern(pattern.getRecord());
		
		for (Object o : pi.tokens)
		{
			if (o instanceof String)
			{
				String sep = o.toString();
				
				if (sep.length() == 0)
				{
					continue;
				}
				else if ("\\n".equals(sep))
				{
					temp.add(new NewLineEntry());
				}
				else
				{
					// Need to re-inject the % character in the text
					sep = o.toString().replaceAll("<logmx_percent_esc>", "%");
					temp.add(new TextEntry(sep));
				}
			}
			else if (o instanceof ConnectionEntry)
			{
				ConnectionEntry ce = (ConnectionEntry) o;
				int id = ce.getId();
				
				// Ids 0 to 5 map straight to LogEntry.FIELD_NAMES; for example, id 1 is the date
				// field, which updateFieldControls also checks.
				if (id >= 0 && id < 6)
				{
					FieldEntry fe = new FieldEntry(LogEntry.FIELD_NAMES[id]);
					temp.add(fe);
	
					if (id == 1)
					{
						// The parsed pattern's text becomes the date field's custom name, which
						// fills the date format box.
						fe.setCustomName(pi.text);
					}
				}
				else if (id == 99)
				{
					temp.add(new FieldEntry("User defined field", ce.getName()));
				}
				else
				{
					// Unknown ids stay visible as text, so the user can see and remove them.
					temp.add(new TextEntry("<<Invalid field id: " + id + ">>"));
				}
			}			
		}
		
		// All tokens are converted first and then added; the list is repainted once afterward.
		for (PatternEntry e : temp)
		{
			entryList.addEntry(e, false);
		}
		
		entryList.repaint();
		
		updatePreview();
		refresh();
	}
	

	@Override
	final LogFileParser getParser() 
	{
		List<PatternEntry> entries = entryList.getEntries();
		
		// An empty list gives no parser.
		if (entries.isEmpty())
		{
			return null;
		}
		
		FilterGroup root = LogSourceEntry.buildPattern(entryList.getEntries(), getSelectedLocale());
		return new Log4jPatternLogFileParser(root);
	}

	final void updateFieldControls(PatternEntry e)
	{
		// Reads the combo's current choice, not the entry's stored value.
		Object fieldName = fieldCombo.getSelectedItem();
		boolean isDateField = LogEntry.FIELD_NAMES[1].equals(fieldName);
		boolean isUserDefinedField = "User defined field".equals(fieldName);
				
		// With no field entry, only the visibility below is updated.
		if (e != null && e instanceof FieldEntry)
		{
			FieldEntry fe = (FieldEntry) e;
			
			String value = fe.getCustomName();
			
			// A date field's custom name is its date format; for any other field it fills the name
			// box.
			if (isDateField)
			{
				dateFormatField.setText(value);
			}
			else
			{
				customFieldField.setText(value);
			}
		}
		
		// A date field shows the date format row and help; a user-defined field shows the name
		// row; any other field shows neither.
		dateFormatField.setVisible(isDateField);
		dateFormatLabel.setVisible(isDateField);
		helpLabel.setVisible(isDateField);
		customFieldField.setVisible(isUserDefinedField);
		fieldNameLabel.setVisible(isUserDefinedField);
	}
	
	public final JDialog getDialog()
	{
		return formatHelper;
	}
}
