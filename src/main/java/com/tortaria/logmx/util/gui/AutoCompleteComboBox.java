package com.tortaria.logmx.util.gui;

import java.awt.event.ItemEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.JTextComponent;

/**
 * <p>A combo box implementing auto completion while typing.</p>
 * 
 * <p>The auto completion algorithm works as follows: it only shows
 * completions for items that start with the text the user already
 * typed and if there are several such items, it shows the shortest
 * one.</p>
 * <p>The auto completed portion of the text is selected so that the
 * user can continue typing to accept it or press <code>Delete</code>
 * to undo auto completion.</p>
 * 
 */
public class AutoCompleteComboBox<E> extends JComboBox<E> {

    // members
    /**
     * <p>References to the enclosing text field, used to implement auto
     * completion.</p>
     */
	protected BasicComboBoxEditor editor;
    
	/** Just to ignore event updates triggered by ourselves */
    protected boolean updating;
    
    /**
     * <p>Empty constructor not to be used.</p>
     */
	protected AutoCompleteComboBox() {}

    /**
     * <p>Usual constructor.</p>
     * 
     * @param items the list of items the combo box displays
     */
    public AutoCompleteComboBox(E[] items) {
    	// The editor is built first so that the same instance is installed by setEditor below.
    	this.updating = false;
    	this.editor = new AutoCompleteEditor<E>(this, this);

        // Editable first, so the override of configureEditor leaves typed text in place.
        this.setEditable(true);
        this.setItems(items);
        this.setEditor(editor);
        // Copies the text of each newly selected item into the editor.
        this.addItemListener(new ComboItemListener(this));
    }
    
    /**
     * <p>Sets the list of possible items.</p>
     * 
     * @param items the list of items
     */
    public final void setItems(E[] items) {
    	this.setModel(new ArrayComboBoxModel<E>(this, items));
    }
    
	/**
	 * <p>Sets the selected item quietly.</p>
	 * 
	 * <p>Item listeners are still notified, but action events are
	 * suppressed while the item is being set.</p>
	 * 
	 * @param item the item to set as selected
	 */
    final void setSelectedItemQuietly(Object item) {
		// Guard against re-entry: a nested call made while the selection is being set is dropped.
		if (this.updating)
			return;

        // updating also suppresses fireActionEvent until it is cleared again.
        this.updating = true;
        
        setSelectedItem(item);
        // fire this so that the user of this class is always notified every time the list's item changes
        fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedItemReminder, ItemEvent.SELECTED));
        
        this.updating = false;
	}

	/**
	 * <p>Configures the editor only when this combo box is not editable.</p>
	 */
	@Override
	public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
    	// While editable, the editor text is not overwritten on selection; the item listener
    	// updates it instead.
    	if (!this.isEditable())
    		super.configureEditor(anEditor, anItem);
    }
    
    /**
     * Action events are held back while updating, so a quiet selection is not seen as a user
     * commit.
     */
    @Override
	protected void fireActionEvent() {
        if (!updating) {
            super.fireActionEvent();
        }
    }

    /**
     * <p>Gets the combo box editor text component.</p>
     * 
     * @return the editor text component
     */
    public final JTextComponent getEditorTextComponent() {
    	// Expects the editor component to be a text component.
    	return (JTextComponent)this.editor.getEditorComponent();
    }
    
}
