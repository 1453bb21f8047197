package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "String Contains" condition evaluator.
 * If field content contains the operand.
 * 
 * @see EntryHandler
 */
final class StringContainsFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;

	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringContainsFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// An empty operand is found at index 0, so every entry passes.
		if ((field.toString()).indexOf(rule.operand, 0) != -1) {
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
