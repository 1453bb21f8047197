package unnamed;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Scroll pane of the log table, with a column header of minimum height
 * and a listener on the vertical scroll bar.
 */
@SuppressWarnings("serial")
public final class LogTableScrollPane extends JScrollPane {

    public LogTableScrollPane(SortableLogTable logView) {
        // 22 and 30 are the ScrollPaneConstants values for always showing the vertical scroll bar
        // and never showing the horizontal one.
        super(logView, 22, 30);

        this.setColumnHeader(new HeaderViewport(this));

        LogTab log = logView.getLogFile();			
        JScrollBar scrollBar = getVerticalScrollBar();
        // Each vertical scroll redraws the histogram of this tab.
        scrollBar.addAdjustmentListener(new ScrollAdjustmentListener(this, log));
    }    
}
