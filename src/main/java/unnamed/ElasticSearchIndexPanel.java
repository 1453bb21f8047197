package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.mgr.managers.ElasticSearchManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.ShadowBorder;
import com.tortaria.logmx.util.gui.ProgressBarPanel;
import com.tortaria.logmx.util.gui.UiTaskRunner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The panel that lets the user choose the Elasticsearch index to browse and
 * the filters used to fetch the log entries.
 */
public final class ElasticSearchIndexPanel extends JPanel 
{
	/**
	 * The controller owning this panel. 
	 */
	final ManagerConfigPanel owner;

	//*********************************************************
	// Fields related to the "Messages" group box when
	//	 displayed.
	//*********************************************************
	
	/**
	 * The pane that is used to display any message displayed in this panel. Basically used
	 * to display the error message when it occurs.
	 */
	private JTextPane statusPane = GuiHelper.createTextPane( "" );

	//*********************************************************
	// Fields related to the "Main" group box
	//*********************************************************

	private CardLayout cardLayout = new CardLayout();
	/**
	 * Cards of cardPanel, registered as "Msg" (messagePanel), "Opt" (optionsPanel) and "Load"
	 * (loadingPanel); switch between them only through showCard so the loading animation starts
	 * and stops with the card.
	 */
	private JPanel cardPanel = null;
	private JPanel messagePanel = null;
	private JPanel optionsPanel = null;
	private JPanel loadingPanel = null;
	private ProgressBarPanel loadingIndicator = null;
	
	private JButton retryButton = new JButton("Retry");

	//----------------------------------------------------
	//	Fields used only in the "Options" group box
	//----------------------------------------------------
	private ElasticSearchManager elasticSearchManager = null;

	/**
	 * The last URL loaded in this panel.
	 */
	LogURL logUrl = null;

	/**
	 * Host, port, HTTPS flag and login of the last loaded URL, joined into one string; the index
	 * list is fetched again only when this key changes.
	 */
	private String lastConnectionKey = null; 

	
	/**
	 * The Swing table used to display the list of indices.
	 */
	JTable indexTable = null; 
	
	/**
	 * Our model to wrap the list of Elasticsearch indices.
	 */
	IndexTableModel tableModel = new IndexTableModel();

	/**
	 * We have a {@link ListSelectionListener} on the table
	 * to react to the user's selection. The lock allows to
	 * temporary disable the listener. 
	 */
	private boolean selectionListenerEnabled = true;

	/**
	 * A flag to ignore the URL updates while the index
	 * selected in the index list is being pushed to the owner.
	 */
	private boolean urlUpdatesEnabled = true;	

	//----------------------------------------------------
	// Fields used only in the "Filters" panel
	//----------------------------------------------------
	JTextField fromField = new JTextField();
	
	JTextField toField = new JTextField();
	
	/**
	 * While false, edits made to the date fields by code are not taken as user edits. Any code
	 * that calls setText on fromField or toField clears it first and sets it back to true
	 * afterwards.
	 */
	boolean syncingDates = true;
	
	private JTextArea queryArea = new JTextArea( "Not available yet in this BETA feature. Coming soon!" );
	
	JRadioButton absoluteRadio  = new JRadioButton( "Absolute" );
	
	private JRadioButton relativeRadio = new JRadioButton( "Relative" );
	
	JCheckBox fromCheckBox = new JCheckBox( "From: " );
	
	JCheckBox toCheckBox = new JCheckBox( "To: " );
	
	JComboBox<TimeRange> relativeCombo = new JComboBox<>();
	
	/**
	 * The model behind {@link #relativeCombo}.
	 */
	DefaultComboBoxModel<TimeRange> comboModel = null;

	/**
	 * THE ITEM MEANING THAT THE USER WANTS A CUSTOM TIME INTERVAL!
	 */
	static final TimeRange customRange = new TimeRange( "Custom...", "", "" );
	
	/**
	 * Dates chosen for the "From" and "To" bounds; null when no date is set. The text fields only
	 * show these values through dateFormat.
	 */
	Date fromDate = null;
	
	Date toDate = null;
	

	/**
	 * Used to fetch the indexes
	 */
	private static UiTaskRunner taskQueue = new UiTaskRunner(800);

	/**
	 * The formatter used to display or read back the dates in text fields.
	 */
	static final SimpleDateFormat dateFormat = new SimpleDateFormat( "d MMMM yyyy, HH:mm:ss.SSS", Locale.getDefault() );

	///////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////

	public ElasticSearchIndexPanel( ManagerConfigPanel owner )
	{
		super( new BorderLayout() );
		
		this.owner = owner;
		
		elasticSearchManager = new ElasticSearchManager();
		
		// The cast holds because a JComboBox built with no arguments gets a DefaultComboBoxModel.
		this.comboModel = (DefaultComboBoxModel<TimeRange>) this.relativeCombo.getModel();
		
		// Retry button
		
		this.retryButton.addActionListener( new RetryActionListener( this ) );
		
		// Then the messages panel
		
		messagePanel = new JPanel( new GridBagLayout() );
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100;
		messagePanel.add( this.statusPane, c );
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridy = 1;
		messagePanel.add( this.retryButton, c );
		
		statusPane.setForeground( new Color( 255, 30, 70 ) );

		
		StyledDocument doc = statusPane.getStyledDocument();
		SimpleAttributeSet attr;
		// Centres every paragraph of the status pane. This covers only text present now (the empty
		// text), so later setText calls may not keep the alignment.
		StyleConstants.setAlignment( attr = new SimpleAttributeSet(), StyleConstants.ALIGN_CENTER );
		doc.setParagraphAttributes( 0, doc.getLength(), attr, false );
		
		// Then the index list
		
		final ElasticSearchIndexPanel _this = this;
		
		_this.indexTable = new JTable( _this.tableModel );

		indexTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

		// The listener is muted by selectionListenerEnabled, so selecting a row from code does not
		// push the index back to the owner's URL.
		indexTable.getSelectionModel().addListSelectionListener( new IndexSelectionListener( _this ) );
				
		indexTable.setDefaultRenderer( String.class, new IndexInfoCellRenderer() );
		
		// Prepare the "Options" card...
		
		_this.optionsPanel = new JPanel( new BorderLayout() );
		
		JPanel topPanel = new JPanel( new BorderLayout() );
		
		topPanel.add( new JLabel( "Choose the Elasticsearch index to use:" ), BorderLayout.NORTH );
		
		topPanel.add( new JScrollPane( indexTable ), BorderLayout.CENTER );
		
		JPanel bottomPanel = buildFilterPanel();
		
		JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, true, topPanel, bottomPanel );
		splitPane.setBorder( null );
		splitPane.setOneTouchExpandable(true);
		splitPane.setResizeWeight( 1.0 ); // Extra space only given to the table of indexes
		
		// Deferred because the divider location only takes effect once the split pane has been
		// laid out with a real size.
		SwingUtilities.invokeLater( () -> splitPane.setDividerLocation( 140 ) );
		
		optionsPanel.add( splitPane, BorderLayout.CENTER );
	
		// Finally the loading indicator...
		
		loadingPanel = new JPanel( new GridBagLayout() );
		loadingIndicator = new ProgressBarPanel( 200, 13 );
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100;
		loadingPanel.add( this.loadingIndicator, c );

		// Then, the card panel
		
		cardPanel = new JPanel( cardLayout );
		
		// These card names must match the strings passed to showCard.
		cardPanel.add( this.messagePanel, "Msg" );
		cardPanel.add( this.optionsPanel, "Opt" );
		cardPanel.add( this.loadingPanel, "Load" );
		
		cardPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
		
		this.add( cardPanel, BorderLayout.CENTER );
		this.setOpaque( true );
		this.setBackground( Color.WHITE );
	}
	
	
	/**
	 * Creates and configures the UI letting the user choose the filters used
	 * to fetch the log entries.
	 * 
	 * @return The panel that we can integrate in the dialog box.
	 */
	private JPanel buildFilterPanel()
	{
		CardLayout absRelCardLayout = new CardLayout();
		JPanel absRelCardPanel = new JPanel( absRelCardLayout );

		JLabel topLabel = new JLabel( "Choose the filters to use to fetch the log entries:" ); 
	
		setupDateField( fromField, true );
		setupDateField( toField, false );
		
		queryArea.setEnabled( false );

		this.fromCheckBox.addItemListener( new FromToggleListener( this ) );
		
		this.toCheckBox.addItemListener( new ToToggleListener( this ) );
		
		ButtonGroup group = new ButtonGroup();
		group.add( this.absoluteRadio );
		group.add( this.relativeRadio );
		
		// The listener that switches to the panel for the radio item selected
		
		TimeModeListener listener = new TimeModeListener( this, absRelCardLayout, absRelCardPanel );
		
		this.absoluteRadio.addItemListener( listener );
		this.relativeRadio.addItemListener( listener );
		
		//--------------------
		
		this.comboModel.removeAllElements();
		
		// PRESETS first, then customRange last. CustomRangeListener opens the interval dialog when
		// that last item is picked.
		for( TimeRange m: TimeRange.PRESETS )
			this.comboModel.addElement( m );

		this.comboModel.addElement( customRange );

		// Added after the combo is filled, so loading the presets does not open the custom-range
		// dialog.
		this.relativeCombo.addItemListener( new CustomRangeListener( this ) );

		// The absolute and relative panels
		
		JPanel absPanel = new JPanel( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		absPanel.add( this.fromCheckBox, c );
		c.gridy = 1;
		absPanel.add( this.toCheckBox, c );
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100.0;
		absPanel.add( fromField, c );
		c.gridy = 1;
		absPanel.add( toField, c );
		
		JPanel relPanel = new JPanel( new GridBagLayout() );
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100.0;
		relPanel.add( this.relativeCombo, c );
		
		absRelCardPanel.add( absPanel, "Abs" );
		absRelCardPanel.add( relPanel, "Rel" );

		absRelCardPanel.setBorder( new EmptyBorder( 0, 10, 5, 0 ) );
		
		JPanel filterPanel = new JPanel( new GridBagLayout() );
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100.0;
		filterPanel.add( topLabel, c );
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		filterPanel.add( new JLabel( "Time: " ), c );
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		filterPanel.add( absoluteRadio, c );
		c.gridy = 2;
		filterPanel.add( relativeRadio, c );
		c.gridx = 2;
		c.gridy = 1;
		c.gridheight = 2; 
 		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100.0;
		filterPanel.add( absRelCardPanel, c );
		c.gridx = 0;
		c.gridy = 3;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0.0;
		c.weighty = 0.0;
		filterPanel.add( new JLabel( "Query: " ), c );
		c.gridx = 1;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 100.0;
		c.weighty = 100.0;
		filterPanel.add( queryArea, c );
		
		// Selecting relative second leaves relative mode as the default. Each change fires
		// TimeModeListener, so the matching card is already showing.
		absoluteRadio.setSelected( true );
		relativeRadio.setSelected( true );
		
		return filterPanel;
	}	
	

	/**
	 * Sets up a date field: a plain click opens the date picker, and edits to the document go to
	 * DateFieldUpdater with the from/to flag.
	 */
	private void setupDateField( final JTextField field, final boolean isFromField )
	{
		GuiHelper.addMouseHighlight( (JComponent) field );
		
		field.setToolTipText( "<HTML>Click to pick a date, or <B>Ctrl+Click</B> to edit date</HTML>" );
		
		field.addMouseListener(
				new DateFieldMouseListener( this, isFromField, field ) );
		
		field.getDocument().addDocumentListener( 
				GuiHelper.asDocumentListener( 
						new DateFieldUpdater( this, field, isFromField ) ) );
	}

	
	/**
	 * Shows a 250x220 calendar popup in the dialog's layered pane, above the field and centred on
	 * xOffset, then moves it back inside the pane if it would spill past the right or bottom edge.
	 * For example, a field at x=400 clicked at offset 30 gives x = 400 + 30 - 125 = 305. Only the
	 * right and bottom edges are clamped, not the left or top.
	 */
	final void showDatePicker( boolean isFromField, JTextField field, int xOffset )
	{
		int x, y;
		
		JLayeredPane pane = owner.getDialog().getLayeredPane();
		
		Point location = SwingUtilities.convertPoint( field, 0, 0, pane );
		
		x = location.x + xOffset - (250/2); // Center picker w/r to click location
		y = location.y-220;
		
		// If the popup goes outside the pane, translate to have it inside
		
		Dimension size = pane.getSize();
		
		if( x+250 > size.width )
			x = size.width-250; 

		if( y+220 > size.height )
			y = size.height-220;
			
		CalendarPicker cal = new CalendarPicker( Locale.getDefault(), isFromField, null, null );
		
		cal.setOpaque( false );
		
		cal.setBorder( new ShadowBorder() );
			
		cal.setBounds( x, y, 250, 220 );
		
		//---------------------------------------
		// Synchronize the date if already chosen
		//---------------------------------------
		
		Date date = isFromField? this.fromDate : this.toDate;

		// Preselects the date the field already holds, so the picker opens on it instead of on a
		// blank selection.
		if( date != null )
		{
			cal.setTimeVisible( true );
			cal.showDate( date, true, true );
		}
		
		cal.addListener( new EmptyCallback( this, isFromField ) );
		
		// Layer 99 keeps the popup above the normal dialog content, and position 0 puts it first
		// within that layer.
		pane.add( cal, 99, 0 );
	}

	
	/**
	 * Reads the connection and filter parameters from the URL and shows them. The index list is
	 * fetched again only when the connection key changes; otherwise only the selected row is
	 * updated. Does nothing while applySelectedIndex is pushing an index, so the URL change it
	 * triggers does not loop back here. When pAsync is false the fetch goes through the shared
	 * task runner; when true it runs on a new thread of its own.
	 */
	public final void loadFromUrl( LogURL pUrl, boolean pAsync )
	{
		if( ! urlUpdatesEnabled )
			return;
		
		logUrl = pUrl;
		
		// Read back the host, the port, the logon,
		// and the index defined in the URL
		
		LogURLParameter hostParam = logUrl.getParameter( "Host" );
		LogURLParameter portParam = logUrl.getParameter( "Port" );
		LogURLParameter loginParam = logUrl.getParameter( "Login" );
		LogURLParameter indexParam = logUrl.getParameter( "Index" );
		LogURLParameter httpsParam = logUrl.getParameter( "Use HTTPS" );
		
		LogURLParameter fromParam = logUrl.getParameter( "From" );
		LogURLParameter toParam = logUrl.getParameter( "To" );
		
		// Host and index count as missing when blank; port and login only when null.
		boolean hostFound = (hostParam      != null) && (hostParam.getValue() != null) && (! LogSourceEntry.isBlank( hostParam.getValue().toString() ));
		boolean portFound = (portParam      != null) && (portParam.getValue() != null);
		boolean loginFound = (loginParam    != null) && (loginParam.getValue() != null);
		boolean indexFound = (indexParam    != null) && (indexParam.getValue() != null) && (! LogSourceEntry.isBlank( indexParam.getValue().toString() ));
		boolean ssl = httpsParam != null && httpsParam.getValue() != null? ((Boolean) httpsParam.getValue()).booleanValue() : false;
		
		boolean fromFound = (fromParam != null) && (fromParam.getValue() != null) && (! LogSourceEntry.isBlank( fromParam.getValue().toString() ));
		boolean toFound = (toParam != null) && (toParam.getValue() != null) && (! LogSourceEntry.isBlank( toParam.getValue().toString() ));
		
		
		if( ! hostFound )
		{
			statusPane.setText( "No host provided. Please provide one above." );
			this.retryButton.setVisible( false );
			this.showCard( "Msg" );
			return;
		}

		// We have a host (and probably a port). We can now have a look to get the
		// list of indexes!

		String host = hostParam.getValue().toString();
		// 9200 is the default Elasticsearch HTTP port. Port must hold an Integer and Use HTTPS a
		// Boolean, or the casts throw.
		int port = portFound? (Integer) portParam.getValue() : 9200; // Default port if none
		String login = loginFound? loginParam.getValue().toString() : null;
		String index = indexFound? indexParam.getValue().toString() : null;
		
		String fromEncoded   = fromFound? fromParam.getValue().toString() : null; 
		String toEncoded  = toFound? toParam.getValue().toString() : null;
		
		// In the filter panel, select absolute or relative mode
		
		TimeRange range;
		
		// Relative mode wins when both encoded bounds form a TimeRange. Otherwise they are parsed
		// as absolute dates, and null or unparsable values leave the bound unset.
		if( (range = TimeRange.fromStrings( fromEncoded, toEncoded )) != null )
		{
			// Relative mode data found
			
			this.relativeRadio.setSelected( true );
			
			// Adds ranges from the URL that are not in the presets, so the combo can select them.
			if( this.comboModel.getIndexOf( range ) < 0 )
				this.comboModel.addElement( range );
			
			this.relativeCombo.setSelectedItem( range );
		}
		else
		{
			this.absoluteRadio.setSelected( true );
			
			this.fromDate = LogFileEntry.parseDate( fromEncoded, "From" );

			this.toDate = LogFileEntry.parseDate( toEncoded, "To" );
			
			// Setting these boxes fires the toggle listeners, which refill the fields or, when a
			// box is checked with no date, may open the picker.
			this.fromCheckBox.setSelected( this.fromDate != null );
			this.toCheckBox.setSelected( this.toDate != null );
			
			//------------------------------------------
			// Put the requested values in the date zones
			//------------------------------------------
		
			this.syncingDates = false;
			
			if( fromDate != null )
				this.fromField.setText( dateFormat.format( fromDate ) );
			
			if( toDate != null )
				this.toField.setText( dateFormat.format( toDate ) );
	
			this.syncingDates = true;
		}

		// We need to reload the index list if the host, the port, the protocol
		// or the logon has been changed. Check if it's the case

		String connectionKey = host + "@" + port + ":" + ssl + ":" + login;
		boolean indexReloadRequired = ! connectionKey.equals( lastConnectionKey );

		lastConnectionKey = connectionKey;

		if( indexReloadRequired )
		{
			final String _host = host, _login = login;
			final int _port = port;
			final boolean _ssl = ssl;
			final String _index = index;
			final ElasticSearchIndexPanel _this = this;
			final boolean _async = pAsync;
			
			Runnable fetcher = 
					() -> 
					{
						// Runs off the event thread, yet calls showCard and writes statusPane
						// there.
						boolean leader = ! _async; // Only tasks queued in the task runner must check they are still the leading one
						
						_this.showCard( "Load" );
						List<IndexInfo> indices = fetchIndexes( _host, _port, _ssl, _login );
						
						// Only tasks from the task runner (the non-async case) can be overtaken.
						// Once the thread is no longer the runner's task thread, the result is
						// dropped.
						if( leader && (! taskQueue.isOnTaskThread()) )
						{
							// Not the leading task anymore. Don't write
							//	the result
							
							System.err.println( "NOT LEAD TASK" );
							return;
						}
						
						if( indices == null )
						{
							// Error during list building.
							//	Abandon the operation.
							
							System.err.println( "ERR LOADING indexes");
							_this.retryButton.setVisible( true );
							_this.showCard( "Msg" );
							return;
						}
						
						// Fill list ordered by index name but internal ones
						// last.
						
						Collections.sort( indices, new IndexComparator( _this ) );
						
						// The table model is changed only on the event thread. The index named in
						// the URL is passed along so it can be selected once the rows exist.
						GuiHelper.runOnEdt( new IndexListUpdater( _this, indices, _index ) );
						
						//--- Task complete! ---
					};
					
			if( ! _async )
			{
				// Queued in the shared task runner
			
				taskQueue.submit( fetcher );
			}
			else
			{
				// Immediate fetch in a dedicated thread
				
				(new Thread( fetcher, 
						"LogMX_EsIndexesFetcher" )).start();
			}
		}
		else
		{
			// Change index selection even if no need to reload the whole list of indexes
			
			this.selectIndexByName( index );
		}
	}
	

	/**
	 * Displays one of the three cards of this panel (message, index list or loading indicator).
	 * 
	 * @param pCard The name of the card, "Msg", "Opt" or "Load"
	 */
	void showCard( String pCard )
	{
		this.cardLayout.show( this.cardPanel, pCard );
		
		// Comparing with == works only because callers pass string literals, which are interned. A
		// string built at run time would always stop the animation.
		if( pCard == "Load" )
			this.loadingIndicator.startAnimation();
		else
			this.loadingIndicator.stopAnimation();
	}
	
	/**
	 * Fetches the list of Elasticsearch indices for the specified
	 * host and port.
	 * 
	 * @param pHost   The host hosting the Elasticsearch server.
	 * @param pPort   The port to connect to Elasticsearch.
	 * @param pHttps  True to use HTTPS, false for HTTP. 
	 * @param pLogin  The login required to access to Elasticsearch (or null if none).
	 * 
	 * @return The list of {@link IndexInfo}s that contain the detailed
	 * 	information of each index.
	 */
	private List<IndexInfo> fetchIndexes( String pHost, int pPort, boolean pHttps, String pLogin )
	{
		URL url = null;
		
		//-----------------------------------------------------------
		// Build the Elasticsearch _all query to retrieve all indexes
		//-----------------------------------------------------------
		
		String scheme = pHttps? "https" : "http";
		
		StringBuilder response = new StringBuilder( 2048 );
		
		HttpURLConnection con = null;
		
		ConnectionContext ctx = null;
		
		boolean connected = false;
		
		try
		{
			// Let's try to connect to Elasticsearch
			
			url = new URL( scheme, pHost, pPort, "/_all" );
			
			con = (HttpURLConnection) url.openConnection();

			// Credentials and options are set on the connection before getInputStream, because the
			// request is sent at that point.
			ctx = elasticSearchManager.configureConnection( con, pLogin, pHost, false ); 
			
			// From here on, failures are wrapped with the connection's details, such as its HTTP
			// status. Before this point the bare exception is shown.
			connected = true;
			

			//-----------------------------------------
			// Read the response returned by the server
			//-----------------------------------------
			
			InputStream is  = con.getInputStream();
			BufferedReader reader = new BufferedReader( new InputStreamReader( is, AppUtils.getUtf8Charset() ) );
			String line;

			// Line breaks are dropped. That is harmless for JSON, since newlines are only
			// whitespace.
			while( ( line = reader.readLine()) != null )
				response.append( line ); 
			
			// Credentials are saved only after the response was read without error, so a failed
			// login is never stored.
			if( (ctx != null) && ctx.saveRequested )
			{
				LogFileEntry.saveUserPassword( ctx.getServerName(), ctx.getUserName(), elasticSearchManager.getProtocolName(), ctx.getPassword(), ctx.getManagerClass() );
			}
		}
		catch( Exception e )
		{	
			e.printStackTrace();
			
			Exception ex = connected? ElasticSearchManager.wrapConnectionException( e, con ) : e;
				
			this.statusPane.setText( "Cannot list indexes, Elasticsearch HTTP request failed: " + ex.getMessage() + " (from " + url + ")" );

			return null;
		}

		//-------------------------------------------
		// Parse the response as a big JSON structure
		//-------------------------------------------
		
		JsonNode root = null;
		
		try
		{
			root = new ObjectMapper().readTree( response.toString() );
		}
		catch( Exception e )
		{
			this.statusPane.setText( "Cannot list indexes: error while parsing the JSON returned by Elasticsearch: " + e.getMessage() );
			return null;
		}

		//-------------------
		// Sanity check test
		//-------------------

		if( (root == null) || (! root.isObject()) )
		{
			this.statusPane.setText( "Cannot list indexes: " + (root == null? "no JSON" : ("unexpected JSON type '" + root.getNodeType() + "'")) + " returned by Elasticsearch" );
			return null;
		}
		
		//----------------------------------------------------
		// Navigate the structure and collect all the indices
		//----------------------------------------------------
		
		List<IndexInfo> indexList = new ArrayList<>( root.size() );

		// Each top-level field of the GET /_all response is one index, keyed by its name.
		Iterator<Entry<String,JsonNode>> it = root.fields();

		while( it.hasNext() )
		{
			Entry<String,JsonNode> entry = it.next();
		
			String indexName = entry.getKey();

			JsonNode indexObj = entry.getValue();
			
			IndexInfo indexInfo = new IndexInfo( indexName );
			
			// Names beginning with "." or "ilm-" are treated as internal, and IndexComparator
			// sorts them last.
			indexInfo.internal = indexName.startsWith( "." ) || indexName.startsWith( "ilm-" );
			
			//--------------------------------
			// Extract the index configuration
			//--------------------------------
			
			JsonNode settings = indexObj.path( "settings" ).path( "index" );
	
			// Missing values read as -1, and zero or negative values become null. That means a
			// replica count of 0 is also shown as null.
			long creationTime = settings.path( "creation_date" ).asLong( -1L );

			indexInfo.creationDate = creationTime <= 0L? null : new Date( creationTime );
					
			int shards = settings.path( "number_of_shards" ).asInt( -1 );

			indexInfo.shards = shards <= 0? null : shards;
			
			int replicas = settings.path( "number_of_replicas" ).asInt( -1 );
			
			indexInfo.providedName = settings.path( "provided_name" ).asText( null );
			
			indexInfo.replicas = replicas <= 0? null : replicas;
			
			indexInfo.refreshInterval = settings.path( "refresh_interval" ).asText( null );
		
			// path() returns a missing node, whose size is 0, so indexes without mappings count 0
			// properties instead of failing.
			indexInfo.propertyCount = indexObj.path( "mappings" ).path( "properties" ).size();
			
			indexInfo.dynamicTemplateCount = indexObj.path( "mappings" ).path( "dynamic_templates" ).size();
			
			//--------------------------
			// Extract the alias(es) if any
			//--------------------------
			
			JsonNode aliases = indexObj.path( "aliases" );
			
			Iterator<Entry<String,JsonNode>> it2 = aliases.fields();
			
			while( it2.hasNext() )
			{
				Entry<String,JsonNode> aliasEntry = it2.next();
				
				indexInfo.aliases.add( aliasEntry.getKey() );
			}
			
			indexList.add( indexInfo );
		}

		if( indexList.isEmpty() )
		{
			this.statusPane.setText( "No index returned by Elasticsearch" );
			return null;
		}
		
		return indexList;
	}

	
	/**
	 * Pushes the selected row's index name into the owner's URL. URL updates are disabled during
	 * the call so loadFromUrl does not reload in response, and the flag is restored even when
	 * setIndex throws.
	 */
	protected final void applySelectedIndex()
	{
		int idx = this.indexTable.getSelectedRow();
		
		if( idx < 0 )
			return; // No selection
		
		if( this.selectionListenerEnabled == false )
			return;
		
		// Column -1 is how this model returns the whole IndexInfo for a row.
		IndexInfo indexInfo = (IndexInfo) this.tableModel.getValueAt( idx, -1 );
		
		if( indexInfo == null )
			return;

		this.urlUpdatesEnabled = false;
		
		try
		{
			// Replace/add the index in the URL
			
			this.owner.setIndex( indexInfo.name );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		this.urlUpdatesEnabled = true;
	}
	
	
	/**
	 * Selects the row whose name equals pIndex, with the selection listener muted. A null or
	 * unknown name leaves the current selection unchanged.
	 */
	final void selectIndexByName( String pIndex )
	{
		// Select the row of the index having the provided name,
		// without notifying the selection listener
		
		this.selectionListenerEnabled = false;
						
		List<IndexInfo> indices = this.tableModel.getIndices();
		
		int i;
		
		for( i=0; i<indices.size(); i++ )
		{
			IndexInfo m = indices.get( i );
			
			if( m.name.equals( pIndex ) )
			{
				this.indexTable.setRowSelectionInterval( i, i );
				break;
			}
		}

		this.selectionListenerEnabled = true;
	}

	
	/**
	 * Writes the From/To filters into pUrl. Absolute mode writes only checked bounds, with null
	 * for unchecked ones; relative mode writes the selected range's strings. pUrl must already
	 * have "From" and "To" parameters.
	 */
	public final void storeFiltersToUrl( LogURL pUrl )
	{
		String fromEncoded, toEncoded;
		
		//-------------------------------------
		// Read the "From" and "To" widgets...
		//-------------------------------------
		
		if( absoluteRadio.isSelected() )
		{
			// Build URL from the checked date fields
			
			fromEncoded = this.fromCheckBox.isSelected()? LogFileEntry.formatDate( this.fromDate )   : null;
			toEncoded   = this.toCheckBox.isSelected()?   LogFileEntry.formatDate( this.toDate ) : null;
		}
		else
		{
			// When only customRange is selected, its empty strings are written.
			TimeRange m = (TimeRange) this.relativeCombo.getSelectedItem();

			fromEncoded = m.getFrom();
			toEncoded   = m.getTo();
		}

		
		//-------------------------------------------
		// Then replace the two parameters
		//-------------------------------------------
		
		LogURLParameter fromParam = pUrl.getParameter( "From" );
		LogURLParameter toParam = pUrl.getParameter( "To" );
		
		fromParam.setValue( fromEncoded );
		toParam.setValue( toEncoded );
	}
	
}
