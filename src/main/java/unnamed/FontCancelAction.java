/*
 * Cancel handler for the font chooser: clears the confirmed flag and disposes the dialog, so
 * chooseFont returns null.
 */
package unnamed;

final class FontCancelAction extends javax.swing.AbstractAction
{
  private FontChooserDialog dialog;
  
  FontCancelAction(final FontChooserDialog p_dialog, final String name)
  {
    super(name);
    dialog = p_dialog;
  }
  
  public final void actionPerformed(final java.awt.event.ActionEvent e)
  {
    dialog.confirmed = false;
    dialog.dispose();
  }
}
