package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.ParsedEntry;

abstract public class FieldHandler {

    abstract public void apply(LogEntry entry, String text, StringBuilder buf);
    
    /**
     * Shared code
     * Shared formatting; automatically labeling field values.
     */
    public final void applyEntry(ParsedEntry entry, String text,
            							FieldSpec spec, StringBuilder msg) {
    	
    	if (text == null) return;
    	
        // Log field label at the beginning of the text field
    	if (spec.isLabeled()) {
            msg.insert(0, "[" + spec.getName() + "=" + text.trim()  + "] ");
        }
        
    	// pass execution to the type-specific handler
        apply((LogEntry) entry, text, msg);
        return;
    }
    
    
    public static FieldHandler create(String name, Class<?> type) {
    	
        FieldHandler h;
        if (type.equals(Integer.class))
            h = new IntFieldHandler(name);
        else if (type.equals(Double.class))
            h = new DoubleFieldHandler(name);
        else
            h = new StringFieldHandler(name);
        return h;
    }
}
