/*
 * Turns a log4j or logback conversion pattern into the regular expressions and field descriptors
 * used to split log lines into fields. parsePattern first normalizes the text: it hides %% behind
 * a placeholder and unwraps highlight, style, color, replace and width-group wrappers. It then
 * splits the text into lines on %n and each line on %. Each piece matching TOKEN_PATTERN becomes a
 * ConnectionEntry with a handler and is added to the line's segments, the token list and the
 * line's regex. A message field followed by more content also splits the line into prefix and
 * suffix regexes. FlagSets from the FilterGroup are matched to fields by position.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.DateFormatPattern;

public final class PatternLayoutParser {
    /**
     * Named date formats, keyed by exact and case-sensitive name and filled in the static block;
     * parsePattern swaps a matching %d argument for its format.
     */
    private static final Map<String, String> DATE_FORMATS = new HashMap(4);
    /**
     * Position of the next recognized field, used to pick that field's FlagSet. It is reset at the
     * start of each parsePattern call and carried across lines, so the first field of the second
     * line continues the numbering.
     */
    private int fieldIndex = 0;
    /**
     * Numbers %mx fields that have no name. It is never reset, so a second parse on the same
     * instance continues from where the first stopped.
     */
    private int unnamedFieldCount = 0;
    /**
     * Per-field options, listed by field position; fields beyond its size get no FlagSet.
     */
    private List<FlagSet> fieldSpecs = null;

    /**
     * Group 1 is the width spec, with its min and max digits in groups 2 and 3. Group 4 is the
     * field type, group 5 an optional brace argument running to the last '}' of the piece, and
     * group 6 the literal text after it. Because group 6 accepts any remainder, the first listed
     * name that fits wins, which is why full names come before the one-letter class: %logger
     * yields type logger, not l followed by the literal ogger.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile("^%(-?([0-9]*)\\.?([0-9]*))(mx|logger|class|date|file|location|line|msg|message|method|level|le|relative|thread|NDC|MDC|mdc|exception|ex|throwable|rException|rEx|rThrowable|xException|xEx|xThrowable|sn|sequenceNumber|uuid|u|MAP|map|k|marker|contextName|cn|caller|property|lo|rootException|[cCdFlLmMnprtxX])(\\{.*\\})?(.*)$");

    /**
     * Builds a fresh PatternInfo on each call but reuses this instance's counters and fieldSpecs,
     * so overlapping calls on one instance would share them.
     */
    public final PatternInfo parsePattern(FilterGroup logPattern) {
        PatternInfo info = new PatternInfo();
        this.fieldSpecs = logPattern.getItems();
        String text = logPattern.getPattern();
        // The placeholder keeps an escaped percent from being split on below. It is turned back
        // into '%' only in patternStrings, while tokens keep the placeholder.
        text = text.replaceAll("%%", "<logmx_percent_esc>");
        // The regex \\t matches a backslash followed by t, so the two-character escape becomes a
        // real tab.
        text = text.replaceAll("\\\\t", "\t");

        /**
         * Unwrap %highlight{...}, %style{...}{...} and %replace{...}{...}{...} until the text is stable.
         */
        Pattern replaceRedundant = Pattern.compile("^\\{.*?\\}\\{.*?\\}");
        // Each loop stops when a pass changes nothing, or after 100 passes, so a pattern that
        // keeps changing cannot loop forever.
        String tempText = null;
        int redundancyCounter = 0;
        String txtLR;
        do {
            if (redundancyCounter++ >= 100) {
                break;
            }
            tempText = text;
            // One pass turns %highlight{X}{...} and %style{X}{...} into X and a lone %highlight{X}
            // into X, where X may hold one level of braces. It then turns the first
            // %replace{X}{a}{b} into X, dropping both argument groups; for example,
            // %highlight{%-5p}{FATAL=red} becomes %-5p.
            text = replaceBracketed((txtLR = text).replaceAll("%(?:highlight|style)\\{((?:[^{}]|\\{[^{}]*\\})*)\\}\\{.*?\\}", "$1").replaceAll("%highlight\\{((?:[^{}]|\\{[^{}]*\\})*)\\}", "$1"), "%replace", '{', '}', replaceRedundant);
        } while (!text.equals(tempText));

        /**
         * Unwrap %color(...) style text, %replace(...){...} and %N(...) groups, and drop %nopex.
         */
        tempText = null;
        redundancyCounter = 0;
        String txtRB;
        String txtNPEBB;
        do {
            if (redundancyCounter++ >= 100) {
                break;
            }
            tempText = text;
            // For example, %red(%msg) becomes %msg and %-30(%d %t) becomes %d %t; color wrappers
            // may hold one level of parentheses, and both %nopex and %nopexception are removed.
            text = (txtNPEBB = (txtRB = replaceBracketed(
                    text.replaceAll("%(?:highlight|black|red|green|yellow|blue|magenta|cyan|white|gray|boldRed|boldGreen|boldYellow|boldBlue|boldMagenta|boldCyan|boldWhite)\\(((?:[^()]|\\([^()]*\\))*)\\)", "$1"),
                    "%replace", '(', ')', Pattern.compile("^\\{.*?\\}")))
                            .replaceAll("%nopex(ception)?", ""))
                    .replaceAll("%-?\\d+\\((.*?)\\)", "$1");
        } while (!text.equals(tempText));

        /**
         * Normalize %d{"format"} and %d{format}{timezone} into %d{format,timezone}
         */
        String txtRD1 = text;
        String txtRD2 = text;
        // A comma may follow the closing quote as well, e.g. %d{"HH:mm",UTC} becomes
        // %d{HH:mm,UTC}.
        String txtRD3 = text.replaceAll("%(date|d)\\{\\\"(.*?)\\\"(\\}|,)", "%$1{$2$3");
        String txtRDA = txtRD3;
        String txtRDB = txtRD3;
        String txtRDC = txtRD3;
        // For example, %d{HH:mm}{UTC} becomes %d{HH:mm,UTC}, so the time zone can be read after
        // the last comma below.
        String txtRDD = txtRD3.replaceAll("%(date|d)\\{(.*?)\\}\\{(.*?)\\}", "%$1{$2,$3}");
        String txtRDE = txtRDD;
        String txtRDF = txtRDD;
        // Each piece is one output line; split drops trailing empty strings, so a pattern ending
        // in %n yields no empty last line.
        String[] outerPieces = txtRDE.split("%n");
        // split returns an empty array when the text holds only separators, such as "%n", and the
        // whole text is then used as one line.
        if (outerPieces.length == 0) {
            outerPieces = new String[]{txtRDF};
        }
        info.patternStrings = new String[outerPieces.length];
        info.segments = new ConnectionEntry[outerPieces.length][];
        info.locale = logPattern.getLocale();
        this.fieldIndex = 0;
        for (int outerIndex = 0; outerIndex < outerPieces.length; ++outerIndex) {
            String currentSegment = outerPieces[outerIndex];
            // The first piece is the literal text before any field, and every other piece starts
            // with a field token once its '%' is put back.
            String[] innerPieces = currentSegment.split("%");
            if (innerPieces.length == 0) {
                innerPieces = new String[]{currentSegment};
            }
            // One slot per '%' piece; slots left null by pieces that are not fields are trimmed
            // once the line is done.
            info.segments[outerIndex] = new ConnectionEntry[innerPieces.length - 1];
            // currentLiteralRegex accumulates the whole line's regex, and partsSeen counts the
            // fields placed in this line. optimizeIndex is the next tail slot in splitParts[1],
            // and messageFieldSeen becomes true once a message field has split the line.
            String currentLiteralRegex = "";
            int partsSeen = 0;
            int optimizeIndex = 0;
            boolean messageFieldSeen = false;

            for (int innerIndex = 0; innerIndex < innerPieces.length; ++innerIndex) {

                // The '%' consumed by split is restored so TOKEN_PATTERN can match; the first
                // piece never had one.
                String segment = innerIndex == 0 ? innerPieces[innerIndex] : "%" + innerPieces[innerIndex];
                Matcher tokenMatcher = TOKEN_PATTERN.matcher(segment);

                /**
                 * Handle a logical field of the line.
                 */
                if (tokenMatcher.matches()) {

                    String group1 = tokenMatcher.group(1); // width spec
                    String group4 = tokenMatcher.group(4); // fieldType
                    String group5 = tokenMatcher.group(5); // fieldArg (nullable)
                    PatternInfo currentInfo = info;
                    String fieldArg = group5;
                    String fieldType = group4;
                    String widthSpec = group1;
                    PatternLayoutParser selfRef = this;
                    FlagSet currentFlagSet = null;
                    if (selfRef.fieldIndex <= selfRef.fieldSpecs.size() - 1) {
                        currentFlagSet = selfRef.fieldSpecs.get(selfRef.fieldIndex);
                    }

                    // Rebuilds the token as written, such as %-5p or %d{ISO8601}, and uses it as
                    // the entry's key.
                    String fieldKey = "%" + widthSpec + fieldType + (fieldArg == null ? "" : fieldArg);
                    char valueType = 's';
                    if (fieldArg != null) {
                        // Removes the enclosing braces. A ::int or ::double suffix sets the value
                        // type passed to createConverter, so {count::int} gives the name count
                        // with type 'i'; otherwise the type stays 's'.
                        fieldArg = fieldArg.substring(1, fieldArg.length() - 1);
                        if (fieldArg.endsWith("::int")) {
                            valueType = 'i';
                            fieldArg = fieldArg.substring(0, fieldArg.length() - 5);
                        } else if (fieldArg.endsWith("::double")) {
                            valueType = 'd';
                            fieldArg = fieldArg.substring(0, fieldArg.length() - 8);
                        }
                    }
                    ConnectionEntry connectionToDraw;
                    // Logger and class types (c, C, logger, lo, class) skip this chain and become
                    // the emitter field in the final else.
                    if (!fieldType.equals("c") && !fieldType.equals("C") && !fieldType.equals("logger") && !fieldType.equals("lo") && !fieldType.equals("class")) {
                        if (fieldType.equals("p") || fieldType.equals("level") || fieldType.equals("le")) {
                            connectionToDraw = new ConnectionEntry(fieldKey, 4);
                            connectionToDraw.setHandler(new LevelAction(selfRef));
                        } else if (fieldType.equals("d") || fieldType.equals("date")) {
                            connectionToDraw = new ConnectionEntry(fieldKey, 1);
                            connectionToDraw.setHandler(new DateAction(selfRef));
                            String nestedDateParam = fieldArg;
                            info = currentInfo;
                            // The date argument is kept in info.text and processed below for this
                            // same field; a later date field overwrites it.
                            currentInfo.text = nestedDateParam;
                            if (!(nestedDateParam == null || nestedDateParam.length() == 0)) {
                                // an optional time zone follows the last comma
                                int lioTZ = nestedDateParam.lastIndexOf(44);
                                if (lioTZ != -1 && lioTZ + 1 < nestedDateParam.length()) {
                                    // The text after the last comma is cut from the format only
                                    // when a time zone is found for it; otherwise the whole
                                    // argument remains the format.
                                    info.timeZone = AppUtils.getTimeZone(nestedDateParam.substring(lioTZ + 1).trim());
                                    if (info.timeZone != null) {
                                        info.text = info.text.substring(0, lioTZ);
                                    }
                                }
                            }
                        } else if (fieldType.equals("m") || fieldType.equals("msg") || fieldType.equals("message")) {
                            connectionToDraw = new ConnectionEntry(fieldKey, 5);
                            connectionToDraw.setHandler(new LiteralAction(selfRef));
                        } else if (fieldType.equals("t") || fieldType.equals("thread")) {
                            connectionToDraw = new ConnectionEntry(fieldKey, 2);
                            connectionToDraw.setHandler(new ThreadAction(selfRef));
                        } else if (fieldType.equals("L") || fieldType.equals("line")) {
                            connectionToDraw = createConverter("Line", fieldKey, info, currentFlagSet, (char) valueType);
                        } else if (fieldType.equals("F") || fieldType.equals("file")) {
                            connectionToDraw = createConverter("File", fieldKey, info, currentFlagSet, (char) valueType);
                        } else if (fieldType.equals("l") || fieldType.equals("location")) {
                            connectionToDraw = createConverter("FullLocation", fieldKey, info, currentFlagSet, (char) valueType);
                        } else if (fieldType.equals("M") || fieldType.equals("method")) {
                            connectionToDraw = createConverter("Method", fieldKey, info, currentFlagSet, (char) valueType);
                        } else if (fieldType.equals("r") || fieldType.equals("relative")) {
                            connectionToDraw = createConverter("PattCreatTime", fieldKey, info, currentFlagSet, (char) valueType);
                        } else if (fieldType.equals("x") || fieldType.equals("NDC")) {
                            connectionToDraw = createConverter("NDC", fieldKey, info, currentFlagSet, (char) valueType);
                        } else if (!fieldType.equals("X") && !fieldType.equals("mdc") && !fieldType.equals("MDC")) {
                            if (fieldType.equals("property")) {
                                connectionToDraw = createConverter(fieldArg + " property", fieldKey, info, currentFlagSet, (char) valueType);
                            } else if (fieldType.equals("mx")) {
                                // A nameless %mx gets UnnamedField0, UnnamedField1 and so on.
                                if (fieldArg == null || fieldArg.length() == 0) {
                                    fieldArg = "UnnamedField" + selfRef.unnamedFieldCount++;
                                }
                                connectionToDraw = createConverter(fieldArg, fieldKey, info, currentFlagSet, (char) valueType);
                            } else if (!fieldType.equals("ex") && !fieldType.equals("exception") && !fieldType.equals("rEx") && !fieldType.equals("rException") && !fieldType.equals("xEx") && !fieldType.equals("xException") && !fieldType.equals("rootException")) {
                                if (fieldType.equals("throwable") || fieldType.equals("rThrowable") || fieldType.equals("xThrowable")) {
                                    connectionToDraw = createConverter("Throwable", fieldKey, info, currentFlagSet, (char) valueType);
                                } else if (fieldType.equals("sn") || fieldType.equals("sequenceNumber")) {
                                    connectionToDraw = createConverter("#", fieldKey, info, currentFlagSet, (char) valueType);
                                } else if (fieldType.equals("u") || fieldType.equals("uuid")) {
                                    connectionToDraw = createConverter("UUID", fieldKey, info, currentFlagSet, (char) valueType);
                                } else if (fieldType.equals("k") || fieldType.equals("map") || fieldType.equals("MAP")) {
                                    connectionToDraw = createConverter("MapMsg", fieldKey, info, currentFlagSet, (char) valueType);
                                } else if (fieldType.equals("marker")) {
                                    connectionToDraw = createConverter("Marker", fieldKey, info, currentFlagSet, (char) valueType);
                                } else if (fieldType.equals("contextName") || fieldType.equals("cn")) {
                                    connectionToDraw = createConverter("Context", fieldKey, info, currentFlagSet, (char) valueType);
                                } else if (fieldType.equals("caller")) {
                                    connectionToDraw = createConverter("Caller", fieldKey, info, currentFlagSet, (char) valueType);
                                } else {
                                    // Any remaining type, such as n, gets a placeholder entry
                                    // whose handler stores nothing; n is labelled CR.
                                    String unknownTag = "<UnknownTag>";
                                    if (fieldType.equals("n")) {
                                        unknownTag = "CR";
                                    }
                                    connectionToDraw = new ConnectionEntry(fieldKey, unknownTag);
                                    connectionToDraw.setHandler(new NoopAction(selfRef));
                                }
                            } else {
                                connectionToDraw = createConverter("Exception", fieldKey, info, currentFlagSet, (char) valueType);
                            }
                        } else {
                            connectionToDraw = createConverter(fieldArg + " (MDC)", fieldKey, info, currentFlagSet, (char) valueType);
                        }
                    } else {
                        connectionToDraw = new ConnectionEntry(fieldKey, 3);
                        connectionToDraw.setHandler(new EmitterAction(selfRef));
                        // Records that lines carry an emitter field.
                        currentInfo.hasEmitter = true;
                    }
                    if (currentFlagSet != null) {
                        connectionToDraw.setOptions(currentFlagSet);
                    }

                    // Advances for every recognized field, even one without a FlagSet, so fields
                    // and FlagSets stay aligned by position.
                    ++selfRef.fieldIndex;

                    String regexField;
                    String dummyString;
                    // Id 1 marks date fields; every other field gets a generic character class
                    // with a quantifier taken from its width.
                    if (connectionToDraw.getId() != 1) {
                        String w1 = tokenMatcher.group(2);
                        String w2 = tokenMatcher.group(3);
                        // Width becomes a quantifier: %-5p gives {5,}, %.10t gives {0,10}, %5.10c
                        // gives {5,10}, and no width gives *.
                        String strWidth = w1.length() == 0 ? (w2.length() == 0 ? "*" : "{0," + w2 + "}") : "{" + w1 + "," + w2 + "}";
                        if (connectionToDraw.getOptions().matchAll) {
                            // matchAll makes the quantifier lazy, e.g. * becomes *?.
                            strWidth = strWidth + '?';
                        }
                        // Visible fields may contain spaces, while others match only non-space
                        // characters, so %-5p without visible becomes ([^ ]{5,}).
                        if (connectionToDraw.getOptions().visible) {
                            regexField = ".";
                        } else {
                            regexField = "[^ ]";
                        }
                        dummyString = strWidth;
                    } else {
                        boolean dateMode = false;
                        dummyString = "";
                        // A named format such as ABSOLUTE is replaced by its pattern, and any
                        // other non-empty argument is used directly as a format.
                        if (info.text != null && info.text.length() != 0) {
                            String namedPattern = DATE_FORMATS.get(info.text);
                            if (namedPattern != null) {
                                // Only ISO8601 sets dateMode.
                                dateMode = info.text.equals("ISO8601");
                                info.text = namedPattern;
                            }
                        } else if (logPattern.isHighlight()) {
                            // In highlight mode a %d with no argument is given the DEFAULT format.
                            info.text = "yyyy-MM-dd HH:mm:ss,SSS";
                        } else {
                            info.text = null;
                        }
                        if (info.text != null) {
                            // 32 is the space character, so a date field counts as visible when
                            // its format contains a space, as the DEFAULT format does.
                            connectionToDraw.getOptions().visible = info.text.indexOf(32) != -1;
                            DateFormatPattern dateFormatPattern = new DateFormatPattern(info.text);
                            if (dateMode) {
                                // ISO8601 alone passes its T literal to setOptionalLiteral, and
                                // the space-separated form is recorded as info.name.
                                dateFormatPattern.setOptionalLiteral("T");
                                info.name = "yyyy-MM-dd HH:mm:ss,SSS";
                            }
                            regexField = dateFormatPattern.toRegex();
                            info.text = dateFormatPattern.getNormalizedFormat();
                            info.needsRefresh = dateFormatPattern.isComplete();
                            info.flag = DateFormats.matches2(info.text);
                        } else {
                            // With no format the field gets the lazy regex .*?, so it takes as
                            // little text as the rest of the line allows.
                            regexField = ".*?";
                            info.needsRefresh = false;
                            connectionToDraw.getOptions().visible = true;
                        }
                    }
                    // Literal text after the field within this piece, possibly empty.
                    String literalSubstring = tokenMatcher.group(6);
                    info.segments[outerIndex][partsSeen++] = connectionToDraw;
                    // tokens alternate a field and its trailing literal, with bare literal pieces
                    // and line breaks added between them.
                    info.tokens.add(connectionToDraw);
                    info.tokens.add(literalSubstring);
                    // After a split, each later field's group and literal extend the suffix regex,
                    // and the field is placed after the message in splitParts[1].
                    if (messageFieldSeen) {
                        info.suffix = info.suffix + "(" + regexField + dummyString + ")" + quoteLiteral(literalSubstring);
                        info.splitParts[1][++optimizeIndex] = connectionToDraw;
                    }
                    // Id 5 marks the message field.
                    if (connectionToDraw.getId() == 5) {
                        boolean isLastPart = partsSeen == info.segments[outerIndex].length;
                        // A message in the line's last slot with nothing after it needs no split
                        // and only marks the info as incomplete.
                        if (isLastPart && literalSubstring.length() <= 0) {
                            info.incomplete = true;
                        } else {
                            // a message field followed by more content splits the pattern into head and tail
                            messageFieldSeen = true;
                            // For "%d %p - %m [%t]" the line has four slots and the message is the
                            // third. splitParts[0] therefore holds d, p and m, and splitParts[1]
                            // holds m and t (4 - 3 + 1 = 2 slots).
                            info.prefix = currentLiteralRegex + "(" + regexField + dummyString + ")";
                            info.suffix = "(" + regexField + dummyString + ")" + quoteLiteral(literalSubstring);
                            info.splitParts[0] = new ConnectionEntry[partsSeen];
                            for (int si = 0; si < info.splitParts[0].length; ++si) {
                                info.splitParts[0][si] = info.segments[outerIndex][si];
                            }
                            info.splitParts[1] = new ConnectionEntry[info.segments[outerIndex].length - partsSeen + 1];
                            info.splitParts[1][0] = connectionToDraw;
                        }
                    }
                    // Every field adds its capture group plus its quoted trailing literal to the
                    // line regex.
                    currentLiteralRegex = currentLiteralRegex + "(" + regexField + dummyString + ")" + quoteLiteral(literalSubstring);
                } else {
                    /**
                     * Handle a piece of literal content from the line.
                     */
                    currentLiteralRegex = currentLiteralRegex + quoteLiteral(segment);
                    // Pieces that do not match TOKEN_PATTERN, including the first piece and any
                    // piece with an unknown type such as %zz, are kept as literal text with their
                    // '%'.
                    info.tokens.add(segment);
                }
            }
            // Cuts the line's segments at the first null slot: "a%zz%m" has two slots but only one
            // field, so the array shrinks to length 1.
            for (int dti = 0; dti < info.segments[outerIndex].length; ++dti) {
                if (info.segments[outerIndex][dti] != null) continue;
                FieldSpec[] temp = new ConnectionEntry[dti];
                for (int ti = 0; ti < temp.length; ++ti) {
                    temp[ti] = info.segments[outerIndex][ti];
                }

                info.segments[outerIndex] = temp;
                break;
            }
            // Inside the quoted literal text the placeholder becomes a plain '%'.
            info.patternStrings[outerIndex] = currentLiteralRegex.replaceAll("<logmx_percent_esc>", "%");
            // A "\\n" token (a backslash and n) separates lines; none follows the last line.
            if (outerIndex < outerPieces.length - 1) {
                info.tokens.add("\\n");
            }
        }
        return info;
    }
    
    /**
     * Empty and whitespace-only literals are returned unquoted; others are wrapped in \Q...\E so
     * characters such as [ or . match literally.
     */
    private static final String quoteLiteral(String literal) {
        if (literal.trim().length() == 0) {
            return literal;
        }
        return "\\Q" + literal + "\\E";
    }

    /**
     * Builds a named field with id 99 and a handler from FieldHandler.create. Only when a FlagSet
     * exists and is not inverted does the field get its typed class, with its name and class
     * appended in step to info.names and info.classes. Otherwise it stays a String and is not
     * listed.
     */
    private static ConnectionEntry createConverter(String name, String groupName, PatternInfo info, FlagSet fs, char type) {
        Class<?> clazz = String.class;
        if (fs != null && !fs.inverted) {
            clazz = ValueTypes.toClass(type);
            info.names.add(name);
            info.classes.add(clazz);
        }
        ConnectionEntry connectionToDraw = new ConnectionEntry(groupName, 99, name);
        connectionToDraw.setHandler(FieldHandler.create(name, clazz));
        return connectionToDraw;
    }

    /**
     * Unwraps the first bracket group that follows marker, joining the text before the marker, the
     * group's body, and the rest with the first match of pattern removed. With braces,
     * %replace{%msg}{\s}{ } x becomes %msg x. The text comes back unchanged when the marker is
     * absent or not followed by the open bracket, when fewer than four characters follow it, or
     * when the group is unclosed or ends the text.
     */
    private static final String replaceBracketed(String s, String marker, char open, char close, Pattern pattern) {
        int pos = s.indexOf(marker);
        if (pos < 0) {
            return s;
        }
        char[] array = s.toCharArray();
        pos += marker.length();
        if (pos + 4 > array.length) {
            return s;
        }
        if (array[pos] != open) {
            return s;
        }
        ++pos;
        // unmatched flips on every bracket, so an inner open bracket makes the next close bracket
        // its pair and the one after it ends the group: (a(b)c) ends at the last ')'.
        boolean unmatched = true;
        int end = -1;
        for (int i = pos; i < array.length; ++i) {
            final char c = array[i];
            if (c == close && unmatched) {
                end = i;
                break;
            }
            if (c == open || c == close) {
                unmatched = !unmatched;
            }
        }
        if (end < 0) {
            return s;
        }
        // At least one character must follow the closing bracket.
        if (end + 2 > array.length) {
            return s;
        }
        // (open + "").length() is 1, so head is exactly the text before the marker.
        final String head = s.substring(0, pos - (open + "").length() - marker.length());
        final String tail = pattern.matcher(s.substring(end + 1)).replaceFirst("");
        final String body = s.substring(pos, end);
        return head + body + tail;
    }
    
    /**
     * Returns the format registered under the exact name, or null for an unknown name.
     */
    public static String lookupDatePattern(final String patternName) {
        return PatternLayoutParser.DATE_FORMATS.get(patternName);
    }
    
    /**
     * Only ISO8601 has a preset, the space-separated form that parsePattern also stores as
     * info.name; other names give null.
     */
    public static String presetDatePattern(final String patternName) {
        if ("ISO8601".equals(patternName)) {
            return "yyyy-MM-dd HH:mm:ss,SSS";
        }
        return null;
    }
    
    static {
        // Names are matched exactly; ISO8601 is the only entry with a quoted T, and parsePattern
        // handles it specially.
        PatternLayoutParser.DATE_FORMATS.put("DEFAULT", "yyyy-MM-dd HH:mm:ss,SSS");
        PatternLayoutParser.DATE_FORMATS.put("ISO8601", "yyyy-MM-dd'T'HH:mm:ss,SSS");
        PatternLayoutParser.DATE_FORMATS.put("ABSOLUTE", "HH:mm:ss,SSS");
        PatternLayoutParser.DATE_FORMATS.put("DATE", "dd MMM yyyy HH:mm:ss,SSS");
        PatternLayoutParser.DATE_FORMATS.put("COMPACT", "yyyyMMddHHmmssSSS");
        PatternLayoutParser.DATE_FORMATS.put("ISO8601_BASIC", "yyyyMMdd HHmmss,SSS");
        PatternLayoutParser.DATE_FORMATS.put("UNIX", "ss");
        PatternLayoutParser.DATE_FORMATS.put("UNIX_MILLIS", "SSS");
    }
}
