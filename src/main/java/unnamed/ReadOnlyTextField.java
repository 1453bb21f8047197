package unnamed;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A value of the file information window: a text field that can't be edited but whose text can be
 * selected and copied, shown without a field border.
 */
final class ReadOnlyTextField extends JTextField
{
   /**
    * The window argument is not used.
    */
   ReadOnlyTextField(final FileInfoWindow window)
   {
      super("N/A");
      setEditable(false);
      setOpaque(false);
      // This border replaces the field border but keeps a small margin: 1 pixel above and below, 2
      // pixels at the left and right.
      setBorder(new EmptyBorder(1, 2, 1, 2));
   }
}
