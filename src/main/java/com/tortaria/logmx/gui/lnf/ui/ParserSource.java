package com.tortaria.logmx.gui.lnf.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Turns off the gradient of a toolbar while it is not opaque.
 */
final class ParserSource implements PropertyChangeListener {

  private final MXToolBarUI ui;

  ParserSource(MXToolBarUI ui) {
    this.ui = ui;
  }

  @Override
  public final void propertyChange(PropertyChangeEvent evt) {
    if ("opaque".equals(evt.getPropertyName())) {
      // Only Boolean.FALSE turns painting off; true or any other value turns it back on.
      ui.suppressPaint = Boolean.FALSE.equals(evt.getNewValue());
    }
  }
}
