/*
 * Clickable header row of a collapsible section. It paints a gradient bar holding an expand or
 * collapse icon, the title, and a help icon at the right. It also holds the content component,
 * whose initial visibility follows the expanded flag. Mouse input goes to a separate listener that
 * receives this row and can reach its package-visible hovered, expanded, content and onToggle
 * fields.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import com.tortaria.logmx.util.gui.GuiHelper;

final class TagOptionRow extends JComponent
{
    /**
     * Used as both the preferred and the minimum size, so the row asks for a 32-pixel height.
     */
    private static final Dimension HEADER_SIZE = new Dimension(10, 32);
    private static final Color BORDER_COLOR = new Color(180, 180, 180);
    private String title = null;

    boolean hovered = false;
    boolean expanded = false;
    JComponent content = null;
    Runnable onToggle = null;

    public TagOptionRow(String title, JComponent content, Runnable onToggle)
    {
        this.title = title;
        this.content = content;
        this.onToggle = onToggle;
        
        this.setOpaque(true);
        this.setCursor(GuiHelper.handCursor);
        // Content starts hidden because expanded starts false.
        this.content.setVisible(this.expanded);

        final TagOptionRowMouseListener listener = new TagOptionRowMouseListener(this);
        this.addMouseListener(listener);
    }

    @Override
    public final Dimension getPreferredSize()
    {
        return HEADER_SIZE;
    }

    @Override
    public final Dimension getMinimumSize()
    {
        return HEADER_SIZE;
    }

    @Override
    public final void paint(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;

        // The gradient runs from white at the top to the component background at the bottom and
        // fills the whole row.
        g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, this.getHeight(), this.getBackground(), false));
        g2.fillRect(0, 0, this.getWidth(), this.getHeight());
        // The icons and title use fixed offsets sized for the 32-pixel header; the help icon sits
        // 30 pixels in from the right edge.
        g2.drawImage(this.expanded ? TagSettingsDialog.collapseIcon : TagSettingsDialog.expandIcon, 5, 12, null);
        g2.drawImage(GuiHelper.helpImage, this.getWidth() - 30, 9, null);
        g2.setRenderingHints(GuiHelper.renderingHints);
        g2.setFont(TagSettingsDialog.smallFont);
        // Hovering draws the title in grey instead of black.
        g2.setColor(this.hovered ? BORDER_COLOR : Color.BLACK);
        g2.drawString(this.title, 20, 20);
    }
}
