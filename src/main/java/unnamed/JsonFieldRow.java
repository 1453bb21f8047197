/*
 * One editable row of the JSON field panel: a JSON pointer text box, a combo that chooses the log
 * entry field it maps to, add and remove icons, and a help link. Every text edit or combo choice
 * calls notifyChanged and then refresh on the owning JsonFieldsPanel. The panel renumbers rows
 * through setRowIndex. The add and remove callbacks read rowIndex when they fire, so they always
 * target the row's current position. getField and setField convert between the row's widgets and a
 * JsonField.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tortaria.logmx.util.gui.ActionIconLabel;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * One row of a JSON field panel: add/remove buttons, the JSON field to match,
 * the log entry field it maps to, and a help link shown on the first row only.
 */
public final class JsonFieldRow extends JPanel
{
	private final JLabel addButton, removeButton;
	private final JTextField valueField = new JTextField(20);
	private final FieldComboBox fieldCombo;
	private final JLabel helpLabel;
	private final JsonFieldsPanel fieldsPanel;
	/**
	 * Zero-based position in the parent panel; only row 0 shows the help link.
	 */
	private int rowIndex = -1;
	
	public JsonFieldRow(JsonFieldsPanel fieldsPanel, int index)
	{
		super(new FlowLayout(FlowLayout.LEFT, 5, 2));
		setOpaque(false);
		
		this.fieldsPanel = fieldsPanel;
		this.rowIndex = index;
		
	    // The selected item is ignored; any change simply notifies the parent.
	    FieldSelectionCallback selectionCallback = item -> notifyParent();
	    // Gives the combo the last segment of the JSON text, such as "message" for
	    // "event/data/message".
	    UserFieldNameProvider nameProvider = () -> getFieldName();
	    // These lambdas read the rowIndex field when they run, not its value at construction, so
	    // renumbering keeps them correct.
	    Runnable addRow = () -> fieldsPanel.addFieldRow(rowIndex);
	    Runnable removeRow = () -> fieldsPanel.removeFieldRow(rowIndex);
	    Runnable updateField = () -> notifyParent();
	    
	    helpLabel = GuiHelper.createLinkLabel("Need help?", "Learn how JSON Parsers work",
	    		() -> HelpLauncher.showHelp(fieldsPanel.getFormatHelper(),
	    								"JSON Parsers",
	    								HelpLauncher.JSON_PARSERS));
	    
	    // Must come after helpLabel is assigned, because it sets that label's visibility.
	    updateHelpVisibility();
	    
	    addButton = new ActionIconLabel(GuiHelper.addSmallIcon, "Add a field", addRow);
	    removeButton = new ActionIconLabel(GuiHelper.removeIcon, "Remove this field", removeRow);
		
	    GuiHelper.installUndoRedo(valueField);
	    valueField.setBackground(DateFormatPanel.BACKGROUND);
	    valueField.setToolTipText("<HTML>JSON field to match. <B>Use '/' to traverse objects and arrays</B>.<BR>"
	    				+ "This is basically a JSON pointer as described by RFC-6901, except that the first slash is optional.<BR>"
	    				+ "Example: \"event/data/message\"<BR>"
	    				+ "Click the \"?\" blue icon on the right to get more help.</HTML>");
	    // Every insert or removal in the text notifies the parent panel.
	    valueField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(updateField));
		fieldCombo = new FieldComboBox(fieldsPanel.getFormatHelper(), selectionCallback, nameProvider);
		
		add(addButton);
		add(removeButton);
		add(new JLabel("  JSON field:"));
		add(valueField);
		add(new JLabel("  Log entry field:"));
		add(fieldCombo);
		add(helpLabel);
	}
	
	private void updateHelpVisibility()
	{
		helpLabel.setVisible(rowIndex == 0);
	}
	
	private void notifyParent()
	{
		fieldsPanel.notifyChanged();
		fieldsPanel.refresh();
	}
	
	public final void setRowIndex(int rowIndex)
	{
		this.rowIndex = rowIndex;
		// The help visibility is recomputed, so a row that moves to position 0 gains the link and
		// one that leaves position 0 loses it.
		updateHelpVisibility();
	}
	
	public final void setRemoveEnabled(boolean enabled)
	{
		removeButton.setEnabled(enabled);
	}
	
	public final String getFieldText()
	{
		return valueField.getText();
	}
	
	public final void setFieldText(String text)
	{
		valueField.setText(text);
	}
	
	/**
	 * Last segment of the JSON field text
	 */
	private String getFieldName()
	{
		return lastSegment(valueField.getText());
	}
	
	/**
	 * Given a JSON pointer such as "event/data/message", the last segment is "message"
	 */
	public static final String lastSegment(String text)
	{
		// For "event/data/message" the last slash is at 10, which leaves "message". Text with no
		// slash comes back unchanged, and "a/" gives "".
		int slash = text.lastIndexOf('/');
		
		if (slash != -1)
		{
			text = text.substring(slash + 1);
		}
		
		return text;
	}
	
	public final void focusField()
	{
		valueField.requestFocusInWindow();
	}
	
	/**
	 * The returned field holds the text of the JSON field and the selected log entry field
	 */
	public final JsonField getField()
	{
		// Assumes the combo's selected item is a FieldItem.
		FieldItem item = (FieldItem) fieldCombo.getSelectedItem();
		// The key is the full pointer text; name, id and type come from the chosen log entry
		// field.
		return new JsonField(valueField.getText(), item.name, item.id, item.type);
	}
	
	public final void setField(JsonField item)
	{
		// The text is set first, so the name provider already sees the new key while the combo
		// selects the field.
		setFieldText(item.getKey());
		fieldCombo.selectField(item);
	}
}
