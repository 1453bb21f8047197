/*
 * Queued when no font passes the filter, to reselect the current UI font at size 20 once the list
 * has been refilled.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;

final class ResetFontOnEmpty implements Runnable
{
    private FontOptionsPanel panel;

    ResetFontOnEmpty(final FontOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        this.panel.fontCombo.setSelectedItem(AppOptions.uiFont.deriveFont(20.0f));
    }
}
