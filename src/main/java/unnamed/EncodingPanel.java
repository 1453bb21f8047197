/*
 * Wraps an EncodingChooser in a collapsible titled card, starting from the application-wide
 * encoding settings with the default button selected. Changes to that button reach the owner's tab
 * 2 through EncodingDefaultListener. saveEncoding copies the chooser's settings into an
 * ItemMetadata, and applyLogSettings loads given settings and recomputes the tab mark.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.EncodingConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JRadioButton;

/**
 * A panel to adjust the encoding settings.
 */
public final class EncodingPanel extends TitledOptionsPanel {

    // --- The encoding panel ---
    private EncodingChooser encodingChooser = null; 

    // --- The parent ---
    final OpenOptionsPanel owner;

    // --- Links ---
    JRadioButton defaultButton = null;

    public EncodingPanel(OpenOptionsPanel owner) {
        super(new BorderLayout(0, 0), "File encoding settings");

        this.owner = owner;

        this.encodingChooser = new EncodingChooser(true, sectionBorder, 30);
        this.encodingChooser.setBackground(Color.WHITE);
        this.encodingChooser.setOpaque(true);
        this.defaultButton = this.encodingChooser.getDefaultButton();
        // The default button is selected before its listener is attached, so this initial state
        // does not reach the owner.
        this.defaultButton.setSelected(true);
        this.defaultButton.addItemListener(new EncodingDefaultListener(this));
        this.encodingChooser.populateEncodings();
        this.encodingChooser.setEncodingSettings(AppOptions.encodingSettings);

        this.add(this.encodingChooser, BorderLayout.CENTER);
    }

    // --- Public methods ---

    public final void saveEncoding(ItemMetadata pm) {
        pm.encoding = this.encodingChooser.getEncodingSettings();
    }

    // --- Not used in this context ---

    @Override
    public final synchronized void onShow() {}

    public final void applyLogSettings(EncodingConfig settings) {
        this.encodingChooser.setEncodingSettings(settings);

        // The tab mark is recomputed from the button after the settings are applied, so it matches
        // them whether or not an item event fired.
        this.owner.setOption(2, ! this.defaultButton.isSelected());
    }

    @Override
    public final void reset() {
        // Reset goes through the default button alone; if its state changes,
        // EncodingDefaultListener clears the encoding tab mark.
        this.encodingChooser.getDefaultButton().setSelected(true);
    }

    // --- MinimumSize ---

    /**
     * Allows the panel to be collapsed.
     */
    @Override
    public final Dimension getMinimumSize() {
        Dimension dim;
        (dim = super.getMinimumSize()).height = 0;
        return dim;
    }
}
