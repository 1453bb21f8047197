package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "Double Comparison" condition evaluator, when operator is "greater or equal".
 * If field content is greater than or equal to the operand.
 * 
 * @see EntryHandler
 */
final class DoubleGreaterOrEqualFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	DoubleGreaterOrEqualFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Both sides are unboxed, so a NaN field or operand never passes. A null field throws
		// NullPointerException.
		if ((Double) field >= rule.doubleOperand) {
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
