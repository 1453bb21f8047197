package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * <p>A split pane divider with a dotted aspect.</p>
 * 
 */
public final class DottedSplitPaneDivider extends BasicSplitPaneDivider {

    //////////////////////////////////////////////////\
    // PRIVATE STATIC
    /////////////////////////////////////////////////|

	/** The default color */
    private static final Color DEFAULT_COLOR = UIManager.getColor("Panel.background").darker();

    //////////////////////////////////////////////////\
	// PUBLIC METHODS
	/////////////////////////////////////////////////|

    /**
     * <p>Creates a new split pane divider.</p>
     * 
     * @param ui the split pane UI
     */
    public DottedSplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
        // No border, so the dots are the divider's only decoration.
        setBorder(null);
    }
    
    /**
     * <p>Paints the split pane divider dots.</p>
     * 
     * @param g the graphics
     */
    @Override
	public final void paint(Graphics g) {
        // The parent paints first and the dots go on top.
        super.paint(g);

        Color controlDarkColor;
        // splitPane is null until the UI attaches it; the color read once at class load is used
        // then.
        if (splitPane != null)
            controlDarkColor = splitPane.getBackground().darker();
        else
            controlDarkColor = DottedSplitPaneDivider.DEFAULT_COLOR;

        int w = this.getWidth();
        int h = this.getHeight();

        g.setColor(controlDarkColor);
        // Two dot rows, at h/2 − 1 and h/2 + 2, one dot every 3 pixels; for example, h 6 gives
        // rows 2 and 5.
        for (int j = h / 2, i = 0; i < w; i += 3) {
            g.drawLine(i, j - 1, i, j - 1);
            g.drawLine(i, j + 2, i, j + 2);
        }
    }

}
