package unnamed;

/**
 * Runnable forcing the private key combo box of the dialog to repaint.
 */
final class RepaintTableRunnable implements Runnable {
    /** Reference to the parent dialog window. */
    private UserAccountDialog dialog = null;

    /**
     * Creates the runnable.
     *
     * @param uad the dialog
     */
    RepaintTableRunnable(final UserAccountDialog uad) {
        dialog = uad;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        dialog.privateKeyCombo.repaint();
        // Painting at once, and not only queuing a repaint, makes the combo redraw in this same
        // event.
        dialog.privateKeyCombo.paintImmediately(0, 0,
                 dialog.privateKeyCombo.getWidth(),
                 dialog.privateKeyCombo.getHeight());
        // Marks the combo for a new layout at the next validation pass.
        dialog.privateKeyCombo.invalidate();
    }
}
