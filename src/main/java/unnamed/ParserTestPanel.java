/*
 * Builds the parser test area: a text area for a log sample above a table of the entries that the
 * dialog's current parser produces from it. Each change to the sample document runs parseSample.
 * That method splits the text into lines, parses them and loads the entries into the table. It
 * also fills two ParseResult arrays, one slot per entry, recording whether relative and absolute
 * dates could be obtained. The table model reads these arrays by row index. Text reaches the
 * sample by typing, which the document caps at 100 lines, or through the file chooser, which reads
 * at most 100 lines.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.SimpleSplitPane;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

public final class ParserTestPanel extends JPanel
{
    /**
     * Owning dialog; it supplies the parser under test and parents the message and file dialogs.
     * It is package-visible because LineLimitDocument reads it.
     */
    NewParserDialog frame = null;
    /**
     * Sample input; the constructor replaces its document with a line-limited one that triggers
     * reparsing.
     */
    JTextArea sampleArea = new JTextArea();
    
    private SortableLogTable resultTable = null;
    private FileChooser fileChooser = null;
    
    private static final Color headerColor = new Color(209, 229, 217);
    private static final Color viewportColor = new Color(219, 231, 224);
    
    /**
     * One result per parsed entry, indexed like the table rows; null until the first non-blank
     * parse, and left as they are when the sample is cleared.
     */
    private ParseResult[] relativeDates = null;
    private ParseResult[] absoluteDates = null;

    public ParserTestPanel(NewParserDialog frame)
    {
        super(new BorderLayout());
        this.frame = frame;
        
        this.resultTable = new SortableLogTable(MainFrame.getInstance(), null);

        this.setBorder(new EmptyBorder(5, 2, 0, 2));

        JEditorPane header = GuiHelper.createHtmlMessage("Insert a few lines of your logs, or "
                             + "<A href=\"\">choose a local file</A>:", false, frame);
        // A fully transparent selection colour keeps selected header text from showing a
        // highlight.
        header.setSelectionColor(new Color(0, 0, 0, 0));
        header.setBorder(new EmptyBorder(0, 0, 1, 0));
        header.addHyperlinkListener(new ChooseFileLinkListener(this));
        
        JPanel sampleContainer = new JPanel(new BorderLayout());
        sampleContainer.setBorder(new EmptyBorder(0, 7, 4, 7));
        sampleContainer.add(header, "North");
        sampleContainer.add(new JScrollPane(sampleArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), "Center");
        sampleContainer.setOpaque(false);
        
        sampleArea.setBackground(headerColor);

        JScrollPane resultsScroller = new JScrollPane(resultTable);
        resultsScroller.setPreferredSize(new Dimension(10, 110));
        resultsScroller.getViewport().setBackground(viewportColor);
        // The custom model adds two date-check columns after the six log fields. Their column
        // class is ParseResult, which routes them to the icon renderer registered on the next
        // line.
        resultTable.setTableModel(new ParseResultTableModel(this));
        resultTable.setDefaultRenderer(ParseResult.class, new ParseResultRenderer());
        resultTable.getTableHeader().setPreferredSize(new Dimension(1, 28));
        resultTable.getTableHeader().setOpaque(true);
        resultTable.getTableHeader().setBackground(headerColor);
        resultTable.getTableHeader().setReorderingAllowed(false);
        
        ParserTestPanel self = this;
        self.resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        
        // Widths assume the model's eight columns; indexes 6 and 7 are the two date-check columns.
        TableColumnModel cm = self.resultTable.getColumnModel();
        cm.getColumn(0).setPreferredWidth(20);
        cm.getColumn(0).setMaxWidth(20);
        cm.getColumn(4).setPreferredWidth(40);
        cm.getColumn(ParseResultTableModel.RELATIVE_COLUMN).setPreferredWidth(40);
        cm.getColumn(ParseResultTableModel.ABSOLUTE_COLUMN).setPreferredWidth(40);
        
        self.doLayout();        

        JPanel resultsContainer = new JPanel(new BorderLayout());
        resultsContainer.setBorder(new EmptyBorder(4, 7, 4, 7));
        resultsContainer.add(new JLabel("Parsed entries:"), "North");
        resultsContainer.add(resultsScroller, "Center");
        resultsContainer.setOpaque(false);
            
        JSplitPane parsePanel = new SimpleSplitPane(JSplitPane.VERTICAL_SPLIT, sampleContainer, resultsContainer);
        parsePanel.setResizeWeight(0.5);
        parsePanel.setBorder(new CompoundBorder(new EmptyBorder(2, 1, 1, 1), new TitledBorder("Parser test")));
        parsePanel.setOpaque(true);
        parsePanel.setBackground(headerColor);
            
        this.add(parsePanel, "Center");
    
        // The listener is attached after the new document is installed because it belongs to the
        // document; replacing the document later would stop automatic reparsing.
        sampleArea.setDocument(new LineLimitDocument(this));
        sampleArea.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new ParseTask(this)));
        GuiHelper.installUndoRedo(sampleArea);
    }
    
    /**
     * Lets the user pick a file and loads up to its first 100 lines into the sample. Cancelling or
     * a null selection changes nothing; failures to open or read show an error dialog instead.
     */
    protected final void openFileChooser()
    {
        if (fileChooser == null)
        {
            // The chooser is created once and reused, so it keeps its last directory; later calls
            // only rescan that directory for new files.
            fileChooser = new FileChooser();
            fileChooser.setDialogTitle("Choose the file to parse...");
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            fileChooser.setFileHidingEnabled(false);
        }
        else
        {
            fileChooser.rescanCurrentDirectory();
        }

        int answer = fileChooser.showOpenDialog(this.frame);

        if (answer != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        File f = fileChooser.getSelectedFile();

        if (f == null)
        {
            return;
        }

        String path = f.getAbsolutePath();

        FileReader in;
        try
        {
            in = new FileReader(f);
        }
        catch (Exception e)
        {
            MessageDialogs.showError("Unable to open \"" + path + "\":\n" + AppUtils.describeError(e), this.frame);
            return;
        }
        
        BufferedReader reader = new BufferedReader(in);

        // Read at most 100 lines:
        int lines = 0;
        StringBuilder content = new StringBuilder(500);
        while ((true))
        {
            String line;

            try
            {
                line = reader.readLine();
            }
            catch (IOException e)
            {
                // On a read error both readers are closed and nothing is put into the sample.
                e.printStackTrace();

                try { in.close(); } catch (Exception ignore) { }
                try { reader.close(); } catch (Exception ignore) { }

                MessageDialogs.showError("Unable to read \"" + path + "\":\n" + AppUtils.describeError(e), this.frame);
                return;
            }

            if (line == null)
            {
                break;
            }

            // Lines are joined by '\n' with no trailing newline, so 100 lines carry 99 newlines,
            // one fewer than the document's cut-off.
            if (content.length() != 0)
            {
                content.append('\n');
            }

            content.append(line);

            // The pre-increment counts the line just appended, so reading stops right after the
            // 100th line.
            if (++lines >= 100)
            {
                break;
            }
        }

        try { in.close(); } catch (Exception ignore) { }
        
        // Replacing the text fires document events, which reparse the new sample.
        setSampleText(content.toString());
    }

    /**
     * Parses the sample with the dialog's current parser, shows the entries and records one
     * relative and one absolute date check per entry.
     */
    public final void parseSample()
    {
        String text = this.sampleArea.getText();
        LogFileParser parser = this.frame.getCurrentParser();

        // Blank or whitespace-only text, or no parser yet, empties the table and detaches it from
        // any log file instead of parsing.
        if (text.trim().length() == 0 || parser == null)
        {
            this.resultTable.clearEntries();
            this.resultTable.refreshData();
            this.resultTable.setLogFile((LogTab) null);
        }
        else
        {
            // CR-LF and LF-CR pairs become one '\n' first, so the split does not yield an empty
            // line between the two characters; lone '\r' still ends a line. Example: "a\r\nb\rc"
            // gives [a, b, c]. Trailing empty lines are dropped by split.
            text = text.replaceAll("\r\n", "\n");
            text = text.replaceAll("\n\r", "\n");
            String[] sampleLines = text.split("[\n\r]");

            try
            {
                List<LogEntry> entries = AutoRefreshHandler.parseStrings(sampleLines, parser);
                this.resultTable.getRenderer().getModel().setParser(parser);
                this.resultTable.setEntries(entries);
                this.resultTable.setTableModel((LogTableModel) this.resultTable.getModel());
                this.resultTable.refreshData();
                
                LogFileParser p = parser;
                List<LogEntry> entriesToRefresh = entries;
                ParserTestPanel self = this;
                
                {
                    final int numberOfEntries = entriesToRefresh.size();
        
                    // The arrays are sized from the parsed entry list, so slot i belongs to entry
                    // i, matching the row index the table model uses.
                    self.relativeDates = new ParseResult[numberOfEntries];
                    self.absoluteDates = new ParseResult[numberOfEntries];
        
                    int index = 0;
                    
                    for (LogEntry entry : entriesToRefresh)
                    {
                        // Parse relative date:
                        self.relativeDates[index] = new ParseResult(self);
                        // A null date marks the result invalid with no error, which shows as "no
                        // date". An exception marks it invalid and keeps the exception text as the
                        // error.
                        try
                        {
                            Date relativeDate = p.getRelativeEntryDate(entry);
                            self.relativeDates[index].valid = (relativeDate != null);
                        }
                        catch (Exception e)
                        {
                            self.relativeDates[index].valid = false;
                            self.relativeDates[index].error = e.toString();
                        }
        
                        // Parse absolute date:
                        self.absoluteDates[index] = new ParseResult(self);
                        try
                        {
                            Date absoluteDate = p.getAbsoluteEntryDate(entry);
                            self.absoluteDates[index].valid = (absoluteDate != null);
                        }
                        catch (Exception e)
                        {
                            self.absoluteDates[index].valid = false;
                            self.absoluteDates[index].error = e.toString();
                        }
        
                        index++;
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure while parsing or loading the table is only printed; the table and
                // arrays keep whatever state they had reached.
                e.printStackTrace();
            }
        }
    }
    
    final String getSampleText()
    {
        return sampleArea.getText();
    }
    
    /**
     * A null text is ignored, leaving the sample and table as they are; other text replaces the
     * sample and so triggers a reparse.
     */
    final void setSampleText(String text)
    {
        if( text != null )
        {
            sampleArea.setText(text);
        }
    }

    /**
     * Returns the field itself, which is null before the first non-blank parse.
     */
    public final ParseResult[] getRelativeDates()
    {
        return relativeDates;
    }

    public final ParseResult[] getAbsoluteDates()
    {
        return absoluteDates;
    }
}
