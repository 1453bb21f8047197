/*
 * Help-menu action that stands for a submenu: firing it does nothing, and getSubMenu returns the
 * help menu's social submenu.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class FileMenuAction extends ToolAction
{
    private HelpMenu menuBar;

    FileMenuAction(final HelpMenu menuBar, final String s, final String s2, final String s3,
                   final String s4, final KeyStroke keyStroke, final int n)
    {
        // The KeyStroke argument is dropped; null goes to ToolAction instead, while the label and
        // placement are forwarded.
        super(s, s2, s3, s4, null, n);
        this.menuBar = menuBar;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
    }

    protected final IconMenu getSubMenu()
    {
        return menuBar.socialMenu;
    }
}
