/*
 * Builds a modal dialog of advanced log-manager settings across five tabs: auto-refresh delays and
 * lines per pass, socket buffer and queue sizes, HTTP server queue size, serial read buffer and
 * queue sizes, and Elasticsearch timeouts. showAndApply loads the current AppOptions values into
 * the integer fields and shows the dialog, which blocks until it is hidden. It then writes every
 * field back to AppOptions only if confirmed is true. confirmed is reset before each showing and
 * is package-visible, so its value at close depends on code outside this class, such as the OK
 * listener built with this dialog.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.managers.ElasticSearchManager;
import com.tortaria.logmx.mgr.managers.HTTPServerManager;
import com.tortaria.logmx.mgr.managers.SerialCommManager;
import com.tortaria.logmx.mgr.managers.SocketManager;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public final class ManagersOptionsDialog extends JDialog
{
    private JButton okButton = null;
    private JTabbedPane tabs = null;
    private JPanel autoRefreshPanel = null;
    private JPanel socketPanel = null;
    private JPanel httpPanel = null;
    private JPanel serialPanel = null;
    private JPanel elasticPanel = null;
 	/**
 	 * Read after setVisible returns; false means the edited field values are discarded.
 	 */
 	boolean confirmed = false;

    
    /**
     * All thirteen fields share the same IntegerField settings; their shown values come from
     * showAndApply, not from construction.
     */
    private IntegerField localFileDelayField = new IntegerField(1, 10, false, false, false, true, false, null),
    		socketDelayField = new IntegerField(1, 10, false, false, false, true, false, null),
    		httpDelayField = new IntegerField(1, 10, false, false, false, true, false, null),
    		serialDelayField = new IntegerField(1, 10, false, false, false, true, false, null),
    		otherDelayField = new IntegerField(1, 10, false, false, false, true, false, null)
    , maxLinesField = new IntegerField(1, 10, false, false, false, true, false, null)
    , socketBufferField = new IntegerField(1, 10, false, false, false, true, false, null)
    , socketQueueField = new IntegerField(1, 10, false, false, false, true, false, null)
    , httpQueueField = new IntegerField(1, 10, false, false, false, true, false, null)
    , serialBufferField = new IntegerField(1, 10, false, false, false, true, false, null)
    , serialQueueField = new IntegerField(1, 10, false, false, false, true, false, null)
    , connectTimeoutField = new IntegerField(1, 10, false, false, false, true, false, null)
    , readTimeoutField = new IntegerField(1, 10, false, false, false, true, false, null);
    
 	
    
    public ManagersOptionsDialog(OptionsDialog parent)
 	{
         // The third argument makes the dialog modal, so setVisible(true) in showAndApply blocks
         // until the dialog is hidden.
         super(parent, "Managers options", true);

         // The empty href is only a click target; HelpLinkListener receives the resulting
         // hyperlink event.
         String note = "Note: Log Managers can always <A href=\"\">force their own delay</A> if they need to.";

         JEditorPane noteView = new JEditorPane();
         // An HTML editor kit lets the note render markup and fire hyperlink events when the link
         // is clicked.
         noteView.setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
         noteView.setEditable(false);
         noteView.setOpaque(false);
         // A fully transparent selection colour hides any selection highlight in the read-only
         // note.
         noteView.setSelectionColor(new Color(0, 0, 0, 0));
         noteView.setBorder(new EmptyBorder(4, 0, 0, 0));
         Font font = GuiHelper.getDefaultFont();
         // Wraps the note so its text uses the default font at one point smaller; with no default
         // font, the HTML renderer's own font applies.
         if (font != null)
         	note = "<DIV style=\"font-family:" + font.getFontName() + "; font-size:" + (font.getSize() - 1) + "pt\">" + note + "</DIV>";
         noteView.setText("<HTML><BODY>" + note + "</BODY><HTML>");
         noteView.addHyperlinkListener(new HelpLinkListener(this));
 		
         
         
         
         // Only the socket buffer field is widened here, to six columns.
         this.socketBufferField.setColumns(6);
         
         JPanel row;
 		// These constraints are shared by the first two layoutGrid calls.
 		final GridBagConstraints gbc = new GridBagConstraints();
         JPanel autoRefreshRow;
         JLabel[] rowLabels = null;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = new Insets(2, 2, 2, 2);
         
         
         
       
         autoRefreshRow = new JPanel();
         autoRefreshRow.setBorder(new CompoundBorder(
         		new TitledBorder("Logs AutoRefresh delay"), new EmptyBorder(2, 5, 2, 5)));
         // Right-aligned text keeps the labels flush against the fields next to them.
         rowLabels = new JLabel[]{
         		new JLabel("Local file Manager (in ms):", SwingConstants.RIGHT), new JLabel("Socket Manager (in ms):", SwingConstants.RIGHT)
         		, new JLabel("HTTP Server Manager (in ms):", SwingConstants.RIGHT), new JLabel("Serial Comm Manager (in ms):", SwingConstants.RIGHT)
         		, new JLabel("Other Managers (in ms):", SwingConstants.RIGHT)
     		};
         // The last row holds only the note, so it has a single cell below the label-and-field
         // rows.
         UiUtils.layoutGrid(autoRefreshRow, new Component[][]{
     			{rowLabels[0], this.localFileDelayField}
     			, {rowLabels[1], this.socketDelayField}
     			, {rowLabels[2], this.httpDelayField}
         		, {rowLabels[3], this.serialDelayField}
     			, {rowLabels[4], this.otherDelayField}
     			, {noteView}
         	}, 1, gbc);         
         
         
                  
 		row = new JPanel();
		row.setBorder(new CompoundBorder(
				new TitledBorder("LogManagers AutoRefresh options"), new EmptyBorder(2, 5, 2, 5)));
		rowLabels = new JLabel[]{
			new JLabel("Max. number of lines or entries to read per pass: ", SwingConstants.RIGHT)
 		};
		UiUtils.layoutGrid(row, new Component[][]{
			{rowLabels[0], this.maxLinesField}
    	}, 1, gbc);
         

         
		// The two bordered groups stack vertically: gridy starts at 0 and is then incremented.
		// Equal weights make both groups share extra space, and each has a 10-pixel gap below it.
		this.autoRefreshPanel = new JPanel(new GridBagLayout());
         this.autoRefreshPanel.setBorder(new EmptyBorder(10, 10, 10, 10));        
        final GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.gridy = 0;
        gbc2.gridx = 0;
        gbc2.weighty = 100;
        gbc2.weightx = 100;
        gbc2.insets = new Insets(0, 0, 10, 0);
         this.autoRefreshPanel.add(autoRefreshRow, gbc2);
         gbc2.gridy ++;
         this.autoRefreshPanel.add(row, gbc2);

         
         
         this.socketPanel = new JPanel(new BorderLayout(0, 0));
         this.socketPanel.setBorder(new EmptyBorder(2, 5, 2, 5));
         rowLabels = new JLabel[]{
        		 new JLabel("Socket reception buffer size (in bytes): ", SwingConstants.RIGHT)
        		 , new JLabel("Queue size (max. number of lines or entries in buffer): ", SwingConstants.RIGHT)
        		};
         row = new JPanel();
         // The socket and HTTP grids share gbc22, while the serial and Elasticsearch tabs each
         // build an identical set of constraints.
         final GridBagConstraints gbc22 = new GridBagConstraints();
         gbc22.fill = GridBagConstraints.BOTH;
         gbc22.insets = new Insets(2, 2, 2, 2);
         UiUtils.layoutGrid(row, new Component[][]{
	 			{rowLabels[0], this.socketBufferField}
	 			, {rowLabels[1], this.socketQueueField}
         	}, 1, gbc22);
         this.socketPanel.add(row, BorderLayout.NORTH);
         
         
         
         this.httpPanel = new JPanel();
         this.httpPanel.setBorder(new EmptyBorder(2, 5, 2, 5));
         rowLabels = new JLabel[]{
        		 new JLabel("Queue size (max. number of lines of text in buffer): ", SwingConstants.RIGHT)
        		};
         row = new JPanel();
         UiUtils.layoutGrid(row, new Component[][]{
	 			{rowLabels[0], this.httpQueueField}
         	}, 1, gbc22);
         this.httpPanel.add(row, BorderLayout.NORTH);
         
         
         
         this.serialPanel = new JPanel(new BorderLayout(0, 0));
         this.serialPanel.setBorder(new EmptyBorder(2, 5, 2, 5));
         rowLabels = new JLabel[]{
        		 new JLabel("Read buffer size (in bytes): ", SwingConstants.RIGHT)
        		 , new JLabel("Queue size (max. number of lines of text in buffer): ", SwingConstants.RIGHT)
        		};
         row = new JPanel();
         final GridBagConstraints gbc23 = new GridBagConstraints();
         gbc23.fill = GridBagConstraints.BOTH;
         gbc23.insets = new Insets(2, 2, 2, 2);
         UiUtils.layoutGrid(row, new Component[][]{
	 			{rowLabels[0], this.serialBufferField}
	 			, {rowLabels[1], this.serialQueueField}
         	}, 1, gbc23);
         this.serialPanel.add(row, BorderLayout.NORTH);

         
         
         this.elasticPanel = new JPanel(new BorderLayout(0, 0));
         this.elasticPanel.setBorder(new EmptyBorder(2, 5, 2, 5));
         rowLabels = new JLabel[]{
        		 new JLabel("Connection timeout (in sec): ", SwingConstants.RIGHT)
        		 , new JLabel("Read timeout (in sec): ", SwingConstants.RIGHT)
        		};
         row = new JPanel();
         final GridBagConstraints gbc24 = new GridBagConstraints();
         gbc24.fill = GridBagConstraints.BOTH;
         gbc24.insets = new Insets(2, 2, 2, 2);
         UiUtils.layoutGrid(row, new Component[][]{
	 			{rowLabels[0], this.connectTimeoutField}
	 			, {rowLabels[1], this.readTimeoutField}
         	}, 1, gbc24);
         this.elasticPanel.add(row, BorderLayout.NORTH);
         
         
         
         // The order of the addTab calls fixes each panel's tab index: auto refresh, socket, HTTP,
         // serial, then Elasticsearch. WRAP_TAB_LAYOUT moves tabs onto extra rows when they don't
         // fit the width.
         this.tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
         // The auto-refresh icon is loaded from a path that UiUtils builds; the other tab icons
         // are static fields on each manager class.
         this.tabs.addTab("Auto refresh", new ImageIcon(UiUtils.resolvePicsPath("gfx_auto_refresh_16x16.png")), this.autoRefreshPanel, "Auto refresh options");
         this.tabs.addTab("Socket Manager", SocketManager.icon, this.socketPanel, "Socket Manager options");
         this.tabs.addTab("HTTP[S] Server Manager", HTTPServerManager.fileTypeIcon, this.httpPanel, "HTTP Server Manager options");
         this.tabs.addTab("Serial Comm Manager", SerialCommManager.icon, this.serialPanel, "Serial Communication Manager options");
         this.tabs.addTab("Elasticsearch Manager", ElasticSearchManager.FILE_TYPE_ICON, this.elasticPanel, "Elasticsearch Manager options");
         // Tabs cannot take keyboard focus, so focus moves between the fields and the buttons.
         this.tabs.setFocusable(false);
         this.tabs.setBorder(new EmptyBorder(0, 5, 0, 5));
         


 		JLabel warningLabel = null;
 		// The closing bold tag sits inside MSG, so only "Proceed with caution:" is bold and the
 		// rest is plain.
 		final String MSG = "Proceed with caution: </B>changing advanced settings can impact performance and stability";
 		warningLabel = new JLabel("<HTML><B>" + MSG + "</HTML>", GuiHelper.getWarningIcon(), SwingConstants.CENTER);
 		warningLabel.setForeground(new Color(235, 133, 13));
 		warningLabel.setBorder(new EmptyBorder(6, 5, 5, 5));
         
         this.okButton = new JButton("OK");
         // OK goes through a listener built with this dialog. Cancel uses an Action, so one object
         // serves both the button and the Escape key.
         this.okButton.addActionListener(new ManagersOptionsOkListener(this));

         ManagersOptionsCancelAction cancelAction = new ManagersOptionsCancelAction(this, "Cancel");
         JButton cancelButton = new JButton(cancelAction);
         JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttons.add(this.okButton);
         buttons.add(cancelButton);

         Container content = getContentPane ();
         // The warning sits across the top, the tabs fill the centre, and the buttons sit at the
         // bottom right.
         content.add(warningLabel, BorderLayout.NORTH);
         content.add(this.tabs, BorderLayout.CENTER);
         content.add(buttons, BorderLayout.SOUTH);

         // Pressing Enter anywhere in the dialog triggers OK, because it is the root pane's
         // default button.
         this.okButton.setDefaultCapable(true);
         getRootPane ().setDefaultButton(this.okButton);
         UiUtils.bindEscapeKey(getRootPane(), cancelAction);
         
         // Opens at 640x350, and that height is also the minimum, so the dialog cannot be made
         // shorter than it opens.
         setSize(640, 350);
         this.setMinimumSize(new Dimension(550, 350));
         // Placed centred over the options dialog that opened it.
         GuiHelper.centerWindowOn(this, parent);
 	}
 	
 	
     
     
     
     
     /**
      * Returns confirmed as it stands once the dialog closes. The same instance can be shown
      * again, because the fields are refilled from AppOptions each time.
      */
     public final boolean showAndApply ()
     {
         // Reset so that a confirmation from an earlier showing does not carry over.
         this.confirmed = false;
         
         // Initialize fields before displaying dialog
         this.localFileDelayField.setText(Integer.toString(AppOptions.localFileChangeDetectionDelay));
         this.socketDelayField.setText(Integer.toString(AppOptions.socketFileChangeDetectionDelay));
         this.httpDelayField.setText(Integer.toString(AppOptions.httpServerChangeDetectionDelay));
         this.serialDelayField.setText(Integer.toString(AppOptions.serialCommChangeDetectionDelay));
         this.otherDelayField.setText(Integer.toString(AppOptions.remoteFileChangeDetectionDelay));
         this.maxLinesField.setText(Integer.toString(AppOptions.autoRefreshNbLinesPerPass));
         this.socketBufferField.setText(Integer.toString(AppOptions.socketManagerBufSize));
         this.socketQueueField.setText(Integer.toString(AppOptions.socketManagerQueueSize));
         this.httpQueueField.setText(Integer.toString(AppOptions.httpServerManagerQueueSize));
         this.serialQueueField.setText(Integer.toString(AppOptions.serialCommManagerQueueSize));
         this.serialBufferField.setText(Integer.toString(AppOptions.serialCommManagerReadBufSize));
         this.connectTimeoutField.setText(Integer.toString(AppOptions.elasticSearchConnTimeout));
         this.readTimeoutField.setText(Integer.toString(AppOptions.elasticSearchReadTimeout));

         // Display dialog
         setVisible (true);

         // Apply options to global storage only in case of "OK"
         if (this.confirmed)
         {
             // Every option is overwritten, including ones the user left unchanged.
             AppOptions.localFileChangeDetectionDelay = this.localFileDelayField.getValue();
             AppOptions.socketFileChangeDetectionDelay = this.socketDelayField.getValue();
             AppOptions.httpServerChangeDetectionDelay = this.httpDelayField.getValue();
             AppOptions.serialCommChangeDetectionDelay = this.serialDelayField.getValue();
             AppOptions.remoteFileChangeDetectionDelay = this.otherDelayField.getValue();
             AppOptions.autoRefreshNbLinesPerPass = this.maxLinesField.getValue();
             AppOptions.socketManagerBufSize = this.socketBufferField.getValue();
             AppOptions.socketManagerQueueSize = this.socketQueueField.getValue();
             AppOptions.httpServerManagerQueueSize = this.httpQueueField.getValue();
             AppOptions.serialCommManagerQueueSize = this.serialQueueField.getValue();
             AppOptions.serialCommManagerReadBufSize = this.serialBufferField.getValue();
             AppOptions.elasticSearchConnTimeout = this.connectTimeoutField.getValue();
             AppOptions.elasticSearchReadTimeout = this.readTimeoutField.getValue();
         }

         return this.confirmed;
     }
}
