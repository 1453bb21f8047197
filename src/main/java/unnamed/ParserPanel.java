/*
 * Options panel that shows the installed parsers in a ParserTable and edits them through buttons,
 * listeners and dialogs. The table reports selection changes, in-place edits and double-clicks
 * back through ParserController, while TableChangeListener follows model changes. The editor runs
 * on separate threads, which call openNewParserDialog2 and then rewrite the rows. restoreParsers
 * fills the table from AppOptions.logParsers and saveParsers writes the rows back. After each
 * change, reloadParsers re-resolves class-based parsers, and the dirty flag records unsaved edits
 * for isDirty callers.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogParserUtils;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.IntegerField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

/**
 * Options panel listing the installed log parsers.
 */
public final class ParserPanel extends ActionPanel implements ParserController
{
  /**
   * updateButtons sets the enabled state of these buttons from the current selection.
   */
  private JButton editButton = new LocalizedButton(OptionsDialog.editIcon);
  private JButton duplicateButton = new LocalizedButton(OptionsDialog.duplicateIcon);
  private JButton addButton = new LocalizedButton(OptionsDialog.addIcon);
  private JButton deleteButton = new LocalizedButton(OptionsDialog.deleteIcon);
  /**
   * Package-private because MoveParserListener compares the event source against it to tell up
   * from down.
   */
  JButton moveUpButton = new LocalizedButton(OptionsDialog.upIcon);
  private JButton moveDownButton = new LocalizedButton(OptionsDialog.downIcon);
  /**
   * Package-private so that TableChangeListener can enable it only while the table has rows.
   */
  JButton exportButton = new LocalizedButton(OptionsDialog.exportIcon);
  private JButton importButton = new LocalizedButton(OptionsDialog.importIcon);
  /**
   * Created in the constructor, before buildLayout, so the listeners and controller callbacks
   * always find a table.
   */
  ParserTable parserTable = null;
  private JLabel descriptionLabel = new JLabel();
  /**
   * Raised through setDirty by moves, edits and additions, and read through isDirty.
   */
  boolean dirty = false;

  /**
   * Reload java parser class for each file load
   */
  private JCheckBox reloadCheckBox = new JCheckBox(
      "Reload Java Parser class for each file load");

  /**
   * Switch to next parser when no log entries found after {0} lines
   */
  private IntegerField columnWidthField = 
    new WidthLimitedField(this, 50, 6, false, false, false, false, false, null);

  /**
   * Created on first use in openNewParserDialog2 and reused afterwards, so one editor instance
   * serves every opening.
   */
  NewParserDialog parserEditor = null;

  ImportSettingsDialog accountFileChooser = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  public ParserPanel(OptionsDialog messages)
  {
    super(messages);

    // The table gets this panel as its ParserController, so its selection, check-box and
    // double-click events come back to refreshSelection, setChanged and editSelected.
    parserTable = new ParserTable(this);
    // Keeps the export button in step with the row count on every model change, including the
    // fireTableDataChanged from refreshLayout.
    parserTable.getModel()
    			.addTableModelListener(new TableChangeListener(this));
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  public final void buildLayout()
  {
    // The legend goes NORTH, the table with its options CENTER, and the button column EAST.
    this.setLayout(new BorderLayout(2, 2));

    // Right (buttons panel)
   
    JPanel panelDuCulDuFondGrisDuTableau;
    // Eight equal rows, one per button.
    panelDuCulDuFondGrisDuTableau = new JPanel(new GridLayout(8, 1, 2, 2));
    panelDuCulDuFondGrisDuTableau.add(editButton);
    panelDuCulDuFondGrisDuTableau.add(duplicateButton);
    panelDuCulDuFondGrisDuTableau.add(addButton);
    panelDuCulDuFondGrisDuTableau.add(deleteButton);
    panelDuCulDuFondGrisDuTableau.add(moveUpButton);
    panelDuCulDuFondGrisDuTableau.add(moveDownButton);
    panelDuCulDuFondGrisDuTableau.add(exportButton);
    panelDuCulDuFondGrisDuTableau.add(importButton);

    JPanel cachePourGarderA = new JPanel(new BorderLayout(0, 0));
    
    // Putting the grid NORTH in a BorderLayout wrapper gives the buttons their preferred height,
    // instead of stretching them over the panel's full height.
    cachePourGarderA.add(panelDuCulDuFondGrisDuTableau, BorderLayout.NORTH);

    editButton.setFocusPainted(false);
    duplicateButton.setFocusPainted(false);
    addButton.setFocusPainted(false);
    deleteButton.setFocusPainted(false);
    moveUpButton.setFocusPainted(false);
    moveDownButton.setFocusPainted(false);
    exportButton.setFocusPainted(false);
    importButton.setFocusPainted(false);

    editButton.setToolTipText("Edit parser");
    duplicateButton.setToolTipText("Duplicate parser");
    addButton.setToolTipText("Add parser(s)");
    deleteButton.setToolTipText("Delete parser(s)");
    moveUpButton.setToolTipText("Move parser up (more priority)");
    moveDownButton.setToolTipText("Move parser down (less priority)");
    exportButton.setToolTipText("Export parser(s)...");
    importButton.setToolTipText("Import parser(s)...");

    // One listener serves both move buttons and tells them apart by the event source.
    ActionListener l = new MoveParserListener(this);
    moveUpButton.addActionListener(l);
    moveDownButton.addActionListener(l);
    deleteButton.addActionListener(new RemoveParserAction(this));
    addButton.addActionListener(new ClearParserAction(this));
    editButton.addActionListener(new RefreshParsersAction(this));
    duplicateButton.addActionListener(new CopyParserAction(this));
    importButton.addActionListener(new ImportParserAction(this));
    exportButton.addActionListener(new ParsersExportAction(this));

    // Bottom

    JPanel cachePourAvoirDuRouge = new JPanel();
    // Empty margins, in pixels: top 14, left 4, bottom 9, right 4.
    cachePourAvoirDuRouge.setBorder(BorderFactory.createEmptyBorder(14, 4, 9, 4));
    UiUtils.layoutGrid(cachePourAvoirDuRouge, 
                              new Component[] {
                                new JLabel("Switch to next parser when no log entries found after "),
                                columnWidthField,
                                new JLabel(" lines") 
                                }, 2);

    JButton boutonDesParsersOptions;
    
    boutonDesParsersOptions = new JButton("Parsers options...");
    boutonDesParsersOptions.addActionListener(new ParserOptionsListener(this));
    
    JPanel panelDesCaseACocherDuFondBleuEnBas;
    
    panelDesCaseACocherDuFondBleuEnBas = new JPanel(new BorderLayout(0, 0));
    
    panelDesCaseACocherDuFondBleuEnBas.add(reloadCheckBox, BorderLayout.WEST);
    // WEST and EAST push the check box and the options button to opposite edges.
    panelDesCaseACocherDuFondBleuEnBas.add(boutonDesParsersOptions, 
                                               BorderLayout.EAST);
    panelDesCaseACocherDuFondBleuEnBas.setBorder(
        new EmptyBorder(0, 0, 3, 0));

    // add bottom panel

    JPanel cacheEnBas = new JPanel(new BorderLayout(0, 0));
    // Top to bottom: the selected parser's description, the "switch to next parser" line, then the
    // check-box row.
    cacheEnBas.add(descriptionLabel, BorderLayout.NORTH);
    cacheEnBas.add(cachePourAvoirDuRouge, BorderLayout.CENTER);
    cacheEnBas.add(panelDesCaseACocherDuFondBleuEnBas, BorderLayout.SOUTH);

    // contains parsers
    JPanel panelDesParsers = new JPanel(new BorderLayout(0, 0));
    panelDesParsers.add(new JScrollPane(parserTable), BorderLayout.CENTER);
    panelDesParsers.add(cacheEnBas, BorderLayout.SOUTH);

    // Top
    JPanel parsersDistinctifs = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    parsersDistinctifs.add(new JLabel("Installed parsers:   ("));
    parsersDistinctifs.add(new JLabel("= Valid parser,  ", OptionsDialog.okIcon, 
                                JLabel.LEFT));
    parsersDistinctifs.add(new JLabel("= Class not a parser,  ", OptionsDialog.notManagerIcon, 
                                JLabel.LEFT));

    parsersDistinctifs.add(new JLabel("= Class not found/loadable)", OptionsDialog.notFoundIcon, 
                                JLabel.LEFT));
    add(parsersDistinctifs, BorderLayout.NORTH);
    add(panelDesParsers, BorderLayout.CENTER);
    add(cachePourGarderA, BorderLayout.EAST);

    // The legend's preferred height minus one pixel is fixed as both its preferred and maximum
    // height, with a 2000-pixel width, so the legend row keeps one height.
    final int iDesPrefs = parsersDistinctifs.getPreferredSize().height - 1;
    parsersDistinctifs.setMaximumSize(new Dimension(2000, iDesPrefs));
    parsersDistinctifs.setPreferredSize(new Dimension(2000, iDesPrefs));

    // Runs once after the build so the buttons and description match the starting selection.
    updateButtons();
    updateDescription((LogParserSpec) null);
  }

  /**
     * Sets the enabled state of the buttons.
     */
  protected final void updateButtons()
  {
    ParserTable parserList = parserTable;
    int rowIndex = parserList.getSelectedRow();
    int[] sel = parserList.getSelectedRows();
    int count = sel.length;
    // Row count from the model. With no rows, max - 1 is -1.
    int max = parserList.getModel().getRowCount();

    boolean singleSelection = (count == 1);
    editButton.setEnabled(singleSelection);
    duplicateButton.setEnabled(singleSelection);
    // Moving up needs a row above, so row 0 cannot move up.
    moveUpButton.setEnabled(singleSelection && (rowIndex > 0));
    // Moving down is refused only for the last row: with 5 rows, selecting row 4 disables it.
    moveDownButton.setEnabled(singleSelection && (rowIndex != (max - 1)));
    // Delete accepts any number of selected rows, unlike the single-row buttons above.
    deleteButton.setEnabled(count > 0);

    if (singleSelection)
    {
      updateDescription(parserList.getSelectedParser());
    }
    else
    {
      // do not show description of several parsers.
      updateDescription((LogParserSpec) null);
    }
  }

  /**
     * Opens the parser editor on the selected parser in a separate thread.
     */
  protected final void openNewParserDialog()
  {
    // The editor runs on a new thread, so this method returns before editing ends, and the table
    // is updated later from that thread.
    NewParserThread thread =
      new NewParserThread(this, "LogMX_NewParserModalDialog");
    thread.start();
  }

  /**
     * Update GUI description for the given parser regarding its class.
     * @param parserSpec parser to describe, or null
     */
  private void updateDescription(LogParserSpec parserSpec)
  {
    LogFileParser parser = null;
    LogParserPattern item = null;
    // Red N/A is the default for both fields. It stays when no spec is given, when a class-based
    // parser has no loaded fileParser, or when the item matches none of the types below.
    String desc = "<FONT color=\"red\">N/A</FONT>";
    String supportedFile = "<FONT color=\"red\">N/A</FONT>";
    String version = "";

    if (parserSpec != null)
    {
      item = parserSpec.parser;

      if (item instanceof ClassParserItem)
      {
        parser = parserSpec.fileParser;

        // fileParser is set only by reloadParsers, after the class loads and starts successfully.
        // Until then, class-based parsers show N/A.
        if (parser != null)
        {
          desc = parser.getParserName();
          supportedFile = parser.getSupportedFileType();

          String vers = parser.getVersionInfo();

          if (vers != null)
          {
            // The version is wrapped as " &nbsp;<I>(" + vers + ")</I>" and appended after the
            // description without escaping.
            version = new StringBuilder(" &nbsp;<I>(").append(vers).append(
                  ")</I>").toString();
          }
        }
      }
      else if (item instanceof FilterGroup)
      {
        // For every pattern-based type, the pattern string itself becomes the description, with a
        // fixed supported-file text.
        String layout = item.getPattern();
        desc = new StringBuilder("Log4j pattern \"").append(layout).append("\"").toString();
        supportedFile = "Log files following a Log4j Pattern";
      }
      else if (item instanceof LogMessageTemplate)
      {
        String layout = item.getPattern();
        desc = new StringBuilder("Format \"").append(layout).append("\"").toString();
        supportedFile = "Log files using specified format";
      }
      else if (item instanceof FilterSet)
      {
        String regex = item.getPattern();
        desc = new StringBuilder("Regex \"").append(regex).append("\"").toString();
        supportedFile = "Log files following a regex format";
      }
      else if (item instanceof SavedSearch)
      {
        String json = item.getPattern();
        desc = new StringBuilder("JSON fields ").append(json).toString();
        supportedFile = "JSON log files containing a list of fields";
      }
    }

    // escapes HTML special characters (e.g. <, >) for proper HTML display
    if (!"<FONT color=\"red\">N/A</FONT>".equals(desc))
    {
      // Only the exact red N/A markup is left unescaped so it still renders in red. Any other
      // text, including names and patterns from the parser, is escaped before going into the HTML
      // label.
      desc = AppUtils.escapeHtml(desc);
    }

    if (!"<FONT color=\"red\">N/A</FONT>".equals(supportedFile))
    {
      supportedFile = AppUtils.escapeHtml(supportedFile);
    }

    // Description and supported files are joined into one HTML label, with a line break between
    // them.
    descriptionLabel.setText(new StringBuilder("<HTML><B>Description: </B>").append(desc)
                                                .append(version)
                                                .append("<BR><B>Supported files: </B>")
                                                .append(supportedFile)
                                                .append("</HTML>")
                                                .toString());
  }

  /**
     * Reloads the Java parser classes of all class-based parsers.
     */
  protected final void reloadParsers()
  {
    // Works on the live row list, so changes to each spec show in the table without any copy.
    List<LogParserSpec> parsersToRefresh = parserTable.getRows();
    LogParserSpec itemToRefresh = null;
    LogParserPattern item = null;
    String pattern = null;

    for (LogParserSpec lpSpec2 : parsersToRefresh)
    {
      itemToRefresh = lpSpec2;
      item = lpSpec2.parser;

      if (item instanceof ClassParserItem)
      {
        pattern = item.getPattern();
        // Reset first, so a class that fails to load leaves the spec with no fileParser and
        // modified false.
        itemToRefresh.fileParser = null;
        itemToRefresh.modified = false;

        Class parserClass = null;

        try
        {
          parserClass = LogFileEntry.loadParserClass(pattern, null, false, 
              iconSet, true);

          // A null class skips the rest for this spec and keeps the reset values.
          if (parserClass == null)
          {
            // parser class could not be loaded
            continue;
          }
          else
          {
            // modified turns true whenever the class loads, whether or not an instance is made
            // later.
            itemToRefresh.modified = true;
          }
        }
        catch (Exception e)
        {
          // Each failing parser gets its own error dialog. parserClass stays null, so no instance
          // is attempted below.
          MessageDialogs.showError("Error while instantiating parser \"" + 
              pattern + "\":\n\n" + AppUtils.describeError(e), iconSet);
        }

        // An instance is made only for a class that loaded and that LogParserUtils.isCustomParser
        // accepts for this pattern.
        if ((parserClass != null) && 
            LogParserUtils.isCustomParser(pattern, iconSet))
        {
          LogFileParser parser = null;

          try
          {
            // newInstance needs an accessible no-argument constructor. Any Throwable from creating
            // or starting the instance is swallowed and leaves fileParser null.
            parser = (LogFileParser) parserClass.newInstance();
            LogParserUtils.startParsing(parser, item.describe());

            // Assigned only after startParsing returns normally.
            itemToRefresh.fileParser = parser;
          }
          catch (Throwable t)
          {
            // ignored
          }
        }
      }
    }
  }

  /**
     * Opens the parser editor for new parsers in a separate thread.
     *
     * @param opts initial editor settings, or null
     */
  final void addParsers(NamedOption opts)
  {
    AddParsersThread thread;
    // Returns as soon as the thread starts, and the rows are added later by AddParsersThread.
    thread = new AddParsersThread(this, "LogMX_NewParserModalDialog", opts);
    thread.start();
  }

  /**
     * Selects the parser having the GUI name of the given parser and opens
     * the editor on it.
     * @param parser parser to look for
     */
  final void selectParser(LogFileParser parser)
  {
    // Rows are matched by comparing each row parser's name with this GUI name, and the first match
    // wins.
    String name = parser.getGUIName();
    TableModel model = parserTable.getModel();

    for(int i=0; i < model.getRowCount(); ++i)
    {
        // Column -1 returns the whole row spec, as the renderer also relies on.
        final LogParserSpec lpSpec = (LogParserSpec)
                            model.getValueAt(i, -1);
        String txt = lpSpec.parser.getName();

        if (txt.equals(name))
        {
            //OK, found it
            parserTable.getSelectionModel().setSelectionInterval(i, i);

            // open the editor on it
            openNewParserDialog();

            // Returning here means the warning below appears only when no row matches.
            return;
        }
    }

    MessageDialogs.showWarning(new StringBuilder("Parser named \"").append(name)
                                         .append("\" not found.")
                                         .toString(), 
        iconSet);
  }

  public final void restoreParsers()
  {
    // Clears the rows in place before they are refilled.
    parserTable.clear3();

    for(LogParserSpec s : AppOptions.logParsers)
    {
        // Each saved spec is added through clone(), and saveParsers later replaces
        // AppOptions.logParsers with a new list.
        parserTable.addParser((LogParserSpec) s.clone());
    }

    parserTable.refreshLayout();

    // Runs after the layout refresh, so class-based rows get their fileParser and status for the
    // current rows.
    reloadParsers();
  }

  public final void saveParsers()
  {
    // The new ArrayList copies the current row order, so later table edits do not reorder the
    // saved list. The spec objects themselves are shared.
    AppOptions.logParsers = new ArrayList<LogParserSpec>(parserTable.getRows());
  }

  /**
     * Force data refresh.
     */
  @Override
  public final void refresh()
  {
  }

  public final JCheckBox getReloadCheckBox()
  {
    return this.reloadCheckBox;
  }

  public final boolean isDirty()
  {
    return this.dirty;
  }

  /**
   * The parsers table tells that an in-place edit (the enabled check box) changed a row.
   */
  @Override
  public final void setChanged(boolean changed)
  {
    // In-place edits such as the enabled check box go straight into the dirty flag.
    setDirty(changed);
  }

  /**
   * The parsers table selection changed.
   */
  @Override
  public final void refreshSelection()
  {
    // Every selection change recomputes the buttons and the description.
    updateButtons();
  }

  /**
   * A parser of the table was double-clicked.
   */
  @Override
  public final void editSelected()
  {
    // A double-click opens the editor on the selected row, as the edit path does.
    openNewParserDialog();
  }

  public final void setDirty(boolean dirty)
  {
    this.dirty = dirty;
  }

  public final IntegerField getColumnWidthField()
  {
    return this.columnWidthField;
  }

  /**
     * Shows the parser editor for the given parser, or for a new parser if
     * none is given.
     *
     * @param pattern parser to edit, or null for a new one
     * @param opts initial editor settings, or null
     * @return the resulting parsers, or null
     */
  final LogParserPattern[] openNewParserDialog2(LogParserPattern pattern, NamedOption opts)
  {
    if (parserEditor == null)
    {
      parserEditor = new NewParserDialog(iconSet);
    }

    // The title depends only on whether an existing parser is passed.
    parserEditor.setTitle((pattern == null) ? "New Log Parser" : "Log Parser editor");

    // names of the parsers already installed
    List<LogParserSpec> rows = parserTable.getRows();
    // Names of every installed parser, with duplicates collapsed by the set, are handed to the
    // editor.
    Set<String> names = new HashSet<String>(rows.size());

    for (LogParserSpec spec : rows)
    {
      names.add(spec.parser.getName());
    }

    // Stays -10 unless opts is given with enabled set, in which case it becomes 4.
    int mode = -10;

    if (opts != null)
    {
      // opts.name becomes the editor's sample text and opts.enabled its refresh-pending flag.
      parserEditor.setSampleText(opts.name);
      parserEditor.setRefreshPending(opts.enabled);

      if (opts.enabled)
      {
        mode = 4;
      }
    }

    // The result is returned as it comes. Both editor threads treat null as "nothing to apply" and
    // leave the table untouched.
    return parserEditor.showAndAwait(pattern, names, mode);
  }
}
