package com.tortaria.logmx.util.gui;

import java.awt.Color;

import javax.swing.text.JTextComponent;

final class TextBackgroundUpdater implements Runnable {
    private JTextComponent textComponent;
    private Color nonEmptyColor;
                
    TextBackgroundUpdater(JTextComponent textComponent, Color nonEmptyColor) {
        this.textComponent = textComponent;
        this.nonEmptyColor = nonEmptyColor;
    }
    
    /** {@inheritDoc} */
    public final void run() {
        // Text is changed. Check whether it is empty and change the background
        // accordingly
        textComponent.setBackground(textComponent.getText().trim().length() > 0 ?
            nonEmptyColor : GuiHelper.lightRed);
    }
}
