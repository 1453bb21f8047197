package com.tortaria.logmx.util.gui;

import javax.swing.JCheckBox;

import unnamed.Column;

/**
 * A JCheckBox associated with a column option.
 * 
 */
public final class OptionCheckBox extends JCheckBox {
    /**
     * Column option for which this check box applies.
     */
    private final Column option;

    /**
     * The label comes from the option, so colOption must not be null.
     */
    public OptionCheckBox(Column colOption) {
        super(colOption.getName());
        this.option = colOption;
        return;
    }

    /**
     * @return Column option for which this check box applies.
     */
    public final Column getOption() {
        return this.option;
    }
}
