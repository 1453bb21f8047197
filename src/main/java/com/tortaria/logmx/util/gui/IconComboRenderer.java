package com.tortaria.logmx.util.gui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import unnamed.Column;

/**
 * Renderer to draw the items of the field list box which show both the name and
 * icon of a field.
 */
public class IconComboRenderer extends BasicComboBoxRenderer {
    // The component whose enabled-state the renderer will display
    private JComponent iconSource;

    /**
     * Creates a new IconComboRenderer.
     *
     * @param iconSource the component whose enabled-state the renderer will display
     */
    public IconComboRenderer(JComponent iconSource)  {
        this.iconSource = iconSource;
    }

    /** {@inheritDoc} */
    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel result = (JLabel)super.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);
        // The enabled state mirrors iconSource, not the list, so entries look disabled whenever
        // that component is disabled.
        result.setEnabled(iconSource.isEnabled());

        if (value != null) {
            // A non-null value must be a Column. Its field index chooses the icon and its name
            // sets the text.
            int fieldIndex = ((Column)value).getIndex();
            result.setText(((Column)value).getName());
            result.setIcon(GuiHelper.getFieldIcon(fieldIndex));
        }

        return result;
    }
}
