/*
 * Shows the configuration form for one log-source manager inside a dialog and turns what the user
 * enters into LogURL objects. The constructor builds one row per displayed parameter of a cloned
 * URL template, keeps each value component in parameterComponents, and fills the fields from the
 * last URL used for this manager when that URL matches the pattern. Listeners on the fields call
 * back into refreshState, which enables the browse and user-substitution buttons and reports
 * readiness to the PanelStateListener. getUrls copies field values back into the shared logURL,
 * and browse uses those URLs to connect a fresh manager and show a file browser card.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.LogURLTemplate;
import com.tortaria.logmx.mgr.managers.DirectoryLister;
import com.tortaria.logmx.mgr.managers.DirectoryManager;
import com.tortaria.logmx.mgr.managers.ElasticSearchManager;
import com.tortaria.logmx.mgr.managers.HTTPSServerManager;
import com.tortaria.logmx.mgr.managers.HTTPServerManager;
import com.tortaria.logmx.mgr.managers.LocalDirectoryManager;
import com.tortaria.logmx.mgr.managers.SCPFileManager;
import com.tortaria.logmx.mgr.managers.SFTPDirectoryManager;
import com.tortaria.logmx.mgr.managers.SFTPFileManager;
import com.tortaria.logmx.mgr.managers.SocketManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.ComboTextField;
import com.tortaria.logmx.util.gui.AutoCompleteComboBox;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.IntegerField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

final public class ManagerConfigPanel extends UrlSourcePanel {
	final ManagerInfo manager;
	/**
	 * Keys are kept in display order; each value is the component that holds the value: a
	 * JCheckBox, a ButtonGroup or a text component, never the wrapping panel that is laid out.
	 */
	private LinkedHashMap<String, Object> parameterComponents = null; // Map of <PARAMNAME, VALUE_CMP>
	/**
	 * Working copy that getUrls and loadParameterValues read and write; addUrl replaces it
	 * outright.
	 */
	private LogURL logURL = null;
	
	final JDialog dialog;
    private final String urlPattern;
	private Font font = null;
	private final boolean isScp;
	private final boolean isSftp;
	private final boolean isSocket;
	private final boolean isHttp;
	private final boolean isHttps;
	final boolean isLocalDirectory;
	private final boolean isElasticSearch;
	
	JTextComponent filePathField = null;
	EditableField loginField = null;
	JTextComponent hostField = null;
	private JTextComponent fileNameFilterField = null;
	private AccountComboBox loginCombo = null;
	private AutoCompleteComboBox<String> hostCombo = null;
	private JComponent firstFocusComponent = null;
	/**
	 * True means refreshState may run. loadParameterValues and refreshManagerOptions set it to
	 * false while they change fields, so the listeners' refreshState calls do nothing until it is
	 * set back.
	 */
	private boolean suppressUpdates = true;
	private SpeechBubble tooltipPopup = null;
	
	private final boolean isBrowsable; // Can browse for log files?
	boolean browseShown = false; // Are we currently in "browse mode"? 
	/**
	 * Set by applyChanges when a release thread is started and cleared again by connectToFirstUrl.
	 */
	private boolean releasing = false;
	
	LogFileManager fileManager = null;
	JButton browseButton = null;
	/**
	 * Holds two cards, "btn" with the buttons and "browse_panel" added by browse; cardLayout
	 * switches between them.
	 */
	JPanel cardPanel = null;
	CardLayout cardLayout = null;
	/**
	 * Event time of the last accepted Browse click, used by browse to drop clicks closer than 100
	 * ms.
	 */
	long lastBrowseTime = 0;
	
	/**
	 * Static, so browse shows its info message once for all panels in the process, not once per
	 * panel.
	 */
	static boolean evaluationWarningShown = true; 
	
	private JButton userSubstButton = null;
	SudoOptions userSubstitution = null;
	
	private JButton jumpHostButton = null;
	JumpHost jumpHost = null;
	
	private SocketAppenderHelpPanel socketPanel = null;
	private ElasticSearchIndexPanel elasticSearchPanel = null;
	private JTextComponent indexField = null;
	
	/* *********************
	 * CONSTRUCTOR
	 * ****************** */
	
	public ManagerConfigPanel(PanelStateListener l, ManagerInfo mgr, JDialog dlg) {
		super(l);		
		this.dialog = dlg;
		this.manager = mgr;
		
		/* Determine some manager properties: */
		final LogFileManager mar = manager.getManager();
		final String mgrName = manager.getManagerClass().getName();
		// Edits go to a clone so the manager's own template object is not changed by this form.
		this.logURL = (LogURL) mar.getTemplateLogURL().clone();
		this.urlPattern = mar.getURLPattern();
		// LocalDirectoryManager is excluded, so local directories never get the Browse button even
		// if they can list files.
		isBrowsable = (mar instanceof DirectoryLister) && 
			!LocalDirectoryManager.class.getName().equals(mgrName);
		isSocket = SocketManager.class.getName().equals(mgrName);
		isScp = SCPFileManager.class.getName().equals(mgrName);
		isSftp = SFTPFileManager.class.getName().equals(mgrName) ||
				SFTPDirectoryManager.class.getName().equals(mgrName);
		isHttp = HTTPServerManager.class.getName().equals(mgrName);
		isHttps = HTTPSServerManager.class.getName().equals(mgrName);
		isElasticSearch = ElasticSearchManager.class.getName().equals(mgrName);
		// Unlike the exact class-name tests above, this holds for any DirectoryManager subclass.
		isLocalDirectory = (mar instanceof DirectoryManager);
		
		if (font == null) {
			Font f = GuiHelper.getDefaultFont();
			this.font = f.deriveFont(Font.ITALIC, f.getSize()-1);
		}
		
		JTextArea urlPatternCmp;
		
		JPanel outerPanel = new JPanel(new BorderLayout(0, 8));
		setBorder(new EmptyBorder(6, 6, 6, 6));
		setLayout(new BorderLayout(0, 9));
		
		final String notes;
		final String text;
		
		if (isScp) {
			notes = "NOTE: Please use SFTP Manager instead if you can, " +
					"since SCP Manager doesn't support great features " +
					"like SFTP does (e.g. AutoRefresh, Tail, Browse, ...).\n\n";
		}
		else if (isHttp || isHttps) {
			final String protocol = isHttps ? "HTTPS" : "HTTP";
			
			notes = "NOTE: You can use this Manager to receive logs sent via " + 
				protocol + " POST to a small " + protocol + 
				" server running inside LogMX.\n\n";
		}
		else if (isSocket) {
			notes = "NOTE: You can use this Manager to receive logs sent via " +
					"Log4j/Logback Socket Appenders or any other socket.\n\n";
		}
		else {
			notes = "";
		}
		
		text = notes +  "You can open logs for this Manager using the form below, " +
				"or using URL pattern:\n" + urlPattern;
		
		urlPatternCmp = GuiHelper.createTextArea(text, 0);
		urlPatternCmp.setFont(font);		
		add(urlPatternCmp, BorderLayout.NORTH);	
		add(outerPanel, BorderLayout.CENTER);
		
		if (isBrowsable) {
			browseButton = new JButton("Browse...");
			// Stays disabled until refreshState finds every required non-file-path parameter
			// filled.
			browseButton.setEnabled(false);
			browseButton.addActionListener(new OwnerActionListener(this));
			browseButton.addMouseListener(new BrowseMouseListener(this));
			cardLayout = new CardLayout();
			cardPanel = new JPanel(cardLayout);
			
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			panel.add(browseButton);
			cardPanel.add(panel, "btn");
			
			outerPanel.add(cardPanel, BorderLayout.CENTER);
			
			if (isSftp) {
				userSubstButton = new JButton("User substitution...", GuiHelper.naBulletIcon);
				userSubstButton.setToolTipText("Use this if the log file to open can " +
						"only be read by a user who cannot open an SFTP connection");
				userSubstButton.addActionListener(new UserSubstActionListener(this));
				panel.add(userSubstButton, 0);
				
				jumpHostButton = new JButton("Jump Host...", GuiHelper.naBulletIcon);
				jumpHostButton.setToolTipText("Use this if the log file "
						+ "to open is located on a host that you cannot directly connect to");
				jumpHostButton.addActionListener(new JumpHostActionListener(this));
				panel.add(jumpHostButton, 1);
			}
		}
		else if (isSocket) {
			socketPanel = new SocketAppenderHelpPanel();
			outerPanel.add(socketPanel, BorderLayout.CENTER);
		}
		else if (isHttp || isHttps) {
			outerPanel.add(new ManagerHelpPanel(isHttps), BorderLayout.CENTER);
		}
		else if (isElasticSearch) {
			if (elasticSearchPanel == null) {
				elasticSearchPanel = new ElasticSearchIndexPanel(this);
			}
			outerPanel.add(elasticSearchPanel, BorderLayout.CENTER);
		}
		
		// Arrays are sized for all parameters, but only displayed ones fill rows, so trailing rows
		// stay null until compactRows removes them.
		final int paramCount = logURL.getSize();
		Object[][] data = new Object[paramCount][3];
		JComponent[][] components = new JComponent[paramCount][3];
		parameterComponents = new LinkedHashMap<String, Object>(paramCount);
		
		// Starts at -1 so the first displayed parameter lands in row 0; hidden parameters skip the
		// increment and leave no gap.
		int i=-1;
		for (LogURLParameter param : logURL.getParameters()) {
			
			final String paramName = param.getName();
			final String paramTooltip = param.getTooltip();
			final LogURLParameterType type = param.getType();
			final Object defaultValue = param.getDefaultValue();			
			final boolean usedForConnection = param.isUsedForConnection();
	
			// (If this is an internal parameter, we're done for now)
			if (param.shouldBeDisplayedAsGeneric()) {
				i++; // Iterate # of displayed parameters
			}
			else {
				continue;
			}
			
			/*** LABEL PART: (The parameter name) ***/
			JLabel nameCmp = new JLabel(paramName + ": ", SwingConstants.RIGHT);
			nameCmp.setToolTipText(paramTooltip);
			data[i][0] = nameCmp;
			components[i][0] = nameCmp;
			
			/* VALUE PART, depending on the parameter type: */
			
			/* *****************************
			 * BOOLEAN TYPE PARAMETER 
			 * ************************** */
			if (type == LogURLParameterType.BOOLEAN) {
				// The CheckBox is wrapped in a container Panel (containerPnl):
				JPanel containerPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
				JCheckBox cmp  = new JCheckBox();
				data[i][1] = cmp;
				// data keeps the checkbox so getUrls can read isSelected, while the grid lays out
				// the panel.
				components[i][1] = containerPnl; // Display Panel instead of checkbox => Would be displayed too far right
				containerPnl.add(cmp);
				
				// Select default value if existing:
				if (defaultValue != null && defaultValue instanceof Boolean) {
					cmp.setSelected((Boolean) defaultValue);
				}
				cmp.addItemListener(new BooleanParamListener (this, usedForConnection, paramName));
			}
			
			/* *****************************
			 * ENUM TYPE PARAMETER 
			 * ************************** */
			else if (type == LogURLParameterType.ENUM) {
				JPanel containerPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
				// A ButtonGroup is not a JComponent, so this row gets its tooltip through the
				// container panel below and never becomes firstFocusComponent.
				ButtonGroup cmp = new ButtonGroup();
				data[i][1] = cmp;
				components[i][1] = containerPnl;
				
				Object[] values = param.getPossibleValues();	
				if (values == null) {
					// With no possible values the row is shown with an empty panel and getUrls
					// leaves the parameter's value untouched.
					MessageDialogs.showWarning("No values-array specified for parameter " +
							"\"" + paramName + "\" of type enum.", dialog);
				}
				else {
					for (Object v: values) {
						JRadioButton rb = new JRadioButton(v.toString());
						cmp.add(rb);
						containerPnl.add(rb);
						
						// Select default value if existing:
						if (param.getDefaultValue() != null && param.getDefaultValue().equals(v)) {
							rb.setSelected(true);
						}
						rb.setToolTipText(paramTooltip);
						rb.addItemListener(new EnumParamListener(this, usedForConnection, paramName));
					}
				}
			}
			
			/* *****************************
			 * TEXT-BASED PARAMETERS 
			 * ************************** */
			else {
				
				JTextComponent cmp;
				JComponent wrappingPnl = null;

				if (type == LogURLParameterType.PASSWORD) {
					cmp = new JPasswordField();
				}
				else if (type == LogURLParameterType.INTEGER) {
					cmp = new IntegerField(0, 5, true, true, param.isOptional(), false, false, null);
					if (param.getDefaultValue() != null) {
						((IntegerField) cmp).setValue((Integer) param.getDefaultValue());
					}
				}
				else if (type == LogURLParameterType.FILEPATH) {
					cmp = new JTextField();
					// Only FILEPATH parameters set the filePathField field; getUrls, isValidInput
					// and browse rely on it.
					filePathField = cmp;
				}
				else if (type == LogURLParameterType.LOGIN) {
					loginCombo = new AccountComboBox(knownLogins());
					cmp = loginCombo.getTextField();
					// Keeps the same text field under the EditableField type so updateLoginState
					// can call applyOptions on it.
					loginField = (EditableField) loginCombo.getTextField();
					wrappingPnl = loginCombo;
					
					// Listener for when user changes Login or Host:
					loginCombo.addLoginChangeListener(new LoginChangeListener(this));
				}
				else if (type == LogURLParameterType.HOST) {
					hostCombo = new AutoCompleteComboBox<String>(knownHosts());
					cmp = hostCombo.getEditorTextComponent();
					wrappingPnl = hostCombo;
					hostField = cmp;
				}
				else if (type == LogURLParameterType.LOCAL_DIRECTORY) {
					JTextField directoryTextField = new JTextField();
					JPanel pnlDir = new JPanel(new BorderLayout(5, 0));
					pnlDir.add(directoryTextField, BorderLayout.CENTER);
					cmp = directoryTextField;
					
					// This local shadows the filePathField field, so a local-directory parameter
					// never sets the field used for browsing and multi-file checks.
					final JTextComponent filePathField = cmp;
					
					// "Browse" button:
					FixedHeightButton browseDir = new FixedHeightButton(this, "Browse...", GuiHelper.folderIcon);
					browseDir.addActionListener(new ManagerConfigBrowseDirectoryListener(this, 
							filePathField));
					
					cmp.getDocument().addDocumentListener(GuiHelper.asDocumentListener(
							new FieldColorUpdater(this, filePathField)));
					
					pnlDir.add(browseDir, BorderLayout.EAST);
					wrappingPnl = pnlDir;
				}
				// If it is a normal text field, keep a reference to
				// the "File name filter" and "Index" fields:
				else {
					cmp = new JTextField();
					// Matched by parameter name, so renaming the parameter would stop
					// showFilterTooltip from finding the field.
					if (isLocalDirectory && "File name filter".equals(paramName)) {
						fileNameFilterField = cmp;
					}
					else if (isElasticSearch && "Index".equals(paramName)) {
						indexField = cmp;
					}
				}
				
				data[i][1] = cmp;
				// The wrapping panel (combo or directory row) is what gets laid out; the inner
				// text component is what is read and written.
				components[i][1] = wrappingPnl != null ? wrappingPnl : cmp;
				if (defaultValue != null) {
					// The default is set before the listener below is attached, so filling it in
					// does not trigger refreshState.
					cmp.setText(defaultValue.toString());
				}

				// Add listener for change of parameter value:
				cmp.getDocument().addDocumentListener(
					new DocumentChangeListener(this, usedForConnection, paramName));
				
				GuiHelper.trackBackgroundColor(cmp);
			}

			// Add tooltip as tooltip to the value component(s):
			if (data[i][1] instanceof JComponent) {
				JComponent valueCmp = (JComponent) data[i][1];
				valueCmp.setToolTipText(paramTooltip);
				// Stored so updateLoginState can restore the original tooltip after changing it
				// for known accounts.
				valueCmp.putClientProperty("MX.InitTooltip", paramTooltip);
				if (firstFocusComponent == null) {
					firstFocusComponent = valueCmp;
				}
			}
			else {
				// Only the ENUM case gets here, since its value is a ButtonGroup.
				components[i][1].setToolTipText(paramTooltip);
			}
			
			/*** LABEL PART: (The parameter type) ***/
			JLabel typeCmp = new JLabel("  (" +  type +
					(param.isOptional() ? ", optional" : "") + 
					(defaultValue != null ? ", default: " + defaultValue : "") + ")");
			data[i][2] = typeCmp;
			components[i][2] = typeCmp;
			
			// Store in map for later reference:
			parameterComponents.put(paramName, data[i][1]);
		}
		
		// Compact rows (remove empty ones):
		components = compactRows(components);
		
		// Lay out the rows:
  		JPanel mainPanel = new JPanel(new GridBagLayout());
  		outerPanel.add(mainPanel, BorderLayout.NORTH);
  		
  		GridBagConstraints c = new GridBagConstraints();
  		c.insets = new Insets(2, 2, 2, 2);
  		c.fill = GridBagConstraints.BOTH;
  		c.anchor = GridBagConstraints.NORTH;
  		UiUtils.layoutGrid(mainPanel, components, 1, c);
  		
  		Map<String, String> hmLastArgs;
  		// This local shadows the urlPattern field and holds the last URL used for this manager,
  		// keyed by manager class name.
  		String urlPattern = 
  			(hmLastArgs=AppOptions.lastManagersURL).get(mgrName);
  		if (urlPattern != null) {
  			if (LogURLTemplate.matchUrl(
  					logURL, mar.getURLPattern(), urlPattern)) {
  				// Runs only when matchUrl returns true for the stored URL, copying logURL's values
  				// into the fields.
  				loadParameterValues();
  			}
  		}
  		
  		// contextChanged is false so the browse-related buttons are evaluated once the form is
  		// built.
  		refreshState(false, true);
	}
	
	
	/* *****************************
	 * PUBLIC METHODS:
	 * **************************** */
	
	/** Initializes the browse Manager with the first URL
	 */
	public final void connectToFirstUrl() throws Exception {
		// Requires fileManager to be set and to be a DirectoryLister; browse creates it right
		// before calling this.
		LogURL[] urls = getUrls();
		if (urls != null && urls.length != 0) {
			LogURL u = urls[0];
			// The search path is the first URL rendered with the browse manager's own pattern, and
			// init receives both.
			String searchPath = LogURLTemplate.buildUrl(
					fileManager.getURLPattern(), u);
			fileManager.init(u, searchPath);
			((DirectoryLister) fileManager).loadFiles();
			releasing = false;
		}
	}
	
	/** 
	 * Generates and retrieves URLs for this manager.
	 */
	@Override
	public final LogURL[] getUrls() {
		
		// Collects one entry per log file when the file path field holds several values.
		List<String> logs       = new ArrayList<String>(2);
		String       sLogParam  = null;
		
		for (Map.Entry<String, Object> i : 
				parameterComponents.entrySet()) {
			
			String paramName = i.getKey();
			LogURLParameter      p;
			Object               o;
			
			// The value is written into the shared logURL parameter, so every call overwrites what
			// the previous call stored there.
			p = logURL.getParameter(paramName); // Retrieve right URL parameter for this type 
			o = i.getValue();				
			
			if (p.getType() == LogURLParameterType.BOOLEAN) {
				p.setValue(((JCheckBox) o).isSelected());
			}
			else if (p.getType() == LogURLParameterType.INTEGER) {
				p.setValue(((IntegerField) o).getValue());
			}
			else if (p.getType() == LogURLParameterType.FILEPATH) {
				String s = ((JTextField) o).getText();
				
				// If multiple logs were selected,
				// we first take note of their number & value:
				logs.addAll( LogSourceEntry.splitValues(s) );
				// The whole unsplit text is stored here; when several files are found, each
				// returned clone gets one of them below.
				p.setValue(s);
				sLogParam = p.getName();
			}
			else if (p.getType() == LogURLParameterType.ENUM) {
				Enumeration<AbstractButton> values = ((ButtonGroup) o).getElements();
				while (values.hasMoreElements()) {
					AbstractButton buttonEntry = values.nextElement();
					// Find selected button:
					if (buttonEntry.isSelected()) {
						p.setValue(buttonEntry.getText());
						break;
					}
				}
			}
			else {
				// Covers every remaining text type, including passwords, since JPasswordField is a
				// JTextField.
				String s = ((JTextField) o).getText(); // (JTextFields and JPasswords)
				// Optional parameters left blank or whitespace-only are stored as null rather than
				// as an empty string.
				if ((p.isOptional() && s.trim().length() == 0)) {
					s = null;
				}
				
				p.setValue(s);
			}
		}		
		
		if (isSftp) {
			// Modify URL in SFTP case:
			if (userSubstitution != null) {
				// If user substitution is requested, let it be shown in URL:
				LogURLParameter p = logURL.getParameter("UserSubstit.");
				
				// Writes the substitution choice into URL parameters: NONE gives "n", USER "s" and
				// SU "ss", with the user, password and login-shell settings beside it.
				if (userSubstitution.mode == SudoMode.NONE) {
					p.setValue("n"); // none
					
					// Value is irrelevant, but has to be set to something 
					// that conforms to the parameter's type:
					logURL.getParameter("NewUser")
						.setValue("");
					
					logURL.getParameter("NeedPasswd")
						.setValue(false);
					logURL.getParameter("SimuLogin")
						.setValue(false);
					
				}
				else {
					if (userSubstitution.mode == SudoMode.USER) {
						p.setValue("s");
					}
					else if (userSubstitution.mode == SudoMode.SU) {
						p.setValue("ss");
					}
					
					logURL.getParameter("NewUser").setValue(
							userSubstitution.user);
					logURL.getParameter("NeedPasswd").setValue(
							userSubstitution.promptPassword);
					logURL.getParameter("SimuLogin").setValue(
							userSubstitution.loginShell);
				}
			}
			
			if (jumpHost != null) {
				LogURLParameter jumpHostPar = logURL.getParameter("JumpHost");
				// Enabled jump hosts are stored as user@host:port, for example "u@gw:22"; a
				// disabled one clears the parameter to null.
				jumpHostPar.setValue(jumpHost.enabled ? (jumpHost.user + '@' +
					jumpHost.host + ":" + jumpHost.port) : null);
			}
		}
		else if (isElasticSearch) {
			elasticSearchPanel.storeFiltersToUrl(logURL);
		}
		
		LogURL[] urls;
		// With no file values the single shared logURL itself is returned, not a copy.
		if (logs.isEmpty()) {
			urls = new LogURL[] { logURL };
		}
		else {
			// Three split file values give three clones, each differing only in its file path
			// parameter; each clone is taken after all other parameters have been set.
			urls = new LogURL[logs.size()];
			for (int i=0; i < logs.size(); i++) {
				urls[i] = (LogURL) this.logURL.clone();
				urls[i].getParameter(sLogParam).setValue(logs.get(i));
			}
		}
		
		return urls;
	}
	
	@Override
	public final void addUrl(LogURL url) {
		// The given URL becomes the working copy itself, so later getUrls calls write into the
		// caller's object.
		this.logURL = url;
		loadParameterValues();
	}
	
	/**
	 * Sets values in GUI fields according to values in <code>logURL</code>
	 */
	private void loadParameterValues() {		
		/* Load new values: */		
		suppressUpdates = false;
		try {
			for (Map.Entry<String, Object> i : parameterComponents.entrySet()) {
				String paramName     = i.getKey();
				LogURLParameter p = logURL.getParameter(paramName); // Retrieve right URL parameter for this type 
				Object               o = i.getValue();
				Object               value = p.getValue(); // If parameter is not set in URL, we use param's default value:
				
				// A null value in the URL falls back to the parameter default; if both are null
				// the field keeps its current content.
				if (value == null && p.getDefaultValue() != null) {
					value = p.getDefaultValue();
				}
				
				if (value != null) {
					if (p.getType() == LogURLParameterType.BOOLEAN) {
						((JCheckBox) o).setSelected((Boolean) value);
					}
					else if (p.getType() == LogURLParameterType.ENUM) {
						Enumeration<AbstractButton> values = ((ButtonGroup) o).getElements();
						String sValue = value.toString();
						
						while (values.hasMoreElements()) {
							AbstractButton buttonI = values.nextElement();
							// Find button representing our selected item:
							if (buttonI.getText().equals(sValue)) {
								buttonI.setSelected(true);
							}
						}
					}
					else {
						if (o instanceof ComboTextField) {
							((ComboTextField) o).selectValue(value.toString());
						}
						else {							
							((JTextField) o).setText(value.toString());
						}
					}				
				}
			}
			
			// Get sudo switches:
			if (isSftp) {
				// A fresh options object replaces any earlier one; if reading fails, the error is
				// printed and the defaults of the new object remain.
				userSubstitution = new SudoOptions();
				try {
					SFTPFileManager.readUserSubstitution(logURL, userSubstitution);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				jumpHost = JumpHost.parse(logURL);
				
				updateUserSubstIcon();
				updateJumpHostIcon();
			}
			else if (isElasticSearch) {
				updateElasticSearch(logURL, true);
			}
		}
		finally {
			suppressUpdates = true;
			// contextChanged is true, so this refresh skips the browse-button evaluation and the
			// hiding of the browser.
			refreshState(true, true);
		}
	}
	
	/**
	 * Sets the file path field, then updates the panel state.
	 */
	public final void setFilePath(String filePath, boolean disconnectAfterBrowse) {
		if (filePathField != null) {
			filePathField.setText(filePath);
			if (disconnectAfterBrowse) {
				// Only when a file path field exists; reports busy before readiness is sent below.
				notifyBusyAndFlag(true, false);
			}
		}
		
		// Readiness sent here is whatever isValidInput returns for the new path.
		notifyReady(isValidInput());
	}
	
	/**
	 * Sets the Index for ElasticSearch
	 */
	public final void setIndex(String index) {
		if (indexField != null) {
			indexField.setText(index);
		}
	}
	
	/**
	 * Tells whether the entered values describe more than one log source.
	 */
	@Override
	public final boolean isValidInput() {		
		// With a file path field, the field text alone decides; otherwise getUrls is called, which
		// also writes all field values into logURL.
		if (filePathField != null) {
			// If multiple log files were selected, we return that info:
			final String filePath = filePathField.getText();
			// True only when the text splits into two or more values; one value or an empty field
			// gives false.
			if (LogSourceEntry.splitValues(filePath).size() > 1) {
				return true;
			}
		}
		else {
			LogURL[] urls  = getUrls();
			if (urls != null && urls.length > 1) {
				return true;
			}
		}		
		
		return false;
	}
	
	/* *****************************
	 * STATE UPDATES:
	 * **************************** */
	
	/**
	 * Updates the panel state (readiness, browse buttons, login fields)
	 * according to the entered parameters.
	 */
	final void refreshState(boolean contextChanged, boolean checkCredentials) {	
		
		// Does nothing while loadParameterValues or refreshManagerOptions are changing fields.
		if (suppressUpdates) {
			if (isSocket) {
				// Runs before clearPanel, because clearPanel reads socketPanel.isErrorState().
				socketPanel.updateFromUrls(getUrls());
			}
			
			clearPanel();
			if (!contextChanged) {
	
				if (isBrowsable || isSftp) { // Can we browse?
					LogURL[] logURLs;
					// Only the first URL is checked; with several files they differ only in the
					// file path, which is skipped below.
					LogURL url = ((logURLs = getUrls()) != null && logURLs.length != 0) ?
							logURLs[0] : null;
					
					boolean allFilled = (url != null);
					if (url != null) {
						for (LogURLParameter p: url.getParameters()) {
							// The file path is not required here because browsing is how it gets
							// chosen.
							if (p.getType() == LogURLParameterType.FILEPATH ||
									p.isOptional()) {
								continue;
							}
							
							// A required parameter counts as empty when null or, for strings, when
							// LogSourceEntry.isBlank says so; the first such one stops the loop.
							if (p.getValue() == null || 
									(p.getValue() instanceof String && 
											LogSourceEntry.isBlank(p.getValue().toString()))) {
								allFilled = false;
								break;
							}
						}
					}
		
					if (isBrowsable) {
						browseButton.setEnabled(allFilled);
					}
					
					if (isSftp) {
						// Gets the same enabling rule as the Browse button, and its icon is
						// refreshed in case the host changed.
						userSubstButton.setEnabled(allFilled);
						updateUserSubstIcon();
					}
				}
				
				if (browseShown && checkCredentials) { 
					// Leaving browse mode releases the browse manager, since it was connected with
					// the earlier values.
					hideBrowser();
				}
			}
			
			updateLoginState();
			
			// getUrls always returns at least one URL, so index 0 is present; checkCredentials is
			// passed as the panel's contextChanged flag.
			updateElasticSearch(getUrls()[0], checkCredentials);
		}
	}
	
	/**
	 * Updates settings in ElasticSearch panel according to URL values
	 */
	private void updateElasticSearch(LogURL url, boolean contextChanged) {
		if (isElasticSearch) {
			elasticSearchPanel.loadFromUrl(url, contextChanged);
		}
	}
	
	/**
	 * Leaves browse mode and releases the browse Manager's resources.
	 */
	public final void hideBrowser() {
		browseShown = false;
		// Shows the button card again; the browse panel added earlier stays in cardPanel.
		cardLayout.show(cardPanel, "btn");
		
		// Needs fileManager set, which browse does before browse mode can be entered.
		fileManager.releaseResources(false);
	}
	
	/**
	 * Updates the "File name filter" tooltip and shows a bubble
	 * explaining what the filter now matches.
	 */
	protected final void showFilterTooltip(boolean local) {
		// The field exists only for local directory managers with a "File name filter" parameter.
		if (this.fileNameFilterField == null) {
			// Local directory managers only
			return;
		}

		String sTip =
				local ? "<HTML>Filter describing <B>relative file paths</B> " +
				"to include (e.g. <FONT color=\"#3DB39E\"><B>app/**/logs/*.log</B></FONT>, " +
				"or <FONT color=\"#3DB39E\"><B>**.log</B></FONT>), where:<BR>" +
				"&nbsp;&nbsp;&nbsp;** could be any character including '/' and '\\' " +
				"(i.e. matches sub-directories)" +
				"<BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;* could be any character except " +
				"'/' and '\\' (i.e. matches only one filename/directory name)<HTML>"
						
						: "<HTML>Filter describing file <B>names</B> " +
				"to include (e.g. <FONT color=\"#3DB39E\"><B>*.log</B></FONT>)</HTML>";
		
		fileNameFilterField.setToolTipText(sTip);
		
		// Starts 28 pixels above the field so the bubble sits over it once the parent offsets are
		// added.
		Point p = new Point(0, -28);
		Component c = fileNameFilterField;
		int i=0;
		
		// Find absolute X- and Y position of this component
		while (c != null &&
				!(c instanceof Window) &&
				!(c instanceof JRootPane) &&
				i++ < 100) {
			
			p.x += c.getX();
			p.y += c.getY();
			c = c.getParent();
		}
		
		final String firstLine = local ?
				"\"File name filter\" will now match the file path relative " +
				"to the above Directory (see tooltip for \"File name filter\")" :
				"\"File name filter\" will now match the file name only, not " +
				"its path (see tooltip for \"File name filter\")";
		
		SpeechBubble popup = new SpeechBubble(firstLine, this);
		// Removes any bubble still showing so only one is on screen at a time.
		hideTooltip(this.tooltipPopup);
		
		dialog.getLayeredPane().add(popup);	
		this.tooltipPopup = popup;
		popup.setLocation(p);

		// Each bubble gets its own closer thread, started with that popup.
		Thread thread = new TooltipCloserThread(this, "LogMX_TooltipCloser", popup);
		thread.start();
	}
	
	/**
	 * Hides the tooltip by removing it from its layeredPane and repainting
	 * @param popup the tooltip to remove, may be null
	 */
	final void hideTooltip(SpeechBubble popup) {
		if (popup != null) { // Remove an already displayed tooltip
			// Repaint and invalidate make the area under the removed bubble redraw at once.
			dialog.getLayeredPane().remove(popup);
			dialog.repaint();
			dialog.invalidate();
		}
	}
	
	@Override
	final void clearPanel() {
		// Despite the name, this only decides and reports the busy flag from the fields.
		boolean canBrowse = true;
		
		// Loop connection parameters to decide whether
		// we can connect to Manager:
		for (Map.Entry<String, Object> i : 
			parameterComponents.entrySet()) {
			
			LogURLParameter param = logURL.getParameter(i.getKey()); // Retrieve right URL parameter for this type 
			
			// Optional and boolean parameters never block, since a checkbox always holds a value.
			if (param != null && !param.isOptional() && 
					param.getType() != LogURLParameterType.BOOLEAN) {
				
				Object o = i.getValue();
				
				if (param.getType() == LogURLParameterType.ENUM) {
					ButtonGroup buttonGroup = (ButtonGroup) o;					
					if (buttonGroup.getSelection() == null) {
						canBrowse = false;
						break;
					}
				}
				else if ("".equals(((JTextField) o).getText())) {
					canBrowse = false;
					break;
				}
			}
		}	
		
		// A socket setup in the error state forces the flag to false, whatever the parameters say.
		if (isSocket && socketPanel != null && socketPanel.isErrorState()) {
			canBrowse = false;

		}
		notifyBusy(canBrowse);
	}
	
	/** Updates the "password" and "private key" fields according to
	 * the known account for the entered login and host */
	final void updateLoginState() {
		boolean hasPassword = false;
		boolean hasPrivateKey = false;
		boolean hasExtra = false;
		
		if (loginField != null && hostField != null) {
			
			/* Smart password behaviour: See if host/login combo is in our history: */
			final String login = loginField.getText();
			final String host  = hostField.getText();
			final String protocolName = 
					manager.getManager().getProtocolName();
			
			// Looks up a saved account by login, host and protocol name without its directory
			// suffix.
			final ManagerProtocolEntry pe =
					LogFileEntry.findAccount(login, host, 
							ManagerRegistry.stripDirSuffix(protocolName));
			if (pe != null) {
				// Each flag is set only when the saved account holds that item; with no match all
				// three stay false.
				hasPassword = (pe.getPassword() != null);
				hasPrivateKey = (pe.getKeyFile() != null);
				hasExtra = (pe.getPassphrase() != null);
			}
			
			// Apply our decision for password, extra parameter or private key:
			Object tooltip = 
					loginField.getComponent().getClientProperty("MX.InitTooltip");
			loginField.applyOptions(hasPassword, hasPrivateKey, hasExtra,
					tooltip == null ? null : tooltip.toString()
			);
		}
	} 
	
	private static final String[] knownHosts() {
		Set<String> hosts = new HashSet<String>();
		// Hosts from all saved accounts of every protocol; duplicates collapse in the set and the
		// order is unspecified.
		for (ManagerProtocolEntry entry : AppOptions.userAccounts) {
			hosts.add(entry.getHost());
		}	
		return hosts.toArray(new String[hosts.size()]);
	}
	
	private final FilterSpec[] knownLogins() {
		// Add known logins for this protocol:
		final String protocolName = manager.getManager().getProtocolName();
		final String strippedProtocolName = 
				ManagerRegistry.stripDirSuffix(protocolName);
		// Login and host pairs saved for this protocol only; duplicates are removed by FilterSpec
		// equality.
		Set<FilterSpec> uniqueAccounts = new HashSet<FilterSpec>();
		for (ManagerProtocolEntry entry : AppOptions.userAccounts) {
			if (entry.getProtocol().equals(strippedProtocolName)) {
				FilterSpec login = 
						FilterSpec.ofPair(entry.getUser(), entry.getHost());
				uniqueAccounts.add(login);
				// The flags are set after insertion and mark whether the account holds a password
				// or a key file.
				login.excluded = (entry.getPassword() != null);
				login.pinned = (entry.getKeyFile() != null);
			}
		}
		
		// All known logins:
		Set<FilterSpec> allLogins = new HashSet<FilterSpec>();
		// Every saved user name of any protocol, so logins from other protocols are offered too.
		for (ManagerProtocolEntry account : AppOptions.userAccounts) {
			allLogins.add(FilterSpec.of(account.getUser()));
		}
		
		// Two extra slots hold the section headers; with 2 pair accounts and 3 distinct logins the
		// array has 7 entries.
		final FilterSpec[] allAccounts = 
				new FilterSpec[uniqueAccounts.size() + allLogins.size() + 2];
		
		int index = 0;
		
		// Pair accounts:
		allAccounts[index++] = FilterSpec.ofExpression(
				"Known accounts for " + strippedProtocolName.toUpperCase());
		for (FilterSpec ua : uniqueAccounts) {
			allAccounts[index++] = ua;
		}
		
		// All known logins:
		allAccounts[index++] = FilterSpec.ofExpression("Known logins");
		for (FilterSpec otherLogin : allLogins) {
			allAccounts[index++] = otherLogin;
		}
		
		return allAccounts;
	}
	
	public final void refreshManagerOptions() {
		if (loginCombo != null) {
			loginCombo.setAccounts(knownLogins());
		}
		
		// Modify host combo if host was added (modified by user):
		if (hostCombo != null) {		
			hostCombo.setItems(knownHosts());
		}
		
		// Keep chosen host:
		if (hostField != null && hostCombo != null) {
			// Suppresses the refreshState calls the combo change would trigger, then restores
			// them.
			suppressUpdates = false;
			hostCombo.setSelectedItem(hostField.getText());
			suppressUpdates = true;
		}
	}
	
	final void updateUserSubstIcon() {
		// No substitution, or mode NONE, shows the neutral icon.
		if (userSubstitution == null ||
			userSubstitution.mode == SudoMode.NONE) {
			userSubstButton.setIcon(GuiHelper.naBulletIcon);
		}
		else {
			// Starts true, so without a host field the OK icon is shown.
			boolean hasServerBinaries = true;

			// Also show warning sign if we don't have any server binaries 
			// stored for this host:
			if (hostField != null) {
				final String binariesPath = 
						AppOptions.sftpServerBinFileLocations.get(hostField.getText());
				// A warning icon appears when no server binaries location is stored under the
				// entered host text.
				if (binariesPath == null) {
					hasServerBinaries = false;
				}
			}
		
			userSubstButton.setIcon(hasServerBinaries ?
					GuiHelper.okBulletIcon :
					GuiHelper.warnBulletIcon);
		}
	}

	final void updateJumpHostIcon() {
		if (jumpHost != null && jumpHost.enabled) {
			jumpHostButton.setIcon(GuiHelper.okBulletIcon);
		}
		else {
			jumpHostButton.setIcon(GuiHelper.naBulletIcon);
		}
	}
	
	/* *********************************
	 * UrlSourcePanel implementations:
	 */
	
	@Override
	public final void loadUrls() {
		// Reloads saved logins and hosts first, so the password and key options match the updated
		// account list.
		refreshManagerOptions();
		updateLoginState();
	}
	
	@Override
	public final void applyChanges() {
		if (isBrowsable && fileManager != null) {
			// Release runs on its own thread; releasing stays true until the next
			// connectToFirstUrl.
			new ResourceReleaseThread(this, "LogMX_BrowseMgrRelease").start();
			releasing = true;
		}
	}
	
	@Override
	public final void refresh() {
		if (firstFocusComponent != null) {
			// Both calls are made; requestFocusInWindow only succeeds when the window is focused.
			firstFocusComponent.requestFocus();
			firstFocusComponent.requestFocusInWindow();
		}
	}	
	/* End of UrlSourcePanel implementations
	 * ******************************* */
		
	/* *****************************
	 * ACCESSOR METHODS:
	 * ***************************** */
	public final boolean isReleasing() {
		return this.releasing;
	}
	
	/**
	 * Returns the rows whose first cell is not null, in their original order
	 */
	private static final JComponent[][] compactRows(JComponent[][] oaComponents) {
		// Counts rows first so the result array has exactly the filled rows, for example 5 rows
		// with the last one empty give 4.
		int nNonNullRows=0;
		
		for (JComponent[] comps : oaComponents) {
			if (comps[0] != null) {
				nNonNullRows++;
			}
		}
		
		JComponent[][] oaRows = new JComponent[nNonNullRows][];
		
		int i=0;
		for (JComponent[] rowI : oaComponents) {
			if (rowI[0] != null) {
				// Rows are shared, not copied, and keep their order.
				oaRows[i++] = rowI;
			}
		}
		
		return oaRows;
	}

	public final JDialog getDialog() {
		return this.dialog;
	}
	
	/* *****************************
	 * LISTENER ENTRY POINTS:
	 * ***************************** */
	
	/**
	 * Connects the browse Manager and shows the browse panel
	 */
	static void browse(ManagerConfigPanel panel, long when) {
		// Ignore clicks following each other within 100 ms
		if (when - panel.lastBrowseTime >= 100L) {
			panel.lastBrowseTime = when;
			LogURL[] urls = panel.getUrls();
			if (urls != null && urls.length != 0) {
				// A new manager instance of the configured class is created on each accepted
				// browse, replacing any earlier one.
				panel.fileManager = ManagerRegistry.createManager(panel.manager.getManager().getClass());
				try {
					panel.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					panel.connectToFirstUrl();
					// The flag is cleared first, so the message appears only on the first
					// successful connection.
					if (evaluationWarningShown) {
						evaluationWarningShown = false;
						try {
							throw new ConfigException();
						}
						catch (Exception e) {
							MessageDialogs.showInfoHtml("In this <B>Evaluation version</B>, the file browser will show all folders,<BR>but only the <B>10 first files</B> in each folder.",
									panel.dialog);
						}
					}
					
					// Start browsing in the parent folder of the entered file path:
					String startPath = "/";
					if (panel.filePathField != null) {
						String filePath = panel.filePathField.getText().trim();
						if (filePath.length() == 0) {
							startPath = "/";
						}
						else {
							char firstChar = filePath.charAt(0);
							if (firstChar != '/' && firstChar != '\\') {
								// A relative path gets a leading slash, so "logs/app.log" becomes
								// "/logs/app.log" and starts browsing in "/logs".
								filePath = "/" + filePath;
							}
							int lastSeparator = filePath.lastIndexOf('/');
							if (lastSeparator < 0) {
								// Backslash is searched only when the path has no forward slash,
								// such as "\\dir\\a.log", which gives "\\dir".
								lastSeparator = filePath.lastIndexOf('\\');
							}
							startPath = filePath.substring(0, lastSeparator);
							// A file directly under the root, such as "/a.log", leaves an empty
							// prefix that becomes "/".
							if (startPath.length() == 0) {
								startPath = "/";
							}
						}
					}
					
					FileBrowserPanel browsePanel = new FileBrowserPanel((DirectoryLister) panel.fileManager,
							panel, panel.dialog, startPath);
					panel.cardPanel.add(browsePanel, "browse_panel");
					panel.cardLayout.show(panel.cardPanel, "browse_panel");
					panel.browseShown = true;
					// Refresh is queued on the event thread so it runs after the card switch has
					// been handled.
					SwingUtilities.invokeLater(new BrowserRefreshTask(panel, browsePanel));
				}
				catch (Exception e) {
					e.printStackTrace();
					MessageDialogs.showError("Error while initializing Manager:\n\n" +
							AppUtils.describeError(e), panel.dialog);
					// On failure browse mode is not entered; the finally block still restores the
					// default cursor.
					return;
				}
				finally {
					panel.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}
	
	static void editUserSubstitution(ManagerConfigPanel panel) {
		UserSubstitutionDialog substDialog = new UserSubstitutionDialog(panel);
		SudoOptions options = substDialog.showDialog(panel.userSubstitution);
		// A null result leaves the current substitution options and icon unchanged.
		if (options != null) {
			panel.userSubstitution = options;
			panel.updateUserSubstIcon();
		}
	}
	
	static void editJumpHost(ManagerConfigPanel panel) {
		JumpHostDialog jumpHostDialog = new JumpHostDialog(panel);
		JumpHost host = jumpHostDialog.showDialog(panel.jumpHost);
		// A null result keeps the previous jump host setting.
		if (host != null) {
			panel.jumpHost = host;
			panel.updateJumpHostIcon();
		}
	}
	
	static void parameterChanged(ManagerConfigPanel panel, boolean contextChanged,
			boolean checkCredentials, String paramName) {
		// The parameter name is not used; every change triggers the same full refresh.
		panel.refreshState(contextChanged, checkCredentials);
	}
}
