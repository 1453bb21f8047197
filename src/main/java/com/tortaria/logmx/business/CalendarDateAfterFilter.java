package com.tortaria.logmx.business;

import java.util.Calendar;
import java.util.Date;

import unnamed.EntryHandler;

/**
 * "Calendar Date After" condition evaluator.
 * If field content can be considered after the operand.
 * 
 * @see EntryHandler
 */
final class CalendarDateAfterFilter implements EntryHandler {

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
	 * @param rule0 The rule definition this filter should apply
	 * @param evalCalendar A calendar instance specific to that filter evaluation
	 * @param year0 Filter's date year
	 * @param month0 Filter's date month
	 * @param day0 Filter's date day
	 */
	CalendarDateAfterFilter(Filter rule0, Calendar evalCalendar, int year0, int month0, int day0) {
		// initialize calendar
		calendar = evalCalendar;
		
		// initialize date to compare
		year = year0;
		// Fields are in year, month, day order, with month as Calendar's zero-based value.
		month = month0;
		day = day0;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// init
    	int year0, month0;
    	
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
			// Months are only compared within the same year.
			month0 = calendar.get(Calendar.MONTH);
    		
			// if next month, > OK
			if (month0 > month) {
				return true;
    			
			// if previous month, < not Ok
			} else if (month0 < month) {
				return false;
				
			// same month
			} else {
				// if next day, OK else not OK
				if (calendar.get(Calendar.DAY_OF_MONTH) > day) {
    				// Strict: the reference day itself is rejected, so only later days pass.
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
