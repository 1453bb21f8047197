/*
 * Error type for layout problems, built with or without a message.
 */
package unnamed;

public final class LayoutException extends FileParseException
{
    public LayoutException(final String msg) {
        super(msg);
    }
    
    public LayoutException() {
    }
}
