package com.tortaria.logmx.business;

import java.util.Date;

import unnamed.EntryHandler;

/**
 * "Instant After" condition evaluator.
 * If field content can be considered after the last handled value.
 * 
 * @see EntryHandler
 */
final class DateAfterMutableFilter implements EntryHandler {

	/**
	 * Filter's first time (should never be changed)
	 */
	private long startTime;
	
	/**
	 * Filter's last time (updated through handleValue)
	 */
	private long lastTime;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule0 The rule that will be applied
	 * @param timestamp0 The operand that should be used for comparison
	 */
	DateAfterMutableFilter(Filter rule0, long timestamp0) {
		// initialize start and last date to the same value
		startTime = timestamp0;
		// Both start and last times begin at the operand, so the first check compares against it.
		lastTime = startTime;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Compares against the latest handled timestamp, which moves forward through handleValue.
		if (((Date) field).getTime() > lastTime) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#handleValue(long)
	 */
	@Override
	public final void handleValue(long timestamp) {
		// update 'last' timestamp
		lastTime = timestamp;
	}
}
