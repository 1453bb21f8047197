/*
 * Table of tags with four option columns. A TagTableModel holds the ConnectionEntry list and the
 * onChange callback. String cells draw through a text renderer and Boolean cells through
 * CheckBoxRenderer. Callers load rows with setTags and read them back with getTags. refreshColumns
 * refires the model data and then applies the column widths again.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Table displaying the tags and their options.
 */
public final class TagTable extends JTable
{
    private TagTableModel tagModel = null;
    public TagTable(Runnable onChange)
    {
        super();
        
        // Five headers; the last four are centred, and three of them break over two lines with
        // <BR>, which the 32-pixel header height leaves room for.
        String[] columnHeaders = {
          "Tag",
          GuiHelper.centerHtml("Ignore"),
          GuiHelper.centerHtml("May contain<BR>space(s)"),
          GuiHelper.centerHtml("Match minimum<BR>characters"),
          GuiHelper.centerHtml("Include in<BR>'Message' field")
        };
        
        this.tagModel = new TagTableModel(onChange, columnHeaders);
        this.setModel(tagModel);
        // A keystroke that starts editing moves focus into the cell editor, so typing goes
        // straight into the edit.
        this.setSurrendersFocusOnKeystroke(true);
        this.setRowHeight(35);
        this.setDefaultRenderer(String.class, new TextCellRenderer(null));
        this.setDefaultRenderer(Boolean.class, new CheckBoxRenderer());
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setRowSelectionAllowed(false);
        
        this.getTableHeader().setPreferredSize(new Dimension(1, 32));
        this.getTableHeader().setReorderingAllowed(false);
        
    }

    public final void refreshColumns()
    {
        // The table stays hidden while the model refires its data and the widths are set, then is
        // shown again with the final layout.
        this.setVisible(false);
        
        this.tagModel.fireTableDataChanged();
        
        TableColumnModel cm = this.getColumnModel();
        // Widths assume five columns; only the Ignore column has a maximum, so it stays at 50
        // while the others share any spare width.
        cm.getColumn(0).setPreferredWidth(120);
        cm.getColumn(1).setPreferredWidth(50);
        cm.getColumn(1).setMaxWidth(50);
        cm.getColumn(2).setPreferredWidth(80);
        cm.getColumn(3).setPreferredWidth(100);
        cm.getColumn(4).setPreferredWidth(100);
        
        this.setVisible(true);
    }
    
    public final void setTags(List<ConnectionEntry> tags)
    {
        this.tagModel.setTags(tags);
    }
    
    public final List<ConnectionEntry> getTags()
    {
        return this.tagModel.getTags();
    }
}
