package com.tortaria.logmx.util;

import java.io.File;
import java.io.FileFilter;

/**
 * A file filter accepting all files, and directories only when recursive.
 */
final class RecursiveFileFilter implements FileFilter {
    
    private boolean recursive;
    
    RecursiveFileFilter(boolean recursive) {
        this.recursive = recursive;
    }
    
    @Override
    public final boolean accept(File pathname) {
        
        // Plain files are always accepted; name filtering happens in the caller.
        if (pathname.isDirectory()) {
            // If directory cannot be processed recursively
            // we skip it. Otherwise, return true because
            // we must analyze files inside
            return recursive;
        } else {
            return true;
        }
    }
}
