package com.tortaria.logmx.mgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.tortaria.logmx.ConfigCodec;

/**
 * Proxy settings: whether a proxy is used, whether it is the system's one or a manually
 * configured one (host, port, optional login and password), and the hosts reached without proxy.
 * The user's settings are kept in the options; the settings for one connection are derived from
 * them (see {@link LogFileManager#getProxySettings(String)}).
 * <p>
 * The password is kept in its stored, encrypted, form.
 */
public final class ProxySettings implements Cloneable {

	/**
	 * The defaults mean "no proxy". The string fields are never null, since every setter and
	 * parse() turn null into "".
	 */
	private boolean useProxy = false;

	private boolean systemProxy = false;

	private boolean noProxyForLogMgrs = false;

	private String host = "";

	private int port = 0;

	private boolean useLogin = false;

	private String login = "";

	private String passwd = "";

	private boolean noProxyLocal = false;

	private List<String> noProxyHosts = new ArrayList<String>();

	/**
	 * Creates settings using no proxy.
	 */
	public ProxySettings() {
	}

	/**
	 * @return true if a proxy is used
	 */
	public final boolean useProxy() {
		return useProxy;
	}

	public final void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}

	/**
	 * @return true if the proxy used is the system's one, false if it is configured manually
	 */
	public final boolean isSystemProxy() {
		return systemProxy;
	}

	public final void setSystemProxy(boolean systemProxy) {
		this.systemProxy = systemProxy;
	}

	/**
	 * @return true if the log managers connect without proxy
	 */
	public final boolean isNoProxyForLogMgrs() {
		return noProxyForLogMgrs;
	}

	public final void setNoProxyForLogMgrs(boolean noProxyForLogMgrs) {
		this.noProxyForLogMgrs = noProxyForLogMgrs;
	}

	/**
	 * @return the proxy host
	 */
	public final String getHost() {
		return host;
	}

	public final void setHost(String host) {
		// null becomes "", so getHost() and toString() never meet a null host.
		this.host = host == null ? "" : host;
	}

	/**
	 * @return the proxy port, 0 if not set
	 */
	public final int getPort() {
		return port;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return true if the proxy needs a login and password
	 */
	public final boolean useLogin() {
		return useLogin;
	}

	public final void setUseLogin(boolean useLogin) {
		this.useLogin = useLogin;
	}

	/**
	 * @return the proxy login
	 */
	public final String getLogin() {
		return login;
	}

	public final void setLogin(String login) {
		this.login = login == null ? "" : login;
	}

	/**
	 * @return the proxy password, in its stored (encrypted) form; empty if none
	 */
	public final String getPasswd() {
		return passwd;
	}

	/**
	 * @param passwd the proxy password, in its stored (encrypted) form
	 */
	public final void setPasswd(String passwd) {
		this.passwd = passwd == null ? "" : passwd;
	}

	/**
	 * @return true if hosts without domain (e.g. "myhost") are reached without proxy
	 */
	public final boolean isNoProxyLocal() {
		return noProxyLocal;
	}

	public final void setNoProxyLocal(boolean noProxyLocal) {
		this.noProxyLocal = noProxyLocal;
	}

	/**
	 * @return the host patterns reached without proxy ("*" wildcards allowed)
	 */
	public final List<String> getNoProxyHosts() {
		return noProxyHosts;
	}

	public final void setNoProxyHosts(List<String> noProxyHosts) {
		// The list is copied, so later changes to the caller's list do not reach these settings.
		// getNoProxyHosts() hands out the held list itself, though.
		this.noProxyHosts = noProxyHosts == null ? new ArrayList<String>() : new ArrayList<String>(noProxyHosts);
	}

	/**
	 * Tells whether a host is reached without proxy, according to the "no proxy" settings.
	 *
	 * @param hostName the host to reach
	 * @return true if it must be reached directly
	 */
	public final boolean isNoProxyHost(String hostName) {
		if (hostName == null) {
			return false;
		}
		if (noProxyLocal && hostName.indexOf('.') < 0) {
			return true;
		}
		for (String pattern : noProxyHosts) {
			// Both sides are lowercased, and the whole host must match: "*.corp" matches "a.corp"
			// but not "corp". Empty patterns are skipped.
			if (pattern.length() != 0 && hostName.toLowerCase().matches(toRegex(pattern.toLowerCase()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns a host pattern with "*" wildcards into a regular expression.
	 */
	private static String toRegex(String pattern) {
		final StringBuilder sb = new StringBuilder();
		// The -1 limit keeps trailing empty parts, so "web*" still ends with ".*". Parts are
		// quoted, so a '.' in a pattern only matches a '.'.
		for (String part : pattern.split("\\*", -1)) {
			if (sb.length() != 0 || pattern.startsWith("*")) {
				sb.append(".*");
			}
			sb.append(java.util.regex.Pattern.quote(part));
		}
		return sb.toString();
	}

	/**
	 * Text form read by {@link #parse(String)}.
	 */
	@Override
	public final String toString() {
		// Ten values in a fixed order, read back by position in parse(). A new field must be added
		// to both methods and to the count of 10. The password is written in its stored form.
		return ConfigCodec.joinValues(Arrays.asList(Boolean.toString(useProxy), Boolean.toString(systemProxy),
				Boolean.toString(noProxyForLogMgrs), host, Integer.toString(port), Boolean.toString(useLogin), login,
				passwd, Boolean.toString(noProxyLocal), ConfigCodec.joinEscaped(noProxyHosts)));
	}

	/**
	 * Reads the text form written by {@link #toString()}.
	 *
	 * @param text the text form
	 * @return the settings, or null if the text is not valid
	 */
	public static ProxySettings parse(String text) {
		final List<String> parts = ConfigCodec.splitValues(text);
		// Any other count is rejected as a whole; a text is never read in part.
		if (parts.size() != 10) {
			return null;
		}
		final ProxySettings ps = new ProxySettings();
		try {
			// Boolean.parseBoolean never fails: anything but "true" (in any case) reads as false.
			ps.useProxy = Boolean.parseBoolean(parts.get(0));
			ps.systemProxy = Boolean.parseBoolean(parts.get(1));
			ps.noProxyForLogMgrs = Boolean.parseBoolean(parts.get(2));
			ps.setHost(parts.get(3));
			// An empty port reads as 0. A non-numeric port makes the whole text invalid, so null
			// is returned.
			ps.port = parts.get(4).length() == 0 ? 0 : Integer.parseInt(parts.get(4), 10);
			ps.useLogin = Boolean.parseBoolean(parts.get(5));
			ps.setLogin(parts.get(6));
			ps.setPasswd(parts.get(7));
			ps.noProxyLocal = Boolean.parseBoolean(parts.get(8));
			ps.setNoProxyHosts(ConfigCodec.splitEscaped(parts.get(9)));
		} catch (NumberFormatException e) {
			return null;
		}
		return ps;
	}

	@Override
	public final Object clone() {
		// A new instance is filled field by field, so any field added to the class must also be
		// copied here.
		final ProxySettings ps = new ProxySettings();
		ps.useProxy = useProxy;
		ps.systemProxy = systemProxy;
		ps.noProxyForLogMgrs = noProxyForLogMgrs;
		ps.host = host;
		ps.port = port;
		ps.useLogin = useLogin;
		ps.login = login;
		ps.passwd = passwd;
		ps.noProxyLocal = noProxyLocal;
		// Only the list is copied; the strings are immutable and can be shared. The clone and this
		// object can then change their no-proxy hosts separately.
		ps.noProxyHosts = new ArrayList<String>(noProxyHosts);
		return ps;
	}
}
