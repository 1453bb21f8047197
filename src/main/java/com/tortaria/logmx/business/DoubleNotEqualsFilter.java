package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "Double Equality" condition evaluator, when operator is "!=".
 * If field content CANNOT be considered equal to the operand.
 * 
 * @see EntryHandler
 */
final class DoubleNotEqualsFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	DoubleNotEqualsFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Primitive comparison: a NaN field or operand always counts as different. The field must
		// be a Double.
		if (((Double) field).doubleValue() != rule.doubleOperand.doubleValue()) {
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
