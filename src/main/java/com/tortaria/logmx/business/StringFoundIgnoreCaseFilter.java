package com.tortaria.logmx.business;

import unnamed.EntryHandler;
import unnamed.TextMatcher;

/**
 * "String Found In" condition evaluator, when 'ignore case' option is on.
 * If operand is found in field content, case-insensitively.
 * 
 * @see EntryHandler
 */
final class StringFoundIgnoreCaseFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;

	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringFoundIgnoreCaseFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// The operand is passed first and the field text second.
		if (TextMatcher.indexOfIgnoreCase(rule.operand, field.toString()) != -1) {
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
