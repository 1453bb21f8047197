package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "String Equality" condition evaluator, when operator is "=" and 'ignore case'.
 * If field content can be considered equal to the operand, case-insensitively.
 * 
 * @see EntryHandler
 */
final class StringEqualsIgnoreCaseFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringEqualsIgnoreCaseFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// The field is compared through its toString form, ignoring case. A null field throws
		// NullPointerException.
		return rule.operand.equalsIgnoreCase(field.toString());
	}

	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#handleValue(long)
	 */
	@Override
	public final void handleValue(long timestamp) {
		// do nothing
	}
}
