package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "String Starts With" condition evaluator.
 * If field content start with the operand.
 * 
 * @see EntryHandler
 */
final class StringStartsWithFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;

	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringStartsWithFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// An empty operand is a prefix of every string, so every entry passes.
		return field.toString().startsWith(rule.operand, 0);
	}

	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#handleValue(long)
	 */
	@Override
	public final void handleValue(long timestamp) {
		// do nothing
	}
}
