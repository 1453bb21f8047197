/*
 * Describes one field: name, position, value type, labeling, optionality and handler.
 */
package unnamed;

public interface FieldSpec {
	public String getName();
	
	public int getPosition();
	
	public char getType();
	
	public boolean isLabeled();
	
	public boolean isOptional();
	
	public FieldHandler getHandler();
}
