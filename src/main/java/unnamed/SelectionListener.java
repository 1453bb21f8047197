package unnamed;

/**
 * Receives the account picked in the list of known accounts of a login field.
 */
public interface SelectionListener
{
    /**
     * @param account the login (value), with its host (qualifier) if the account has one
     */
    void onSelect(FilterSpec account);
}
