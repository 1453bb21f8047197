/*
 * Combo box renderer that shows each Font item by its family name in the default locale, drawn in
 * that font itself, and caps the cell height at 40 pixels for both preferred and maximum size.
 */
package com.tortaria.logmx.util.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renderer to draw the items of the font list box.
 */
final class FontListCellRenderer extends BasicComboBoxRenderer  {
    /** {@inheritDoc} */
    public final Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
        
        JLabel result = (JLabel)super.getListCellRendererComponent(list, value,
                index, isSelected, cellHasFocus);
        
        // The value must be a Font; a null value leaves the label as the base renderer prepared
        // it.
        if (value != null) {
            Font font = (Font)value;
            result.setText(font.getFamily(Locale.getDefault()));
            result.setFont(font);
        }

        return result;
    }

    /** {@inheritDoc} */
    public final Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // For example, a preferred height of 56 is cut to 40, while 25 is left as is.
        if (size.height > 40) {
            size.height = 40;
        }
        
        return size;
    }

    /** {@inheritDoc} */
    public final Dimension getMaximumSize() {
        Dimension size = super.getMaximumSize();
        if (size.height > 40) {
            size.height = 40;
        }
        
        return size;
    }
}
