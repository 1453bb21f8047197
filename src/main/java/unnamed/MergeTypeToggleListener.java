package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

final class MergeTypeToggleListener implements ItemListener {

    final OpenOptionsPanel owner;
    private MergeOptionsPanel mergePanel;

    MergeTypeToggleListener(MergeOptionsPanel mergePanel, OpenOptionsPanel owner) {
        this.mergePanel = mergePanel;
        this.owner = owner;
    }

    /**
     * Detects a merge type change, and toggles the option in the bottom panel.
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Any choice other than "No merge" enables the merge type buttons.
        boolean enabled = ! this.mergePanel.noMergeButton.isSelected();

        // disable the radio buttons regarding merge type:
        this.mergePanel.interlacedButton.setEnabled(enabled);
        this.mergePanel.appendButton.setEnabled(enabled);

        // The tab update runs later on the event thread, after the radio group has finished
        // switching buttons.
        SwingUtilities.invokeLater(new EnableMergeTypeTask(this, enabled));
    }
}
