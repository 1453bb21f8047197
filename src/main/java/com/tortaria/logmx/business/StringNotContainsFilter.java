package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "String does Not Contain" condition evaluator.
 * If field content does not contain the operand.
 * 
 * @see EntryHandler
 */
final class StringNotContainsFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;

	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringNotContainsFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// An empty operand is always found, so every entry is rejected.
		if ((field.toString()).indexOf(rule.operand, 0) == -1) {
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
