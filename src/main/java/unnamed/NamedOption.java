package unnamed;

/**
 * A named element that can be enabled or disabled.
 * 
 */
public final class NamedOption {
    /* The element name */
    public String name;

    /* Is the element enabled? */
    public boolean enabled;

    public NamedOption(String name, boolean enabled) {
        // These defaults are overwritten at once by the parameters.
        this.name = null;
        this.enabled = false;
        this.name = name;
        this.enabled = enabled;
    }
}
