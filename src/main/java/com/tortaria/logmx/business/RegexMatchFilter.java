package com.tortaria.logmx.business;

import unnamed.EntryHandler;

/**
 * "Regular Expression Match" condition evaluator.
 * If field content is matched by the defined regular expression.
 * 
 * @see EntryHandler
 */
final class RegexMatchFilter implements EntryHandler {

	/**
	 * The rule definition the current Evaluator applies
	 */
	private Filter rule;

	/**
	 * Creates a new evaluator applying the specified rule
	 * 
	 * @param rule2 The rule that will be applied
	 */
	RegexMatchFilter(Filter rule2) {
		rule = rule2;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#accept(java.lang.Object)
	 */
	@Override
	public final boolean accept(Object field) {
		// matches() must cover the whole field text, so pattern "err" does not accept "an error".
		return rule.p.matcher(field.toString()).matches();
	}

	/* (non-Javadoc)
	 * @see unnamed.EntryHandler#handleValue(long)
	 */
	@Override
	public final void handleValue(long timestamp) {
		// do nothing
	}
}
