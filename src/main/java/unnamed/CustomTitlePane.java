/*
 * Draws the title bar of a Metal internal frame with a horizontal gradient and its own borderless
 * title buttons. paintComponent picks the colors from whether the frame is selected, then draws
 * the frame icon and the title text at the left.
 */
package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalInternalFrameTitlePane;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class CustomTitlePane extends MetalInternalFrameTitlePane {
	private String closeText = "Close";
	private String minimizeText = "Minimize";

	public CustomTitlePane(JInternalFrame internalframe) {
		super(internalframe);
	}

	/**
	 * Swaps the standard buttons for TitleBarButton instances that still run the inherited
	 * iconify, maximize and close actions. A tooltip is set only when its text is non-empty.
	 * setButtonIcons then gives the new buttons their icons.
	 */
	protected final void createButtons() {
		iconButton = new TitleBarButton(this);
		iconButton.addActionListener(iconifyAction);
		if (minimizeText != null && minimizeText.length() != 0)
			iconButton.setToolTipText(minimizeText);
		maxButton = new TitleBarButton(this);
		maxButton.addActionListener(maximizeAction);
		closeButton = new TitleBarButton(this);
		closeButton.addActionListener(closeAction);
		if (closeText != null && closeText.length() != 0)
			closeButton.setToolTipText(closeText);
		setButtonIcons();
	}

	public final void paintComponent(Graphics g) {
		if (isPalette)
			paintPalette(g);
		else
			{
				// A selected frame gets a pale yellow to primary2 gradient. An unselected one
				// starts from secondary3 instead. The gradient runs left to right across the full
				// width.
				boolean flag = frame.isSelected();
				int x = getWidth();
				int y = getHeight();
				GradientPaint gradientpaint = null;
				ColorUIResource r = null;
				ColorUIResource titleColor = null;
				Point p1 = new Point(0, 0);
				Point p2 = new Point(x, 0);
				
				if (flag) {
					MetalLookAndFeel.getWindowTitleBackground();
					r = MetalLookAndFeel.getPrimaryControlDarkShadow();
					titleColor = MetalLookAndFeel.getWindowTitleForeground();
					gradientpaint = new GradientPaint(p1,
							new Color(255, 249, 179), p2,
							AppMetalTheme.primary2);
				} else {
					MetalLookAndFeel
							.getWindowTitleInactiveBackground();
					titleColor = MetalLookAndFeel
							.getWindowTitleInactiveForeground();
					r = MetalLookAndFeel.getControlDarkShadow();
					gradientpaint = new GradientPaint(p1,
							AppMetalTheme.secondary3, p2, AppMetalTheme.primary2);
				}
				Graphics2D g2d = (Graphics2D) g;
				g2d.setPaint(gradientpaint);
			
				// A gradient fill covers the whole bar, then a dark bottom line is drawn along
				// with single-pixel marks in the two top corners.
				g2d.fillRect(0, 0, x, y);
				g.setColor(r);
				g.drawLine(0, y - 1, x, y - 1);
				g.drawLine(0, 0, 0, 0);
				g.drawLine(x - 1, 0, x - 1, 0);
				// The left inset is 5 pixels. A 16-pixel-wide icon moves the title start to 5 + 5
				// + 16 = 26.
				int j = 5;
				String title = frame.getTitle();
				Icon icon = frame.getFrameIcon();
				if (icon != null) {
					// The icon is centred vertically: a 20-pixel bar and a 16-pixel icon give a
					// top of 10 - 8 = 2.
					int i1 = (y / 2) - (icon.getIconHeight() / 2);
					icon.paintIcon(frame, g, 5, i1);
					j += 5 + icon.getIconWidth();
				}
				if (title != null) {
					g.setFont(getFont());
					FontMetrics fontmetrics = g.getFontMetrics();
					g.setColor(titleColor);
					// The baseline centres the text line: bar 20, font height 14, ascent 11 gives
					// (20 - 14) / 2 + 11 = 14.
					int j1 = (y - fontmetrics.getHeight()) / 2
							+ fontmetrics.getAscent();
					Rectangle rectangle = new Rectangle(0, 0, 0, 0);
					if (frame.isIconifiable())
						rectangle = iconButton.getBounds();
					else if (frame.isMaximizable())
						rectangle = maxButton.getBounds();
					else if (frame.isClosable())
						rectangle = closeButton.getBounds();
					if (rectangle.x == 0)
						rectangle.x = frame.getWidth()
								- frame.getInsets().right - 2;
					String s = frame.getTitle();
					int k1 = SwingUtilities.computeStringWidth(fontmetrics, s);
					// The title is drawn at the offset left after the icon. It is not clipped
					// against the buttons.
					g.drawString(s, j, j1);
				}
			}
	}
}
