/*
 * A callback that filters values through accept and receives a long through handleValue.
 */
package unnamed;

public interface EntryHandler {
	public boolean accept(Object value);
	public void handleValue(long level);
}
