/*
 * Menu action that applies one saved filtering state through the controller's static
 * applyFilteringState; the label and icon go to the action for its menu item.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.FilterState;

final class LoadStateAction extends AbstractAction
{
    private LogViewActions state = null;
    private FilterState savedFilter = null;

    LoadStateAction(FilterStatesMenu menu, String label, Icon icon, LogViewActions state, FilterState filter)
    {
        super(label, icon);
        this.state = state;
        this.savedFilter = filter;
    }

    public final void actionPerformed(ActionEvent e)
    {
        LogViewActions.applyFilteringState(this.savedFilter);
    }
}
