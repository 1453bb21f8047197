package com.tortaria.logmx.business;

import java.util.Calendar;
import java.util.Date;

import unnamed.EntryHandler;

/**
 * "Calendar Date Differs" condition evaluator, when operator is "!=".
 * If field content can _NOT_ be considered equal to a certain "calendar date".
 * 
 * @see EntryHandler
 */
final class CalendarDateDiffersFilter implements EntryHandler {

	/** A Calendar instance used to evaluate the filter */
	private Calendar calendar;
	
	/** Date's day */
	private int day;
	
	/** Date's month */
	private int month;
	
	/** Date's year */
	private int year;
	
	/**
	 * Constructs a filter date comparison.
	 * 
	 * @param rule0 The rule defintion this filter should apply
	 * @param evalCalendar A calendar instance specific to that filter evaluation
	 * @param day0 Filter's date day
	 * @param month0 Filter's date month
	 * @param year0 Filter's date year
	 */
	CalendarDateDiffersFilter(Filter rule0, Calendar evalCalendar, int day0, int month0, int year0) {
		// initialize calendar
		calendar = evalCalendar;
		
		// initialize date to compare
		day = day0;
		// The parameter order here is day, month, year, unlike the other calendar filters, which
		// take year, month, day.
		month = month0;
		year = year0;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// update calendar
		calendar.setTime((Date) field);
		
		// compare dates
		if ((calendar.get(Calendar.DAY_OF_MONTH) != day)
			|| (calendar.get(Calendar.MONTH) != month)
			|| (calendar.get(Calendar.YEAR) != year)) {
			// Any differing component counts as a different date. month must use Calendar's
			// zero-based MONTH values.
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#handleValue(long)
	 */
	@Override
	public final void handleValue(long timestamp) {
		// do nothing
	}
}
