package com.tortaria.logmx.business;

import java.util.ArrayList;
import java.util.List;

import unnamed.Column;
import unnamed.SearchScope;

/**
 * What one "Find" run looks for and how: the text, the entries and fields searched, the matching
 * options, the browsing options and how the results are shown. Two criteria are equal when all
 * of these are, so running the same search again only moves to its next match.
 */
public final class SearchCriteria
{
  private final String text;
  private final int scope;
  private final List<Column> fields;
  private final boolean caseSensitive;
  private final boolean regex;
  private final boolean wholeWord;
  private final boolean searchAllTabs;
  private final boolean wrap;
  private final boolean useSelection;
  private final int displayMode;

  /**
   * @param text text (or regular expression) to find
   * @param scope one of the {@link SearchScope} values
   * @param fields columns searched
   * @param caseSensitive true to match case
   * @param regex true if the text is a regular expression
   * @param wholeWord true to keep only matches that are whole words
   * @param searchAllTabs true to search every opened tab, not only the current one
   * @param wrap true to go back to the first/last match at the end
   * @param useSelection true to browse from the selected entry
   * @param displayMode 0 = as found, 1 = found and marked, 2 = in a new tab
   */
  public SearchCriteria(String text, int scope, List<Column> fields, boolean caseSensitive,
    boolean regex, boolean wholeWord, boolean searchAllTabs, boolean wrap, boolean useSelection,
    int displayMode)
  {
    this.text = text;
    this.scope = scope;
    // The list is copied, so later changes to the caller's list can't change this object's
    // equality.
    this.fields = new ArrayList<Column>(fields);
    this.caseSensitive = caseSensitive;
    this.regex = regex;
    this.wholeWord = wholeWord;
    this.searchAllTabs = searchAllTabs;
    this.wrap = wrap;
    this.useSelection = useSelection;
    this.displayMode = displayMode;
  }

  public final String getText()
  {
    return this.text;
  }

  public final int getScope()
  {
    return this.scope;
  }

  /**
   * @return the columns searched in each entry
   */
  public final List<Column> getMatchers()
  {
    // The internal list is returned, so changing it changes how this object compares in equals.
    return this.fields;
  }

  public final boolean isCaseSensitive()
  {
    return this.caseSensitive;
  }

  public final boolean isUseRegex()
  {
    return this.regex;
  }

  public final boolean isWholeWord()
  {
    return this.wholeWord;
  }

  public final boolean isSearchAllTabs()
  {
    return this.searchAllTabs;
  }

  public final int getDisplayMode()
  {
    return this.displayMode;
  }

  @Override
  public final boolean equals(Object o)
  {
    // Null is never an instance, so equals(null) is false.
    if (!(o instanceof SearchCriteria))
      return false;
    SearchCriteria c = (SearchCriteria) o;
    // The text must not be null, because both equals and hashCode call methods on it.
    return this.text.equals(c.text) && this.scope == c.scope && this.fields.equals(c.fields)
      && this.caseSensitive == c.caseSensitive && this.regex == c.regex
      && this.wholeWord == c.wholeWord && this.searchAllTabs == c.searchAllTabs
      && this.wrap == c.wrap && this.useSelection == c.useSelection
      && this.displayMode == c.displayMode;
  }

  @Override
  public final int hashCode()
  {
    // The hash uses only fields that equals also compares, so equal criteria get equal hashes. For
    // example, text "a" (hash 97), scope 1 and display mode 2 give 97*31 + 1*7 + 2 = 3016.
    return this.text.hashCode() * 31 + this.scope * 7 + this.displayMode;
  }
}
