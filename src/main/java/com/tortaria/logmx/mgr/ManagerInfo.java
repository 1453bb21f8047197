package com.tortaria.logmx.mgr;

import javax.swing.Icon;

/**
 * What is known of a manager: the class, an instance and its load index in the
 * {@link ManagerRegistry}, and the details the managers table of the options shows.
 */
public class ManagerInfo {

  /** Manager class */
  public Class<?> managerClass = null;

  /** An instance of the manager class, used to query its properties */
  public LogFileManager manager = null;

  /** Load index of the manager in the registry */
  public int index = -1;

  /** Fully qualified name of the manager class */
  public String className = null;

  /** Whether the class could be loaded */
  public boolean classFound = false;

  /** Whether an instance could be created and is a valid manager */
  public boolean valid = false;

  /** Name of the manager (for the GUI) */
  public String name = null;

  /** Manager specification version followed by the manager */
  public String specificationVersion = null;

  /** Protocol name (URL scheme) of the manager */
  public String protocolName = null;

  /** URL pattern of the manager */
  public String urlPattern = null;

  /** Whether auto-refresh is supported by the manager */
  public boolean autoRefreshSupported = false;

  /** Whether the manager gives access to file headers, needed to detect the encoding */
  public boolean compatible = false;

  /** Whether the manager can flush its files */
  public boolean supportsFlush = false;

  /** Whether the manager can delete its files */
  public boolean supportsDelete = false;

  /** Small icon of the manager */
  public Icon icon = null;

  /** Large icon of the manager */
  public Icon icon32x32 = null;

  /**
   * Creates an empty information, to be filled field by field.
   */
  public ManagerInfo() {
  }

  /**
   * Creates the information of a manager loaded in the registry.
   *
   * @param managerClass the manager class
   * @param manager an instance of the manager class
   * @param index the load index of the manager
   */
  public ManagerInfo(Class<?> managerClass, LogFileManager manager, int index) {
    // The fields stay public and can still be changed directly after this constructor.
    this.managerClass = managerClass;
    this.manager = manager;
    this.index = index;
    // managerClass must not be null here. Example: FTPSFileManager gives
    // "com.tortaria.logmx.mgr.managers.FTPSFileManager".
    this.className = managerClass.getName();
  }

  /**
   * These getters only read the public fields, so they see any direct change to them.
   */
  public final Class<?> getManagerClass() {
    return managerClass;
  }

  public final LogFileManager getManager() {
    return manager;
  }

  /**
   * -1 when the object was built with the no-argument constructor and the index was never set.
   */
  public final int getIndex() {
    return index;
  }
}
