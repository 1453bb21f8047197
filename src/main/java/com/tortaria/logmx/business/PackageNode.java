package com.tortaria.logmx.business;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A tree node used to represent one element of the package tree. It combines
 * a {@link javax.swing.tree.DefaultMutableTreeNode} holding a
 * {@link FilterChain} with a checked state.
 *
 */
public final class PackageNode extends DefaultMutableTreeNode {

	private boolean checked = true;

	private boolean pinned = false;

	private boolean dirty = false;

	/**
	 * A node is partially checked if one of its children is partially checked
	 * or has a checked state different from its own. Nodes with no children
	 * keep this variable set to false.
	 */
	private boolean partiallyChecked = false;

	private FilterRegistry listener = null;

	/**
	 * Builds a new PackageNode.
	 *
	 * @param name
	 *            FilterChain name.
	 * @param listener
	 *            Registry notified when the checked state changes.
	 */
	public PackageNode(final String name,
			final FilterRegistry listener) {
		super(new FilterChain(name), true);
		this.listener = listener;
	}

	/**
	 * Updates the state and, if asked, the registry entry keyed by this node's dotted path, then
	 * cascades to the children. Recursive calls always pass true for addFromTableRowSorter, so
	 * children use putAndNotify/removeAndNotify whatever the caller chose.
	 */
	public final void setChecked(final boolean checked,
			final boolean recurse, final boolean updateListener,
			final boolean addFromTableRowSorter) {
		this.checked = checked;
		if (updateListener && listener != null) {
			final String path = getDottedPath(this);

			if (checked) {
				if (addFromTableRowSorter) {
					listener.putAndNotify(path, (FilterChain) getUserObject());
				} else {
					listener.put(path, (FilterChain) getUserObject());
				}
			} else {
				if (addFromTableRowSorter) {
					listener.removeAndNotify(path);
				} else {
					listener.remove(path);
				}
			}
		}
		// children stays null on a node that has never had a child, so a leaf skips both loops.
		if (recurse && children != null) {
			final Enumeration e = children.elements();
			PackageNode child;

			while (e.hasMoreElements()) {
				child = (PackageNode) e.nextElement();
				child.setChecked(checked, true, updateListener, true);
			}
		}
		// Done after the recursion so the children's flags are already final when this node reads
		// them.
		if (children != null) {
			/*
			 * Update partiallyChecked flag of this node.
			 */
			final Enumeration e = children.elements();

			partiallyChecked = false;

			while (e.hasMoreElements()) {
				final PackageNode child = (PackageNode) e.nextElement();

				if (child.partiallyChecked || child.checked != this.checked) {
					partiallyChecked = true;
					break;
				}
			}
		}
		// Ancestors are refreshed last, after this node's own flags are settled, because each
		// parent reads its children's flags.
		refreshAncestors(this);
	}

	/**
	 * Recomputes the partiallyChecked flag of every ancestor of the given node.
	 */
	private static void refreshAncestors(PackageNode node) {
		PackageNode parent;
		// Walks up until the root, whose parent is null.
		while ((parent = (PackageNode) node.getParent()) != null) {
			boolean partiallyChecked = (parent.checked != node.checked);
			// The loop ends at the first child that marks the parent as partial.
			for (Enumeration e = parent.children.elements(); e.hasMoreElements() && !partiallyChecked;) {
				PackageNode child = (PackageNode) e.nextElement();
				if (child.partiallyChecked || child.checked != node.checked) {
					partiallyChecked = true;
				}
			}
			parent.partiallyChecked = partiallyChecked;
			node = parent;
		}
	}

	/**
	 * Returns TRUE if this PackageNode is checked.
	 *
	 * @return TRUE if this PackageNode is checked.
	 */
	public final boolean getChecked() {
		return checked;
	}

	public final boolean getPinned() {
		return pinned;
	}

	public final void setPinned(final boolean pinned) {
		this.pinned = pinned;
	}

	@Override
	public final Object clone() {
		final PackageNode p;

		p = new PackageNode(
				((FilterChain) getUserObject()).getName(), listener);
		((FilterChain) p.getUserObject())
		.setMaxLevel(((FilterChain) getUserObject()).getMaxLevel());
		((FilterChain) p.getUserObject())
		.setEndIndex(((FilterChain) getUserObject()).getEndIndex());

		// The copy registers itself under its own path with the non-notifying put/remove. It is
		// not recursive, so the copy has no children.
		p.setChecked(this.checked, false, true, false);

		return p;
	}

	/**
	 * Returns the full path of the specified element.
	 * <p>
	 *
	 * Example:
	 * <ul>
	 * <li>org.apache</li>
	 * <li>org.apache.catalina</li>
	 * </ul>
	 *
	 * @param node
	 *            Package node.
	 * @return
	 * The full path of the specified element.
	 */
	public static final String getDottedPath(final PackageNode node) {
		final TreeNode[] ancestors;
		final StringBuilder path = new StringBuilder();
		PackageNode filter;

		ancestors = node.getPath();

		// Index 0 is the root, so its name never appears and the root's own path is "". For root >
		// org > apache the path is "org.apache".
		for (int i = 1; i < ancestors.length; i++) {
			if (i != 1) {
				path.append('.');
			}
			filter = (PackageNode) ancestors[i];
			path.append(((FilterChain) filter.getUserObject()).getName());
		}

		return path.toString();
	}

	public final boolean getDirty() {
		return dirty;
	}

	public final void markDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	public final boolean getPartiallyChecked() {
		return partiallyChecked;
	}
}
