/*
 * Fills the editor's program and parameters from the chosen template by comparing the selected
 * item's text with each label. The labels must match the combo box items word for word, and an
 * unmatched item such as the placeholder changes nothing.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TemplateSelectionListener implements ItemListener
{
    private AppEditorDialog owner;

    TemplateSelectionListener(AppEditorDialog o) { this.owner = o; }

    @Override public final void itemStateChanged(ItemEvent ev)
    {
        // A selection change also delivers a DESELECTED event for the old item; only the SELECTED
        // event of the new item is handled.
        if (ev.getStateChange() != ItemEvent.SELECTED) return;

        String t = this.owner.templateBox.getSelectedItem().toString();

        // Sample arguments shared by the N-parameter templates, including the %e and %f
        // placeholders described in the editor.
        String args = "\"param-1\" \"param-2\" \"%e\" \"%f\" \"param-N\"";
        String sh = "\"/absolute/path/to/your/script.sh\"";
        String bat = "\"C:\\absolute\\path\\to\\your\\script.bat\"";
        String ps = "\"C:\\absolute\\path\\to\\your\\script.ps1\"";

        if (t.equals("Linux/Mac shell script (without any parameter)"))
        {
            this.owner.setFields("sh", sh);
        }
        else if (t.equals("Linux/Mac shell script (with 1 parameter)"))
        {
            this.owner.setFields("sh", sh + " \"param\"");
        }
        else if (t.equals("Linux/Mac shell script (with N parameters)"))
        {
            this.owner.setFields("sh", sh + " " + args);
        }
        else if (t.equals("Windows batch script (without any parameter)"))
        {
            this.owner.setFields("cmd.exe", "/C " + bat);
        }
        else if (t.equals("Windows batch script (with 1 parameter)"))
        {
            // Batch templates wrap everything after /C in one more pair of quotes; this one gives
            // /C ""C:\absolute\path\to\your\script.bat" "param"".
            this.owner.setFields("cmd.exe", "/C \"" + bat + " \"param\"\"");
        }
        else if (t.equals("Windows batch script (with N parameters)"))
        {
            this.owner.setFields("cmd.exe", "/C \"" + bat + " " + args + '"');
        }
        else if (t.equals("Windows PowerShell script (without any parameter)"))
        {
            // PowerShell templates put the script after -File with no outer quotes, like the shell
            // templates.
            this.owner.setFields("PowerShell.exe", "-File " + ps);
        }
        else if (t.equals("Windows PowerShell script (with 1 parameter)"))
        {
            this.owner.setFields("PowerShell.exe", "-File " + ps + " \"param\"");
        }
        else if (t.equals("Windows PowerShell script (with N parameters)"))
        {
            this.owner.setFields("PowerShell.exe", "-File " + ps + " " + args);
        }
    }
}
