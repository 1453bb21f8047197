/*
 * Routes an action event to editSelected on the IDE plugins dialog; the event object itself is
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoteRefreshListener implements ActionListener {
	/** Parent dialog */
    private IdePluginsDialog remoteSettings;
    
    RemoteRefreshListener(IdePluginsDialog remoteSettings) {
    	this.remoteSettings=remoteSettings;
	}
    
    public final void actionPerformed(ActionEvent e) {
    	remoteSettings.editSelected();
    }
}
