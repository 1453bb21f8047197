/*
 * Image observer that, on any update, copies the current height of LogViewFrame.flushImage into
 * the panel's imageHeight. Returning false tells AWT that no further updates are needed.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;

final class LogoHeightObserver implements ImageObserver {
   private GcButtonPanel panel;

   LogoHeightObserver(GcButtonPanel panel, LogViewFrame window) {
      this.panel = panel;
   }

   @Override
   public final boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height) {
      this.panel.imageHeight = LogViewFrame.flushImage.getHeight((ImageObserver)null);
      return false;
   }
}
