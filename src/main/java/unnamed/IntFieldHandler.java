/*
 * Stores a user-defined field under its name as a base-10 Integer, e.g. "42" becomes 42; text such
 * as "4.2" or "3000000000" is printed and stored as a String.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class IntFieldHandler extends FieldHandler {
	
	private String name;
	
	IntFieldHandler(String name) {
		this.name = name;
	}
	
    @Override
    public final void apply(LogEntry entry, String text, StringBuilder buf) {
        try {
            entry.getUserDefinedFields().put(name, Integer.parseInt(text, 10));
        }
        catch (Exception e) {
            // Can occur if number either invalid or too large
            e.printStackTrace();
            entry.getUserDefinedFields().put(name, text);
        }
    }

}
