/*
 * Shows a modal dialog that asks for a client ID and an invoice number. confirm fills the invoice
 * field from AppOptions.invoiceID, blocks while the dialog is shown, and stores the edited invoice
 * number back only after OK. The client ID field is neither filled in nor stored here. OK and
 * Cancel both dispose the dialog, and the getters still read the field values afterwards.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public final class ProAuthDialog extends JDialog {

  private JButton okButton = null;

  /**
   * Cleared at the start of confirm and by the cancel action, and set only by the OK listener.
   */
  boolean confirmed = false;

  /**
   * Package-visible so the window listener can focus it when the dialog opens.
   */
  JTextField clientIdField = new JTextField(20);

  private JTextField invoiceField = new JTextField(20);

  public ProAuthDialog(JFrame parent) {
    super(parent, "LogMX Pro Authentication", true);
    JTextPane textPane = new JTextPane();
    textPane.setEditable(false);
    textPane.setOpaque(false);
    textPane.setText("To download LogMX Professional, please enter your Client ID and Invoice number (both written on the Invoice you received during your LogMX purchase):");
    GridBagConstraints constraints = new GridBagConstraints();
    // Fill 1 is BOTH, so labels and fields fill their grid cells.
    constraints.fill = 1;
    constraints.insets = new Insets(2, 2, 2, 2);
    JButton cancelButton = null;
    JPanel mainPanel = null;
    JPanel buttonPanel = null;
    mainPanel = new JPanel();
    mainPanel.setBorder(new EmptyBorder(10, 10, 15, 5));
    JLabel clientIdLabel = new JLabel("Client ID:", JLabel.RIGHT);
    JLabel invoiceLabel = new JLabel("Invoice number:", JLabel.RIGHT);
    // Two rows, each a right-aligned label beside its 20-column field.
    UiUtils.layoutGrid(mainPanel, new Component[][] { { clientIdLabel, clientIdField }, { invoiceLabel, invoiceField } }, 1, constraints);
    okButton = new JButton("OK");
    okButton.addActionListener(new ProAuthOkListener(this));
    ProAuthCancelAction cancelAction = new ProAuthCancelAction(this, "Cancel");
    cancelButton = new JButton(cancelAction);
    buttonPanel = new JPanel(new FlowLayout(2));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    contentPanel.add(textPane, "North");
    contentPanel.add(mainPanel, "Center");
    contentPanel.add(buttonPanel, "South");
    getContentPane().add(contentPanel, "Center");
    addWindowListener(new ProAuthWindowListener(this));
    okButton.setDefaultCapable(true);
    getRootPane().setDefaultButton(okButton);
    UiUtils.bindEscapeKey(getRootPane(), cancelAction);
    setSize(360, 200);
    // The minimum size matches the initial size, so the dialog cannot shrink below 360 by 200.
    setMinimumSize(new Dimension(360, 200));
    GuiHelper.centerWindowOn(this, parent);
  }

  /**
   * Returns true only after OK. Closing with the window button leaves false, because the flag is
   * cleared before the dialog is shown.
   */
  public final boolean confirm() {
    confirmed = false;
    invoiceField.setText(AppOptions.invoiceID);
    setVisible(true);
    if (confirmed) {
      AppOptions.invoiceID = invoiceField.getText();
    }

    return confirmed;
  }

  public final String getClientId() {
    return clientIdField.getText();
  }

  public final String getInvoiceNumber() {
    return invoiceField.getText();
  }
}
