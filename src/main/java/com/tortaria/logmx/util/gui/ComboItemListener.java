package com.tortaria.logmx.util.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * <p>The listener added to the combo box.</p>
 * 
 */
final class ComboItemListener implements ItemListener {
	/** The combo holding the item */
	private AutoCompleteComboBox<?> combo;
	
	/**
	 * <p>Creates a new listener.</p>
	 * 
	 * @param combo the combo holding the item
	 */
	ComboItemListener(AutoCompleteComboBox<?> combo) {
		this.combo = combo;
	}
	
    /**
     * <p>Updates the editor when an item is selected through the
     * choice list (drop down).</p>
     * 
     * @param e the state event
     */
	@Override
	public final void itemStateChanged(ItemEvent e) {
        // if item selected, place text in the editor
        if( e.getStateChange() == ItemEvent.SELECTED ) {
            // Deselect events are ignored; a null item leaves the text unchanged.
            Object item = e.getItem();
            if (item != null) {
                String text = item.toString();
                // Only a real change is written, since each setText goes through the completing
                // document again.
                if( ! text.equals(combo.getEditorTextComponent().getText()) ) {
                    combo.getEditorTextComponent().setText( text );
                }
            }
        }
	}
	
}
