/*
 * Adds FTPS to the FTP directory manager. It supplies its own name, the "ftps-dir" protocol, icons
 * and URL pattern, and opens each listed file through an FTPSFileManager. formatEntryName turns a
 * listed entry into a full FTPS file URL. It copies login, host, port and the FTPS options from
 * the directory URL onto the file manager's template, then fills the file manager's pattern with
 * them.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.LogURLTemplate;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.UiUtils;

public class FTPSDirectoryManager extends FTPDirectoryManager {


    private static String directoryManagerName = "FTPS directory manager";

    /**
     * The pattern is the FTP file pattern with "File" renamed "Directory", followed by the
     * FTPS-specific options and then the directory options. Data protection takes the "?d=" key
     * here, as the recursive option has "?r=".
     */
    private final String urlPattern = ("ftps-dir" + "://{Login}@{Host}[:{Port}]/{File}[?p={Passive mode}]").replaceAll("File", "Directory") +
            "[?c={Crypto protocol}][?e={Explicit mode}][?d={Data protection}]" +
            "[?f={File name filter}][?i={Interlace merge}][?a={Auto-refresh}][?r={Recursive file search}][?t={File recency filter (in min.)}]";


    private static Icon fileTypeIcon2 = new ImageIcon(UiUtils.resolvePicsPath("gfx_ftps_dir.png"));
    public static final Icon fileTypeIcon32x322 = new ImageIcon(UiUtils.resolvePicsPath("gfx_ftps_dir32.png"));


    public FTPSDirectoryManager() {
    }


    @Override
    public String getName() {
        return directoryManagerName;
    }


    @Override
    public String getProtocolName() {
        return "ftps-dir";
    }


    @Override
    public Icon getFileTypeIcon() {
        return fileTypeIcon2;
    }

    @Override
    public Icon getFileTypeIcon32x32() {
        return fileTypeIcon32x322;
    }


    @Override
    public String getURLPattern() {
        return urlPattern;
    }


    @Override
    protected final FTPFileManager createFileManager() {
        // The inherited directory logic gets its file managers from here, so each file in the
        // directory is read over FTPS.
        return new FTPSFileManager();
    }


    @Override
    public final String formatEntryName(FileEntry _fileEntry) {
        // An empty or null directory is the root, as in loadFiles().
        final String lBase = this.directory == null || this.directory.length() == 0 ? "/" : this.directory;
        // Joins the base and the relative path with exactly one slash: "/logs" or "/logs/" with
        // entry "a/b.log" both give "/logs/a/b.log".
        final String lFilePath = (lBase.endsWith("/") ? lBase : lBase + '/') +
                _fileEntry.getPath();

        // Lazily fetch the FTPS file manager's URL template and pattern
        if (this.fileTemplateLogURL == null) {
            final FTPSDirectoryManager lThis = this;

            // A throwaway FTPSFileManager supplies the template and pattern once; they are kept in
            // fields and reused for later entries.
            final FTPFileManager lFileManager = new FTPSFileManager();
            this.fileTemplateLogURL = lFileManager.getTemplateLogURL();
            this.fileUrlPattern = lFileManager.getURLPattern();
        }

        // Values are set on a clone, so the cached template stays as it was for the next entry.
        final LogURL lFileURL = (LogURL) this.fileTemplateLogURL.clone();
        lFileURL.getParameter("Login").setValue(this.url.getParameter("Login").getValue());
        lFileURL.getParameter("Host").setValue(this.url.getParameter("Host").getValue());
        lFileURL.getParameter("Port").setValue(this.url.getParameter("Port").getValue());
        lFileURL.getParameter("File").setValue(lFilePath);

        // The FTPS options are carried over so the file URL connects the same way as the directory
        // it came from.
        lFileURL.getParameter("Passive mode").setValue(this.url.getParameter("Passive mode").getValue());
        lFileURL.getParameter("Crypto protocol").setValue(this.url.getParameter("Crypto protocol").getValue());
        lFileURL.getParameter("Explicit mode").setValue(this.url.getParameter("Explicit mode").getValue());
        lFileURL.getParameter("Data protection").setValue(this.url.getParameter("Data protection").getValue());

        final String lFileNamePattern = this.fileUrlPattern;

        return LogURLTemplate.buildUrl(lFileNamePattern, lFileURL);
    }


}
