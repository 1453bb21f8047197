/*
 * Keeps tab 2 (encoding) marked in the owner's tab bar exactly while the encoding chooser's
 * default button is not selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EncodingDefaultListener implements ItemListener {

    private EncodingPanel panel;
    
    EncodingDefaultListener(EncodingPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void itemStateChanged(ItemEvent e) {
        this.panel.owner.setOption(2,
                ! this.panel.defaultButton.isSelected());
    }
}
