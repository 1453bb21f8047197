package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener to reset the option bar's selection.
 */
final class ClearSelectionListener extends MouseAdapter {

    private OpenOptionsPanel owner;

    ClearSelectionListener(OpenOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // -1 selects no tab, which closes the options card.
        this.owner.clearOption(-1);
    }
}
