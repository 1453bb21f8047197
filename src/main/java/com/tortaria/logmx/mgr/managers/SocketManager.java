/*
 * Receives log data on a local TCP or UDP port and hands it to the reader as text lines or as
 * already parsed entries. init must run first: it reads the Port, Protcol and Serialized
 * parameters from the template URL. prepareForReading then builds the MessageSource that the read
 * methods and the remote-host getters use. readLine and readEntry take READ_MUTEX and return null
 * while no stream exists, and releaseResources closes the stream outside auto-refresh mode.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogEntriesInfoProvider;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogStreamManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import unnamed.ConnectionPool;
import unnamed.MessageSource;
import unnamed.UdpConnection;

/**
 * Log stream manager receiving log entries through TCP or UDP sockets.
 */
public class SocketManager extends LogStreamManager {

	// Port in listening mode (0 for client mode)
    private int port = 0;
    
	// Protocol used (TCP or UDP)
    private boolean tcp = true;
    
	// Serialized log event
    private boolean serialized = true;
    
	// Currently read URL
	private String url = null;
	
	// Abstract stream (that manages UDP or TCP interactions)
	private MessageSource stream = null;
	
	/**
	 * Set only by init when entries are serialized, so getLogEntriesInfoProvider returns null for
	 * plain-text streams.
	 */
	private LogEntriesInfoProvider infoProvider = null;
	
	// URL of this manager
	private static LogURL templateUrl = null;
	
	/*
	 * Possible servers, with port number and list of possible 
	 * command and parameters separated by '/'.
	 * Example: "192.168.0.1/p=80/u=myUser/pwd=myPassword" successfully parsed to 
	 * "192.168.0.1" IP address.
	 */
	private static final Pattern pattern;
	static {
		pattern = Pattern.compile("^(?:sock://)?([^/]+)(?:/[a-z]=(?:.*?))*$");
	}
	
	// Icon of manager
	public static final Icon icon;
	static {
		icon = getIconFile("gfx_live_stream.png");
	}
	
	// Icon of manager (32x32)
	public static final Icon icon32;
	static {
		icon32 = getIconFile("gfx_live_stream32.png");
	}
	
	
	@Override
	public void init(LogURL logUrl, String strUrl) throws Exception {
		
		LogURLParameter protocolParam;
		LogURLParameter portParam;
		LogURLParameter serializedParam;
		
		// These lookups must use the same names as getTemplateLogURL, including the spelling
		// "Protcol".
		protocolParam = logUrl.getParameter("Protcol");
		portParam = logUrl.getParameter("Port");
		serializedParam = logUrl.getParameter("Serialized");
		
		// Handle empty parameters:
		Object protocol = protocolParam.getValue();
		// A missing Serialized value counts as serialized, matching the template default.
		this.serialized = (serializedParam.getValue() == null ? true :
			((Boolean) serializedParam.getValue()).booleanValue());
		
		String protocol2 = (protocol == null ? "TCP" : protocolParam.getValue().toString());
		
		this.tcp = protocol2.equals("TCP");
		// Port has no template default; unboxing requires a non-null Integer value here.
		this.port = (Integer) portParam.getValue();
		
		// Current URL
		this.url = strUrl;
		
		// Only serialized streams get an info provider, consistent with
		// supportLogEntriesExtraction returning the same flag.
		if (this.serialized) {
			infoProvider = new SerializedEntriesInfoProvider();
		}
		
		// The protocol check runs after the fields are assigned; any value other than "TCP" or
		// "UDP" (for example "udp") fails init.
		if ( !this.tcp && !protocol2.equals("UDP") ) {
			throw new Exception(
				new StringBuilder("Invalid protocol \"").append(protocol2).append("\"").toString());
		}
	}
	
	
	@Override
	public LogFileInfo prepareForReading() throws Exception {
		
		if (tcp) {
			stream = new ConnectionPool(port, getEncoding(), serialized);
		}
		else {
			// The UDP source receives READ_MUTEX, so it shares the lock that readLine and
			// readEntry hold.
			stream = new UdpConnection(port, getEncoding(), READ_MUTEX, serialized);
		}
		
		return new LogFileInfo(-1, 0);
	}
	
	
	@Override
	public String readLine() throws Exception {
		
		String line;
		
		// The null check and the read happen under one lock; reads before prepareForReading or
		// after releaseResources return null.
		synchronized (READ_MUTEX) {
			
			if (stream == null) {
				return null;
			}
			
			line = stream .readLine();
		}
		
		return line;
	}
	

	@Override
    public ParsedEntry readEntry() throws Exception {
       
        ParsedEntry parsedEntry;
        
		synchronized (READ_MUTEX) {
			
			if (stream == null) {
				return null;
			}
	        parsedEntry = stream.readEntry();
		}
        
        return  parsedEntry;
    }
	
	
	@Override
	public void setHasReadTimeout(final boolean hasReadTimeout) {
		
		// The timeout setting only takes effect once a stream exists; a call made before
		// prepareForReading changes nothing.
		if (stream != null) {
			stream.setUseTimeout(hasReadTimeout);
		}
	}
	
	
	@Override
	public String getCurrentURL() {
		
		return this.url;
	}
	
	
	@Override
	public Icon getFileTypeIcon() {
		return icon;
	}
	
	
	@Override
	public Icon getFileTypeIcon32x32() {
		return icon32;
	}
	
	
	@Override
	public String getName() {
		return "Socket manager (Log4j/Logback/raw sockets)";
	}
	
	
	@Override
	public String getProtocolName() {
		return "sock";
	}
	
	
	@Override
	public ManagerSpecVersion getSpecificationVersion() {
		return ManagerSpecVersion.V1_2;
	}
	
	
	@Override
	public long getCurrentFileLastModifDate() {
		// Returns -1 while no stream is open.
		return (stream != null ? stream.getLastModifDate() : -1);
	}

	
	@Override
	public boolean supportLogEntriesExtraction() {
		return serialized;
	}

	
	@Override
	public LogEntriesInfoProvider getLogEntriesInfoProvider() {
		return infoProvider;
	}

	
	@Override
	public LogURL getTemplateLogURL() {
		
		if (templateUrl == null) {
			
			LogURL u;
			LogURLParameter p;
			
			u = new LogURL();
			
			p = new LogURLParameter("Port", LogURLParameterType.INTEGER);
			u.addParameter(p);
			
			// The enum restricts the choice to "TCP" or "UDP", with "TCP" as the default, which
			// init also assumes when the value is empty.
			p = new LogURLParameter("Protcol", LogURLParameterType.ENUM,
				"TCP", false, new Object[] { "TCP", "UDP" });
			u.addParameter(p);
			
			p = new LogURLParameter("Serialized", LogURLParameterType.BOOLEAN,
				Boolean.valueOf(true), false);
			
			p.setTooltip("<HTML>" + 
				"If received log entries are serialized (i.e. binary format), " + 
			    "no Log Parser is required, but third-party logging JAR(s) is required." + 
				"<BR>In your Log4j configuration (logs emitter side), " + 
			    "if no <I>\"Layout\"</I> is specified for <I>\"Socket\"</I> Appender, " + 
				"then it is serialized." + 
			    "<BR>" + 
			    "<BR><B>Example of Log4j v2 configuration for <u><i>Serialized</i></u> " + 
			    "Socket Appender:</B>" + 
			    "<PRE>" + 
			    "&lt;Socket name=\"...\" host=\"...\" port=\"...\" ...&gt;" + 
			    "<BR>&lt;/Socket&gt;" + 
			    "</PRE>" + 
			    "<BR><B>Example of Log4j v2 configuration for <u><i>non-Serialized</i></u> " + 
			    "Socket Appender:</B>" + 
			    "<PRE>" + 
			    "&lt;Socket name=\"...\" host=\"...\" port=\"...\" ...&gt;" + 
			    "<BR>&nbsp;&nbsp;" + 
			    "&lt;...Layout .../&gt;" + 
			    "<BR>&lt;/Socket&gt;" + 
			    "</PRE>" + 
			    "<BR><B>Note:</B> At this time, Logback and Log4j v1 support serialized SocketAppender only " + 
			    "(and not Pattern layout)." + 
			    "</HTML>");
			
			u.addParameter(p);
			
			templateUrl = u;
		}
		
		return templateUrl;
	}
	

	@Override
	public String getURLPattern() {
		
		// Example: "sock://TCP:0/s=true"
		String pattern = "sock://{Protcol}:{Port}/s={Serialized}";
		
		return pattern;
	}
	
	
	@Override
	public void releaseResources(boolean autoRefreshMode) {
		
		// In auto-refresh mode the stream stays open so that reading continues across refreshes.
		if ( !autoRefreshMode && stream != null ) {
			stream.close();
			stream = null;
		}
	}

	
	/**
	 * Takes the encoded input 
	 * <code>"sock://192.168.0.1/p=80/u=myUser/pwd=myPwd"</code> -&gt; 
	 * <code>"192.168.0.1"</code>
	 * @param encodedInput (String)
	 * @return (String)
	 */
	public static String extractHost(String encodedInput) {
		
		// A null input yields "", and input the pattern rejects is returned unchanged.
		if (encodedInput == null) {
			return "";
		}
		
		String s;
		Matcher m;
		
		m = pattern.matcher(encodedInput);
		
		if ( m.matches() ) {
			s = m.group(1);
		}
		else {
			s = encodedInput;
		}
		
		return s;
	}
	
	
	// Returns the protocol and the port, e.g. "TCP-5000"
	public final String describeConnection() {
		
		StringBuilder sb = new StringBuilder();
		
		// For example, UDP on port 5000 gives "UDP-5000".
		sb.append((tcp ? "TCP" : "UDP"));
		sb.append('-');
		sb.append(Integer.toString(port));
		
		return sb.toString();
	}
	
	
	public final boolean isTcp() {
		return this.tcp;
	}

	public final MessageSource getStream() {
		return stream;
	}

	public InetAddress getLastRemoteHost() {
		// Call only while a stream is open: stream is dereferenced here without a null check, and
		// the same holds for getLastRemotePort.
		return stream.getSenderAddress();
	}
	

	public int getLastRemotePort() {
		return stream.getSenderPort();
	}
}
