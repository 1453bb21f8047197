/*
 * Rescales the panel's logo images whenever the panel is resized. If the panel is shorter than the
 * logo's original height, both the normal and hover images are scaled down with the aspect ratio
 * kept. Otherwise the original images and sizes are restored, and the panel is repainted either
 * way.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class LogoResizeListener extends ComponentAdapter {
   private GcButtonPanel panel;

   LogoResizeListener(GcButtonPanel panel, LogViewFrame window) {
      this.panel = panel;
   }

   @Override
   public final void componentResized(ComponentEvent event) {
      int height = this.panel.getHeight();
      double scale;
      // Example: an original of 100x40 in a 20-pixel-high panel gives a scale of 2.0, so the
      // images become 50x20.
      if(height < this.panel.originalHeight) {
         // A zero height would divide by zero, so it is raised to 1. The results are also kept at
         // a minimum of 1.
         height = Math.max(height, 1);
         scale = (double)this.panel.originalHeight / (double)height;
         this.panel.imageWidth = Math.max(1, (int)((double)this.panel.originalWidth / scale));
         this.panel.imageHeight = Math.max(1, (int)((double)this.panel.originalHeight / scale));
         this.panel.image = LogViewFrame.flushImage.getScaledInstance(this.panel.imageWidth, this.panel.imageHeight, 4);
         this.panel.hoverImage = LogViewFrame.scaledFlushImage.getScaledInstance(this.panel.imageWidth, this.panel.imageHeight, 4);
      } else {
         this.panel.imageWidth = this.panel.originalWidth;
         this.panel.imageHeight = this.panel.originalHeight;
         this.panel.image = LogViewFrame.flushImage;
         this.panel.hoverImage = LogViewFrame.scaledFlushImage;
      }

      this.panel.repaint();
   }
}
