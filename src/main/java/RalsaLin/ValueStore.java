package RalsaLin;

/**
 * Provides name/value storage.
 */
public interface ValueStore {
	/**
	 * Sets a value.
	 *
	 * @param name The name of the value to set
	 * @param value The value
	 */
	public void put(String name, ScriptValue value);

	/**
	 * Gets a value.
	 *
	 * @param name The name of the value to get
	 * @return The stored value
	 */
	public ScriptValue get(String name);

	/**
	 * Removes a value
	 *
	 * @param name The name of the value to remove
	 */
	public void remove(String name);

	/**
	 * Removes all values.
	 */
	public void clear();
}
