package com.tortaria.logmx.util;

/**
 * A duration split into days, hours, minutes, seconds and milliseconds.
 */
final class DurationParts {

	/**
	 * A plain mutable holder; every part starts at zero.
	 */
	int days;

	int hours;

	int minutes;

	int seconds;

	int millis;
}
