/*
 * Tree node that is either a group, holding only a level number, or an entry, holding a LogLevel.
 * The constructor used decides which, and the field it does not set keeps its default: level -1 or
 * entry null.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

import com.tortaria.logmx.business.LogLevel;

public final class EntryNode extends DefaultMutableTreeNode
{

	private LogLevel entry = null;
	
	private boolean group = false;
	
	private int level = -1;
	
	
	
	
	public EntryNode(LogLevel entry)
	{
		super();
		
		this.entry = entry;
		this.group = false;
	}



	public EntryNode(int level)
	{
		super();
		
		this.level = level;
		this.group = true;
	}
	
	
	
	
	public final boolean isGroup()
	{
		return group;
	}
	
	
	
	
	public final int getGroupLevel()
	{
		return level;
	}


	
	
	public final LogLevel getEntry()
	{
		return entry;
	}


	
	
	public final String toString()
	{
		return group + " " + level + " " + entry;
	}
}
