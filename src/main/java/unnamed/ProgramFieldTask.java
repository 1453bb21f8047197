/*
 * Runs on program field changes: it applies the same OK-button rule as UpdateOkButtonTask and
 * then, if the execution directory is blank, fills it with the program's parent folder.
 */
package unnamed;

import java.io.File;

final class ProgramFieldTask implements Runnable
{
    private AppEditorDialog owner;

    ProgramFieldTask(AppEditorDialog o) { this.owner = o; }

    @Override public final void run()
    {
        boolean programNonEmpty = this.owner.programField.getText().trim().length() != 0;

        if (this.owner.alertMode)
        {
            this.owner.okButton.setEnabled(programNonEmpty);
        }
        else
        {
            this.owner.okButton.setEnabled(
                programNonEmpty && this.owner.nameField.getText().trim().length() != 0);
        }

        // Default the execution directory to the program's folder
        if (this.owner.directoryField.getText().trim().length() == 0)
        {
            String p = this.owner.programField.getText().trim();

            if (p.length() != 0)
            {
                // "/opt/tools/run.sh" yields "/opt/tools"; a bare name such as "sh" has no parent,
                // so getParent returns null and the field stays empty.
                File f = new File(p);
                String d = f.getParent();
                this.owner.directoryField.setText(d);
            }
        }
    }
}
