/*
 * Accepts a log entry timestamp when its day, month and year all equal a fixed calendar day, so
 * any time of day on that day matches.
 */
package com.tortaria.logmx.business;

import java.util.Calendar;
import java.util.Date;
import unnamed.EntryHandler;

final class CalendarDateEqualsMatcher implements EntryHandler
{
    private Calendar calendar;
    private int day;
    private int month;
    private int year;

    /**
     * Takes day, month, year in that order, unlike the before and on-or-before matchers; Filter
     * passes its values to match.
     */
    CalendarDateEqualsMatcher(Filter filter, Calendar calendar, int day, int month, int year)
    {
        this.calendar = calendar;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    @Override
    public final boolean accept(final Object timeStamp)
    {
        // Overwrites the shared calendar on each call, so calls must not overlap across threads.
        calendar.setTime((Date) timeStamp);
        if (calendar.get(Calendar.DATE) == this.day &&
            calendar.get(Calendar.MONTH) == this.month &&
            calendar.get(Calendar.YEAR) == this.year)
        {
            return true;
        }
        return false;
    }

    @Override
    public final void handleValue(long newTime)
    {
    }
}
