/*
 * Click handler of the %e{...} help text. It lists one "%e{name}" line for each entry of
 * LogFormatter.fieldNames in an information message over the owner window; 200 is only the
 * builder's starting capacity.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.LogFormatter;
import com.tortaria.logmx.util.MessageDialogs;

final class FieldHelpClickListener extends MouseAdapter
{
    private Window owner;

    FieldHelpClickListener(Window o) { this.owner = o; }

    @Override public final void mouseClicked(MouseEvent ev)
    {
        StringBuilder b = new StringBuilder(200);

        for (String fn : LogFormatter.fieldNames)
        {
            b.append("%e{");
            b.append(fn);
            b.append("}\n");
        }

        String msg = "In order to use the value of a log entry field, you can use one of:\n" +
            b.toString();

        MessageDialogs.showInfo(msg, this.owner);
    }
}
