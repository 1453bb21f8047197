/*
 * Turns a saved JSON parser definition into ParseSettings in two passes. The first normalizes the
 * optional date pattern, keeps each field with a non-blank key (at most five outside development
 * mode) and compiles its JsonPointer. The second maps each kept field's position to a standard
 * entry field or a user-defined one and attaches the matching FieldHandler.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonPointer;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.DateFormatPattern;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the parse settings of a JSON log parser from its field definitions.
 */
public final class JsonLogParser {
	
	public final ParseSettings parse(final SavedSearch def, final boolean developmentMode) {
		
		final ParseSettings ps = new ParseSettings();
        
        final String pattern = def.getName3();
        
        if (pattern != null) {
        	ps.pattern = pattern;
        	ps.locale = def.getLocale();
        	ps.validPattern = DateFormats.matches2(ps.pattern);
        	
	        // validPattern is recomputed on the normalized form so it describes the pattern
	        // actually stored; quoted comes from isComplete.
	        DateFormatPattern dfp = new DateFormatPattern(ps.pattern);
	        dfp.toRegex();
	        ps.pattern = dfp.getNormalizedFormat();
	        ps.quoted = dfp.isComplete();
	        ps.validPattern = DateFormats.matches2(ps.pattern);
        }
        else {
        	ps.quoted = false;
        }
        
	    final List<JsonField> items = def.getItems();
	    ps.fields = new ArrayList<>(items.size());
		for (JsonField field : items) {
	
			// Skip field if key empty
			final String key = field.getKey();
			if (LogSourceEntry.isBlank(key)) continue;
			
			// Limit the number of fields in the evaluation version
			try {
				throw new ConfigException();
	        } 
			catch (Exception e) {
	            // With five fields kept and developmentMode false, the user is warned with the
	            // full definition count and the rest are dropped; eight definitions keep the first
	            // five.
	            if (!developmentMode &&
	                    ps.fields.size() >= 5) {
	            	warnFieldLimit(items.size());
	            	break;
	            }
			}

			ps.fields.add(field);
			
			// "level" becomes "/level" while "/a/b" is kept as is, so nested values can be
			// reached.
			field.setPointer(JsonPointer.compile(key.charAt(0) == '/' ? key : "/" + key));
		}
		
		for (JsonField field : ps.fields) {
		
            final int i = field.getPosition();
            final boolean message =
                    (i == EntryField.MESSAGE.getIndex());
            final boolean userDefined =
                    (i == 99);
            if (!userDefined) {
                // Standard fields take their display name from LogEntry.FIELD_NAMES, replacing the
                // definition's name; position 99 keeps its own.
                field.setName(LogEntry.FIELD_NAMES[i]);
            }
            
            // Set the field handler
            FieldHandler h = null;
            // Level and emitter also set their has-flags; 99 picks an Int, Double or String
            // handler by type letter; any unknown position throws.
            if (i == EntryField.LEVEL.getIndex()) {
                ps.hasLevel = true; 
                h = new LevelHandler(this);
            }
            else if (i == EntryField.EMITTER.getIndex()) {
            	ps.hasEmitter = true;
            	h = new EmitterHandler(this);
            }
            else {
		        if (message) {
		        	h = new SkipHandler(this);
		        }
		        else if(i == EntryField.THREAD.getIndex()) {
		        	h = new ThreadHandler(this);
		        }
		        else if(i == EntryField.DATE.getIndex()) {
		        	h = new DateHandler(this);
		        }
		        else if (i == 99) {
		        	final String name = field.getName();
		        	final Class<?> clazz = ValueTypes.toClass(field.getType());
		        	
		        	ps.fieldNames.add(name);
		            ps.fieldTypes.add(clazz);

		            h = FieldHandler.create(name, clazz);
		        }
		        else {
	                // An invalid field index is being used
		    		throw new RuntimeException("Invalid state: I.F");
		        }
            }
            
	        field.setHandler(h);
		}
		
		return ps;
    }

	
	public static void warnFieldLimit(final int size) {
    	final String msg = "This JSON parser uses " + size + " fields, but only 5" +
    			" are allowed in this free Evaluation version.\n" +
    			"Only the 5" +
    			" first fields will be used and processed.";
	    AppUtils.showProDialog((Window) null, msg);
	}

}
