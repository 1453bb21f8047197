/*
 * Paints a two-row memory gauge. The top row fills in proportion to used/total memory and the
 * bottom row to total/max, each labelled with centred text. Optional green markers show marked
 * values, and a two-tone border frames the gauge. Colours switch to red and black when an alert is
 * shown, swapping on each blink, and the text turns red when memory is low.
 */
package unnamed;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

final class RangeSliderPanel extends JPanel {
   private LogViewFrame window;

   public RangeSliderPanel(LogViewFrame window) {
      this.window = window;
      this.setOpaque(false);
   }

   @Override
   public final Dimension getPreferredSize() {
      LogViewFrame frame;
      int frameWidth = (frame = this.window).getWidth();
      Insets insets = frame.getInsets();
      // Example: a 400-pixel-wide frame with insets of 4 on each side gives 400 - 8 - 20 - 15 =
      // 357 pixels; the height follows the frame.
      return new Dimension(frameWidth - (insets.left + insets.right) - 20 - 15, frame.getHeight());
   }

   @Override
   public final void paint(Graphics graphics) {
      super.paint(graphics);
      Graphics2D graphics2d = (Graphics2D)graphics;
      graphics2d.setRenderingHints(GuiHelper.renderingHints);
      Color textColor;
      Color usedColor;
      Color committedColor;
      // With an alert, both rows use the same fill colour and the blinking flag swaps fill and
      // text between red and black.
      if(this.window.alertShown) {
         if(this.window.blinking) {
            usedColor = Color.BLACK;
            textColor = Color.RED;
         } else {
            usedColor = Color.RED;
            textColor = Color.BLACK;
         }

         committedColor = usedColor;
      } else {
         usedColor = LogViewFrame.tanColor;
         committedColor = LogViewFrame.lightYellow;
         textColor = this.window.lowMemory?Color.RED:Color.BLACK;
      }

      int width = this.getWidth();
      int height = this.getHeight();
      int halfHeight = height / 2;
      // Example: width 200 with used 300 MB of 600 MB total gives a fill up to x = 100, followed
      // by a dark edge line there.
      int usedX = (int)(width * this.window.usedMemory / this.window.totalMemory);
      graphics.setColor(usedColor);
      graphics.fillRect(0, 0, usedX, halfHeight);
      graphics.setColor(LogViewFrame.darkColor);
      graphics.drawLine(usedX, 0, usedX, halfHeight);
      // The bottom row compares total to max, so it shows how much of the maximum is currently
      // committed.
      int committedX = (int)(width * this.window.totalMemory / this.window.maxMemory);
      graphics.setColor(committedColor);
      graphics.fillRect(0, halfHeight, committedX, height);
      graphics.setColor(LogViewFrame.darkColor);
      graphics.drawLine(committedX, halfHeight, committedX, height);
      // Markers are drawn only when positive, so a value of 0 means no marker.
      if(this.window.markedUsed > 0L) {
         graphics2d.setColor(LogViewFrame.greenColor);
         graphics.drawRect((int)(width * this.window.markedUsed / this.window.totalMemory), 0, 1, halfHeight);
      }

      if(this.window.markedTotal > 0L) {
         graphics2d.setColor(LogViewFrame.greenColor);
         graphics.drawRect((int)(width * this.window.markedTotal / this.window.maxMemory), halfHeight + 1, 1, halfHeight);
      }

      graphics2d.setColor(textColor);
      graphics.setFont(LogViewFrame.labelFont);
      FontRenderContext fontContext = graphics2d.getFontRenderContext();
      String usedText = AppUtils.formatSize(this.window.usedMemory, false, LogViewFrame.decimalFormat) + " / " + AppUtils.formatSize(this.window.totalMemory, false, LogViewFrame.decimalFormat);
      Rectangle2D usedBounds = LogViewFrame.labelFont.getStringBounds(usedText, fontContext);
      // Centres the text in the top half. Example: width 200 and text width 82 give x = (200 - 80)
      // / 2 = 60. The baseline is half of halfHeight plus the text height.
      graphics.drawString(usedText, (width - ((int)usedBounds.getWidth() - 2)) / 2, (halfHeight + ((int)usedBounds.getHeight() - 2)) / 2);
      String committedText = AppUtils.formatSize(this.window.totalMemory, false, LogViewFrame.decimalFormat) + " / " + AppUtils.formatSize(this.window.maxMemory, false, LogViewFrame.decimalFormat);
      Rectangle2D committedBounds = LogViewFrame.labelFont.getStringBounds(committedText, fontContext);
      // Same centring for the bottom half; 3 * halfHeight puts the baseline around the middle of
      // the lower row.
      graphics.drawString(committedText, (width - ((int)committedBounds.getWidth() - 2)) / 2, (3 * halfHeight + ((int)committedBounds.getHeight() - 2)) / 2);
      graphics.setColor(LogViewFrame.darkColor);
      graphics.drawLine(0, halfHeight, width, halfHeight);
      // Bright right and bottom edges with dark top and left edges give the gauge a sunken look.
      graphics.setColor(LogViewFrame.brightColor);
      graphics.drawLine(width - 1, 0, width - 1, height - 1);
      graphics.drawLine(0, height - 1, width - 1, height - 1);
      graphics.setColor(LogViewFrame.darkColor);
      graphics.drawLine(0, 0, width - 1, 0);
      graphics.drawLine(0, 0, 0, height);
   }
}
