/*
 * Model listener that recomputes the export button's state on every parser table change.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Enables the export button only when the table has rows.
 */
final class TableChangeListener implements TableModelListener
{
  private ParserPanel parserPanel = null;
///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  TableChangeListener(ParserPanel parserPanel)
  {
    this.parserPanel = parserPanel;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  public final void tableChanged(TableModelEvent e)
  {
    // An empty table (row count 0) disables export, and a single row is enough to enable it.
    parserPanel.exportButton.setEnabled((parserPanel.parserTable.getModel()
                                                    .getRowCount() > 0));
  }
}
