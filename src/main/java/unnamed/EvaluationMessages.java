package unnamed;

/**
 * Texts shared by the messages shown when a feature of the Professional Version is used in this
 * Evaluation Version.
 */
final class EvaluationMessages {

	/**
	 * Last line of such a message, before the link to the Professional Version.
	 */
	static final String footer = "All other features of this version remain available.";

	/**
	 * Holder of constants only; never instantiated.
	 */
	private EvaluationMessages() {
	}
}
