package unnamed;

import java.awt.Color;
import java.io.File;

import javax.swing.text.JTextComponent;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Paints a field white when it is empty or names an existing directory, and light red otherwise.
 */
final class FieldColorUpdater implements Runnable
{
    private JTextComponent field;

    /**
     * Creates a new updater coloring the given text-field according to
     * whether it names an existing directory.
     */
    FieldColorUpdater(ManagerConfigPanel owner, JTextComponent field) { 
        // The owner argument is not stored.
        this.field = field; 
    }

    /**
     * Check the field's value and update its color.
     */
    @Override
	public final void run()
    {
        // an empty field counts as valid
        boolean valid = true;

        // check for an existing directory only if the field is not empty
        String dir;
        // A field holding only whitespace counts as empty and stays valid.
        if ((dir = field.getText().trim()).length() > 0) {
            // The untrimmed text is checked, so leading or trailing spaces can make an existing
            // directory appear invalid.
            File d = new File(field.getText());
            // An existing plain file is still invalid, because the path must name a directory.
            valid = (d.exists() && d.isDirectory());
        }

        // inform the user about whether the field is valid or not
        field.setBackground( valid ? Color.WHITE : GuiHelper.lightRed );
    }
}
