/*
 * Combo box renderer that appends "(s)" to each shown entry; only the displayed text changes, not
 * the item the model holds.
 */
package com.tortaria.logmx.util.gui;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renderer for pluralized entries of the duration combo box.
 */
final class PluralRenderer extends BasicComboBoxRenderer {
    PluralRenderer(DurationComboBox comboBox) {
        
    }
                
    /** {@inheritDoc} */
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // For example, the item "hour" is rendered as "hour(s)".
        return super.getListCellRendererComponent(list, value + "(s)", index, isSelected, cellHasFocus);
    }
}
