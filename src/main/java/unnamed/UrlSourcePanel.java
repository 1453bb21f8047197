/*
 * Base panel for entering log URLs. Subclasses supply the URL list, validation, loading and
 * refresh, and the final notify methods pass busy and ready states to the listener given at
 * construction.
 */
package unnamed;

import com.tortaria.logmx.business.LogURL;

import javax.swing.JPanel;

public abstract class UrlSourcePanel extends JPanel
{
    /**
     * Must be non-null, since each notify method calls it directly.
     */
    private PanelStateListener listener = null;

    public UrlSourcePanel(PanelStateListener listener) {
        this.listener = listener;
    }


    public final void notifyBusy(boolean flag)
    {
        this.listener.setBusy(flag);
    }


    public final void notifyBusyAndFlag(boolean flag, boolean unset)
    {
        this.listener.setBusyAndFlag(flag, unset);
    }


    public final void notifyReady(boolean flag)
    {
        this.listener.setReady(flag);
    }


    public abstract LogURL[] getUrls();

    public abstract void addUrl(LogURL paramLogURL);

    public abstract boolean isValidInput();

    abstract void clearPanel();

    public abstract void loadUrls();

    public abstract void applyChanges();

    /**
     * Called on the event thread by DelayedRefreshTask once DelayedRefreshThread's delay has
     * passed.
     */
    public abstract void refresh();
}
