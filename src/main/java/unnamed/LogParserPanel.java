/*
 * Lets the user force one registered log parser. The check box enables the combo and, through
 * ParserCheckListener, marks tab 3 on the owner. reloadParsers fills the combo from the
 * application parser list and reselects the remembered name. saveParser writes the chosen name, or
 * null when not forced, into an ItemMetadata.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public final class LogParserPanel extends TitledOptionsPanel {

    // --- The widgets ---
    JCheckBox forceParserCheck = null;
    JComboBox<LogParserSpec> parserCombo = null;

    /**
     * Name kept from loaded settings, used to pick the matching combo item on reload and as the
     * fallback when the combo has no selection.
     */
    private String savedParser = null;

    public LogParserPanel(OpenOptionsPanel owner) {
        super(new GridBagLayout(), "Log Parser");

        this.forceParserCheck = new JCheckBox("Force the use of this Log Parser:");
        this.parserCombo = new JComboBox<LogParserSpec>();
        this.parserCombo.setOpaque(false);
        this.parserCombo.setRenderer(new AlertListRenderer(this));

        this.forceParserCheck.setOpaque(false);
        this.forceParserCheck.addItemListener(new ParserCheckListener(this, owner));

        reset();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        this.add(this.forceParserCheck, gbc);
        gbc.gridy = 1;
        gbc.insets = new Insets(5, 4, 5, 4);
        this.add(this.parserCombo, gbc);
    }

    // --- PUBLIC METHODS ---

    public final void setParserName(String parserName) {
        // A change of the box state fires ParserCheckListener, which enables or disables the combo
        // and the tab 3 mark together.
        this.forceParserCheck.setSelected(parserName != null);
        this.savedParser = parserName;
    }

    public final void reloadParsers() {
        String parserName;

        this.parserCombo.removeAllItems();

        // the registered parsers:
        for (LogParserSpec item : AppOptions.logParsers) {
            this.parserCombo.addItem(item);

            // If several items carry the name, the last one stays selected; with no match the
            // combo keeps the first item, which JComboBox selects when it is added to an empty
            // list.
            if ((parserName = this.savedParser) != null
                    && parserName.equals(item.getName())) {

                this.parserCombo.setSelectedItem(item);
            }
        }
    }

    public final void saveParser(ItemMetadata pm) {
        String parserName = null;
        LogParserSpec item;

        // When not forced, null is saved, replacing any name pm held.
        if (this.forceParserCheck.isSelected()) {
            // the selected parser will be forced:
            if ((item = (LogParserSpec)this.parserCombo.getSelectedItem()) == null) {
                // An empty combo, e.g. with no registered parsers, falls back to the remembered
                // name, which may itself be null.
                parserName = this.savedParser;
            }
            else {
                parserName = item.getName();
            }
        }
        pm.parserName = parserName;
    }

    @Override
    final void onShow() {}

    // --- MinimumSize ---

    @Override
    public final Dimension getMinimumSize() {
        Dimension dim;
        (dim = super.getMinimumSize()).height = 0;
        return dim;
    }

    @Override
    public final void reset() {
        this.forceParserCheck.setSelected(false);
        this.parserCombo.setEnabled(false);
    }
}
