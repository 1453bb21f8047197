package unnamed;

import java.awt.Font;

/**
 * Pairs a display label with a font; both fields are public and mutable.
 */
final class FontEntry
{
    /** display label */
    public String label = null;

    /** the font */
    public Font font = null;

    /**
     * Constructor
     *
     * @param label display label
     * @param font font family and size
     */
    public FontEntry(final String label, final Font font)
    {
        this.label = label;
        this.font = font;
    }

}
