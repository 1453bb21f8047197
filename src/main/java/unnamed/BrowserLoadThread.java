/*
 * Fills the class-path panel's tree from the class-path registry on a background thread. With the
 * display-only box ticked, package entries are filtered once to custom-parser classes and cached
 * on the panel for later runs. Otherwise the registry entries are used unfiltered. Each package
 * becomes a top node holding its classes, then empty packages may be folded and the tree is
 * reloaded.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogParserUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.util.ArrayList;
import java.util.List;

final class BrowserLoadThread extends Thread
{
	private BrowserLoadRunnable task;
	
	BrowserLoadThread(final BrowserLoadRunnable r, final String name)
	{
		super(name);
		this.task = r;
	}

	@Override
	public final void run()
	{
		final ClassPathParserPanel parser = task.panel;
		
		ClassPathTree.clearTree();

		final List<PackageNode> packages;
		
		if (parser.displayOnlyCheck.isSelected())
		{
			if (parser.cachedPackages == null)
			{
				parser.setCursor(GuiHelper.waitCursor);
				parser.cachedPackages = new ArrayList<PackageNode>();
				final List<PackageNode> cturNodes = ClassPathRegistry.getInstance().getEntries(parser.formatHelper);
				
				for (final PackageNode p : cturNodes)
				{
					// A fresh node leaves the registry's package untouched, and only class names
					// that pass the parser check are copied into it.
					final PackageNode np = new PackageNode(p.type, p.path);
					parser.cachedPackages.add(np);
					
					for (final String n : p)
					{
						if (LogParserUtils.isCustomParser(n, parser.formatHelper))
						{
							np.add(n);
						}
					}
				}
				
				parser.setCursor(GuiHelper.defaultCursor);
			}
			
			packages = parser.cachedPackages;
		}
		else
		{
			packages = ClassPathRegistry.getInstance().getEntries(parser.formatHelper);
		}
		
		for (final PackageNode element : packages)
		{
			final ClassPathTreeNode dummyTop =  ClassPathTree.createNode(element.path, element.type);

			for (final String r : element)
			{
				parser.classPathTree.addClass(r, dummyTop);
			}
		}

		if (parser.foldEmptyCheck.isSelected())
		{
			parser.classPathTree.compactPackages();
		}

		parser.classPathTree.reloadTree();
		// Lets onShow skip loading again the next time the panel is shown.
		parser.cacheLoaded = true;
	}
}
