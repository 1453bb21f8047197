/*
 * Lets a caller switch its host's actions on or off and ask the host to redo its layout.
 */
package unnamed;

public interface OptionsHost {
    void setActionsEnabled(final boolean b);

    void adjustLayout();
}
