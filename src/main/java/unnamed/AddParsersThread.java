/*
 * Lets the user create parsers in the parser editor on a thread of its own, then adds whatever the
 * editor returns to the top of the parser table. ParserPanel.addParsers creates and starts it,
 * passing optional editor settings through to openNewParserDialog2. When parsers come back, the
 * thread refreshes the table, reloads the class-based parsers, selects and scrolls to row 0, and
 * marks the panel dirty.
 */
package unnamed;

final class AddParsersThread extends Thread
{
  private NamedOption settings;

  private ParserPanel parserPanel = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  AddParsersThread(ParserPanel parserPanel, String string, NamedOption opts)
  {
    super(string);
    this.parserPanel = parserPanel;
    this.settings = opts;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Lets the user create new parsers and adds them on top of the table.
     */
  public final void run()
  {
    LogParserPattern[] created = parserPanel.openNewParserDialog2(null, settings);

    if (created != null)
    {
      // Each parser goes in at index 0, so the returned order is reversed: results [A, B] leave
      // the table starting B, A.
      for (LogParserPattern pattern : created)
      {
        parserPanel.parserTable.insertParser(new LogParserSpec(pattern), 0);
      }

      parserPanel.parserTable.refreshLayout();
      parserPanel.reloadParsers();
      parserPanel.parserTable.getSelectionModel().setSelectionInterval(0, 0);
      parserPanel.parserTable.scrollRectToVisible(
          parserPanel.parserTable.getCellRect(0, 0, false));
      parserPanel.setDirty(true);
    }
  }
}
