/*
 * Paints a centred hint string over the scroll viewport of the merge file table while that table
 * has no rows; MergeOptionsPanel.addFiles repaints this viewport after adding entries so the hint
 * is redrawn or dropped.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JViewport;

import com.tortaria.logmx.util.gui.GuiHelper;

final class EmptyHintViewport extends JViewport {

    private Font font;
    private MergeOptionsPanel panel;

    EmptyHintViewport(MergeOptionsPanel panel, Font hintFont) {
        this.panel = panel;
        this.font = hintFont;
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);

        // the hint is only drawn when the list is empty
        if (this.panel.fileList.getRowCount() != 0) {
            return;
        }

        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHints(GuiHelper.renderingHints);
        g2d.setFont(this.font);
        String str = "No files to merge. Use the \"+\" button on the right to add files.";
        Rectangle2D rect = this.font.getStringBounds(str, g2d.getFontRenderContext());
        g.setColor(GuiHelper.selectionBlue);
        // The x position centres the text, e.g. a 600-pixel-wide viewport and a 400-pixel string
        // start it at (600 - 400) / 2 = 100; the baseline is a fixed 20 pixels down.
        g.drawString(str, (getWidth() - (int)rect.getWidth()) / 2, 20);
    }
}
