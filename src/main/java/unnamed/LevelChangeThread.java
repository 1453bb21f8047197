/*
 * Background thread that applies new level flags to one tab and rebuilds its entries. It holds the
 * frame's refresh lock so it cannot overlap other holders of that lock, then queues the table and
 * repaint updates onto the event thread. The done task reads context and listener, which is why
 * those fields are package-visible.
 */
package unnamed;

import javax.swing.SwingUtilities;

import com.tortaria.logmx.util.gui.GuiHelper;

final class LevelChangeThread extends Thread {
	
	final LogTab context;
	private boolean[] levels;
	final LevelChangeListener listener;

	LevelChangeThread(final LevelChangeListener lst, final String uid, final LogTab ctx, final boolean[] lvl) {
		super(uid);
		
		listener = lst;
		context = ctx;
		levels = lvl;
	}

	@Override
	public final void run() {
		synchronized (MainFrame.refreshLock) {
			try {
				// The level list is disabled and a wait cursor is shown while the work runs.
				listener.frame.recentFilesList.setEnabled(false);
				listener.frame.setCursor(GuiHelper.waitCursor);
				

				context.setLevelFlags(levels);
				
	            
	            listener.frame.refreshEntries(context, false, false);
				
				// UI refreshes for current ctx
				SwingUtilities.invokeLater(new LevelChangeDoneTask(this));
			}
			catch ( final Throwable e ) {
			    // Any throwable is only printed; the cursor and list are still restored below.
			    e.printStackTrace();
			}
	
			listener.frame.setCursor(GuiHelper.defaultCursor);
			listener.frame.recentFilesList.setEnabled(true);
		}
	}
}
