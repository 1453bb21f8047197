/*
 * Makes the about dialog's logo act like a link: over the logo the cursor becomes a hand, a
 * tooltip shows and the fade pauses at full opacity; elsewhere these are undone.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.tortaria.logmx.util.gui.GuiHelper;

final class LogoMouseMotionListener extends MouseMotionAdapter {

	private LogoPanel panel;


	LogoMouseMotionListener(LogoPanel panel, AboutDialog2 dialog) {
		this.panel = panel;
	}


	@Override
	public final void mouseMoved(MouseEvent e) {
		// Get pointer coordinates.
		int x = e.getX();
		int y = e.getY();
		// Get logo position and size.
		int panelWidth = panel.getWidth();
		int logoWidth = GuiHelper.logo128Image.getWidth( panel );
		int logoHeight = GuiHelper.logo128Image.getHeight( panel );
		// The logo is drawn horizontally centred, 60 pixels from the top, as in LogoPanel.paint;
		// e.g. a 400-wide panel and a 128-pixel logo give x 136 to 264 and y 60 to 188.
		int logoLeftX = ( panelWidth - logoWidth )/2;

		if ( x >= logoLeftX && x <= ( logoLeftX + logoWidth ) && y >= 60 && y <= ( 60 + logoHeight ) ) {
			// Change mouse cursor to hand shape.
			this.panel.setCursor( GuiHelper.handCursor );
			this.panel.owner.logoPanel.setToolTipText( "LogMX v8.4.0" );
			this.panel.owner.updater.pauseAnimation();
		}
		else {
			// Change mouse cursor to normal (default) shape.
			this.panel.setCursor( GuiHelper.defaultCursor );
			this.panel.owner.logoPanel.setToolTipText( null );
			this.panel.owner.updater.resumeAnimation();
		}
	}

}
