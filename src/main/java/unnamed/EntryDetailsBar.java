/*
 * Builds the non-floatable toolbar above the entry details view: a title, a settings button, find
 * and copy buttons and a word-wrap toggle. Each button is bound to an action object that forwards
 * to the given panel. Tooltips come from the action names, and a mouse listener on the bar handles
 * double-clicks. setFindEnabled lets the caller turn find and copy on or off together.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.AlignedFlowLayout;
import com.tortaria.logmx.util.gui.FixedWidthSpacer;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.ToolBar;
import com.tortaria.logmx.util.gui.DashedSeparator;

/**
 * Toolbar of the entry details view.
 *
 */
public final class EntryDetailsBar extends ToolBar {   
	
    private ToolbarButton     detailsField      = new ToolbarButton(GuiHelper.settingsIcon);              
    private ToolbarButton     findButton        = new ToolbarButton(UiUtils.resolvePicsPath("btn_find.png"));   
    private ToolbarButton     copyButton        = new ToolbarButton(UiUtils.resolvePicsPath("btn_copy.png"));  
    /**
     * Package-visible so WordWrapAction can read its selected state when the toggle is used.
     */
    ToggleIconButton    wordWrapButton    = new ToggleIconButton(UiUtils.resolvePicsPath("btn_word_wrap.png"));

    private AbstractAction    settingsAction, findAction,
                              copyDetailsAction, wordWrapAction;     
    
    public EntryDetailsBar(EntryDetailsPanel entryView)
    {
    	super("Entry details", JToolBar.HORIZONTAL);
    	        
        Color borderColor = getBackground();
                    
        setFloatable(false);
        setLayout(new AlignedFlowLayout(FlowLayout.LEFT, 2, 0));
        // Only the top and left edges get a one-pixel border, in a darker shade of the toolbar's
        // own background.
        setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, borderColor.darker()));
        
        JLabel        title = new JLabel("Entry details");        
        title.setOpaque(false);
        
        // Double-clicks on the bar itself go to EntryDetailsMouseListener, which maximizes or
        // restores the panel.
        addMouseListener(new EntryDetailsMouseListener(this, entryView));
        
        add(title);
        add(new FixedWidthSpacer(20));
        
        add(detailsField);        
        
        add(new DashedSeparator());
        add(findButton);       
        add(copyButton);                       
        add(new FixedWidthSpacer(12));
        add(wordWrapButton);     
        
        // Create actions
        settingsAction	= new SettingsAction(this, "Entry details settings...", detailsField.getIcon(), entryView);
        findAction 		= new EntryDetailsFindAction(this, "Find text in entry details...", findButton.getIcon(), entryView);
        copyDetailsAction 	= new CopyDetailsAction(this, "Copy entry details to clipboard", copyButton.getIcon(), entryView);
        wordWrapAction 	= new WordWrapAction(this, "Toggle word-wrap", wordWrapButton.getIcon(), entryView);
        
        // Bind components
        detailsField.setAction(settingsAction);
        // The tooltip repeats the action's name, so the text given when the action was created is
        // what shows on hover.
        detailsField.setToolTipText((String) settingsAction.getValue(Action.NAME));
        
        findButton.setAction(findAction);
        findButton.setToolTipText((String) findAction.getValue(Action.NAME));
        
        copyButton.setAction(copyDetailsAction);
        copyButton.setToolTipText((String) copyDetailsAction.getValue(Action.NAME));       
        
        wordWrapButton.setAction(wordWrapAction);        
        wordWrapButton.setToolTipText((String) wordWrapAction.getValue(Action.NAME));        
        // Starts the toggle in the saved word-wrap state from the application options.
        wordWrapButton.setSelected(AppOptions.entryDetailsWordWrap); // set saved state
    
    	
    }
    
    public final void setFindEnabled(boolean enabled)
    {
    	// Copy is enabled and disabled together with find; the settings and word-wrap actions are
    	// left as they are.
    	findAction.setEnabled(enabled);
    	copyDetailsAction.setEnabled(enabled);
    }
}
