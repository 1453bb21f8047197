package unnamed;

/**
 * Thrown by an operation on several files (e.g. deleting or flushing all files of a merged view or
 * a directory) that succeeded on some of them only; the message lists the failures.
 */
public final class PartialOperationException extends RuntimeException {

	/**
	 * This is unchecked, so callers need not declare it.
	 */
	private final int successCount;
	private final int totalCount;

	/**
	 * @param message      the description of the failures
	 * @param successCount the number of files on which the operation succeeded
	 * @param totalCount   the number of files the operation was applied to
	 */
	public PartialOperationException(String message, int successCount, int totalCount) {
		super(message);
		// Both counts are stored as given; nothing checks that successCount lies between 0 and
		// totalCount.
		this.successCount = successCount;
		this.totalCount = totalCount;
	}

	public final int getSuccessCount() {
		return successCount;
	}

	public final int getTotalCount() {
		return totalCount;
	}
}
