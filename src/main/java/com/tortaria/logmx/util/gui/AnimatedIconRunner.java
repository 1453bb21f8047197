/*
 * Runs on the thread that AnimatedIcon.start creates, setting the owning animation's frames on its
 * label in order without end. It sleeps frameDelay ms after each frame and loopDelay ms after each
 * full pass, reading those fields directly on every step. Only an interrupt, as sent by
 * AnimatedIcon.stop, ends the loop, through the InterruptedException caught below.
 */
package com.tortaria.logmx.util.gui;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <p>The loop runner.</p>
 * 
 */
final class AnimatedIconRunner implements Runnable {

	/** The animation */
    private AnimatedIcon animation;

    /**
     * <p>Creates a new runner for the given animation.</p>
     * 
     * @param animation the animation to run
     */
    AnimatedIconRunner(AnimatedIcon animation) {
        this.animation = animation;
    }

    /**
     * <p>Runs the animation loop.</p>
     */
    @Override
	public final void run() {
    	try {
            Icon frame = null;
            while (true) {
                for (int i=0; i < this.animation.frames.length; i++) {
                    frame = animation.frames[i];
                    // A null frame becomes a transparent ARGB image the size of the label's
                    // current icon, so the label keeps its size; if the label has no icon, null is
                    // set.
                    if (frame == null) {
                    	Icon icon = animation.label.getIcon();
                    	if (icon == null)
                    		frame = null;
                    	else {
                    		frame = new ImageIcon(new BufferedImage(
                    				icon.getIconWidth(),
                    				icon.getIconHeight(),
                    				BufferedImage.TYPE_INT_ARGB));
                    	}
                    }
                    
                    animation.label.setIcon(frame);
                    // Sleep throws if the thread was interrupted at any point before or during it,
                    // so stop ends the loop after at most one more icon change.
                    Thread.sleep((long)animation.frameDelay);
                }
                Thread.sleep((long)animation.loopDelay);
            }
        }
        catch(InterruptedException e) { return; }
    }

}
