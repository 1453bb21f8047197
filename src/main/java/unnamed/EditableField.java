/*
 * Contract for an editable text control: read and write its text, expose its Swing component, and
 * apply a set of options.
 */
package unnamed;

import javax.swing.JComponent;

public abstract interface EditableField
{
    public abstract void applyOptions(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, String paramString);

    public abstract String getText();

    public abstract JComponent getComponent();

    public abstract void setText(String paramString);
}
