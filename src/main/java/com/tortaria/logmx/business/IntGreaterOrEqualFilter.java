package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "Log level Comparison" condition evaluator, when operator is "greater or equal".
 * If field content is greater than or equal to the operand.
 * 
 * @see EntryHandler
 */
final class IntGreaterOrEqualFilter implements EntryHandler {

	/**
	 * "Greater or equal" reference log level
	 */
	private int threshold;

	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule0 The rule to apply
	 * @param operand The operand that should be used for comparison
	 */
	IntGreaterOrEqualFilter(Filter rule0, int operand) {
		// init
		threshold = operand;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Compares the numeric level only, inclusively. The field must be a LogLevel, otherwise
		// the cast throws.
		if (((LogLevel) field).level >= threshold) {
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
