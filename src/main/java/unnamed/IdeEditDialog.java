package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.business.EditorConfig;
import com.tortaria.logmx.business.IdeType;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Modal dialog editing the connection to one IDE plug-in: the IDE, the host and port its plug-in
 * listens on, and whether it is used. The connection can be tested before it is saved.
 */
public final class IdeEditDialog extends JDialog {

	/**
	 * IDEs the user can choose from.
	 */
	private static final IdeType[] IDE_TYPES = { IdeType.ECLIPSE, IdeType.INTELLIJ, IdeType.NETBEANS, IdeType.VSCODE };

	private final JComboBox<IdeType> ideCombo = new JComboBox<IdeType>(IDE_TYPES);

	private final JTextField hostField = new JTextField(20);

	private final JTextField portField = new JTextField(6);

	private final JCheckBox enabledBox = new JCheckBox("Enabled");

	/**
	 * Set by the OK button.
	 */
	private boolean confirmed = false;

	/**
	 * Builds the dialog.
	 *
	 * @param owner the IDE plug-ins dialog
	 */
	public IdeEditDialog(IdePluginsDialog owner) {
		// Modal: setVisible in edit() blocks until OK or Cancel disposes the dialog.
		super(owner, "IDE plugin", true);

		ideCombo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Values that are not an IdeType get no icon, which also clears any icon left on
				// the reused label.
				label.setIcon(value instanceof IdeType ? ((IdeType) value).getIcon() : null);
				return label;
			}
		});
		GuiHelper.installUndoRedo(hostField);
		GuiHelper.installUndoRedo(portField);

		final JPanel fieldsPanel = new JPanel(new GridLayout(4, 2, 5, 5));
		fieldsPanel.add(new JLabel("IDE: "));
		fieldsPanel.add(ideCombo);
		fieldsPanel.add(new JLabel("Host: "));
		fieldsPanel.add(hostField);
		fieldsPanel.add(new JLabel("Port: "));
		fieldsPanel.add(portField);
		fieldsPanel.add(new JLabel());
		fieldsPanel.add(enabledBox);
		fieldsPanel.setBorder(new EmptyBorder(10, 10, 5, 10));

		final JButton testButton = new JButton("Test connection");
		testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				testConnection();
			}
		});
		final JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// OK checks only the port; an empty host is accepted.
				if (readPort() < 0) {
					MessageDialogs.showWarning("The port must be a number between 1 and 65535.", IdeEditDialog.this);
					return;
				}
				confirmed = true;
				dispose();
			}
		});
		final AbstractAction cancelAction = new AbstractAction("Cancel") {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirmed = false;
				dispose();
			}
		};

		final JPanel testPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		testPanel.add(testButton);
		final JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okPanel.add(okButton);
		okPanel.add(new JButton(cancelAction));
		final JPanel buttonsPanel = new JPanel(new BorderLayout());
		buttonsPanel.add(testPanel, BorderLayout.WEST);
		buttonsPanel.add(okPanel, BorderLayout.EAST);

		getContentPane().add(fieldsPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		// Enter triggers OK, so it goes through the same port check.
		getRootPane().setDefaultButton(okButton);
		// Escape runs the same action as Cancel.
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);
		pack();
		GuiHelper.centerWindowOn(this, owner);
	}

	/**
	 * Shows the dialog on a connection and writes the changes into it if OK is pressed.
	 *
	 * @param config the connection to edit
	 * @return true if the connection was changed
	 */
	public final boolean edit(EditorConfig config) {
		// A connection with no IDE shows the first choice, which is then saved if OK is pressed.
		ideCombo.setSelectedItem(config.getIde() == null ? IDE_TYPES[0] : config.getIde());
		hostField.setText(config.getPath());
		// An order of zero or less shows as an empty field.
		portField.setText(config.getOrder() > 0 ? Integer.toString(config.getOrder()) : "");
		enabledBox.setSelected(config.isEnabled());

		// Reset before showing, so an earlier OK on this dialog doesn't count for this edit.
		confirmed = false;
		setVisible(true);

		// Closing through the window's close button leaves confirmed false, so nothing is written.
		if (confirmed) {
			config.setIde((IdeType) ideCombo.getSelectedItem());
			config.setPath(hostField.getText().trim());
			// The port is valid here, because OK sets confirmed only after checking it.
			config.setOrder(readPort());
			config.setEnabled(enabledBox.isSelected());
		}
		return confirmed;
	}

	/**
	 * @return the port typed, or -1 if it is not a valid port
	 */
	private int readPort() {
		try {
			// Surrounding blanks are trimmed. Text that isn't a number, 0, negatives and values
			// over 65535 all give -1.
			final int port = Integer.parseInt(portField.getText().trim(), 10);
			return port > 0 && port <= 65535 ? port : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Contacts the plug-in at the host and port typed, and tells the user the result.
	 */
	private void testConnection() {
		final int port = readPort();
		final String host = hostField.getText().trim();
		if (port < 0 || host.length() == 0) {
			MessageDialogs.showWarning("Please type the host and port of the IDE plugin first.", this);
			return;
		}
		// The wait cursor stays while the test blocks, and finally restores it even if the test
		// throws.
		setCursor(GuiHelper.waitCursor);
		try {
			// A null result is taken as success; any other result is shown as a warning.
			final String problem = IdeGoto.testConnection(host, port);
			if (problem == null) {
				MessageDialogs.showInfo("The IDE plugin answered on " + host + ":" + port + ".", this);
			} else {
				MessageDialogs.showWarning(problem, this);
			}
		} catch (Exception ex) {
			MessageDialogs.showError("Unable to contact the IDE plugin on " + host + ":" + port + ":\n\n"
					+ AppUtils.describeError(ex), this);
		} finally {
			setCursor(GuiHelper.defaultCursor);
		}
	}
}
