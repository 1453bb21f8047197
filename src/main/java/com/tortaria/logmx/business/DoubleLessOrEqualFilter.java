package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "Double Comparison" condition evaluator, when operator is "less or equal".
 * If field content is less than or equal to the operand.
 * 
 * @see EntryHandler
 */
final class DoubleLessOrEqualFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	DoubleLessOrEqualFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Both sides are unboxed, so a NaN field or operand never passes. The field must be a
		// Double.
		if ((Double) field <= rule.doubleOperand) {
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
