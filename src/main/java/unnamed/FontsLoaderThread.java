/*
 * Background thread that loads the system fonts into the font options panel and fills the font
 * list, then selects the current UI font and its size.
 */
package unnamed;

import java.awt.Font;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.GuiHelper;

final class FontsLoaderThread extends Thread
{
    private FontOptionsPanel panel;

    FontsLoaderThread(final FontOptionsPanel panel, final String name)
    {
        super(name);
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        try
        {
            this.panel.allFonts = GuiHelper.getAvailableFonts(20.0f);
            this.panel.updateFontList();

            final Font selectedFont = AppOptions.uiFont;

            // Fonts are loaded at size 20, so the current font is derived to size 20 to match an
            // entry in the list; its real size goes to the size combo.
            this.panel.fontCombo.setSelectedItem(selectedFont.deriveFont(20.0f));

            this.panel.sizeCombo.setSelectedItem(new StringBuilder().append(selectedFont.getSize()).toString());
        }

        catch (final Exception e1)
        {
            e1.printStackTrace();
        }

        finally
        {
            this.panel.loaded = true;

            // re-activate
            this.panel.setControlsEnabled(true);

            // restore cursor
            this.panel.fontPanel.setCursor(GuiHelper.defaultCursor);

        } // finally
    } // run
}
