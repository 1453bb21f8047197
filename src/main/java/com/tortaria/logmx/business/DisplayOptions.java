package com.tortaria.logmx.business;

import java.util.Arrays;

/**
 * The SMTP settings used to send the alert mails.
 */
public final class DisplayOptions {

	/** SMTP server host. */
	public String header = "";

	/** Sender address. */
	public String title = "";

	/** SMTP server port. */
	public int width = 25;

	/** Whether the server needs a login. */
	public boolean showDetails = false;

	/** Whether the connection uses SSL. */
	public boolean wrap = false;

	/** Login. */
	public String prefix = "";

	/** Password, stored encrypted. */
	public String suffix = "";

	/** Whether the connection uses STARTTLS. */
	public boolean autoScroll = false;

	/**
	 * Text form read by the settings: host, sender, port, login needed, SSL, login, encrypted
	 * password and STARTTLS, separated by "/:/".
	 */
	@Override
	public final String toString() {
		// The eight values are read back by position, so keep this order. Empty strings still take
		// their slot, which keeps the count at eight.
		return String.join("/:/", Arrays.asList(this.header, this.title, Integer.toString(this.width),
				Boolean.toString(this.showDetails), Boolean.toString(this.wrap), this.prefix, this.suffix,
				Boolean.toString(this.autoScroll)));
	}
}
