package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.metal.MetalScrollButton;

/**
 * A Metal scroll button painted with a two-part gradient over its face.
 */
public final class ScrollArrowButton extends MetalScrollButton {

 // ========================================================================
 //              Construct
 // ========================================================================
 public ScrollArrowButton(int direction, int width, boolean freeStanding) {
  // The arguments are passed straight on to Metal.
  super(direction, width, freeStanding);
 }

 // ========================================================================
 //              Presentation
 // ========================================================================
 @Override
 public final void paint(Graphics g) {
  // paint the superclass elements
  super.paint(g);

  // Both values are trimmed below to leave the border uncovered.
  int w = getWidth(),
   h = getHeight();

  // draw the button's background as two gradient halves
  Rectangle  top, bottom;
  // True for east and west arrows, and also used as the gradient orientation.
  boolean horizontal = false;

  // east and west arrows are split into an upper and a lower half, north
  //  and south arrows into a left and a right half
  if (horizontal = ( (getDirection() == EAST) ||
     (getDirection() == WEST) )) {
   // shrink the width by the border on the arrow's side
   w -= (getDirection() == EAST) ? 2 : 1;

   // split the region into an upper and a lower half
   top     = new Rectangle(1, 1,    w, h / 2);
   // The +1 covers the pixel lost to integer division; for example h=15 gives halves of 7 and 8.
   bottom  = new Rectangle(1, h / 2, w, h / 2 + 1);
  }
  else {
   // shrink the height of south arrows by their border
   h -= (getDirection() == SOUTH) ? 2 : 0;

   // split the region into a left and a right half
   top     = new Rectangle(1, 1,    w / 2, h);
   // The right half starts at w/2 and is one pixel wider; for example w=15 gives a left half at x
   // 1 to 7 and a right half at x 7 to 14.
   bottom  = new Rectangle(w / 2,  1, w / 2 + 1, h);
  }

  // paint both halves of the arrow using the theme's gradient shading
  MXLookAndFeel.fillGradient(g, MXLookAndFeel.white, MXLookAndFeel.whiteClear, top, horizontal);
  // The top gradient runs from white to clear and the bottom from clear to light gray.
  MXLookAndFeel.fillGradient(g, MXLookAndFeel.lightGrayClear, MXLookAndFeel.lightGray, bottom, horizontal);
 }
}
