/*
 * Runs on name field changes. It enables OK only when the program is not blank and, outside alert
 * mode, the name is not blank either; text made only of whitespace counts as blank after trim.
 */
package unnamed;

final class UpdateOkButtonTask implements Runnable
{
    private AppEditorDialog owner;

    UpdateOkButtonTask(AppEditorDialog o) { this.owner = o; }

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
    }
}
