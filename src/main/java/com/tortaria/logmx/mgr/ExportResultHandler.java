package com.tortaria.logmx.mgr;

/**
 * Marks the managers holding the result of an export.
 */
public interface ExportResultHandler {
}
