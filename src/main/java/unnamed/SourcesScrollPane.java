/*
 * Scroll pane for a window's sources area. Its minimum height follows the area's current row
 * count, so the sources group in the window's grid keeps room for those rows.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

final class SourcesScrollPane extends JScrollPane
{
   private float sourcesRowHeight;
   private FileInfoWindow window;

   /**
    * Constructor.
    *
    * @param parent The parent Window.
    */
   SourcesScrollPane(final FileInfoWindow parent,
                     final Component component,
                     final int vsbPolicy,
                     final int hsbPolicy,
                     final float sourcesRowHeight)
   {
      super(component, vsbPolicy, hsbPolicy);
      this.window = parent;
      this.sourcesRowHeight = sourcesRowHeight;
   }


   @Override
   public final Dimension getMinimumSize()
   {
      final Dimension dim = super.getMinimumSize();
      // Only the height is overridden. For example, 3 rows at 20.4 give (int) 61.2 = 61 pixels.
      dim.height = (int) (window.sourcesArea.getRows() * sourcesRowHeight);
      return dim;
   }
}
