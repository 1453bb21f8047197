package unnamed;

import java.util.Set;

import com.tortaria.logmx.AppOptions;

/**
 * Rebuilds the emitters tree of a tab from its entries, on the event dispatch thread, and
 * restores the nodes expanded before a refresh. A tab that is not visible in the view is only
 * marked, and is refreshed when it is selected.
 */
final class TreeRefreshTask implements Runnable {

	private final PackageTree tree;
	private final LogTab logTab;
	private final boolean visible;

	TreeRefreshTask(MainFrame frame, PackageTree tree, LogTab logTab, boolean visible) {
		this.tree = tree;
		this.logTab = logTab;
		this.visible = visible;
	}

	@Override
	public final void run() {
		// A hidden tab is only flagged; its tree is left as it was until it is selected.
		if (!visible) {
			logTab.setNeedsTreeRefresh(true);
			return;
		}

		// Order matters: rebuild, fill, fold, then reload, so the view shows the final structure.
		tree.rebuildTree();
		// Ignored emitters leave the tree empty, with its note (see PackageTree.paintComponent)
		if (logTab.getEntries() != null && !logTab.isEmittersIgnored()) {
			// the whole package structure first, then the empty packages folded
			tree.addEntries(logTab.getEntries(), false, false);
			if (AppOptions.foldEmptyPacks) {
				tree.compactTree();
			}
		}
		tree.reloadTree();

		// The saved expansion is applied once and then cleared, so a later refresh does not
		// restore it again.
		Set<String> expanded = logTab.getSavedTreeSelection();
		if (expanded != null) {
			tree.setExpandedNodes(expanded);
			logTab.setSavedTreeSelection(null);
		}
	}
}
