package unnamed;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 * <code>HoverIconMenuItem</code> provides an application-specific extension to 
 * <code>JCheckBoxMenuItem</code> which can <em>optionally</em> display a mouse-hover icon.
 */
public final class HoverIconMenuItem extends JCheckBoxMenuItem {

	Icon normalIcon = null;
	Icon hoverIcon = null;

	public HoverIconMenuItem(String text) {  
		// Passes no hover icon, so no hover listener is attached through this constructor.
		this(text, null, null);  
	}
	private HoverIconMenuItem(String text, Icon icon, Icon hoverIcon) {
		super(text,  null);
		this.normalIcon = null;
		this.hoverIcon = hoverIcon;
		if (this.hoverIcon != null) {
			this.addMouseListener(new HoverIconListener(this));
		}
	}
}
