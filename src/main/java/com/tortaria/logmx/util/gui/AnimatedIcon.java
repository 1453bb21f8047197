package com.tortaria.logmx.util.gui;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
* <p>Animated icon of a <code>JLabel</code>, which emulates
* an animated PNG behavior for a <code>JLabel</code>.</p>
* 
* <p>Given an array of icons and a "sleep" delay, it
* constructs a loop which continuously sets the loop icons
* to the <code>JLabel</code>, so to achieve an animation
* effect.</p>
* <p>If one of the icons in the array is null, it is replaced by
* an empty transparent icon of the size of the current label icon
* (or by <code>null</code> if the label has no icon).</p>
* 
*/
public class AnimatedIcon {

   //////////////////////////////////////////////////\
   // PRIVATE FIELDS
   /////////////////////////////////////////////////|
   /** The label the icons belong to */
   JLabel label = null;

   /** The icons */
   Icon[] frames = null;

   /** The frame delay */
   int frameDelay = -1;
   
   /** The delay after each full loop of frames */
   int loopDelay = -1;

   /** The thread */
   private Thread thread = null;

   /**
    * <p>Store the default icon at construction time.</p>
    */ 
   private Icon defaultIcon = null;
    
   //////////////////////////////////////////////////\
   // PUBLIC METHODS
   /////////////////////////////////////////////////|
   /**
    * <p>Creates a new animated icon.</p>
    * 
    * @param label the label which to set the icons to
    * @param frames the loop icons
    * @param frameDelay the delay between the switches of each icon in the array
    * @param defaultIcon the default icon
    * @param loopDelay unused; the loop delay is always 0
    */
   public AnimatedIcon(JLabel label, Icon[] frames, int frameDelay, Icon defaultIcon, int loopDelay) {
       this.label = label;
       this.frames = frames;
       this.frameDelay = frameDelay;
       this.defaultIcon = defaultIcon;
       // The loopDelay argument is not used; 0 means no extra pause after each pass over the
       // frames.
       this.loopDelay = 0;
       
       // The default icon is shown until start is called.
       this.label.setIcon(this.defaultIcon);
   }

   /**
    * <p>If not already animated, starts this animated icon.</p>
    */
   public final void start() {
       // A new thread starts only when none exists or the last one has ended, so repeated calls
       // never run two loops.
       if (! (this.thread != null && this.thread.isAlive()) ) {
           AnimatedIconRunner runner = new AnimatedIconRunner(this);
           // A fresh runner and thread each time, since a Thread cannot be started twice.
           this.thread = new Thread(runner, "LogMX_AnimatedPNGEmulator");
           this.thread.start();
       }
   }

   /**
    * <p>Stops the animation and restores the original label icon.</p>
    */
   public final void stop() {
       if (this.thread != null) {
           // The interrupt ends the runner's sleep, and the runner then returns.
           this.thread.interrupt();
       }
       // Also runs when no animation was ever started, restoring the default icon.
       this.label.setIcon(defaultIcon);
   }
   
   /**
    * <p>Flashes a label using the given foreground color.</p>
    * 
    * @param label the label
    * @param foregroundColor the foreground color
    * @param flashes unused
    */
   public static void flash(final JLabel label, final Color foregroundColor, final int flashes) {
	   Color originalFG = label.getForeground();
	   
       // progressively change the label's foreground to the desired hue
       // ie: generate the gradually mixed colors
	   int startRed = originalFG.getRed();
	   int startGreen = originalFG.getGreen();
	   int startBlue = originalFG.getBlue();
       
       int nColors = 10;
       
       // The difference is divided as ints before widening to float; for example, 0 to 255 over 10
       // gives a step of 25.
       float rStep = (foregroundColor.getRed() - originalFG.getRed())/nColors;
       float gStep = (foregroundColor.getGreen() - originalFG.getGreen())/nColors;
       float bStep = (foregroundColor.getBlue() - originalFG.getBlue())/nColors;
       
       Color[] foregroundSteps = new Color[nColors];
       // Step 0 equals the original color, and the last step is nine steps along, so the target
       // color itself is never among them.
       for (int i=0; i<nColors; i++) {
    	   foregroundSteps[i] = new Color(
    			   (int)(startRed + rStep*i),
    			   (int)(startGreen + gStep*i),
    			   (int)(startBlue + bStep*i)
    			   );
       }

       // thread to progressively set the described colors to the foreground
       LabelColorPulseThread thread = new LabelColorPulseThread(
    		   "LogMX_LabelFlasher",
    		   label,
    		   foregroundSteps,
    		   50L,
    		   originalFG);
       
       // 50 ms per step on its own thread; flash returns at once, and the original color is passed
       // along as well.
       thread.start();
   }

}
