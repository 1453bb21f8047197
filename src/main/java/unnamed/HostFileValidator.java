/*
 * Runs the chained validation first, then colors the private-key combo editor. It turns white with
 * no tooltip when the path names an existing file that is not a directory, and light red with an
 * "Invalid file" tooltip otherwise.
 */
package unnamed;

import java.awt.Color;
import java.io.File;

import com.tortaria.logmx.util.gui.GuiHelper;

final class HostFileValidator implements Runnable {
   private Runnable next;
   private UserAccountDialog dialog;

   HostFileValidator(UserAccountDialog newDialog, Runnable newNext) {
      this.dialog = newDialog;
      this.next = newNext;
   }

   @Override
   public final void run() {
      this.next.run();
      // A blank path is valid only while public key authentication is off; with the checkbox
      // ticked and an empty path, the result is red.
      boolean valid = !this.dialog.usePublicKeyCheckBox.isSelected();
      String hostFilePath = this.dialog.privateKeyCombo.getEditor().getItem().toString().trim();
      if (hostFilePath.length() > 0) {
         File hostFile = new File(hostFilePath);
         valid = hostFile.exists() && !hostFile.isDirectory();
      }

      this.dialog.privateKeyCombo.getEditor().getEditorComponent().setBackground(valid ? Color.WHITE : GuiHelper.lightRed);
      this.dialog.privateKeyCombo.setToolTipText(valid ? null : "Invalid file");
   }
}
