/*
 * Small panel stacking a detach/attach icon above a close icon for the memory status. Each icon
 * gets its own mouse listener, and the listeners act through the shared window field. updateIcon
 * swaps the first icon and its tooltip to match whether the window is currently attached.
 */
package unnamed;

import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.HoverIconLabel;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class ToolbarDetachPanel extends JPanel {
   private JLabel detachIcon = null;
   private JLabel memoryLabel = null;
   private final ImageIcon detachImage = new ImageIcon(UiUtils.resolvePicsPath("gfx_detach.png"));
   private final ImageIcon attachImage = new ImageIcon(UiUtils.resolvePicsPath("gfx_attach.png"));
   /**
    * Package-visible so DetachClickListener and MemoryStatusToggleListener can reach the window
    * through this panel.
    */
   final LogViewFrame window;

   public ToolbarDetachPanel(LogViewFrame window) {
      this.window = window;
      this.setOpaque(false);
      this.detachIcon = new HoverIconLabel(this.detachImage);
      this.detachIcon.setToolTipText("Detach from toolbar");
      this.memoryLabel = new HoverIconLabel(GuiHelper.closeIcon, 1.5F);
      this.memoryLabel.setToolTipText("Hide memory status");
      GridBagConstraints constraints;
      (constraints = new GridBagConstraints()).anchor = 10;
      constraints.weighty = 50.0D;
      // Lays out a grid of one column with two rows, detach icon on top, using the shared
      // constraints with weighty 50.
      UiUtils.layoutGrid(this, new Component[][]{{this.detachIcon}, {this.memoryLabel}}, -1, constraints);
      this.detachIcon.addMouseListener(new DetachClickListener(this, window));
      this.memoryLabel.addMouseListener(new MemoryStatusToggleListener(this, window));
   }

   /**
    * Must be called after the attached state changes; the listener that toggles the state does not
    * call it.
    */
   public final void updateIcon() {
      if(this.window.isAttached()) {
         this.detachIcon.setIcon(this.attachImage);
         this.detachIcon.setToolTipText("Attach to main toolbar");
      } else {
         this.detachIcon.setIcon(this.detachImage);
         this.detachIcon.setToolTipText("Detach from toolbar");
      }
   }
}
