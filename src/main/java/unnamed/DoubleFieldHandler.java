/*
 * Stores a user-defined field under its name as a Double, e.g. "3.5" becomes 3.5; text that fails
 * to parse is printed and stored unchanged as a String.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class DoubleFieldHandler extends FieldHandler {
	
	private String name;
	
	DoubleFieldHandler(String name) {
		this.name = name;
	}
	
    @Override
    public final void apply(LogEntry entry, String text, StringBuilder buf) {
        try {
            entry.getUserDefinedFields().put(name,
                    Double.parseDouble(text));
        }
        catch (Exception e) {
            // Can occur if number is invalid
            e.printStackTrace();
            entry.getUserDefinedFields().put(name, text);
        }
    }

}
