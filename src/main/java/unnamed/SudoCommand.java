/*
 * Pairs a command string with a password; both start null.
 */
package unnamed;

final class SudoCommand {
   String command = null;
   String password = null; 
}
