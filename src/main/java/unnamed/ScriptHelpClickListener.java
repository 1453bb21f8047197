/*
 * Click handler of the info icon beside the template box. It shows a fixed information message
 * over the editor, warning that a script run may be reported as successful because only the shell
 * program itself was started. The message also warns that shell scripts need execute permission.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.MessageDialogs;

final
class ScriptHelpClickListener extends MouseAdapter
{
    private AppEditorDialog owner;

    ScriptHelpClickListener(AppEditorDialog o) { this.owner = o; }

    @Override
    public final void mouseClicked(MouseEvent ev)
    {
        MessageDialogs.showInfo(
            "When executing a shell/batch/powershell script, keep in mind that LogMX can report\n" +
            "a successful operation even if the script failed or if the script couldn't be executed, \n" +
            "because the actual started application (sh/cmd.exe/powershell.exe) could be started successfully.\n\n" +
            "When starting a shell script, please check you've performed a " +
            "\"chmod +x script.sh\" before.",
            this.owner);
    }
}
