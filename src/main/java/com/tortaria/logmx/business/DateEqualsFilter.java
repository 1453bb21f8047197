package com.tortaria.logmx.business;

import java.util.Date;

import unnamed.EntryHandler;

/**
 * "Date Equality" condition evaluator, when operator is "!=".
 * If field content can NOT be considered equal to the operand.
 * 
 * @see EntryHandler
 */
final class DateEqualsFilter implements EntryHandler {

	/**
	 * Refrence timestamp
	 */
	private long timestamp;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule0 The rule that will be applied
	 * @param operand0 The operand that should be used for comparison
	 */
	DateEqualsFilter(Filter rule0, long operand0) {
		timestamp = operand0;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Accepts when the millisecond values differ, so entries one millisecond apart count as
		// different.
		if (((Date) field).getTime() != timestamp) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#handleValue(long)
	 */
	@Override
	public final void handleValue(long timestamp0) {
		// do nothing
	}
}
