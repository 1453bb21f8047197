/*
 * Runs the single, always-on-top Find window, which collects the search text, scope, fields,
 * matching options and result display mode and turns them into a SearchCriteria. findNext reuses
 * the current tab's search when the criteria are unchanged. Otherwise it records the text in the
 * history, stores the criteria on the tab and calls runSearch, which saves the choices to
 * AppOptions and hands a SearchSession to SearchManager. loadOptions reads those choices back. Tab
 * changes rebuild the field check boxes, and the Find button stays enabled only while text is
 * typed and a field is checked.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.business.SearchCriteria;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.OptionCheckBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public final class FindDialog extends JFrame implements TabListener {
    /**
     * Created on the first getInstance() call; isOpen() reports false until then.
     */
    private static FindDialog instance = null;
    MainFrame logWindow = null;
    private JComboBox<String> searchBox = null;
    javax.swing.JButton previousButton = null;
    JButton nextButton = null;
    javax.swing.JRadioButton scopeAllFiles = new JRadioButton();
    javax.swing.JRadioButton scopeDisplayed = new JRadioButton();
    JRadioButton scopeSelected = new JRadioButton();
    JCheckBox searchAllTabs = new JCheckBox("Search in all opened tabs");
    private JPanel fieldsPanel = null;
    /**
     * Starts empty, so the loops over it do nothing until updateScope builds the boxes for a tab;
     * each rebuild replaces the whole array.
     */
    OptionCheckBox[] fieldCheckBoxes = new OptionCheckBox[0];
    javax.swing.JCheckBox caseSensitive = new JCheckBox("Case sensitive");
    javax.swing.JCheckBox regexpEnabled = new JCheckBox("Regular expressions");
    JCheckBox wholeWord = new JCheckBox("Match whole word");
    private JRadioButton asFound = new JRadioButton("As 'found'");
    JRadioButton asFoundAndMarked = new JRadioButton("As 'found' + 'marked'");
    JRadioButton newFileTab = new JRadioButton("In new file tab");
    JCheckBox wrapSearch = new JCheckBox("Wrap search");
    JCheckBox useSelection = new JCheckBox("Use current selection");
    private static final String regexpHelpUrl = LogMX.getDocUrl() + "regexp-search.html";
    /**
     * Used when no bounds were saved; starting with exactly these bounds means the window is
     * centred on the main frame instead.
     */
    public static final Rectangle defaultBounds = new Rectangle(0, 0, 415, 417);
    /**
     * 0 for 'As found', 1 for 'found + marked', 2 for new file tab; set by findNext and stored by
     * saveOptions.
     */
    int displayMode = 0;
    // when false, edits of the search text do not refresh the "Find" button
    boolean autoUpdate = true;

    private FindDialog(MainFrame mainFrame) {
        super("Find");
        this.logWindow = mainFrame;
        // Registers for tab changes so tabSelected can rebuild the field boxes for the newly shown
        // tab.
        this.logWindow.getTabBar().addTabListener(this);
        this.setAlwaysOnTop(true);
        this.addWindowListener(new FindWindowListener(this));
        EmptyBorder border = new EmptyBorder(2, 8, 2, 10);
        JPanel textPanel;
        (textPanel = new JPanel()).setBorder(border);
        this.searchBox = new JComboBox<>();
        this.searchBox.setEditable(true);
        Object editorComponent;
        boolean isTextField = (editorComponent = this.searchBox.getEditor().getEditorComponent()) instanceof JTextField;
        // The document listener is attached only to a text-field editor; for any other editor the
        // Find button is enabled once below and typing does not refresh it.
        if (isTextField) {
            JTextField textField;
            (textField = (JTextField) editorComponent).getDocument().addDocumentListener(GuiHelper.asDocumentListener(new SearchTextListener(this)));
        }

        GridBagConstraints textConstraints;
        (textConstraints = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
        // fill 2 is GridBagConstraints.HORIZONTAL, so the combo box stretches across its row.
        textConstraints.fill = 2;
        UiUtils.layoutGrid(textPanel, new Component[]{new JLabel("Text to find: "), this.searchBox}, 1, textConstraints);
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).insets = new Insets(0, 2, 0, 2);
        JPanel scopePanel = new JPanel();
        TitledBorder titledBorder = new TitledBorder("Search scope");
        scopePanel.setBorder(new CompoundBorder(border, titledBorder));
        ButtonGroup scopeGroup = new ButtonGroup();
        scopeGroup.add(this.scopeAllFiles);
        scopeGroup.add(this.scopeDisplayed);
        scopeGroup.add(this.scopeSelected);
        this.scopeAllFiles.setSelected(true);
        this.scopeAllFiles.setHorizontalAlignment(0);
        this.scopeDisplayed.setHorizontalAlignment(0);
        this.scopeSelected.setHorizontalAlignment(0);
        this.searchAllTabs.addItemListener(new WrapTooltipListener(this));
        // fill 0 and anchor 17 are NONE and WEST: the buttons keep their size and sit at the left
        // of their cells.
        constraints.fill = 0;
        constraints.anchor = 17;
        UiUtils.layoutGrid(scopePanel, new Component[][]{{this.scopeAllFiles, this.scopeDisplayed, this.scopeSelected}, {this.searchAllTabs}}, -1, constraints);
        JPanel fieldsBox = new JPanel(new BorderLayout(0, 0));
        titledBorder = new TitledBorder("Fields to search in");
        fieldsBox.setBorder(new CompoundBorder(border, titledBorder));
        this.fieldsPanel = new JPanel();
        this.fieldsPanel.setBorder(new EmptyBorder(0, 18, 0, 0));
        fieldsBox.add(this.fieldsPanel, "Center");
        JPanel optionsPanel = new JPanel();
        titledBorder = new TitledBorder("Search options");
        optionsPanel.setBorder(new CompoundBorder(border, titledBorder));
        // Case sensitivity starts on, but loadOptions later overwrites it from AppOptions.
        this.caseSensitive.setSelected(true);
        OptionCheckBoxListener optionListener = new OptionCheckBoxListener(this);
        this.regexpEnabled.addItemListener(optionListener);
        this.wholeWord.addItemListener(optionListener);
        JLabel helpLabel;
        (helpLabel = new JLabel(GuiHelper.helpIcon)).setCursor(GuiHelper.handCursor);
        helpLabel.setToolTipText("Tell me more about regular expressions");
        helpLabel.addMouseListener(new RegexpHelpListener(this));
        JPanel regexpPanel;
        (regexpPanel = new JPanel(new FlowLayout(0, 1, 1))).add(this.regexpEnabled);
        regexpPanel.add(helpLabel);
        constraints.fill = 0;
        UiUtils.layoutGrid(optionsPanel, new Component[][]{{this.caseSensitive, regexpPanel}, {this.wholeWord}}, -1, constraints);
        JPanel displayPanel = new JPanel();
        titledBorder = new TitledBorder("Search result display");
        displayPanel.setBorder(new CompoundBorder(border, titledBorder));
        ButtonGroup displayGroup = new ButtonGroup();
        displayGroup.add(this.asFound);
        displayGroup.add(this.asFoundAndMarked);
        displayGroup.add(this.newFileTab);
        this.asFound.setHorizontalAlignment(0);
        this.asFoundAndMarked.setHorizontalAlignment(0);
        this.newFileTab.setHorizontalAlignment(0);
        this.newFileTab.addItemListener(new SearchResultListener(this));
        UiUtils.layoutGrid(displayPanel, new Component[]{this.asFound, this.asFoundAndMarked, this.newFileTab}, -1, constraints);
        JPanel browsingPanel = new JPanel();
        titledBorder = new TitledBorder("Result browsing options");
        browsingPanel.setBorder(new CompoundBorder(border, titledBorder));
        this.wrapSearch.setHorizontalAlignment(0);
        this.wrapSearch.setToolTipText("Once the first/last entry is reached, go back to the last/first one");
        this.useSelection.setHorizontalAlignment(0);
        this.useSelection.setToolTipText("Go to next/previous found entry right after/before the currently selected entry");
        UiUtils.layoutGrid(browsingPanel, new Component[]{this.wrapSearch, this.useSelection}, -1, constraints);
        JPanel centerPanel = new JPanel();
        GridBagConstraints centerConstraints;
        (centerConstraints = new GridBagConstraints()).fill = 1;
        centerConstraints.weighty = 1.0D;
        UiUtils.layoutGrid(centerPanel, new Component[][]{{scopePanel}, {fieldsBox}, {optionsPanel}, {displayPanel}, {browsingPanel}}, -1, centerConstraints);
        CloseAction closeAction = new CloseAction(this, "Close");
        JButton closeButton = new JButton(closeAction);
        this.previousButton = new JButton("< Find previous");
        this.previousButton.setEnabled(false);
        this.previousButton.addActionListener(new FindPreviousListener(this));
        KeyStroke previousKey;
        if ((previousKey = this.logWindow.getToolsMenu().getFindPrevAction().getKeyStroke()) != null) {
            this.previousButton.setToolTipText("You can also close this dialog and use keyboard shortcut [" + GuiHelper.keyStrokeToText(previousKey) + "] to go to previous match");
        }

        this.nextButton = new JButton("Find >");
        // With a text-field editor the button starts disabled because the box is empty; the
        // document listener enables it as text is typed.
        this.nextButton.setEnabled(!isTextField);
        this.nextButton.addActionListener(new FindNextListener(this));
        KeyStroke nextKey;
        if ((nextKey = this.logWindow.getToolsMenu().getFindNextAction().getKeyStroke()) != null) {
            this.nextButton.setToolTipText("You can also close this dialog and use keyboard shortcut [" + GuiHelper.keyStrokeToText(nextKey) + "] to go to next match");
        }

        JPanel buttonPanel;
        (buttonPanel = new JPanel(new FlowLayout(2))).add(this.previousButton);
        buttonPanel.add(this.nextButton);
        buttonPanel.add(closeButton);
        buttonPanel.setBorder(new EmptyBorder(0, 0, 2, 6));
        // Must come after nextButton exists, since refreshSearchHistory may call
        // updateSearchButton; no field boxes exist yet, so only the non-field options take effect
        // here.
        this.loadOptions();
        // Runs after loadOptions so the wrap and selection boxes match the restored display mode.
        this.updateWrapOptions();
        this.getContentPane().add(textPanel, "North");
        this.getContentPane().add(centerPanel, "Center");
        this.getContentPane().add(buttonPanel, "South");
        this.nextButton.setDefaultCapable(true);
        // Enter in the dialog triggers Find, and Escape is bound to the same close action as the
        // Close button.
        this.getRootPane().setDefaultButton(this.nextButton);
        UiUtils.bindEscapeKey(this.getRootPane(), (AbstractAction) closeAction);
        GuiHelper.createDateFormatLabel(this);
        // Bounds saved by FindWindowListener are reused; otherwise the defaults apply.
        Rectangle bounds = AppOptions.findWindowBounds != null ? AppOptions.findWindowBounds : defaultBounds;
        GuiHelper.positionWindow(this, bounds, this.logWindow);
        // Also true when saved bounds happen to equal the defaults.
        if (defaultBounds.equals(bounds)) {
            GuiHelper.centerWindowOn(this, this.logWindow);
        }

        this.setMinimumSize(new Dimension(500, 500));
    }

    /**
     * Wrap and use-selection only affect stepping through results in place, so they are disabled
     * while results go to a new file tab.
     */
    final void updateWrapOptions() {
        boolean browsingEnabled = !this.newFileTab.isSelected();
        this.wrapSearch.setEnabled(browsingEnabled);
        this.useSelection.setEnabled(browsingEnabled);
    }

    public static boolean isOpen() {
        return instance == null ? false : instance.isVisible();
    }

    public static FindDialog getInstance() {
        if (instance == null) {
            instance = new FindDialog(MainFrame.getInstance());
        }

        return instance;
    }

    /**
     * updateScope with a rebuild creates and checks the field boxes before the window shows;
     * loadOptions afterwards reapplies the stored options, which runSearch may have changed since
     * the last showing.
     */
    public final void showDialog() {
        this.updateScope(this.logWindow.getCurrentTab(), true);
        GuiHelper.fitWindowTo(this, this.logWindow, false);
        this.setVisible(true);
        this.loadOptions();
    }

    /**
     * A box's position picks its stored flag (0 ID, 1 date, 2 thread, 3 class, 4 level, 5 text),
     * so the field list order must follow that order; boxes past the sixth are left untouched.
     */
    private void restoreFieldChecks() {
        for(int i = 0; i < this.fieldCheckBoxes.length; ++i) {
            switch (i) {
                case 0:
                    this.fieldCheckBoxes[i].setSelected(AppOptions.findFieldID);
                    break;
                case 1:
                    this.fieldCheckBoxes[i].setSelected(AppOptions.findFieldDate);
                    break;
                case 2:
                    this.fieldCheckBoxes[i].setSelected(AppOptions.findFieldThread);
                    break;
                case 3:
                    this.fieldCheckBoxes[i].setSelected(AppOptions.findFieldClass);
                    break;
                case 4:
                    this.fieldCheckBoxes[i].setSelected(AppOptions.findFieldLevel);
                    break;
                case 5:
                    this.fieldCheckBoxes[i].setSelected(AppOptions.findFieldText);
            }
        }

    }

    private void loadOptions() {
        this.restoreFieldChecks();
        // 1 and 2 pick the marked and new-tab buttons; any other value falls back to 'As found'.
        if (AppOptions.findOptionResultDisplayMode == 1) {
            this.asFoundAndMarked.setSelected(true);
        } else if (AppOptions.findOptionResultDisplayMode == 2) {
            this.newFileTab.setSelected(true);
        } else {
            this.asFound.setSelected(true);
        }

        this.searchAllTabs.setSelected(AppOptions.findOptionSearchInAllFiles);
        this.caseSensitive.setSelected(AppOptions.findOptionCaseSensitive);
        this.regexpEnabled.setSelected(AppOptions.findOptionRegexp);
        this.wrapSearch.setSelected(AppOptions.findOptionWrap);
        this.useSelection.setSelected(AppOptions.findOptionUseSelection);
        this.refreshSearchHistory();
    }

    final void refreshSearchHistory() {
        // The typed text is saved before the item list is cleared and put back afterwards, so
        // refilling the history does not lose it.
        String previousText = this.getSearchText();
        this.searchBox.requestFocus();
        this.searchBox.removeAllItems();
        DefaultComboBoxModel model = (DefaultComboBoxModel)this.searchBox.getModel();
        Iterator iterator = AppOptions.getRecentSearches().iterator();

        while(iterator.hasNext()) {
            String recent = (String)iterator.next();
            model.addElement(recent);
        }

        this.searchBox.getEditor().setItem(previousText);
        this.searchBox.setSelectedItem(previousText);
        this.searchBox.getEditor().selectAll();
        String newText = this.getSearchText();
        // The button state is re-evaluated only when restoring changed the text.
        if (!LogSourceEntry.equalsNullSafe((Object) previousText, (Object) newText)) {
            this.updateSearchButton();
        }

    }

    @Override
    public final void tabSelected(int index, LogTab tab) {
        // Another tab can offer different fields, so the check boxes are rebuilt.
        this.updateScope(tab, true);
    }

    private void updateScope(LogTab tab, boolean rebuildFields) {
        // Without a tab or entries, every count passed to formatLabelHtml is -1.
        boolean hasEntries = tab != null && !tab.isEmpty() && tab.getAllEntries() != null;
        int allCount = hasEntries ? tab.getAllEntries().size() : -1;
        int displayedCount = hasEntries ? tab.getFilteredEntries().size() : -1;
        int selectedCount = hasEntries ? tab.getTable().getSelectedRowCount() : -1;
        this.scopeAllFiles.setText(GuiHelper.formatLabelHtml("All file entries", allCount, this.scopeAllFiles.isEnabled()));
        this.scopeDisplayed.setText(GuiHelper.formatLabelHtml("Displayed entries", displayedCount, this.scopeDisplayed.isEnabled()));
        // Enabled before its label is built so the label reflects the new state; e.g. no selected
        // rows gives count 0, a disabled button and, if it was chosen, a switch to all entries.
        this.scopeSelected.setEnabled(selectedCount > 0);
        this.scopeSelected.setText(GuiHelper.formatLabelHtml("Selected entries", selectedCount, this.scopeSelected.isEnabled()));
        if (selectedCount <= 0 && this.scopeSelected.isSelected()) {
            this.scopeAllFiles.setSelected(true);
        }

        if (rebuildFields) {
            // Fields come from the main frame's current tab; each new box gets its own
            // FieldSelectionListener, and the old boxes go when the panel is emptied.
            List fields = LogViewActions.getFilterFields(this.logWindow.getCurrentTab());
            this.fieldCheckBoxes = new OptionCheckBox[fields.size()];

            for(int i = 0; i < fields.size(); ++i) {
                this.fieldCheckBoxes[i] = new OptionCheckBox((Column)fields.get(i));
                this.fieldCheckBoxes[i].addItemListener(new FieldSelectionListener(this));
            }

            GridBagConstraints constraints;
            (constraints = new GridBagConstraints()).insets = new Insets(0, 2, 0, 2);
            constraints.fill = 0;
            constraints.anchor = 17;
            this.fieldsPanel.removeAll();
            UiUtils.layoutGrid(this.fieldsPanel, GuiHelper.groupIntoRows(this.fieldCheckBoxes, 3, true), -1, constraints);
            // Components were swapped on a panel that may be visible, so it is laid out and
            // repainted again.
            this.fieldsPanel.invalidate();
            this.fieldsPanel.validate();
            this.fieldsPanel.repaint();
            // Must follow the rebuild: the fresh boxes carry no stored state until the flags are
            // copied in.
            this.restoreFieldChecks();
        }

    }

    // Lets the window listener refresh the scope labels; the field check boxes are never rebuilt here
    static void refreshScope(FindDialog dialog, LogTab tab, boolean rebuildFields) {
        dialog.updateScope(tab, false);
    }

    final void updateSearchButton() {
        // Enabled only with non-empty text and at least one checked field; e.g. text 'abc' with no
        // box checked is enabled first, then disabled after the loop. With no boxes at all the
        // button ends disabled.
        this.nextButton.setEnabled(this.getSearchText().length() != 0);

        for(int i = 0; i < this.fieldCheckBoxes.length; ++i) {
            if (this.fieldCheckBoxes[i].isSelected()) {
                return;
            }
        }

        this.nextButton.setEnabled(false);
    }

    final boolean runSearch(SearchCriteria criteria) {
        boolean found = false;
        LogTab tab;
        // When all tabs are searched, the first tab of a copied list is used; an empty list leads
        // to the warning below.
        if (criteria.isSearchAllTabs()) {
            List tabs;
            if ((tabs = this.logWindow.getTabsCopy()).size() == 0) {
                tab = null;
            } else {
                tab = (LogTab)tabs.get(0);
            }
        } else {
            tab = this.logWindow.getCurrentTab();
        }

        if (tab != null && !tab.isEmpty()) {
            // Options are stored only when a search actually starts.
            this.saveOptions();

            SearchSession session;
            try {
                session = new SearchSession(criteria, tab);
            } catch (ConfigException e) {
                AppUtils.showProDialog(this);
                return found;
            } catch (Exception e) {
                return found;
            }

            SearchManager.getInstance().runSearch(tab, session, criteria.getDisplayMode());
            // findNext uses this result to enable Find previous.
            found = !session.getMatches().isEmpty();
            return found;
        } else {
            MessageDialogs.showWarning("No file is opened.", this);
            return found;
        }
    }

    private void saveOptions() {
        // Mirror of restoreFieldChecks: each position maps to the same AppOptions flag.
        for(int i = 0; i < this.fieldCheckBoxes.length; ++i) {
            boolean selected = this.fieldCheckBoxes[i].isSelected();
            switch (i) {
                case 0:
                    AppOptions.findFieldID = selected;
                    break;
                case 1:
                    AppOptions.findFieldDate = selected;
                    break;
                case 2:
                    AppOptions.findFieldThread = selected;
                    break;
                case 3:
                    AppOptions.findFieldClass = selected;
                    break;
                case 4:
                    AppOptions.findFieldLevel = selected;
                    break;
                case 5:
                    AppOptions.findFieldText = selected;
            }
        }

        AppOptions.findOptionCaseSensitive = this.caseSensitive.isSelected();
        AppOptions.findOptionRegexp = this.regexpEnabled.isSelected();
        AppOptions.findOptionWrap = this.wrapSearch.isSelected();
        AppOptions.findOptionUseSelection = this.useSelection.isSelected();
        // displayMode must already be set by findNext, since the display radio buttons are not
        // read here.
        AppOptions.findOptionResultDisplayMode = this.displayMode;
        AppOptions.findOptionSearchInAllFiles = this.searchAllTabs.isSelected();
    }

    final void focusSearchField() {
        this.toFront();
        // Selecting all the text lets the next keystroke replace the old search.
        this.searchBox.requestFocusInWindow();
        this.searchBox.getEditor().selectAll();
    }

    public final String getSearchText() {
        return (String)this.searchBox.getEditor().getItem();
    }

    /**
     * E.g. displayed entries with all tabs searched gives 'displayed entries, for all opened
     * files'; with no scope chosen it prints a message and returns an empty string.
     */
    public final String getScopeDescription() {
        String scope;
        if (this.scopeAllFiles.isSelected()) {
            scope = "all file entries";
        } else if (this.scopeDisplayed.isSelected()) {
            scope = "displayed entries";
        } else {
            if (!this.scopeSelected.isSelected()) {
                System.err.println("No suitable searched scope");
                return "";
            }

            scope = "selected entries";
        }

        return this.searchAllTabs.isSelected() ? scope + ", for all opened files" : scope + ", for current file";
    }

    static String getHelpUrl() {
        return regexpHelpUrl;
    }

    static void findNext(FindDialog dialog) {
        // Guarded by the same rule as the button, so Enter or other callers do nothing while text
        // or fields are missing.
        if (dialog.nextButton.isEnabled()) {
            boolean hasResults = false;
            LogTab tab;
            if ((tab = dialog.logWindow.getCurrentTab()) != null) {
                // hasResults is true only for a current tab whose session holds at least one
                // match.
                hasResults = tab.getSearchSession() != null && tab.getSearchSession().getMatches().size() != 0;
            }

            if (dialog.asFoundAndMarked.isSelected()) {
                dialog.displayMode = 1;
            } else if (dialog.newFileTab.isSelected()) {
                dialog.displayMode = 2;
            } else {
                dialog.displayMode = 0;
            }

            int scope;
            // All entries map to SearchScope.ALL, displayed to CURRENT_NODE and selected to
            // CURRENT_GROUP; with no scope chosen it throws.
            if (dialog.scopeAllFiles.isSelected()) {
                scope = SearchScope.ALL;
            } else if (dialog.scopeDisplayed.isSelected()) {
                scope = SearchScope.CURRENT_NODE;
            } else {
                if (!dialog.scopeSelected.isSelected()) {
                    throw new RuntimeException("Unknown scope");
                }

                scope = SearchScope.CURRENT_GROUP;
            }

            List fields = new ArrayList<>();
            // Fields are collected in check box order, taking each checked box's option.
            for (int i = 0; i < dialog.fieldCheckBoxes.length; ++i) {
                if (dialog.fieldCheckBoxes[i].isSelected()) {
                    fields.add(dialog.fieldCheckBoxes[i].getOption());
                }
            }

            SearchCriteria criteria = new SearchCriteria(dialog.getSearchText(), scope, fields,
                    dialog.caseSensitive.isSelected(), dialog.regexpEnabled.isSelected(), dialog.wholeWord.isSelected(),
                    dialog.searchAllTabs.isSelected(), dialog.wrapSearch.isSelected(),
                    dialog.useSelection.isSelected(), dialog.displayMode);
            // same search as the previous one: just go to its next match
            if (hasResults && criteria.equals(tab.getSearchCriteria())) {
                // hasResults implies tab is not null here; the tools menu action steps to the next
                // match without a new search or history entry.
                dialog.logWindow.getToolsMenu().getFindNextAction().actionPerformed(new ActionEvent(dialog.nextButton, 0, null));
                return;
            }

            // Criteria are stored on the current tab even when all tabs are searched, so the next
            // identical request takes the branch above.
            if (tab != null) {
                tab.setSearchCriteria(criteria);
            }
            AppOptions.addRecentSearch(dialog.getSearchText());
            // The history is reloaded so the text just added shows in the drop-down.
            dialog.refreshSearchHistory();
            boolean found = dialog.runSearch(criteria);
            // New-tab results close the dialog; otherwise Find previous is enabled only if
            // something matched.
            if (dialog.displayMode == 2) {
                dialog.setVisible(false);
                return;
            }

            dialog.previousButton.setEnabled(found);
        }
    }
}
