/*
 * Edits the field list of a JSON log parser as a vertical stack of rows, one per JSON key,
 * together with a date panel and a locale. Rows are kept in fieldRows and fieldsPanel in the same
 * order, and each row's index is updated whenever rows are inserted or removed. While the panel
 * rewrites rows itself, eventsEnabled is off, so the preview is cleared once at the end rather
 * than row by row. collectParserItem gathers the non-blank rows into the item used both for saving
 * and for the test parser.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.parsers.JSONLogFileParser;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public final class JsonFieldsPanel extends DateFormatPanel
{
	private final JTextField parserNameField;
	private JPanel fieldsPanel = null;
	/**
	 * Starts with one row from the constructor, and removeExtraRows keeps that first row, which
	 * applyItem and updateRowStates rely on.
	 */
	private final List<JsonFieldRow> fieldRows = new ArrayList<JsonFieldRow>(10);

	/**
	 * When false, notifyChanged and FieldsChangeRunnable skip clearing the preview, and isReady
	 * reports not ready.
	 */
	boolean eventsEnabled = true;
	
	public JsonFieldsPanel(NewParserDialog ctx)
	{
		super(ctx);

		parserNameField = createTextField(new FieldsChangeRunnable(this));
		
		fieldsPanel = new JPanel();
		fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
		fieldsPanel.setOpaque(false);
		
		// Plonger une premiere ligne
		eventsEnabled = false;
		addFieldRow(-1);
		eventsEnabled = true;
		
		final JButton addFieldsButton = new JButton("Generate fields from logs sample below");
		addFieldsButton.addActionListener(new GenerateButtonListener(this));
			
		final JPanel fieldsContainer = new JPanel(new BorderLayout());
		fieldsContainer.setOpaque(false);
		fieldsContainer.add(fieldsPanel, BorderLayout.NORTH);

		JScrollPane fieldsScroll = new JScrollPane(fieldsContainer, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		fieldsScroll.setBorder(null);
		fieldsScroll.getViewport().setOpaque(false);
		fieldsScroll.setOpaque(false);
		
		// locale panel
		final JPanel localePanel = this.createLocaleBox();
		localePanel.setBorder(new EmptyBorder(5,0,0,0));
		
		final JPanel datePanel = this.createDatePanel(parserNameField);
		datePanel.setBorder(new EmptyBorder(5,2,0,2));
		
		// combine
		final JPanel both = this.wrapPanels(datePanel, localePanel);
		
		JPanel addButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		addButtonPanel.setOpaque(false);
		addButtonPanel.add(addFieldsButton);
		
		JPanel southPanel = new JPanel(new BorderLayout(0, 4));
		southPanel.setOpaque(false);
		southPanel.add(addButtonPanel, BorderLayout.NORTH);
		southPanel.add(both, BorderLayout.SOUTH);
		
		this.setLayout(new BorderLayout());
		this.add(fieldsScroll, BorderLayout.CENTER);
		this.add(southPanel, BorderLayout.SOUTH);
	}

	@Override
	public final void refresh()
	{
		// OK is enabled as soon as any one row has non-blank field text.
		boolean enabled = false;
		
		for (final JsonFieldRow r : this.fieldRows)
		{
			if (!LogSourceEntry.isBlank(r.getFieldText()))
			{
				enabled = true;
				break;
			}
		}
		
		this.formatHelper.updateOkButton(enabled);
	}

	@Override
	public final void applyItem(final LogParserPattern item)
	{
		eventsEnabled = false;
		
		// Resets to a single empty row before loading, so rows from the previous item do not
		// remain.
		this.removeExtraRows();

		final JsonFieldRow firstRow = this.fieldRows.get(0);
		firstRow.setFieldText("");
		
		if (item == null)
		{
			this.setLocale(Locale.getDefault());
			this.parserNameField.setText(null);
		}
		else
		{
			final SavedSearch ssc = (SavedSearch)item;
			this.setLocale(item.getLocale());
			this.parserNameField.setText(ssc.getName3());
			
			final List items = ssc.getItems();
			
			// Row i exists because the previous pass inserted it. For three fields, rows 1 and 2
			// are inserted after rows 0 and 1 are filled, and no row is added after the last. An
			// empty list leaves row 0 blank.
			for (int i = 0; i < items.size(); i++)
			{
				final JsonField jsonField = (JsonField)items.get(i);
				final JsonFieldRow row = this.fieldRows.get(i);
				row.setField(jsonField);
				
				if (i < items.size() - 1)
				{
					// Next
					this.insertFieldRow(i, false);
				}
			}
		}
		
		eventsEnabled = true;
		this.formatHelper.clearPreview();
		
		this.refresh();
	}
	
	private SavedSearch collectParserItem()
	{
		final JsonFieldsPanel panel = this;
		final List props = new ArrayList<>(panel.fieldRows.size());
		
		for (final JsonFieldRow row : panel.fieldRows)
		{
			final JsonField clone = (JsonField)row.getField().clone();
			
			// Rows with a blank key are left out, so an all-blank panel yields an item with no
			// fields.
			if (!LogSourceEntry.isBlank(clone.getKey()))
			{
				props.add(clone);
			}
		}
		
		final SavedSearch result = new SavedSearch(props, this.parserNameField.getText(), this.getSelectedLocale());
		result.setName(this.formatHelper.getNameField().getText());
		return result;
	}

	@Override
	protected final LogParserPattern[] getItems()
	{
		final SavedSearch ssc = this.collectParserItem();
		
		try
		{
			// Always thrown, so the field count check below runs on every call
			throw new ConfigException();
		}
		catch (Exception ce)
		{
			if (ssc.getItems() != null && ssc.getItems().size() > 5)
			{
				JsonLogParser.warnFieldLimit(ssc.getItems().size());
			}
		}
		
		return new LogParserPattern[]{ ssc };
	}
	
	@Override
	final LogFileParser getParser()
	{
		final SavedSearch ssc = this.collectParserItem();
		return new JSONLogFileParser(ssc, true);
	}

	private void removeExtraRows()
	{
		while (this.fieldRows.size() > 1)
		{
			this.removeFieldRow(1);
		}
	}

	@Override
	protected final void onShow()
	{
	}

	@Override
	protected final void onHide()
	{
		// Hiding turns events back on, so a hide during a paused update does not leave the panel
		// reporting not ready.
		eventsEnabled = true;
	}
	
	@Override
	public final boolean isReady()
	{
		return eventsEnabled;
	}

	/**
	 * Ajouter une nouvelle ligne
	 */
	public final void addFieldRow(final int index)
	{
		this.insertFieldRow(index, true);
	}

	/**
	 * Inserts a row just after index, so -1 puts it first. Rows after that position get their
	 * index raised by one before the new row goes into the panel and the list at the same
	 * position. Focus is requested later on the event thread, after the layout refresh.
	 */
	private void insertFieldRow(final int index, final boolean focus)
	{
		final int newIndex = index + 1;

		for (int i = newIndex; i < this.fieldRows.size(); i++)
		{
			this.fieldRows.get(i).setRowIndex(i + 1);
		}

		final JsonFieldRow jpr = new JsonFieldRow(this, newIndex);
		this.fieldsPanel.add(jpr, newIndex);
		this.fieldRows.add(newIndex, jpr);

		this.updateRowStates();
		GuiHelper.refreshContainer(this);
		
		if (focus)
		{
			GuiHelper.runOnEdt(() -> { jpr.focusField(); });
		}
		
		this.notifyChanged();
	}

	/**
	 * Retirer une ligne
	 */
	public final void removeFieldRow(final int i)
	{
		// Lowers the index of the removed row and each row after it by one, then removes it from
		// both the list and the panel.
		for (int x = i; x < this.fieldRows.size(); x++)
		{
			this.fieldRows.get(x).setRowIndex(x - 1);
		}

		final JsonFieldRow jp = this.fieldRows.remove(i);
		this.fieldsPanel.remove(jp);
		this.updateRowStates();
		GuiHelper.refreshContainer(this);
		this.notifyChanged();
	}

	/**
	 * Activer/desactiver les boutons Remove
	 */
	private void updateRowStates()
	{
		// Only the first row's remove button is switched; it is disabled while it is the only row.
		this.fieldRows.get(0).setRemoveEnabled(this.fieldRows.size() > 1);
	}

	/**
	 * Une donnee a ete modifiee
	 */
	public final void notifyChanged()
	{
		if (eventsEnabled)
		{
			this.formatHelper.clearPreview();
		}
	}

	/**
	 * Replaces the rows with one per JSON path found in the dialog's sample text. It warns and
	 * stops on an empty sample or when no paths are found, and asks before overwriting non-blank
	 * rows. With isEclipse, only paths starting with _source are kept, unless none do.
	 */
	final void generateFields(final boolean isEclipse)
	{
			final String text = this.formatHelper.getSampleText();
			
			if (text.trim().length() == 0)
			{
				MessageDialogs.showWarning("Log sample (from \"Parser Test\" panel) doesn't contain any text.", this.formatHelper);
				return;
			}

			Collection<String> paths = JsonUtils.extractPointers(text);
	
			if (paths.isEmpty())
			{
				MessageDialogs.showInfo("No JSON fields found in the logs sample", this.formatHelper);
				return;
			}
	

			int nonBlank = 0;
			
			for (final JsonFieldRow r : this.fieldRows)
			{
				if (!LogSourceEntry.isBlank(r.getFieldText()))
				{
					nonBlank++;
				}
			}
			
			if (nonBlank > 0)
			{
				if (MessageDialogs.askQuestion("Replace your " + nonBlank + " current field(s) with the ones generated?", this.formatHelper) != JOptionPane.YES_OPTION)
				{
					return;
				}
			}
			
			if (isEclipse)
			{
				final List<String> logs4jPaths = new ArrayList<String>();
				
				for (String path : paths)
				{
					if (path != null && path.startsWith("_source"))
					{
						logs4jPaths.add(path);
					}
				}
				
				if (!logs4jPaths.isEmpty())
				{
					paths = logs4jPaths;
				}
			}
			
			// Events stay off during the rebuild, so the preview is cleared once at the end
			// instead of for each row.
			this.eventsEnabled = false;
			this.removeExtraRows();
			int i = 0;

			for (final String path : paths)
			{
				// Row 0 survives removeExtraRows, and each later path inserts row i right after
				// row i-1: for paths a, b and c, rows 0, 1 and 2 are filled.
				if (i > 0)
				{
					this.insertFieldRow(i-1, false);
				}
				
				if (path == null)
				{
					this.fieldRows.get(i).setFieldText(path); // null
				}
				else
				{
					// naive guess
					final String key = path.trim();
					final String type = JsonFieldRow.lastSegment(key);
					
					final JsonField newField;
					
					// Keys whose last segment is date, time or timestamp (in any case) get the
					// two-argument JsonField. All other keys pass that segment along with 99 and
					// 's'.
					if (type.equalsIgnoreCase("date") || type.equalsIgnoreCase("time") || type.equalsIgnoreCase("timestamp"))
					{
						newField = new JsonField(path, 1);
					}
					else
					{
						newField = new JsonField(path, type, 99, 's');
					}
					
					this.fieldRows.get(i).setField(newField);
				}
				
				i++;
			}

			this.eventsEnabled = true;
			this.notifyChanged();
	}
}
