/*
 * One handler shared by the move-up and move-down buttons. It swaps the selected parser with its
 * neighbour in the table's live row list, refreshes the table, keeps the moved row selected and
 * scrolled into view, and marks the panel dirty. It relies on ParserPanel.updateButtons enabling
 * these buttons only when exactly one row is selected and a neighbour exists in that direction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class MoveParserListener implements ActionListener
{
  private ParserPanel parserPanel = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  MoveParserListener(ParserPanel parserPanel)
  {
    this.parserPanel = parserPanel;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Invoked when an action occurs.
     */
  public final void actionPerformed(ActionEvent e)
  {
    // find parser to move
    int selection = parserPanel.parserTable.getSelectedRow();
    // The event source picks the direction: moveUpButton gives -1 and any other source gives +1,
    // so selection 3 moves to 2 or 4.
    int to = selection + ((e.getSource() == parserPanel.moveUpButton) ? (-1) : (1));
    List<LogParserSpec> parsers = parserPanel.parserTable.getRows();
    // Removing and then re-inserting swaps adjacent rows: from [A, B, C] with row 1 moving up,
    // remove gives [A, C] and add at 0 gives [B, A, C].
    parsers.add(to, parsers.remove(selection));

    // refresh table
    parserPanel.parserTable.refreshLayout();

    // keep selection
    parserPanel.parserTable.getSelectionModel()
               .setSelectionInterval(to, to);

    // scroll to selection
    parserPanel.parserTable.scrollRectToVisible(parserPanel.parserTable.getCellRect(to, 
        0, false));
    // Every move counts as an unsaved change.
    parserPanel.setDirty(true);
  }
}
