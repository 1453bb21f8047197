/*
 * Describes one item of a file listing: its path, the file name derived from that path, whether it
 * is a directory, its modification time both as a long and as a Date, and optional group, extra
 * and suffix strings. The shorter constructors chain to the seven-argument one, filling in false,
 * 0 and nulls. Only lastModified can change after construction.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.util.FileUtils;

import java.util.Date;

/**
 * File descriptor used for file lists.
 *
 */
public final class FileEntry {

   private String fileName = null;
   
   private String path = null;

   private boolean directory = false;

   /**
    * lastModified and modifiedDate are set independently and the setter does not update the Date;
    * DirectoryManager's recency filter reads only modifiedDate.
    */
   private long lastModified = 0;

   private Date modifiedDate = null;
   
   private final boolean grouped;
   
   private String group = null;

   private String extra = null;
   
   private String suffix = null;
   
   public FileEntry(String path) {
      this(path, false, 0, null);
   }
   
   public FileEntry(String path, boolean directory, long lastModified, Date modified) {
      this(path, directory, lastModified, modified, null);
   }
   
   public FileEntry(String path, boolean directory, 
         long lastModified, Date modified, String group) {
      this(path, directory, lastModified, modified, group, null, null);
   }
   
   public FileEntry(String path, boolean directory, 
         long lastModified, Date modifiedDate, String group, String extra, String suffix) {
      super();
      this.path = path;
      // A null path leaves fileName null instead of passing null to FileUtils.fileName.
      if (this.path == null) {
         this.fileName = null;
      }
      else {
         this.fileName = FileUtils.fileName(path);
      }
      this.directory = directory;
      this.lastModified = lastModified;
      this.modifiedDate = modifiedDate;
      this.group = group;
      // Fixed at construction: true exactly when a group name was given.
      this.grouped = this.group != null;
      this.extra = extra;
      this.suffix = suffix;
   }

   public final boolean isGrouped() {
      return grouped;
   }

   public final String getFileName() {
      return fileName;
   }

   public final String getPath() {
      return path;
   }

   public final boolean isDirectory() {
      return directory;
   }

   public final void setLastModified(long lastModified) {
      this.lastModified = lastModified;
   }

   public final long getLastModified() {
      return lastModified;
   }

   public final Date getModifiedDate() {
      return modifiedDate;
   }

   public final String getGroup() {
      return group;
   }

   public final String getExtra() {
      return extra;
   }

   public final String getSuffix() {
      return suffix;
   }
}
