/*
 * Wraps a LogParserPattern with an enabled flag and converts it to and from stored forms. getNode
 * and fromJson use an object with key "e" for enabled and key "p" for the pattern's own node, and
 * fromJsonArray reads a list of such objects in array order. parse reads a delimited string
 * matched by SPEC_PATTERN, where a type digit picks the pattern class to build, and unnamed
 * patterns get an "UntitledN" name from a static counter. equals compares specs by pattern type
 * and then by class name or pattern text, while getName and getDescription delegate to the wrapped
 * pattern.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The serializable form of a Parser
 */
public final class LogParserSpec implements NodeSupplier, Describable 
{
  /**
   * getNode, getName and getDescription dereference this without a null check, while clone accepts
   * null.
   */
  public LogParserPattern parser = null;
  public boolean modified = false;
  public boolean enabled = false;

  // interpreted version of the spec
  public LogFileParser fileParser = null;

  /**
   * Groups: 1 is the enabled flag, 2 the type digit, 3 an optional name after '-', 4 the main
   * text, 5 an optional column list after '///', 6 a locale after the first '---' and 7 an
   * extensions string after the second; e.g. "1//3-Web//PAT///cols---en---ext" gives 1, 3, Web,
   * PAT, cols, en, ext.
   */
  private static final Pattern SPEC_PATTERN = Pattern.compile( "^([0-1])//([0-3])(?:-(.*?))?//(.*?)(?:///(.*?))?(?:---(.*?))?(?:---(.*?))?$" );

  /**
   * This counter is static, so numbering continues across all parse calls: the first unnamed
   * pattern becomes Untitled1, the next Untitled2.
   */
  private static int untitledCount = 0;

  public LogParserSpec( LogParserPattern parser )
  {
    // Specs built through the public constructor always start enabled.
    this( parser, true );
  }

  private LogParserSpec( LogParserPattern parser, boolean enabled )
  {
    this.parser = parser;
    this.enabled = enabled;
  }

  @Override
  public final JsonNode getNode()
  {
    ObjectNode node = JsonUtils.newObjectNode();
    node.put( "e", enabled );
    node.set( "p", parser.getNode() );
    return node;
  }

  public final static LogParserSpec fromJson( JsonNode node, int version )
  {
    // A missing "e" key gives a missing node, and asBoolean(true) turns that into true, so entries
    // without the flag load as enabled.
    boolean enabled = node.path( "e" ).asBoolean( true );
    LogParserPattern parser = LogParserPattern.fromJson( node.get( "p" ), version );
    return new LogParserSpec( parser, enabled );
  }

  public final static List<LogParserSpec> fromJsonArray( String s, int version ) throws Exception
  {
    JsonNode node = JsonUtils.parseTree( s );
    // Anything but a top-level array is rejected, and the message names the node type that was
    // found, for example OBJECT.
    if( node == null || ! node.isArray() )
    {
      throw new Exception( "Log Parsers JSON is not a valid JSON array (got " + ( node == null ? " null)" : node.getNodeType() + ")" ) );
    }

    List<LogParserSpec> specs = new ArrayList<LogParserSpec>( node.size() );
    Iterator<JsonNode> iter = node.elements();
    while( iter.hasNext() )
    {
      specs.add( fromJson( iter.next(), version ) );
    }

    return specs;
  }

  /**
   * Converts a string representation of a Parser into a live instance.
   * @param s The parser definition string,
   * @return the instance of Parser defined by the string
   */
  public final static LogParserSpec parse( String s )
  {
    Matcher matcher = SPEC_PATTERN.matcher( s );
    // matches() requires the whole string to fit the pattern; anything else is handed whole to
    // ClassParserItem with the JVM default locale, a fresh Untitled name and enabled set to true.
    if( ! matcher.matches() )
    {
      // if there's no properly distinct syntax, consider we've got an old version of Class Log Parser
      ClassParserItem cpi = new ClassParserItem( s, Locale.getDefault() );
      cpi.setName( newUntitledName() );
      return new LogParserSpec( cpi, true );
    }

    // The regex allows only a single digit from 0 to 3, so this parse cannot fail.
    int type = Integer.parseInt( matcher.group( 2 ), 10 );

    LogParserPattern pattern = null;
    // Group 6 is null when there is no '---' section, and it is passed to parseLocale as it is.
    Locale defaultLocale = ConfigCodec.parseLocale( matcher.group( 6 ) );

    switch( type )
    {
      case 0:
        pattern = new ClassParserItem( matcher.group( 4 ), defaultLocale );
        break;

      // This case always throws and immediately catches, shows a notice with no owner window and
      // returns null, so callers of parse must handle a null spec.
      case 1:
        try
        {
          // a simple parser cannot be loaded from an external preferences file in this version
          throw new ConfigException();

        } catch( Throwable t ) {
          // do not propagate this type, just warn the user and move on
          AppUtils.showProDialog( (Window)null,"Trying to create a Simple Parser from preferences file,\nwhich is not available in this Evaluation Version\n(this parser will be ignored)");
          return null;
        }

      case 2:

        String pat = matcher.group( 4 );
        String columns = matcher.group( 5 );

        boolean addClasses = true;
        boolean doConvert = true;
        String pattern1 = pat;
        String columns1 = columns;

        pattern1 = FilterGroup.upgradeSyntax( pattern1, AppOptions.lastLogMXVersion );
        List<FlagSet> groups = new ArrayList<FlagSet> ();
        if( columns1 != null )
        {
          // Type 2 splits its columns with splitEscaped, whereas type 3 uses splitValues.
          List<String> strings = ConfigCodec.splitEscaped( columns1 );
          for( String s1 : strings )
          {
            FlagSet prop = FlagSet.parse( s1 );
            // At the first entry FlagSet.parse rejects, an info dialog is shown and the loop
            // stops: groups parsed earlier are kept and later ones are dropped.
            if( prop == null ) 
            {
              MessageDialogs.showInfo( "Log4j pattern parser \"" + pattern1 + "\"\n"
                + "comes from an older version of LogMX, please check its new settings in 'Tools' > 'Options' > 'Parsers'.", MainFrame.getInstance() );
              break;
            }

            groups.add( prop );
          }
        }

        pattern = new FilterGroup( pattern1, groups, addClasses, defaultLocale );
        break;

      case 3:
        String pat2 = matcher.group( 4 );
        String columns2 = matcher.group( 5 );
        String name2 = matcher.group( 7 );
        // Group 4 becomes createColumnParser's first argument and group 7 its extensions string;
        // the spec name comes from group 3 further below.
        pattern = createColumnParser( pat2, columns2, defaultLocale, name2 );
        break;

      default:
        MessageDialogs.showWarning( "Invalid parser type [" + type + "]", MainFrame.getInstance() );
        return null;
    }

    // An empty name such as "1//2-//..." keeps the empty string, because only a missing '-'
    // section leaves group 3 null and earns an Untitled name.
    pattern.setName( matcher.group( 3 ) == null ? newUntitledName() : matcher.group( 3 ) );
    boolean enabled = "1".equals( matcher.group( 1 ) );
    return new LogParserSpec( pattern, enabled ); 
  }

  /**
   * Creates a parsable pattern from the given string
   * @param name The pattern
   * @param columns The column definitions
   * @param defaultLocale The locale of the pattern
   * @param extensionsString The user text extensions
   * @return a working pattern loaded from the given String
   */
  private final static FilterSet createColumnParser( String name, String columns, Locale defaultLocale, String extensionsString )
  {
    // The column list is split with splitValues, and each piece is split again into a name, an
    // index and an optional type character.
    List<ColumnDefinition> infos = new ArrayList<ColumnDefinition> ();
    if( columns != null )
    {
      List<String> defs = ConfigCodec.splitValues( columns );
      for( String column : defs )
      {
        String s = column;
        List<String> tokens = ConfigCodec.splitValues( s );
        // An incomplete definition still adds a null entry instead of being skipped, so every
        // definition keeps its position in the list.
        if( tokens.size() < 2 )
        {
          // incomplete column definition
          infos.add( null );
        } else {
          String columnName = tokens.get( 0 );
          if( columnName != null && columnName.length() == 0 ) 
          {
            columnName = null;
          }
          // A non-numeric index throws NumberFormatException, which propagates out of parse.
          int index = Integer.parseInt( tokens.get( 1 ), 10 );
          // The type defaults to 's'. A third token contributes only its first character, and an
          // empty third token throws StringIndexOutOfBoundsException.
          char type = 's';
          if( tokens.size() >= 3 ) 
          {
            type = tokens.get( 2 ).charAt( 0 );
          }
          infos.add( new ColumnDefinition( columnName, index, type ) );
        }
      }
    }

    return new FilterSet( name, infos, extensionsString, defaultLocale );

  }

  @Override
  public final Object clone()
  {
    // The pattern is copied through its own clone and enabled is kept; modified and fileParser
    // start again at false and null in the copy.
    LogParserPattern copy = null;
    if( parser != null ) 
    {
      copy = (LogParserPattern)parser.clone();
    }
    LogParserSpec p = new LogParserSpec( copy, enabled );
    return p;
  }

  @Override
  public final boolean equals( Object that )
  {
    if( that == null || ! ( that instanceof LogParserSpec ) ) 
    {
      return false;
    }

    // Any exception in this block, such as a ClassCastException or a null this.parser, is printed
    // and turns into false.
    try
    {
      LogParserSpec specThat = (LogParserSpec)that;
      LogParserPattern pt = specThat.parser;
      if( pt == null ) 
      {
        return false;
      }

      int type = pt.getType(); 
      if( type != this.parser.getType() ) 
      {
        return false;
      }

      // Type 0 compares class names and types 1 to 4 compare their getPattern text; any other type
      // never counts as equal.
      if( type == 0 ) 
      {
        return ( (ClassParserItem)this.parser ).getClassName().equals( ( (ClassParserItem)pt ).getClassName() );
      } else if( type == 2 ) 
      {
        return ( (FilterGroup)this.parser ).getPattern().equals( ( (FilterGroup)pt ).getPattern() );
      } else if( type == 1 ) 
      {
        return this.parser.getPattern().equals( pt.getPattern() );
      } else if( type == 3 ) 
      {
        return this.parser.getPattern().equals( pt.getPattern() );
      } else if( type == 4 )
      {
        return this.parser.getPattern().equals( pt.getPattern() );
      } else
      {
        return false;
      }
    } catch( Exception ex ) {
      ex.printStackTrace();
      return false;
    }
  }

  @Override
  public final String getName()
  {
    return parser.getName();
  }

  @Override
  public final String getDescription()
  {
    return parser.describe();
  }

  private final static String newUntitledName()
  {
    // Pre-increment, so the first name issued is Untitled1.
    return "Untitled" + ( ++untitledCount );
  }

}
