package unnamed;

/**
 * Exception raised while processing alert actions, carrying an additional detail message.  
 */
public final class AlertActionException extends Exception {
	/** Complementary info regarding error */
	private String detail=null;
	
	/**
	 * Creates a new instance.
	 */
	public AlertActionException(String message,String detail) {
		// The message goes to Exception. The detail is kept separately and is what the alert
		// editor shows when testing actions.
		super(message);
		this.detail=detail;
	}

	/**
	 * Returns the detail of this exception. 
	 * @return The detail message, or <code>null</code>. 
	 */
	public final String getDetail() {
		return detail;
	}
}
