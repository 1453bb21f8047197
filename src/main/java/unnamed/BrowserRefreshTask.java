/*
 * Runnable that lays out the config panel and its dialog again, then reloads the browser's file
 * list and refreshes the panel's manager options and login state.
 */
package unnamed;

import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.Container;

final class BrowserRefreshTask implements Runnable {
    private FileBrowserPanel browser;
    private ManagerConfigPanel owner;

    BrowserRefreshTask(final ManagerConfigPanel panel, final FileBrowserPanel fileselector) {
        this.owner = panel;
        this.browser = fileselector;
    }

    @Override
    public final void run() {
        GuiHelper.refreshContainer((Container)this.owner);
        GuiHelper.refreshContainer((Container)this.owner.dialog);
        // The panel is refreshed a second time after the dialog, so it is laid out again once the
        // dialog around it has been.
        GuiHelper.refreshContainer((Container)this.owner);
        this.browser.getFileList().refreshList();
        this.owner.refreshManagerOptions();
        this.owner.updateLoginState();
    }
}
