package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "String Equality" condition evaluator, when operator is "=".
 * If field content can be considered equal to the operand, case-sensitively.
 * 
 * @see EntryHandler
 */
final class StringEqualsFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;
	
	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringEqualsFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// The field is compared through its toString form, so any object type works, but a null
		// field throws NullPointerException.
		return rule.operand.equals(field.toString());
	}

	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#handleValue(long)
	 */
	@Override
	public final void handleValue(long timestamp) {
		// do nothing
	}
}
