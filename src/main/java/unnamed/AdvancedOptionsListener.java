/*
 * Button handler that opens the advanced options dialog, built from the options panel's icon set,
 * each time the button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AdvancedOptionsListener implements ActionListener
{
    private FileOptionsPanel panel;

    AdvancedOptionsListener(final FileOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        new AdvancedOptionsDialog(this.panel.iconSet).showDialog();
    }
}
