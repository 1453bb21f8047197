/*
 * One parsed log URL for merging, holding the icon, protocol name and manager index of the manager
 * that handles it. parseUrls builds these from raw URL strings by asking the ManagerRegistry for
 * the matching manager.
 */
package unnamed;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogURLTemplate;
import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public final class MergeFileEntry {
    public Icon icon;
    public String protocolName;
    public String urlText;
    public LogURL logUrl;
    public int managerIndex;

    /**
     * managerIndex -1 marks an entry with no manager.
     */
    public MergeFileEntry() {
        this.icon = null;
        this.protocolName = null;
        this.urlText = null;
        this.logUrl = null;
        this.managerIndex = -1;
    }

    public MergeFileEntry(final Icon icon, final String protocolName,
                          final String urlText, final LogURL logUrl, final int managerIndex) {
        this.icon = null;
        this.protocolName = null;
        this.urlText = null;
        this.logUrl = null;
        this.managerIndex = -1;
        this.icon = icon;
        this.protocolName = protocolName;
        this.urlText = urlText;
        this.logUrl = logUrl;
        this.managerIndex = managerIndex;
    }

    /**
     * Returns one entry per URL that a manager accepts, in input order. Any failure shows a
     * warning on window and drops that URL, so the list can be shorter than the input, and it is
     * empty for an empty input.
     */
    public static List<MergeFileEntry> parseUrls(final List<String> list, final Window window) {
        final List<MergeFileEntry> list2 = new ArrayList<MergeFileEntry>(list.size());
        for (final String s : list) {
            try {
                // If findManagerInfo gives null, the next line throws and the URL is reported like
                // any other failure.
                final ManagerInfo managerInfo = ManagerRegistry.getInstance().findManagerInfo(s);
                final LogFileManager manager = managerInfo.getManager();
                // matchUrl works on a clone, so the URL object stored in the entry is not the
                // manager's template object.
                final LogURL clone = (LogURL) manager.getTemplateLogURL().clone();
                // A URL that does not fit the manager's pattern is turned into an exception so it
                // shares the warning path.
                if (!LogURLTemplate.matchUrl(clone, manager.getURLPattern(), s)) {
                    throw new Exception("Invalid URL");
                }
                list2.add(new MergeFileEntry(manager.getFileTypeIcon(), manager.getProtocolName(), s, clone, managerInfo.getIndex()));
            } catch (Exception ex) {
                MessageDialogs.showWarning("Error while processing URL \"" + s + "\":\n\n" + AppUtils.describeError(ex), window);
            }
        }
        return list2;
    }
}
