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
    	
    	// Null text adds no label and skips the type-specific handler.
    	if (text == null) return;
    	
        // Log field label at the beginning of the text field
    	if (spec.isLabeled()) {
            // Each label is inserted at index 0, so the label applied last comes first. For
            // example, name "user" and text " bob " give "[user=bob] ".
            msg.insert(0, "[" + spec.getName() + "=" + text.trim()  + "] ");
        }
        
    	// pass execution to the type-specific handler
        apply((LogEntry) entry, text, msg);
        return;
    }
    
    
    /**
     * Handler of a field chosen by id, as in regex parser definitions.
     *
     * @param id the field id: 1 date, 2 thread, 3 emitter, 4 level, 5 message, else a user-defined field
     * @param name the name of a user-defined field
     * @param type the value type of a user-defined field ('s', 'i' or 'd')
     */
    public static FieldHandler forField(int id, String name, char type) {
        switch (id) {
            case 1: return new DateAction(null);
            case 2: return new ThreadAction(null);
            case 3: return new EmitterAction(null);
            case 4: return new LevelAction(null);
            case 5: return new LiteralAction(null);
            default: return create(name, ValueTypes.toClass(type));
        }
    }

    /**
     * Integer and Double get numeric handlers; any other class stores plain text. type must not be
     * null.
     */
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
