package unnamed;

/**
 * Class reprensenting a time scale (minute, hour, etc) used for rendering.
 */
public final class TimeScale {
	/**
	 * Code of the time scale.
	 */
	private String code;
	
	/**
	 * Label of the time scale.
	 */
	public final String label;

	/**
	 * Create a time scale of the given label.
	 *  
	 * @param code Time scale code.
	 * @param label Time scale label.
	 */
	public TimeScale(String code, String label) {
		this.code = code;
		this.label = label;
	}

	@Override
	public final String toString() {
		return label;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof TimeScale)) {
			return false;
		}
		String code2 = ((TimeScale) o).code;
		// Equality compares code only. hashCode is not overridden, so these objects should not be
		// used as hash keys.
		return this.code.equals(code2);
	}
}
