/*
 * Custom-painted strip of four tabs (Merge, Tail, Encoding, Parser), drawn as 100-pixel segments
 * after a 20-pixel indent and split by curved, shadowed separators. The bar holds per-tab
 * selection flags, the hovered index and the pressed (open) index. TabHoverListener writes
 * hoverIndex, TabPressListener and pressTab write pressedIndex and call the controller, and the
 * owner calls setSelected and setFocused. Every such change ends in a repaint, and paint reads all
 * of this state to choose each tab's fill and font.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tortaria.logmx.util.gui.GuiHelper;

public final class SettingsTabBar extends JPanel {
    final OpenOptionsPanel controller;
    
    private static final String[] tabNames = new String[] {"Merge","Tail","Encoding","Parser"};
    /**
     * Indexed in the same order as tabNames; TabHoverListener shows the entry for the tab under
     * the pointer.
     */
    static final String[] tabTooltips = new String[] { 
    		"File merge settings",
    		"Tail settings (auto-refresh)",
    		"Encoding settings (specific charset to use)",
    		"Parser settings (specific parse to use)"};
    /**
     * One flag per tab, written through setSelected; a selected tab gets a white-to-blue gradient
     * whatever its pressed state.
     */
    private final boolean[] selectedTabs = new boolean[]{false,false,false,false};
    private static final int preferredWidth = 450;
    private final Font font;
    private final Font boldFont;
    private final Color shadowColor;
    private final Color highlightColor;
    private final Color activeColor = GuiHelper.selectionBlue;
    private final Color hoverColor = new Color(157,200,233);
    /**
     * -1 means no tab. pressedIndex marks the open tab, which is drawn white and bold only while
     * focused is true.
     */
    int pressedIndex = -1;
    int hoverIndex = -1;
    /**
     * When true, the bar also draws top border lines and a white highlight along its bottom edge
     * and right end.
     */
    boolean focused = false;
    
    
	public SettingsTabBar(OpenOptionsPanel controller) {
		super(null);
		this.controller = controller;
		font = new JLabel().getFont();
		boldFont = font.deriveFont(Font.BOLD);
		shadowColor = getBackground().darker();
		highlightColor = GuiHelper.brightenColor(getBackground(),0.95f);
		addMouseListener(new TabPressListener(this,controller));
		addMouseMotionListener(new TabHoverListener(this));
	}
	
	public final void setFocused(boolean focused) {
		this.focused = focused;
		repaint();
	}
	
	
	public final boolean isSelected(int index) {
		return selectedTabs[index];
	}
	
	public final void setSelected(int index, boolean selected) {
		selectedTabs[index] = selected;
		repaint();
	}

	/**
	 * Height 1 leaves vertical size to the layout; the width covers the 20-pixel indent, four
	 * 100-pixel tabs and the trailing curve.
	 */
	public final Dimension getPreferredSize() {
		return new Dimension(preferredWidth,1);
	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);
		final Graphics2D g = (Graphics2D)graphics;
		g.setRenderingHints(GuiHelper.renderingHints);
		int h = 20;
		if (focused) {
			g.setColor(shadowColor);
			g.drawLine(0,0,getWidth(),0);
			g.setColor(Color.WHITE);
			g.drawLine(0,1,getWidth(),1);
		}
		g.translate(20,0);
		g.setFont(font);
		
		final FontRenderContext frc = g.getFontRenderContext();
		
		// The separator curve runs from the bottom-left point (0,20) up to (30,-1). shadow is only
		// that outline, while content closes it back through (0,0) into a fillable wedge.
		CubicCurve2D.Float curve = new CubicCurve2D.Float(0,h,h-1,h,h-9,-1,h+10,-1);
		GeneralPath shadow = new GeneralPath(curve);
		GeneralPath content = (GeneralPath)shadow.clone();
		content.lineTo(0, 0);
		content.closePath();
		int x = 0,y=0;
		// Tabs are painted from right to left because tab i's separator is drawn at its right
		// edge, the left edge of tab i+1. Painting i+1 first lets tab i's wedge and shadow lie on
		// top of it.
		for (int i=3;i>=0;--i) {
			x = 100*i;
			Paint p;
			Color topColor = Color.WHITE;
			// Despite its name, this flags the open tab while focused, not the hovered one; a
			// selected fill still takes precedence over it, though the bold font applies either
			// way.
			boolean hover = focused && i == pressedIndex;
			if (selectedTabs[i]) {
				// A selected tab under the pointer fades to the lighter hover blue instead of the
				// selection blue.
				Color color = i == hoverIndex ? hoverColor : activeColor;
				p = new GradientPaint(0,0,topColor,0,h,color,false);
			} else if (hover) {
				p = Color.WHITE;
			} else {
				Color color = i == hoverIndex ? highlightColor : getBackground();
				p = new GradientPaint(0,0,topColor,0,h,color,false);
			}
				
			
			g.setPaint(p);
			GeneralPath path = new GeneralPath();
			path.moveTo(x,0);
			path.lineTo(x,h-5);
			path.quadTo(x,h,5,h);
			path.lineTo(x+100,h);
			path.lineTo(x+100,0);
			path.closePath();
			g.fill(path);
			
			g.setColor(Color.BLACK);
			g.setFont(hover ? boldFont : font);
			String s = tabNames[i];
			Rectangle2D rect = font.getStringBounds(s,frc);
			// Centres the label in its 100-pixel tab and shifts it 15 pixels right to clear the
			// curve. For example, x=100 and a 40-pixel label give 15+(200+100-40)/2 = 145.
			int txtx = 15 + (int)(2*x+100-rect.getWidth())/2;
			if (i == 0) txtx -= 8;
			g.drawString(s, txtx, (int)(h + rect.getHeight())/2 - 2);
			
			x += 100;
			y = 0;
			// The separator is drawn opaque, then repeated 1, 2 and 3 pixels to the right at 30%
			// and 10% alpha to fake a soft shadow. The composite is restored to opaque before the
			// wedge fill so later drawing is not faded.
			g.setColor(shadowColor);
			g.draw(shadow.createTransformedShape(AffineTransform.getTranslateInstance(x,y)));
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.30f));
			g.draw(shadow.createTransformedShape(AffineTransform.getTranslateInstance(x+1,y)));
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.10f));
			g.draw(shadow.createTransformedShape(AffineTransform.getTranslateInstance(x+2,y)));
			g.draw(shadow.createTransformedShape(AffineTransform.getTranslateInstance(x+3,y)));
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));
			
			g.setPaint(p);
			// Extends this tab's paint into the region left of the curve, so the next tab seems to
			// begin behind the separator.
			g.fill(content.createTransformedShape(AffineTransform.getTranslateInstance(x,y)));
		}
		// Outline of the bar's left edge and bottom under all four tabs (x 0 to 400), drawn last
		// so it lies over every fill.
		GeneralPath path = new GeneralPath();
		path.moveTo(0,0);
		path.lineTo(0,h-5);
		path.quadTo(0,h,5,h);
		path.lineTo(400,h);
		g.setColor(shadowColor);
		g.draw(path);
		// When focused, a white copy shifted by (-1,1) lightens the bottom line. A last separator
		// at x=402, clipped to a 30 by 21 box, closes the right end.
		if (focused) {
			path.lineTo(402,h);
			g.setColor(Color.WHITE);
			g.draw(path.createTransformedShape(AffineTransform.getTranslateInstance(-1,1)));
			g.setClip(402,1,30,h+1);
			g.draw(shadow.createTransformedShape(AffineTransform.getTranslateInstance(402,1)));
		}
		
	}


	/**
	 * In merge mode an index of -1 is ignored, leaving pressedIndex and the shown panel as they
	 * are. Otherwise the index is recorded and passed on to showPanel.
	 */
	public final void pressTab(int pressedIndex2) {
		if (controller.isMergeMode() && pressedIndex2 == -1) {
			return;
		}
		pressedIndex = pressedIndex2;
		controller.showPanel(pressedIndex2);		
	}

}
