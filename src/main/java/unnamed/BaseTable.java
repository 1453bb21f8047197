package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * Base of the entries tables. A table of the main window shows, over a cell too narrow for its
 * text, the whole text in {@link #overlay} (which the main window puts in its layered pane), and
 * notes when the user resized its columns since they were last laid out.
 */
public abstract class BaseTable extends JTable {

    private static final long serialVersionUID = 1L;

    /**
     * Shows the whole text of the cell under the mouse when the cell is too narrow for it; shared
     * by the tables of the main window and hidden while no such cell is pointed at.
     */
    public static final JLabel overlay = createOverlay();

    /** Layered pane holding the overlay, null for detached tables. */
    private final JLayeredPane layeredPane;

    /** True once the user resized a column since the columns were last laid out. */
    private boolean layoutDirty = false;

    /**
     * @param layeredPane the layered pane holding {@link #overlay}, or null for a table that shows
     *                    no overlay
     */
    protected BaseTable(final JLayeredPane layeredPane) {
        this.layeredPane = layeredPane;
        // Without a pane no mouse listener is added, so showOverlay is never reached for this
        // table from the mouse.
        if (layeredPane != null) {
            final OverlayMouseListener listener = new OverlayMouseListener();
            addMouseListener(listener);
            addMouseMotionListener(listener);
        }
    }

    private static JLabel createOverlay() {
        final JLabel label = new JLabel();
        label.setOpaque(true);
        label.setBackground(new Color(255, 255, 225));
        label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        label.setVisible(false);
        return label;
    }

    /**
     * @return true if the user resized a column since the columns were last laid out
     */
    public final boolean isLayoutDirty() {
        return this.layoutDirty;
    }

    /**
     * Drops the widths the user gave to the columns: each column gets back its preferred width.
     */
    public final void clearLayout() {
        final Enumeration<TableColumn> columns = getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            final TableColumn column = columns.nextElement();
            // Only the current width changes, and with no column being resized,
            // columnMarginChanged leaves the dirty flag alone.
            column.setWidth(column.getPreferredWidth());
        }
        this.layoutDirty = false;
    }

    /**
     * Lays out and repaints the header after the columns changed.
     *
     * @param repaintRows true to repaint the rows too
     */
    public final void refreshColumns(final boolean repaintRows) {
        if (getTableHeader() != null) {
            getTableHeader().resizeAndRepaint();
        }
        if (repaintRows) {
            repaint();
        }
    }

    @Override
    public void columnMarginChanged(final ChangeEvent e) {
        super.columnMarginChanged(e);
        // A column resized with the mouse
        if (getTableHeader() != null && getTableHeader().getResizingColumn() != null) {
            this.layoutDirty = true;
        }
    }

    /**
     * Shows the whole text of the given cell over it if the cell is too narrow, else hides the
     * overlay.
     */
    final void showOverlay(final int row, final int column) {
        // rowAtPoint and columnAtPoint give -1 when the mouse is outside the cells.
        if (row < 0 || column < 0) {
            overlay.setVisible(false);
            return;
        }
        // The prepared renderer carries this cell's text and font, so its preferred width is the
        // width the text needs.
        final Component renderer = prepareRenderer(getCellRenderer(row, column), row, column);
        final Rectangle cell = getCellRect(row, column, false);
        final int needed = renderer.getPreferredSize().width;
        final Object value = getValueAt(row, column);
        if (value == null || needed <= cell.width) {
            overlay.setVisible(false);
            return;
        }
        overlay.setText(value.toString());
        overlay.setFont(renderer.getFont());
        // The cell origin is converted to pane coordinates, where the overlay lives.
        final Point at = SwingUtilities.convertPoint(this, cell.x, cell.y, this.layeredPane);
        // Never narrower than the cell, and widened only up to the pane's right edge: cell 80,
        // text 300, pane 500, at.x 350 gives width 150.
        final int width = Math.max(cell.width,
                Math.min(overlay.getPreferredSize().width, this.layeredPane.getWidth() - at.x));
        overlay.setBounds(at.x, at.y, width, cell.height);
        overlay.setVisible(true);
    }

    /**
     * Follows the mouse over the cells to show or hide the overlay.
     */
    private final class OverlayMouseListener extends MouseAdapter {

        @Override
        public final void mouseMoved(final MouseEvent e) {
            showOverlay(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()));
        }

        @Override
        public final void mouseDragged(final MouseEvent e) {
            // The overlay is hidden while a button is pressed or dragging and when the mouse
            // leaves, so it never hides the cell being worked on.
            overlay.setVisible(false);
        }

        @Override
        public final void mouseExited(final MouseEvent e) {
            overlay.setVisible(false);
        }

        @Override
        public final void mousePressed(final MouseEvent e) {
            overlay.setVisible(false);
        }
    }
}
