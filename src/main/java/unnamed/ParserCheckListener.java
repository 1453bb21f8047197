/*
 * Mirrors the force-parser check box: it enables the parser combo and marks or clears tab 3 (log
 * parser) on the owner, so both follow the box's state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ParserCheckListener implements ItemListener {

    private OpenOptionsPanel owner;
    private LogParserPanel panel;
    
    ParserCheckListener(LogParserPanel panel, OpenOptionsPanel owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        boolean selected = this.panel.forceParserCheck.isSelected();

        this.panel.parserCombo.setEnabled(selected);

        this.owner.setOption(3, selected);
    }
}
