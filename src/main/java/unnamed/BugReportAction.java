/*
 * Menu action that, when fired, schedules on the Swing event thread the showing of an AboutDialog
 * built from its help menu's handler.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

final class BugReportAction extends ToolAction
{
    final HelpMenu menuBar;

    BugReportAction(final HelpMenu menuBar, final String s, final String s2, final String s3)
    {
        super(s, s2, s3);
        this.menuBar = menuBar;
    }

    public final void actionPerformed(final ActionEvent actionEvent)
    {
        // invokeLater queues the runnable behind pending events on the event dispatch thread.
        SwingUtilities.invokeLater(new BugReportRunnable(this));
    }
}
