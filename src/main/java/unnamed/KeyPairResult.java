/*
 * Holds the passphrase characters and private key file path from one generation.
 */
package unnamed;

public final class KeyPairResult {
	// Public information
	public char[] password = null;
	public String keyFilePath = null;

	// Constructor
	public KeyPairResult(char[] pp, String fp) {
		password = pp;
		keyFilePath = fp;
	}
}
