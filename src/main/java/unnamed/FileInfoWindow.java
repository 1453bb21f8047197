/*
 * Shows a frame that describes one log tab: its file, log manager, parser, entry counts and date
 * span, and its sources, which are either merged fragments or connected TCP loggers. refreshInfos
 * gathers every value as text under lock. It then hands the values to an InfoUpdateTask run
 * through GuiHelper.runOnEdtAndWait, so the text fields and labels are written only by that task.
 * The tab changes through setTab, follows tab-bar selections while linked, and is cleared on
 * close. lock keeps these changes from overlapping a refresh started by F5, the reload button or
 * AutoRefreshThread. getInstance keeps a single window and replaces it once it has been disposed.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.ByteOrderMark;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;
import com.tortaria.logmx.mgr.managers.SocketManager;
import com.tortaria.logmx.mgr.parsers.JSONLogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser;
import com.tortaria.logmx.mgr.parsers.RegexLogFileParser;
import com.tortaria.logmx.mgr.parsers.SimpleLogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public final class FileInfoWindow extends JFrame implements TabListener
{
   /**
    * The tab being described. It is null after the window closes or after an unlinked tab has been
    * removed, and every field then shows N/A.
    */
   LogTab tab = null;
   /**
    * Read by tabSelected: when true, the window switches to every newly selected tab.
    */
   boolean linkedToTab = false;

   /**
    * Loop condition of AutoRefreshThread. setAutoRefreshing and WindowCloseHandler write it.
    */
   boolean autoRefreshing = false;

   /**
    * Read-only value fields, written only by InfoUpdateTask with the text that refreshInfos
    * prepared.
    */
   JTextField urlField = new ReadOnlyTextField(this);
   JTextField sizeField = new ReadOnlyTextField(this);
   JTextField dateField = new ReadOnlyTextField(this);
   JTextField encodingField = new ReadOnlyTextField(this);
   JTextField tabTitleField = new ReadOnlyTextField(this);

   JTextField managerNameField = new ReadOnlyTextField(this);
   JTextField managerClassField = new ReadOnlyTextField(this);
   JLabel managerProtocolLabel = new JLabel();
   JLabel compressionLabel = new JLabel();

   JTextField parserNameField = new ReadOnlyTextField(this);
   JLabel parserTypeLabel = new JLabel();
   JTextField parserDescriptionField = new ReadOnlyTextField(this);

   JTextField firstEntryDateField = new ReadOnlyTextField(this);
   JTextField lastEntryDateField = new ReadOnlyTextField(this);
   JTextField numEntriesField = new ReadOnlyTextField(this);
   JTextField numDisplayedField = new ReadOnlyTextField(this);
   JTextField numSelectedField = new ReadOnlyTextField(this);
   JTextField numMarkedField = new ReadOnlyTextField(this);
   JTextField numFoundField = new ReadOnlyTextField(this);
   /**
    * The number of rows is reset on every refresh, and SourcesScrollPane derives its minimum
    * height from it.
    */
   JTextArea sourcesArea = new ReadOnlyTextArea(this);
   JPanel sourcesPanel = null;

   /**
    * updateSourcesTitle sets the title on each refresh, for example "Fragments (3)".
    */
   private TitledBorder sourcesBorder =
      new TitledBorder("");

   /**
    * Uses the default locale's grouping. percentFormat is set to exactly three fraction digits in
    * the constructor.
    */
   private DecimalFormat integerFormat = new DecimalFormat();
   private DecimalFormat percentFormat = new DecimalFormat();

   ToggleIconButton linkButton = UiUtils.createIconButton("link");
   ToggleIconButton onTopButton = UiUtils.createIconButton("on_top_small");
   ToolbarButton reloadButton = UiUtils.createIconLabel("reload_small");
   ToggleIconButton autoRefreshButton = UiUtils.createIconButton("auto_refresh_small");
   ToolbarButton closeButton = UiUtils.createIconLabel("close_win_small");

   /**
    * Side output of getEntryTime: true when the entry last looked up had an absolute date, false
    * when it fell back to a relative one. refreshInfos reads it between the two lookups.
    */
   private boolean absoluteDates = true;

   Thread autoRefreshThread = null;

   /**
    * Guards tab and the data collection in refreshInfos. setTab, tabSelected and
    * WindowCloseHandler take it as well.
    */
   final Object lock = new Object();


   /**
    * Compared with the exact runtime class name, so only a manager whose class is SocketManager
    * itself, not a subclass, has its TCP connections listed.
    */
   private static final String socketManagerClassName =
      SocketManager.class.getName();

   /**
    * The window shown by {@link #getInstance()}; a disposed one is replaced by a new one.
    */
   private static FileInfoWindow instance = null;


   /**
    * Returns the file information window, created for the current tab if there is none yet or if
    * the last one was closed. The caller shows it.
    *
    * @return the window
    */
   public static synchronized FileInfoWindow getInstance()
   {
      // isDisplayable turns false once the frame is disposed, which happens on close, so a closed
      // window is never handed out again.
      if (instance == null || ! instance.isDisplayable())
      {
         instance = new FileInfoWindow(MainFrame.getInstance().getCurrentTab());
      }
      return instance;
   }


   /**
    * @return true if the file information window is shown
    */
   public static synchronized boolean isOpen()
   {
      return instance != null && instance.isShowing();
   }


   /**
    * Public constructor.
    *
    * @param tab The tab associated to this Window.
    */
   public FileInfoWindow(final LogTab tab)
   {
      super("File information");

      this.tab = tab;

      // Registered before the first refresh so that tab events arrive from now on.
      // WindowCloseHandler unregisters it.
      MainFrame.getInstance().getTabBar().addTabListener(this);

      // Disposing on close fires windowClosed, where WindowCloseHandler stops auto-refresh and
      // drops the tab.
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

      addWindowListener(
         new WindowCloseHandler(this));

      // Bind F5
      final String ACTION_KEY = "RefreshInfos";
      final JRootPane rootPane = getRootPane();

      // WHEN_IN_FOCUSED_WINDOW makes F5 trigger a refresh whichever child component has focus.
      rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
         KeyStroke.getKeyStroke("F5"), ACTION_KEY);

      rootPane.getActionMap().put(
         ACTION_KEY, new RefreshAction(this));

      // Only the first group has a top margin. The groups below use 0 on top, so stacked groups
      // stay 10 px apart instead of 20.
      final Border stdFrame1Border =
         new EmptyBorder(10, 10, 10, 10);

      final Border stdFrame2Border =
         new EmptyBorder(0, 10, 10, 10);

      GridBagConstraints frameConstraints  = new GridBagConstraints();
      frameConstraints.insets = new Insets(0, 2, 0, 2);  // top, left, bottom, right

      // ---------------------------
      // File group
      // ---------------------------
      JPanel originPanel = new JPanel();
      Border originBorder = new TitledBorder("File");

      originPanel.setBorder(
         new CompoundBorder(stdFrame1Border, originBorder));

      // Each row pairs a right-aligned caption with the component that shows its value.
      Component[][] originFields = {
            {new RightAlignedLabel(this, "URL: "), urlField},
            {new RightAlignedLabel(this, "Size: "), sizeField},
            {new RightAlignedLabel(this, "Date: "), dateField},
            {new RightAlignedLabel(this, "Encoding: "), encodingField},
            {new RightAlignedLabel(this, "Tab title: "), tabTitleField}};

      frameConstraints.fill = GridBagConstraints.BOTH;
      frameConstraints.weighty = 200.0;

      UiUtils.layoutGrid(originPanel,
                         originFields,
                         1,
                         frameConstraints);


      // ---------------------------
      // Manager group
      // ---------------------------
      JPanel managerPanel =
         new JPanel(new BorderLayout(0, 0));

      Border managerBorder = new TitledBorder("Log Manager");
      managerPanel.setBorder(
         new CompoundBorder(stdFrame2Border, managerBorder));

      Component[][] managerFields = {
            {new RightAlignedLabel(this, "Manager name: "), managerNameField},
            {new RightAlignedLabel(this, "Manager protocol: "), managerProtocolLabel},
            {new RightAlignedLabel(this, "Manager class: "), managerClassField},
            {new RightAlignedLabel(this, "Detected compression: "), compressionLabel}};

      UiUtils.layoutGrid(managerPanel,
                         managerFields,
                         1,
                         frameConstraints);


      // ---------------------------
      // Parser group
      // ---------------------------
      JPanel parserPanel =
         new JPanel(new BorderLayout(0, 0));

      Border parserBorder = new TitledBorder("Log Parser");
      parserPanel.setBorder(
         new CompoundBorder(stdFrame2Border, parserBorder));

      final Component[][] parserFields = {

         {new RightAlignedLabel(this, "Parser name: "), parserNameField},
         {new RightAlignedLabel(this, "Parser type: "), parserTypeLabel},
         {new RightAlignedLabel(this, "Parser description: "),
            parserDescriptionField}};

      UiUtils.layoutGrid(parserPanel,
                         parserFields,
                         1,
                         frameConstraints);


      // ---------------------------
      // Entries group
      // ---------------------------
      JPanel entriesPanel =
         new JPanel(new BorderLayout(0, 0));

      Border entriesBorder = new TitledBorder("Entries");
      entriesPanel.setBorder(
         new CompoundBorder(stdFrame2Border, entriesBorder));

      Component[][] entriesFields = {
            {new RightAlignedLabel(this, "Num. entries: "), numEntriesField},
            {new RightAlignedLabel(this, "Num. displayed entries: "), numDisplayedField},
            {new RightAlignedLabel(this, "Num. selected entries: "), numSelectedField},
            {new RightAlignedLabel(this, "Num. marked entries: "), numMarkedField},
            {new RightAlignedLabel(this, "Num. found entries: "), numFoundField},
            {new RightAlignedLabel(this, "First entry date: "), firstEntryDateField},
            {new RightAlignedLabel(this, "Last entry date: "), lastEntryDateField}};

      UiUtils.layoutGrid(entriesPanel,
                         entriesFields,
                         1,
                         frameConstraints);


      // ---------------------------
      // Sources group
      // ---------------------------
      sourcesPanel =
         new JPanel(new BorderLayout(0, 0));

      sourcesPanel.setBorder(
         new CompoundBorder(stdFrame2Border, sourcesBorder));

      // Starts at four rows. refreshInfos later sets between 0 and 5 rows, depending on the number
      // of sources.
      sourcesArea.setRows(4);

      float sourcesRowHeight = 22.0f;

      final Dimension dim = sourcesArea.getPreferredSize();

      if (dim != null)
      {
         // Derives the height of one row from four rows plus 20%. The division is integer
         // division, so a preferred height of 70 gives 70 / 4 = 17, times 1.2 = 20.4. The fallback
         // of 22 applies only when no size is available.
         sourcesRowHeight = (float) ((dim.height / 4) * 1.2f);
      }

      JScrollPane sourcesScroll = new SourcesScrollPane(
         this,
         sourcesArea,
         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED,
         sourcesRowHeight);

      // The titled border of the panel already frames the area, so the scroll pane itself draws no
      // border.
      sourcesScroll.setBorder(null);

      sourcesPanel.add(sourcesScroll, BorderLayout.CENTER);
      sourcesArea.setBorder(new EmptyBorder(0, 10, 0, 0));

      final JPanel content = new JPanel(new GridBagLayout());

      GridBagConstraints cst = new GridBagConstraints();

      cst.fill = GridBagConstraints.BOTH;
      cst.weightx = 1.0;
      cst.weighty = 0.0;
      cst.gridwidth = 1;
      cst.gridx = 0;
      cst.gridy = 0;
      content.add(originPanel, cst);

      cst.gridy++;
      content.add(managerPanel, cst);

      cst.gridy++;
      content.add(parserPanel, cst);

      cst.gridy++;
      content.add(entriesPanel, cst);

      cst.gridy++;
      // The other groups have weight 0, so the sources group alone takes all extra vertical space
      // when the window grows.
      cst.weighty = 10.0;
      content.add(sourcesPanel, cst);

      // Bound to Escape below. It disposes this window.
      final AbstractAction cancelAction = new CancelAction(this, "Cancel");

      percentFormat.setMinimumFractionDigits(3);
      percentFormat.setMaximumFractionDigits(3);

      // Create tool bar
      final FileInfoToolBar toolBar = new FileInfoToolBar(this);

      // ---------------------------
      // ---------------------------
      // Global frame components
      // ---------------------------
      // ---------------------------


      // Place components
      getContentPane().add(toolBar, BorderLayout.NORTH);
      getContentPane().add(content, BorderLayout.CENTER);

      UiUtils.bindEscapeKey(getRootPane(), cancelAction);

      final boolean linkedToTab =
         AppOptions.fileInfosSettings.linkedToTab;

      // setSelected notifies item listeners only when the state changes. Setting the opposite
      // state first guarantees that the stored setting reaches the listeners even when it matches
      // the button's initial state.
      linkButton.setSelected(!linkedToTab);
      linkButton.setSelected(linkedToTab);

      final boolean alwaysOnTop =
         AppOptions.fileInfosSettings.alwaysOnTop;

      onTopButton.setSelected(!alwaysOnTop);
      onTopButton.setSelected(alwaysOnTop);

      GuiHelper.placeFrame(this);

      // Runs the first refresh so that the window opens already filled. It uses the current tab
      // again, although the constructor argument already set tab.
      setTab(MainFrame.getInstance().getCurrentTab());

      setSize(700, 600);

      GuiHelper.centerWindowOn(this, MainFrame.getInstance());
   }


   /* ---------------------------------------------------------- */
   /* ---------------------------------------------------------- */
   /* ---------------------------------------------------------- */

   public final void setTab(final LogTab tab)
   {
      // Swapping the tab and refreshing under one lock keeps a concurrent refresh from mixing data
      // from two tabs. The lock is re-entrant, so the nested lock in refreshInfos does not block.
      synchronized (lock)
      {
         this.tab = tab;
         refreshInfos();
      }
   }


   /**
    * Can run on the auto-refresh thread as well as through F5, the toolbar or tab events. It first
    * builds every value as a local string and only then passes the values to the update task for
    * display.
    */
   final void refreshInfos()
   {
      // Every value starts as N/A and keeps it when the tab, manager or parser is missing, or when
      // a lookup does not apply.
      String url = "N/A";
      String size = "N/A";
      String date = "N/A";
      String encoding = "N/A";
      String title = "N/A";

      String managerName = "N/A";
      String managerClass = "N/A";
      String managerProtocol = "N/A";
      Icon managerProtocolIcon = null;
      String compression = "N/A";
      ParserInfo parserInfo = new ParserInfo();

      String numTotal = "N/A";
      String numDisp = "N/A";
      String numSel = "N/A";
      String numMarked = "N/A";
      String numFound = "N/A";
      String first = "N/A";
      String last = "N/A";
      String sources = "N/A";

      int connectionsCnt = 0;
      // With no sources, the count is 0 and the area keeps one row.
      int sourceRows = 1;
      boolean connectedTcpSocket = false;

      // Checked under the lock, so the tab cannot be cleared between this check and the block.
      synchronized (lock)
      {
         if (tab != null)
         {
            // The wait cursor is set only when there is a tab to inspect. It is reset after
            // display on the normal path.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            final LogFileManager manager = tab.getManager();
            final LogFileParser parser = tab.getParser();

            final boolean managerPresent = ( ! (manager == null));
            final boolean parserPresent = ( ! (parser == null));

            // Collect all information which is to be displayed;
            // Do not talk to GUI objects yet.


            // ---------------------------
            // File infos
            // ---------------------------

            if (managerPresent)
            {
               url = manager.getCurrentURL();

               try
               {
                  final LogFileInfo finfo = manager.getCurrentFileInfo();
                  final long size_ = finfo.getFileSize();

                  // A negative size leaves N/A. For example, 1536 becomes "1,536 bytes (…)" in a
                  // locale that groups with commas, with AppUtils' readable size inside the
                  // parentheses.
                  if (size_ >= 0)
                  {
                     final String size1 = integerFormat.format(size_);
                     final String size2 = AppUtils.formatSize(size_, true);
                     size = size1 + " bytes (" + size2 + ")";
                  }

                  date = formatDateWithAge( finfo.getFileDate());
               }
               catch (Exception ex)
               {
                  ex.printStackTrace();
                  // A failure in either lookup shows the same error text in both the size and the
                  // date fields.
                  size = date = "N/A (Error: " + AppUtils.describeError(ex) + ")";
               }


               // Encoding

               String encodingSuffix = "";

               // The suffix that explains how the encoding was chosen is added only when the tab
               // has a reader.
               if (tab.getReader() != null)
               {
                  encodingSuffix += " (";

                  final EncodingConfig einfo =
                     tab.getReader().encodingInfo;

                  // Auto-detection reports how much of the file the byte-order-mark mode scanned.
                  // Any other mode means the encoding came from settings.
                  if (einfo.encoding == EncodingMode.AUTO_DETECT)
                  {
                     if (einfo.bomMode == ByteOrderMark.BOM_ONLY)
                     {
                        encodingSuffix += "detected from BOM";
                     }
                     else if (einfo.bomMode == ByteOrderMark.FIRST_1_MB)
                     {
                        encodingSuffix += "detected from first 1MB";
                     }
                     else if (einfo.bomMode == ByteOrderMark.FIRST_10_MB)
                     {
                        encodingSuffix += "detected from first 10MB";
                     }
                     else if (einfo.bomMode == ByteOrderMark.FULL_FILE)
                     {
                        encodingSuffix += "detected from full file scan";
                     }
                  }
                  else if (einfo.encoding == EncodingMode.SPECIFIC_ENCODING)
                  {
                     encodingSuffix += "forced by settings";
                  }
                  else
                  {
                     encodingSuffix += "forced by settings: default system encoding";
                  }

                  encodingSuffix += ")";
               }
               // Encoding - END

               encoding = manager.getEncoding() + encodingSuffix;

            } // if (managerPresent)...


            // ---------------------------
            // Tab title
            // ---------------------------

            final String currentTitle =
               MainFrame.getInstance().getTabBar().getTabTitle(tab.getId());

            final String tabTitle = tab.getTitle();

            // When the tab bar shows a title different from the tab's own title, both are shown.
            // For example, "prod" and "server.log" give: prod  (original title="server.log"). A
            // null tab-bar title falls back to the tab's own title.
            if ( ! (currentTitle == null)
                 &&
                 ! currentTitle.equals(tabTitle))
            {
               title = currentTitle + "  (original title=\"" +
                  tabTitle + "\")";
            }
            else
            {
               title = tabTitle;
            }


            // ---------------------------
            // Manager infos
            // ---------------------------

            if (managerPresent)
            {

               managerName = manager.getName();
               managerProtocol = manager.getProtocolName() + "://";
               managerProtocolIcon = manager.getFileTypeIcon();
               managerClass = manager.getClass().getName();

               compression = manager.getCompressFormat();
               if (compression == null) compression = "N/A";

            } // if (managerPresent)



            // ---------------------------
            // Parser infos
            // ---------------------------

            if (parserPresent)
            {
               // This may later be replaced by the common parser of merged sources; see the
               // fragment section below.
               parserInfo = describeParser(parser);
            }


            // ---------------------------
            // Entries infos
            // ---------------------------

            final int numTotal_ = tab.getEntries().size();

            // Displayed means the tab's filtered entries. The selection count is read from the
            // main frame's current table, not from the tab.
            final int numDisp_ = tab.getFilteredEntries().size();
            final int numSel_ = MainFrame.getInstance().getCurrentTable().getSelectedRowCount();
            // A missing mark list or search session counts as 0.
            final int numMarked_ = (tab.getMarkedEntries() == null) ?
               0 : tab.getMarkedEntries().getEntries().size();

            final int numFound_ = (tab.getSearchSession() == null) ?
               0 : tab.getSearchSession().getMatchCount();

            // For example, 25 displayed out of 200 gives "25  (12.500 %)"; the separators follow
            // the default locale.
            numTotal = integerFormat.format(numTotal_);
            numDisp = formatCountWithPercent(numDisp_, numTotal_);
            numSel = formatCountWithPercent(numSel_, numTotal_);
            numMarked = formatCountWithPercent(numMarked_, numTotal_);
            numFound = formatCountWithPercent(numFound_, numTotal_);

            // Dates are shown only when entries exist. They come from the first and last entries
            // in list order.
            if (numTotal_ > 0)
            {
               final long firstDate =
                  getEntryTime((LogEntry) tab.getEntries().get(0));

               // getEntryTime has just set absoluteDates for the first entry. The flag is copied
               // now because the lookup for the last entry overwrites it.
               final boolean firstAbsolute = absoluteDates;

               // An absolute date is shown with its age. A relative one is shown as a plain date
               // marked "(relative)".
               if (firstAbsolute)
               {
                  first = formatDateWithAge(firstDate);
               }
               else
               {
                  first = formatAbsoluteDate(firstDate) + " (relative)";
               }

               final long lastDate =
                  getEntryTime((LogEntry) tab.getEntries().get(tab.getEntries().size() - 1));

               String diffStr = "";

               // Only show a range when both dates are of the same kind
               if (absoluteDates == firstAbsolute)
               {
                  final long diff = lastDate - firstDate;
                  diffStr = "  (file range: " + AppUtils.formatDuration(diff) + ")";
               }

               if (absoluteDates)
               {
                  last = formatDateWithAge(lastDate) + diffStr;
               }
               else
               {
                  last = formatAbsoluteDate(lastDate) + " (relative)" + diffStr;
               }
            } // if (numTotal_ > 0)



            // ---------------------------
            // Fragment infos
            // ---------------------------

            if (managerPresent)
            {
               // A merged tab lists the URL of each child tab as a fragment.
               if (manager instanceof BuiltinStreamManager)
               {
                  BuiltinStreamManager mfInfo =
                     (BuiltinStreamManager) manager;

                  connectionsCnt = 0;
                  final StringBuilder builder = new StringBuilder(200);

                  final Set<ParserInfo> sourceParsers =
                     new HashSet<ParserInfo>(mfInfo.getEntries().size());

                  // Null children are skipped and not counted in connectionsCnt.
                  for (Iterator<?> it = mfInfo.getEntries().iterator(); it.hasNext(); )
                  {
                     final LogTab tab2 = (LogTab) it.next();

                     if (tab2 == null) continue;

                     connectionsCnt++;

                     final LogFileManager manager2 = tab2.getManager();

                     if (manager2 != null)
                     {
                        builder.append(manager2.getCurrentURL());

                        // A newline is appended only when more children follow, so the text has no
                        // trailing line break.
                        if (it.hasNext()) builder.append('\n');
                     }
                     else
                     {
                        builder.append("N/A");
                     }

                     // Children without a parser add null, because describeParser returns null for
                     // them.
                     sourceParsers.add( describeParser(tab2.getParser()));
                  }

                  sources = builder.toString();
                  // Caps the visible rows at five. For example, 7 fragments show 5 rows with
                  // scrolling, and 0 fragments set 0 rows.
                  sourceRows = Math.min(5, connectionsCnt);

                  // If Child tabs have exactly the same
                  // parser, do not display the
                  // "Merged..." parser info.

                  if ((sourceParsers.size() == 1)
                         && (sourceParsers.iterator().next() != null))
                  {
                     // Reached only when the set holds exactly one non-null element, meaning every
                     // child was described equally. That shared description then replaces the
                     // merged tab's own parser info.
                     parserInfo = sourceParsers.iterator().next();
                  }
               }
               else
               {
                  // Update sources if a TCP socket connection is present

                  if (socketManagerClassName.equals(managerClass))
                  {
                     // Safe to cast, because the exact class name matched above.
                     final SocketManager socketManager =
                        (SocketManager) manager;

                     if (socketManager.isTcp())
                     {
                        connectedTcpSocket = true;

                        final StringBuilder builder = new StringBuilder(200);

                        final Iterator<SocketConnection> it;
                        final List<SocketConnection> connections;

                        // The stream of a TCP socket manager is used as a ConnectionPool to read
                        // its open connections.
                        connections = (List<SocketConnection>)
                           ((ConnectionPool) socketManager.getStream()).getConnections();

                        for (it = connections.iterator(); it.hasNext(); )
                        {
                           final SocketConnection connection = it.next();

                           // Each line shows the host address, a colon and the port, then the
                           // connection time as Date.toString inside "(since …)".
                           builder.append(
                              connection.getAddress().getHostAddress()).
                              append(':').append(connection.getPort()).
                              append(" (since ").append(
                                 new Date(connection.getConnectedAt())).
                              append(')');

                           if (it.hasNext()) builder.append('\n');
                        }

                        sources = builder.toString();
                        connectionsCnt = connections.size();
                        // The title shows the full connection count, while the visible rows are
                        // capped at five as for fragments.
                        sourceRows = Math.min(5, connectionsCnt);
                     } // if (socketManager.isTcp())...

                  } // if (socketManagerClassName.equals(managerClass))...

               } // if ( ! (manager instanceof BuiltinStreamManager))...

            } // if (manager != null)...

         } // if (tab != null)...

      } // synchronized (lock)


      // ---------------------------
      // Display
      // ---------------------------

      final String url2 = url;
      // Fixes the collected values before they are passed to the update task, so later changes to
      // the locals cannot reach it.
      final String size2 = size;
      final String date2 = date;
      final String encoding2 = encoding;
      final String title2 = title;
      final String managerName2 = managerName;
      final String managerClass2 = managerClass;
      final String managerProtocol2 = managerProtocol;
      final Icon managerProtocolIcon2 = managerProtocolIcon;
      final String compression2 = compression;
      final String parserName2 = parserInfo.name;
      final String parserType2 = parserInfo.type;
      final Icon parserIcon2 = parserInfo.icon;
      final String parserDescription2 = parserInfo.description;
      final String numTotal2 = numTotal;
      final String numDisp2 = numDisp;
      final String numSel2 = numSel;
      final String numMarked2 = numMarked;
      final String numFound2 = numFound;
      final String first2 = first;
      final String last2 = last;
      final String sources2 = sources;
      final boolean connectedTcpSocket2 = connectedTcpSocket;
      final int connectionsCnt2 = connectionsCnt;
      final int rows2 = sourceRows;

      final Runnable updateTask = new InfoUpdateTask(
         this,
         url2,
         size2,
         date2,
         encoding2,
         title2,
         managerName2,
         managerClass2,
         managerProtocol2,
         managerProtocolIcon2,
         compression2,
         parserName2,
         parserType2,
         parserIcon2,
         parserDescription2,
         numTotal2,
         numDisp2,
         numSel2,
         numMarked2,
         numFound2,
         first2,
         last2,
         sources2,
         connectedTcpSocket2,
         connectionsCnt2,
         rows2);

      // All Swing text, icon and row updates happen inside updateTask. The cursor is reset after
      // this call returns.
      GuiHelper.runOnEdtAndWait(updateTask);

      setCursor(Cursor.getDefaultCursor());
   }


   // -------------------------------------------------------------
   // Private helpers
   // -------------------------------------------------------------

   private static final String formatAbsoluteDate(final long date)
   {
      // Values of 0 or below, including the -1 that getEntryTime returns when there is no date,
      // give N/A.
      if (date <= 0) return "N/A";

      return new Date(date).toString();
   }


   private static final String formatDateWithAge(final long date)
   {
      if (date <= 0) return "N/A";

      // A date in the future gives a negative difference. Its absolute value is formatted and a
      // "-" is prefixed, so the text reads "(-… ago)".
      final long axDiff = System.currentTimeMillis() - date;

      String axStr = AppUtils.formatDuration(Math.abs(axDiff));

      if (axDiff < 0)
      {
         axStr = "-" + axStr;
      }

      return formatAbsoluteDate(date) + " (" + axStr + " ago)";
   }


   /**
    * Returns null for a null parser. Four known parser types get a fixed type name and icon. Any
    * other parser is treated as a Java class parser, described by its class name and optional
    * version.
    */
   private static final ParserInfo describeParser(final LogFileParser parser)
   {
      if (parser == null)
      {
         return null;
      }

      final ParserInfo result = new ParserInfo();

      if (parser instanceof SimpleLogFileParser)
      {
         result.name = parser.getGUIName();
         result.type = "Simple Log File Parser";
         result.icon = GuiHelper.simpleParserIcon;
         // A simple parser's description is its pattern rather than the user description.
         result.description = ((SimpleLogFileParser) parser).getPattern();
      }
      else if (parser instanceof Log4jPatternLogFileParser)
      {
         result.name = parser.getGUIName();
         result.type = "Log4j Pattern Log File Parser";
         result.icon = GuiHelper.l4jPatternParserIcon;
         result.description = parser.getDescriptionForUser();
      }
      else if (parser instanceof RegexLogFileParser)
      {
         result.name = parser.getGUIName();
         result.type = "Regular expression Log File Parser";
         result.icon = GuiHelper.regexParserIcon;
         result.description = parser.getDescriptionForUser();
      }
      else if (parser instanceof JSONLogFileParser)
      {
         result.name = parser.getGUIName();
         result.type = "JSON Log File Parser";
         result.icon = GuiHelper.jsonParserIcon;
         result.description = parser.getDescriptionForUser();
      }
      else
      {
         // The parser name is appended in quotes and brackets. For example, GUI name "App" and
         // parser name "x" give: App  ["x"].
         result.name = parser.getGUIName() +
            "  [\"" + parser.getParserName() + "\"]";

         result.type = "Java Class Log File Parser";
         result.icon = GuiHelper.javaClassParserIcon;

         String versionInfo = parser.getVersionInfo();

         if (versionInfo != null)
         {
            versionInfo = "  (" + versionInfo + ")";
         }
         else
         {
            versionInfo = "";
         }

         result.description = parser.getClass().getName() + versionInfo;
      }

      return result;
   }


   /**
    * Returns the entry time in milliseconds, trying the parser's absolute date first and then its
    * relative date. It records which kind succeeded in absoluteDates. It returns -1 when there is
    * no parser or neither date is available.
    */
   private final long getEntryTime(final LogEntry entry)
   {
      // Called by refreshInfos() only

      final LogFileParser parser = tab.getParserFor(entry);

      if (parser == null)
      {
         return -1L;
      }

      Date date = null;
      // Reset before each lookup so that the flag describes only this entry.
      absoluteDates = true;

      try
      {
         // An exception from the parser is treated the same as a missing date.
         date = parser.getAbsoluteEntryDate(entry);
      }
      catch (Exception ex)
      {
         date = null;
      }

      if (date == null)
      {
         absoluteDates = false;

         try
         {
            date = parser.getRelativeEntryDate(entry);
         }
         catch (Exception ex)
         {
            date = null;
         }
      }

      if (date == null)
      {
         return -1L;
      }

      return date.getTime();
   }


   private final String formatCountWithPercent(final int count,
                                               final int total)
   {
      String str = integerFormat.format(count);

      // With a total of 0, only the plain count is shown, which also avoids dividing by zero.
      if (total != 0)
      {
         final double pct = (100.0 * count) / total;

         str += "  (" + percentFormat.format(pct) + " %)";
      }

      return str;
   }


   final void updateSourcesTitle(final int count,
                                 final String mainTitle)
   {
      // For example, 3 and "Fragments" give "Fragments (3)".
      sourcesBorder.setTitle(mainTitle + " (" + count + ")");
   }


   // Starts or stops the auto-refresh thread; manual reload is disabled while it runs
   void setAutoRefreshing(final boolean enabled)
   {
      autoRefreshing = enabled;
      // Manual reload is disabled while auto-refresh runs and enabled again when it stops.
      reloadButton.setEnabled(!autoRefreshing);

      if (enabled)
      {
         // Each enable starts a new thread. Disabling does not stop a thread directly: the thread
         // ends at its next check of the cleared flag.
         autoRefreshThread = new AutoRefreshThread(this, "LogMX_FileInfoAutoRefreshThread");
         autoRefreshThread.start();
         return;
      }

      autoRefreshThread = null;
   }


   // Implementation from TabListener
   @Override
   public final void tabSelected(final int eventType,
                                final LogTab selectedTab)
   {
      synchronized (lock)
      {
         // An unlinked window keeps its tab until the main frame no longer finds that tab by its
         // id, and then it shows N/A.
         if (tab != null)
         {
            if ( ! linkedToTab)
            {
               if (MainFrame.getInstance().getTabs().get(tab.getId()) == null)
               {
                  setTab(null);
               }
            }
         }

         // A linked window always switches to the tab that was just selected.
         if (linkedToTab)
         {
            setTab(selectedTab);
         }
      }
   }


}
