/*
 * Ties tooltip display to focus: gaining focus builds a fresh DateFormatTip, fills it, then shows
 * it if allowed; losing focus hides it.
 */
package com.tortaria.logmx.util.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusHandler implements FocusListener {
    private DateFormatHelper owner = null;

    FocusHandler(DateFormatHelper owner) {
        this.owner = owner;
        return;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        // Created before updateTooltip, which does nothing while the tooltip field is null.
        owner.tooltip = new DateFormatTip(owner.textComponent);
        owner.updateTooltip();
        if (owner.isShowOnFocus()) {
            owner.setTooltipVisible(true);
        }
        return;
    }

    @Override
    public final void focusLost(FocusEvent e) {
        owner.setTooltipVisible(false);
        return;
    }
}// FocusHandler
