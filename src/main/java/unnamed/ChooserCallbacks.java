package unnamed;

/**
 * Maps the chooser's cancel and approve callbacks onto the panel's busy state and flag.
 */
final class ChooserCallbacks implements ThemeCallbacks
{
    private LocalFileChooserPanel panel;

    ChooserCallbacks(LocalFileChooserPanel panel) { this.panel = panel; }

    @Override
	public final void viewTypeChanged() {

        // Cancel clears both the busy state and the flag.
        panel.notifyBusyAndFlag(false, false);
    }

    @Override
	public final void viewTypeRestored() {

        // Approve sets both the busy state and the flag.
        panel.notifyBusyAndFlag(true, true);
    }
}
