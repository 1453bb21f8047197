package unnamed;

import com.tortaria.logmx.CommandLineOptions;

/**
 * Base class for components that keep a reference to the object given
 * at construction.
 *
 */
public abstract class BaseComponent {

	/** The object given at construction. */
	protected final CommandLineOptions mainWindow;

	/**
	 * Creates a new <tt>BaseComponent</tt> with the given <tt>window</tt>.
	 *
	 * @param window the object to keep a reference to.
	 */
	protected BaseComponent(CommandLineOptions window) {
		// Stored as given with no null check, and subclasses reach it through the protected field.
		mainWindow = window;
	}
}
