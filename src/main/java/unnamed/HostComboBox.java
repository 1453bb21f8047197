/*
 * Combo box whose preferred height is forced to match the dialog's host text field. Its width
 * still comes from the usual combo calculation.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

final class HostComboBox extends JComboBox<String> {
   private UserAccountDialog dialog;

   HostComboBox(UserAccountDialog newDialog) {
      this.dialog = newDialog;
   }

   @Override
   public final Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      size.height = this.dialog.hostField.getPreferredSize().height;
      return size;
   }
}
