package com.tortaria.logmx.business;

import java.util.Calendar;
import java.util.Date;

import unnamed.EntryHandler;

/**
 * "Calender Date On Or After" condition evaluator.
 * If field content can be considered after or equal to the operand.
 * 
 * @see EntryHandler
 */
final class CalendarDateOnOrAfterFilter implements EntryHandler {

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
	 * @param year0 Filter's date year
	 * @param month0 Filter's date month
	 * @param day0 Filter's date day
	 */
	CalendarDateOnOrAfterFilter(Filter rule0, Calendar evalCalendar, int year0, int month0, int day0) {
		// initialize calendar
		calendar = evalCalendar;
		
		// initialize date to compare
		year = year0;
		// Year, month and day are compared in that order, with month as Calendar's zero-based
		// value.
		month = month0;
		day = day0;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// init
    	int year0, month0, day0;
    	
    	// update calendar
		calendar.setTime((Date) field);
		
		// compare dates		
		// if next year, > OK
		year0 = calendar.get(Calendar.YEAR);
		// A later year passes at once, whatever the month and day.
		if (year0 > year) {
			return true;
			
		// if previous year, < not OK
		} else if (year0 < year) {
			return false;
			
		// same year	
		} else {
			// Months are only compared within the same year, so December of an earlier year never
			// passes.
			month0 = calendar.get(Calendar.MONTH);
    		
			// if next month, > OK
			if (month0 > month) {
				return true;
    			
			// if previous month, < not Ok
			} else if (month0 < month) {
				return false;
				
			// same month
			} else {
				// if greater than or equal to expected day, OK else not OK
				day0 = calendar.get(Calendar.DAY_OF_MONTH);
    			// Inclusive: the reference day itself passes. The calendar is shared, so calls
    			// must not overlap.
    			if (day0 >= day) {
    				return true;
    			} else {
    				return false;
    			}
    		}
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#handleValue(long)
	 */
	@Override
	public final void handleValue(long timestamp) {
		// do nothing
	}
}
