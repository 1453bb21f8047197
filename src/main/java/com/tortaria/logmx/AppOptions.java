/*
 * Holds the application's preferences in static fields, fills them from a Java properties file and
 * writes them back to it. loadConfig merges parsers.properties and managers.properties into the
 * system properties. It then chooses the config file, reads each key with a fallback default, and
 * runs upgrade steps gated on the stored lastLogMXVersion. saveOptions clears the same configProps
 * object and rewrites every key from the fields, so loadConfig must run first. A bad single item
 * is reported in a dialog and skipped. Any other exception outside the inner handlers ends
 * loading, and later fields keep their initial values.
 */
package com.tortaria.logmx;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.FilterState;
import com.tortaria.logmx.business.IdeType;
import com.tortaria.logmx.business.EditorConfig;
import com.tortaria.logmx.business.ProfileEntry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.DisplayOptions;
import com.tortaria.logmx.business.ExternalTool;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.ExternalApp;
import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.CorrelationSettings;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.FileInfosSettings;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.LogURLTemplate;
import com.tortaria.logmx.mgr.managers.ElasticSearchManager;
import com.tortaria.logmx.mgr.managers.FTPDirectoryManager;
import com.tortaria.logmx.mgr.managers.FTPFileManager;
import com.tortaria.logmx.mgr.managers.FTPSDirectoryManager;
import com.tortaria.logmx.mgr.managers.FTPSFileManager;
import com.tortaria.logmx.mgr.managers.HTTPFileManager;
import com.tortaria.logmx.mgr.managers.HTTPSFileManager;
import com.tortaria.logmx.mgr.managers.HTTPSServerManager;
import com.tortaria.logmx.mgr.managers.HTTPServerManager;
import com.tortaria.logmx.mgr.managers.LocalDirectoryManager;
import com.tortaria.logmx.mgr.managers.SCPFileManager;
import com.tortaria.logmx.mgr.managers.SFTPDirectoryManager;
import com.tortaria.logmx.mgr.managers.SFTPFileManager;
import com.tortaria.logmx.mgr.managers.SMBDirectoryManager;
import com.tortaria.logmx.mgr.managers.SMBFileManager;
import com.tortaria.logmx.mgr.managers.SerialCommManager;
import com.tortaria.logmx.mgr.managers.SocketManager;
import com.tortaria.logmx.mgr.parsers.EclipseLogsParser;
import com.tortaria.logmx.mgr.parsers.JavaLoggingSimpleLogFileParser;
import com.tortaria.logmx.mgr.parsers.JavaLoggingXMLLogFileParser;
import com.tortaria.logmx.mgr.parsers.LF5LogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4j2JSONLogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4jHTMLLogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4jXMLLogFileParser;
import com.tortaria.logmx.mgr.parsers.LogMXExportLogFileParser;
import com.tortaria.logmx.mgr.parsers.SyslogLogFileParser;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.log.AppLogger;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.ManagersPropertiesWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ChartSettings;
import unnamed.BookmarksDialog;
import unnamed.SystemProxyInfo;
import com.tortaria.logmx.mgr.ProxySettings;
import unnamed.ManagerProtocolEntry;
import unnamed.ExportSettings;
import unnamed.AlertDispatcher;
import unnamed.LogCellRenderer;
import unnamed.FindDialog;
import unnamed.Labels;
import unnamed.MainFrame;
import unnamed.Workspace;
import unnamed.FilterHistory;
import unnamed.BrightLevelColors;
import unnamed.LogSourceEntry;
import unnamed.AppMetalTheme;
import unnamed.ReaderSettings;
import unnamed.EntriesTableColumn;
import unnamed.ColumnLayout;
import unnamed.OptionsDialog;
import unnamed.LogParserSpec;
import unnamed.Column;
import unnamed.EntryField;
import unnamed.ClassParserItem;
import unnamed.Bookmark;
import unnamed.BookmarkNode;

/**
 * All members are static, so one set of options is shared by all code in the class loader. Nothing
 * here depends on an instance being created.
 */
public abstract class AppOptions {

  /**
   * Null until loadConfig runs. After that it is the file saveOptions writes to, and the path
   * quoted in every error dialog.
   */
  private static String configFilePath = null;
  /**
   * Name of the system property that, when set, replaces the default path. A file missing at that
   * path is treated as an error instead of a first run.
   */
  private static String configFileProperty = "config.file";
  /**
   * Shared by load and save. saveOptions clears it and writes only its own keys. Legacy keys such
   * as "bookmarks", "registeredParsers", "entriesTableColumns", "level.N" and
   * "autoRefreshScrollLock" therefore vanish after the first save, and the next load takes the
   * modern branches.
   */
  private static Properties configProps = null;

  /**
   * These bounds start null and are passed through GuiHelper.clampToScreen during loading, each
   * with its own window's default bounds as the fallback.
   */
  public static Rectangle windowBounds = null;
  public static Rectangle optionsWindowBounds = null;
  public static Rectangle bookmarksWindowBounds = null;
  public static Rectangle findWindowBounds = null;
  public static int windowState = 0;
  public static int leftSplitPos = 0;
  public static int rightSplitPos = 0;
  public static int treeFontSize = 0;
  public static int tableFontSize = 0;
  public static int tableRowHeight = 0;
  /**
   * Version written by the last save. Every upgrade step in loadConfig, addNewParsers and
   * addNewManagers compares against it. When the key is absent it becomes 1000000, which is at or
   * below every threshold in this file, so all upgrade steps run.
   */
  public static int lastLogMXVersion = 0;

  /**
   * These initial values hold only until loadConfig reaches the line that reads the key. From then
   * on the getProperty default wins. For several fields that default differs from the initializer:
   * findFieldID, findFieldDate, uncompressFiles, useNativeKeyboardShortcutKey,
   * nbLinesToParseBeforeFail and autoRefreshEntriesLimit.
   */
  public static boolean autoExpandPacks = true;
  public static boolean foldEmptyPacks = true;
  public static boolean sortPacks = true;
  public static boolean confirmExit = true;
  public static boolean confirmExitIfSeveralFiles = true;
  public static boolean fileMonitoring = true;
  public static boolean entriesOutline = true;
  public static boolean entriesGradient = true;
  public static boolean entriesTableBorders = true;
  public static boolean showMemStatusPanel = true;
  public static boolean attachMemStatusPanel = true;
  public static boolean autoRefreshLimit = true;
  public static boolean autoRefreshFocusOnBottom = true;
  public static boolean firstFileLoad = true;
  public static boolean checkForNewVersion = true;
  public static boolean checkFontOKForLocale = true;
  public static boolean mergedFilesFullPath = true;
  public static boolean alwaysAutoRefresh = false;
  public static boolean reloadJavaParsers = true;
  public static boolean reloadManagers = false;
  public static boolean closeFilesAtWorkspaceOpening = true;
  public static boolean showAccelerators = true;
  public static boolean displayBookmarkNameOnTab = false;
  public static boolean useParserTitle = false;
  public static boolean ignoreEmitters = false;
  public static boolean syslogParserHandlePIDAsEmitter = false;
  public static boolean localFileChooserDetails = false;
  /**
   * 131072 is 128 * 1024, the same value loadConfig uses as its default for this key.
   */
  public static int socketManagerBufSize = 131072;
  public static int socketManagerQueueSize = 5000;
  public static int httpServerManagerQueueSize = 5000;
  public static int serialCommManagerQueueSize = 5000;
  /**
   * Equals 10240, matching the string default read in loadConfig.
   */
  public static int serialCommManagerReadBufSize = 1024 * 10;
  public static int elasticSearchConnTimeout = 3;
  public static int elasticSearchReadTimeout = 3;

  public static boolean alwaysOnTop = false;
  public static boolean displayWizardAtStartup = true;
  public static boolean entryDetailsWordWrap = true;

  public static boolean showTimelineText = true;
  public static boolean showTimelineMarkedEntries = true;
  public static boolean showTimelineFoundEntries = true;

  /**
   * Stored at day precision through dateFormat. When the key is missing or does not parse,
   * loadConfig sets it to the current time, so after a load it is never null.
   */
  public static Date lastVersionCheck = null;
  public static int currLevel = 1;
  public static int nbMaxLevelsPerGroupInSlider = 1;
  public static int nbLinesToParseBeforeFail = 1;
  public static int cxTimeout = 5;
  public static int autoRefreshEntriesLimit = 200000;
  public static int autoRefreshNbLinesPerPass = 100;
  public static int localFileChangeDetectionDelay = 800;
  public static int remoteFileChangeDetectionDelay = 2000;
  public static int socketFileChangeDetectionDelay = 200;
  public static int httpServerChangeDetectionDelay = 200;
  public static int serialCommChangeDetectionDelay = 200;
  /**
   * Read with ReaderSettings.valueOf. A stored name that is not a constant throws and ends the
   * rest of loadConfig.
   */
  public static ReaderSettings tailSize = ReaderSettings.MEDIUM;
  /**
   * When the stored list is empty it is filled with the default layout, in which empty strings sit
   * between groups of labels.
   */
  public static List<String> toolbarButtons = null;
  public static List<BookmarkNode> bookmarkNodes = null;
  public static List<Workspace> workspaces = null;
  public static List<LogParserSpec> logParsers = null;
  /**
   * recentFiles and recentSearches are null until loadConfig assigns them, so addRecentFile and
   * addRecentSearch need loadConfig to have run first.
   */
  private static List<String> recentFiles = null;
  private static List<String> recentSearches = null;
  /**
   * Starts as an empty list, so getRecentFilters is non-null even before loading. loadConfig
   * replaces it with the parsed history.
   */
  private static List<FilterHistory> recentFilters = new ArrayList<FilterHistory>();
  /**
   * Holds fully qualified manager class names. addNewManagers tests membership with those names,
   * and migrateLegacyUrls looks up lastManagersURL with the same names as keys.
   */
  public static List<String> managers = null;
  public static List<ProfileEntry> redirections = null;
  public static List<ManagerProtocolEntry> userAccounts = null;
  public static List<Alert> alerts = null;
  /**
   * These four start non-empty-capable lists. loadConfig appends to filteringStates and extApps
   * without clearing them, and loadEntriesTableColumnsProfiles either appends a legacy profile or
   * replaces the whole list.
   */
  public static List<ColumnLayout> entriesTableColumnsProfiles = new ArrayList<>();
  public static List<FilterState> filteringStates = new ArrayList<>();
  public static List<ExternalApp> extApps = new ArrayList<>();
  public static Map<String, String> lastManagersURL = new HashMap<>();
  public static OpenFileAction openFileAction = OpenFileAction.ASK;
  /**
   * The matching config key is spelled "sftpServerBinFilelocations" with a lower-case l, both when
   * read and when written. Renaming only one side would lose the map on the next load.
   */
  public static Map<String, String> sftpServerBinFileLocations = new HashMap<>();
  /**
   * Each default entry is a URL template whose "%text" placeholder is carried in the stored value.
   */
  public static List<ExternalTool> searchEngines = null;

  public static boolean findFieldID = true;
  public static boolean findFieldDate = true;
  public static boolean findFieldThread = true;
  public static boolean findFieldClass = true;
  public static boolean findFieldLevel = true;
  public static boolean findFieldText = true;
  public static boolean findOptionCaseSensitive = true;
  public static boolean findOptionWrap = true;
  public static boolean findOptionUseSelection = true;
  public static boolean findOptionRegexp = true;
  public static int findOptionResultDisplayMode = 0;
  public static boolean findOptionSearchInAllFiles = false;
  public static boolean interlacedMerge = true;
  public static boolean useCustomDateFormat = false;
  public static boolean saveOptionsAtShutdown = false;
  public static boolean uncompressFiles = false;
  /**
   * A SimpleDateFormat pattern. loadConfig hands it to LogCellRenderer.setDateFormat after reading
   * it.
   */
  public static String customDateFormat = "d MMM yy HH:mm:ss.SSS";
  /**
   * Never left null by loadConfig. A missing or unparsable value falls back to
   * SystemProxyInfo.getDefaultSettings.
   */
  public static ProxySettings proxySettings = null;
  public static String defaultOpenDir = "";
  public static String lastSearchInEntryMsg = "";
  public static int nbMaxAlertsInPeriod = 1;
  public static int alertsPeriodLength = 10000;
  /**
   * Built from a "/:/"-separated value of at least eight parts. Its toString is what saveOptions
   * stores, so that text must split back the same way.
   */
  public static DisplayOptions smtpSettings = null;
  public static CorrelationSettings correlationSettings = null;
  public static EncodingConfig encodingSettings = null;
  public static ExportSettings exportSettings = null;
  public static ChartSettings statsSettings = null;
  public static FileInfosSettings fileInfosSettings = null;
  public static String lastCustomExportDir = "";
  public static boolean mailDebug = false;
  public static boolean useNativeKeyboardShortcutKey = false;
  /**
   * Set only when the key is present. saveOptions writes this key from the live alert window
   * rather than from this field.
   */
  public static Rectangle alertsWindowBounds = null;
  /**
   * Saved as font name, "-", size, for example "Dialog-12", a form Font.decode reads back on the
   * next load.
   */
  public static Font uiFont = null;
  /**
   * Null until a stored "first" value is decoded, or until the first saveOptions fills it with the
   * current time.
   */
  private static Long firstTime = null;
  public static String invoiceID = "";
  /**
   * Built lazily by getHttpHeaders and cached. Later changes to the system properties are not
   * seen.
   */
  private static Map<String, String> httpHeaders;

  /**
   * Final, and loadConfig appends to it. If nothing was stored it receives MESSAGE and EMITTER.
   */
  public static final List<Column> entryDetailFieldList = new ArrayList<>();
  public static String entryDetailsFieldsSeparator = "\n";
  public static List<EditorConfig> idePlugins = null;
  /**
   * An empty string selects the default font. The exact marker "<<Monospaced>>" selects a
   * monospace font in getTableFont.
   */
  public static String entriesTableFont = "";

  /**
   * A copy of the registry array, so the registry keeps its own contents if this one is modified.
   */
  public static final String[] defaultManagers = ManagerRegistry.builtinManagerNames.clone();
  /**
   * A fixed-size list with one loopback entry per IDE, on ports 7788 to 7791. idePlugins receives
   * these same objects through addAll, not copies.
   */
  public static final List<EditorConfig> defaultIdePlugins = Arrays.asList(
          new EditorConfig(true, IdeType.ECLIPSE, "127.0.0.1", 7788),
          new EditorConfig(true, IdeType.INTELLIJ, "127.0.0.1", 7789),
          new EditorConfig(true, IdeType.NETBEANS, "127.0.0.1", 7790),
          new EditorConfig(true, IdeType.VSCODE, "127.0.0.1", 7791)
  );

  /**
   * Merges the file's key/value pairs into props, overwriting keys that already exist and keeping
   * the rest. Properties.load on a stream reads ISO 8859-1. A missing file raises
   * FileNotFoundException, which loadConfig handles separately from other errors.
   */
  private static final void readPropertiesFile(String fileName, Properties props) throws Exception {
    FileInputStream fis = new FileInputStream(fileName);
    props.load(fis);
    fis.close();
  }

  /**
   * configDir is joined by plain concatenation, so it must end with a path separator. For example,
   * "/opt/app/config/" gives "/opt/app/config/logmx.properties". The order of the steps matters:
   * lastLogMXVersion and the raw lists must be read before the upgrade steps that use them.
   */
  public static void loadConfig(String configDir) {
    try {
      // These two files go into the system properties, not configProps. getHttpHeaders reads its
      // header keys from there, and a read failure is only printed.
      readPropertiesFile(configDir + "parsers.properties", System.getProperties());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      readPropertiesFile(configDir + "managers.properties", System.getProperties());
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // The override is the entire path, not a directory.
    String configFileOverride = System.getProperty(configFileProperty);
    if (configFileOverride == null) {
      configFilePath = configDir + "logmx.properties";
    } else {
      configFilePath = configFileOverride;
    }
    // A fresh object on each call, so a second loadConfig does not see keys left over from a
    // previous read.
    configProps = new Properties();
    Exception ex = null;
    try {
      readPropertiesFile(configFilePath, configProps);
      // Added only after a successful read. saveOptions clears configProps, so this key is never
      // written to the file.
      configProps.put("buildID", "20250103@155511");
    } catch (FileNotFoundException fnfEx) {
      // A missing default file is an ordinary first run: it is logged and no dialog appears. A
      // missing file named by the override is kept as an error and shown.
      if (configFileOverride == null) {
        logger.info("Config file \"" + configFilePath + "\" not found.");
      } else {
        ex = fnfEx;
      }
    } catch (Exception configEx) {
      ex = configEx;
    }
    // Loading continues with whatever configProps holds, which may be empty, so every getProperty
    // default below applies.
    if (ex != null) {
      String errorMsg = "Unable to read configuration file \"" + configFilePath + "\":\n" + ex.getMessage() + "\n\n => Using default options.";
      logger.severeWithCause(errorMsg, ex);
      MessageDialogs.showWarning(errorMsg, MainFrame.getInstance());
    }
    try {
      List<String> workspaceNames = new ArrayList<>();
      List<String> filterHistoryNames = new ArrayList<>();
      List<String> alertNames = new ArrayList<>();
      List<String> filteringStateNames = new ArrayList<>();
      List<String> extAppNames = new ArrayList<>();
      List<String> editorPluginNames = new ArrayList<>();

      // Window bounds are parsed here and clamped to the screen further down, once every value has
      // been read.
      windowBounds = ConfigCodec.parseRectangle(configProps.getProperty("windowBounds"));
      windowState = Integer.parseInt(configProps.getProperty("windowState", "0"));
      leftSplitPos = Integer.parseInt(configProps.getProperty("leftSplitPos", "185"));
      rightSplitPos = Integer.parseInt(configProps.getProperty("rightSplitPos", "500"));
      treeFontSize = Integer.parseInt(configProps.getProperty("treeFontSize", "11"));
      tableFontSize = Integer.parseInt(configProps.getProperty("tableFontSize", "10"));
      tableRowHeight = Integer.parseInt(configProps.getProperty("tableRowHeight", "2"));
      optionsWindowBounds = ConfigCodec.parseRectangle(configProps.getProperty("optionsWinBounds"));
      bookmarksWindowBounds = ConfigCodec.parseRectangle(configProps.getProperty("bookmarksWinBounds"));
      findWindowBounds = ConfigCodec.parseRectangle(configProps.getProperty("findWinBounds"));
      nbLinesToParseBeforeFail = Integer.parseInt(configProps.getProperty("nbLinesToParseBeforeFail", "100"));
      cxTimeout = Integer.parseInt(configProps.getProperty("cxTimeout", "5"));
      sortPacks = Boolean.valueOf(configProps.getProperty("sortPacks", "true")).booleanValue();
      foldEmptyPacks = Boolean.valueOf(configProps.getProperty("foldEmptyPacks", "true")).booleanValue();
      autoExpandPacks = Boolean.valueOf(configProps.getProperty("autoExpandPacks", "true")).booleanValue();
      confirmExit = Boolean.valueOf(configProps.getProperty("confirmExit", "true")).booleanValue();
      confirmExitIfSeveralFiles = Boolean.valueOf(configProps.getProperty("confirmExitIfSeveralFiles", "true")).booleanValue();
      fileMonitoring = Boolean.valueOf(configProps.getProperty("fileMonitoring", "true")).booleanValue();
      entriesOutline = Boolean.valueOf(configProps.getProperty("entriesOutline", "true")).booleanValue();
      entriesGradient = Boolean.valueOf(configProps.getProperty("entriesGradient", "true")).booleanValue();
      entriesTableBorders = Boolean.valueOf(configProps.getProperty("entriesTableBorders", "true")).booleanValue();
      // valueOf throws for an unknown name, which skips every remaining key in this method.
      openFileAction = OpenFileAction.valueOf(configProps.getProperty("openFileAction", OpenFileAction.ASK.toString()));
      sftpServerBinFileLocations = ConfigCodec.parseLinkedMap(configProps.getProperty("sftpServerBinFilelocations", ""));
      findFieldID = Boolean.valueOf(configProps.getProperty("findFieldID", "false")).booleanValue();
      findFieldDate = Boolean.valueOf(configProps.getProperty("findFieldDate", "false")).booleanValue();
      findFieldThread = Boolean.valueOf(configProps.getProperty("findFieldThread", "false")).booleanValue();
      findFieldClass = Boolean.valueOf(configProps.getProperty("findFieldClass", "true")).booleanValue();
      findFieldLevel = Boolean.valueOf(configProps.getProperty("findFieldLevel", "false")).booleanValue();
      findFieldText = Boolean.valueOf(configProps.getProperty("findFieldText", "true")).booleanValue();
      findOptionCaseSensitive = Boolean.valueOf(configProps.getProperty("findOptionCaseSensitive", "false")).booleanValue();
      findOptionWrap = Boolean.valueOf(configProps.getProperty("findOptionWrap", "true")).booleanValue();
      findOptionUseSelection = Boolean.valueOf(configProps.getProperty("findOptionUseSelection", "true")).booleanValue();
      findOptionRegexp = Boolean.valueOf(configProps.getProperty("findOptionRegexp", "false")).booleanValue();
      findOptionSearchInAllFiles = Boolean.valueOf(configProps.getProperty("findOptionSearchInAllFiles", "false")).booleanValue();
      findOptionResultDisplayMode = Integer.parseInt(configProps.getProperty("findOptionResultDisplayMode", "0"));
      currLevel = Integer.parseInt(configProps.getProperty("currLevel", "1"));
      nbMaxLevelsPerGroupInSlider = Integer.parseInt(configProps.getProperty("nbMaxLevelsPerGroupInSlider", "2"));
      // Each list key must be read with the splitter that matches the joiner saveOptions uses for
      // it. toolbarButtons, filteringStates, extApps and idePlugins use splitValues/joinValues.
      // The other lists use splitEscaped/joinEscaped.
      toolbarButtons = ConfigCodec.splitValues(configProps.getProperty("toolbarButtons"));
      workspaceNames = ConfigCodec.splitEscaped(configProps.getProperty("workspaces"));
      recentFiles = ConfigCodec.splitEscaped(configProps.getProperty("recentFiles"));
      // The key is "recentSearchs" both here and in saveOptions.
      recentSearches = ConfigCodec.splitEscaped(configProps.getProperty("recentSearchs"));
      filterHistoryNames = ConfigCodec.splitEscaped(configProps.getProperty("recentFilters"));
      managers = ConfigCodec.splitEscaped(configProps.getProperty("managers"));
      List<String> redirectionList = ConfigCodec.splitEscaped(configProps.getProperty("redirections"));
      // Kept as raw text and parsed later by parseUserAccounts, which shows a dialog for each
      // entry it rejects.
      String accountsText = configProps.getProperty("userAccounts");
      alertNames = ConfigCodec.splitEscaped(configProps.getProperty("alerts"));
      filteringStateNames = ConfigCodec.splitValues(configProps.getProperty("filteringStates"));
      extAppNames = ConfigCodec.splitValues(configProps.getProperty("extApps"));
      lastManagersURL = ConfigCodec.parseMap(configProps.getProperty("lastManagersURL"));
      defaultOpenDir = configProps.getProperty("defaultOpenDir", "");
      lastSearchInEntryMsg = configProps.getProperty("lastSearchInEntryMsg", "");
      showMemStatusPanel = Boolean.valueOf(configProps.getProperty("showMemStatusPanel", "true")).booleanValue();
      attachMemStatusPanel = Boolean.valueOf(configProps.getProperty("attachMemStatusPanel", "true")).booleanValue();
      autoRefreshLimit = Boolean.valueOf(configProps.getProperty("autoRefreshLimit", "true")).booleanValue();
      autoRefreshFocusOnBottom = Boolean.valueOf(configProps.getProperty("autoRefreshFocusOnBottom", "true")).booleanValue();
      mailDebug = Boolean.valueOf(configProps.getProperty("mailDebug", "false")).booleanValue();
      lastCustomExportDir = configProps.getProperty("lastCustomExportDir", "");
      useNativeKeyboardShortcutKey = Boolean.valueOf(configProps.getProperty("useNativeKeyboardShortcutKey", "true")).booleanValue();
      firstFileLoad = Boolean.valueOf(configProps.getProperty("firstFileLoad", "true")).booleanValue();
      checkForNewVersion = Boolean.valueOf(configProps.getProperty("checkForNewVersion", "true")).booleanValue();
      checkFontOKForLocale = Boolean.valueOf(configProps.getProperty("checkFontOKForLocale", "true")).booleanValue();
      mergedFilesFullPath = Boolean.valueOf(configProps.getProperty("mergedFilesFullPath", "true")).booleanValue();
      alwaysAutoRefresh = Boolean.valueOf(configProps.getProperty("alwaysAutoRefresh", "false")).booleanValue();
      reloadJavaParsers = Boolean.valueOf(configProps.getProperty("reloadJavaParsers", "true")).booleanValue();
      reloadManagers = Boolean.valueOf(configProps.getProperty("reloadManagers", "false")).booleanValue();
      closeFilesAtWorkspaceOpening = Boolean.valueOf(configProps.getProperty("closeFilesAtWorkspaceOpening", "true")).booleanValue();
      showAccelerators = Boolean.valueOf(configProps.getProperty("showAccelerators", "true")).booleanValue();
      displayBookmarkNameOnTab = Boolean.valueOf(configProps.getProperty("displayBookmarkNameOnTab", "false")).booleanValue();
      useParserTitle = Boolean.valueOf(configProps.getProperty("useParserTitle", "false")).booleanValue();
      ignoreEmitters = Boolean.valueOf(configProps.getProperty("ignoreEmitters", "false")).booleanValue();
      syslogParserHandlePIDAsEmitter = Boolean.valueOf(configProps.getProperty("syslogParserHandlePIDAsEmitter", "false")).booleanValue();
      localFileChooserDetails = Boolean.valueOf(configProps.getProperty("localFileChooserDetails", "false")).booleanValue();
      socketManagerBufSize = Integer.parseInt(configProps.getProperty("socketManagerBufSize", "131072"));
      socketManagerQueueSize = Integer.parseInt(configProps.getProperty("socketManagerQueueSize", "5000"));
      httpServerManagerQueueSize = Integer.parseInt(configProps.getProperty("httpServerManagerQueueSize", "5000"));
      serialCommManagerQueueSize = Integer.parseInt(configProps.getProperty("serialCommManagerQueueSize", "5000"));
      serialCommManagerReadBufSize = Integer.parseInt(configProps.getProperty("serialCommManagerReadBufSize", "10240"));
      elasticSearchConnTimeout = Integer.parseInt(configProps.getProperty("elasticSearchConnTimeout", "3"));
      elasticSearchReadTimeout = Integer.parseInt(configProps.getProperty("elasticSearchReadTimeout", "3"));

      alwaysOnTop = Boolean.valueOf(configProps.getProperty("alwaysOnTop", "false")).booleanValue();
      showTimelineText = Boolean.valueOf(configProps.getProperty("showTimelineText", "true")).booleanValue();
      showTimelineMarkedEntries = Boolean.valueOf(configProps.getProperty("showTimelineMarkedEntries", "true")).booleanValue();
      showTimelineFoundEntries = Boolean.valueOf(configProps.getProperty("showTimelineFoundEntries", "true")).booleanValue();
      displayWizardAtStartup = Boolean.valueOf(configProps.getProperty("displayWizardAtStartup", "true")).booleanValue();
      entryDetailsWordWrap = Boolean.valueOf(configProps.getProperty("entryDetailsWordWrap", "true")).booleanValue();
      entryDetailsFieldsSeparator = configProps.getProperty("entryDetailsFieldsSeparator", "\n");
      entriesTableFont = configProps.getProperty("entriesTableFont", "");
      interlacedMerge = Boolean.valueOf(configProps.getProperty("interlacedMerge", "true")).booleanValue();
      useCustomDateFormat = Boolean.valueOf(configProps.getProperty("useCustomDateFormat", "false")).booleanValue();
      saveOptionsAtShutdown = Boolean.valueOf(configProps.getProperty("saveOptionsAtShutdown", "false")).booleanValue();
      uncompressFiles = Boolean.valueOf(configProps.getProperty("uncompressFiles", "true")).booleanValue();
      customDateFormat = configProps.getProperty("customDateFormat", "d MMM yy HH:mm:ss.SSS");
      autoRefreshEntriesLimit = Integer.parseInt(configProps.getProperty("autoRefreshEntriesLimit", "100000"));
      autoRefreshNbLinesPerPass = Integer.parseInt(configProps.getProperty("autoRefreshNbLinesPerPass", "100"));
      localFileChangeDetectionDelay = Integer.parseInt(configProps.getProperty("localFileChangeDetectionDelay", "800"));
      remoteFileChangeDetectionDelay = Integer.parseInt(configProps.getProperty("remoteFileChangeDetectionDelay", "2000"));
      socketFileChangeDetectionDelay = Integer.parseInt(configProps.getProperty("socketFileChangeDetectionDelay", "200"));
      httpServerChangeDetectionDelay = Integer.parseInt(configProps.getProperty("httpServerChangeDetectionDelay", "200"));
      serialCommChangeDetectionDelay = Integer.parseInt(configProps.getProperty("serialCommChangeDetectionDelay", "100"));
      tailSize = ReaderSettings.valueOf(configProps.getProperty("tailSize", ReaderSettings.MEDIUM.toString()));
      alertsPeriodLength = Integer.parseInt(configProps.getProperty("alertsPeriodLength", "10000"));
      nbMaxAlertsInPeriod = Integer.parseInt(configProps.getProperty("nbMaxAlertsInPeriod", "1"));
      editorPluginNames = ConfigCodec.splitValues(configProps.getProperty("idePlugins"));

      invoiceID = configProps.getProperty("invoiceID", "");

      // Absence of this key is used twice: here to force every upgrade step, and again below to
      // decide whether the default alerts are added.
      String lastLogMXVersionStr = configProps.getProperty("lastLogMXVersion");
      if (lastLogMXVersionStr != null) {
        lastLogMXVersion = Integer.parseInt(lastLogMXVersionStr, 10);
      } else {
        lastLogMXVersion = 1000000;
      }
      String lastVersionCheckStr = configProps.getProperty("lastVersionCheck");
      if (lastVersionCheckStr == null) {
        lastVersionCheck = new Date();
      } else {
        try {
          lastVersionCheck = dateFormat.parse(lastVersionCheckStr);
        } catch (Exception parseEx) {
          lastVersionCheck = new Date();
        }
      }

      // Clamping runs after all four rectangles are parsed. A stored null or off-screen value is
      // resolved by GuiHelper against each dialog's default bounds.
      windowBounds = GuiHelper.clampToScreen(windowBounds, MainFrame.defaultBounds);
      optionsWindowBounds = GuiHelper.clampToScreen(optionsWindowBounds, OptionsDialog.defaultBounds);
      bookmarksWindowBounds = GuiHelper.clampToScreen(bookmarksWindowBounds, BookmarksDialog.defaultBounds);
      findWindowBounds = GuiHelper.clampToScreen(findWindowBounds, FindDialog.defaultBounds);

      // A stored toolbar that splits to an empty list is replaced by the default layout below.
      if (toolbarButtons == null || toolbarButtons.size() == 0) {
        toolbarButtons.add(Labels.OPEN_FILE);
        toolbarButtons.add(Labels.OPEN_URL);
        toolbarButtons.add("");
        toolbarButtons.add(Labels.RELOAD);
        toolbarButtons.add(Labels.AUTO_REFRESH);
        toolbarButtons.add("");
        toolbarButtons.add(Labels.FIND);
        toolbarButtons.add(Labels.FIND_NEXT);
        toolbarButtons.add(Labels.FIND_PREVIOUS);
        toolbarButtons.add("");
        toolbarButtons.add(Labels.FILTERS);
        toolbarButtons.add(Labels.BOOKMARKS);
        toolbarButtons.add(Labels.TIMELINE);
        toolbarButtons.add("");
        toolbarButtons.add(Labels.OPTIONS);
      }

      // Runs after lastLogMXVersion is set, because loadLogParsers and addNewParsers decide which
      // parsers to add from it.
      loadLogParsers();

      // An empty list gets every built-in manager name. A non-empty one keeps the user's order,
      // and addNewManagers appends managers newer than the stored version.
      if (managers.isEmpty()) {
        managers = new ArrayList<>(defaultManagers.length);
        for (String defaultManager : defaultManagers) {
          managers.add(defaultManager);
        }
      } else {
        addNewManagers();
      }

      // Levels come from one of three sources. The JSON "levels" key, which saveOptions writes,
      // comes first. Legacy numbered "level.N" keys come next. Otherwise a built-in table of 13
      // names in numeric groups 1 to 6 is used.
      try {
        String levelsStr = configProps.getProperty("levels");
        if (levelsStr == null) {
          if (configProps.getProperty("level.1") != null) {
            loadLevels();
          } else {
            List<LogLevel> newLevels = new ArrayList<>(14);
            newLevels.add(new LogLevel("ERROR", 6));
            newLevels.add(new LogLevel("FATAL", 6));
            newLevels.add(new LogLevel("SEVERE", 6));
            newLevels.add(new LogLevel("STACK", 6));
            newLevels.add(new LogLevel("WARN", 5));
            newLevels.add(new LogLevel("WARNING", 5));
            newLevels.add(new LogLevel("INFO", 4));
            newLevels.add(new LogLevel("CONFIG", 3));
            newLevels.add(new LogLevel("DEBUG", 2));
            newLevels.add(new LogLevel("FINE", 2));
            newLevels.add(new LogLevel("FINER", 2));
            newLevels.add(new LogLevel("TRACE", 1));
            newLevels.add(new LogLevel("FINEST", 1));
            LevelRegistry.setLevels(newLevels);
            LevelRegistry.ensureNoLevel();
            // The 6 passed here matches the highest group number in the table above.
            new BrightLevelColors().applyLevelColors(LevelRegistry.getAllLevels(), 6);
          }
        } else {
          List<LogLevel> newLevels = ConfigCodec.parseJsonList(levelsStr, LogLevel.class);
          LevelRegistry.setLevels(newLevels);
        }
      } catch (Exception levelsEx) {
        String levelsError = "Error while reading log levels from config file \"" + configFilePath + "\"";
        logger.severeWithCause(levelsError, levelsEx);
        MessageDialogs.showError(levelsError + ":\n\n" + AppUtils.describeError(levelsEx), null);
      }

      // Runs on every path, including the JSON and legacy branches and after a failed read, not
      // only in the built-in default branch.
      LevelRegistry.ensureNoLevel();

      // Each entry has the form "flag/:/a/:/b/:/c". Only "1" sets the flag. For example,
      // "1/:/x/:/y/:/z" becomes ProfileEntry("x","y","z",true). String.split drops trailing empty
      // parts, so "0/:/a/:/b/:/" yields three parts and is rejected.
      redirections = new ArrayList<>(redirectionList.size());
      for (String redirectionText : redirectionList) {
        String item = redirectionText;
        ProfileEntry redirection = null;
        String[] parts = redirectionText.split("/:/");
        if (parts.length == 4) {
          boolean redirectSubitems = false;
          if (parts[0].equals("1")) {
            redirectSubitems = true;
          }
          redirection = new ProfileEntry(parts[1], parts[2], parts[3], redirectSubitems);
        }
        if (redirection == null) {
          MessageDialogs.showError("Invalid level redirection found in configuration file \"" + configFilePath + "\" (ignoring it): " + item, MainFrame.getInstance());
        } else {
          redirections.add(redirection);
        }
      }

      userAccounts = parseUserAccounts(accountsText);

      // The assignment inside the condition stores the parse result even when it is null. The null
      // check below then swaps in the system defaults, and applySettings runs in every case.
      String proxySettingsStr = configProps.getProperty("proxySettings");
      if (proxySettingsStr != null && (proxySettings = ProxySettings.parse(proxySettingsStr)) == null) {
        MessageDialogs.showError("Invalid proxy settings \"" + proxySettingsStr + "\" found in configuration file \"" + configFilePath + "\", valid syntax is \"(true|false),host:port/(true|false),login[encrypted-passwd],(true|false),nonProxyHosts\"", MainFrame.getInstance());
      }
      if (proxySettings == null) {
        proxySettings = SystemProxyInfo.getDefaultSettings();
      }
      SystemProxyInfo.applySettings();

      // Needs at least eight parts. A non-numeric width throws and ends loading. new Boolean
      // yields true only for "true", ignoring case, and false for any other text.
      String smtp = configProps.getProperty("smtpSettings");
      if (smtp != null) {
        String item = smtp;
        DisplayOptions matriculation = null;
        String[] parts = smtp.split("/:/");
        if (parts.length < 8) {
          matriculation = null;
        } else {
          matriculation = new DisplayOptions();
          matriculation.header = parts[0];
          matriculation.title = parts[1];
          matriculation.width = new Integer(parts[2]);
          matriculation.showDetails = new Boolean(parts[3]);
          matriculation.wrap = new Boolean(parts[4]);
          matriculation.prefix = parts[5];
          matriculation.suffix = parts[6];
          matriculation.autoScroll = parts.length < 8 ? false : new Boolean(parts[7]).booleanValue();
        }
        smtpSettings = matriculation;
        if (matriculation == null) {
          MessageDialogs.showError("Invalid SMTP settings \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
        }
      }
      if (smtpSettings == null) {
        smtpSettings = new DisplayOptions();
      }

      // An alert needs at least 12 escaped parts. Exactly 13 parts adds a sound file, and a blank
      // one means the default sound. Any other count, including 14, is read as if it had 12. A
      // conditions string that FilterHistory cannot parse rejects the alert, and a non-numeric
      // flags part throws.
      alerts = new ArrayList<>(alertNames.size());
      for (String alertText : alertNames) {
        String item = alertText;
        Alert alert = null;
        List<String> parts = ConfigCodec.splitEscaped(alertText);
        if (parts.size() < 12) {
          alert = null;
        } else {
          alert = new Alert();
          alert.name = parts.get(0);
          alert.enabled = new Boolean(parts.get(1));
          alert.conditions = FilterHistory.parse(parts.get(2));
          alert.actionFlags = new Byte(parts.get(3));
          alert.actionSettings.program = parts.get(4);
          alert.actionSettings.arguments = parts.get(5);
          alert.actionSettings.directory = parts.get(6);
          alert.mailSettings.to = parts.get(7);
          alert.mailSettings.cc = parts.get(8);
          alert.mailSettings.bcc = parts.get(9);
          alert.mailSettings.subject = parts.get(10);
          alert.mailSettings.message = parts.get(11);
          if (parts.size() == 13) {
            alert.numericCriteria.soundFile = parts.get(12);
            if (alert.numericCriteria.soundFile.trim().length() != 0) {
              alert.numericCriteria.useDefaultSound = false;
            } else {
              alert.numericCriteria.soundFile = null;
              alert.numericCriteria.useDefaultSound = true;
            }
          } else {
            alert.numericCriteria.soundFile = null;
            alert.numericCriteria.useDefaultSound = true;
          }
          if (alert.conditions == null) {
            alert = null;
          }
        }
        if (alert == null) {
          MessageDialogs.showError("Invalid alert \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
        } else {
          alerts.add(alert);
        }
      }

      // Defaults are added only when no alert was loaded and the version key was absent. Once
      // saveOptions has written lastLogMXVersion, a user who deleted every alert does not get them
      // back.
      boolean addDefaultAlerts = alerts.size() == 0 && lastLogMXVersionStr == null;
      if (addDefaultAlerts) {
        List<Filter> f1 = new ArrayList<>(1);
        List<Filter> f2 = new ArrayList<>(1);
        try {
          // If a Filter constructor throws, the trace is printed and the alerts below are still
          // added with whatever filters were created.
          f1.add(new Filter(true, EntryField.LEVEL, (byte) 0, "ERROR", false));
          f2.add(new Filter(true, EntryField.LEVEL, (byte) 0, "WARNING", false));
        } catch (Exception filterEx) {
          filterEx.printStackTrace();
        }
        alerts.add(new Alert(new FilterHistory(f1), "Error log entry", (byte) 3));
        alerts.add(new Alert(new FilterHistory(f2), "Error/Warning log entry", (byte) 3));
      }

      // Expects two unsigned integers separated by a comma. For example, "500,0" gives maxTimeMs
      // 500 and maxGroupSize 0. A value that does not match leaves the field null rather than
      // using the default. Digits too large for an int throw and end loading.
      String correlation = configProps.getProperty("correlationSettings");
      if (correlation != null) {
        CorrelationSettings corr = null;
        Pattern pattern = Pattern.compile("^(\\d+),(\\d+)$");
        Matcher m = pattern.matcher(correlation);
        if (!m.matches()) {
          corr = null;
        } else {
          corr = new CorrelationSettings();
          corr.maxTimeMs = new Integer(m.group(1)).intValue();
          corr.maxGroupSize = new Integer(m.group(2));
        }
        correlationSettings = corr;
      } else {
        correlationSettings = new CorrelationSettings(500L, 0);
      }

      String iSettings = configProps.getProperty("encodingSettings");
      if (iSettings != null) {
        encodingSettings = EncodingConfig.parse(iSettings);
      } else {
        encodingSettings = new EncodingConfig();
        encodingSettings.encoding = EncodingMode.DEFAULT_ENCODING;
      }

      String expSet = configProps.getProperty("exportSettings");
      if (expSet != null) {
        exportSettings = ExportSettings.fromString(expSet);
      } else {
        exportSettings = ExportSettings.getDefaults();
      }

      // Values starting with '{' are JSON. Anything else uses the legacy reader. An empty value
      // makes charAt(0) throw, which is caught here, logged, and replaced by the defaults below.
      String statsSet = configProps.getProperty("statsSettings");
      if (statsSet != null) {
        try {
          if (statsSet.charAt(0) == '{') {
            statsSettings = ConfigCodec.parseJsonObject(statsSet, ChartSettings.class);
          } else {
            statsSettings = ChartSettings.fromLegacyString(statsSet);
          }
        } catch (Exception eSS) {
          logger.severeWithCause("Error while parsing SS", eSS);
        }
      }
      // Defaults are applied when the key is absent or its value could not be parsed.
      if (statsSettings == null) {
        statsSettings = ChartSettings.defaultSettings();
      }

      // Expects two single digits, where "1" means true. For example, "1,0" gives linkedToTab true
      // and alwaysOnTop false. A mismatch leaves the field null, with no dialog.
      String fiSettings = configProps.getProperty("fileInfosSettings");
      if (fiSettings != null) {
        FileInfosSettings fic = null;
        Pattern pattern = Pattern.compile("^(\\d),(\\d)$");
        Matcher m = pattern.matcher(fiSettings);
        if (!m.matches()) {
          fic = null;
        } else {
          fic = new FileInfosSettings();
          fic.linkedToTab = "1".equals(m.group(1));
          fic.alwaysOnTop = "1".equals(m.group(2));
        }
        fileInfosSettings = fic;
      } else {
        fileInfosSettings = new FileInfosSettings(false, false);
      }

      // Read only when present. Without the key, alertsWindowBounds stays null.
      String armBoundsStr = configProps.getProperty("alertsWindowBounds");
      if (armBoundsStr != null) {
        alertsWindowBounds = ConfigCodec.parseRectangle(armBoundsStr);
        alertsWindowBounds = GuiHelper.clampToScreen(alertsWindowBounds, AlertDispatcher.defaultBounds);
      }

      // Replaces the initial empty list. Entries FilterHistory cannot parse are reported and
      // dropped.
      recentFilters = new ArrayList<>(filterHistoryNames.size());
      for (String filterText : filterHistoryNames) {
        String item = filterText;
        FilterHistory filter = FilterHistory.parse(filterText);
        if (filter == null) {
          MessageDialogs.showError("Invalid filter \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
        } else {
          recentFilters.add(filter);
        }
      }

      // The legacy "bookmarks" key wins over "bookmarkNodes" when both exist. saveOptions writes
      // only bookmarkNodes, so the legacy branch runs at most once.
      loadEntriesTableColumnsProfiles();
      if (configProps.getProperty("bookmarks") != null) {
        List<String> bookmarks = ConfigCodec.splitEscaped(configProps.getProperty("bookmarks"));
        bookmarkNodes = parseBookmarks(bookmarks);
      } else {
        bookmarkNodes = ConfigCodec.parseJsonList(configProps.getProperty("bookmarkNodes"), BookmarkNode.class);
      }

      workspaces = new ArrayList<>(workspaceNames.size());
      // Stored versions at or below 5004000 are parsed with the old workspace layout.
      boolean oldWorkspaceFormat = lastLogMXVersion <= 5004000;
      for (String workspaceText : workspaceNames) {
        String item = workspaceText;
        Workspace workspace = Workspace.parse(workspaceText, oldWorkspaceFormat);
        if (workspace == null) {
          MessageDialogs.showError("Invalid Workspace \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
        } else {
          workspaces.add(workspace);
        }
      }

      LogCellRenderer.setDateFormat(customDateFormat);

      // Reads the "Name-size" string written by saveOptions. The chosen font is applied to the
      // whole UI immediately.
      final String fontName = configProps.getProperty("uiFont");
      if (fontName == null) {
        uiFont = AppMetalTheme.baseFont;
      } else {
        uiFont = Font.decode(fontName);
      }
      GuiHelper.applyFontEverywhere(uiFont);

      // Decoded with the same constant saveOptions uses, so a value saved from firstTime comes
      // back unchanged. A non-numeric value leaves firstTime null, and the next save then sets it
      // to the current time.
      String firstStr = configProps.getProperty("first", null);
      if (firstStr == null) {
        firstTime = null;
      } else {
        try {
          // stored as the difference from a fixed reference value
          firstTime = 1965871551216L - Long.valueOf(firstStr);
        } catch (Exception ex2) {
          ex2.printStackTrace();
          firstTime = null;
        }
      }

      // Must run after recentFiles, lastManagersURL, bookmarkNodes and workspaces are loaded,
      // because it rewrites paths in all of them.
      if (lastLogMXVersion <= 4000000) {
        migrateLegacyUrls();
      }

      // Appends to the final list. Calling loadConfig twice therefore adds the stored fields a
      // second time.
      final String detailsString = configProps.getProperty("entryDetailsFields");
      final List<String> strList = ConfigCodec.splitEscaped(detailsString);
      for (String bookMarkName : strList) {
        entryDetailFieldList.add(Column.fromString(bookMarkName));
      }
      if (entryDetailFieldList.size() == 0) {
        entryDetailFieldList.add(EntryField.MESSAGE);
        entryDetailFieldList.add(EntryField.EMITTER);
      }

      for (String filteringStateStr : filteringStateNames) {
        String item = filteringStateStr;
        FilterState filteringState = FilterState.parse(filteringStateStr);
        if (filteringState == null) {
          MessageDialogs.showError("Invalid Filtering State \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
        } else {
          filteringStates.add(filteringState);
        }
      }

      // Each app needs exactly four parts: name, program, arguments and directory. Any other count
      // is reported and skipped.
      for (String externalAppText : extAppNames) {
        String item = externalAppText;
        ExternalApp extApp = null;
        if (externalAppText == null) {
          extApp = null;
        } else {
          List<String> parts = ConfigCodec.splitValues(externalAppText);
          if (parts.size() != 4) {
            extApp = null;
          } else {
            extApp = new ExternalApp();
            extApp.name = (String) parts.get(0);
            extApp.program = (String) parts.get(1);
            extApp.arguments = (String) parts.get(2);
            extApp.directory = (String) parts.get(3);
          }
        }
        if (extApp == null) {
          MessageDialogs.showError("Invalid external app \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
        } else {
          extApps.add(extApp);
        }
      }

      // The old scroll-lock flag is inverted into the newer setting. For example, a stored "true"
      // sets autoRefreshFocusOnBottom to false. This overrides the value read earlier from
      // autoRefreshFocusOnBottom.
      if (lastLogMXVersion <= 5001001) {
        final String autoRefreshScrollLockStr = configProps.getProperty("autoRefreshScrollLock", "false");
        final boolean autoRefreshScrollLock = Boolean.valueOf(autoRefreshScrollLockStr).booleanValue();
        autoRefreshFocusOnBottom = !autoRefreshScrollLock;
      }

      idePlugins = new ArrayList<>(editorPluginNames.size());
      for (String ideText : editorPluginNames) {
        String item = ideText;
        EditorConfig ip = EditorConfig.parse(ideText);
        if (ip == null) {
          MessageDialogs.showError("Invalid IDE plugin \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
        } else {
          idePlugins.add(ip);
        }
      }

      // If nothing valid was stored, the four default IDE configs are used.
      if (idePlugins.size() == 0) {
        idePlugins.addAll(defaultIdePlugins);
      }

      // The test here is "<= 8000000" while the managers step below uses "< 8000000". A stored
      // version of exactly 8000000 runs this step but not that one.
      if (lastLogMXVersion <= 8000000) {
        ensureUniqueIdePort();
      }

      // Missing key gives two default engines. Otherwise the JSON list written by saveOptions is
      // used.
      String seText = configProps.getProperty("searchEngines");
      if (seText == null) {
        searchEngines = new ArrayList<>(2);
        searchEngines.add(new ExternalTool("Google", "https://www.google.com/search?q=%text"));
        searchEngines.add(new ExternalTool("Stack Overflow", "https://stackoverflow.com/search?q=%text"));
      } else {
        searchEngines = ConfigCodec.parseJsonList(seText, ExternalTool.class);
      }

      if (lastLogMXVersion < 8000000) {
        ManagersPropertiesWriter.ensureManagersSettings();
      }

    } catch (Exception ex2) {
      // Reached by any exception not handled by an inner catch. Fields not yet assigned keep their
      // initializers.
      ex2.printStackTrace();
      MessageDialogs.showError("Error while reading config file \"" + configFilePath + "\":\n\n" + AppUtils.describeError(ex2), null);
    }
  }

  /**
   * Scans idePlugins in order and stops at the first entry whose order value is 7791. If that
   * entry is the VS Code IDE, the default is dropped. Otherwise the default VS Code config gets
   * maxPort + 1, where maxPort starts at 7791 and counts only entries examined before the stop.
   * For example, [ECLIPSE 7788, X 7791] adds VS Code at 7792. A list with no 7791 entry gets VS
   * Code at 7791.
   */
  private static void ensureUniqueIdePort() {
    // check if the default vscode IDE has already been added or not
    EditorConfig vscodeConfig = new EditorConfig(true, IdeType.VSCODE, "127.0.0.1", 7791);
    int maxPort = 7791;
    for (EditorConfig ip : idePlugins) {
      // Entries without an IDE are ignored and do not affect maxPort.
      if (ip == null || ip.getIde() == null) {
        continue;
      }
      if (ip.getOrder() != 7791) {
        maxPort = Math.max(maxPort, ip.getOrder());
        continue;
      }

      if (vscodeConfig.getIde().getId().equals(ip.getIde().getId())) {
        // don't add default config if it was already added
        vscodeConfig = null;
      } else {
        // if port of different IDE is set as 7791, add new IDE config with higher port number
        vscodeConfig.setOrder(maxPort + 1);
      }
      break;
    }
    if (vscodeConfig != null) {
      idePlugins.add(vscodeConfig);
    }
  }

  /**
   * Reads level.1, level.2 and so on, stopping at the first missing number. With keys for 1, 2 and
   * 4, level.4 is ignored. Each key's number becomes that group's index. Stored versions at or
   * below 5001001 use the CSV reader. Afterwards every "level.color.NAME" key sets the color of
   * the level NAME if the value parses to a color.
   */
  private static void loadLevels() {
    final String levelRegexp = "^level.color.(.*)$";
    int nbLevels = 1;
    while (true) {
      String levelKey = "level." + nbLevels;
      String levelValue = configProps.getProperty(levelKey);
      if (levelValue == null) {
        break;
      }
      if (lastLogMXVersion <= 5001001) {
        LevelRegistry.addLevelsFromCsv(levelValue, nbLevels);
      } else {
        List<String> levels = ConfigCodec.splitValues(levelValue);
        LevelRegistry.addLevelList(levels, nbLevels);
      }
      nbLevels++;
    }

    Pattern colorPattern = Pattern.compile(levelRegexp);
    for (Map.Entry<Object, Object> prop : configProps.entrySet()) {
      Matcher m = colorPattern.matcher(prop.getKey().toString());
      if (m.matches()) {
        final String levelName = m.group(1);
        Color color = ConfigCodec.parseColor((String) prop.getValue(), levelName);
        if (color != null) {
          LevelRegistry.setLevelColor(levelName, color);
        }
      }
    }
  }

  /**
   * Wraps each parsed Bookmark in its own BookmarkNode, giving a flat list. Entries Bookmark.parse
   * rejects are reported and left out.
   */
  private static List<BookmarkNode> parseBookmarks(List<String> marks) {
    List<BookmarkNode> nodes = new ArrayList<>(marks.size());
    for (String mark : marks) {
      String item = mark;
      Bookmark bookmark = Bookmark.parse(mark);
      if (bookmark == null) {
        MessageDialogs.showError("Invalid Bookmark \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
      } else {
        nodes.add(new BookmarkNode(bookmark));
      }
    }
    return nodes;
  }

  public static void saveOptionsIfEnabled() {
    if (!saveOptionsAtShutdown) {
      saveOptions();
    }
  }

  /**
   * Requires loadConfig to have run: configProps, configFilePath, uiFont and statsSettings are all
   * dereferenced. Only keys set below survive the clear. The order of setProperty calls does not
   * fix the order in the file, because Properties.store writes in hash order.
   */
  public static void saveOptions() {
    configProps.clear();

    // The next loadConfig compares against this value instead of the one it read, so upgrade steps
    // for older versions do not repeat.
    configProps.setProperty("lastLogMXVersion", ConfigCodec.parseVersion("v8.4.0") + "");
    configProps.setProperty("windowBounds", ConfigCodec.formatRectangle(windowBounds));
    configProps.setProperty("windowState", windowState + "");
    configProps.setProperty("leftSplitPos", leftSplitPos + "");
    configProps.setProperty("rightSplitPos", rightSplitPos + "");
    configProps.setProperty("treeFontSize", treeFontSize + "");
    configProps.setProperty("tableFontSize", tableFontSize + "");
    configProps.setProperty("tableRowHeight", tableRowHeight + "");
    configProps.setProperty("sortPacks", sortPacks + "");
    configProps.setProperty("foldEmptyPacks", foldEmptyPacks + "");
    configProps.setProperty("autoExpandPacks", autoExpandPacks + "");
    configProps.setProperty("optionsWinBounds", ConfigCodec.formatRectangle(optionsWindowBounds));
    configProps.setProperty("bookmarksWinBounds", ConfigCodec.formatRectangle(bookmarksWindowBounds));
    configProps.setProperty("findWinBounds", ConfigCodec.formatRectangle(findWindowBounds));
    configProps.setProperty("confirmExit", confirmExit + "");
    configProps.setProperty("confirmExitIfSeveralFiles", confirmExitIfSeveralFiles + "");
    configProps.setProperty("fileMonitoring", fileMonitoring + "");
    configProps.setProperty("entriesOutline", entriesOutline + "");
    configProps.setProperty("entriesGradient", entriesGradient + "");
    configProps.setProperty("entriesTableBorders", entriesTableBorders + "");
    configProps.setProperty("nbLinesToParseBeforeFail", nbLinesToParseBeforeFail + "");
    configProps.setProperty("cxTimeout", cxTimeout + "");
    configProps.setProperty("openFileAction", openFileAction + "");
    configProps.setProperty("sftpServerBinFilelocations", ConfigCodec.joinMapObjects(sftpServerBinFileLocations));
    configProps.setProperty("findFieldID", findFieldID + "");
    configProps.setProperty("findFieldDate", findFieldDate + "");
    configProps.setProperty("findFieldThread", findFieldThread + "");
    configProps.setProperty("findFieldClass", findFieldClass + "");
    configProps.setProperty("findFieldLevel", findFieldLevel + "");
    configProps.setProperty("findFieldText", findFieldText + "");
    configProps.setProperty("findOptionCaseSensitive", findOptionCaseSensitive + "");
    configProps.setProperty("findOptionWrap", findOptionWrap + "");
    configProps.setProperty("findOptionUseSelection", findOptionUseSelection + "");
    configProps.setProperty("findOptionRegexp", findOptionRegexp + "");
    configProps.setProperty("findOptionSearchInAllFiles", findOptionSearchInAllFiles + "");
    configProps.setProperty("findOptionResultDisplayMode", findOptionResultDisplayMode + "");
    configProps.setProperty("currLevel", currLevel + "");
    // Written as JSON, so the next load takes the "levels" branch instead of the level.N keys.
    configProps.setProperty("levels", ConfigCodec.toJsonArray(LevelRegistry.getAllLevels()).toString());
    configProps.setProperty("nbMaxLevelsPerGroupInSlider", nbMaxLevelsPerGroupInSlider + "");
    configProps.setProperty("toolbarButtons", ConfigCodec.joinValues(toolbarButtons));
    configProps.setProperty("bookmarkNodes", ConfigCodec.toJsonArray(bookmarkNodes).toString());
    configProps.setProperty("workspaces", ConfigCodec.joinEscaped(workspaces));
    configProps.setProperty("recentFiles", ConfigCodec.joinEscaped(recentFiles));
    configProps.setProperty("recentSearchs", ConfigCodec.joinEscaped(recentSearches));
    configProps.setProperty("recentFilters", ConfigCodec.joinEscaped(recentFilters));
    // Written as JSON under "logParsers". The legacy "registeredParsers" key is not written, so
    // loadLogParsers uses the modern branch next time.
    configProps.setProperty("logParsers", ConfigCodec.toJsonArray(logParsers).toString());
    configProps.setProperty("managers", ConfigCodec.joinEscaped(managers));
    configProps.setProperty("redirections", ConfigCodec.joinEscaped(redirections));
    configProps.setProperty("userAccounts", ConfigCodec.joinEscaped(userAccounts));
    configProps.setProperty("alerts", ConfigCodec.joinEscaped(alerts));
    configProps.setProperty("entriesTableColumnsProfiles", ConfigCodec.toJsonArray(entriesTableColumnsProfiles).toString());
    // proxySettings, smtpSettings, correlationSettings, encodingSettings, exportSettings and
    // fileInfosSettings are stored through their toString. Each of those strings must still match
    // the matching reader in loadConfig, for example "\d+,\d+" for correlation and "\d,\d" for
    // file infos.
    configProps.setProperty("proxySettings", proxySettings + "");
    configProps.setProperty("lastManagersURL", ConfigCodec.joinMap(lastManagersURL));
    configProps.setProperty("defaultOpenDir", defaultOpenDir);
    configProps.setProperty("lastSearchInEntryMsg", lastSearchInEntryMsg);
    configProps.setProperty("showMemStatusPanel", showMemStatusPanel + "");
    configProps.setProperty("attachMemStatusPanel", attachMemStatusPanel + "");
    configProps.setProperty("autoRefreshLimit", autoRefreshLimit + "");
    configProps.setProperty("autoRefreshFocusOnBottom", autoRefreshFocusOnBottom + "");
    configProps.setProperty("autoRefreshEntriesLimit", autoRefreshEntriesLimit + "");
    configProps.setProperty("autoRefreshNbLinesPerPass", autoRefreshNbLinesPerPass + "");
    configProps.setProperty("localFileChangeDetectionDelay", localFileChangeDetectionDelay + "");
    configProps.setProperty("remoteFileChangeDetectionDelay", remoteFileChangeDetectionDelay + "");
    configProps.setProperty("socketFileChangeDetectionDelay", socketFileChangeDetectionDelay + "");
    configProps.setProperty("httpServerChangeDetectionDelay", httpServerChangeDetectionDelay + "");
    configProps.setProperty("serialCommChangeDetectionDelay", serialCommChangeDetectionDelay + "");
    configProps.setProperty("firstFileLoad", firstFileLoad + "");
    configProps.setProperty("checkForNewVersion", checkForNewVersion + "");
    configProps.setProperty("checkFontOKForLocale", checkFontOKForLocale + "");
    configProps.setProperty("mergedFilesFullPath", mergedFilesFullPath + "");
    configProps.setProperty("alwaysAutoRefresh", alwaysAutoRefresh + "");
    configProps.setProperty("reloadJavaParsers", reloadJavaParsers + "");
    configProps.setProperty("reloadManagers", reloadManagers + "");
    configProps.setProperty("closeFilesAtWorkspaceOpening", closeFilesAtWorkspaceOpening + "");
    configProps.setProperty("showAccelerators", showAccelerators + "");
    configProps.setProperty("displayBookmarkNameOnTab", displayBookmarkNameOnTab + "");
    configProps.setProperty("useParserTitle", useParserTitle + "");
    configProps.setProperty("ignoreEmitters", ignoreEmitters + "");
    configProps.setProperty("syslogParserHandlePIDAsEmitter", syslogParserHandlePIDAsEmitter + "");
    configProps.setProperty("localFileChooserDetails", localFileChooserDetails + "");
    configProps.setProperty("socketManagerBufSize", socketManagerBufSize + "");
    configProps.setProperty("socketManagerQueueSize", socketManagerQueueSize + "");
    configProps.setProperty("httpServerManagerQueueSize", httpServerManagerQueueSize + "");
    configProps.setProperty("serialCommManagerQueueSize", serialCommManagerQueueSize + "");
    configProps.setProperty("serialCommManagerReadBufSize", serialCommManagerReadBufSize + "");
    configProps.setProperty("elasticSearchConnTimeout", elasticSearchConnTimeout + "");
    configProps.setProperty("elasticSearchReadTimeout", elasticSearchReadTimeout + "");

    configProps.setProperty("alwaysOnTop", alwaysOnTop + "");
    configProps.setProperty("showTimelineText", showTimelineText + "");
    configProps.setProperty("showTimelineMarkedEntries", showTimelineMarkedEntries + "");
    configProps.setProperty("showTimelineFoundEntries", showTimelineFoundEntries + "");
    configProps.setProperty("displayWizardAtStartup", displayWizardAtStartup + "");
    configProps.setProperty("entryDetailsWordWrap", entryDetailsWordWrap + "");
    // "N/A" is written only when the field is null. loadConfig cannot parse it and substitutes the
    // current time.
    configProps.setProperty("lastVersionCheck", lastVersionCheck == null ? "N/A" : dateFormat.format(lastVersionCheck));
    configProps.setProperty("alertsPeriodLength", alertsPeriodLength + "");
    configProps.setProperty("tailSize", tailSize + "");
    configProps.setProperty("interlacedMerge", interlacedMerge + "");
    configProps.setProperty("nbMaxAlertsInPeriod", nbMaxAlertsInPeriod + "");
    configProps.setProperty("smtpSettings", smtpSettings + "");
    configProps.setProperty("correlationSettings", correlationSettings + "");
    configProps.setProperty("encodingSettings", encodingSettings + "");
    configProps.setProperty("exportSettings", exportSettings + "");
    // Always JSON, so the next load takes the '{' branch.
    configProps.setProperty("statsSettings", statsSettings.getNode().toString());
    configProps.setProperty("fileInfosSettings", fileInfosSettings + "");
    configProps.setProperty("mailDebug", mailDebug + "");
    configProps.setProperty("lastCustomExportDir", lastCustomExportDir);
    configProps.setProperty("useNativeKeyboardShortcutKey", useNativeKeyboardShortcutKey + "");
    configProps.setProperty("useCustomDateFormat", useCustomDateFormat + "");
    configProps.setProperty("customDateFormat", customDateFormat);
    configProps.setProperty("saveOptionsAtShutdown", saveOptionsAtShutdown + "");
    configProps.setProperty("uncompressFiles", uncompressFiles + "");
    configProps.setProperty("entryDetailsFields", ConfigCodec.joinEscaped(entryDetailFieldList));
    configProps.setProperty("entryDetailsFieldsSeparator", entryDetailsFieldsSeparator);
    // A null font name is stored as the empty string, which getTableFont treats as the default
    // font.
    configProps.setProperty("entriesTableFont", entriesTableFont == null ? "" : entriesTableFont);

    configProps.setProperty("filteringStates", ConfigCodec.joinValues(filteringStates));
    configProps.setProperty("extApps", ConfigCodec.joinValues(extApps));
    configProps.setProperty("idePlugins", ConfigCodec.joinValues(idePlugins));
    configProps.setProperty("invoiceID", invoiceID);
    configProps.setProperty("searchEngines", ConfigCodec.toJsonArray(searchEngines).toString());

    // Taken from the live alert window. When that window does not exist the key is omitted, and
    // the next load leaves alertsWindowBounds null.
    if (AlertDispatcher.hasInstance()) {
      Rectangle r = AlertDispatcher.getInstance().getBounds();
      configProps.setProperty("alertsWindowBounds", ConfigCodec.formatRectangle(r));
    }
    // Produces a string like "Dialog-12" that Font.decode in loadConfig reads back.
    configProps.setProperty("uiFont", uiFont.getFontName() + "-" + uiFont.getSize());

    // The first save of a config with no stored value fixes firstTime at the current time. Later
    // saves keep it, because loadConfig decodes it with the same constant.
    if (firstTime == null) {
      firstTime = Long.valueOf(System.currentTimeMillis());
    }
    // stored as the difference from a fixed reference value
    long storedFirst = 1965871551216L - firstTime;
    configProps.setProperty("first", Long.toString(storedFirst));

    try {
      // Failures here are ignored. Any real problem writing the file shows up in the store call
      // below.
      new File(configFilePath).createNewFile();
    } catch (Exception ex) {
    }

    try {
      // Overwrites the whole file with the keys in configProps. A failure is shown to the user and
      // printed, and the in-memory options stay as they are.
      FileOutputStream fos = new FileOutputStream(configFilePath);
      configProps.store(fos, "LogMX Properties (generated preferences file)  [LogMX v8.4.0]");
      fos.close();
    } catch (Exception ex) {
      MessageDialogs.showError("Error while writing config file \"" + configFilePath + "\":\n\n" + ex.getMessage(), MainFrame.getInstance());
      ex.printStackTrace();
    }
  }

  /**
   * For each version threshold the stored version is at or below, tries to add parser classes that
   * later versions ship. createParser returns null for parsers already present, so only real
   * additions are listed. With one addition the message reads "1 new log file Parser has been...";
   * with two, "2 new log file Parsers have been...".
   */
  private static void addNewParsers() {
    List<ClassParserItem> newParsers = new ArrayList<>(4);
    if (lastLogMXVersion <= 4001000) {
      ClassParserItem p = null;
      if ((p = createParser(SyslogLogFileParser.class, "UNIX/Linux system logs (syslog) format parser")) != null) {
        newParsers.add(p);
      }
      if ((p = createParser(EclipseLogsParser.class, "Eclipse RCP logs parser")) != null) {
        newParsers.add(p);
      }
    }
    if (lastLogMXVersion <= 5000002) {
      ClassParserItem p = null;
      if ((p = createParser(Log4j2JSONLogFileParser.class, "Log4j JSON parser")) != null) {
        newParsers.add(p);
      }
    }
    if (lastLogMXVersion <= 5002000) {
      ClassParserItem p = null;
      if ((p = createParser(LogMXExportLogFileParser.class, "LogMX exported files parser")) != null) {
        newParsers.add(p);
      }
    }
    final int sz = newParsers.size();
    boolean more = sz > 1;
    if (sz > 0) {
      StringBuilder msg = new StringBuilder(100);
      msg.append(sz).append(" new log file Parser" + (more ? "s " : " ") + (more ? "have" : "has") + " been automatically added:");
      for (ClassParserItem p : newParsers) {
        msg.append("\n - ").append(p.getName());
      }
      MessageDialogs.showInfo(msg.toString(), MainFrame.getInstance());
    }
  }

  /**
   * Collects the built-in manager classes introduced after the stored version that are not already
   * listed by class name. It appends them in threshold order and reports them in a single dialog.
   * For example, a stored version of 5002000 can add the SFTP/FTP/FTPS directory managers, the
   * HTTP(S) file and server managers, both SMB managers, the serial manager and the ElasticSearch
   * manager.
   */
  private static void addNewManagers() {
    List<Class> newManagers = new ArrayList<>(4);

    if (lastLogMXVersion <= 3002000) {
      if (!managers.contains(LocalDirectoryManager.class.getName())) {
        newManagers.add(LocalDirectoryManager.class);
      }
    }
    if (lastLogMXVersion <= 3002002) {
      if (!managers.contains(FTPFileManager.class.getName())) {
        newManagers.add(FTPFileManager.class);
      }
      if (!managers.contains(FTPSFileManager.class.getName())) {
        newManagers.add(FTPSFileManager.class);
      }
    }
    if (lastLogMXVersion <= 5001002) {
      if (!managers.contains(SocketManager.class.getName())) {
        newManagers.add(SocketManager.class);
      }
    }
    if (lastLogMXVersion <= 5002000) {
      if (!managers.contains(SFTPDirectoryManager.class.getName())) {
        newManagers.add(SFTPDirectoryManager.class);
      }
      if (!managers.contains(FTPDirectoryManager.class.getName())) {
        newManagers.add(FTPDirectoryManager.class);
      }
      if (!managers.contains(FTPSDirectoryManager.class.getName())) {
        newManagers.add(FTPSDirectoryManager.class);
      }
    }
    if (lastLogMXVersion <= 5003001) {
      if (!managers.contains(HTTPFileManager.class.getName())) {
        newManagers.add(HTTPFileManager.class);
      }
      if (!managers.contains(HTTPSFileManager.class.getName())) {
        newManagers.add(HTTPSFileManager.class);
      }
      // Also removes the sample HTTP manager name from configs at or below this version. remove
      // does nothing if the name is absent.
      managers.remove("sample.manager.SampleHTTPManager");
    }
    if (lastLogMXVersion < 5005001) {
      if (!managers.contains(SMBFileManager.class.getName())) {
        newManagers.add(SMBFileManager.class);
      }
      if (!managers.contains(SMBDirectoryManager.class.getName())) {
        newManagers.add(SMBDirectoryManager.class);
      }
    }
    if (lastLogMXVersion < 6001000) {
      if (!managers.contains(HTTPServerManager.class.getName())) {
        newManagers.add(HTTPServerManager.class);
      }
    }
    if (lastLogMXVersion < 6002000) {
      if (!managers.contains(HTTPSServerManager.class.getName())) {
        newManagers.add(HTTPSServerManager.class);
      }
    }
    if (lastLogMXVersion < 8000000) {
      if (!managers.contains(SerialCommManager.class.getName())) {
        newManagers.add(SerialCommManager.class);
      }
      if (!managers.contains(ElasticSearchManager.class.getName())) {
        newManagers.add(ElasticSearchManager.class);
      }
    }

    for (Class<?> c : newManagers) {
      managers.add(c.getName());
    }
    int sz = newManagers.size();
    if (sz == 1) {
      MessageDialogs.showInfo("New Log Manager \"" + newManagers.get(0).getSimpleName() + "\" has been automatically added.", MainFrame.getInstance());
    } else if (sz > 1) {
      StringBuilder msg = new StringBuilder(100);
      msg.append(sz).append(" new Log Managers have been automatically added:");
      for (Class<?> c : newManagers) {
        msg.append("\n - ").append(c.getSimpleName());
      }
      MessageDialogs.showInfo(msg.toString(), MainFrame.getInstance());
    }
  }

  /**
   * Wraps the class name in a spec for the default locale. Equality with an existing spec in
   * logParsers is what decides "already present". In that case the list is left unchanged and null
   * is returned.
   */
  private static ClassParserItem createParser(Class<?> c, String name) {
    ClassParserItem p = new ClassParserItem(c.getName(), Locale.getDefault());
    p.setName(name);
    LogParserSpec newParser = new LogParserSpec(p);
    if (logParsers.contains(newParser)) {
      p = null;
    } else {
      logParsers.add(newParser);
    }
    return p;
  }

  /**
   * Rewrites old remote-file URLs wherever they were saved: recent files, the last URLs of the SCP
   * and SFTP managers, bookmark paths and workspace element paths. Each is converted in place
   * through convertLegacyUrl.
   */
  private static void migrateLegacyUrls() {
    for (int i = 0; i < recentFiles.size(); i++) {
      String recentFile = recentFiles.get(i);
      recentFiles.set(i, convertLegacyUrl(recentFile));
    }
    String key1 = "com.tortaria.logmx.mgr.managers.SCPFileManager";
    String key2 = "com.tortaria.logmx.mgr.managers.SFTPFileManager";
    String val1 = lastManagersURL.get(key1);
    if (val1 != null) {
      lastManagersURL.put(key1, convertLegacyUrl(val1));
    }
    String val2 = lastManagersURL.get(key2);
    if (val2 != null) {
      lastManagersURL.put(key2, convertLegacyUrl(val2));
    }
    for (Bookmark bookmark : BookmarkNode.bookmarksOf(bookmarkNodes)) {
      Bookmark bm = bookmark;
      bm.setPath(convertLegacyUrl(bm.getPath()));
    }
    for (Workspace workspace : workspaces) {
      for (LogSourceEntry elt : workspace.getElements()) {
        LogSourceEntry entry = elt;
        entry.setPath(convertLegacyUrl(entry.getPath()));
      }
    }
  }

  private static final Pattern remoteUrlPattern = Pattern.compile("(sftp|scp)://(.*?)@(.*?):(?:(\\d+):)?(.*)");

  /**
   * Null returns null, and text that does not match the pattern returns unchanged. A match fills a
   * fresh manager's template LogURL with the captured parts, setting the port only when present,
   * and renders it with that manager's URL pattern.
   */
  private static final String convertLegacyUrl(String url) {
    if (url == null) {
      return null;
    }
    String res = url;
    Matcher m = remoteUrlPattern.matcher(url);
    if (m.matches()) {
      String protocol = m.group(1);
      String login = m.group(2);
      String host = m.group(3);
      String port = m.group(4);
      String path = m.group(5);
      LogURL logURL;
      String urlPattern;
      if ("sftp".equals(protocol)) {
        SFTPFileManager fm = new SFTPFileManager();
        logURL = fm.getTemplateLogURL();
        urlPattern = fm.getURLPattern();
        logURL.getParameter("Login").setValue(login);
        logURL.getParameter("Host").setValue(host);
        if (port != null) {
          logURL.getParameter("Port").setValue(Integer.parseInt(port));
        }
        logURL.getParameter("File").setValue(path);
      } else if ("scp".equals(protocol)) {
        final SCPFileManager fm = new SCPFileManager();
        logURL = fm.getTemplateLogURL();
        urlPattern = fm.getURLPattern();
        logURL.getParameter("Login").setValue(login);
        logURL.getParameter("Host").setValue(host);
        if (port != null) {
          logURL.getParameter("Port").setValue(Integer.parseInt(port));
        }
        logURL.getParameter("File").setValue(path);
      } else {
        return url;
      }
      res = LogURLTemplate.buildUrl(urlPattern, logURL);
    }
    return res;
  }

  /**
   * Moves an existing equal path to the front instead of duplicating it. If the list held at most
   * 19 items before the call, it ends with at most 19: a 20th is trimmed. A longer list loaded
   * from config shrinks only part way per call; for example, 30 items become 24.
   */
  public static void addRecentFile(String path) {
    recentFiles.remove(path);
    recentFiles.add(0, path);
    for (int i = 20; i <= recentFiles.size(); i++) {
      recentFiles.remove(recentFiles.size() - 1);
    }
  }

  /**
   * Same move-to-front and trimming rule as addRecentFile, applied to search strings.
   */
  public static void addRecentSearch(String searchText) {
    recentSearches.remove(searchText);
    recentSearches.add(0, searchText);
    for (int i = 20; i <= recentSearches.size(); i++) {
      recentSearches.remove(recentSearches.size() - 1);
    }

  }

  /**
   * Same rule again. Duplicates are found through FilterHistory.equals.
   */
  public static void addRecentFilter(FilterHistory h) {
    recentFilters.remove(h);
    recentFilters.add(0, h);
    for (int i = 20; i <= recentFilters.size(); i++) {
      recentFilters.remove(recentFilters.size() - 1);
    }
  }

  /**
   * Uses the same encoding saveOptions writes under "userAccounts", so parseUserAccounts can read
   * the result back.
   */
  public static String serializeUserAccounts(List<ManagerProtocolEntry> accounts) {
    return ConfigCodec.joinEscaped(accounts);
  }

  /**
   * Entries ManagerProtocolEntry.parse rejects are reported and left out. The error message uses
   * configFilePath even when the text came from elsewhere.
   */
  public static List<ManagerProtocolEntry> parseUserAccounts(String text) {
    List<String> accountNames = ConfigCodec.splitEscaped(text);
    List<ManagerProtocolEntry> list = new ArrayList<>(accountNames.size());
    for (String accountText : accountNames) {
      String item = accountText;
      ManagerProtocolEntry account = ManagerProtocolEntry.parse(accountText);
      if (account == null) {
        MessageDialogs.showError("Invalid user account \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
      } else {
        list.add(account);
      }
    }
    return list;
  }

  /**
   * Built once from system properties named http.server.header.NAME or https.server.header.NAME,
   * matched ignoring case. NAME becomes the header and the trimmed value its content. For example,
   * "https.server.header.X-Frame-Options=DENY" gives X-Frame-Options: DENY. Call it after
   * loadConfig so keys from managers.properties are seen. An exception leaves a partly filled map
   * cached.
   */
  public static Map<String, String> getHttpHeaders() {
    if (httpHeaders == null) {
      httpHeaders = new HashMap<>();
      try {
        Properties p = System.getProperties();
        Pattern pattern = Pattern.compile("^http(?:s)?\\.server\\.header\\.(.+)$", Pattern.CASE_INSENSITIVE);
        for (Map.Entry<Object, Object> entry : p.entrySet()) {
          // Properties may hold non-String keys or values; those entries are skipped rather than
          // converted.
          if (entry.getKey() != null && entry.getKey() instanceof String && entry.getValue() != null && entry.getValue() instanceof String) {
            Matcher m = pattern.matcher(entry.getKey().toString());
            if (m.matches()) {
              String headerName = m.group(1);
              String headerValue = entry.getValue().toString().trim();
              httpHeaders.put(headerName, headerValue);
            }
          }
        }
        logger.info("HTTP headers to add to responses: " + httpHeaders);
      } catch (Exception ex) {
        logger.severeWithCause("Unable to read headers from properties", ex);
      }
    }
    return httpHeaders;
  }

  /**
   * Day precision only. The time of day in lastVersionCheck is lost on save.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

  /**
   * A legacy "entriesTableColumns" key becomes one profile named "< Default >" appended to the
   * list. Otherwise the JSON list written by saveOptions replaces the list. Errors are shown and
   * loading continues. If the list ends empty, the default layout is added, so callers see at
   * least one profile.
   */
  private static void loadEntriesTableColumnsProfiles() {
    try {
      if (configProps.getProperty("entriesTableColumns") != null) {
        List<String> columnNames = ConfigCodec.splitEscaped(configProps.getProperty("entriesTableColumns"));
        List<EntriesTableColumn> columns = new ArrayList<>(columnNames.size());
        for (String columnText : columnNames) {
          String item = columnText;
          EntriesTableColumn column = EntriesTableColumn.parse(columnText);
          if (column == null) {
            MessageDialogs.showError("Invalid EntriesTableColumn \"" + item + "\" found in configuration file \"" + configFilePath + "\"", MainFrame.getInstance());
          } else {
            columns.add(column);
          }
        }
        ColumnLayout p = new ColumnLayout("< Default >", columns);
        entriesTableColumnsProfiles.add(p);
      } else {
        // common modern flow
        entriesTableColumnsProfiles = ConfigCodec.parseJsonList(configProps.getProperty("entriesTableColumnsProfiles"), ColumnLayout.class);
      }
    } catch (Exception ex) {
      String error = "Unable to read entries table columns profiles from config file";
      logger.severeWithCause(error + " \"" + configFilePath + "\"", ex);
      MessageDialogs.showError(error + "\n" + configFilePath + "\n\n" + AppUtils.describeError(ex), MainFrame.getInstance());
    }
    if (entriesTableColumnsProfiles.isEmpty()) {
      entriesTableColumnsProfiles.add(ColumnLayout.defaultLayout());
    }
  }

  /**
   * Uses the profile named "< Default >" when it exists. Otherwise it returns the columns of a new
   * default layout, which is not stored.
   */
  public static List<EntriesTableColumn> getDefaultTableColumns() {
    ColumnLayout profile = findColumnsProfile("< Default >");
    if (profile == null) {
      profile = ColumnLayout.defaultLayout();
    }
    return profile.getColumns();
  }

  /**
   * Returns the first profile whose name equals profileName exactly, case-sensitive, or null if
   * none does. profileName must not be null.
   */
  public static ColumnLayout findColumnsProfile(String profileName) {
    for (ColumnLayout p : entriesTableColumnsProfiles) {
      if (profileName.equals(p.getName())) {
        return p;
      }
    }
    return null;
  }

  /**
   * An empty or null name gives the default font at the given size. The "<<Monospaced>>" marker
   * asks GuiHelper for a monospace font and falls back to the default. Any other name builds a
   * plain font of that name, for which AWT substitutes a default family if the name is unknown.
   */
  public static final Font getTableFont(int size) {
    Font font = null;
    if (entriesTableFont != null && entriesTableFont.length() != 0) {
      if ("<<Monospaced>>".equals(entriesTableFont)) {
        font = GuiHelper.createMonospaceFont(size);
        if (font == null) {
          font = GuiHelper.getDefaultFont().deriveFont((float) size);
        }
      } else {
        font = new Font(entriesTableFont, Font.PLAIN, size);
      }
    } else {
      font = GuiHelper.getDefaultFont().deriveFont((float) size);
    }
    return font;
  }

  /**
   * Without the "logParsers" key it reads the legacy list and silently drops entries that do not
   * parse. Otherwise it reads the JSON list, which also uses lastLogMXVersion. Only when a
   * non-empty list was loaded does addNewParsers run, because the defaults already include every
   * parser it would add.
   */
  private static void loadLogParsers() {
    String parsersSerialized = configProps.getProperty("logParsers");
    if (parsersSerialized == null) {
      // Legacy
      List<String> descriptors = ConfigCodec.splitEscaped(configProps.getProperty("registeredParsers"));
      logParsers = new ArrayList<>(descriptors.size());
      for (String parserText : descriptors) {
        LogParserSpec spec = LogParserSpec.parse(parserText);
        if (spec != null) {
          logParsers.add(spec);
        }
      }
    } else {
      // Modern
      try {
        logParsers = LogParserSpec.fromJsonArray(parsersSerialized, lastLogMXVersion);
      } catch (Exception ex) {
        String error = "Error while reading log parsers from config file \"" + configFilePath + "\"";
        logger.severeWithCause(error, ex);
        MessageDialogs.showError(error + ":\n\n" + AppUtils.describeError(ex), null);
      }
    }
    if (logParsers == null || logParsers.isEmpty()) {
      // Builds the list from defaultLogParsers, a table of {display name, class name} rows whose
      // order becomes the list order. Each class name is parsed into a spec and then given its
      // display name.
      logParsers = new ArrayList<>(defaultLogParsers.length);
      for (int i = 0; i < defaultLogParsers.length; i++) {
        String[] defaultLP = defaultLogParsers[i];
        LogParserSpec spec = LogParserSpec.parse(defaultLP[1]);
        // The cast requires LogParserSpec.parse of a bare class name to produce a ClassParserItem.
        ClassParserItem cp = (ClassParserItem) spec.parser;
        cp.setName(defaultLP[0]);
        logParsers.add(spec);
      }
    } else {
      addNewParsers();
    }
  }

  // @formatter:off
  private static final String[][] defaultLogParsers = new String[][]{
    {"Log Factor 5 format parser", LF5LogFileParser.class.getName()},
    {"Log4j JSON format parser", Log4j2JSONLogFileParser.class.getName()},
    {"Log4j HTML format parser", Log4jHTMLLogFileParser.class.getName()},
    {"Log4j XML format parser", Log4jXMLLogFileParser.class.getName()},
    {"Java Logging XML format parser", JavaLoggingXMLLogFileParser.class.getName()},
    {"Java Logging Text format parser", JavaLoggingSimpleLogFileParser.class.getName()},
    {"UNIX/Linux system logs (syslog) format parser", SyslogLogFileParser.class.getName()},
    {"Eclipse RCP logs parser", EclipseLogsParser.class.getName()},
    {"LogMX exported files parser", LogMXExportLogFileParser.class.getName()},
    {"LogMX sample parser", "sample.parser.SampleParser"},
  };
  /**
   * Named "Options". Used for the info and severe messages raised while loading.
   */
  private static final AppLogger logger = AppLogger.forName("Options");

  // @formatter:on
  public static List<String> getRecentFiles() {
    // Returns the live list, not a copy, and null before loadConfig. Changes made through it are
    // saved.
    return recentFiles;
  }

  public static List<String> getRecentSearches() {
    return recentSearches;
  }

  public static List<FilterHistory> getRecentFilters() {
    return recentFilters;
  }

  /**
   * Null until loadConfig runs.
   */
  public static String getConfigFilePath() {
    return configFilePath;
  }

  /**
   * The live object. After saveOptions it holds exactly the keys that were written.
   */
  public static Properties getConfigProperties() {
    return configProps;
  }

  /**
   * Null until loadConfig decodes a stored value or the first saveOptions sets it.
   */
  public static Long getFirstTime() {
    return firstTime;
  }
}
