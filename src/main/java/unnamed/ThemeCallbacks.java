package unnamed;

/**
 * Hooks run when a theme is applied or reset to its defaults.
 */
public interface ThemeCallbacks
{

    public abstract void onApply();

    public abstract void onReset();
}
