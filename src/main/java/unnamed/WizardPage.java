package unnamed;

import java.util.List;

import javax.swing.JPanel;

/**
 * This type represents a single page of the current wizard.
 *
 */
public final class WizardPage {

	/** The state representing the current wizard page. */
	public final PageState tag;

	/**
	 * The panel that represents the body of the current wizard page.
	 */
	public JPanel panel = null;

	/**
	 * Contains all {@link WizardItem}s currently available on the current
	 * wizard page, or <code>null</code> if no item has been inserted in
	 * the current wizard page.
	 */
	public List<WizardItem> children = null;

	/** The name of the current wizard page. */
	public final String name;

	/**
	 * Whether a selection can be made on the current wizard page.
	 */
	public final boolean selectable;

	/**
	 * A reference to the parent page of the current wizard page.
	 */
	public final WizardPage parent;

	/**
	 * Creates a new wizard page to represent a node in the structure
	 * of the current wizard.
	 *
	 * @param tag the state representing the wizard page itself.
	 * @param name the name of the wizard page.
	 * @param selectable whether a selection is allowed on the current
	 *            wizard page.
	 * @param parent a reference to the parent page.
	 */
	public WizardPage(PageState tag, String name, boolean selectable, WizardPage parent) {
		// Only these four fields are fixed here. Panel and children stay null until assigned from
		// outside, so readers must check them.
		this.tag = tag;
		this.name = name;
		this.selectable = selectable;
		this.parent = parent;
	}
}
