package com.tortaria.logmx.business;

import unnamed.EntryHandler;
import unnamed.TextMatcher;

/**
 * "String Like Operator" condition evaluator.
 * If field content is "like" the operand.
 * 
 * @see EntryHandler
 */
final class StringLikeFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;

	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	StringLikeFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// The operand is passed first as the pattern and the field text second.
		return TextMatcher.isLike(rule.operand, field.toString());
	}

	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#handleValue(long)
	 */
	@Override
	public final void handleValue(long timestamp) {
		// do nothing
	}
}
