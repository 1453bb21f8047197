package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * <p>
 * Selects all text of a field when it gains focus.
 *
 */
final class SelectAllOnFocusListener extends FocusAdapter {
  
  SelectAllOnFocusListener(TimeFieldsPanel owner) {
    
  }
  
  @Override
  public final void focusGained(FocusEvent e) {
    // The component is cast to JTextField, so this listener must only be added to text fields.
    Component owner = e.getComponent();
    if (owner != null) {
      ((JTextField)owner).selectAll();
    }
  }
}
