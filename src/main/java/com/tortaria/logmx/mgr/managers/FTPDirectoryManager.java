/*
 * Lists the files of an FTP directory and builds an ftp URL for each entry. loadFiles hands the
 * work to an FTPFileManager created once by createFileManager, giving it a copy of this manager's
 * LogURL plus a File parameter that holds the directory. listFiles2 then asks that same lister for
 * entries. formatEntryName copies the login, host, port and passive mode into the file manager's
 * template to build each file's URL. loadFiles must run before listFiles2.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.DirectorySource;
import com.tortaria.logmx.mgr.LogURLTemplate;

import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.UiUtils;

public class FTPDirectoryManager extends DirectoryManager implements DirectorySource {

    /**
     * replaceAll applies only to the first literal, so {File} becomes {Directory} while {File name
     * filter} and {File recency filter (in min.)} keep their names.
     */
    private static String urlPatternTemplate = "ftp-dir://{Login}@{Host}[:{Port}]/{File}[?p={Passive mode}]"
            .replaceAll("File", "Directory")
            +"[?f={File name filter}]"+
            "[?i={Interlace merge}]"+
            "[?a={Auto-refresh}]"+
            "[?r={Recursive file search}]"+
            "[?t={File recency filter (in min.)}]"
            ;

    /**
     * Both are filled together on the first formatEntryName call and reused for later entries.
     */
    protected LogURL fileTemplateLogURL = null;
    protected String fileUrlPattern = null;

    private static Icon fileTypeIcon;
    public static final Icon fileTypeIcon32x32;

    @Override
    public String getName() {
        return "FTP directory manager";
    }

    @Override
    public String getProtocolName() {
        return "ftp-dir";
    }

    @Override
    public Icon getFileTypeIcon() {
        return fileTypeIcon;
    }

    @Override
    public Icon getFileTypeIcon32x32() {
        return fileTypeIcon32x32;
    }

    /**
     * Built once: the FTP file template with a Directory path parameter in place of the file, then
     * the directory options are added.
     */
    @Override
    public LogURL getTemplateLogURL() {
        if (templateURL == null){
            templateURL = createFileManager().buildTemplateUrl(new LogURLParameter("Directory", LogURLParameterType.FILEPATH));
            addDirectoryParameters();
        }
        return templateURL;
    }

    @Override
    public String getURLPattern() {
        return urlPatternTemplate;
    }

    @Override
    public String getCurrentURL() {
        return currentURL;
    }

    /**
     * Joins the directory, or "/" when it is null or empty, with the entry path using exactly one
     * slash. Example: "/logs" or "/logs/" with "app.log" both give "/logs/app.log".
     */
    @Override
    public String formatEntryName(FileEntry _fe) {

        String _base = directory == null || directory.length() == 0 ? "/" : directory;
        String _dir = _base.endsWith("/") ? _base+_fe.getPath() : _base+'/'+_fe.getPath();

        if (fileTemplateLogURL == null){
            FTPFileManager _ftpfm = createFileManager();
            fileTemplateLogURL = _ftpfm.getTemplateLogURL();
            fileUrlPattern = _ftpfm.getURLPattern();
        }

        // The values are set on a clone(), not on the cached template.
        LogURL _url = (LogURL)fileTemplateLogURL.clone();
        _url.getParameter("Login").setValue( url.getParameter("Login").getValue() );
        _url.getParameter("Host").setValue( url.getParameter("Host").getValue() );
        _url.getParameter("Port").setValue( url.getParameter("Port").getValue() );
        _url.getParameter("File").setValue(_dir);
        _url.getParameter("Passive mode").setValue( url.getParameter("Passive mode").getValue() );

        String _file_url = LogURLTemplate.buildUrl(fileUrlPattern, _url);
        return _file_url;
    }

    /**
     * Single point where the FTP lister and templates are created; loadFiles and both template
     * paths go through it.
     */
    protected FTPFileManager createFileManager() {
        return new FTPFileManager();
    }

    /**
     * The lister is created once and reused, but it is re-initialised and reloaded on every call,
     * using "/" when no directory is set.
     */
    @Override
    public final void loadFiles() throws Exception {

        if (lister == null){
            lister = createFileManager();
        }

        String _dir = directory == null || directory.length() == 0 ?
                "/" : directory;

        LogURL _url = (LogURL)url.clone();
        LogURLParameter _param = new LogURLParameter("File", LogURLParameterType.FILEPATH);
        _param.setValue(_dir);
        _url.addParameter(_param);
        lister.init(_url, currentURL);

        lister.loadFiles();
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    /**
     * Requires loadFiles to have run first, since it sets lister; _filter must not be null.
     * Example: "logs" is sent as "/logs".
     */
    @Override
    public final List<FileEntry> listFiles2(String _filter, boolean _transform2regex,
            Pattern _pattern2exclude) throws Exception {
        // The directory is taken from the server's root, as the file paths are (FTPFileManager.init):
        // the working directory changes with each listing.
        return lister
                .listFiles2(_filter.startsWith("/") ? _filter : "/" + _filter, _transform2regex, _pattern2exclude);
    }

    static {
        // Both icons are loaded once, when the class is initialised.
        fileTypeIcon = new ImageIcon(UiUtils.resolvePicsPath( "gfx_ftp_dir.png"));
        fileTypeIcon32x32 = new ImageIcon(UiUtils.resolvePicsPath("gfx_ftp_dir32.png"));
    }

}
