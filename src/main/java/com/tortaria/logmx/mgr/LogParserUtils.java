/*
 * Static helpers for log parsing. They can empty a file, decide whether a named class counts as a
 * custom parser, and ask the user what to do when a parser meets an unknown log level, then either
 * register that level or throw to switch parser or abort. They also pick the charset name used to
 * read a file, and look up parser icons and descriptions by type index. The icon and description
 * arrays are filled once in the static initializer and share the same five indexes. Encoding
 * selection falls back to the default system charset, with an error dialog, whenever the header
 * cannot be read.
 */
package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.ByteOrderMark;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.mgr.parsers.JSONLogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser;
import com.tortaria.logmx.mgr.parsers.RegexLogFileParser;
import com.tortaria.logmx.mgr.parsers.SimpleLogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.ChoiceDialog;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.MessageType;
import com.tortaria.logmx.util.log.AppLogger;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;

import javax.swing.ImageIcon;

import unnamed.CharsetDetector;
import unnamed.FileParseException;
import unnamed.LayoutException;
import unnamed.LoadAbortedException;
import unnamed.MainFrame;

public final class LogParserUtils
{				private static final Class <?> baseParserClass = LogFileParser.class;
				/**
				 * Reference classes for isCustomParser. The standard-parser and base-class checks
				 * compare class names rather than Class objects, so they match whichever class
				 * loader produced the loaded class.
				 */
				private static final Class <?> log4jParserClass = Log4jPatternLogFileParser.class;
				private static final Class <?> simpleParserClass = SimpleLogFileParser.class;
				private static final Class <?> regexParserClass = RegexLogFileParser.class;
				private static final Class <?> jsonParserClass = JSONLogFileParser.class;
				private static final Class <?> entriesInfoProviderClass = LogEntriesInfoProvider.class;
				
				/**
				 * Both arrays are indexed by parser type: 0 Java class, 1 simple, 2 Log4j pattern,
				 * 3 regex, 4 JSON. Their fixed size of 5 is the range that getParserIcon and
				 * getParserDescription accept.
				 */
				private static final ImageIcon[] parserIcons = new ImageIcon[5];
				private static final String[] parserDescriptions = new String[5];
				
				private static final AppLogger log = AppLogger.forName("LFU");

				// Choices offered when an unknown log level is found
				private static final String m$choiceAddLevelAndLetThisParserRead = "<HTML>add this level and let this parser read file<BR>(its color and gravity are tunable in Options)</HTML>";
				/**
				 * These three strings are put, in this order, into the options array in
				 * handleUnknownLogLevel. The chosen option is then compared by reference (==)
				 * against these same constants, so the array must hold these exact instances.
				 */
				private static final String m$choiceDontAddLevelAndSwitchToNextParser = "don't add this level and switch to next parser";
				private static final String m$choiceAbortFileLoad = "abort file load";
				
				/**
				 * Runs at class load, so both lookup arrays are filled before any static method
				 * can read them.
				 */
				static
				{
  						parserIcons[0] = GuiHelper.javaClassParserIcon;
  						parserIcons[1] = GuiHelper.simpleParserIcon;
  						parserIcons[2] = GuiHelper.l4jPatternParserIcon;
						parserIcons[3] = GuiHelper.regexParserIcon;
					parserIcons[4] = GuiHelper.jsonParserIcon;
						
  						parserDescriptions[0] = "Java class parser";
  						parserDescriptions[1] = "Simple parser (format description)";
  						parserDescriptions[2] = "Log4j pattern parser";
						parserDescriptions[3] = "Regular Expression parser";
					parserDescriptions[4] = "JSON parser";
				}
				
				/**
				 * Returns true once the file has been opened for overwrite and closed. Any
				 * exception shows an error dialog over the main frame and returns false.
				 */
				public static final boolean truncateFile(File pFile)
				{
								try
								{
												// Opening with append=false cuts the file to zero
												// length. The zero-length write that follows adds
												// nothing.
												FileWriter tFW = new FileWriter(pFile, false);
												tFW.write(new char[0], 0, 0);
												tFW.close();
												return true;
								}
								catch (Exception pEx)
								{
												String tError = "Unable to flush file \"" + pFile.getAbsolutePath() + "\".\nPlease check that no process owns this file.\n\nError: " + pEx;
												MessageDialogs.showError(tError, MainFrame.getInstance());
								}
								return false;
				}
				
				/**
				 * Returns true only when the class loads, is a LogFileParser subtype, is not
				 * LogFileParser itself, is not one of the four standard parsers, and neither is
				 * nor implements LogEntriesInfoProvider. Any Throwable, including a failure to
				 * load the class, yields false instead of propagating.
				 */
				public static final boolean isCustomParser(String pClassName, Window pParent)
				{
								try
								{
												// Load class
												Class <?> tClass = LogFileEntry.loadParserClass(pClassName, null, false, pParent, false);
												String tClassName = tClass.getName();

												// Check that class is assignable to LogFileParser
												if (!LogParserUtils.baseParserClass.isAssignableFrom(tClass))
												{
																return false;
												}

												// Check that this parser is not the base LogFileParser
												if (tClassName.equals(LogParserUtils.baseParserClass.getName()))
												{
																return false;
												}

												// Check that it is not one of standard parsers...
												if (tClassName.equals(LogParserUtils.log4jParserClass.getName()) ||
																tClassName.equals(LogParserUtils.simpleParserClass.getName()) ||
																																				tClassName.equals(LogParserUtils.regexParserClass.getName()) ||
																																				tClassName.equals(LogParserUtils.jsonParserClass.getName()))
												{
																return false;
												}

												// Check that class does not implement LogEntriesInfoProvider
												if (LogParserUtils.entriesInfoProviderClass.isAssignableFrom(tClass) || tClassName.equals(LogParserUtils.entriesInfoProviderClass.getName()))
												{
																return false;
												}

												// If reached, it's custom parser
												return true;
								}
								catch (Throwable pEx)
								{
												return false;
								}

				}

				/**
				 * Shows a three-choice dialog about an unknown level and acts on the answer.
				 * Choosing add registers the level, saves options if enabled, refreshes all file
				 * views and returns the new level. The other two choices throw LayoutException
				 * (switch to the next parser) or LoadAbortedException (abort the load). The
				 * message depends on whether the value looks like a level name.
				 */
				public static final LogLevel handleUnknownLogLevel(String pUnknownLevel, LogFileParser pParser, String pFilePath) throws FileParseException
				{				
								String tMessage = null;
								LogLevel tLL = null;
								String[] tOptions = new String[]{
																m$choiceAddLevelAndLetThisParserRead,
																m$choiceDontAddLevelAndSwitchToNextParser,
																m$choiceAbortFileLoad
								};

								// Both branches below overwrite this with the dialog result, which
								// is then used directly as an index into tOptions.
								int tResultAction = -1;

								// A plausible level name gets a question dialog. Any other value
								// gets a warning dialog that shows only a shortened form of it.
								if (LevelRegistry.looksLikeLevelName(pUnknownLevel))
								{
												/**
												 * Unknown level that looks like a level name
												 */
												tMessage = "Unknown log level \"" + AppUtils.escapeHtml(pUnknownLevel) +
												"\" found in file:<BR>"+pFilePath+"<BR>with parser:<BR>"+AppUtils.escapeHtml(pParser.getDescriptionForUser()) +
												"<BR>in log entry finishing at line " + pParser.getLastParsedLineNumber() + ".<BR><BR>What do you want to do?";
												
												ChoiceDialog tChoiceDialog = new ChoiceDialog(
																				MainFrame.getInstance(), 
																				tMessage,
																				"File parsing",
																				tOptions,
																				MessageType.QUESTION,
																				false
												);
												
												tResultAction = tChoiceDialog.showChoice();
								}
								else
								{
												/**
												 * Value that doesn't seem to be a level name
												 */
												final int cMaxLength = 20;
												// Values of 20 characters or more are cut to 19
												// characters plus "[...]". A 25-character value
												// shows its first 19 characters plus the marker. An
												// exactly 20-character value is also cut. A
												// 19-character value is shown whole.
												String tPeekChunk = (pUnknownLevel.length() < cMaxLength) ?
																								pUnknownLevel
																								: pUnknownLevel.substring(0, cMaxLength - 1)+"[...]";
												
												tMessage = "Parser ["+pParser.getDescriptionForUser()+
												"]<BR> found an unknown log level that doesn't seem to be a level name:<BR>\"" + AppUtils.escapeHtml(tPeekChunk) + 
												"\"<BR>in log entry finishing at line " + pParser.getLastParsedLineNumber() + " in file:<BR>"+pFilePath+"<BR><BR>What do you want to do?";

												ChoiceDialog tChoiceDialog = new ChoiceDialog(
																MainFrame.getInstance(), 
																tMessage,
																"File parsing",
																tOptions,
																MessageType.WARNING,
																false
												);
												tResultAction = tChoiceDialog.showChoice();
								}

								// Reference comparison against the constants works because
								// tOptions was built from those same instances.
								if (tOptions[tResultAction] == m$choiceAddLevelAndLetThisParserRead)
								{									
																/**
																 * Add the level to the registry, save options and refresh
																 */
																tLL = LevelRegistry.addLevel(pUnknownLevel);
																// The level is already registered at this point.
																// Options are saved when saving is enabled, and the
																// open file views are then refreshed.
																AppOptions.saveOptionsIfEnabled();
																MainFrame.getInstance().getController().refreshAllFileViews();
								}
								
								else if (tOptions[tResultAction] == m$choiceDontAddLevelAndSwitchToNextParser)
								{								
												// The caller is expected to treat this as the signal
												// to try the next parser on the file.
												throw new LayoutException("User wants to switch to next parser");
								}
								
								else if (tOptions[tResultAction] == m$choiceAbortFileLoad)
								{								
												throw new LoadAbortedException("User wants to abort file load");
								}
								
								// Reached only through the add choice, because the other two
								// choices throw.
								return tLL;
				}
				
				/**
				 * Returns the configured encoding, or the default system encoding
				 * if no specific encoding is set.
				 */
				protected static final String getConfiguredEncoding(EncodingConfig pEnc)
				{								
								String tRet;
								
								// Only SPECIFIC_ENCODING uses the stored label. Every other mode,
								// AUTO_DETECT included, yields the default system charset name.
								if (pEnc.encoding == EncodingMode.SPECIFIC_ENCODING)
								{
												// Encoding is set
												tRet = pEnc.label;
								}
								else
								{
												tRet = AppUtils.getDefaultCharset().name();
								}
								return tRet;
				}

				/**
				 * Returns the encoding to use, reading the file header through the Manager
				 * when auto-detection is enabled.
				 */
				protected static final String detectEncoding(LogFileManager pManager, EncodingConfig pEnc)
				{																
								// Checks run in order. Any mode other than auto-detect returns the
								// configured encoding. A manager that cannot read headers gets an
								// error dialog and the default charset. Otherwise the header is
								// read and passed to the charset detector.
								if (pEnc.encoding != EncodingMode.AUTO_DETECT)
								{
												// No auto-detection: it's set
												return getConfiguredEncoding(pEnc);
												
								} else if (!(pManager.supportHeaderReading()))
								{
												// Manager cannot read file header: No auto detection possible
												String tError = 
																"You are currently using encoding auto-detection, but this Manager ("+pManager.getClass().getSimpleName()+")\n"+
																"doesn\'t support encoding detection (supportHeaderReading=false).\n"+
																"Please use another Manager or specify the encoding to use.\n\n"+
																"Default system encoding (" + AppUtils.getDefaultCharset() +
																") will be used.";
												MessageDialogs.showError(tError, MainFrame.getInstance());
												return AppUtils.getDefaultCharset().name();
												
								} else
								{	
												// Auto-detection, and possible to read file header
										
												/**
												 * Number of bytes to read (-1: whole file)
												 */
												boolean tIsBomOnly = false;
												// How much to read depends on bomMode. BOM_ONLY
												// reads 4 bytes, the length of the longest byte
												// order mark. FIRST_1_MB and FIRST_10_MB use decimal
												// sizes (1,000,000 and 10,000,000 bytes, not
												// 1,048,576-based). Any other mode keeps -1, meaning
												// the whole file.
												int tBytesToRead = -1;
												if (pEnc.bomMode == ByteOrderMark.BOM_ONLY)
												{
																tIsBomOnly = true;
																tBytesToRead = 4;
												}
												else if (pEnc.bomMode == ByteOrderMark.FIRST_1_MB)
												{
																tBytesToRead = 1000 * 1000;
												}
												else if (pEnc.bomMode == ByteOrderMark.FIRST_10_MB)
												{
																tBytesToRead = 1000 * 1000 * 10;
												}
												
												// Read file header
												byte[] tHeader;
												try
												{
																// A read failure prints the stack trace, shows the
																// error in a dialog and returns the default charset
																// name, so loading can go on.
																tHeader = pManager.readFileHeader(tBytesToRead);
												}
												catch(Exception pEx)
												{
																pEx.printStackTrace();
															String tError = "Manager \""+pManager.getClass().getSimpleName()+"\" could not read file header to detect encoding, due to:\n\n"+
																												AppUtils.describeError(pEx)+
																												"\n\nDefault system encoding (" + AppUtils.getDefaultCharset() +
																												") will be used.";
																MessageDialogs.showError(tError, MainFrame.getInstance());
																return AppUtils.getDefaultCharset().name();
												}
												
												/**
												 * Detect charset from header
												 */
												CharsetDetector tCharsetDetector = new CharsetDetector(tHeader); 
												// The flag tells the detector whether the header was
												// limited to the 4 bytes read for BOM-only mode.
												Charset tDetectedCharset = tCharsetDetector.detectCharset(tIsBomOnly);
																								
												// Returned as a charset name, the same string form
												// every other branch returns.
												return tDetectedCharset.name();
								}								
				}				
					
				/**
				 * Only stores the user-facing description. handleUnknownLogLevel later reads it
				 * back through getDescriptionForUser for its dialog text, so it should be set
				 * before parsing starts.
				 */
				public static final void startParsing(LogFileParser pParser, String pDescriptionForUser)
				{
								pParser.setDescriptionForUser(pDescriptionForUser);
				}
				
				/**
				 * Indexes outside 0 to 4 are logged as severe and return null. For example,
				 * getParserIcon(5) returns null.
				 */
				public static ImageIcon getParserIcon(int pParserType)
				{
								if (pParserType < 0 || pParserType >= parserIcons.length)
								{
												LogParserUtils.log.severe("Invalid index " + pParserType + " in gPI");
												return null;
								}
								else
								{
												return parserIcons[pParserType];
								}
				}
				
				/**
				 * Same bounds rule as getParserIcon: any index outside 0 to 4 logs an error and
				 * returns null.
				 */
				public static String getParserDescription(int pParserType)
				{
								if (pParserType < 0 || pParserType >= parserDescriptions.length)
								{
												LogParserUtils.log.severe("Invalid index " + pParserType + " in gPD");
												return null;
								}
								else
								{
												return parserDescriptions[pParserType];
								}
				}
				
				/**
				 * A null manager reports false instead of throwing. Otherwise the manager's own
				 * answer is returned.
				 */
				public static boolean supportsHeaderReading(LogFileManager pManager)
				{
								if (pManager == null)
								{
												return false;
								}
								return pManager.supportHeaderReading();				
				}
}
