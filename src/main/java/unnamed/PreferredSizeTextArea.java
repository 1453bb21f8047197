/*
 * Text area whose preferred viewport size is fixed at 10 by 70 pixels, so a scroll pane around it
 * asks for little room.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JTextArea;

final class PreferredSizeTextArea extends JTextArea
{
    PreferredSizeTextArea(HelpText help, String text)
    {
        super(text);
    }

    @Override
    public final Dimension getPreferredScrollableViewportSize()
    {
        return new Dimension(10, 70);
    }
}
