package com.tortaria.logmx.mgr.managers;

import com.fazecast.jSerialComm.SerialPort;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogStreamManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.log.AppLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.UiUtils;

/**
 * Log file manager for serial communication.
 */
public class SerialCommManager extends LogStreamManager {
	
	// Name of receiving serial port (ex.: "COM5")
	private String portName = null;
	// Transfer speed, in bits per second
	private int baudRate = 9600;
	// Reader of serial stream
	BufferedReader reader = null;
	// Currently read URL
	private String url = null;
	// Queue of received lines
	BlockingQueue <String> lineQueue = null;
	// Whether readLine() blocks until a line is available
	private boolean blockingRead = false; 
	// Connection opened
	boolean open = true;
	// Modification date of current stream
	long lastModified = -1;
	// Serial port
	SerialPort port = null;
	// Pipe out for "readLine()"
	PipedOutputStream pipeOut = null;
	// Pipe in for read buffer
	private java.io.PipedInputStream pipeIn = null;
	// Active serial port reader thread
	private Thread readerThread = null;
	
	 // URL of this manager
	private static LogURL templateUrl = null;
	
	// Log manager
	static final AppLogger log = AppLogger.forName("SerialCommManager");
	
	// Possible serial port protocol format
	//
	// Example of matches: 
	// "scom://COM5@9600" -> "COM5"
	// "COM5@9600" -> "COM5"
	// "COM5" -> "COM5"
	private static final Pattern pattern = Pattern.compile("^(?:scom://)?(.*?)(?:@.*?)?$");
	
	// Icon of manager
	public static final javax.swing.Icon icon;
	static {
		icon = new ImageIcon(UiUtils.resolvePicsPath("gfx_serial_comm.png"));
	}
	
	// Icon of manager (32x32)
	private static javax.swing.Icon icon32;
	static {
		icon32 = new ImageIcon(UiUtils.resolvePicsPath("gfx_serial_comm32.png"));
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getName()
	 */
	@Override
	public String getName() {
		return "Serial Communication Manager";
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getTemplateLogURL()
	 */
	@Override
	public LogURL getTemplateLogURL() {
		
		if (templateUrl == null) {
			LogURL u;
			LogURLParameter p;
			
			u = new LogURL();
			
			p = new LogURLParameter("Port", LogURLParameterType.STRING);
			u.addParameter(p);
			
			// When no speed is given, 9600 bits per second is used.
			p = new LogURLParameter("Speed", LogURLParameterType.INTEGER,
				Integer.valueOf(9600), true);
			p.setTooltip("Transfer speed, in bits per second");
			u.addParameter(p);
			
			templateUrl = u;
		}
		
		return templateUrl;
	}
	

	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getURLPattern()
	 */
	@Override
	public String getURLPattern() {
		
		// The brackets mark the speed part as optional.
		String pattern = "scom://{Port}[@{Speed}]";
		
		return pattern;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#init(
	 * com.tortaria.logmx.business.LogURL, java.lang.String)
	 */
	@Override
	public void init(LogURL url, String strUrl) throws Exception {
		
		log.info(new StringBuilder(
			"Init for URL \"").append(strUrl).append("\"").toString());
		
		this.portName = url.getParameter("Port").getValue().toString();
		// A missing Speed keeps the 9600 default. A present value must be an Integer, or the cast
		// fails.
		Object o = url.getParameter("Speed").getValue();
		if (o != null) {
			this.baudRate = ((Integer) o).intValue();
		}
		
		// Current URL
		this.url = strUrl;
		
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getProtocolName()
	 */
	@Override
	public String getProtocolName() {
		return "scom";
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#prepareForReading()
	 */
	@Override
	public LogFileInfo prepareForReading() throws Exception {
		
		// The queue is bounded by AppOptions.serialCommManagerQueueSize.
		lineQueue = new LinkedBlockingQueue <String> (
			AppOptions.serialCommManagerQueueSize);
		
		log.info(new StringBuilder("Init connection to serial ")
			.append("port \"")
			.append(portName).append("\"").append("...").toString());
		
		port = SerialPort.getCommPort(portName);
		
		if ( !port.openPort() ) {
			throw new Exception(
				new StringBuilder("Cannot open serial port ")
				.append("\"").append(portName).append("\"").toString());
		}
		
		log.info(new StringBuilder("Serial port ")
			.append("\"").append(portName).append("\"").append(" opened.")
				.append(" Preparing reader...").toString());
		
		// The baud rate is applied after the port has been opened.
		port.setBaudRate(baudRate);
		
		// Register listener
		port.addDataListener(new SerialDataListener(this, (byte) 0));
		
		pipeOut = new PipedOutputStream();
		
		// Bytes written to pipeOut become readable through reader. The pipe buffer size comes from
		// AppOptions.
		pipeIn = new PipedInputStream(pipeOut,
			AppOptions.serialCommManagerReadBufSize);
		
		reader = new BufferedReader(new InputStreamReader(pipeIn, getEncoding()));
		
		readerThread = new SerialReaderThread(this,
			new StringBuilder("LogMX_SerialPort-").append(portName).toString());
		
		// open is set before the thread starts, and the thread is started last, once the pipe and
		// reader exist.
		open = true;
		
		readerThread.start();
		
		// A serial stream has no size and no date.
		return new LogFileInfo(-1, 0);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#setHasReadTimeout(boolean)
	 */
	@Override
	public void setHasReadTimeout(final boolean hasReadTimeout) {
		
		// Having no read timeout means readLine blocks.
		blockingRead = !hasReadTimeout;
		
		if (log.isLoggable(Level.FINE)) {
			log.fine(new StringBuilder("blockingRead: ")
				.append(blockingRead).toString());
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#readLine()
	 */
	@Override
	public String readLine() throws Exception {
		
		String line = null;
		
		if (blockingRead) {
			// "Tail -f"-like - blocking read mode
			try {
				// take waits until a line arrives. If the thread is interrupted, null is returned.
				line = lineQueue.take();
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else {
			// Standard (non-blocking) read mode
			line = lineQueue.poll();
		}
		
		// null means no line is queued right now.
		return line;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#releaseResources(boolean)
	 */
	@Override
	public void releaseResources(boolean autoRefreshMode) {
		
		// In auto-refresh mode the port and reader stay open.
		if (!autoRefreshMode) {
			
			// open is cleared before the thread is interrupted and the port is closed.
			open = false;
			
			if (readerThread != null) {
				try { readerThread.interrupt(); } catch (Exception e) {
				}
			}
			
			FileUtils.closeQuietly(port);
			port = null;
			
			FileUtils.closeQuietly(reader);
			reader = null;
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getCurrentURL()
	 */
	@Override
	public String getCurrentURL() {
		
		return this.url;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getCurrentFileLastModifDate()
	 */
	@Override
	public long getCurrentFileLastModifDate() throws Exception {
		// This is -1 unless set through the package-visible field.
		return lastModified;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getFileTypeIcon()
	 */
	@Override
	public Icon getFileTypeIcon() {
		return icon;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getFileTypeIcon32x32()
	 */
	@Override
	public Icon getFileTypeIcon32x32() {
		return icon32;
	}
	

	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getSpecificationVersion()
	 */
	@Override
	public ManagerSpecVersion getSpecificationVersion() {
		return ManagerSpecVersion.V1_2;
	}
	
	
	/**
	 * Takes the encoded input 
	 * <code>"scom://COM5@9600"</code> -&gt; <code>"COM5"</code>
	 * @param encodedInput (String)
	 * @return (String)
	 */
	public static String extractPortName(String encodedInput) {
		
		if (encodedInput == null) {
			// A null input gives an empty name.
			return "";
		}
		
		String s;
		Matcher m;
		
		m = pattern.matcher(encodedInput);
		
		// The first '@' ends the port name, e.g. "COM5@9600@x" gives "COM5".
		if ( m.matches() ) {
			s = m.group(1);
		}
		else {
			s = encodedInput;
		}
		
		return s;
	}
}
