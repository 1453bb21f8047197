/*
 * OK handler for the font chooser: it sets confirmed before disposing, so chooseFont then returns
 * the combo's selected font.
 */
package unnamed;

final class FontOkListener implements java.awt.event.ActionListener
{
  private FontChooserDialog dialog;
  
  FontOkListener(final FontChooserDialog p_dialog)
  {
    dialog = p_dialog;
  }
  
  public final void actionPerformed(final java.awt.event.ActionEvent e)
  {
    dialog.confirmed = true;
    dialog.dispose();
  }
}
