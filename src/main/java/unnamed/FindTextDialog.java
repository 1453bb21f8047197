/*
 * Non-modal, always-on-top dialog that searches the entry details text. The Next and Previous
 * buttons call search, which asks the panel to search forward or backward with the case-sensitive
 * flag. The outcome shows in a red status label, and focus is then handed back to the text
 * component. Both buttons stay disabled until the search field holds text, kept in step by a
 * document listener. Enter triggers Next and Escape closes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Window for handling text search in entry details text component.
 * 
 *
 */
public final class FindTextDialog extends JDialog  {

	
    /**
     * Constructor.
     */
    public FindTextDialog(String searchString, EntryDetailsPanel entryView)
    {
        // The false flag makes the dialog modeless, so the main window stays usable while it is
        // open.
        super(MainFrame.getInstance(), "Find text in entry details", false);
        
        this.entryView = entryView;
        
        // Create action
        AbstractAction    closeAction       = new FindTextCloseAction(this, "Close");
        
        closeButton = new JButton(closeAction);

        JPanel      navPanel        = new JPanel(new BorderLayout());
        JPanel      statusPanel     = new JPanel(new BorderLayout(0, 0));
        JPanel      buttonPanel     = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        
        navPanel.add(statusPanel, BorderLayout.WEST);
        navPanel.add(buttonPanel, BorderLayout.EAST);
        
        nextButton = new JButton("Next  >");
        previousButton = new JButton("<  Previous");
        
      
        // Both start disabled; SearchFieldUpdater enables them once the field has text.
        nextButton.setEnabled(false);
        previousButton.setEnabled(false);
        
        nextButton.addActionListener(new FindNextAction(this));
        previousButton.addActionListener(new FindPreviousAction(this));
        
        statusPanel.add(statusLabel, BorderLayout.CENTER);
        buttonPanel.add(previousButton);
        buttonPanel.add(GuiHelper.createSeparator(8));
        buttonPanel.add(nextButton);
        buttonPanel.add(GuiHelper.createSeparator(8));
        buttonPanel.add(closeButton);

        caseSensitiveBox.setBorder(new EmptyBorder(6, 0, 2, 2));
        statusLabel.setForeground(Color.RED);
        
        JPanel mainPanel = new JPanel(new BorderLayout(10, 2));
        
        JPanel panel1 = new JPanel(new BorderLayout(10, 2));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        
        panel2.add(caseSensitiveBox);
        
        panel1.add(new JLabel("Enter text to search:"), BorderLayout.NORTH);
        panel1.add(searchField, BorderLayout.SOUTH);
        mainPanel.add(panel1, BorderLayout.NORTH);
        mainPanel.add(panel2, BorderLayout.CENTER);
        mainPanel.add(navPanel, BorderLayout.SOUTH);
        
        mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 6, 4));
        
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // listeners
        
        searchField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new SearchFieldUpdater(this)));
        
        // Filled only after the document listener is registered, so a non-empty initial string
        // enables Next and Previous at once.
        if (searchString != null)
            searchField.setText(searchString);
        
        nextButton.setDefaultCapable(true);
        // Pressing Enter in the dialog runs Next, which is a forward search.
        getRootPane().setDefaultButton(nextButton);
        UiUtils.bindEscapeKey(getRootPane(), closeAction);
        
        setSize(430, 140);
        setResizable(false);
        GuiHelper.centerWindowOn(this, MainFrame.getInstance());       
        // setAlwaysOnTop can throw SecurityException; catching it lets the dialog still open, just
        // not kept on top.
        try {
            setAlwaysOnTop(true);
        }
        catch(SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the given text forward or backward and updates the status label.
     */
    void search(String text, boolean moveForward)
    {
        int ret;
        if (moveForward) {
        	ret = entryView.searchForward(text, caseSensitiveBox.isSelected(),
                                      true);
        } else {
        	ret = entryView.searchBackward(text, caseSensitiveBox.isSelected(),
                                      true);
        }
            
        // NOT_FOUND shows "Text not found"; FOUND shows "End reached, going back" for a forward
        // search or "Begin reached, going back" for a backward one; any other code clears the
        // label.
        if (ret == SearchResult.NOT_FOUND)
        	statusLabel.setText("Text not found");
        else if (ret == SearchResult.FOUND)
        	statusLabel.setText((moveForward ? "End" : "Begin") + " reached, going back");
        else
        	statusLabel.setText(null);
        
        // Queued with invokeLater so the focus change runs after the current button event has been
        // handled.
        SwingUtilities.invokeLater(new FocusRestorer(this));
    }
    
    /**
     * These fields are package-visible because FindNextAction, SearchFieldUpdater and
     * FocusRestorer read them directly.
     */
    EntryDetailsPanel entryView = null;
    JTextField                searchField       = new JTextField();
    private JButton           closeButton       = null;
    JButton                   nextButton        = null,
                              previousButton    = null;    
    JLabel                    statusLabel       = new JLabel();
    JCheckBox                 caseSensitiveBox  = new JCheckBox("Case sensitive");
    
    public String result;
}
