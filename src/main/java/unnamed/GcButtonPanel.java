/*
 * Draws one of two images centred in a transparent panel: the hover image when flipped is true,
 * otherwise the plain one. It also tells whether a point lies over the area last drawn. The
 * starting size is read from LogViewFrame.flushImage, through observer objects that are given this
 * panel and the window.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

final class GcButtonPanel extends JPanel {
   protected boolean flipped = false;
   Image image = null;
   Image hoverImage = null;
   int imageWidth = -1;
   int imageHeight = -1;
   private int drawX = -1;
   private int drawY = -1;
   final int originalWidth;
   final int originalHeight;
   private LogViewFrame window;

   public GcButtonPanel(LogViewFrame window) {
      this.window = window;
      this.setOpaque(false);
      // Image.getWidth returns -1 while the width is still unknown, and the observer is notified
      // once it is known.
      this.originalWidth = LogViewFrame.flushImage.getWidth(new LogoWidthObserver(this, window));
      this.originalHeight = LogViewFrame.flushImage.getHeight(new LogoHeightObserver(this, window));
      this.imageWidth = this.originalWidth;
      this.imageHeight = this.originalHeight;
      this.addComponentListener(new LogoResizeListener(this, window));
   }

   @Override
   public final Dimension getPreferredSize() {
      // The width is fixed at 20 pixels, while the height follows the whole window.
      return new Dimension(20, this.window.getHeight());
   }

   @Override
   public final void paint(Graphics graphics) {
      super.paint(graphics);
      Image current = this.flipped?this.hoverImage:this.image;
      // Centring example: a 20-pixel-wide panel and a 12-pixel image give drawX = (20 - 12) / 2 =
      // 4.
      this.drawX = (this.getWidth() - this.imageWidth) / 2;
      this.drawY = (this.getHeight() - this.imageHeight) / 2;
      graphics.drawImage(current, this.drawX, this.drawY, this);
   }

   protected final boolean isInsideImage(int x, int y) {
      // Uses the drawX and drawY of the last paint, which are -1 before the first paint. All edges
      // count as inside, so x = drawX + imageWidth is a hit.
      return x < this.drawX?false:(x > this.drawX + this.imageWidth?false:(y < this.drawY?false:y <= this.drawY + this.imageHeight));
   }
}
