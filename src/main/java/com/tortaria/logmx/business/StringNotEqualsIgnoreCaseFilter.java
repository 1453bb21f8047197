package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "String Equality" condition evaluator, when operator is "!=" and 'ignore case'.
 * If field content CANNOT be considered equal to the operand, case-insensitively.
 * 
 * @see EntryHandler
 */
final class StringNotEqualsIgnoreCaseFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringNotEqualsIgnoreCaseFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Ignoring case, "Error" and "ERROR" are equal here, so the entry is rejected.
		if (!rule.operand.equalsIgnoreCase(field.toString())) {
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
