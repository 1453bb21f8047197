/*
 * Builds a non-modal dialog that shows a text report on the application version, Java, the OS,
 * processors, memory, directories and every system property, with buttons to copy the report or
 * close. The constructor calls describeSystem once and shares that string between the text area
 * and the copy action, so the clipboard gets exactly what is shown even though memory use changes
 * later. The Escape key and the Close button run the same action, which disposes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.api.LogMXAPIUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Window showing system and software information (application, Java, operating system, memory,
 * folders and system properties), which the user can copy, e.g. into a bug report.
 */
public final class SystemInfoWindow extends JDialog {

	/**
	 * Builds and shows the window.
	 *
	 * @param owner the About dialog
	 */
	public SystemInfoWindow(AboutDialog2 owner) {
		super(owner, "System and Software information", false);

		final String info = describeSystem();
		final JTextArea textArea = new JTextArea(info);
		textArea.setEditable(false);
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 11));
		// Keeps the view scrolled to the top of the report, so the summary lines show before the
		// long property list.
		textArea.setCaretPosition(0);

		final JButton copyButton = new JButton(new AbstractAction("Copy to clipboard") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null clipboard owner means nothing is notified when another program replaces
				// the clipboard contents.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(info), null);
			}
		});
		final AbstractAction closeAction = new AbstractAction("Close") {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(copyButton);
		buttonsPanel.add(new JButton(closeAction));

		final JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(new EmptyBorder(5, 5, 0, 5));
		content.add(new JScrollPane(textArea), BorderLayout.CENTER);
		content.add(buttonsPanel, BorderLayout.SOUTH);
		setContentPane(content);
		UiUtils.bindEscapeKey(getRootPane(), closeAction);

		// The size must be set before centering, since centering on the owner depends on the
		// dialog's own dimensions.
		setSize(600, 450);
		GuiHelper.centerWindowOn(this, owner);
		// The dialog was created non-modal, so this call returns at once and the About dialog
		// stays usable.
		setVisible(true);
	}

	/**
	 * @return the system and software information, as text
	 */
	static String describeSystem() {
		final Runtime runtime = Runtime.getRuntime();
		final StringBuilder sb = new StringBuilder(4096);
		sb.append("LogMX version: ").append(LogMXAPIUtils.getLogMXVersion()).append('\n');
		sb.append("Java: ").append(System.getProperty("java.version")).append(" (")
				.append(System.getProperty("java.vendor")).append(")\n");
		sb.append("Java VM: ").append(System.getProperty("java.vm.name")).append(' ')
				.append(System.getProperty("java.vm.version")).append('\n');
		sb.append("OS: ").append(System.getProperty("os.name")).append(' ').append(System.getProperty("os.version"))
				.append(" (").append(System.getProperty("os.arch")).append(")\n");
		sb.append("Processors: ").append(runtime.availableProcessors()).append('\n');
		// Used memory is total minus free, converted to whole megabytes by integer division; for
		// example, a total of 268435456 minus 100663296 free is 167772160 bytes, or 160 MB.
		sb.append("Memory: used ").append((runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024))
				.append(" MB, allocated ").append(runtime.totalMemory() / (1024 * 1024))
				.append(" MB, max ").append(runtime.maxMemory() / (1024 * 1024)).append(" MB\n");
		sb.append("Install directory: ").append(LogMX.getInstallDir()).append('\n');
		sb.append("Config directory: ").append(LogMX.getConfigDir()).append('\n');
		sb.append("Working directory: ").append(LogMX.getWorkingDirectory()).append('\n');
		sb.append("\nSystem properties:\n");
		// The TreeMap sorts the properties by name, and stringPropertyNames skips any entry whose
		// key or value is not a String.
		final Map<String, String> props = new TreeMap<String, String>();
		for (String name : System.getProperties().stringPropertyNames()) {
			props.put(name, System.getProperty(name));
		}
		for (Map.Entry<String, String> e : props.entrySet()) {
			sb.append("  ").append(e.getKey()).append(" = ").append(e.getValue()).append('\n');
		}
		return sb.toString();
	}
}
