/*
 * Builds the merge card of the options panel in one of two forms, chosen once by fileListMode.
 * File-list mode shows a table of files with add, remove, up and down buttons and an interlace
 * check box. The other mode shows two radio groups: which files to merge, and interlaced versus
 * appended merging. Most public methods return early in the mode they don't apply to, because that
 * mode's widgets stay null. saveMergeOptions turns whichever widgets exist into a MergeMode and
 * MergeType on an ItemMetadata.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogURLTemplate;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;

public final class MergeOptionsPanel extends TitledOptionsPanel {

    /**
     * Fixed at construction; it decides which set of widgets is built, and the fields of the other
     * set remain null.
     */
    private final boolean fileListMode;

    final OpenOptionsPanel owner;

    // --- Merge settings (in !fileListMode) ---
    JRadioButton noMergeButton = null;
    /**
     * Starts disabled; only setAboveEnabled or setMergeOptionsEnabled turn it on.
     */
    private JRadioButton mergeAboveButton = null;
    private JRadioButton mergeOpenedButton = null;

    /**
     * Enabled by MergeTypeToggleListener only while a choice other than no merge is selected.
     */
    JRadioButton interlacedButton = null;
    JRadioButton appendButton = null;

    // --- File list and buttons (only in fileListMode) ---
    UrlTable fileList = null;
    /**
     * Holds the EmptyHintViewport, which addFiles repaints after adding rows.
     */
    private JScrollPane listScroll = null;

    private JCheckBox interlaceCheck = null;

    private JButton addButton = null;
    private JButton removeButton = null;
    JButton upButton = null;
    private JButton downButton = null;

    public MergeOptionsPanel(OpenOptionsPanel owner, boolean fileListMode) {
        super(fileListMode ? new BorderLayout() : new FlowLayout(FlowLayout.LEFT, 5, 0),
                fileListMode ? "Merge files"  : "Merge settings");

        this.owner = owner;
        this.fileListMode  = fileListMode;

        if (fileListMode) {
            this.fileList = new UrlTable(this);

            this.interlaceCheck = new JCheckBox("Interlace log entries (sort by date)");
            this.interlaceCheck.setOpaque(false);
            // Toggling interlace re-evaluates the move buttons, because updateButtonStates
            // disables moving while interlace is checked.
            this.interlaceCheck.addItemListener(new InterlaceCheckListener(this));

            this.addButton = new JButton(GuiHelper.addSmallIcon);
            this.addButton.setToolTipText("Add the currently selected file(s) to the list of files to merge");
            this.removeButton = new JButton(new ImageIcon(UiUtils.resolvePicsPath("gfx_del_small.png")));
            this.removeButton.setToolTipText("Remove the currently selected file from the list of files to merge");
            this.upButton = new JButton(GuiHelper.smallUpIcon);
            this.upButton.setToolTipText("Move the currently selected file up, in the list of files to merge");
            this.downButton = new JButton(GuiHelper.smallDownIcon);
            this.downButton.setToolTipText("Move the currently selected file down, in the list of files to merge");

            this.addButton.addActionListener(new AddFilesListener(this, owner));
            this.removeButton.addActionListener(new RemoveFileListener(this));

            // One listener serves both move buttons; it tells up from down by the event source.
            MoveFileListener moveFileListener = new MoveFileListener(this);
            this.downButton.addActionListener(moveFileListener);
            this.upButton.addActionListener(moveFileListener);

            // a viewport with a hint...
            Font hintFont = removeButton.getFont().deriveFont(
                    Font.ITALIC | Font.BOLD,
                    1.4f * removeButton.getFont().getSize2D());

            // The hint font derived above is the remove button's font in bold italic at 1.4 times
            // its size, e.g. 12 pt becomes 16.8 pt.
            EmptyHintViewport viewport = new EmptyHintViewport(this, hintFont);

            // The table is not opaque, so the viewport's light background and its hint painting
            // show through it.
            this.fileList.setOpaque(false);

            this.listScroll = new JScrollPane();
            // The custom viewport is installed before setView so the table is placed inside it
            // rather than in the scroll pane's default viewport.
            this.listScroll.setViewport(viewport);
            viewport.setBackground(new Color(250, 250, 250));
            viewport.setView(this.fileList);

            JPanel rightPanel = new JPanel(new GridLayout(4, 1));
            rightPanel.add(this.addButton);
            rightPanel.add(this.removeButton);
            rightPanel.add(this.upButton);
            rightPanel.add(this.downButton);
            rightPanel.setOpaque(false);

            JPanel centerPanel = new JPanel(new BorderLayout());
            centerPanel.add(this.listScroll, BorderLayout.CENTER);
            centerPanel.add(rightPanel, BorderLayout.EAST);
            centerPanel.setBorder(new EmptyBorder(2, 5, 0, 5));
            centerPanel.setOpaque(false);

            JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            checkPanel.add(this.interlaceCheck);
            checkPanel.setOpaque(false);

            this.add(centerPanel, BorderLayout.CENTER);
            this.add(checkPanel, BorderLayout.SOUTH);

            // initial state of the buttons
            updateButtonStates();
        }
        else {
            this.noMergeButton = new JRadioButton("No merge");
            this.mergeAboveButton = new JRadioButton("Merge above files");
            this.mergeOpenedButton = new JRadioButton("Merge with opened file");
            
            this.interlacedButton = new JRadioButton("Interlaced (sort by date)");
            this.appendButton = new JRadioButton("Append files");

            ButtonGroup bg1 = new ButtonGroup();
            bg1.add(this.noMergeButton);
            bg1.add(this.mergeAboveButton);
            bg1.add(this.mergeOpenedButton);

            this.noMergeButton.setBackground(Color.WHITE);
            this.noMergeButton.setBorder(sectionBorder);
            this.mergeAboveButton.setBackground(Color.WHITE);
            this.mergeAboveButton.setBorder(sectionBorder);
            this.mergeOpenedButton.setBackground(Color.WHITE);
            this.mergeOpenedButton.setBorder(sectionBorder);

            // Only the no-merge button gets the listener; switching to or from no merge fires it,
            // which is enough because the listener checks only that button.
            this.noMergeButton.addItemListener(new MergeTypeToggleListener(this, owner));
            // Selecting after the listener is attached makes it run once now, so the merge type
            // buttons start disabled.
            this.noMergeButton.setSelected(true);
            this.mergeAboveButton.setEnabled(false);

            ButtonGroup bg2 = new ButtonGroup();
            bg2.add(this.interlacedButton);
            bg2.add(this.appendButton);

            this.interlacedButton.setBackground(Color.WHITE);
            this.interlacedButton.setBorder(sectionBorder);
            this.appendButton.setBackground(Color.WHITE);
            this.appendButton.setBorder(sectionBorder);

            // Interlaced is the initial merge type; setMergeSelection may change it.
            this.interlacedButton.setSelected(true);
            
            JPanel bp1 = new JPanel(new GridLayout(3, 1));
            bp1.add(this.noMergeButton);
            bp1.add(this.mergeAboveButton);
            bp1.add(this.mergeOpenedButton);

            JPanel bp2 = new JPanel(new GridLayout(2, 1));
            bp2.add(this.interlacedButton);
            bp2.add(this.appendButton);

            add(new JLabel("Files to merge: "));
            add(bp1);
            add(new JLabel("  "));
            add(new JLabel("Merge type: "));
            add(bp2);

            JLabel helpLabel = new JLabel("<HTML><U>Need more merge options?</U></FONT>");
            helpLabel.setForeground(Color.BLUE);
            helpLabel.setIcon(GuiHelper.getInfoIcon());
            helpLabel.setCursor(GuiHelper.handCursor);
            helpLabel.addMouseListener(new MergeHintMouseListener(this));

            add(helpLabel);
        }
    }

    // --- ACTIONS ---
    
    public final void setMergeSelection(MergeMode mergeMode, MergeType mergeType) {
        // Any type other than interlaced, including null, maps to append.
        boolean interlaced = mergeType == MergeType.MERGE_TYPE_INTERLACED;

        // In file-list mode only the interlace flag is loaded; the mode is always specified files
        // there.
        if (this.fileListMode) {
            this.interlaceCheck.setSelected(interlaced);
            return;
        }

        (interlaced ? this.interlacedButton : this.appendButton).setSelected(true);

        // Any mode other than NO_MERGE and SPECIFIED_FILES, including null, selects merging with
        // the opened file.
        if (mergeMode == MergeMode.NO_MERGE) {
            this.noMergeButton.setSelected(true);
        }
        else if (mergeMode == MergeMode.SPECIFIED_FILES) {
            this.mergeAboveButton.setSelected(true);
        }
        else {
            this.mergeOpenedButton.setSelected(true);
        }
    }

    public final void setAboveEnabled(boolean enabled) {
        if (this.fileListMode) {
            return;
        }

        this.mergeAboveButton.setEnabled(enabled);
        // Disabling this choice while it is selected falls back to no merge, so a disabled button
        // never stays chosen.
        if (! enabled && this.mergeAboveButton.isSelected()) {
            this.noMergeButton.setSelected(true);
        }
    }

    public final void setOpenedEnabled(boolean enabled) {
        if (this.fileListMode) {
            return;
        }

        this.mergeOpenedButton.setEnabled(enabled);
        if (! enabled && this.mergeOpenedButton.isSelected()) {
            this.noMergeButton.setSelected(true);
        }
    }

    public final void saveMergeOptions(ItemMetadata pm) {
        // The interlace flag comes from whichever widget exists in this mode.
        boolean interlaced = this.fileListMode ? this.interlaceCheck.isSelected() : this.interlacedButton.isSelected();

        if (this.fileListMode) {
            pm.mergeMode = MergeMode.SPECIFIED_FILES;
            pm.mergeType = interlaced ? MergeType.MERGE_TYPE_INTERLACED : MergeType.MERGE_TYPE_APPEND;
        }
        else {
            if (this.noMergeButton.isSelected()) {
                // With no merge, pm.mergeType is left as it was.
                pm.mergeMode = MergeMode.NO_MERGE;
            }
            else if (this.mergeAboveButton.isSelected()) {
                pm.mergeMode = MergeMode.SPECIFIED_FILES;
                pm.mergeType = interlaced ? MergeType.MERGE_TYPE_INTERLACED : MergeType.MERGE_TYPE_APPEND;
            }
            else {
                pm.mergeMode = MergeMode.WITH_CURRENT;
                pm.mergeType = interlaced ? MergeType.MERGE_TYPE_INTERLACED : MergeType.MERGE_TYPE_APPEND;
            }
        }

        // The interlace flag is also stored in the application-wide options, in both modes.
        AppOptions.interlacedMerge = interlaced;
    }
    
    @Override
    final void onShow() {}

    @Override
    public final void deselect() {
        // OpenOptionsPanel.setOption calls this to undo a merge choice; selecting no merge does
        // that, and in file-list mode there is nothing to undo.
        if (this.fileListMode) {
            return;
        }
        this.noMergeButton.setSelected(true);
    }

    public final void setMergeOptionsEnabled(boolean enabled) {
        if (this.fileListMode) {
            return;
        }

        // No merge is selected before the buttons are disabled, so the group never keeps a
        // disabled merge choice.
        if (! enabled) {
            this.noMergeButton.setSelected(true);
        }
        this.noMergeButton.setEnabled(enabled);
        this.mergeAboveButton.setEnabled(enabled);
        this.mergeOpenedButton.setEnabled(enabled);
    }

    // --- INTERNAL UTILS ---

    final void updateButtonStates() {
        if (! this.fileListMode) {
            return;
        }

        // Example: with 5 rows and row 4 selected, unsorted and not interlaced, up is enabled and
        // down is not, since 4 < 4 is false; with two rows selected only remove is enabled.
        List<MergeFileEntry> sel = this.fileList.getSelectedEntries();
        
        boolean selected = sel.size() != 0;
        boolean one = sel.size() == 1 ? true : false;
        // Moving needs exactly one selected row and manual order, meaning the table is not sorted
        // and interlace is unchecked.
        boolean movable = one && ! this.fileList.isSorted() && ! this.interlaceCheck.isSelected();

        int idx = this.fileList.getSelectedRow();
        int len = this.fileList.getRowCount();

        this.removeButton.setEnabled(selected);
        this.upButton.setEnabled(movable && idx > 0);
        this.downButton.setEnabled(movable && idx < len - 1);
    }

    /**
     * Each URL becomes an entry holding the manager's icon and protocol name, URL text built from
     * the manager's pattern, a clone of the URL rather than the selector's own object, and the
     * manager index.
     */
    public final void addFiles(LogURL[] urls, LogFileManager lfm, int managerIdx) {
        String line;
        List<MergeFileEntry> entries = new ArrayList<MergeFileEntry>(urls.length);

        for (LogURL url : urls) {
            line = LogURLTemplate.buildUrl(lfm.getURLPattern(), url);

            entries.add(new MergeFileEntry(lfm.getFileTypeIcon(), lfm.getProtocolName(), line, (LogURL) url.clone(), managerIdx));
        }
        this.fileList.addEntries(entries);
        this.fileList.reload();

        // the hint viewport disappears/reappears
        JViewport viewport;
        if ((viewport = this.listScroll.getViewport()) != null) {
            viewport.repaint();
        }

        // The owner recounts the files, and the host's actions are enabled only from two files on.
        this.owner.updateFileCount();
    }
    
    /**
     * MoveFileListener edits the list returned here in place before reloading the table.
     */
    public final List<MergeFileEntry> getFiles() {
        return this.fileList.getEntries();
    }

    public final void setFiles(List<MergeFileEntry> files) {
        this.fileList.replaceEntries(files);
    }

    /**
     * Only meaningful in file-list mode, since the add button is null in the other mode.
     */
    public final void setAddEnabled(boolean enabled) {
        this.addButton.setEnabled(enabled);
    }

    @Override
    public final Dimension getMinimumSize() {
        // A zero minimum height lets the layout collapse this card.
        Dimension dim;
        (dim = super.getMinimumSize()).height = 0;
        return dim;
    }
}
