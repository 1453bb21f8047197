/*
 * Base type for a named log parser definition with a numeric type code, a pattern string and a
 * locale. describe turns the code into a readable label, and saveToJson writes the shared keys.
 * fromJson reads those keys back, builds the concrete type matching the code, then sets its name.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.util.log.AppLogger;

public abstract class LogParserPattern implements NodeSupplier
{
	/** Pattern name. */
	private String name = null;
	/** Pattern locale. */
	protected Locale locale = null;
	
	private static final AppLogger log = AppLogger.forName("AP");
	
	public final String getName()
	{
		return name;
	}
	
	public final void setName(String name) 
    {
		this.name = name;
	}
	
	public Locale getLocale()
	{
		return this.locale;
	}
	
	public abstract int getType();
	
	public abstract String getPattern();
	
	public final String describe()
	{
		String type = null;
		// Codes: 0 Java class, 1 simple pattern, 2 Log4j, 3 regular expression, 4 JSON fields
		// list; for example name "web", code 3 and pattern "(.*)" give web (using Regular
		// Expression "(.*)").
		if(getType() == 1) 
		{
			type = "using simple pattern";
		}
		else if(getType() == 2) 
		{
			type = "using Log4j pattern";
		}
		else if(getType() == 0) 
    	{
			type = "using Java class";
    	}
		else if(getType() == 3) 
    	{
			type = "using Regular Expression";
    	}
		else if(getType() == 4) 
    	{
			type = "using JSON fields list";
    	}
		else
		{
			type = "unknown parser type";
			log.severe("Unknown parser type");
		}
		return name + " (" + type + " \"" + getPattern() + "\")";
	}
	
	/**
	 * Redeclared public and abstract so callers can copy any pattern and each subtype must supply
	 * the copy.
	 */
	@Override
	public abstract Object clone();
	
	protected final void saveToJson(final ObjectNode node)
	{
		// Writes only the name n, type tp and locale lc, the three keys fromJson reads before the
		// type-specific ones.
		node.put("n", name);
		node.put("tp", getType());
		node.put("lc", ConfigCodec.formatLocale(getLocale()));
	}
    
    public static LogParserPattern fromJson(final JsonNode patNode, final int docVersion) 
    {
    	LogParserPattern pattern = null;
		String patName = patNode.path("n").asText();
		// Missing keys read as empty text or 0 through path, so a node without tp is built as a
		// Java class pattern.
		int ptType = patNode.path("tp").asInt();
		String lcStr = patNode.path("lc").asText();
		Locale ptLocale = ConfigCodec.parseLocale(lcStr);
		if(ptType == 1)
    	{
    		// Simple patterns keep their line definition under the nested l key, while Log4j
    		// patterns are read from the whole node.
    		JsonNode ptNode = patNode.get("l");
    		FilterGroup line = FilterGroup.fromJson(ptNode, ptLocale, docVersion);
    		pattern = new LogMessageTemplate(line);
    	} 
    	else if(ptType == 2)
    	{
    		pattern = FilterGroup.fromJson(patNode, ptLocale, docVersion);
    	} 
    	else if(ptType == 0)
    	{
    		String className = patNode.path("class").asText();
    		pattern = new ClassParserItem(className, ptLocale);
    	} 
    	else if(ptType == 3)
    	{
    		String regExp = patNode.path("r").asText();
    		String ptCode = patNode.path("d").asText();
    		ArrayNode savedFieldsNode = (ArrayNode)patNode.path("ts");
    		List<JsonNode> fieldNodes = ConfigCodec.toNodeList(savedFieldsNode);
    		List<ColumnDefinition> savedFields = new ArrayList<ColumnDefinition>(fieldNodes.size());
    		for(JsonNode fieldNode: fieldNodes)
    		{
    			// Each saved field gives its match group f, its name d and an optional type letter
    			// t, which defaults to 's'.
    			int matchGroup = fieldNode.path("f").asInt();
    			String fieldName = fieldNode.path("d").asText();
    			char fieldType = 's';
    			if(fieldNode.has("t"))
    			{
    				fieldType = fieldNode.path("t").asText().charAt(0);
    			}
    			savedFields.add(new ColumnDefinition(fieldName, matchGroup, fieldType));
    		}
    		pattern = new FilterSet(regExp, savedFields, ptCode, ptLocale);
    	} 
    	else if(ptType == 4)
    	{
    		pattern = SavedSearch.fromJson(patNode, ptLocale);
    	} 
    	else 
    	{
    		// Unknown codes are reported on standard error and yield null rather than an
    		// exception.
    		System.err.println("unknown PT " + ptType);
    		return null;
    	}
		pattern.setName(patName);
		return pattern;
    }
}
