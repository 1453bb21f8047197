/*
 * Stores a user-defined field's raw text, unparsed, in the entry's user-defined map under the
 * handler's name.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class StringFieldHandler extends FieldHandler {
	
	private String name;
	
	StringFieldHandler(String name) {
		this.name = name;
	}
	
    @Override
    public final void apply(LogEntry entry, String text, StringBuilder buf) {
        entry.getUserDefinedFields().put(name, text);
    }

}
