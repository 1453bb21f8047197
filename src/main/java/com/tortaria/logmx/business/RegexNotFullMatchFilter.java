package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "Does Not Regular Expression Full Match" condition evaluator.
 * If field content is not matched by the defined regular expression.
 * 
 * @see EntryHandler
 */
final class RegexNotFullMatchFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;

	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	RegexNotFullMatchFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// Passes whenever the whole text is not matched, even if part of it is.
		if (!rule.p.matcher(field.toString()).matches()) {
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
