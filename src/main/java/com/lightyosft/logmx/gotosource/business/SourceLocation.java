package com.lightyosft.logmx.gotosource.business;

/**
 * A place in the source code, as read from a stack trace line such as
 * "at com.acme.Foo.bar(Foo.java:42)": the method, the source file name and the line number.
 */
public final class SourceLocation {

	/**
	 * Fully qualified method, e.g. "com.acme.Foo.bar".
	 */
	private final String method;

	/**
	 * Source file name, e.g. "Foo.java"; empty if unknown.
	 */
	private final String fileName;

	/**
	 * Line number, or -1 if unknown.
	 */
	private final int lineNumber;

	/**
	 * Creates a location.
	 *
	 * @param method the method as read from the stack trace line; leading blanks and the "at "
	 *            keyword are dropped
	 * @param fileName the source file name, empty if unknown
	 * @param lineNumber the line number, or -1 if unknown
	 */
	public SourceLocation(String method, String fileName, int lineNumber) {
		// Null becomes empty. "  at com.acme.Foo.bar " gives "com.acme.Foo.bar", since blanks
		// after "at" are trimmed too.
		String m = method == null ? "" : method.trim();
		if (m.startsWith("at ")) {
			m = m.substring(3).trim();
		}
		this.method = m;
		this.fileName = fileName == null ? "" : fileName.trim();
		this.lineNumber = lineNumber;
	}

	/**
	 * @return the fully qualified method, e.g. "com.acme.Foo.bar"
	 */
	public final String getFullyQualifiedMethod() {
		return method;
	}

	/**
	 * @return the fully qualified class, e.g. "com.acme.Foo"
	 */
	public final String getClassName() {
		final int dot = method.lastIndexOf('.');
		// Everything before the last dot: "com.acme.Foo.bar" gives "com.acme.Foo". A method
		// without a dot gives an empty class.
		return dot < 0 ? "" : method.substring(0, dot);
	}

	/**
	 * @return the source file name, empty if unknown
	 */
	public final String getFileName() {
		return fileName;
	}

	/**
	 * @return the line number, or -1 if unknown
	 */
	public final int getLineNumber() {
		return lineNumber;
	}

	@Override
	public final String toString() {
		// Gives "com.acme.Foo.bar(Foo.java:42)", or "com.acme.Foo.bar(:-1)" when file and line are
		// unknown.
		return method + "(" + fileName + ":" + lineNumber + ")";
	}
}
