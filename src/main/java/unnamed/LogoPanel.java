/*
 * Paints the about dialog's logo over a gradient background, at the opacity last given to
 * setAlpha, and attaches the mouse listeners that react to the logo.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import com.tortaria.logmx.util.gui.GuiHelper;

final class LogoPanel extends JPanel {

	private float alpha;
	final AboutDialog2 owner;


	public LogoPanel(AboutDialog2 owner) {
		alpha = 0f;
		this.owner = owner;
		// Add listeners.
		this.addMouseListener( new LogoMouseListener( this, owner ) );
		this.addMouseMotionListener( new LogoMouseMotionListener( this, owner ) );
	}


	@Override
	public final void paint(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;
		// Get surface dimensions.
		int width = this.getWidth();
		int height = this.getHeight();
		// Paint logo's background.
		g.setPaint( new GradientPaint( 0F, 0F, getBackground(), 30F, 0F, Color.WHITE, true ) );
		g.fillRect( 0, 0, width, height );
		// Paint shadow.
		Color shadowColor = new Color( 255, 255, 255, 0 );
		// The lower two thirds fade from transparent to opaque white; e.g. a height of 300 gives
		// shadowTop 100 and a 200-pixel band.
		int shadowHeight = height * 2 / 3;
		int shadowTop = height - shadowHeight;
		g.setPaint( new GradientPaint( 0, shadowTop, shadowColor, 0, height, Color.WHITE, false ) );
		g.fillRect( 0, shadowTop, width, shadowHeight );
		// Paint logo image.
		int logoWidth = GuiHelper.logo128Image.getWidth( this );
		// Alpha must lie in 0..1 or getInstance throws; the animation thread clamps it to that
		// range.
		g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, this.alpha ) );
		// The x position and the 60-pixel top must match the hit tests in the logo mouse
		// listeners.
		g.drawImage( GuiHelper.logo128Image, ( width - logoWidth )/2, 60, null );
	}
	
	
    public final void setAlpha(float alpha) {
    	this.alpha = alpha;
    }
    
}
