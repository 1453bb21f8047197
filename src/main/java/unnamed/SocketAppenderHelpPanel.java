/*
 * Shows which logging frameworks can feed a socket appender for the chosen transport and format,
 * as a SocketConfigTable. Below the table, one line warns of, or reports as an error, frameworks
 * whose JARs are missing. updateFromUrls reads the first URL's parameters to pick one of the four
 * shared profiles, builds the message and records whether no framework remains usable. It then
 * highlights that profile in the table. The message goes into a read-only text pane whose editor
 * kit draws a leading icon from the styles built in the constructor, and isErrorState exposes the
 * last result.
 */
package unnamed;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public final class SocketAppenderHelpPanel extends JPanel {
	
	private SocketConfigTable table = null;
	private JTextPane messagePane = null;
	
	/**
	 * Starts true, so isErrorState reports an error until updateFromUrls has handled a non-empty
	 * array.
	 */
	private boolean errorState = true;
	
	private Style warnTextStyle = null;
	private Style warnIconStyle = null;
	private Style errorTextStyle = null;
	private Style errorIconStyle = null;
	
	
	public SocketAppenderHelpPanel() {
		super(new GridBagLayout());
		JLabel intro = new JLabel("Supported configurations for logging frameworks (Socket Appenders):");
		intro.setHorizontalAlignment(JLabel.LEFT);
		table = new SocketConfigTable();
		JScrollPane sp = new JScrollPane(table,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setMinimumSize(new Dimension(350,125));
		sp.setBorder(BorderFactory.createEmptyBorder());
		
		messagePane = new JTextPane();
		messagePane.setOpaque(false);
		messagePane.setEditable(false);
		messagePane.putClientProperty("MXText.noGradient", "true");
		// Custom kit whose view factory is IconViewFactory, used to draw the icon-styled character
		// that showMessage inserts.
		messagePane.setEditorKit(new WarningEditorKit(this));
		StyledDocument st = messagePane.getStyledDocument();
		
		// All four styles derive from the default style: the icon styles carry the warning or
		// error icon, the text styles an orange or red foreground.
		Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		SocketAppenderHelpPanel.this.warnTextStyle = st.addStyle("warn-text", def);
		StyleConstants.setForeground(SocketAppenderHelpPanel.this.warnTextStyle,new Color(244,154,36));
		SocketAppenderHelpPanel.this.warnIconStyle = st.addStyle("warn-icon",def);
		StyleConstants.setIcon(SocketAppenderHelpPanel.this.warnIconStyle, GuiHelper.getWarningIcon());
		SocketAppenderHelpPanel.this.errorTextStyle = st.addStyle("error-text", def);
		StyleConstants.setForeground(SocketAppenderHelpPanel.this.errorTextStyle,Color.RED);
		SocketAppenderHelpPanel.this.errorIconStyle = st.addStyle("error-icon",def);
		StyleConstants.setIcon(SocketAppenderHelpPanel.this.errorIconStyle, GuiHelper.getErrorIcon());
		
		JPanel mainPanel = new JPanel(new BorderLayout(0,0));
		mainPanel.add(intro, BorderLayout.NORTH);
		mainPanel.add(sp, BorderLayout.CENTER);
		mainPanel.add(messagePane, BorderLayout.SOUTH);
		add(mainPanel);
	}


	/**
	 * Only the first URL is read; null or an empty array leaves the message, table selection and
	 * error state as they were.
	 */
	public void updateFromUrls(LogURL[] network) {
		if (network == null || network.length == 0) {
			return;
		}
		
		LogURL d = network[0];
		boolean tcp = true;	// default to TCP
		boolean serialized = true;	// default to serialized
		// A BOOLEAN parameter is read as the serialized flag and an ENUM parameter as the
		// transport. If several of one type exist the last wins, and if none exists the default
		// stays.
		for (LogURLParameter param : d.getParameters()) {
			if (param.getType() == LogURLParameterType.BOOLEAN) {
				serialized = (Boolean) param.getValue();
			} else if (param.getType() == LogURLParameterType.ENUM) {
				// Any ENUM value other than exactly "TCP" selects UDP.
				tcp = "TCP".equals(param.getValue());
			}
		}
		
		SocketAppenderProfile profile = tcp ? 
				(serialized ? SocketConfigTable.tcpSerializedProfile : SocketConfigTable.tcpPatternProfile) :
					(serialized ? SocketConfigTable.udpSerializedProfile : SocketConfigTable.udpPatternProfile) ;
		List<String> missingExecutions = new ArrayList<String>();
		if (profile.logbackJarsMissing) missingExecutions.add("Logback");
		if (profile.log4j1JarsMissing) missingExecutions.add("Log4j v1");
		if (profile.log4j2JarsMissing) missingExecutions.add("Log4j v2");
		// Each is 1 when the framework is supported and its JARs are present. For example, TCP
		// serialized with only the Log4j v2 JARs missing gives 1+1+0 = 2 working frameworks.
		int par = profile.logbackSupported && !profile.logbackJarsMissing ? 1 : 0;
		int com = profile.log4j1Supported && !profile.log4j1JarsMissing ? 1 : 0;
		int slf = profile.log4j2Supported && !profile.log4j2JarsMissing ? 1 : 0;
		// frameworks that are supported and have all their JARs
		int nbWorkingApis = par+com+slf;
		String msg;
		if (missingExecutions.size() == 0) {
			msg = null;
		} else {
			// Strips the brackets that List.toString adds, so "[Logback, Log4j v2]" becomes
			// "Logback, Log4j v2".
			msg = missingExecutions.toString().replaceAll("^\\[(.*)\\]$", "$1");
			msg = "Missing third-party JAR(s) file(s) for "+msg+". Click on the red dot(s) in the table above for more information.";
		}
		// It is an error only when some JARs are missing and no framework still works. UDP
		// serialized without Log4j v2 gives 0 working frameworks and an error, while missing JARs
		// with another framework still working only warn.
		boolean error = msg == null ? false : nbWorkingApis == 0;
		showMessage(msg,error);
		errorState = error;
		table.setSelectedProfile(profile);
	}
	
	/**
	 * Always clears the pane first, so a null message just empties it. Otherwise a single space in
	 * the icon style, which the styled kit draws as the icon, precedes the text in the matching
	 * colour.
	 */
	private void showMessage(String msg, boolean error) {
		StyledDocument doc = messagePane.getStyledDocument();
		try {
			doc.remove(0, doc.getLength());
			if (msg == null) return;
			doc.insertString(doc.getLength(), " ", error ? errorIconStyle : warnIconStyle );
			doc.insertString(doc.getLength(), " "+msg, error ? errorTextStyle : warnTextStyle);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Result of the last updateFromUrls call that received at least one URL.
	 */
	public final boolean isErrorState() {
		return errorState;
	}

}
