/*
 * Builds AppenderConfig records from a log4j 1.x configuration, given either as a parsed XML DOM
 * or as the text of a properties file. Both paths collect, for each appender that has a conversion
 * pattern, its name, simple class name, file path and console target. They pass these to
 * createAppenderInfo, which fills in defaults and the fixed framework label. Each path returns
 * null when the input does not look like a log4j configuration; otherwise it returns a list in
 * document or key order.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.tortaria.logmx.util.StringBuilderReader;

public final class Log4jConfigParser {
    /**
     * Only direct children of the document are searched for the root, and only direct children of
     * that root for appenders, so nested elements are never visited.
     */
    final List<AppenderConfig> parseXmlAppenders(final Document doc) {
        final NodeList modeToCheck = doc.getChildNodes();
        Node cur = null;
        Node log4jConfig = null;
        // Node type 1 is an element node; the root name is compared case-insensitively and the
        // first match wins.
        for (int i = 0; i < modeToCheck.getLength(); ++i) {
            cur = modeToCheck.item(i);
            if (cur.getNodeType() == 1 && "log4j:Configuration".equalsIgnoreCase(cur.getNodeName())) {
                log4jConfig = cur;
                break;
            }
        }
        // Without a log4j:Configuration root the document is not treated as log4j 1.x XML.
        if (log4jConfig == null) {
            return null;
        }
        final List<AppenderConfig> infos = new ArrayList<AppenderConfig>();
        final NodeList appenders = log4jConfig.getChildNodes();
        for (int j = 0; j < appenders.getLength(); ++j) {
            final Node nodeItem = appenders.item(j);
            if ("Appender".equalsIgnoreCase(nodeItem.getNodeName())) {
                final Node plNode = LogSourceEntry.getChild(nodeItem, "Layout");
                if (plNode != null) {
                    final String className = LogSourceEntry.getAttribute(plNode, "class");
                    // Appenders that use any other layout class are skipped, as are appenders with
                    // no Layout child.
                    if (className != null && className.equalsIgnoreCase("org.apache.log4j.PatternLayout")) {
                        String filePath = null;
                        String targetAttr = null;
                        final NodeList params = nodeItem.getChildNodes();
                        String name = null;
                        // When a parameter name repeats, the last value read wins, so two file
                        // params leave the second path.
                        for (int k = 0; k < params.getLength(); ++k) {
                            final Node param = params.item(k);
                            if ("param".equalsIgnoreCase(param.getNodeName())) {
                                name = LogSourceEntry.getAttribute(param, "name");
                                if ("file".equalsIgnoreCase(name)) {
                                    filePath = LogSourceEntry.getAttribute(param, "value");
                                }
                                else if ("Target".equalsIgnoreCase(name)) {
                                    targetAttr = LogSourceEntry.getAttribute(param, "value");
                                }
                            }
                        }
                        // Despite its name, timeFormat holds the layout's conversion pattern, not
                        // a date format.
                        String timeFormat = null;
                        final NodeList patNodes = plNode.getChildNodes();
                        Node patternNode = null;
                        // The first conversionPattern child that has a value is used, and later
                        // ones are ignored.
                        for (int l = 0; l < patNodes.getLength(); ++l) {
                            patternNode = patNodes.item(l);
                            final String patName = LogSourceEntry.getAttribute(patternNode, "name");
                            if (patName != null && patName.equalsIgnoreCase("conversionPattern")) {
                                timeFormat = LogSourceEntry.getAttribute(patternNode, "value");
                                if (timeFormat != null) {
                                    break;
                                }
                            }
                        }
                        // An appender whose layout has no conversion pattern adds nothing to the
                        // list.
                        if (timeFormat != null) {
                            final String appenderName = LogSourceEntry.getAttribute(nodeItem, "name");
                            String type = LogSourceEntry.getAttribute(nodeItem, "class");
                            if (type != null) {
                                // Strips the package, so org.apache.log4j.FileAppender becomes
                                // FileAppender; a name with no dot is left as it is.
                                type = type.replaceAll("^.*\\.([^\\.]+)$", "$1");
                            }
                            final AppenderConfig ai = createAppenderInfo(timeFormat, appenderName, filePath, targetAttr, type);
                            infos.add(ai);
                        }
                    }
                }
            }
        }
        return infos;
    }
    
    /**
     * Works in two passes: every key=value line goes into the maps first, then each key ending in
     * .layout.ConversionPattern becomes one appender record. Returns null when reading fails or
     * the text has too few appender keys.
     */
    public final List<AppenderConfig> parseProperties(final StringBuilder sb) {
        // The key is the text before the first '=', with the spaces around it trimmed; the value
        // keeps any trailing spaces. Lines without '=' never match and are ignored.
        final Pattern propPattern = Pattern.compile("^\\s*(.*?)\\s*=\\s*(.*)$");
        // Flag 2 is CASE_INSENSITIVE. For log4j.appender.R.layout.ConversionPattern, group 1 is
        // log4j.appender.R and group 2 is R.
        final Pattern appPattern = Pattern.compile("^(.*\\.([^\\.]+))\\.layout\\.ConversionPattern$", 2);
        // dictionaryMap keeps the original keys in file order, while lcMap holds the same values
        // under lower-cased keys so appender settings are found whatever their case. A repeated
        // key keeps its first position but takes the last value.
        final Map<String, String> dictionaryMap = new LinkedHashMap<String, String>(64);
        final Map<String, String> lcMap = new LinkedHashMap<String, String>(64);
        int appCount = 0;
        try (final BufferedReader br = new BufferedReader(new StringBuilderReader(sb))) {
            String line;
            while ((line = br.readLine()) != null) {
                final Matcher matchProp = propPattern.matcher(line);
                if (matchProp.matches()) {
                    final String v = matchProp.group(1);
                    final String r = matchProp.group(2);
                    // A key starting with '#' comes from a commented-out line such as
                    // #log4j.rootLogger=DEBUG.
                    if (v.startsWith("#")) {
                        continue;
                    }
                    // The prefix check is case-sensitive and counts only keys that were kept.
                    if (v.startsWith("log4j.appender")) {
                        ++appCount;
                    }
                    dictionaryMap.put(v, r);
                    lcMap.put(v.toLowerCase(), r);
                }
            }
        }
        catch (Exception e) {
            // Any read failure discards the whole result rather than returning a partial list.
            return null;
        }
        // At least two properties and two log4j.appender keys are required, such as an appender
        // class plus its pattern; a lone pattern line is rejected.
        if (dictionaryMap.size() < 2 || appCount < 2) {
            return null;
        }
        final List<AppenderConfig> infos = new ArrayList<AppenderConfig>();
        for (final Map.Entry<String, String> next : dictionaryMap.entrySet()) {
            final Matcher matcherApp = appPattern.matcher(next.getKey());
            if (matcherApp.matches()) {
                // Lower-cased so the lookups below hit lcMap keys such as log4j.appender.r.file.
                final String prefix = matcherApp.group(1).toLowerCase();
                final String patStr = next.getValue();
                final String appenderName2 = matcherApp.group(2);
                final String filePath2 = lcMap.get(prefix + ".file");
                final String targetAttr2 = lcMap.get(prefix + ".target");
                // The appender's own key, e.g. log4j.appender.R, holds its class name.
                String type2 = lcMap.get(prefix);
                if (type2 != null) {
                    type2 = type2.replaceAll("^.*\\.([^\\.]+)$", "$1");
                }
                final AppenderConfig ai2 = createAppenderInfo(patStr, appenderName2, filePath2, targetAttr2, type2);
                infos.add(ai2);
            }
        }
        return infos;
    }
    
    /**
     * Fills one record with a target default, a file path derived from the target when none is
     * set, and a display name such as "R (FileAppender)"; a null type shows as "R (null)".
     */
    private static AppenderConfig createAppenderInfo(final String patStr, final String appenderName, String filePath, String targetAttr, final String type) {
        final AppenderConfig ai = new AppenderConfig();
        // A ConsoleAppender with no Target is given SYSTEM_OUT.
        if ("ConsoleAppender".equalsIgnoreCase(type) && targetAttr == null) {
            targetAttr = "SYSTEM_OUT";
        }
        // A console appender thus gets a pseudo path such as <<target=SYSTEM_OUT>>; an explicit
        // file path always takes precedence.
        if (filePath == null && targetAttr != null) {
            filePath = "<<target=" + targetAttr + ">>";
        }
        ai.pattern = patStr;
        ai.appenderName = appenderName + " (" + type + ")";
        ai.logFile = filePath;
        ai.framework = "Log4j v1";
        return ai;
    }
}
