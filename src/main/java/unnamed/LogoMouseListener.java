package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * A press on the logo resumes any paused animation and closes the dialog.
 */
final class LogoMouseListener extends MouseAdapter {

	private LogoPanel panel;


	LogoMouseListener(LogoPanel panel, AboutDialog2 dialog) {
		this.panel = panel;
	}


	@Override
	public final void mousePressed(MouseEvent e) {
		// Get pointer coordinates.
		int x = e.getX();
		int y = e.getY();
		// Get logo position and size.
		int panelWidth = panel.getWidth();
		int logoWidth = GuiHelper.logo128Image.getWidth( panel );
		int logoHeight = GuiHelper.logo128Image.getHeight( panel );
		int logoLeftX = ( panelWidth - logoWidth )/2;

		// If x and y are within the logo's bounds, close the dialog.
		if ( x >= logoLeftX && x <= ( logoLeftX + logoWidth ) && y >= 60 && y <= ( logoHeight + 60 ) ) {
			// Resuming first wakes the animation thread if it is paused.
			this.panel.owner.updater.resumeAnimation();
			this.panel.owner.dispose();
		}
	}

}
