/*
 * Opens the parser editor on the selected parser from a thread of its own, started by
 * ParserPanel.openNewParserDialog. If the editor returns parsers, they replace the original row,
 * in their returned order and at its position. Class-based parsers are then reloaded and the panel
 * is marked dirty.
 */
package unnamed;

final class NewParserThread extends Thread
{
  private ParserPanel parserPanel = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  NewParserThread(ParserPanel parserPanel, String string)
  {
    super(string);
    this.parserPanel = parserPanel;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Edits the selected parser and replaces it by the result.
     */
  public final void run()
  {
    // The row index is taken before the dialog opens, so the replacement lands where the parser
    // was when editing began.
    int rowIndex = parserPanel.parserTable.getSelectedRow();
    LogParserPattern  sel = parserPanel.parserTable.getSelectedParser().parser;
    LogParserPattern[] edited = parserPanel.openNewParserDialog2(sel, null);

    if (edited != null)
    {
      parserPanel.parserTable.getRows().remove(rowIndex);

      for (int i = 0; i < edited.length; i++)
      {
        // Offsetting by i keeps the returned order: editing row 2 into [X, Y] puts X at 2 and Y at
        // 3.
        parserPanel.parserTable.insertParser(new LogParserSpec(edited[i]), rowIndex + i);
      }

      parserPanel.parserTable.refreshLayout();
      parserPanel.reloadParsers();
      parserPanel.setDirty(true);
    }
  }
}
