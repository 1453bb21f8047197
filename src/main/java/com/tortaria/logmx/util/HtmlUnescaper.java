package com.tortaria.logmx.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This utility class replaces, in a text, every match of the keys of a Map
 * of substitutions by the associated value.
 * Here is how to use this class:
 * <ol>
 * <li>Create an HtmlUnescaper instance associated with the Map of String 
 * substitutions. The keys are joined into one regular expression, and may be
 * quoted with \Q...\E; the matched text, once such quoting is removed from
 * the keys, is used to get the replacement value.
 * <li>Then, for each String you want to transform, use the replaceInto()
 * method to do the replacement into a StringBuilder.
 * </ol>
 * The replace() method creates a new StringBuilder at each call, while 
 * replaceInto() allows you to re-use an existing StringBuilder.
 * <p>
 * The substitutions are case sensitive.
 */
public final class HtmlUnescaper {
  
  // The big pattern used to find the parts of the text to replace.
  private Pattern pattern = null;
  
  // The map containing the string to replace to the replaced string value.
  private Map<String, String> replacements = null;
  
/**
 * Matches a literal backslash-Q ... backslash-E span; the lazy group stops at the first
 * backslash-E.
 */
@SuppressWarnings("rawtypes")
  private static final Pattern quotedPattern = Pattern.compile("\\\\Q(.*?)\\\\E");

  /**
   * Create a function used to replace substitution Strings.
   * @param replacements The Map of String substitutions: the keys are the
   * patterns to be replaced, the values the Strings to use to replace them.
   */
  public HtmlUnescaper(Map<String, String> replacements) {
    this(replacements, false);
  }

  /**
   * Use this constructor if you want to remove a 2-character prefix from 
   * the substitution keys used to look up the replacement values.
   * @param replacements the Map of String substitutions 
   * @param removePrefix whether the keys in replacements should be
   * prefixed or not
   */
  @Deprecated
  @SuppressWarnings({"rawtypes", "unchecked"})
  public HtmlUnescaper(Map<String, String> replacements, boolean removePrefix) {
    this.replacements = replacements;
    
    // Create the pattern that will contain all the possible substitutions.
    StringBuilder sb = new StringBuilder(this.replacements.size() * 7);
    // Keys are joined with '|' in the map's iteration order. When several keys match at one
    // position the first alternative wins, so overlapping keys depend on that order.
    Iterator<String> it = this.replacements.keySet().iterator();
    if (it.hasNext()) {
      sb.append(it.next());
    }
    while (it.hasNext()) {
      sb.append('|').append(it.next());
    }
    
    // Build the lookup Map: keys without their \Q...\E quoting (and optional prefix)
    this.replacements = new HashMap<String, String>(replacements.size());
    for (Map.Entry entry : replacements.entrySet()) {
      String newKey = (String) entry.getKey();
      Matcher matcher = quotedPattern.matcher(newKey);
      // Only the first quoted span is unwrapped. For example, key "\Q&amp;\E" becomes lookup key
      // "&amp;", exactly the text its regex matches.
      newKey = matcher.replaceFirst("$1");
      if (removePrefix) {
        // Applied after unquoting; keys shorter than two characters make substring throw
        // StringIndexOutOfBoundsException.
        newKey = newKey.substring(2);
      }
      this.replacements.put(newKey, (String) entry.getValue());
    }
    
    // Built from the original keys, so regex syntax in them stays active; an invalid key throws
    // PatternSyntaxException here.
    this.pattern = Pattern.compile(sb.toString());
  }
  
  /**
   * Replace all the matches of the pattern regular expression, 
   * using the matching String as key to get substitution string,
   * and append the result of the replacement into the sb StringBuilder.
   */
  public final StringBuilder replaceInto(String text, StringBuilder sb) {
    // Text between matches is copied unchanged; the lookup uses the exact matched text.
    Matcher m = pattern.matcher(text);
    int start = 0;
    while (m.find()) {
      String lower = m.group();
      sb.append(text, start, m.start());
      sb.append(replacements.get(lower));
      start = m.end();
    }
    // Appends the tail after the last match, or the whole text when nothing matched.
    return sb.append(text.substring(start));
  }
  
  /**
   * Replace all the matches of the pattern regular expression into 
   * a new String, using the matching String as key to get substitution string.
   */
  public final String replace(String text) {
    StringBuilder sb = new StringBuilder(text.length());
    replaceInto(text, sb);
    return sb.toString();
  }

}
