package com.tortaria.logmx.business;

import unnamed.EntryHandler;
import unnamed.TextMatcher;

/**
 * "String not Like Operator" condition evaluator.
 * If field content is NOT "like" the operand.
 * 
 * @see EntryHandler
 */
final class StringNotLikeFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;

	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringNotLikeFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Negation of the like test, with the operand as pattern and the field text second.
		if (!TextMatcher.isLike(rule.operand, field.toString())) {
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
