/*
 * Change listener for edits to the checked log levels. When the checked levels differ from the
 * current tab's level flags, it starts a named background thread that applies them.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class LevelChangeListener implements ChangeListener {

    final MainFrame frame;
    
    LevelChangeListener(final MainFrame owner) {
    	super();
    	
    	this.frame = owner;
    }

    @Override
    public final void stateChanged(final ChangeEvent e) {
		final LogTab ctx = frame.currentTab;
		final boolean[] levels = frame.recentFilesList.getCheckedLevels();
		
		// Equal flags return early, so no thread is started.
		if ( RecentFilesList.isSameLevels(levels, ctx.getLevelFlags()) ) {
	        return;
		}
		
		final LevelChangeThread runner = new LevelChangeThread(this, "LogMX_LevelChanged", ctx, levels);
		runner.start();
    }


}
