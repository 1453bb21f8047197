package unnamed;

/**
 * Structure used to store a parse result (date parsed successfully?).
 */
public class ParseResult
{
    /**
     * True if the date was parsed successfully.
     */
    public boolean valid = false;

    /**
     * Error returned when the date couldn't be parsed.
     */
    public String error = null;

    /**
     * A new result starts invalid with no error, which reads as "no date returned" until a parse
     * sets it.
     */
    public ParseResult(ParserTestPanel panel)
    {
    }
}
