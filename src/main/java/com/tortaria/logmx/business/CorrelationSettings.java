package com.tortaria.logmx.business;

/**
 * Settings of the entries correlation: the longest time between the entries of a group, the
 * largest group and, for merged files, the time shift of each file.
 */
public final class CorrelationSettings {

	/** Longest time between two entries of a group, in milliseconds. */
	public long maxTimeMs = 500L;

	/** Largest number of entries in a group (0: no limit). */
	public int maxGroupSize = 0;

	/** Time shift of each merged file, in milliseconds (null if not a merged tab). */
	public long[] timeShifts = null;

	/**
	 * Defaults: 500 ms between the entries of a group, and no limit on the group size.
	 */
	public CorrelationSettings() {
	}

	/**
	 * @param maxTimeMs Longest time between two entries of a group, in milliseconds
	 * @param maxGroupSize Largest number of entries in a group (0: no limit)
	 */
	public CorrelationSettings(final long maxTimeMs, final int maxGroupSize) {
		this.maxTimeMs = maxTimeMs;
		this.maxGroupSize = maxGroupSize;
	}

	/**
	 * Text form read by the settings: "maxTimeMs,maxGroupSize" (time shifts are not kept).
	 */
	@Override
	public final String toString() {
		// Only the two numbers are written, so the time shifts are lost through the text form. The
		// defaults give "500,0".
		return this.maxTimeMs + "," + this.maxGroupSize;
	}
}
