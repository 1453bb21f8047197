package com.tortaria.logmx.mgr;

/**
 * Marks the managers reading sources on this machine.
 */
public interface LocalManager {
}
