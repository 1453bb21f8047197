/*
 * Queued after a cancelled custom filter to reselect the current UI font, derived to size 20 like
 * the listed fonts.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;

final class ResetFontOnCancel implements Runnable
{
    private FontOptionsPanel panel;

    ResetFontOnCancel(final FontOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        this.panel.fontCombo.setSelectedItem(AppOptions.uiFont.deriveFont(20.0f));
    }
}
