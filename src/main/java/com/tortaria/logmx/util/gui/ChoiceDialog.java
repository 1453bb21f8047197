package com.tortaria.logmx.util.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.UiUtils;

/**
 * <p>A message dialog, with a custom
 * title, message, and options to choose.</p>
 * 
 */
public final class ChoiceDialog extends JDialog {

	/**
	 * <p>The "don't ask again" checkbox.</p>
	 */
	private JCheckBox dontAskCheckBox;
    
	/**
	 * <p>The dialog "OK" button.</p>
	 */
	private JButton okButton;
	
    /**
     * <p>The option buttons, one button per option.</p>
     */
    private JRadioButton[] optionButtons;
    
    /**
     * <p>Display a modal choice dialog.</p>
     * 
     * @param owner the dialog owner
     * @param message the dialog message
     * @param title the dialog title
     * @param options the button options
     * @param messageType the dialog message type
     * @param showDontAskAgain if <code>true</code>, shows a "don't ask again" checkbox
     */
    public ChoiceDialog(JFrame owner, String message, String title,
    		String[] options, int messageType, boolean showDontAskAgain) {
        // Modal, so the setVisible call in showChoice blocks until the dialog is hidden.
        super(owner, title, true);
        
        this.okButton = null;
		this.optionButtons = null;
		// Created even when not shown, so isDontAskAgain always works; it then stays unselected.
		this.dontAskCheckBox = new JCheckBox("Don't ask me again");
		
        // build the components
        buildLayout(owner, message, options, messageType, showDontAskAgain);
    }
    
    /**
     * <p>Builds the dialog layout.</p>
     * 
     * @param owner the window owner
     * @param message the message to show
     * @param options the options to choose
     * @param messageType the message type
     * @param showDontAskAgain shows a "don't ask again" checkbox
     */
    private void buildLayout(Window owner, String message,
    		String[] options, int messageType, boolean showDontAskAgain) {
    	ImageIcon icon;
    	// INFORMATION and QUESTION get their own icons; WARNING and any other value get the
    	// warning icon.
    	if (messageType == MessageType.INFORMATION)
    		icon = GuiHelper.informationIcon;
    	else if (messageType != MessageType.WARNING && messageType == MessageType.QUESTION)
    		icon = GuiHelper.questionIcon;
    	else
    		icon = GuiHelper.warningPaneIcon;

    	CancelAction cancelListener = new CancelAction(this, "Cancel");
        
    	this.okButton = new JButton("OK");
    	this.okButton.addActionListener(new OkListener(this));
    	
        JPanel optionsPanelOut = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        JPanel optionsPanelIn = new JPanel(new GridBagLayout());
        // A single column; gridy is set for each option so that options stack top-down,
        // left-aligned, 4 pixels apart.
        GridBagConstraints gbc = new GridBagConstraints(
                0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0);
        optionsPanelOut.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        optionsPanelOut.add(optionsPanelIn);
        
        // Grouped so that only one option can be selected; with the first preselected, showChoice
        // gives −1 for an empty options array.
        ButtonGroup buttonGroup = new ButtonGroup();
        this.optionButtons = new JRadioButton[options.length];
        
        for (int i = 0; i < options.length; i++) {
        	this.optionButtons[i] = new JRadioButton(options[i]); 
        	
        	buttonGroup.add(this.optionButtons[i]);
        	gbc.gridy = i;
        	optionsPanelIn.add(this.optionButtons[i], gbc);
        	
        	this.optionButtons[i].addMouseListener(new OptionMouseListener(this));
        }
        
        // select the 1st option
        if (this.optionButtons.length > 0)
        	this.optionButtons[0].setSelected(true);
        
        // build the message area
        JPanel msgArea = new JPanel(new BorderLayout(10, 10));
        msgArea.add(new JLabel(icon), BorderLayout.WEST);
        msgArea.add(GuiHelper.createHtmlMessage(message, false, this), BorderLayout.CENTER);
        msgArea.add(optionsPanelOut, BorderLayout.SOUTH);
        msgArea.setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 8));
        
        // build the panel containing the OK button
        JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        okPanel.add(this.okButton);
        okPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));

        // build the "don't ask again" panel
        JPanel dontAskPanel = new JPanel(new BorderLayout());
        // The empty panel is still added when the box is hidden, so the layout keeps the same
        // three areas.
        if (showDontAskAgain) {
        	dontAskPanel.add(this.dontAskCheckBox, BorderLayout.WEST);
        	dontAskPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        }
        
        // build the layout
        this.getContentPane().setLayout(new BorderLayout(2, 2));
        this.getContentPane().add(msgArea, BorderLayout.NORTH);
        this.getContentPane().add(okPanel, BorderLayout.CENTER);
        this.getContentPane().add(dontAskPanel, BorderLayout.SOUTH);
        
        // set the OK and Cancel buttons in the dialog and place cancel to be called when pressing Escape
        this.okButton.setDefaultCapable(true);
        // Enter triggers OK through the root pane's default button.
        this.getRootPane().setDefaultButton(this.okButton);
		// Escape runs the cancel action.
		UiUtils.bindEscapeKey(this.getRootPane(), cancelListener);

		this.setResizable(false);
		// Packed before centering, so the centering uses the final size.
		this.pack();
        
        // Without an owner the window keeps its default position.
        if (owner != null)
        	GuiHelper.centerWindowOn(this, owner);
    }
    
    /**
     * <p>Shows the choice dialog and return the selected option.</p>
     * 
     * @return the selected choice index, <code>-1</code> if no option is selected
     */
    public final int showChoice() {
    	// Returns only once the modal dialog is hidden; the selection is read after that.
    	this.setVisible(true);
    	
        int ret = -1;
        // The index matches the options array order; the first selected button wins.
        for (int i = 0; i < this.optionButtons.length; i++)
        	if (this.optionButtons[i].isSelected()) {
        		ret = i;
        		break;
        	}
        
        return ret;
    }
    
    /**
     * <p>Returns whether the "don't ask again" option
     * was selected or not.</p>
     * 
     * @return
     * <p><code>true</code>: selected</p>
     */
    public final boolean isDontAskAgain() {
    	// Always false when the box was never shown.
    	return this.dontAskCheckBox.isSelected();
    }
    
}
