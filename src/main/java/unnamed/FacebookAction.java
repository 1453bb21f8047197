/*
 * Help-menu action that opens a fixed social page through AppUtils.openUrl, giving the menu's
 * action handler as the parent.
 */
package unnamed;

import com.tortaria.logmx.util.AppUtils;

import java.awt.event.ActionEvent;

final class FacebookAction extends ToolAction
{
    private HelpMenu menuBar;

    FacebookAction(final HelpMenu menuBar, final String s, final String s2, final String s3)
    {
        super(s, s2, s3);
        this.menuBar = menuBar;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        AppUtils.openUrl("https://www.facebook.com/ExampleSoftware", menuBar.actionHandler);
    }
}
