package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * <p>
 * Focus listener hiding the {@link DateRangePicker} when
 * the focus leaves it.
 *
 */
final class PickerFocusListener extends FocusAdapter {

    final DateRangePicker owner;

    PickerFocusListener(DateRangePicker owner) {
        super();
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public final void focusLost(FocusEvent event) {

        // Don't react immediately, wait for the AWT
        // to fire the focus gained on the new focused
        // component
        SwingUtilities.invokeLater(new HideOnFocusLossTask(this));
    }
}
