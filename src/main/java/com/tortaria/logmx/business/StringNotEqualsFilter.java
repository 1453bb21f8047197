package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "String Equality" condition evaluator, when operator is "!=".
 * If field content CANNOT be considered equal to the operand, case-sensitively.
 * 
 * @see EntryHandler
 */
final class StringNotEqualsFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringNotEqualsFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Case-sensitive: "Error" and "ERROR" differ here, so the entry passes.
		if (!rule.operand.equals(field.toString())) {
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
