package unnamed;

import com.tortaria.logmx.business.FilterState;

import javax.swing.JOptionPane;

/**
 * Asks the name under which a filtering state is saved.
 */
final class FilterStateNameDialog {

    private final MainFrame owner;

    /**
     * The owner is the parent of the input dialog, which centres it on the main window.
     */
    FilterStateNameDialog(final MainFrame owner) {
        this.owner = owner;
    }

    /**
     * @param state the state to name (its current label is proposed)
     * @return a copy of the state with the name typed, or null if the user cancelled or there is
     *         no state to name
     */
    final FilterState prompt(final FilterState state) {
        if (state == null) {
            return null;
        }
        // Proposes the current label, or else a name that no saved state uses yet.
        String name = state.getLabel() != null ? state.getLabel() : FilterStateRegistry.defaultName();
        do {
            name = (String) JOptionPane.showInputDialog(this.owner, "Name of the filtering state:",
                    "Save filtering state as", JOptionPane.QUESTION_MESSAGE, null, null, name);
            if (name == null) {
                return null;
            }
            // A blank or all-space name asks again, while Cancel (null) ends the prompt with null.
            name = name.trim();
        } while (name.length() == 0);

        // The name goes on the clone, so the given state keeps its own label.
        final FilterState named = (FilterState) state.clone();
        named.setLabel(name);
        return named;
    }
}
