/*
 * Menu item for one configured external application. It keeps a clone of the entry taken at
 * construction, shows that clone's name and acts as its own action listener.
 */
package unnamed;

import com.tortaria.logmx.business.ExternalApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class ExternalEntryItem extends JMenuItem implements ActionListener
{
    private final ExternalApp entry;
    private ToolsMenu owner;

    public ExternalEntryItem(final ToolsMenu owner, final ExternalApp entry)
    {
        super();
        this.owner = owner;
        this.entry = (ExternalApp) entry.clone();
        setText(this.entry.name);
        addActionListener(this);
    }

    /**
     * On click it fetches the controller and passes the action handler to
     * LogViewActions.handleWindowError.
     */
    public final void actionPerformed(final ActionEvent e)
    {
        owner.actionHandler.getController();
        LogViewActions.handleWindowError(owner.actionHandler);
    }
}
