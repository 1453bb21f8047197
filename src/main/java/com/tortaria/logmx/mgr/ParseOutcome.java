/*
 * Records whether a parser found entries, and any cancellation error to rethrow.
 */
package com.tortaria.logmx.mgr;

final class ParseOutcome
{
    boolean success = false;
    Exception error = null;

    ParseOutcome()
    {
    }
}
