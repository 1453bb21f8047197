package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * "Regular expressions" and "Match whole word" exclude each other: a regular expression carries
 * its own word boundaries, so checking one of them clears the other.
 */
final class OptionCheckBoxListener implements ItemListener {
    private FindDialog dialog = null;

    OptionCheckBoxListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Clearing the other box below fires DESELECTED, which returns here, so the two boxes
        // don't toggle each other back and forth.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        // Any source other than regexpEnabled is taken as the whole word box.
        if (event.getSource() == this.dialog.regexpEnabled) {
            this.dialog.wholeWord.setSelected(false);
        } else {
            this.dialog.regexpEnabled.setSelected(false);
        }
    }
}
