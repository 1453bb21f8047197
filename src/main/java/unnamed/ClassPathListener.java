/*
 * Callback for the class tree: a qualified class name when one is picked, then an activation
 * signal.
 */
package unnamed;

public interface ClassPathListener
{
	void onSelectionChanged(String selection);

    void onActivated();

}
