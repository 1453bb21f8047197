package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * <p>
 * Refreshes the time fields when the checkbox changes.
 *
 */
final class EnableBoxListener implements ItemListener {
  
  private TimeFieldsPanel panel;
  
  EnableBoxListener(TimeFieldsPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event) {

    // Both check and uncheck refresh the fields; refreshFields itself reads the new state.
    this.panel.refreshFields();
  }
}
