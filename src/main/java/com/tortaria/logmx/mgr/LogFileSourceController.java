/*
 * Adds reload plus finished and cancelled status queries to a log source.
 */
package com.tortaria.logmx.mgr;

public interface LogFileSourceController extends LogFileSource
{
				public void reload();
				public boolean isFinished();
				public boolean isCancelled();
}
