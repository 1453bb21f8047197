package com.tortaria.logmx.mgr;

/**
 * Marks the directory managers whose files are read through a remote file manager.
 */
public interface DirectorySource {
}
