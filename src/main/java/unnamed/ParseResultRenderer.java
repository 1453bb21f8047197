package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer dedicated to the parse results (relative & absolute dates).
 * 
 * The renderer is used by the table to draw cells. This specialized renderer displays
 * an icon instead of drawing the cell value as text.
 */
public final class ParseResultRenderer extends LogCellRenderer implements
        TableCellRenderer
{
    /* The result which is being displayed by the renderer */
    private ParseResult result = null;

    /**
     * Creates a new parse result renderer.
     */
    public ParseResultRenderer()
    {
        // The parent renderer is built with a null argument; this renderer draws its own icon
        // instead of the cell text.
        super(null);
    }

    /**
     * Returns the component used to draw the cell. Parse results are shown as an
     * icon with a tooltip, other values are drawn by the parent renderer.
     * 
     * @param table the JTable that is asking the renderer to draw; can be null
     * @param value the value of the cell to be rendered
     * @param isSelected true if the cell is to be rendered with the selection
     *            highlighted; otherwise false
     * @param hasFocus true if the cell has the focus
     * @param row the row index of the cell being drawn. When drawing the header, the
     *            value of row is -1
     * @param column the column index of the cell being drawn
     * @return a component (loaded with data) suitable for "printing" the cell
     */
    @Override
    public final Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
    {
        // Any value that is not a ParseResult is drawn by the parent renderer exactly as it would
        // be in other columns.
        if (value == null || !(value instanceof ParseResult))
        {
            return super.getTableCellRendererComponent(table, value,
                              isSelected, hasFocus, row, column);
        }
        // Kept in a field because paint() runs after this method returns and needs the same result
        // to pick the icon.
        result = (ParseResult) value;

        // The parent call still applies the selection and focus styling; only its text is cleared
        // afterwards.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Empty text: we only display icons..
        setText("");

        // Set tooltip:
        String tooltip;
        if (result.valid)
        {
            tooltip = "Date was successfully parsed";
        }
        else
        {
            // A result that is not valid and has no error means the parser returned null rather
            // than throwing.
            if (result.error == null)
            {
                tooltip = "No date returned by Parser (i.e. 'null' returned)";
            }
            else
            {
                tooltip = "Parser error: " + result.error;
            }
        }

        setToolTipText(tooltip);

        return this;
    }


    /**
     * Paint the icon.
     */
    @Override
    public final void paint(Graphics g)
    {
        // The background and border are painted first so the icon lands on top of them.
        super.paint(g);

        if (result == null)
        {
            return;
        }

        Image img;
        if (result.valid)
        {
            img = OptionsDialog.okIcon.getImage();
        }
        else
        {
            // The icon choice follows the same three cases as the tooltip.
            if (result.error == null)
            {
                img = OptionsDialog.noDateIcon.getImage();
            }
            else 
            {
                img = OptionsDialog.errorIcon.getImage();
            }
        }

        // Centers the image in the cell: a 16x16 image in a 40x20 cell is drawn at (12, 2).
        g.drawImage(img, (getWidth() - img.getWidth(null)) / 2,
                         (getHeight() - img.getHeight(null)) / 2, null);
    }
}
