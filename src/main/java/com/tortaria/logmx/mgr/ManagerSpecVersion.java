/*
 * A fixed set of version constants; CURRENT points to V1_2, and both toString and getVersion
 * return the label.
 */
package com.tortaria.logmx.mgr;

/**
 * Versions of the LogFileManager specification.
 * 
 * @see LogFileManager#getSpecificationVersion()
 */
public class ManagerSpecVersion {

  @Deprecated
  public static final ManagerSpecVersion V1_0 = new ManagerSpecVersion("v1.0");
  @Deprecated
  public static final ManagerSpecVersion V1_1 = new ManagerSpecVersion("v1.1");
  public static final ManagerSpecVersion V1_2 = new ManagerSpecVersion("v1.2");
  
  static final ManagerSpecVersion CURRENT = V1_2;
  
  private String version = null;
  
  /**
   * Private, so the three constants are the only instances, and since equals is not overridden,
   * comparison is by identity.
   */
  private ManagerSpecVersion(String version) {
    this.version = version;
  }
  
  @Override
  public String toString() {
    return version;
  }

  public String getVersion() {
    return version;
  }

}
