/*
 * A JMenu built with both a text label and an icon.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JMenu;

public class IconMenu
    extends JMenu
{
    public IconMenu(String s, Icon icon)
    {
        super(s);
        setIcon(icon);
    }
}
