package RalsaLin;

/** The events an AS3 engine raises on its connection besides EventForwarder's notify methods. */
public interface As3Events {
	/**
	 * Every method here must be implemented, whereas As3Listener gives empty defaults.
	 */
	void onLogEntry(String logTarget, int entrySize, String entry);

	void onMessage(String name, String value, boolean pending, long count, String blob);

	void onWarning(int severity, String requestId);
}
