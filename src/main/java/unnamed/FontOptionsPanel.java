package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.Alphabets;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Options panel relative to encoding and fonts
 *
 */
public final class FontOptionsPanel extends ActionPanel
{
    /** encoding selector */
    private EncodingChooser encodingSelector = null;

    /** encoding remembered by {@link #rememberEncoding(boolean)} */
    private com.tortaria.logmx.business.EncodingConfig encodingSelection = null;

    /** font remembered by {@link #rememberFont(boolean)} */
    private Font defaultFont = null;

    /** container of all available fonts */
    JComboBox<Font> fontCombo = new JComboBox<Font>();

    /** container of possible sizes */
    JComboBox<String> sizeCombo = new JComboBox<String>(FontOptionsPanel.sizeNames);

    /** container of the filter fonts shall pass in order to be accepted */
    JComboBox<String> filterCombo = new JComboBox<String>(FontOptionsPanel.filterNames);

    /** all available fonts on this system */
    List<Font> allFonts = null;

    /** textual hint */
    private JTextArea hintArea = null;

    /**
     * UI panel
     */
    JPanel fontPanel = null;

    /** whether fonts have finally been loaded */
    boolean loaded = false;

    // ======================================================================
    // STATIC
    // ======================================================================

    private final static String[] filterNames = new String[9];
    /**
     * Slot 0 is the no-filter entry, slots 1 to 7 are copied from Alphabets, and slot 8 is the
     * custom entry; updateFontList relies on index 0 and 8 meaning exactly these.
     */
    static
    {
        FontOptionsPanel.filterNames[0] = "(no filter)";
        // Index 0 of Alphabets.names is never read here.
        for (int i = 1; i < 8; i++) FontOptionsPanel.filterNames[i] = Alphabets.names[i];
        FontOptionsPanel.filterNames[8] = " < Custom... >";
    }

    /**
     * Sizes are parsed as floats by getSelectedFont, so every entry must be numeric.
     */
    private final static String[] sizeNames = new String[] { "8", "9", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19" };

    // ======================================================================

    /**
     * Constructor
     *
     * @param dialog options dialog itself
     */
    public FontOptionsPanel(final OptionsDialog dialog)
    {
        super(dialog);
    }

    /**
     * Initialize UI
     */
    public void buildUi()
    {
        final EmptyBorder emptyBorder = new EmptyBorder(10, 4, 10, 4);

        // encoding selector
        this.encodingSelector = new EncodingChooser(false, emptyBorder, 10);
        // The selector is initialized before it gets its titled border.
        this.encodingSelector.populateEncodings();
        this.encodingSelector.setBorder(new TitledBorder("Encoding to use when reading files"));

        // no selector active until fonts are loaded
        setControlsEnabled(false);

        // combo box of fonts
        this.fontCombo.setRenderer(GuiHelper.createFontRenderer());
        // Nine rows show all filter entries without a scrollbar.
        this.filterCombo.setMaximumRowCount(9);
        this.filterCombo.addItemListener(new FilterItemListener(this));

        // left border
        final EmptyBorder border = new EmptyBorder(0, 10, 0, 0);

        // panel 1
        final JPanel fontPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 10));
        fontPanel1.add(new JLabel("Font to use: "));
        fontPanel1.add(this.fontCombo);
        fontPanel1.add(new JLabel("    Font size: "));
        fontPanel1.add(this.sizeCombo);
        fontPanel1.setBorder(border);

        // panel 2
        final JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 10));
        filterPanel.add(new JLabel("Filter above list with compatible fonts filter: "));
        filterPanel.add(this.filterCombo);
        filterPanel.setBorder(border);

        // hint panel
        final JPanel infoPanel = new JPanel(new BorderLayout(0, 0));
        final JLabel infoLabel = new JLabel(GuiHelper.getInfoIcon());
        infoLabel.setVerticalAlignment(SwingConstants.TOP);

        // info label
        this.hintArea = new JTextArea(
                "You may change this font if you have selected the right"
                        + " encoding above but some characters are still not"
                        + " displayed correctly. If you don't know which font to"
                        + " choose, select \"SansSerif\" or \"Arial\".");

        this.hintArea.setEditable(false);
        this.hintArea.setLineWrap(true);
        this.hintArea.setWrapStyleWord(true);
        this.hintArea.setHighlighter(null);
        this.hintArea.setOpaque(false);
        this.hintArea.setBackground(infoPanel.getBackground());
        // Needs hintArea assigned first, since updateHintFont sets its font.
        updateHintFont();

        infoPanel.add(infoLabel, BorderLayout.WEST);
        infoPanel.add(this.hintArea, BorderLayout.CENTER);

        // merge panel 1 and 2
        this.fontPanel = new JPanel(new BorderLayout(0, 0));
        this.fontPanel.add(fontPanel1, BorderLayout.NORTH);
        this.fontPanel.add(filterPanel, BorderLayout.CENTER);
        this.fontPanel.add(infoPanel, BorderLayout.SOUTH);
        this.fontPanel.setBorder(new TitledBorder("Font to use for all LogMX graphical elements"));

        // assemble current panel
        setLayout(new BorderLayout(0, 10));
        add(this.encodingSelector, BorderLayout.NORTH);
        add(this.fontPanel, BorderLayout.CENTER);
        setBorder(new EmptyBorder(5, 5, 5, 5));
    }

    /**
     * Loads the available fonts in a background thread
     */
    @Override
    public void refresh()
    {
        // show wait cursor while loading
        this.fontPanel.setCursor(GuiHelper.waitCursor);

        // create font loader thread
        final FontsLoaderThread loader;

        // start thread that will populate the combo
        (loader = new FontsLoaderThread(this, "LogMX_FontsLoader")).start();
    } // refresh

    /**
     * Returns the encoding selected in the encoding selector
     */
    public com.tortaria.logmx.business.EncodingConfig getSelectedEncoding()
    {
        return this.encodingSelector.getEncodingSettings();
    }

    /**
     * Sets the encoding of the encoding selector, if built
     */
    public void setEncoding(final com.tortaria.logmx.business.EncodingConfig charset)
    {
        if (this.encodingSelector != null) this.encodingSelector.setEncodingSettings(charset);
    }

    /**
     * Returns the selected font with the selected size, or null if fonts are
     * not loaded yet or none is selected
     */
    public Font getSelectedFont()
    {
        // Combo contents are unreliable until the loader thread finishes and sets loaded.
        if (!this.loaded) return null;
        final Font sourceFont = (Font) this.fontCombo.getSelectedItem();
        if (sourceFont == null) return null;

        // The combo holds fonts derived at size 20; the real size comes from sizeCombo, e.g. "12"
        // gives a 12pt font.
        final Font result = sourceFont.deriveFont(Float.parseFloat(this.sizeCombo.getSelectedItem()
                .toString()));
        return result;
    }

    /**
     * Whether the selected encoding differs from the remembered one
     */
    public boolean isEncodingChanged()
    {
        if (this.encodingSelection != null)
        {
            // An encoding is changed when it is not equal to the remembered one.
            if (!this.encodingSelection.equals(this.encodingSelector.getEncodingSettings())) return true;
            // else
            return false;
        }

        // nothing remembered: returns true by default
        return true;
    }

    /**
     * Remembers the currently selected encoding
     */
    public void rememberEncoding(final boolean checked)
    {
        this.encodingSelection = this.encodingSelector.getEncodingSettings();
    }

    /**
     * Whether the selected font differs from the remembered one
     */
    public boolean isFontChanged()
    {
        // Before fonts load there is no selection to compare, so nothing is reported as changed.
        if (!this.loaded) return false;

        if (this.defaultFont != null)
        {
            final Font newFont = getSelectedFont();
            // No selection counts as unchanged.
            if (newFont == null) return false;

            // defaultFont carries the application font size while the result carries the chosen
            // size, so a size change alone is reported.
            if (!this.defaultFont.equals(newFont)) return true;

            // else
            return false;
        }

        // nothing remembered: returns true by default
        return true;
    }

    /**
     * Remembers the current application font
     */
    public void rememberFont(final boolean checked)
    {
        // The checked flag is not used.
        this.defaultFont = AppOptions.uiFont;
    }

    /**
     * Sets the hint area font
     */
    public void updateHintFont()
    {
        final JLabel dummyLabel = new JLabel();
        final Font labelFont = dummyLabel.getFont();
        // The hint uses the default label font at 10pt.
        final Font hintFont = labelFont.deriveFont(10.0f);
        this.hintArea.setFont(hintFont);
        this.hintArea.repaint();
    }

    // ===============================================================
    // NON-PUBLIC METHODS
    // ===============================================================

    /**
     * Activates or de-activates all actionable controls in this panel
     *
     * @param active whether controls should be activated or not
     */
    final void setControlsEnabled(final boolean active)
    {
        this.fontCombo.setEnabled(active);
        this.filterCombo.setEnabled(active);
        this.sizeCombo.setEnabled(active);
    }

    /**
     * Update font combo - all fonts on the system will be checked against the
     * test string of the selected filter and those able to display all its
     * characters will be listed
     */
    final void updateFontList()
    {
        // all fonts on the system
        final DefaultComboBoxModel model = (DefaultComboBoxModel) this.fontCombo.getModel();
        // The model is cleared on every call; each branch below refills it or leaves it empty.
        model.removeAllElements();

        // no filter active
        final int filterIndex;
        // Index 0 is "(no filter)": every loaded font is listed unfiltered.
        if ((filterIndex = this.filterCombo.getSelectedIndex()) == 0)
        {
            for (final Font font : this.allFonts) model.addElement(font);

            // leave
            return;
        }

        // default filter or custom
        final String testString;
        // Index 8 is the custom entry, which asks the user for a test string.
        if (filterIndex == 8)
        {
            // ask a custom string

            if ((testString = JOptionPane
                    .showInputDialog(
                            this.iconSet,
                            "Type a sample text that fonts must handle:\n(typed text may not be displayed correctly yet)",
                            "Test text", JOptionPane.QUESTION_MESSAGE)) == null)
            {

                // cancelled: reset filter to "no filter" and reselect
                // current font later
                this.filterCombo.setSelectedIndex(0);
                // Setting index 0 fires the item listener, which refills the list later; the font
                // reset is queued after that so it applies to the refilled list.
                SwingUtilities.invokeLater(new ResetFontOnCancel(this));

                // leave
                return;
            }
        } // end-if: was custom filter

        // filter 1 to 7
        else testString = Alphabets.samples[filterIndex];

        // search compatible fonts
        Font each;
        // canDisplayUpTo returns -1 only when the font can display every character of the test
        // string.
        for (final Font font : this.allFonts)
            // includes all characters in test string
            if ((each = font).canDisplayUpTo(testString) == -1) model.addElement(each);

        // no font survived the filter
        if (model.getSize() == 0)
        {
            MessageDialogs
                    .showWarning(
                            "No font matching current filter was found.\n"
                                    + "Check your filter or your system configuration.",
                            this.iconSet);

            // reset filter to "no filter" and reselect current font later
            this.filterCombo.setSelectedIndex(0);
            // Same ordering as the cancel case: reset the filter first, reselect the font later.
            SwingUtilities.invokeLater(new ResetFontOnEmpty(this));

            // leave
            return;
        } // end

        // focus on "SansSerif"
        for (int i = 0; i < model.getSize(); i++)
            if (((Font) model.getElementAt(i)).getName().toLowerCase().startsWith("sansserif")) this.fontCombo.setSelectedIndex(i);
    } // updateFontList

} // end-class FontOptionsPanel
