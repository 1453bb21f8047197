/*
 * Builds and shows a modal about box. It gathers license state, evaluation status and Java runtime
 * details into one HTML string and renders it in a read-only text pane beside a logo panel, with a
 * system-info link and a Close button below. The constructor does all the work. It ends by
 * starting the animation thread and calling setVisible, which blocks until the modal dialog
 * closes. Link clicks go to AboutHyperlinkListener, and the info link runs SystemInfoRunnable.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.Border;

import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.BrowserOpener;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.ActionIconLabel;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class AboutDialog2 extends JDialog {

	/**
	 * Created in the constructor with this dialog. It is started only after layout and centring
	 * are done.
	 */
	AnimationThread updater = null;
	/**
	 * Placed on the west side of the about panel with a 90x100 preferred size.
	 */
	LogoPanel logoPanel = null;

	public AboutDialog2(MainFrame mw) {
		super(mw, "About LogMX", true);

		BrowserOpener browserOpener = BrowserOpener.getInstance();

		String siteUrl = "site.example";
		String jschUrl = "http://www.jcraft.com/jsch";
		// The site and JSch texts are wrapped in anchor tags only when the browser opener reports
		// support. Otherwise they appear as plain text and raise no hyperlink events.
		if (browserOpener.isSupported()) {
			siteUrl = "<A href=\"https://site.example\">" + siteUrl + "</A>";
			jschUrl = "<A href=\"" + jschUrl + "\">" + jschUrl + "</A>";
		}

		String licenseUserName;
		String licenseName;
		String licenseDate;

        // With no stored license, user name and date show N/A and the name stays null. With a
        // license, user name and date stay null here and the name comes from LicenseStore. A null
        // name later prints nothing in the brackets.
        License license = LicenseStore.getLicense();
    	if (license == null)
    		licenseUserName = "N/A";
    	else
    		licenseUserName = null;
    	if (license == null)
    		licenseName = null;
    	else
    		licenseName = LicenseStore.getLicenseLabel(null);
    	if (license == null)
    		licenseDate = "N/A";
    	else
    		licenseDate = null;

		// This build always runs as the evaluation version
		try {
			// The throw is unconditional, so the catch block runs on every construction. It may
			// replace the license date with a red expiry notice, and it warns whenever a license
			// file exists.
			throw new ConfigException();
		} catch (Exception e1) {
			if (LogFileEntry.isTrialExpired())
				licenseDate = "<FONT color=\"#FF0000\">Evaluation period is over</FONT>";

			File licenseFile = LicenseStore.getLicenseFile();
			if (licenseFile.exists()) {
				// This warning appears over the main frame before the about dialog itself is
				// visible.
				MessageDialogs.showWarning(
					"It seems that you are using an Evaluation version, but a license file is present in your LogMX \"config\" directory.\n\n" +
					"Please note that copying your license file in an Evaluation version will not enable the Professional features\n" +
					"(you need to use the Professional version downloaded during your purchase or from our website \"Pro updates\" page).",
					mw
				);
			}
		}

		// Joins the version numbers with dots and then appends the JVM word size. For example, {1,
		// 8, 0} on a 64-bit JVM gives "1.8.0 (64 bits)".
		int[] version = AppUtils.parseJavaVersion();
		StringBuilder javaVersion = new StringBuilder();
		for (int i : version)
			if (javaVersion.length() == 0)
				javaVersion.append(i);
			else
				javaVersion.append('.').append(i);
		
		javaVersion.append(" (").append(AppUtils.is64BitJvm() ? "64" : "32").append(" bits)");
		
        // A borderless table right-aligns each label against its value. The license name is
        // bracketed only when it is non-null.
        String htmlStr = new StringBuilder()
        	.append("<HTML><DIV style=\"font-family:Verdana;font-size:9px;\">")
        	.append("<DIV style=\"font-size:12px; margin-bottom:7px\"><BR><I><B>LogMX</B> - The universal log analyzer</I></DIV>")
        	.append("<BR>")
        	.append("<TABLE border=\"0\" cellSpacing=\"0\" cellPadding=\"0\" style=\"font-family:Verdana;font-size:9px;\">")
        	.append("<TR><TD align=\"right\"><B>Version: </B></TD><TD>v8.4.0</TD></TR>")
        	.append("<TR><TD align=\"right\"><B>Java: </B></TD><TD>v").append(javaVersion).append("</TD></TR>")
        	.append("<TR><TD align=\"right\" style=\"white-space: nowrap;\"><B>License type: </B></TD><TD>")
        		.append("Free Evaluation Version")
        		.append(licenseName == null ? "" : " [" + licenseName + "]")
        	.append("</TD></TR>")
        	.append("<TR><TD align=\"right\"><B>License date: </B></TD><TD>").append(licenseDate).append("</TD></TR>")
        	.append("<TR><TD align=\"right\" valign=\"top\" style=\"vertical-align:top;\"><B>Licensed to: </B></TD><TD>").append(licenseUserName).append("</TD></TR>")
        	.append("</TABLE>")
        	.append("<BR>")
        	.append("<DIV style=\"font-family:Verdana;font-size:9px;\">")
        	.append("<B>").append(siteUrl).append("</B><BR>")
        	.append("<BR>Copyright &copy; 2005-2025 <B>Acme Corp</B>.<BR>")
        	.append("<BR>")
        	.append("<DIV style=\"font-size:8px\"><BR>This product uses <B>JSch</B> library developped by <B>JCraft, Inc</B> (" + jschUrl + ").</DIV>")
        	.append("</DIV>")
        	.append("</HTML>")
        	.toString();

		JPanel aboutPanel = new JPanel(new BorderLayout());

		JTextPane aboutPane = new JTextPane();
		// The content type must be set before setText so the string is parsed as HTML instead of
		// being shown as raw markup.
		aboutPane.setContentType("text/html");
		aboutPane.setText(htmlStr);
		// Swing's HTML pane fires hyperlink activation only when it is not editable, so this line
		// is also what makes the links clickable.
		aboutPane.setEditable(false);
		aboutPane.putClientProperty("MXText.noGradient", "true");
		// With no highlighter, selected text is not painted as highlighted.
		aboutPane.setHighlighter(null);
		aboutPane.addHyperlinkListener(new AboutHyperlinkListener(this));

		logoPanel = new LogoPanel(this);
		logoPanel.setPreferredSize(new Dimension(90, 100));

		aboutPanel.add(logoPanel, BorderLayout.WEST);
		aboutPanel.add(aboutPane, BorderLayout.CENTER);
		Border br = GuiHelper.getSunkenBorder();
		aboutPanel.setBorder(br);

		ImageIcon infoIcon = GuiHelper.getInfoIcon();
		Runnable action = new SystemInfoRunnable(this);
		// A click runs SystemInfoRunnable, which opens a new SystemInfoWindow for this dialog.
		JLabel systemInfo = new ActionIconLabel(infoIcon, "Display System and Software information", action);
		systemInfo.setCursor(GuiHelper.handCursor);
		systemInfo.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));

		// The same action instance serves both the button and the Escape key binding below.
		CloseDialogAction closeAction = new CloseDialogAction(this, "Close");
		JButton closeButton = new JButton(closeAction);

		JPanel closePanel = new JPanel(new BorderLayout());
		JPanel closeButtonPanel = new JPanel(new FlowLayout());
		closeButtonPanel.add(closeButton);

		closePanel.add(systemInfo, BorderLayout.WEST);
		closePanel.add(closeButtonPanel, BorderLayout.EAST);
		closePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

		getContentPane().add(aboutPanel, BorderLayout.CENTER);
		getContentPane().add(closePanel, BorderLayout.SOUTH);

		UiUtils.bindEscapeKey(getRootPane(), (AbstractAction) closeAction);

		// The thread starts before setVisible because setVisible blocks on a modal dialog.
		// Anything placed after it would run only once the dialog has closed.
		updater = new AnimationThread(this);

		addWindowListener(new DialogWindowListener(this));

		// A fixed 490x370 size keeps the HTML layout and the logo panel at the proportions set
		// above.
		setSize(490, 370);
		setResizable(false);

		GuiHelper.centerWindowOn(this, mw);
		updater.start();
		setVisible(true);
	}

}
