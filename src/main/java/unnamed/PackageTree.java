package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.CountBadge;
import com.tortaria.logmx.business.FilterChain;
import com.tortaria.logmx.business.FilterRegistry;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.PackageNode;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class PackageTree extends JTree {

	private final PackageNode root;
	
	private LogViewController packageMenu = null;
	private ExpandCollapsePanel nodeActions = null;
	
	private final MainFrame owner;
	private final LogTab configuration;
	
	private TreeRenderer renderer = null;
	
	// full paths of all nodes,
	// filled by indexPaths()
	private List<String> expandedPaths = null;
	
	private FilterRegistry emitterMap = null;
	
	// maintained to speed up lookups
	private final Map<String, PackageNode> nodeIndex = new HashMap<>();
	
	private DefaultTreeModel treeModel = null;
	
	private Object lock = new Object();
	
	private final static String DOT = Character.toString('.');
	private final static Pattern DOT_PATTERN = Pattern.compile("\\.");
	
	
	/**
	 * Creates a new tree for the given LogTab configuration.
	 */
	public PackageTree(MainFrame owner, LogTab configuration) {
		
		super(new PackageNode("<root>", null));
		
		treeModel = (DefaultTreeModel)this.getModel();
		root = (PackageNode)treeModel.getRoot();
		
		this.owner = owner;
		this.configuration = configuration;
		this.emitterMap = this.configuration.getStatistics();
		
		renderer = new TreeRenderer(this);
				
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(renderer);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		putClientProperty("JTree.lineStyle", "Angled");
		UIManager.put("Tree.line", new ColorUIResource(196,204,214));
		
		TreeMouseAdapter mouseHandler = new TreeMouseAdapter(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addKeyListener(new TreeKeyAdapter(this));
		
		// the tooltip manager is shared
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	
	public final void reloadTree() {
		treeModel.reload();	
	}
	
	
	/**
	 * Merges every node that has no entries
	 * and a single child into that child. 
	 */
	public final void compactTree() {
		compactNode(root);
	}
	
	
	// Compacts the structure under 
	// the given node.
	private void compactNode(PackageNode node) {
		
		FilterChain chain = (FilterChain)node.getUserObject();
		
		// Only an entry-less package with exactly one child is merged; the root is excluded
		// because it has no parent to take the child.
		if (chain.getEntries().isEmpty() && node.getChildCount() == 1 &&
			node.getParent() != null) { // but not root
			
			// indentify child's index while still connected
			int index = node.getParent().getIndex(node);
			
			PackageNode child = (PackageNode)node.getChildAt(0);
			
			// synthetic children are not merged
			if (!child.getPinned()) {
							
				// join paths
				((FilterChain)child.getUserObject()).setName(chain.getName() + '.' + ((FilterChain)child.getUserObject()).getName());
				// flag as compacted
				child.setPinned(true);
				
				((PackageNode)node.getParent()).insert(child, index);
				// Removing after inserting keeps the child's index equal to the node's former
				// position.
				node.removeFromParent();
				
				// restart on this node's
				// children if it's a package
				node = child;
				// The child is compacted again so chains like a -> b -> c collapse into one
				// "a.b.c" node.
				compactNode(child);
			}
		}
		
		// continue with the children
		for (int i = 0; i < node.getChildCount(); i++) {
			compactNode((PackageNode)node.getChildAt(i));
		}
	}
	
	
	/**
	 * Splits all recognised packages on all levels.
	 */
	public final void splitAll() {
		splitNode(root, true, -1);
	}
	
	
	// splits the given node into as many
	// sub-nodes as the package structure
	// it represents indicates
	private PackageNode splitNode(PackageNode node, boolean deeply, int toLevel) {
		
		String name = ((FilterChain)node.getUserObject()).getName();
		PackageNode[] nodes = null;
		
		// only emitters are split (folded names: pinned)
		if (node.getPinned()) {
			
			String[] parts = null;
			
			// a non-negative toLevel splits the name once, at that dot
			if (toLevel < 0) {
				parts = DOT_PATTERN.split(name, 0);
			}
			else {
				// Finds the toLevel-th dot; e.g. "a.b.c" with toLevel 2 stops at index 3 and
				// yields "a.b" and "c". If the name has fewer dots, index ends as -1 and substring
				// throws.
				int counter = 0;
				int index = -1;
			
				do {
	
					index = name.indexOf('.', index + 1);
				
					++counter;
				}
				while (index != -1 && counter != toLevel);
			
				parts = new String[] {
						
					name.substring(0, index),
					name.substring(index + 1)
				};
			}
			
			nodes = new PackageNode[parts.length];
			
			PackageNode lastNode = node;
			
			for (int i = 0; i < nodes.length; i++) {
				
				// Each part starts as a clone of the original node so flags carry over; the clones
				// are chained, each the child of the previous.
				nodes[i] = (PackageNode)node.clone();
				((FilterChain)nodes[i].getUserObject()).setName(parts[i]);
				
				// parts that still hold several segments are packages
				if (toLevel > 0) {
					nodes[i].setPinned(DOT_PATTERN.split(parts[i], 0).length > 1);
				}
				
				lastNode.add(nodes[i]);
				
				lastNode = nodes[i];
			}
			
			// The original node must still be attached here to give its index; the first clone
			// takes its place before it is detached.
			int index = node.getParent().getIndex(node);

			((MutableTreeNode)node.getParent()).insert(nodes[0], index);
			node.removeFromParent();
			
			// move entries from old node to last level
			lastNode = nodes[nodes.length - 1];
			
			((FilterChain)lastNode.getUserObject()).setEntries(((FilterChain)node.getUserObject()).getEntries());
			
			// bring over children
			while (node.getChildCount() != 0) {			
				
				lastNode.add((MutableTreeNode)node.getChildAt(0));
			}
			
			if (deeply) {
				splitNode(lastNode, deeply, toLevel);
			}
		}
		
		// After a split, node is detached and its children were moved to lastNode, so this loop
		// only runs for nodes that were not split.
		if (deeply) {
			
			for (int i = 0; i < node.getChildCount(); i++) {
				splitNode((PackageNode)node.getChildAt(i), deeply, toLevel);
			}
		}
		
		return (nodes == null) ? null : nodes[0];
	}
	
	
	/**
	 * Updates the count visuals of
	 * all nodes in the tree.
	 */
	public final void updateCounts() {
		countNode(root, "");
	}
	

	// calculates the number of entries 
	// for every emitter and every parent
	// package above it (recursively)
	// - the returned array holds the entry
	//   count and the highest level of
	//   the subtree
	private int[] countNode(PackageNode node, String path) {
		
		FilterChain chain = (FilterChain)node.getUserObject();
		StringBuilder pathBuffer = new StringBuilder();
		
		// the root adds no name to the path
		if (node != root) {
			
			if (path.length() != 0) {
				pathBuffer.append(path).append('.');
			}
		
			pathBuffer.append(chain.getName());
		}
		
		path = pathBuffer.toString();
		
		// when emitters are ignored, restore the
		// state of indexed nodes from the registry
		if (configuration.isEmittersIgnored() && expandedPaths.contains(path)) {
			node.setChecked(this.emitterMap.hasEntry(path), false, false, false);
		}
			
		// counts[0] is the entry total and counts[1] the highest level; children add to the first
		// and can only raise the second.
		int[] counts = {chain.getEntries().size(), chain.getMaxLevel()};
				
		int kids = node.getChildCount();
		
		if (kids != 0) {
			
			for (int i = 0; i < kids; i++) {
				
				int[] kidCounts = countNode((PackageNode)node.getChildAt(i), path);
				
				counts[0] += kidCounts[0];
				
				if (kidCounts[1] > counts[1]) {
					counts[1] = kidCounts[1];
				}
			}
		}

		// store the subtree totals in the chain
		chain.setEndIndex(counts[0]);
		chain.setMaxLevel(counts[1]);
		
		return counts;
	}
	
	
	/**
	 * Whether the tree has no nodes but the root.
	 */
	public final boolean isEmpty2() {
		
		if (root.getChildCount() == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * Removes all nodes from the tree.
	 */
	public final void clear2(boolean reloadTree) {
		
		while (root.getChildCount() != 0) {
			
			((DefaultMutableTreeNode)root.getChildAt(0)).removeFromParent();
		}
		
		if (reloadTree) {
			treeModel.reload();
		}
		
		if (emitterMap != null) {
			emitterMap.nullifyValues();
		}
		
		nodeIndex.clear();
	}
	
	
	// clears the search counts of the
	// node and its subtree
	private void resetCounts(PackageNode node) {
		
		((FilterChain)node.getUserObject()).setStartIndex(0);
		((FilterChain)node.getUserObject()).setDescription(null);
			
		Enumeration enumeration = node.children();
		
		while (enumeration.hasMoreElements()) {
			resetCounts((PackageNode)enumeration.nextElement());
		}
	}

	
	/**
	 * Optionally clears all search counts,
	 * then sets all nodes active. 
	 */
	public final void resetTree(boolean pruneCounts) {

		if (pruneCounts) {

			this.configuration.getCountBadge().clearThresholds();
			
			// also remove any existing 
			// search counts from nodes
			resetCounts(root);
		}

		refreshNode(root, true, true);
	}
	
	
	/**
	 * Applies the passed states to the given node, 
	 * reloads it and refreshes the displayed entries.
	 * 
	 */
	public final void refreshNode(PackageNode node, boolean active, boolean subTree) {
		
		// Refresh is disabled while states change so the entries are refreshed once afterwards
		// rather than per node.
		owner.setRefreshEnabled(false);
		updateNode(node, active, subTree);
		owner.setRefreshEnabled(true);
		
		owner.refreshEntries(this.configuration, false, true);
		
		repaint();
		owner.getController().scheduleRepaint(this.configuration, true);
	}
	
	
	// applies one node's state
	private void updateNode(PackageNode node, boolean active, boolean subTree) {
		
		node.setChecked(active, subTree, true, false);
		treeModel.nodeChanged(node);
	}
	
	
	/**
	 * Unhides a single node's content and hides all others,
	 * reloads the node and refreshes the content pane
	 * accordingly. 
	 */
	public final void focusNode(PackageNode node, boolean subTree) {
		
		owner.setRefreshEnabled(false);
		
		// Deactivates the whole tree first so that only the focused node, and optionally its
		// subtree, stays active.
		updateNode(root, false, true);
		
		updateNode(node, true, subTree);
		
		owner.setRefreshEnabled(true);
		
		owner.refreshEntries(this.configuration, false, true);
		
		repaint();
		owner.getController().scheduleRepaint(this.configuration, true);
	}
	
	
	/**
	 * Completely expands the tree from top to bottom.
	 */
	public final void expandTree() {
			
		synchronized (lock) {
			
			expandNode(root);	
		}
	}
	
	
	/**
	 * Completely collapses the current tree from top to bottom.
	 */
	public final void collapseTree() {
		
		synchronized (lock) {
			
			for (int i = 0; i < root.getChildCount(); i++) {
				collapseNode((PackageNode)root.getChildAt(i));
			}
		}
	}
	
	
	// expanding a path alone doesn't
	// expand its descendants, hence
	// the recursion
	public final void expandNode(PackageNode node) {
		
		// Children are expanded before the node itself, so the whole subtree opens in one pass.
		for (int i = 0; i < node.getChildCount(); i++) {
			expandNode((PackageNode)node.getChildAt(i));
		}
		
		super.expandPath(new TreePath(node.getPath()));
	}
	
	
	public final void collapseNode(PackageNode node) {
		
		for (int i = 0; i < node.getChildCount(); i++) {
			collapseNode((PackageNode)node.getChildAt(i));
		}
		
		super.collapsePath(new TreePath(node.getPath()));
	}

	
	/**
	 * Adds all entries to their corresponding leaves, 
	 * creating intermediate nodes on the way as necessary.
	 */
	public final void addEntries(List<LogEntry> entries, boolean notify, boolean compact) {
		
		for (LogEntry entry: entries) {
			
			String emitter = entry.getEmitter();

			if (emitter == null) {
				
				System.err.println("No emitter for entry " + entry + ".");
			}
			else {
				
				synchronized (lock) {
					
					FilterChain chain = emitterMap.getEntry(emitter);
					
					if (chain == null) {

						insertEntry(entry, DOT_PATTERN.split(emitter, 0), 0, root, notify, compact);
					}
					else {
						
						chain.addEntry(entry);
						
						// The chain exists in the registry but no node matches, which happens when
						// the emitter is still folded into a longer unsplit name such as "x.y.z"
						// under "x"; that node is then split.
						if (null == this.findNodeCached(emitter)) {
							
							int dot = emitter.lastIndexOf('.');
							
							if (dot != -1) {
								
								// retrieve parent's subtree and search for a matching node to be split
								PackageNode parent = this.findNodeCached(emitter.substring(0, dot));
								
								// The trailing dot keeps "ab" from matching a node named "abc.d".
								String name = emitter.substring(dot + 1) + '.';
								PackageNode child = null;
								
								for (int i = 0; i < parent.getChildCount(); i++) {
									
									// parent is assumed found here; a null from findNodeCached
									// would throw.
									if (((FilterChain)(child = ((PackageNode)parent.getChildAt(i))).getUserObject()).getName().startsWith(name)) {
										
										splitNode(child, false, -1);
										
										treeModel.reload(parent);
										
										if (AppOptions.autoExpandPacks) {
											expandNode(parent);
										}
										
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	// recursively creates missing nodes
	// and passes the entry to tail node;
	// it's messy because we try to honour
	// packaging as encoded in emitter names
	private void insertEntry(LogEntry entry, String[] parts, int index, PackageNode node, boolean notify, boolean refine) { // parent node
		
		// The loop walks one name segment per pass; index and node advance at the bottom, and a
		// refined match can skip several segments at once through matches.
		for (;;) {
			
			String part = parts[index];
			
			boolean leaf = (index == parts.length - 1);
			
			int matches = 0;
			PackageNode insertionPoint = null;
				
			// find insertion point
			for (int i = 0; i < node.getChildCount(); i++) {
				
				PackageNode child = (PackageNode)node.getChildAt(i);
				String childPart = ((FilterChain)child.getUserObject()).getName();
				
				if (part.equals(childPart)) {
					
					insertionPoint = child;
					break;
				}
				else if (refine && child.getPinned()) {
					
					// check for emitters that aren't packaged correctly
					// yet (a crude auto-packaging attempt)
					String[] childParts = DOT_PATTERN.split(childPart, 0);
					
					for (int k = index, j = 0; j < childParts.length; j++, k++) {
						
						if (k < parts.length) {
							
							if (!parts[k].equals(childParts[j])) {
								break;
							}
							
							++matches;
						}
					}
					
					// A partial prefix match with an unpackaged emitter: e.g. child "a.b.c" and
					// parts [a, b, x] at index 0 give matches 2, so the child splits after its
					// second dot into "a.b" and "c", and insertion continues below "a.b".
					if (matches > 0 && childParts.length != matches) {
						
						// match as much of child's path and split there
						PackageNode split1 = splitNode(child, false, matches);

						treeModel.reload(split1.getParent());
						expandNode((PackageNode)split1.getParent());
						
						// credit only real matches
						insertionPoint = split1;
						
						// matches is decremented because the loop's own index++ accounts for one
						// segment; e.g. 2 matched segments add 1 here plus 1 there.
						--matches;
						break;
					}
					else if (matches > 0) {
						--matches;
						insertionPoint = child;
						break;
					}
				}
			}
			
			// no matching child: create the missing node
			if (insertionPoint == null) {
				
				boolean merged = false;
				
				// append the part to an empty, childless
				// package instead of nesting a new node
				if (refine && AppOptions.foldEmptyPacks) {
					
					FilterChain chain = (FilterChain)node.getUserObject();
					
					// Merging into the parent is only allowed while it is empty, childless and not
					// the root, and never for the last segment, so emitters keep their own node.
					if (node.getChildCount() == 0 && chain.getEntries().isEmpty() && node != root && !leaf) {
						
						chain.setName(chain.getName() + '.' + part);
						node.setPinned(true);
						merged = true;
						insertionPoint = node;
					}
				}
				
				if (!merged) {
					
					insertionPoint = new PackageNode(part, configuration.getStatistics());
					registerNode(parts, insertionPoint);
					
					if (leaf) {
						insertionPoint.markDirty(true);
					}
					
					int childCount = node.getChildCount();
					int position = 0;
					
					// non-synthetic nodes come before synthetic ones,
					// each group sorted by name if enabled
					if (childCount > 0) {
						
						boolean sorted = AppOptions.sortPacks;
						PackageNode sibling;
						
						// Scans to the first slot where the new node belongs: synthetic nodes
						// always go after non-synthetic ones, and within the same group, with
						// sorting on, after every sibling whose name compares at or below the
						// part, ignoring case.
						for (position = 0; position < childCount
								&& (!(sibling = (PackageNode)node.getChildAt(position)).getPinned() || insertionPoint.getPinned())
								&& ((!sibling.getPinned() || !insertionPoint.getPinned()) && (sibling.getPinned() || insertionPoint.getPinned())
									|| !sorted || sibling.toString().compareToIgnoreCase(part) <= 0); position++) {}
					}
					
					// With notify the model fires an insert event for the view; without it the
					// caller must reload the model.
					if (notify) {
						treeModel.insertNodeInto(insertionPoint, node, position);
					}
					else {
						node.insert(insertionPoint, position);
					}
				}
				
				String key = PackageNode.getDottedPath(insertionPoint);
				
				// When emitters are ignored, indexed paths keep their registry entries untouched.
				if (!configuration.isEmittersIgnored() || !expandedPaths.contains(key)) {
					emitterMap.put(key, (FilterChain)insertionPoint.getUserObject());
				}
			}
			
			// Refined matches skip the segments consumed by a multi-segment child name, so leaf
			// must be recomputed.
			if (matches != 0) {
				
				index += matches;
				leaf = (index == parts.length - 1);
			}
			
			if (leaf) {
				
				// add entry to tail node
				FilterChain chain = (FilterChain)insertionPoint.getUserObject();
				chain.addEntry(entry);

				break;
			}
			else {
				node = insertionPoint;
				index++;
				continue;
			}
		}
	}
	
	
	// caches the node under the
	// joined path
	private void registerNode(String[] path, PackageNode node) {

		// keep the cache small
		if (nodeIndex.size() < 1000) {

			StringBuilder builder = new StringBuilder();
			
			for (String part: path) {
				builder.append(part).append('.');
			}

			// Drops the trailing dot appended after the last part.
			if (builder.length() != 0) {
				builder.setLength(builder.length() - 1);
			}
			
			nodeIndex.put(builder.toString(), node);
		}
	}
	
	
	/**
	 * Supplies the context menu for the tree.
	 */
	public final LogViewController getPackageMenu() {

		if (packageMenu == null) {
			packageMenu = new LogViewController(this);
		}
		
		return packageMenu;
	}

	
	/**
	 * Supplies the actions used for the context menu.
	 */
	public final ExpandCollapsePanel getNodeActions() {
		
		if (nodeActions == null) {
			nodeActions = new ExpandCollapsePanel(this);
		}
		
		return nodeActions;
	}
	
	
	/**
	 * Refreshes all cell renderers.
	 */
	public final void refreshRenderer() {
		
		this.renderer.reset();
		
		updateUI();
		
		repaint();
	}

	
	// removes all nodes along
	// with their entries
	public final void rebuildTree() {
		
		indexPaths();
		clearChildren(root);
		treeModel.reload();
		
		if (emitterMap != null) {
			emitterMap.nullifyValues();
		}
		
		nodeIndex.clear();
	}
	
	
	// recursively removes the given node's sub-tree
	private static final void clearChildren(DefaultMutableTreeNode node) {
		
		int kids = node.getChildCount();
		
		for (int i = 0; i < kids; i++) {
			
			// Always takes child 0 because each removal shifts the remaining children down; kids
			// is read once before the loop.
			PackageNode child = (PackageNode)node.getChildAt(0);
			
			((FilterChain)child.getUserObject()).getEntries().clear();
			
			clearChildren(child);
			child.removeFromParent();	
		}
	}
	
	
	/**
	 * Returns the node for the given emitter or package name.
	 */
	public final PackageNode findNode(String path) { // emitter or package
		
		PackageNode node = this.findNodeCached(path);
		
		// we want to reference the emitter,
		// not a synthetic sub-node
		if (node != null && node.getPinned()) {
			node = (PackageNode)node.getParent();
		}
		
		return node;
	}
	
	
	/**
	 * Returns the node for the given path,
	 * looking in the cache first. 
	 */
	public final PackageNode lookupNode(String path) {
		
		return this.findNodeCached(path);
	}
	
	
	// looks in the cache first,
	// then searches the tree
	private PackageNode findNodeCached(String path) {
		
		PackageNode node = this.nodeIndex.get(path);
		
		if (node != null) {
			return node;
		}
		
		return searchNode(path, root);
	}
	
	
	// searches from the given node, 
	// invoked recursively to respect
	// packaging
	private PackageNode searchNode(String path, PackageNode node) {
		
		// A path without dots can only match a child name exactly, so no separator is required for
		// the prefix test.
		String dot = (path.indexOf('.') == -1) ?
			
			"" : DOT;
		
		for (int i = 0; i < node.getChildCount(); i++) {
			
			PackageNode child = (PackageNode)node.getChildAt(i);
			
			String name = ((FilterChain)child.getUserObject()).getName();
			
			if (path.compareTo(name) == 0) {
					
				return child;
			}
			else if (path.startsWith(name + dot)) {
				
				// Strips the matched name and its dot, then searches the rest below that child,
				// e.g. "a.b.c" under child "a.b" looks for "c".
				PackageNode node1 = searchNode(path.substring(name.length() + 1), child);
				
				if (node1 != null) {
					return node1;
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Returns the keys of the collapsed nodes;
	 * nodes below a collapsed one are skipped.
	 */
	public final Set<String> getExpandedNodes() {
		
		Set<String> paths = new HashSet<>();
		
		return collectExpanded(this.root, paths, false);
	}

	
	/**
	 * Keeps the collapsed nodes in the tab before the tree is rebuilt in a new order, so the
	 * rebuilt tree gets them back.
	 */
	public final void applySorting() {
		
		this.configuration.setSavedTreeSelection(getExpandedNodes());
	}
	
	
	public final void setExpandedNodes(Set<String> paths) {
		
		collectExpanded(this.root, paths, true);
	}
	
	
	// with set, collapses the listed nodes and
	// expands the others; otherwise collects
	// the keys of collapsed nodes
	private Set<String> collectExpanded(PackageNode node, Set<String> paths, boolean set) {
		
		for (int i = 0, nodes = node.getChildCount(); i < nodes; i++) {
			
			PackageNode node1 = (PackageNode)node.getChildAt(i);
			
			TreePath path = new TreePath(node1.getPath());
			String emitter = PackageNode.getDottedPath(node1);

			if (!node1.isLeaf()) {
				
				if (set) {
					
					// A listed node is collapsed and its descendants left untouched; unlisted
					// nodes are expanded and their children processed.
					if (paths.contains(emitter)) {
						
						super.collapsePath(path);
					}
					else {
						
						super.expandPath(path);
						
						collectExpanded(node1, paths, true);
					}
				}
				else {
				
					// A node below a collapsed ancestor has no row; recursion stops at collapsed
					// nodes so only visible rows are checked.
					int row = super.getRowForPath(path);
					
					if (super.isCollapsed(row)) {		
						paths.add(emitter);
					}
					else {		
						collectExpanded(node1, paths, false);
					}
				}
			}
		}
		
		return paths;
	}

	
	/**
	 * Records the full path of every node in the tree.
	 */
	public final void indexPaths() {
		
		if (expandedPaths == null) {
			expandedPaths = new ArrayList<>(32);
		}
		else {
			expandedPaths.clear();
		}
		
		collectPaths(root, "");
	}
	
	
	// builds the entire path of every node
	// in the tree
	private void collectPaths(DefaultMutableTreeNode node, String path) {
		
		int kids = node.getChildCount();
		
		if (path.length() != 0) {
			path += '.';
		}
		
		for (int i = 0; i < kids; i++) {
			
			PackageNode child = (PackageNode)node.getChildAt(i);

			String fullPath = path + ((FilterChain)child.getUserObject()).getName();
			
			expandedPaths.add(fullPath);
			
			collectPaths(child, fullPath);
		}
	}
	
	
	/**
	 * Returns the full path of every node
	 * in the tree that is not a package.
	 */
	public final Set<String> getAllPaths() {
		
		Set<String> paths = new HashSet<>(16);
		
		collectAllPaths(root, "", paths);
		
		return paths;
	}
	
	
	// recursively traverses the tree downwards
	// collecting the path for every non-package node 
	private void collectAllPaths(DefaultMutableTreeNode node, String path, Set<String> paths) {
		
		int kids = node.getChildCount();
		
		if (path.length() != 0) {
			path += '.';
		}
		
		for (int i = 0; i < kids; i++) {
			
			String fullPath = null;
			PackageNode child = (PackageNode)node.getChildAt(i);

			fullPath = path + ((FilterChain)child.getUserObject()).getName();
			
			if (!child.getPinned()) {
				paths.add(fullPath);
			}
			
			collectAllPaths(child, fullPath, paths);
		}
	}
	
	
	/**
	 * Deactivates the nodes whose paths are in
	 * the set and activates all others.
	 */
	public final void applyExpanded(Set<String> expandedNodes) {
		applyExpandedNode(expandedNodes, this.root, "");
	}

	
	// recursively applies the states
	// to the node's subtree
	private void applyExpandedNode(Set<String> expandedNodes, DefaultMutableTreeNode node, String path) {
		
		int kids = node.getChildCount();
		
		if (path.length() != 0) {
			path += '.';
		}
		
		for (int i = 0; i < kids; i++) {
			
			PackageNode child = (PackageNode)node.getChildAt(i);
			String fullPath = path + ((FilterChain)child.getUserObject()).getName();
			
			updateNode(child, !expandedNodes.contains(fullPath), false);
			
			applyExpandedNode(expandedNodes, child, fullPath);
		}
	}
	
	
	/**
	 * Takes a set of counts and set them to the
	 * corresponding nodes in the tree.
	 */
	public final void applyCounts(Map<String, Integer> counts) {

		applyCountsNode(counts, this.root, "");
		
		this.configuration.getCountBadge().replaceThresholds(counts, false);
	}
	
	
	private void applyCountsNode(Map<String, Integer> counts, DefaultMutableTreeNode node, String path) {
		
		if (path.length() != 0) {
			path += '.';
		}

		for (int i = 0; i < node.getChildCount(); i++) {
			
			PackageNode child = (PackageNode)node.getChildAt(i);
			String fullPath = path + ((FilterChain)child.getUserObject()).getName();
			
			Integer count = counts.get(fullPath);
			
			FilterChain chain = ((FilterChain)child.getUserObject());
			
			// Nodes absent from the map lose any earlier count and badge.
			if (count == null) {
				
				chain.setStartIndex(0);
				chain.setDescription(null);
			}
			else {
				
				int countValue = count.intValue();
				
				chain.setStartIndex(countValue);
				
				chain.setDescription(CountBadge.format(countValue));
			}
			
			applyCountsNode(counts, child, fullPath);
		}
	}

	
	public final MainFrame getOwner() {
		
		return this.owner;
	}

	
	/**
	 * Removes the entries from the tree's model. 
	 */
	public final void removeEntries(List<LogEntry> entries) {
		
		synchronized (lock) {
		
			for (LogEntry entry: entries) {
				
				String emitter = entry.getEmitter();
				
				PackageNode node = null;
				
				// The cache is tried first; findNodeCached checks it again before falling back to
				// a tree search.
				if (null == (node = this.nodeIndex.get(emitter))) {
					
					node = findNodeCached(emitter);
				}
			
				if (node != null) {
					
					List nodeEntries = ((FilterChain)node.getUserObject()).getEntries();
					
					if (!nodeEntries.remove(entry)) {
						System.err.println("Unable to remove entry " + entry + " from package \"" + (FilterChain)node.getUserObject() + "\"");
					}
					
					// drop the cache entry of an emptied node
					if (nodeEntries.size() == 0) {
						this.nodeIndex.remove(emitter);
					}
				}
				else {
					System.err.println("Unable to remove entry " + entry + " from tree package \"" + entry.getEmitter() + "\"");
				}
			}
		}
	}

	
	public final void refreshIfReady() {
		
		if (renderer != null) {
			
			renderer.reset();
			updateUI();
			repaint();
		}
	}
	
	
	@Override
	public final void updateUI() {
		
		// the JTree constructor calls this before the lock exists
		if (lock == null) {
			
			super.updateUI();
		}
		else {
		
			synchronized (lock) {
				super.updateUI();
			}
		}
	}
	
	
	// an empty tree shows a note when its emitters are ignored
	@Override
	protected final void paintComponent(Graphics graphics) {
		
		super.paintComponent(graphics);

		// The note is drawn only when the tree has nothing under the root.
		if (root.getChildCount() != 0) {
			return;
		}
		
		if (this.configuration.isLoaded() && PanelHelper.isIgnoreNoteRequired(this.configuration)) {
			
			Graphics2D g = (Graphics2D)graphics;
			
			g.setFont(this.getFont().deriveFont(Font.ITALIC));
			g.setRenderingHints(GuiHelper.renderingHints);
			g.drawString("Emitters ignored by " + (AppOptions.ignoreEmitters ? 
					
					"current configuration" : "current parser"), 10, 15);
		}
	}
}
