package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders the workspace combo of the bookmark dialog: null as "(none)", the "New workspace..."
 * entry in italics, and the workspaces by their name.
 */
final class WorkspaceCellRenderer extends DefaultListCellRenderer {

  /**
   * The dialog argument is not used.
   */
  WorkspaceCellRenderer(AddBookmarkDialog dialog) {
  }

  @Override
  public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
    final Component c = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
    // The default renderer is itself a JLabel; any other component is returned untouched.
    if (c instanceof JLabel) {
      final JLabel label = (JLabel) c;
      if (value == null) {
        label.setText("(none)");
      } else if (value == AddBookmarkDialog.NEW_WORKSPACE) {
        // Compared by identity, as the dialog does.
        label.setText(AddBookmarkDialog.NEW_WORKSPACE.getName());
        // The italic font is set on the shared renderer; super resets the list font for the next
        // row, so other rows stay plain.
        label.setFont(label.getFont().deriveFont(Font.ITALIC));
      } else if (value instanceof Workspace) {
        // Other values keep the text super took from their toString.
        label.setText(((Workspace) value).getName());
      }
    }
    return c;
  }
}
