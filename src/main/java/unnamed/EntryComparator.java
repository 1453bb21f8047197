package unnamed;

import com.tortaria.logmx.mgr.managers.FileEntry;

import java.util.Comparator;

/**
 * Order of the browser's file list: "..", then folders, then files, each by name ignoring case.
 */
final class EntryComparator implements Comparator<FileEntry> {

    /**
     * The browser argument is not used.
     */
    EntryComparator(FileBrowserPanel browser) {
    }

    @Override
    public final int compare(FileEntry e1, FileEntry e2) {
        boolean up1 = "..".equals(e1.getFileName());
        boolean up2 = "..".equals(e2.getFileName());
        // ".." comes first even before folders, whatever its directory flag.
        if (up1 != up2) {
            return up1 ? -1 : 1;
        }
        if (e1.isDirectory() != e2.isDirectory()) {
            return e1.isDirectory() ? -1 : 1;
        }
        // A null name sorts as empty, ahead of the others. Names differing only in case compare
        // equal.
        String n1 = e1.getFileName() == null ? "" : e1.getFileName();
        String n2 = e2.getFileName() == null ? "" : e2.getFileName();
        return n1.compareToIgnoreCase(n2);
    }
}
