package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Defines a <i>bookmark</i> to a log file, i.e. a label
 * provided by the user for a given log file (identified by
 * its path).
 *
 */
public final class Bookmark extends LogSourceEntry implements Describable {

  // -- Attributes --

  private String name = null;
  private String url = null;

  /**
   * Pattern to be matched to parse a bookmark string.
   */
  private static final Pattern BOOKMARK_PATTERN = Pattern.compile("^BM@(.*?)@(.*?)(?:@(.*?))?(?:@(.*?)@(.*?))?(?:@(.*?)@(.*))?$");


  // -- Constructors --

  /**
   * Creates a new <code>Bookmark</code> with no
   * name and path.
   */
  public Bookmark() {}

  /**
   * Creates a new <code>Bookmark</code> with the provided
   * name, path and entry.
   */
  public Bookmark(String name, String url, ItemMetadata entry) {
    this.name = name;
    this.url = url;
    this.entry = entry;
  }


  // -- Getters and setters --

  /**
   * Returns the name (label) of this <code>Bookmark</code>.
   * @return the name.
   */
  public final String getName() {
    return this.name;
  }

  /**
   * Sets the name (label) of this <code>Bookmark</code>.
   * @param name the name.
   */
  public final void setName(String name) {
    this.name = name;
  }


  // -- LogSourceEntry implementation --

  /**
   * Returns the path (URL) of this <code>Bookmark</code>.
   */
  @Override
  public final String getPath() {
    return this.url;
  }

  /**
   * Sets the path (URL) of this <code>Bookmark</code>.
   */
  @Override
  public final void setPath(String path) {
    this.url = path;
  }

  @Override
  final int getType() {
    return 0;
  }


  // -- Other methods --

  /**
   * Parses a string written by {@link #toString()}; returns
   * <code>null</code> if it doesn't match.
   */
  public static Bookmark parse(String source) {

    if (source == null) return null;
    // The literal "@separator_protect@" is mapped to the escape token before matching, so it is
    // not split at its own '@' signs.
    final String s = source.replaceAll("@separator_protect@", "##separator_protect##");

    Matcher m = BOOKMARK_PATTERN.matcher(s);
    if (!m.matches()) return null;

    // The escape token is turned back into '@' only after matching, so escaped '@' signs never act
    // as separators.
    String name = m.group(1).replaceAll("##separator_protect##", "@");
    String url = m.group(2).replaceAll("##separator_protect##", "@");
    ItemMetadata entry = parseEntry(m.group(3), m.group(4), m.group(5), m.group(6), m.group(7));

    Bookmark bm = new Bookmark(name, url, entry);
    return bm;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString() {

    StringBuilder sb = new StringBuilder(100);

    sb.append("BM@");
    // Each '@' in name and path is escaped so parse can split on the real separators; a null name
    // or path throws here.
    sb.append(this.name.replaceAll("@", "##separator_protect##")).append("@");
    sb.append(this.url.replaceAll("@", "##separator_protect##")).append("@");

    // The entry fields are appended after the trailing '@', in the optional-group layout that
    // parse expects.
    appendTo(sb);
    return sb.toString();
  }



  @Override
  public final JsonNode getNode() {
    ObjectNode node = JsonUtils.newObjectNode();
    node.put("n", name);
    node.put("u", url);

    writeJson(node);

    return node;
  }

  /**
   * Only the name and path are read back, so the entry written by writeJson is not restored and is
   * always null here. A missing key gives an empty string, not null.
   */
  static Bookmark readJson(JsonNode node) {
    String name = node.path("n").asText();
    String url = node.path("u").asText();
    Bookmark bm = new Bookmark(name, url, null);
    return bm;
  }

  // -- Describable implementation --

  public final String getLabel() {
    return this.name + ": " + this.url;
  }

  public final String getTitle() {
    return this.name;
  }


  @Override
  public final String getDescription() {
    return getLabel();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public final Object clone() {
    return new Bookmark(this.name, this.url, this.entry);
  }


  // -- Object overrides --

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public final boolean equals(Object o) {

    if (
        (o == null) ||
        (!(o instanceof Bookmark))
    ) return false;

    Bookmark obj = (Bookmark)o;

    // Name and path are compared null-safely; the entry is compared last, and two null entries
    // count as equal.
    if (!equalsNullSafe(this.name, obj.name)) return false;

    // Name is equal, compare URL
    if (!equalsNullSafe(this.url, obj.url)) return false;

    // Compare entry
    if ((this.entry == null) && (obj.entry == null)) return true;
    if ((this.entry == null) || (obj.entry == null)) return false;

    return this.entry.equals(obj.entry);

  }

}
