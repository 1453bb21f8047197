/*
 * Builds the non-floating toolbar at the top of a FileInfoWindow. The buttons are owned by the
 * window and created as its field initializers, so they exist before this constructor runs. The
 * toolbar only adds tooltips and listeners to them and lays them out in a left-aligned row.
 */
package unnamed;

import com.tortaria.logmx.util.gui.AlignedFlowLayout;
import com.tortaria.logmx.util.gui.ToolBar;
import com.tortaria.logmx.util.gui.DashedSeparator;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

final class FileInfoToolBar extends ToolBar
{
   final FileInfoWindow window;

   /**
    * Public constructor.
    *
    * @param fileWindow The window
    */
   public FileInfoToolBar(final FileInfoWindow fileWindow)
   {
      super("File information", SwingConstants.HORIZONTAL);

      this.window = fileWindow;

      final Color bg = getBackground();

      setFloatable(false);
      setRollover(false);

      // Toolbar

      setLayout(new AlignedFlowLayout(FlowLayout.LEFT, 2, 0));

      // Only a one-pixel bottom line, drawn in a darker shade of the toolbar background, separates
      // the bar from the content below.
      setBorder(
         BorderFactory.createMatteBorder(0, 0, 1, 0, bg.darker()));

      window.linkButton.setToolTipText(
         "Link with currently active file tab");

      // These listeners are added before the window calls setSelected on the link and on-top
      // buttons, so they receive the stored initial states.
      window.linkButton.addItemListener(
         new OwnerSyncListener(this, fileWindow));

      window.onTopButton.setToolTipText("Window always on top");

      window.onTopButton.addItemListener(
         new AlwaysOnTopListener(this, fileWindow));

      window.reloadButton.setToolTipText("Refresh window content");

      window.reloadButton.addActionListener(
         new ApplyActionListener(this, fileWindow));

      window.autoRefreshButton.setToolTipText(
         "Enable/disable Auto-refresh for this window content");

      window.autoRefreshButton.addItemListener(
         new WordWrapListener(this, fileWindow));

      window.closeButton.setToolTipText("Close window");

      window.closeButton.addActionListener(
         new CloseActionListener(this, fileWindow));

      // Add everything

      add(window.linkButton);
      add(window.onTopButton);

      // Dashed separators split the bar into three groups: link and on-top, then reload and
      // auto-refresh, then close.
      add(new DashedSeparator());
      add(window.reloadButton);
      add(window.autoRefreshButton);

      add(new DashedSeparator());
      add(window.closeButton);
   }
}
