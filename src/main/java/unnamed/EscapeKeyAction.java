/*
 * Swing action that runs the given task when fired; the dialog argument is not kept, so only the
 * task decides the effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction extends AbstractAction
{
    private Runnable task;

    EscapeKeyAction(TagSettingsDialog frame, Runnable task)
    {
        super();
        this.task = task;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        task.run();
    }
}
