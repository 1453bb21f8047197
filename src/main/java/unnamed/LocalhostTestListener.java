package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.EditorConfig;

final class LocalhostTestListener implements ActionListener {
	/** Parent dialog */
    private IdePluginsDialog remoteSettings;
    
    LocalhostTestListener(IdePluginsDialog remoteSettings) {
    	this.remoteSettings=remoteSettings;
	}
    
	public final void actionPerformed(ActionEvent e) {
		IdeEditDialog dialog=new IdeEditDialog(remoteSettings);
		EditorConfig config=new EditorConfig();
		config.setPath("127.0.0.1");
		boolean ok=dialog.edit(config);
		// When edit returns false the config is discarded; refresh runs after add so the new row
		// appears.
		if(ok) {
			remoteSettings.table.add(config);
			remoteSettings.table.refresh();
		}
	}
}
