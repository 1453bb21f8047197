/*
 * Modal dialog that lists the available fonts in a combo box and returns the one picked.
 * chooseFont refills the list and then blocks in setVisible, because the dialog is application
 * modal. The OK and Cancel handlers set the confirmed flag and dispose the dialog, which ends that
 * wait. Escape runs the same cancel action, and Enter presses OK as the default button.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FontChooserDialog extends JDialog
{
  private JComboBox<java.awt.Font> fontCombo = new JComboBox();
  private JButton okButton = new JButton("OK");
  boolean confirmed = false;
  private java.awt.Window owner = null;
  
  public FontChooserDialog(final java.awt.Window owner)
  {
    super(owner, "Font chooser", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    this.owner = owner;
    
    JPanel contentPanel = new JPanel(new java.awt.BorderLayout(4, 4));
    contentPanel.add(new JLabel("Pick a font:"), "North");
    contentPanel.add(fontCombo, "South");
    contentPanel.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
    
    okButton.addActionListener(new FontOkListener(this));
    
    FontCancelAction cancelAction = new FontCancelAction(this, "Cancel");
    
    JButton cancelBtn = new JButton(cancelAction);
    
    JPanel southPanel = new JPanel(new java.awt.BorderLayout(0, 0));
    // Alignment 2 is FlowLayout.RIGHT, so the buttons sit at the right edge.
    JPanel btnPanel = new JPanel(new java.awt.FlowLayout(2));
    southPanel.add(btnPanel, "East");
    
    btnPanel.add(okButton);
    btnPanel.add(cancelBtn);
    
    getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
    getContentPane().add(contentPanel, "Center");
    getContentPane().add(southPanel, "South");
    
    okButton.setDefaultCapable(true);
    getRootPane().setDefaultButton(okButton);
    
    setSize(450, 130);
    
    UiUtils.bindEscapeKey(getRootPane(), cancelAction);
    
    com.tortaria.logmx.util.gui.GuiHelper.centerWindowOn(this, this.owner);
  }
  
  public final java.awt.Font chooseFont() {
    // Reset first, so a window closed any other way still yields null.
    confirmed = false;
    updateFontList();
    setVisible(true);
    if (confirmed) {
      return (java.awt.Font)fontCombo.getSelectedItem();
    }
    return null;
  }
  
  private final void updateFontList() {
    // Fonts come back at size 14, and the combo model is cleared and refilled on each call so
    // every showing reflects the current list.
    java.util.List<java.awt.Font> fonts = com.tortaria.logmx.util.gui.GuiHelper.getAvailableFonts(14.0F);
    
    DefaultComboBoxModel<java.awt.Font> model = (DefaultComboBoxModel)fontCombo.getModel();
    model.removeAllElements();
    for (java.awt.Font f : fonts) {
      model.addElement(f);
    }
    fontCombo.setRenderer(com.tortaria.logmx.util.gui.GuiHelper.createFontRenderer());
  }
}
