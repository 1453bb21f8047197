/*
 * Receives busy, ready and filter-change notices; UrlSourcePanel forwards its notify calls to the
 * first three.
 */
package unnamed;

import com.tortaria.logmx.mgr.ManagerInfo;

public abstract interface PanelStateListener
{
    public abstract void setBusy(boolean paramBoolean);

    public abstract void setBusyAndFlag(boolean paramBoolean1, boolean paramBoolean2);

    public abstract void setReady(boolean paramBoolean);

    void onFilterChanged(ManagerInfo paramManagerInfo);
}
