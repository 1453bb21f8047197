/*
 * Panel for browsing directories through a DirectoryLister: a row of breadcrumb buttons for the
 * current path sits above a DirectoryList of that directory's entries. Each listing goes through
 * loadEntries, which lists, sorts and trims the entries and reports errors in a dialog. navigateTo
 * and navigateUp change currentPath and reload, and navigateTo puts the old path back when a
 * listing fails. Picked entries come back through submitSelection, which turns them into path
 * strings for the owning ManagerConfigPanel.
 */
package unnamed;

import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.managers.DirectoryLister;
import com.tortaria.logmx.mgr.managers.DirectoryManager;
import com.tortaria.logmx.mgr.managers.FileEntry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class FileBrowserPanel extends JPanel {
    /**
     * Source of directory listings; when it is a DirectoryManager the panel counts as local, which
     * changes how submitSelection builds paths.
     */
    private final DirectoryLister manager;
    private final boolean localManager;
    private DirectoryList fileList;
    /**
     * Directory shown now. It starts at "/" and may carry a trailing slash, which the
     * path-building code strips before use.
     */
    private String currentPath;
    private ManagerConfigPanel owner;
    private JDialog parentDialog;
    private JPanel breadcrumbPanel;
    private static final ImageIcon arrowIcon;
    private final JScrollPane scrollPane;
    final Font labelFont;
    MouseListener mouseListener;
    /**
     * Shared placeholder appended after the listed entries when files were cut. Its lastModified
     * holds the number of files removed rather than a time. Being static, every panel reuses and
     * overwrites this same object.
     */
    public static final FileEntry emptyEntry;

    static {
        arrowIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_right_arrow.png"));
        emptyEntry = new FileEntry("", false, 0L, new Date());
    }

    public FileBrowserPanel(final DirectoryLister filelistmanager, final ManagerConfigPanel panel, final JDialog jdialog, final String s) {
        super();
        this.fileList = null;
        this.currentPath = "/";
        this.owner = null;
        this.parentDialog = null;
        this.breadcrumbPanel = null;
        this.mouseListener = null;
        this.manager = filelistmanager;
        this.owner = panel;
        this.parentDialog = jdialog;
        // Only a local manager yields directory paths from submitSelection, and for a picked file
        // it yields the file's folder.
        this.localManager = (filelistmanager instanceof DirectoryManager);
        this.setLayout(new BorderLayout());
        final JButton button = new JButton("Close browser");
        button.addActionListener(new CloseBrowserListener(this, panel));
        // Style 1 is Font.BOLD.
        this.labelFont = new JLabel().getFont().deriveFont(1);
        // FlowLayout alignment 0 is LEFT, with 5 pixels between crumbs and no vertical gap.
        this.breadcrumbPanel = new JPanel(new FlowLayout(0, 5, 0));
        final JPanel panel2 = new JPanel(new BorderLayout());
        this.scrollPane = new BreadcrumbScrollPane(this, this.breadcrumbPanel, 21, 30);
        this.scrollPane.setBorder(null);
        this.mouseListener = new ListClickListener(this);
        // A non-empty start path replaces the default "/" after trimming; null or empty keeps "/".
        if (s != null && s.length() > 0) {
            this.currentPath = s.trim();
        }
        List<FileEntry> loadEntries;
        // A failed first listing has already shown an error, so the browser still opens, with an
        // empty list.
        if ((loadEntries = this.loadEntries()) == null) {
            loadEntries = new ArrayList<FileEntry>();
        }
        // This works before the list exists, because the breadcrumbs only use the scroll pane and
        // the dialog.
        this.rebuildBreadcrumbs();
        panel2.add(this.scrollPane, "Center");
        panel2.add(button, "East");
        this.fileList = new DirectoryList(this, filelistmanager.isLoaded());
        this.fileList.setEntries(loadEntries);
        this.add(new JScrollPane(this.fileList), "Center");
        this.add(panel2, "North");
    }

    /**
     * Lists currentPath with a wait cursor on the dialog, closes the manager through
     * AutoRefreshHandler, sorts the result and keeps at most 10 files. It returns null after an
     * error dialog when listing throws or yields null. The finally block resets the cursor in both
     * cases.
     */
    private List<FileEntry> loadEntries() {
        List<FileEntry> listFiles2;
        try {
            this.parentDialog.setCursor(Cursor.getPredefinedCursor(3));
            // A null list is turned into an exception so it takes the same error path as a thrown
            // one.
            if ((listFiles2 = this.manager.listFiles2(this.currentPath, false, null)) == null) {
                throw new Exception("Manager returned a 'null' list.");
            }
            AutoRefreshHandler.closeManager((LogFileManager)this.manager);
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageDialogs.showError("Error while browsing directory \"" + this.currentPath + "\":\n" + AppUtils.describeError(ex), this.parentDialog);
            return null;
        } finally {
            this.parentDialog.setCursor(Cursor.getDefaultCursor());
        }
        // Sorting comes before the cut, so the 10 files kept are the first 10 in EntryComparator
        // order.
        Collections.sort(listFiles2, new EntryComparator(this));
        // Keeps the first 10 files only; the removed ones are counted in a placeholder entry
        try {
            throw new ConfigException();
        } catch (Exception ex2) {
            int i = 0;
            int n = 0;
            final Iterator<FileEntry> iterator = listFiles2.iterator();
            while (iterator.hasNext()) {
                final FileEntry fileentry = iterator.next();
                // Because of short-circuiting, only files advance the counter, and directories are
                // never removed. Example: 3 directories and 14 files keep every directory and the
                // first 10 files, with n = 4.
                if (!fileentry.isDirectory() && ++i > 10) {
                    ++n;
                    iterator.remove();
                }
            }
            if (n > 0) {
                // The placeholder is added after sorting, so it always comes last, after the kept
                // entries.
                FileBrowserPanel.emptyEntry.setLastModified(n);
                listFiles2.add(FileBrowserPanel.emptyEntry);
            }
        }
        return listFiles2;
    }

    /**
     * Turns the selected entries into path strings and passes them, joined, to the owner together
     * with flag. When flag is set and only directories are selected, the first directory met is
     * opened instead ("..": the parent), and nothing is passed.
     */
    public final void submitSelection(final List<FileEntry> list, final boolean flag) {
        boolean flag2 = false;
        // Any selected file turns off the directory navigation below.
        for (final FileEntry fileEntry : list) {
            if (!fileEntry.isDirectory()) {
                flag2 = true;
                break;
            }
        }
        // A LinkedHashSet drops repeated paths but keeps selection order.
        final Set<String> set = new LinkedHashSet<String>();
        for (final FileEntry fileEntry2 : list) {
            final String fileName = fileEntry2.getFileName();
            // Strips one trailing slash, so "/var/log/" gives "/var/log" and "/" gives "", and the
            // joins below don't double the slash.
            final String replaceFirst = this.currentPath.replaceFirst("^(.*)\\/$", "$1");
            if (fileEntry2.isDirectory()) {
                final boolean equals = fileName.equals("..");
                // Only a local manager adds a directory as a path, always made absolute; ".." is
                // never added. Example: "/var/log" with "app" gives "/var/log/app", and "var" with
                // "app" gives "/var/app".
                if (this.localManager && !equals) {
                    if (replaceFirst.length() == 0) {
                        set.add("/" + fileName);
                    } else if (replaceFirst.startsWith("/")) {
                        set.add(replaceFirst + '/' + fileName);
                    } else {
                        set.add("/" + replaceFirst + '/' + fileName);
                    }
                }
                // Returns without setting a path, whether or not the directory was already added
                // to the set.
                if (flag && !flag2) {
                    if (equals) {
                        this.navigateUp();
                        return;
                    }
                    this.navigateTo(replaceFirst + "/" + fileName);
                    return;
                }
            } else {
                String s = null;
                // For a local manager a file contributes its folder, made absolute, so several
                // files from one folder collapse into one entry.
                if (this.localManager) {
                    if (replaceFirst.startsWith("/")) {
                        s = replaceFirst;
                    } else {
                        s = "/" + replaceFirst;
                    }
                } else {
                    // Remote paths join folder and name without forcing a leading slash: "/logs"
                    // with "a.log" gives "/logs/a.log", and root gives "/a.log".
                    s = replaceFirst + "/" + fileName;
                }
                set.add(s);
            }
        }
        final ArrayList<String> list2 = new ArrayList<String>(set);
        this.owner.setFilePath(LogSourceEntry.joinValues(list2), flag);
    }

    /**
     * Opens the given path, first reconnecting the owner when isReleasing() says so; a reconnect
     * failure is shown, but the listing is still tried. On a failed listing the old path is put
     * back, and the list and breadcrumbs stay as they were.
     */
    final void navigateTo(final String currentPath) {
        if (this.owner.isReleasing()) {
            try {
                this.owner.connectToFirstUrl();
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageDialogs.showError("Error while initializing Manager:\n\n" + AppUtils.describeError(ex), this.parentDialog);
            }
        }
        // The old path is kept so a failed load can restore it; currentPath must be set first
        // because loadEntries reads it.
        final String currentPath2 = this.currentPath;
        this.currentPath = currentPath;
        final List<FileEntry> loadEntries = this.loadEntries();
        if (loadEntries == null) {
            this.currentPath = currentPath2;
            return;
        }
        this.fileList.clearEntries();
        this.fileList.setEntries(loadEntries);
        this.fileList.updateLayout();
        this.rebuildBreadcrumbs();
        this.fileList.requestFocus();
    }

    /**
     * Rebuilds one button per path segment, each holding the path up to and including it, with
     * arrow labels between the buttons, then resizes the scroll pane to fit. Example: "/var/log"
     * splits into "", "var" and "log", giving buttons "/", "var" and "log" with paths "/", "/var"
     * and "/var/log".
     */
    private void rebuildBreadcrumbs() {
        this.breadcrumbPanel.removeAll();
        String[] split;
        // "/".split("/") is empty, so root is handled as a single "/" segment, whose "//" path is
        // folded to "/" below.
        if ((split = this.currentPath.split("/")).length == 0) {
            split = new String[] { "/" };
        }
        String str = "";
        for (int i = 0; i < split.length; ++i) {
            final String str2 = split[i];
            // Once the path so far is "/", adding "/" and the next segment gives "//var"; the
            // regex folds the leading "//" to "/".
            str = (str + "/" + str2).replaceFirst("^\\/\\/(.*)$", "/$1");
            final String s = str2.equals("") ? "/" : str2;
            final BreadcrumbButton breadcrumbButton = new BreadcrumbButton(this, s);
            breadcrumbButton.path = str;
            this.breadcrumbPanel.add(breadcrumbButton);
            if (i != split.length - 1) {
                this.breadcrumbPanel.add(new JLabel(FileBrowserPanel.arrowIcon));
            }
        }
        GuiHelper.refreshContainer((Container)this.breadcrumbPanel);
        GuiHelper.refreshContainer((Container)this.scrollPane);
        GuiHelper.refreshContainer(this.parentDialog.getContentPane());
        // The height is set after the refresh, so scrollBarHeight sees whether the horizontal bar
        // is now visible.
        final Dimension preferredSize = this.scrollPane.getPreferredSize();
        preferredSize.height = this.scrollBarHeight();
        this.scrollPane.setPreferredSize(preferredSize);
    }

    /**
     * 35 pixels leaves room for a visible horizontal scrollbar under the crumbs; 20 fits the row
     * alone.
     */
    final int scrollBarHeight() {
        return this.scrollPane.getHorizontalScrollBar().isVisible() ? 35 : 20;
    }

    /**
     * Opens the parent of currentPath; at root it beeps and stays.
     */
    public final void navigateUp() {
        if (this.currentPath.equals("/")) {
            AppUtils.beep2();
            return;
        }
        final String replaceFirst = this.currentPath.replaceFirst("^(.*)\\/$", "$1");
        String s = null;
        // 47 is '/'. Examples: "/var/log/" gives "/var", and "/var" gives "/". A path with no
        // slash, such as "logs", becomes "logs/.." and is left to the lister.
        final int lastIndex = replaceFirst.lastIndexOf(47);
        if (lastIndex == -1) {
            s = replaceFirst + "/..";
        } else if (lastIndex == 0) {
            s = "/";
        } else {
            s = replaceFirst.substring(0, lastIndex);
        }
        this.navigateTo(s);
    }

    public final DirectoryList getFileList() {
        return this.fileList;
    }
}
