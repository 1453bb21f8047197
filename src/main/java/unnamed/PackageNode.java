package unnamed;

import java.util.ArrayList;

/**
 * One classpath entry: its ClassPathTreeNode kind, its display path, and the class names found in it.
 */
public final class PackageNode extends ArrayList<String>
{
	public int type   = -1;
    public String path = null;
    
    public PackageNode() {}
    
    public PackageNode(int type, String path)
    {
        this.type = type;
        this.path = path;
    }

}
