/*
 * Supplies the default name proposed for a not-yet-defined user field.
 */
package unnamed;

@FunctionalInterface
public interface UserFieldNameProvider {

	String getDefaultUserFieldName();

}
