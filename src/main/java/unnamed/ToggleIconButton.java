package unnamed;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A flat toggle button whose selected look persists until it is deselected.
 */
public final class ToggleIconButton extends JToggleButton {

	// ==================
	//      CONSTANTS
	// ==================
	private static CompoundBorder rolloverBorder = ToolbarButton.hoverBorder;
	/**
	 * Shares ToolbarButton's border so both kinds of button line up.
	 */
	private final static EmptyBorder    normalBorder = ToolbarButton.normalBorder;
	/**
	 * This border is not referenced anywhere in this class.
	 */
	private final static javax.swing.border.LineBorder outlineBorder = new javax.swing.border.LineBorder(new Color(150, 150, 150), 1);

	/**
	 * Assigned during the initializer of selectedBackground below.
	 */
	private static java.awt.Color hoverBackground;
	/**
	 * The chained assignment makes the hover and selected colors the same object.
	 */
	private final static Color   selectedBackground = hoverBackground = ToolbarButton.hoverBackground;

		

	// ==================
	//      VARIABLES
	// ==================
	private Icon normalIcon = null;
	/**
	 * Package-private so the motion listener can read it.
	 */
	boolean hovered = false;

	// ========================================================================
	//							Construct
	// ========================================================================
	/**
	 * Creates a new button from an icon file.
	 */
	public ToggleIconButton(String resourceIcon) {
		// Passes a null text on.
		this(resourceIcon, null);
	}

	/**
	 * Creates a new button from an icon file; the text argument is not used.
	 */
	public ToggleIconButton(String resourceIcon, String text) {
		// The text argument is dropped and null is passed on.
		this(new ImageIcon(resourceIcon), null);
	}

	/**
	 * Creates and returns an instance of ToggleIconButton.
	 * @param icon, the icon to use when the button loses focus or mouse traversal.
	 * @param text, the button's label to draw as an over-icon
	 */
	public ToggleIconButton(Icon icon, String text) {

		// The text can be null, giving an icon-only button.
		super(text, icon);
		// No focus rectangle is painted.
		this.setFocusPainted(false);
			
		//REGISTER the mouse handlers
		this.addItemListener( new ToggleStateListener(this) );
		// Clicks on the button change its hover and pressed looks.
		this.addMouseListener( new ToggleMouseListener(this) );
		// Mouse motion restores the hover look after a reset.
		this.addMouseMotionListener( new ToggleMouseMotionListener(this) );
			

		// remember the normal icon and start with the normal look
		normalIcon = this.getIcon();
		// Starts from the normal look regardless of the initial state.
		this.reset();
	}

	/** Uses the basic button UI and restores the look of the current state. */
	@Override
	public final void updateUI() { 

		// note that for toggle buttons, we have both states
		this.setUI( new BasicButtonUI() );

		// check to see if the button is selected
		if (isSelected()) {
			
			// The selected look is the rollover border with the selected background.
			this.setBorder(rolloverBorder);
			// Opaque so the background is painted.
			this.setOpaque(true);
			// The same color as the hover background.
			this.setBackground(selectedBackground);
		}
		else {
			// An unselected button goes back to the flat normal border.
			this.setBorder(normalBorder);
			// Not opaque, so the parent shows through.
			this.setOpaque(false);
		}
	}
		 
	
	/**
	 * Reset the bar button to its normal consistent look, without remove the
	 * text if any.<p>
	 */
	public final void reset() {

		// Clearing the flag lets motion events highlight the button again.
		hovered = false;
		// The normal border is the same size as the rollover one.
		this.setBorder(normalBorder);
		// Without opacity the background is not painted.
		this.setOpaque(false);

		// set the normal icon
		this.setIcon(normalIcon);
	}
		 
		 
	/**
	 *  Show the hover look.
	 */
	public final void highlight() {

		// don't highlight disabled buttons or buttons in selected state
		if (!this.isEnabled() || this.isSelected()) return;
		
		// Set so repeated mouse moves do not highlight again.
		hovered = true;
		// The same border as the selected look; only the meaning differs.
		this.setBorder(rolloverBorder);
		// Opaque so the hover background is painted.
		this.setOpaque(true);
		// The same color object as selectedBackground.
		this.setBackground(hoverBackground);

		// there is no icon update on rollover
	}

	/**
	 *  Make this button selected visually.
	 */
	public final void showSelected() {

		// Applied on every SELECTED event, whether it came from a click or a group change.
		this.setBorder(rolloverBorder);
		// Must be opaque for the background to show.
		this.setOpaque(true);
		// The icon is restored in case it was changed.
		this.setIcon(normalIcon);
		// The highlight stays while the button is selected.
		this.setBackground(selectedBackground);
	}

	/**
	 * Keeps the action's behavior but drops its text.
	 */
	@Override
	public final void setAction(Action a) {

		// The text set by super.setAction is cleared below.
		super.setAction(a);
			 
		// REMOVE THE TEXT IF ANY, because we want
		//  the buttons to be narrow images only
		this.setText("");
	}
		 

	/**
	 * Help setting buttons in a global group so that only one is selected at a time
	 */
	public static void groupButtons(ToggleIconButton... buttons) {

		// The group is only referenced by the models; each call creates a new group.
		ButtonGroup bg = new ButtonGroup();

		// just add the buttons to the group using the model
		for (ToggleIconButton b : buttons)
			((JToggleButton.ToggleButtonModel) b.getModel()).setGroup(bg);
	}
}
