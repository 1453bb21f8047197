/*
 * Puts a button in every cell of one table column by acting as that column's renderer and editor,
 * both installed by the constructor. Each cell is painted with the shared render button. A click
 * goes to the separate edit button, whose ButtonClickListener stops editing and reports the row to
 * the RowActionListener. The table mouse listener ends editing on release when the press came
 * while this editor was active.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public final class ButtonCellEditor extends AbstractCellEditor 
	implements MouseListener, TableCellEditor, TableCellRenderer
{
	final         JTable    table;
    private final Border    defaultBorder;
    private       Border    focusBorder = new LineBorder(com.tortaria.logmx.util.gui.GuiHelper.selectionBlue);
    
    private JButton renderButton;
    private JButton editButton;
    private Object  value;
    private boolean pressedInEditor;

    public ButtonCellEditor(JTable table, RowActionListener listener, int buttonColumn)
    {
        this.table = table;
        this.renderButton = new JButton();
        this.editButton = new JButton();
        this.editButton.setFocusPainted(false);
        // Taken before the focus border replaces it on the edit button, so unfocused rendered
        // cells keep the look-and-feel border.
        this.defaultBorder = editButton.getBorder();
        this.editButton.setBorder(focusBorder);
        this.editButton.addActionListener(new ButtonClickListener(this, listener));
        // The button is installed on the column given by buttonColumn.
        final TableColumnModel cMdl = table.getColumnModel();
        // getColumn(buttonColumn) throws unless the table has that column.
        cMdl.getColumn(buttonColumn).setCellRenderer(this);
        cMdl.getColumn(buttonColumn).setCellEditor(this);
        // Needed so that mousePressed and mouseReleased see presses over the table while the edit
        // button is showing.
        table.addMouseListener(this);
    }

    public final Component getTableCellEditorComponent(JTable editTable, Object value, boolean isSelected, int row, int column)
	{
        // A null cell value is shown as an empty label.
        editButton.setText((value == null) ? "" : value.toString());
        this.value = value;
        return editButton;
    }

    public final Object getCellEditorValue()
    { return value; }

    public final Component getTableCellRendererComponent(JTable pressedTable, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column)
	{
        if (isSelected) {
            renderButton.setForeground(pressedTable.getSelectionForeground());
            renderButton.setBackground(pressedTable.getSelectionBackground());
        } else {
            renderButton.setForeground(pressedTable.getForeground());
            renderButton
			.setBackground(UIManager.getColor("Button.background"));
        }
        // Only the focused cell gets the line border; others get the border saved in the
        // constructor.
        renderButton.setBorder((hasFocus) ? focusBorder : defaultBorder);
        renderButton.setText((value == null) ? "" : value.toString());

        return renderButton;
    }

    public final void mousePressed(MouseEvent event)
    { if (table.isEditing() && table.getCellEditor() == this) pressedInEditor = true; }

    public final void mouseReleased(MouseEvent event)
    { if ((pressedInEditor) && (table.isEditing())) table.getCellEditor().stopCellEditing(); pressedInEditor = false; }

    public final void mouseClicked(MouseEvent e) {}
    public final void mouseEntered(MouseEvent e) {}
    public final void mouseExited(MouseEvent e) {}
}
