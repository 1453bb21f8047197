package unnamed;

import javax.swing.JTextArea;

/**
 * The sources list of the file information window: a text area that can't be edited but whose
 * text can be selected and copied.
 */
final class ReadOnlyTextArea extends JTextArea
{
   /**
    * The window argument is not used.
    */
   ReadOnlyTextArea(final FileInfoWindow window)
   {
      super("N/A");
      setEditable(false);
      // Not opaque, so the window background shows through and the area reads like a label.
      setOpaque(false);
   }
}
