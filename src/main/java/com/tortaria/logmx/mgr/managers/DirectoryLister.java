package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Defines the methods to implement in order to act as a directory lister.
 *
 */
public interface DirectoryLister {
   
   /**
    * Initializes the lister with the provided URL and current URL.
    * @param logURL The raw URL.
    * @param currentURL The display URL.
    * @throws Exception Thrown if any error occurs.
    */
   void init(LogURL logURL, String currentURL) throws Exception;
   
   /**
    * Loads the files.
    * @throws Exception Thrown if any error occurs.
    */
   void loadFiles() throws Exception;
   
   /**
    * Returns <code>true</code> if the files are loaded.
    * @return <code>true</code> if the files are loaded.
    */
   boolean isLoaded();
   
   /**
    * List the files of this directory/archive.
    * @param dir The directory.
    * @param recursive If the listing should be performed in sub-directories.
    * @param fileNamePattern The filter applied to file names.
    * @return The files of this directory/archive.
    * @throws Exception Thrown if any error occurs.
    */
   List<FileEntry> listFiles2(String dir, boolean recursive, Pattern fileNamePattern) throws Exception;

   /**
    * Releases the resources of this lister.
    * @param all The release mode.
    */
   void releaseResources(boolean all);

}
