package unnamed;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A flat button that shows a border and background only on hover, press or held selection.
 */
public final class ToolbarButton extends JButton implements FocusListener {

	// ========================================================================
	//						PRIVATE DEFINITIONS
	// ========================================================================
	private static LineBorder focusBorder = new LineBorder(AppMetalTheme.primary1, 1);

	/**
	 * The 2-pixel padding plus the 1-pixel line equals the 3-pixel normal border, so the content
	 * does not move on hover.
	 */
	public final static EmptyBorder innerPadding = new EmptyBorder(2,2,2,2);
	/**
	 * A 1-pixel line drawn around 2 pixels of padding.
	 */
	public final static CompoundBorder hoverBorder   = new CompoundBorder(ToolbarButton.focusBorder, innerPadding);
	/**
	 * Matches the hover border's total size of 3 pixels.
	 */
	public final static EmptyBorder    normalBorder = new EmptyBorder(3, 3, 3, 3);

	/**
	 * Used both for hover and for the selected look.
	 */
	public final static Color hoverBackground = new Color(192, 219, 240);
	/**
	 * A darker blue shown while the mouse button is held down.
	 */
	public final static Color pressedBackground = new Color(175, 210, 237);

	/**
	 * Package-private so the mouse listeners can read and update these flags.
	 */
	boolean hovered = false, pressed = false, selected = false;
		

	// ========================================================================
	//						CONSTRUCT
	// ========================================================================
	public ToolbarButton(String resourcePath) {
		// The image is loaded from the given path.
		this( new ImageIcon(resourcePath) );
	}

	/**
	 * Creates a new button with the given icon, and adjusts the it's look and
	 * feel to supply the same look for all toolbar buttons.
	 */
	public ToolbarButton(Icon icon) {
	
		// The icon is set before the listeners and borders are applied.
		super(icon);
		
		// the button may not have a focus painter
		this.setFocusPainted(false);
		// Listens to its own focus changes to reset its look when focus is lost.
		this.addFocusListener(this);

		// use mouse listeners to implement the custom button functionality
		// REGISTER the mouse handlers
		this.addMouseListener( new ButtonMouseListener(this) );
		// Motion events bring the hover look back after a press is released.
		this.addMouseMotionListener( new ButtonMouseMotionListener(this) );

		// start with the normal look
		this.reset();
	}

	/** Always uses the basic button UI. */
	@Override
	public final void updateUI() { 
		// Uses the basic UI for every look and feel, so the custom borders are not replaced.
		this.setUI( new BasicButtonUI() ); 
	}
		 

	// ------------------------------------------------------------------------
	//		MISC SUPPORT
	// ------------------------------------------------------------------------
	// -----------------
	//	FOCUS LISTENER
	// -----------------
	/** no - op */
	@Override
	public final void focusGained(FocusEvent arg0) { /* no - op */ }

	/**
	 * Called when we lose focus.
	 */
	@Override
	public final void focusLost(FocusEvent arg0) { 

		// reset the button's appearance unless it is held selected
		if (!selected) {
			// A button held selected keeps its highlight even when it loses focus.
			this.reset();
			// A press in progress is cancelled by the loss of focus.
			pressed = false;
		}
	}
		

	// ------------------------------------------------------------------------
	//		container states
	// ------------------------------------------------------------------------
	/**
	 *  Reset the bar button to its normal consistent look
	 */
	public final void reset() {

		// Clearing the flag lets the next mouse move highlight the button again.
		hovered = false;
		// The background color is left unchanged; since the button is not opaque, it is not
		// painted.
		this.setBorder(normalBorder);
		// Not opaque, so the parent shows through.
		this.setOpaque(false);
	}
		 
 
	/**
	 *  Show the hover look, if the button is enabled.
	 */
	public final void highlight() {

		// A disabled button never shows the hover look.
		if (!this.isEnabled()) return;
		
		// Prevents further mouse moves from highlighting the button again.
		hovered = true;
		// The hover border is the same size as the normal one, so the layout stays stable.
		this.setBorder(hoverBorder);
		// Must be opaque for the background to be painted.
		setOpaque(true);
		// Overrides the pressed background as well.
		this.setBackground(hoverBackground);
	}

	/**
	 * Sets the selected flag, which keeps the highlight through mouse exit and focus loss.
	 */
	public final void setSelectedState(boolean selected)
	{
		// A disabled button is marked selected but does not get the highlight.
		if (selected) {
			// The flag is set before highlight is called.
			this.selected = true;
			this.highlight();
		}
		else {
			// Deselecting restores the normal look at once.
			this.selected = false;
			// reset runs even while the mouse is over the button.
			this.reset();
		}
	}

	/**
	 * Keeps the action's icon and behavior but drops its text.
	 */
	@Override
	public final void setAction(Action a) {

		// super.setAction sets the text from the action, which is then cleared below.
		super.setAction(a);

		// REMOVE THE TEXT IF ANY, because we want
		//  the buttons to be narrow images only
		this.setText("");
	}
}
