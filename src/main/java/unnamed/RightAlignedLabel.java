package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A field name of the file information window, right aligned against its value.
 */
final class RightAlignedLabel extends JLabel
{
   /**
    * The window argument is not used.
    */
   RightAlignedLabel(final FileInfoWindow window, final String text)
   {
      // RIGHT keeps the text on the right even in right-to-left layouts, unlike TRAILING.
      super(text, SwingConstants.RIGHT);
   }
}
