/*
 * Lists the events an As3Connection can deliver. Every method has an empty default body, so an
 * implementer overrides only the events it wants and the rest do nothing.
 */
package RalsaLin;

/** Receives an As3Connection's events; implement the ones wanted. */
public interface As3Listener {
	default void onLogEntry(String logTarget, int entrySize, String entry) {
	}

	default void onStatus(int entryType, String line) {
	}

	default void onMessage(String name, String value, boolean pending, long count, String blob) {
	}

	default void onCount(int count) {
	}

	default void onData(String blob, byte[] context) {
	}

	default void onWarning(int severity, String requestId) {
	}

	default void onPercent(int percentComplete) {
	}

	default void onPacket(int category, long id, int object, byte[] blob) {
	}

	default void onText(String value) {
	}

	default void onBlock(byte[] blob, String path, String displayName, String fileId, boolean[] flags) {
	}
}
