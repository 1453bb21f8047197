/*
 * Tooltip for a date-pattern text field, with an added help icon; messages appear in the default
 * colour, or in red when isNormal is false.
 */
package com.tortaria.logmx.util.gui;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public final class DateFormatTip extends TooltipWindow {
    public DateFormatTip(JTextComponent anchor) {
        super(anchor);

        JLabel helpLink = new JLabel(GuiHelper.helpIcon);
        helpLink.setOpaque(false);
        helpLink.setCursor(GuiHelper.handCursor);
        helpLink.addMouseListener(new HelpLinkListener(this));
        this.addComponent(helpLink);

        return;
    }

    public final void showMessage(String message, boolean isNormal) {
        // Null makes setMessage fall back to the tooltip foreground colour.
        String style = isNormal ? null : "color:red";
        this.setMessage(message, style);
        return;
    }
}// DateFormatTip
