/*
 * Image observer that, on any update, copies the current width of LogViewFrame.flushImage into the
 * panel's imageWidth. Returning false tells AWT that no further updates are needed.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;

final class LogoWidthObserver implements ImageObserver {
   private GcButtonPanel panel;

   LogoWidthObserver(GcButtonPanel panel, LogViewFrame window) {
      this.panel = panel;
   }

   @Override
   public final boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height) {
      this.panel.imageWidth = LogViewFrame.flushImage.getWidth((ImageObserver)null);
      return false;
   }
}
