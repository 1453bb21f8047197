package unnamed;

import java.util.Comparator;

/**
 * Orders tool actions by their sort key (their menu group), then by description.
 */
final class ToolActionComparator implements Comparator<ToolAction> {
	ToolActionComparator(ToolbarCustomizationDialog dialog, byte mode) {
	}

	@Override
	public final int compare(ToolAction a1, ToolAction a2) {
		// valueOf makes a null sort key compare as "null" rather than throw; keys compare with
		// case, descriptions without.
		int result = String.valueOf(Labels.getSortKey(a1.getKey())).compareTo(String.valueOf(Labels.getSortKey(a2.getKey())));
		if (result == 0) {
			result = String.valueOf(a1.getDescription()).compareToIgnoreCase(String.valueOf(a2.getDescription()));
		}
		return result;
	}
}
