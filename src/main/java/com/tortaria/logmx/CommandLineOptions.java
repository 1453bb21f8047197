package com.tortaria.logmx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ErrorCodeException;
import unnamed.ExportFormat;

/**
 * Represent the command line options.
 */
public final class CommandLineOptions {
	/** List of files entries in command line */
	public final List<LogFileEntry> entries = new ArrayList<LogFileEntry>();
	
	/** true if this is console mode */
    public boolean consoleMode = false;
    
    /** true if this is App Updater mode */
    public boolean appUpdaterMode = false;
    
    /** Export format */
    public ExportFormat exportFormat = null;
    
    /** Output file for export */
    public String outputFile = null;
    
    /** true if we export all lines */
    public boolean allEntries = false;
    
    /** true if we export all fields */
    public boolean allFields = false;
    
    /** true if we are in monitor mode */
    public boolean monitorMode = false;
    
    /** List of alert names to monitor */
    public List<String> alertNames = null;
    
    /** true if we are in verbose (on console display) mode */
	public boolean verbose = false;
    
    /** pattern for file tab name option */
	private static final Pattern tabNamePattern = Pattern.compile("^--tabname=(.*)$");

    
    
    /**
     * Parses the arguments in one pass and then checks console-mode combinations; any syntax error
     * prints usage and exits through AppStarter.
     */
    public CommandLineOptions(final String[] args) throws ErrorCodeException {
        // analyze command line
        for (int i = 0; i < args.length; i++) {
            final String arg = args[i];
            // Only used to test whether a value follows; options that take a value read it with
            // args[++i], so the value is never parsed again as an option.
            final String nextArg = (i + 1 < args.length ? args[i + 1] : null);
            if (arg.equals("--console")) {
            	// console mode
            	consoleMode = true;
            	
            	// Set during parsing, so console mode is already active before any later syntax
            	// error or help output.
            	AppStarter.getInstance().setConsole(true);
            } else if (arg.equals("--app_updater")) {
            	// Application updater mode
            	appUpdaterMode = true;
            } else if (arg.equals("--export")) {
            	// export mode
            	if (nextArg == null) {
			        printSyntaxError("Parameter expected after option \"--export\"");
        		} else {
            		// The format is uppercased, so "--export csv" and "--export CSV" both match
            		// the enum constant.
            		final String format = args[++i];
            		try {
            			exportFormat = ExportFormat.valueOf(format.toUpperCase());
            		} catch (Exception  e) {
            			printSyntaxError("Invalid export type \"" + format + "\" after option \"--export" + "\": valid types are: " + joinExportTypes(", "));
            		}
        		}
            } else if (arg.equals("--output")) {
            	// output file
            	if (nextArg == null) {
			        printSyntaxError("Parameter expected after option \"--output\"");
        		} else {
            		outputFile = args[++i];
        		}
            } else if (arg.equals("--allentries")) {
            	// option: all log entries to be exported
            	allEntries = true;
            } else if (arg.equals("--allfields")) {
            	// option: all fields to be exported
            	allFields = true;
            } else if (arg.equals("--monitor")) {
            	// monitor mode
            	monitorMode = true;
            	
            	// alert names
            	if (nextArg == null) {
			        printSyntaxError("Alert(s) name expected after option \"--monitor\"");
        		} else {
            		String allAlerts = args[++i];
            		// An empty string between commas gives an empty alert name, and a trailing
            		// comma yields no entry because split drops trailing empty strings.
            		String[] alerts = allAlerts.split(",");
            		
            		// trim each alert name
            		for (int iAlert = 0; iAlert < alerts.length; iAlert++) {
            			alerts[iAlert] = alerts[iAlert].trim();
            		}
           			// Arrays.asList gives a fixed-size list, so alerts cannot be added to or
           			// removed from it afterwards.
           			alertNames = Arrays.asList(alerts);
        		}
            } else if (arg.equals("--verbose")) {
            	verbose = true;
            } else if (arg.equals("--help")) {
                // print usage and exit
                consoleMode = true;
                // --help forces console mode and exits right away, so any arguments after it are
                // never parsed.
                printUsage();
                AppStarter.exit(ExitCode.EXIT_CODE_OK);
            } else if (arg.equals("--all")) {
            	// this option is no longer supported
            	printSyntaxError("Option \"--all\" not supported anymore, please use \"--allentries\" instead.");
            } else if (!arg.matches("--conf\\s*=.+")) { 
            	// ignore the --conf option
                
				
				// try to match a tab name option
				final Matcher matchTabNameOption = tabNamePattern.matcher(arg);
				// A tab name attaches to the file listed just before it; if no file came earlier,
				// the option is silently dropped.
				if (matchTabNameOption.matches()) {
					// set tab name to the last entry
					if (!entries.isEmpty()) {
						// When the same file gets several --tabname options, the last one wins.
						LogFileEntry lastEnry = entries.get(entries.size() - 1);
						lastEnry.tabName = matchTabNameOption.group(1);
					}
					
        		} else {
		            // log file entry
		            entries.add(new LogFileEntry(arg));
				}
            }
        }
        
        
        // verify parameters
        if (consoleMode) {
        	// nothing specified
        	if (args.length == 1) {
		        // Only "--console" on its own is caught here; all other empty cases fall to the
		        // final check.
		        printSyntaxError("Please specify at least one option for console mode.");
        	}
        	
        	// both options "--export" and "--monitor" can't be used at the same time
        	if ((exportFormat != null) && (monitorMode)) {
		        // Checks stop at the first failure only because printSyntaxError exits; if the
		        // exit returned, later checks would print more errors too.
		        printSyntaxError("Both options \"--export\" and \"--monitor\" can't be used at the same time");
        	}
        	
            // export specified without output file
        	if ((exportFormat != null) && (outputFile == null)) {
		        printSyntaxError("Option \"--export\" requires option \"--output\"");
        	}
        	
            // output file specified without export
        	if ((outputFile != null) && (exportFormat == null)) {
		        printSyntaxError("Option \"--output\" requires option \"--export\"");
        	}
        	
            // export requires at least one file in command line
        	if ((exportFormat != null) && (entries.isEmpty())) {
		        printSyntaxError("Option \"--export\" requires at least one input log file in command line");
        	}
        	
            // monitor requires at least one file in command line
        	if ((monitorMode) && (entries.isEmpty())) {
		        // alertNames cannot be null here, since --monitor without a value has already
		        // exited.
		        printSyntaxError("Option \"--monitor\" with alert(s) "+ alertNames + " requires at least one input log file in command line");
        	}
        	
            // nothing specified
        	if ((!monitorMode) && (exportFormat == null)) {
		        printSyntaxError("Please specify at least one option for console mode.");
        	}
        }
    }
    
    /**
     * Print usage and a command line syntax error, then exit application
     * @param fullErrorMessage full error message (without "**SYNTAX ERROR: " prefix)
     */
	private void printSyntaxError(final String fullErrorMessage) throws ErrorCodeException {
        printUsage();
		System.err.println("\n**SYNTAX ERROR: " + fullErrorMessage);
		// Declared to throw ErrorCodeException, so callers may see an exception instead of a
		// process exit.
		AppStarter.exit(ExitCode.EXIT_CODE_CMD_LINE_SYNTAX_ERROR);
	}
	
	/**
	 * Get the list of export types, joined with the specified separator 
	 * @param sep separator
	 * @return list of export types
	 */
	private static String joinExportTypes(final String sep) {
		final StringBuilder sb = new StringBuilder();
		for (ExportFormat format : ExportFormat.values()) {
			// TAB is never offered as a command-line export type, yet valueOf still accepts "tab".
			if (format != ExportFormat.TAB) { // skip tab export
				sb.append(format.toString().toLowerCase()).append(sep);
			}
		}
		
		// suppress end separator, if any
		final String sepClose = "\\Q" + sep + "\\E";
		// \Q...\E makes the separator literal, so "|" is not treated as regex alternation.
		// Example: "csv, xml, " becomes "csv, xml".
		return sb.toString().replaceAll("^(.*)" + sepClose + "$", "$1");
	}

    private void printUsage() {
		// The initial capacity matches the roughly 2 KB size of the help text.
		final StringBuilder sb = new StringBuilder(2048);
		sb.append("\nGraphical Mode syntax\n");
		sb.append("=====================\n");
		sb.append("  logmx [< file 1>] [... [< file N>]]\n\n");
		sb.append("With optional tab names:\n");
		sb.append("  logmx [< file 1> [--tabname=<name>]] [... [< file N> [--tabname=<name>]]]\n\n");
		sb.append("Open LogMX in graphical mode, with optionally specified files loaded at startup.\n");
		sb.append("Note: you can open a workspace or a bookmark using prefixes \"workspace:\" and\n");
		sb.append("      \"bookmark:\" followed by the workspace or bookmark name. Example:\n");
		sb.append("logmx workspace:development bookmark:\"production logs\"\n\n");
		sb.append("\nConsole Mode syntax\n");
		sb.append("===================\n");
		sb.append("  logmx --console <options> < file 1> [... [< file N>]]\n\n");
		sb.append("Where <options> is one of:\n");
		sb.append("  --export <" + joinExportTypes("|") + "> [--allentries] [--allfields] --output <output_file>\n");
		sb.append("    * Export log file(s) to <output_file> using the specified output format.\n");
		sb.append("    * If [--allentries] is specified, all file(s) entries will be exported\n");
		sb.append("      (current export/display preferences ignored).\n");
		sb.append("    * If [--allfields] is specified, all entry fields will be exported\n");
		sb.append("      (current export/display preferences ignored).\n\n");
		sb.append("  --monitor \"<alert_name 1>[,...[,<alert_name N>]]\" [--verbose]\n");
		sb.append("    * Monitor log file(s) with specified alert(s).\n");
		sb.append("    * Do not forget quotes (\"\") around alerts list.\n");
		sb.append("    * If [--verbose] is specified, processed alerts will be displayed\n");
		sb.append("      in console.\n\n");
		sb.append("Note: you can specify, as input file, a workspace or a bookmark using prefixes\n");
		sb.append("      \"workspace:\" and \"bookmark:\" followed by the workspace or bookmark name:\n");
		sb.append("logmx --console --monitor \"Support Team alert\" workspace:\"Production workspace\"\n\n");
		sb.append("  --help\n     Display command line help\n");
		
		System.out.println(sb);
		System.out.flush();
	}
}
