/*
 * OK button handler of the application editor; finish(false) stores the field values and closes
 * it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener
{
    private AppEditorDialog owner;

    OkListener(AppEditorDialog o) { this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        this.owner.finish(false);
    }
}
