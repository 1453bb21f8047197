/*
 * Accepts a log entry Date whose millisecond time is strictly earlier than a fixed time; Filter
 * uses it for "<" on relative date filters.
 */
package com.tortaria.logmx.business;

import java.util.Date;
import unnamed.EntryHandler;

final class TimestampBeforeMatcher implements EntryHandler
{
    private long time;

    TimestampBeforeMatcher(Filter filter, long time)
    {
        this.time = time;
    }

    @Override
    public final boolean accept(final Object timeStamp)
    {
        // Compares whole milliseconds: with time 1000, an entry at 999 is accepted and one at 1000
        // is not.
        final long date = ((Date) timeStamp).getTime();
        if (date < this.time)
        {
            return true;
        }
        return false;
    }

    /**
     * Does nothing, so the bound stays the value given at construction.
     */
    @Override
    public final void handleValue(long newTime)
    {
    }
}
