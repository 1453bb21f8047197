package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.ActionIconLabel;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.log.AppLogger;

/**
 * Panel for defining and applying filters.
 */
public final class FilterPanel extends JPanel {

    private static final AppLogger logger = AppLogger.forName("EFP");

    /**
     * Panel where all the filters are
     */
    private JPanel filterListPanel = null;
    /**
     * Panel with the filter buttons
     */
    private JPanel buttonPanel = null;
    /**
     * List of all filter panels
     */
    List<FilterRowPanel> filters = new ArrayList<FilterRowPanel>();
    /**
     * Add filters button
     */
    JLabel addFilterLabel = null;
    /**
     * Recent filters button
     */
    JLabel recentFiltersLabel = null;
    /**
     * Button to apply the filters (only in compact form factor)
     */
    JLabel applyFilterLabel = null;
    /**
     * Clickable link to expand the filters
     */
    JLabel expandLabel = new JLabel();
    /**
     * Fold up or down the filters
     */
    private ActionIconLabel foldButton = null;
    /**
     * Controller in charge of this view.
     */
    MainFrame controller = null;
    /**
     * Instance of the related log tab
     */
    final LogTab logView;
    private boolean compact = false;
    private final boolean westAligned;
    boolean collapsed = false;
    /**
     * Menu of recently used filters
     */
    StatesSubMenu recentFiltersMenu = null;

    private JDialog dialog = null;
    private JScrollPane scrollPane = null;
    private static final ImageIcon filterReuseIcon  = new ImageIcon(UiUtils.resolvePicsPath("gfx_filter_reuse.png"));
    private static final ImageIcon filterApplyIcon  = new ImageIcon(UiUtils.resolvePicsPath("gfx_filter_apply.png"));
    private static final ImageIcon foldUpIcon  = new ImageIcon(UiUtils.resolvePicsPath("gfx_fold_up.png"));
    private static final ImageIcon foldDownIcon  = new ImageIcon(UiUtils.resolvePicsPath("gfx_fold_down.png"));
    
    
    /**
     * Constructor, with the buttons aligned on the east side.
     *
     * @param logView related log tab
     * @param compact if true, filter panel will be configured to use a small
     * footprint
     */
    public FilterPanel(LogTab logView, boolean compact) {
        this(logView, compact, false);
    }

    /**
     * Constructor
     *
     * @param logView related log tab
     * @param compact if true, filter panel will be configured to use a small
     * footprint (use this in the main window)
     * @param westAligned if true, the buttons are placed on the west side
     */
    public FilterPanel(LogTab logView, boolean compact, boolean westAligned) {
        super(new BorderLayout());

        this.logView = logView;
        this.compact = compact;
        this.controller = MainFrame.getInstance();
        this.westAligned = westAligned;

        // buttons
        this.addFilterLabel = new ActionIconLabel(GuiHelper.addIcon, "Add a filter", new AddFilterAction(this));

        this.recentFiltersLabel = new ActionIconLabel(filterReuseIcon, "Recently used filters", new RecentFiltersAction(this),1.1f);
        this.applyFilterLabel = new ActionIconLabel(filterApplyIcon, "<HTML>Apply filter(s) (<B>ENTER</B> key)</HTML>", new ApplyFilterAction(this));
        this.foldButton = new ActionIconLabel(foldUpIcon, "Fold up filters panel", new FoldToggleAction(this),1.08f);
        this.foldButton.setVisible(false);
        
        // associated menu
        this.recentFiltersMenu = new StatesSubMenu(this);

        // build the panel with the buttons
        JPanel b = new JPanel(new GridBagLayout());
        b.setBorder(new EmptyBorder(1, 0, 4, 0));
        b.setOpaque(false);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(2, 4, 2, 4);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 3;
        b.add(foldButton,c);        
        c.gridy = 1;
        c.gridwidth = 1;
        b.add(addFilterLabel, c);        
        c.gridx = 1;
        b.add(recentFiltersLabel, c);
        if(this.compact) {
            c.gridx = 2;
            b.add(this.applyFilterLabel, c);
        }
        this.buttonPanel = new JPanel(new BorderLayout());
        this.buttonPanel.add(b, BorderLayout.SOUTH);
        this.buttonPanel.setOpaque(false);

        // expand label
        this.expandLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.expandLabel.setCursor(GuiHelper.handCursor);
        this.expandLabel.setBorder(new EmptyBorder(0, 0, 2, 0));
        this.expandLabel.addMouseListener(new ToggleClickListener(this));

        // filter list panel
        filterListPanel = new JPanel(null);
        filterListPanel.setLayout(new BoxLayout(filterListPanel, BoxLayout.Y_AXIS));


        // build the layout
        rebuildLayout();

        // add the first filter panel
        addFilter(this.logView);
    }

    // rebuild the layout
    final void rebuildLayout() {
        this.removeAll();
        this.add(this.collapsed ? expandLabel : filterListPanel, BorderLayout.CENTER);
        this.add(this.buttonPanel, this.westAligned ? BorderLayout.WEST : BorderLayout.EAST);
        this.refreshLayout();

    }

    /**
     * Return a scroll panel to contain this panel
     */
    public final JScrollPane createScrollPane() {
        scrollPane = new FilterScrollPane(this, this, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        scrollPane.setBorder(null);

        scrollPane.getVerticalScrollBar().setUnitIncrement(9);
        return scrollPane;
	}

    /**
     * Add a filter
     */
    public final FilterRowPanel addFilter(LogTab logView) {

        FilterRowPanel fp = null;
        // In west-aligned mode a lone hidden filter is reused instead of adding a second panel, so
        // the list never holds a hidden filter next to a visible one.
        if (this.westAligned && this.filters.size() == 1 && this.filters.get(0).isHidden()) {
            fp = this.filters.get(0);
            fp.setHidden(false);
        } else {
            fp = new FilterRowPanel(logView, this);

            // The very first panel in west-aligned mode starts hidden; the next addFilter call
            // reveals it rather than creating another.
            if(this.westAligned && this.filters.size() == 0) {
                fp.setHidden(true);
            }

            filterListPanel.add(fp);
            this.filters.add(fp);
            refreshHighlights();
        }

        // auto scroll down
        if(scrollPane != null) {
            JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
            Runnable r = ()->{scrollBar.setValue(scrollBar.getMaximum());};
            SwingUtilities.invokeLater(r);
        }
        this.refreshLayout();
        this.updateFilterStyles();
        this.updateFilterState();

        return(fp);
    }

    /**
     * Remove a filter
     */
    public final void removeFilter(FilterRowPanel filterPanel) {

        // The last remaining filter is never removed, only reset, so the list always keeps at
        // least one panel and filters.get(0) stays valid elsewhere.
        if(filters.size() == 1) {

            // reset the default filter
            filterPanel.reset();

            // in compact mode, clear the filters through the controller
            if(this.compact) {
                // In compact mode the reset alone would leave the tab filtered, so the controller
                // clears the applied filters as well.
                MainFrame.getInstance().getController().setFilterPanelVisible(false, true);
            }

            // in west aligned mode, hide the default filter
            if(this.westAligned) {
                this.filters.get(0).setHidden(true);
            }
            unhighlightAll();
            return;
        }

        // remove the panel
        this.filterListPanel.remove(filterPanel);

        this.filters.remove(filterPanel);

        this.refreshLayout();
        this.updateFilterStyles();
        this.updateFilterState();
        this.refreshHighlights();
    }

    /**
     * Update filter styles. 
     */
    private final void updateFilterStyles() {
        // The first panel gets the "first" style only when more than one filter exists; every
        // panel after index 0 shows its conjunction.
        boolean first = this.filters.size() > 1;
        int c = 0;
        for (FilterRowPanel f : this.filters) {
            f.setConjunctionVisibility(c++ != 0, first);
            first = false;
        }
    }

    /**
     * Resize the list of filters.
     */
    final void refreshLayout() {
        // The scroll pane's parent is refreshed too, because its preferred height depends on the
        // filter count.
        GuiHelper.refreshContainer((Container) this);
        GuiHelper.refreshContainer((Container) this.filterListPanel);
        if(this.scrollPane != null) {
            GuiHelper.refreshContainer(this.scrollPane.getParent());
            // The tab's panel lays out the top panel that holds the scroll pane at its new height
            if(this.scrollPane.getParent() != null) {
                GuiHelper.refreshContainer(this.scrollPane.getParent().getParent());
            }
        }
    }

    /**
     * Apply the current set of filters to the current tab.
     *
     * @param triggerSearch if true, the entries of the current tab are refreshed
     * @param addToHistory if true, pushes the current set of filters on the history
     * stack
     */
    public final void applyFilters(boolean triggerSearch, boolean addToHistory) {
        List<Filter> filters;
        // collectFilters has already shown the error dialog, so a failure just aborts without
        // touching the tab.
        try {
            filters = collectFilters();
        } catch (Exception ex) {
            // if invalid, stop here
            // the collectFilters() method will show an error dialog
            return;
        }

        // Process to history
        if (addToHistory) {
            FilterHistory h = new FilterHistory(filters);
            StatesSubMenu.refreshAll(h);
        }

        LogTab tab = controller.getCurrentTab();
        tab.setFilters(filters);
        if (triggerSearch) {
            controller.refreshEntries(tab, false, true);
        }
        // Navigation to the previously selected entry is queued so it runs after the refresh has
        // rebuilt the entry list.
        LogEntry entryToSelect = tab.getSelectedEntry();
        if(entryToSelect != null) {
            SwingUtilities.invokeLater(new NavigateToEntryTask(this, entryToSelect));
        }
    }

    /**
     * Set the filters
     *
     * @param filters
     */
    public final void setFilters(List<Filter> filters) {
        int size = filters.size();
        // Panels are removed from the front; removeFilter refuses to drop the last panel, so this
        // loop could spin forever without the early return below.
        while (this.filters.size() > size) {
            removeFilter(this.filters.get(0));

            // exception, the last filters cant be removed in some cases
            if (filters.isEmpty() && this.filters.size() == 1) {
                return;
            }
        }
        // Grow to match; afterwards the panel count equals filters.size() and the index loop below
        // cannot overrun.
        while (this.filters.size() < size) {
            addFilter(this.logView);
        }

        // now fill the filters with the associated values
        int c = 0;
        for (FilterRowPanel f : this.filters) {
            f.setHidden(false);
            f.setFilter(filters.get(c++));
        }
        this.updateFilterState();
    }

    /**
     * Build and returns a list of filters based on the set of filter panels.
     *
     * @throws Exception
     */
    public final List<Filter> collectFilters() throws Exception {
        List<Filter> filters2 = new ArrayList<>(this.filters.size());
        // Numbering is 1-based for the error messages; c is bumped only after success, so it names
        // the failing filter.
        int c = 1;
        for (FilterRowPanel f : this.filters) {
            try {
                filters2.add(f.buildFilter());
                c++;
            } catch (PatternSyntaxException ex) {
                String s = "Invalid regular expression syntax on filter #" + c;
                MessageDialogs.showError(s + ":\n\n" + AppUtils.describeError(ex), this.controller);
                // Wrapped so callers see a plain Exception carrying the user-facing message.
                throw new Exception(s, ex);
            } catch (Exception ex) {
                MessageDialogs.showError( "Filter #" + c + " is not valid:\n\n" + AppUtils.describeError(ex), this.controller);
                throw ex;
            }
        }
        return(filters2);
    }

    /**
     * Enable the filter panel.
     */
    @Override
    public final void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        this.addFilterLabel.setEnabled(isEnabled);
        this.applyFilterLabel.setEnabled(isEnabled);
        this.recentFiltersLabel.setEnabled(isEnabled);
        for (FilterRowPanel f : this.filters) {
            f.setEnabled(isEnabled);
        }
    }

    /**
     * Embedded or full size ?
     */
    public final boolean isCompact() {
        return (this.compact);
    }

    /**
     * Show the recent filter menu
     */
    public final void showRecentFilters() {
        StatesSubMenu.unregister(recentFiltersMenu);
    }

    /**
     * Update all filters
     */
    public final void refreshAllFilters() {
        for (FilterRowPanel f : this.filters) {
            f.refreshValueItems();
        }
    }

    /**
     * Reset all filters
     */
    public final void resetAllFilters() {
        for (FilterRowPanel f : this.filters) {
            f.refreshFields();
        }
    }

    /**
     * Reset last filter
     */
    public final void resetLastFilter() {
        if (!this.filters.isEmpty()) {
            this.filters.get(this.filters.size() - 1).focusValueField();
        }
    }

    /**
     * Set the date range to the specified from and to date. A single empty
     * filter is dropped, existing filters whose level index is 1 are removed,
     * and two date filters are appended to the current filters. If a date is
     * null, the epoch date is used and the filters are not applied.
     *
     * @param from
     * @param to
     */
    public final void setDateRange(Date from, Date to) {

        // Both dates are required to apply at once; a missing one becomes EPOCH and the user is
        // shown a date picker instead.
        boolean isApplyAfterDateChange = from != null && to != null;

        if (from == null) {
            from = Filter.EPOCH;
        }
        if (to == null) {
            to = Filter.EPOCH;
        }
        List<Filter> filters = new ArrayList<Filter>(2);
        try {
            filters.add(new Filter(true, EntryField.DATE, (byte) 8, from, isApplyAfterDateChange, 0L));
            filters.add(new Filter(true, EntryField.DATE, (byte) 9, to, isApplyAfterDateChange, 0L));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Drop a single empty filter, then append the new filters to the current filters
        try {
            List<Filter> filterListFromUi = collectFilters();
            // A single filter with a null or empty operand counts as the blank default and is
            // discarded before the dates are appended.
            if (filterListFromUi.size() == 1 && (filterListFromUi.get(0).operand == null || filterListFromUi.get(0).operand.length() == 0)) {
                filterListFromUi.clear();
            }

            Iterator<Filter> uiFilterListIterator = filterListFromUi.iterator();
            while(uiFilterListIterator.hasNext()) {
                Filter filter = uiFilterListIterator.next();
                // Filters on the field whose index is 1 are removed so earlier date bounds are
                // replaced, not stacked.
                if (filter.level != null && filter.level.getIndex() == 1) {
                    uiFilterListIterator.remove();
                }
            }

            filterListFromUi.addAll(filters);
            setFilters(filterListFromUi);
        } catch (Exception ie) {
            setFilters(filters);
        }

        // Apply the filters, or let the user pick a date
        if (this.filters.size() >= 2) {
            Runnable r = new AfterFilterChangeTask(this, isApplyAfterDateChange);
            SwingUtilities.invokeLater(r);

        }


    }

    /**
     * Return true if any filter is active
     */
    public final boolean hasActiveFilters() {
        // One visible filter or several filters count as active; only a single hidden panel does
        // not.
        if (this.filters.size() == 1) {
            if (!this.filters.get(0).isHidden()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Update the fold button and the remove button of the first filter
     */
    private void updateFilterState() {
        // update the fold button
        updateFoldButton();

        // update state of the remove button(s)
        if(this.compact) {
            return;
        }
        boolean state = false;
        FilterRowPanel f = null;
        // filters always holds at least one panel, so get(0) is safe; west-aligned lets the first
        // filter be removed whenever something is active, otherwise only when others exist.
        if (this.westAligned) {
            f = this.filters.get(0);
            state = hasActiveFilters();
        } else {
            f = this.filters.get(0);
            state = this.filters.size() > 1;
        }
        f.setRemoveVisible(state);
    }

    /**
     * Process the update of the fold button
     */
    final void updateFoldButton() {
        int n = this.filters.size();
        // Folding makes sense only with two or more filters.
        this.foldButton.setVisible(n >= 2);
        this.foldButton.setIcon(this.collapsed ? foldDownIcon : foldUpIcon);
    }

    /**
     * Set the filter of the last filter panel
     *
     * @param column
     * @param operator could be null (then only the column is set)
     * @param operand
     */
    public final void setFilterValue(Column column, Boolean operator, Object operand) {

        FilterRowPanel f = this.filters.get(this.filters.size() - 1);
        // Without an operator only the column is set and the operator popup opens afterwards,
        // letting the user choose.
        if (operator == null) {
            f.setField(column);
            Runnable r = new RefreshFilterTask(this, f);
              SwingUtilities.invokeLater(r); 
        } else {
            // true maps to operator code 2, false or default to 3.
            byte op = 3;
            if (operator) {
                op = 2;
            }
            try {
                // Column index 1 is handled as a date column and index 0 as an integer column; any
                // other column takes a string operand.
                boolean isDateFilter = column.getIndex() == 1;
                boolean isIntegerFilter = column.getIndex() == 0;
                if (operand == null) {
                    if (isDateFilter) {
                        MessageDialogs.showError("Unable to setup date filter, no date specified.", this.controller);
                        return;
                    }
                    // A null operand becomes an empty string for non-date columns; for the integer
                    // column this makes parseInt throw, reported below.
                    operand = "";
                }
                Filter filter2 = null;
                if (isDateFilter) {
                    filter2 = new Filter(true, column, op, (Date) operand, true, 0L);
                } else if (isIntegerFilter){
                    filter2 = new Filter(true, column, op, Integer.parseInt(operand.toString(), 10));
                } else {
                    filter2 = new Filter(true, column, op, (String) operand, true);
                }
                f.setFilter(filter2);
            } catch (Exception ex) {
                String msg = "Error while setting filter";
                logger.severeWithCause(msg, ex);
                MessageDialogs.showError( msg + ":\n\n" + AppUtils.describeError(ex), this.controller);
                return;
            }
            this.applyFilters(true, false);
        }
    }

    /**
     * Highlight this filter
     */
    public final void highlightAll() {
        for (FilterRowPanel f : this.filters) {
            f.highlight();
        }
    }

    /**
     * Unhighlight this filter
     */
    public final void unhighlightAll() {
        for (FilterRowPanel f : this.filters) {
            f.unhighlight();
        }
    }

    /**
     * Refresh highlights
     */
    public final void refreshHighlights() {
        for (FilterRowPanel f : this.filters) {
            f.refreshHighlight();
        }
    }

    /**
     * Return the dialog in which this filter panel is assigned (null if
     * embedded in the main window)
     */
    public final JDialog getDialog() {
        return (this.dialog);
    }

    /**
     * Define in what dialog this filter panel is assigned
     */
    public final void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    final List<FilterRowPanel> getFilters() {
        return this.filters;
    }

    

}
