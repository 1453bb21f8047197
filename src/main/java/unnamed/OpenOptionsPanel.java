/*
 * Assembles the options area of an open or merge dialog. A tab bar at the bottom left picks one of
 * four cards (merge, tail, encoding, log parser) shown above it, and pressing the bottom strip
 * calls clearOption(-1). The merge, encoding and parser cards call setOption to mark their tab,
 * and setOption then checks the new combination. saveOptions and loadOptions move all four cards'
 * settings to and from an ItemMetadata, and updateFileCount tells the host whether at least two
 * merge files are listed.
 */
package unnamed;

import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * A panel with various options applied when opening new items.
 * It may be displayed in two contexts: either with an input file list (the merge files panel),
 * or without one.
 */
public final class OpenOptionsPanel extends JPanel {

    private final JDialog dialog;
    /**
     * Passed to MergeOptionsPanel as its file-list mode; it also makes showPanel ignore requests
     * to hide the cards.
     */
    private final boolean mergeMode;
    private final OptionsHost host;

    /**
     * Selector of log managers and files; while it is null, adding files and the tail check do
     * nothing.
     */
    private ManagerSelectorPanel source;

    private CardLayout cardLayout = new CardLayout();

    private JPanel cardPanel = null;
    private MergeOptionsPanel mergePanel = null;
    private TailSettingsPanel readerPanel = null;
    private EncodingPanel encodingPanel = null;
    private LogParserPanel parserPanel = null;
    private SettingsTabBar modePanel = null;

    private static final Border plainBorder = new EmptyBorder(6, 5, 5, 2);
    /**
     * Has 2 pixels less top inset than the plain border; showPanel wraps it in a raised border
     * while a card is shown.
     */
    private static final Border highlightBorder = new EmptyBorder(4, 5, 5, 2);

    /**
     * Lets setOption and showPanel reach a card by tab number; keys 0 to 3 match the card names
     * used in the card layout.
     */
    private Map<Integer, TitledOptionsPanel> panelsByIndex = new HashMap<Integer, TitledOptionsPanel>(4);
    private JPanel bottomPanel = null;

    /**
     * @param dialog the parent dialog
     */
    public OpenOptionsPanel(JDialog dialog,
                            ManagerSelectorPanel source,
                            boolean mergeMode,
                            OptionsHost host) {

        this.dialog = dialog;
        this.source  = source;
        this.mergeMode = mergeMode;
        this.host = host;

        // the container for the options
        this.cardPanel = new JPanel(this.cardLayout);

        // sub-panels
        this.mergePanel = new MergeOptionsPanel(this, mergeMode);
        this.readerPanel  = new TailSettingsPanel(this);
        this.encodingPanel = new EncodingPanel(this);
        this.parserPanel = new LogParserPanel(this);

        // and add them to the card layout
        // (tab indexes: 0 = merge, 1 = tail, 2 = encoding, 3 = log parser)
        cardPanel.add(this.mergePanel, Integer.toString(0));
        cardPanel.add(this.readerPanel, Integer.toString(1));
        cardPanel.add(this.encodingPanel, Integer.toString(2));
        cardPanel.add(this.parserPanel, Integer.toString(3));

        // the options are hidden until a tab is selected
        this.cardPanel.setVisible(false);

        // save them to a map
        this.panelsByIndex.put(0, this.mergePanel);
        this.panelsByIndex.put(1, this.readerPanel);
        this.panelsByIndex.put(2, this.encodingPanel);
        this.panelsByIndex.put(3, this.parserPanel);

        // the selection panel
        this.modePanel = new SettingsTabBar(this);

        // the bottom panel
        this.bottomPanel = new JPanel();
        this.bottomPanel.setBorder(plainBorder);
        // Pressing the bottom strip hands -1 to the tab bar through clearOption.
        this.bottomPanel.addMouseListener(new ClearSelectionListener(this));

        JPanel bodyPanel = new JPanel(new BorderLayout(0, 0));
        bodyPanel.add(this.modePanel, BorderLayout.WEST);
        bodyPanel.add(this.bottomPanel, BorderLayout.CENTER);

        this.setLayout(new BorderLayout(0, 0));
        this.add(this.cardPanel, BorderLayout.CENTER);
        this.add(bodyPanel, BorderLayout.SOUTH);
    }

    public final void setOption(int option, boolean selected) {
        // Calls that arrive before the tab bar is built, such as from the sub-panels'
        // constructors, are ignored.
        if (this.modePanel == null) {
            return;
        }

        this.modePanel.setSelected(option, selected);

        if (! selected) {
            return;
        }

        // Each newly marked tab triggers the tail check, which deselects the tail card if the
        // selected manager lacks support.
        checkTailCompatibility();

        // merge and tail can't be combined in the evaluation version
        if (this.modePanel.isSelected(0)
                && this.modePanel.isSelected(1)) {
            // feature disabled in the 'evaluation' version:
            try {
                // Throwing and catching here sends every merge-plus-tail combination into the
                // catch block, which shows the dialog and undoes the choice just made.
                throw new ConfigException();
            }
            catch (Exception ex) {
                AppUtils.showProDialog(this.dialog,
                        "Feature not available in this evaluation version (Tail mode on merged files).");

                // deselect:
                if (option == 0 || option == 1) {
                    this.panelsByIndex.get(option).deselect();
                }
            }
        }
    }

    public final void clearOption(int option) {
        this.modePanel.pressTab(option);
    }

    public final void showPanel(int panelIdx) {
        // A negative index means no card; in merge mode that request is ignored, so the current
        // card stays as it is.
        boolean show = panelIdx >= 0;

        // the special case of the default mode:
        if (! show) {
            if (this.mergeMode) {
                return;
            }
        }

        TitledOptionsPanel panel;
        // For -1 the map has no entry, so no onShow runs, and CardLayout ignores the unknown name
        // -1, leaving the current card while the panel is hidden.
        if ((panel = this.panelsByIndex.get(panelIdx)) != null) {
            panel.onShow();
        }

        this.cardLayout.show(this.cardPanel, Integer.toString(panelIdx));
        this.cardPanel.setVisible(show);
        this.modePanel.setFocused(show);

        this.bottomPanel.setBorder(show ? new CompoundBorder(GuiHelper.getRaisedBorder(), highlightBorder) : plainBorder);
    }

    /**
     * Enables or disables the "merge with opened file" option and reloads the list of parsers.
     */
    public final void setModeActive(boolean enabled) {
        this.mergePanel.setOpenedEnabled(enabled);
        this.parserPanel.reloadParsers();
    }

    public final void setAboveEnabled(boolean enabled) {
        this.mergePanel.setAboveEnabled(enabled);
    }

    public final void setMergeOptionsEnabled(boolean enabled) {
        this.mergePanel.setMergeOptionsEnabled(enabled);
    }

    public final void saveOptions(ItemMetadata pm) {
        this.mergePanel.saveMergeOptions(pm);
        this.readerPanel.saveTo(pm);
        this.encodingPanel.saveEncoding(pm);
        this.parserPanel.saveParser(pm);
    }

    /**
     * A null metadata resets the encoding, tail and parser cards but leaves the merge choice as it
     * was.
     */
    public final void loadOptions(ItemMetadata pm) {
        if (pm != null) {
            this.mergePanel.setMergeSelection(pm.mergeMode, pm.mergeType);

            // encoding settings:
            setLogSettings(pm.encoding);

            this.readerPanel.loadSettings(pm.autoRefresh, pm.refreshSpeed, pm.alertNames);

            // This only stores the name; setModeActive must reload the parsers afterwards for the
            // combo to show it.
            this.parserPanel.setParserName(pm.parserName);
        }
        else {
            this.encodingPanel.reset();
            // nothing has been loaded for the following:
            this.readerPanel.reset();
            this.parserPanel.reset();
        }
    }

    /**
     * Acts only while tab 1 (tail) is marked and a manager is selected; an unsupported manager
     * brings up an info dialog and deselects the tail card.
     */
    public final void checkTailCompatibility() {
        if (this.source == null) {
            return;
        }

        // the current LogManager to be used
        LogFileManager fileManager = this.source.getSelectedManager();

        if (fileManager == null) {
            return;
        }

        // check for the auto-refresh mode
        if (this.modePanel.isSelected(1)) {
            if (! AutoRefreshHandler.isAutoRefreshSupported(fileManager)) {
                MessageDialogs.showInfo("Selected LogManager (" + fileManager.getName()
                        + ") doesn't support Tail,\n"
                        + "please use another LogManager to use the Tail mode.",
                        this.dialog);
                this.readerPanel.deselect();
            }
        }
    }

    // --- MinimumSize ---

    @Override
    public final Dimension getMinimumSize() {
        Dimension dim;
        // Caps the minimum height at 150 pixels, e.g. 220 becomes 150 while 120 stays.
        if ((dim = super.getMinimumSize()).height > 150) {
            dim.height = 150;
        }
        return dim;
    }

    public final void setLogSettings(EncodingConfig settings) {
        this.encodingPanel.applyLogSettings(settings);
    }

    public final JPanel getBorderPanel() {
        return this.bottomPanel;
    }

    public final JDialog getDialog() {
        return this.dialog;
    }

    public final ManagerSelectorPanel getSource() {
        return this.source;
    }

    public final void setSource(ManagerSelectorPanel source) {
        this.source = source;
    }

    public final List<MergeFileEntry> getMergeFiles() {
        return this.mergePanel.getFiles();
    }

    public final void setMergeFiles(List<MergeFileEntry> files) {
        this.mergePanel.setFiles(files);

        // Recounting after the replacement keeps the host's actions in step with the new list.
        updateFileCount();
    }

    public final MergeOptionsPanel getMergePanel() {
        return this.mergePanel;
    }

    public final void updateFileCount() {
        // Merging needs two or more files, so with 0 or 1 listed the host's actions are disabled.
        this.host.setActionsEnabled(this.mergePanel.getFiles().size() >= 2);
    }

    public final boolean isMergeMode() {
        return this.mergeMode;
    }

    public final int getCardHeight() {
        return this.cardPanel.getHeight();
    }

    public final OptionsHost getHost() {
        return this.host;
    }
}
