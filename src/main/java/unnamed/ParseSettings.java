/*
 * Result holder filled by JsonLogParser.parse: kept fields, user-defined names in insertion order
 * and their types, level, emitter and quoted flags, and the normalized date pattern with locale
 * and validity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public final class ParseSettings {

	public List<JsonField> fields;
	
	public final Set<String>    fieldNames = new LinkedHashSet<>(2);
    public final List<Class<?>> fieldTypes = new ArrayList<>(2);
    public boolean quoted = false;
	public boolean hasEmitter = false;

	public boolean hasLevel = false;

	public String pattern = null;
	
	public Locale locale = null;
	
	public TimeZone timeZone = null;
	
	public boolean validPattern = false;
	
}
