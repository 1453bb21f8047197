package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.tortaria.logmx.business.LogEntry;

import java.util.List;
import java.util.Locale;

/**
 *  Parser pattern used when message is configured using a template (filter group).
 */
public final class LogMessageTemplate extends LogParserPattern
{
	private FilterGroup record = null;
	private String text = "";
	
	
	/**
	 * 	Create template.
	 *
	 *	@param name template name
	 *	@param emitters emitters
	 *	@param locale current locale
	 */
	private LogMessageTemplate(String name, List<FlagSet> emitters, Locale locale)
	{
	    // Wraps the values in a new record; the boolean argument is false.
	    this(new FilterGroup(name, emitters, false, locale));
	}
	
	
	/**
	 * 	Create template.
	 *
	 *	@param record message template
	 */
	public LogMessageTemplate(FilterGroup record)
	{
	    super();
	        this.record = record;

			// Builds the template text, e.g. a field of type 2 becomes "{{" + FIELD_NAMES[2] +
			// "}}".
			StringBuilder messageBuf = new StringBuilder(80);
			PatternLayoutParser parser = new PatternLayoutParser();
			PatternInfo s = parser.parsePattern(record);


			// iterate on pattern tokens: keep text, replace fields by {{name}} placeholders and escape new lines
			for (Object token : s.tokens)
	        {
			    if (token instanceof String)
	            {
			        String emptyLines = token.toString();
			        // Empty tokens add nothing.
			        if (!"".equals(emptyLines))
			        {
			            // The two characters backslash and n become a placeholder so the template
			            // stays single line.
			            if ("\\n".equals(emptyLines)) // escaped
			                messageBuf.append("{{-NewLine-}}"); 
				        else // literal text
				            messageBuf.append(token.toString().replaceAll("<logmx_percent_esc>", "%"));
			        }
	            }
				else if (token instanceof ConnectionEntry)
	            {
					ConnectionEntry converter = (ConnectionEntry) token;
					int convType = converter.getId();
					// Types 0 to 5 index LogEntry.FIELD_NAMES; 99 uses the converter's own name;
					// anything else gets a visible marker.
					if ((convType >= 0) && (convType < 6)) // standard field
						messageBuf.append("{{" + LogEntry.FIELD_NAMES[convType] + "}}"); 
					else if (convType == 99) // extended field
					    messageBuf.append("{{" + converter.getName() + "}}"); 
					else // should not happen
						messageBuf.append("{{!!InvalidField!!}}"); 
	            }
	        }
			// Computed once; later changes to the record do not update this text.
			this.text = messageBuf.toString();
	}

	
	public final FilterGroup getRecord() { return record; }
    @Override
    public final Locale getLocale() { return record.getLocale(); }
    @Override
    public final String getPattern() { return text; }
    @Override
    public final int getType() { return 1; }
    
    
    
    /**
     *  {@inheritDoc}
     */
    @Override
    public final Object clone()
    {
            FilterGroup record = (FilterGroup) this.record.clone();
            // The copy is rebuilt from the cloned record's name, items and locale, then gets this
            // description.
            LogParserPattern newPattern = new LogMessageTemplate(record.getName4(), record.getItems(), record.getLocale());
            newPattern.setName(getName());
            return newPattern;
    }
	
	
	/**
	 * 	{@inheritDoc}
	 */
	@Override
	public final JsonNode getNode()
	{
	        // Key "l" holds the record; saveToJson adds the inherited pattern data to the same
	        // node.
	        ObjectNode patternNode = JsonUtils.newObjectNode();
	        // special inclusion of record used by template
	        patternNode.set("l", this.record.getNode());
	        
            // inherited info
	        saveToJson(patternNode);
	        
	        return patternNode;
	}
}
