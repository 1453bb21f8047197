/*
 * Shows log levels as a two-tier tree: a hidden static root holds one group node per level number,
 * highest first, and each group holds its entries sorted by name. loadEntries rebuilds everything:
 * it creates groups 1 up to the highest level, marks the top two as error and warning levels,
 * inserts each entry and reloads the model. Because the root is static, the static readers see the
 * same nodes as every tree instance. Refreshes and selection changes call back to the LevelsPanel
 * controller so it can update its buttons.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogLevel;

public final class EntryTree extends JTree
{

	LevelsPanel controller = null;
	
	private EntryCellRenderer renderer = null;
	
	/**
	 * Made with the entry constructor and a null entry, so it is not a group.
	 */
	private final static EntryNode rootNode = new EntryNode(null);
	
	private int errorLevel = -1, warningLevel = -1;
	
	
	public EntryTree(LevelsPanel controller)
	{
		super(rootNode);
		
		this.controller = controller;
		this.renderer    = new EntryCellRenderer();
		
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(renderer);
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		putClientProperty("JTree.lineStyle", "Angled");
		
		addMouseListener(new DoubleClickHandler(this));
		addTreeSelectionListener(new TreeSelectionHandler(this));
	}
	
	
	
	/**
	 * Expanding by index also reaches nested rows, because getRowCount grows as each row opens.
	 */
	public final void refresh()
	{
		((DefaultTreeModel) getModel()).reload();
		for (int i = 0; i < getRowCount(); i++)
			expandRow(i);

		controller.updateButtonStates();		
	}
	
	
	
	
	/**
	 * Groups stay in descending level order. The first group with a lower level marks where a new
	 * group goes, a group with an equal level is reused, and otherwise a new group is appended.
	 * With groups 5, 3, 1, an entry of level 4 gets a new group before 3. Inside its group, the
	 * entry goes before the first greater name, so equal names keep their arrival order. The model
	 * is not reloaded here.
	 */
	public static EntryNode insertEntry(LogLevel entry)
	{		
		/*
		 * Find or create group for this entry
		 */
		EntryNode groupNode = null;
		for (int i = 0; i < rootNode.getChildCount(); i++)
		{
			EntryNode child = (EntryNode) rootNode.getChildAt(i);
			if (child.getGroupLevel() < entry.level)
			{
				groupNode = new EntryNode(entry.level);
				rootNode.insert(groupNode, i);
				break;
			}
			else if (child.getGroupLevel() == entry.level)
			{
				groupNode = child;
				break;
			}
		}
		if (groupNode == null)
		{
			groupNode = new EntryNode(entry.level);
			rootNode.add(groupNode);
		}
		
		
		
		/*
		 * Find exact insertion point for 'newNode' in 'groupNode'
		 */
		EntryNode newNode = new EntryNode(entry);
		boolean inserted = false;
		for (int i = 0; i < groupNode.getChildCount(); i++)
		{
			EntryNode child = (EntryNode) groupNode.getChildAt(i);
			if (child.getEntry().name.compareTo(entry.name) > 0)
			{
				groupNode.insert(newNode, i);
				inserted = true;
				break;
			}
		}
		if ( ! inserted )
		{
			// 'newNode' will be the last known entry (alphabetically ordered)...
			groupNode.add(newNode);
		}
		
		return newNode;
	}

	
	
	
	/**
	 * Group nodes are skipped; with nothing selected the result is null, not an empty list.
	 */
	protected final List<LogLevel> getSelectedEntries()
	{
		List<LogLevel> list = new ArrayList<LogLevel>();

		TreePath[] selectedPaths = null;
		if ((selectedPaths = getSelectionModel().getSelectionPaths()) == null || selectedPaths.length == 0)
			return null;
		
		for (TreePath path : selectedPaths)
		{
			EntryNode node = null;
			node = (EntryNode) path.getLastPathComponent();
			if ( ! node.isGroup() )
				list.add(node.getEntry());
		}
		
		return list;		
	}
	
	
	
	
	protected final EntryNode getSelectedNode()
	{
		TreePath[] selectedPaths = null;
		if ((selectedPaths = getSelectionModel().getSelectionPaths()) == null || selectedPaths.length == 0)
			return null;
		return ((EntryNode) selectedPaths[0].getLastPathComponent());
	}
	
	
	
	
	/**
	 * Takes child 0 each time because each removal shifts the rest down, with nb read once before
	 * the loop.
	 */
	private final static void removeNodeRecursively(DefaultMutableTreeNode parent)
	{
		DefaultMutableTreeNode child = null;
		for (int i = 0, nb = parent.getChildCount(); i < nb; i++)
		{
			child = (DefaultMutableTreeNode) parent.getChildAt(0);
			removeNodeRecursively(child);
			child.removeFromParent();
		}
		parent.removeFromParent();
	}
	
	
	
	
	public final LevelsPanel getController()
	{
		return controller;
	}
	
	
	
	
	public final EntryNode getSelectedGroup()
	{
		EntryNode node = null;
		
		if ((node = getSelectedNode()) == null)
			return null;
		
		if (node.isGroup())
			return node;
		
		return (EntryNode) node.getParent();
	}
	
	
	
	
	protected final void selectEntry(LogLevel entry)
	{
		for (int i = 0; i < rootNode.getChildCount(); i++)
		{
			EntryNode groupNode = (EntryNode) rootNode.getChildAt(i);
			for (int j = 0; j < groupNode.getChildCount(); j++)
			{
				EntryNode node = (EntryNode) groupNode.getChildAt(j);
				LogLevel currLevel = node.getEntry();
				if (currLevel.equals(entry))
				{
					TreePath path = new TreePath(node.getPath());
					setSelectionPath(path);
					scrollPathToVisible(path);
					break;
				}
			}
		}
	}
	
	
	
	
	public static List<LogLevel> getAllEntries(boolean copyInstances)
	{
		List<LogLevel> entries = new ArrayList<LogLevel>();
		
		for (int i = 0; i < rootNode.getChildCount(); i++)
		{
			EntryNode groupNode = (EntryNode) rootNode.getChildAt(i);
			for (int j = 0; j < groupNode.getChildCount(); j++)
			{
				EntryNode node = (EntryNode) groupNode.getChildAt(j);
				LogLevel entry = node.getEntry();
				entries.add(copyInstances ? (LogLevel) entry.clone() : entry);
			}
		}
		
		return entries;
	}
	
	
	
	
	/**
	 * When names repeat, the map keeps the last one met in tree order, which runs from the highest
	 * group down.
	 */
	public static Map<String, LogLevel> getEntriesByName()
	{
		Map<String, LogLevel> entriesByName = new HashMap<String, LogLevel>();
		
		for (int i = 0; i < rootNode.getChildCount(); i++)
		{
			EntryNode groupNode = (EntryNode) rootNode.getChildAt(i);
			for (int j = 0; j < groupNode.getChildCount(); j++)
			{
				EntryNode node = (EntryNode) groupNode.getChildAt(j);
				LogLevel entry = node.getEntry();
				entriesByName.put(entry.name, entry);
			}
		}
		
		return entriesByName;
	}
	
	
	
	
	public final int getErrorLevel()
	{
		return errorLevel;
	}



	public final int getWarningLevel()
	{
		return warningLevel;
	}



	/**
	 * Order matters: shiftLevels runs on the incoming entries before the highest level is read
	 * from them, and entries go in only once all groups exist.
	 */
	public final void loadEntries(Collection<LogLevel> entries, boolean copyInstances)
	{
		/*
		 * Clear existing entries/groups
		 */
		removeNodeRecursively(rootNode);
		while (rootNode.getChildCount() != 0)
			((DefaultMutableTreeNode) rootNode.getChildAt(0)).removeFromParent();
		
		
		/*
		 * Check for special levels updates
		 */
		LevelRegistry.shiftLevels(entries);
		
		
		/*
		 * Reinsert low-level groups
		 */
		int maxLevel = Integer.MIN_VALUE;
		for (LogLevel entry : entries)
		{
			if (entry.level > maxLevel)
				maxLevel = entry.level;
		}
		// Groups 1 and 2 exist even when no entry has those levels. Each insert at index 0 pushes
		// lower numbers down, which gives descending order.
		for (int i = 1; i <= 2; i++)
			rootNode.insert(new EntryNode(i), 0);
		
				
		/*
		 * Add other groups
		 */
		for (int i = 3; i <= maxLevel; i++)
			rootNode.insert(new EntryNode(i), 0);
		
		// With a highest entry level of 6, group 6 counts as errors and group 5 as warnings.
		errorLevel   = maxLevel;
		warningLevel = maxLevel-1;
		
		
		/*
		 * Insert new entries in groups
		 */
		for (LogLevel entry : entries)
			insertEntry(copyInstances ? (LogLevel) entry.clone() : entry);

		
		refresh();
	}
	
	
	
	
	/**
	 * Reloads the current entries without cloning them, after passing them through the name map.
	 */
	public final void reloadEntries()
	{
		loadEntries(EntryTree.getEntriesByName().values(), false);
	}
}
