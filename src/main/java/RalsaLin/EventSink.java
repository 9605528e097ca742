/*
 * Eight callbacks of plain values. Only onBlock takes an array that the receiver can write into.
 */
package RalsaLin;

/** Receives what an EventForwarder forwards. */
public interface EventSink {
	void onCount(int count);

	void onMessage(int category, String text);

	void onEvent(int severity, String name, String text);

	void onRange(int category, long value1, long value2, int severity);

	/**
	 * A sink can set elements of flags, and the forwarder sees them after the call, because the
	 * array is shared by reference.
	 */
	void onBlock(byte[] data, String eventType, String objectType, String objectClass, boolean[] flags);

	void onText(String text);

	void onPercent(int pctComplete);

	void onPacket(int type, long id, int flags, byte[] data);
}
