/*
 * Lists log files in a local directory. It supplies the "dir" URL pattern and a template made of a
 * Directory parameter plus the directory options from DirectoryManager. Listing goes through
 * FileUtils, with each path wrapped in a FileEntry. loadFiles does nothing and isLoaded always
 * reports false. Each entry is named by joining the directory and its relative path with the
 * platform separator.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.LocalManager;
import com.tortaria.logmx.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.UiUtils;

public class LocalDirectoryManager extends DirectoryManager implements LocalManager {


	private static String urlPattern = "dir" + "://{Directory}" +
			"[?f={File name filter}][?i={Interlace merge}][?a={Auto-refresh}][?r={Recursive file search}][?t={File recency filter (in min.)}]";

	private static Icon fileTypeIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_local_dir.png"));
	public static final Icon fileTypeIcon32x32 = new ImageIcon(UiUtils.resolvePicsPath("gfx_local_dir32.png"));



	@Override
	public String getName() {
		return "Local directory manager";
	}


	@Override
	public String getProtocolName() {
		return "dir";
	}


	@Override
	public Icon getFileTypeIcon() {
		return fileTypeIcon;
	}


	@Override
	public Icon getFileTypeIcon32x32() {
		return fileTypeIcon32x32;
	}


	@Override
	public LogURL getTemplateLogURL() {
		// The template is built once per instance and then reused.
		if (this.templateURL == null) {
			this.templateURL = new LogURL();

			this.templateURL.addParameter(new LogURLParameter("Directory", LogURLParameterType.LOCAL_DIRECTORY));

			this.addDirectoryParameters();
		}

		return this.templateURL;
	}


	@Override
	public String getURLPattern() {
		return urlPattern;
	}


	@Override
	public final String formatEntryName(FileEntry _fileEntry) {
		// With the directory "/var/log" and the entry "app.log" on a Unix system, this gives
		// "/var/log/app.log".
		return (this.directory + File.separatorChar) + _fileEntry.getPath();
	}


	@Override
	public final void loadFiles() throws Exception {
	}


	@Override
	public final boolean isLoaded() {
	    return false;
	}


    @Override
    public final List<FileEntry> listFiles2(String _directory, boolean _recursive, Pattern _filenamePattern) throws Exception {
        // The filename pattern is passed straight to FileUtils, which does the directory walk.
        final List<String> lFilePaths = FileUtils.listFiles(new File(_directory), this.recursive, _filenamePattern);

        final List<FileEntry> lFileEntries = new ArrayList<>(lFilePaths.size());
        // Entries keep the order of the paths that FileUtils returns.
        for (String lFilePath : lFilePaths) {
            final FileEntry lFileEntry = new FileEntry(lFilePath);
            lFileEntries.add(lFileEntry);
        }

        return lFileEntries;
    }


}
