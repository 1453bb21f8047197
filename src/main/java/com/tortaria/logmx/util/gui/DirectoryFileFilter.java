/*
 * File chooser filter that accepts only directories and names itself "Directories" in the
 * chooser's filter list.
 */
package com.tortaria.logmx.util.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class DirectoryFileFilter extends FileFilter {
    /** {@inheritDoc} */
    public final boolean accept(File f) {
        return f.isDirectory();
    }
    
    /** {@inheritDoc} */
    public final String getDescription() {     
        return "Directories";
    }
}
