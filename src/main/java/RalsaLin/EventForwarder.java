/*
 * Forwards notifications to an optional EventSink and does nothing when the sink is null.
 * Subclasses can override isSuppressed to silence count, percent and packet notifications, while
 * message, event, range, block and text notifications are forwarded regardless. onFlags and onPair
 * are empty hooks for subclasses.
 */
package RalsaLin;

abstract class EventForwarder {

	protected EventSink sink;

	/**
	 * The sink may be null. Every notify method checks for it first, so passing null turns
	 * forwarding off.
	 */
	public EventForwarder(EventSink out) {
		sink = out;
	}

	// When true, count, percent and packet notifications are not forwarded.
	protected boolean isSuppressed() {
		return false;
	}

	public void notifyCount(int count) {
		if (sink != null && !isSuppressed()) {
			sink.onCount(count);
		}
	}

	public void notifyMessage(int category, String text) {
		if (sink != null) {
			sink.onMessage(category, text);
		}
	}

	public void onFlags(int src, int family, boolean[] flags) {
	}

	public void onPair(String name, String value) {
	}

	public void notifyEvent(int severity, String name, String text) {
		if (sink != null) {
			sink.onEvent(severity, name, text);
		}
	}

	public void notifyRange(int category, long value1, long value2, int severity) {
		if (sink != null) {
			sink.onRange(category, value1, value2, severity);
		}
	}

	public void notifyBlock(byte[] data, String eventType, String objectType, String objectClass, boolean[] flags) {
		if (sink != null) {
			sink.onBlock(data, eventType, objectType, objectClass, flags);
		}
	}

	public void notifyText(String text) {
		if (sink != null) {
			sink.onText(text);
		}
	}

	public void notifyPercent(int pctComplete) {
		if (sink != null && !isSuppressed()) {
			sink.onPercent(pctComplete);
		}
	}

	public void notifyPacket(int type, long id, int flags, byte[] data) {
		if (sink != null && !isSuppressed()) {
			sink.onPacket(type, id, flags, data);
		}
	}
}
