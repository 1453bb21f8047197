/*
 * Accepts a log entry timestamp only when its calendar day lies strictly before a fixed day; the
 * time of day is ignored.
 */
package com.tortaria.logmx.business;

import java.util.Calendar;
import java.util.Date;
import unnamed.EntryHandler;

final class CalendarDateBeforeMatcher implements EntryHandler
{
    /**
     * Each accept call overwrites this calendar's time, so calls must not overlap across threads.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;

    /**
     * Takes year, month, day in that order; month is zero-based, as Calendar.MONTH returns it for
     * the filter date.
     */
    CalendarDateBeforeMatcher(Filter filter, Calendar calendar, int year, int month, int day)
    {
        this.calendar = calendar;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final boolean accept(final Object timeStamp)
    {
        calendar.setTime((Date) timeStamp);
        int currentYear = calendar.get(Calendar.YEAR);
        // Compares year, then month, then day, and stops at the first field that differs: an entry
        // in an earlier month of the same year is accepted whatever its day.
        if (currentYear < this.year)
        {
            return true;
        }
        else if (currentYear > this.year)
        {
            return false;
        }
        int currentMonth = calendar.get(Calendar.MONTH);
        if (currentMonth < this.month)
        {
            return true;
        }
        else if (currentMonth > this.month)
        {
            return false;
        }
        int currentDay = calendar.get(Calendar.DATE);
        // Same year and month: day 9 against filter day 10 is accepted, and day 10 at any hour is
        // not.
        if (currentDay < this.day)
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
