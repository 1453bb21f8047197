/*
 * Two public fields pair a package node, null by default, with an index that starts at zero.
 */
package unnamed;

import com.tortaria.logmx.business.PackageNode;

/**
 * Holds node/index associations.
 */
final class NodeHolder {
	public PackageNode node = null;
	public int index = 0;

	private NodeHolder(PackageTree tree) {
		
	}

}
