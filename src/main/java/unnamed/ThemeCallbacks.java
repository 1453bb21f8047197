package unnamed;

/**
 * Hooks run by the file chooser when its selection is cancelled (Escape) or approved (Enter).
 */
public interface ThemeCallbacks
{

    public abstract void viewTypeChanged();

    public abstract void viewTypeRestored();
}
