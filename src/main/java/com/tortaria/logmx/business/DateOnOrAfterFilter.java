package com.tortaria.logmx.business;

import java.util.Date;

import unnamed.EntryHandler;

/**
 * "Instant After Or Equal" condition evaluator.
 * If field content can be considered after or equal to the operand.
 * 
 * @see EntryHandler
 */
final class DateOnOrAfterFilter implements EntryHandler {

	/**
	 * Refrence timestamp
	 */
	private long timestamp;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule0 The rule that will be applied
	 * @param timestamp0 The operand that should be used for comparison
	 */
	DateOnOrAfterFilter(Filter rule0, long timestamp0) {
		timestamp = timestamp0;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Inclusive: an entry at exactly the reference millisecond passes.
		if (((Date) field).getTime() >= timestamp) {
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
