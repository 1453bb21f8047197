/*
 * Rebuilds the class-path tree whenever either check box changes. It follows the same steps as the
 * background loader, but runs on the event thread and leaves the loaded flag alone.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogParserUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

final class CheckBoxItemListener implements ItemListener
{
	private ClassPathParserPanel panel;
	
	CheckBoxItemListener(final ClassPathParserPanel parser)
	{
		this.panel = parser;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e)
	{
		ClassPathTree.clearTree();

		final List<PackageNode> packages;
		
		if (panel.displayOnlyCheck.isSelected())
		{	
			// The filtered list is built only on the first rebuild with the box ticked, and
			// unticking keeps the cache for later.
			if (panel.cachedPackages == null)
			{
				panel.setCursor(GuiHelper.waitCursor);
				
				panel.cachedPackages = new ArrayList<PackageNode>();
				final List<PackageNode> cturNodes = ClassPathRegistry.getInstance().getEntries(panel.formatHelper);
				
				for (final PackageNode p : cturNodes)
				{
					final PackageNode np = new PackageNode(p.type, p.path);
					panel.cachedPackages.add(np);
					
					for (final String n : p)
					{
						if (LogParserUtils.isCustomParser(n, panel.formatHelper))
						{
							np.add(n);
						}
					}
				}
				
				panel.setCursor(GuiHelper.defaultCursor);
			}
			
			packages = panel.cachedPackages;
		}
		else
		{
			packages = ClassPathRegistry.getInstance().getEntries(panel.formatHelper);
		}
		
		for (final PackageNode element : packages)
		{
			// Each registry package gets its own node, which addClass uses as the parent for that
			// package's class names.
			final ClassPathTreeNode dummyTop =  ClassPathTree.createNode(element.path, element.type);

			for (final String r : element)
			{
				panel.classPathTree.addClass(r, dummyTop);
			}
		}

		// Folding runs after every class has been added, so it sees the complete tree.
		if (panel.foldEmptyCheck.isSelected())
		{
			panel.classPathTree.compactPackages();
		}

		panel.classPathTree.reloadTree();
	}
}
