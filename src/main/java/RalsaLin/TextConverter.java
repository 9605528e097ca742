/*
 * Wraps a TextConverterEngine: translate passes configuration queries to it, and its status, data
 * and record events are relayed to an optional ConverterListener. The engine receives this object
 * as its event target, and also as its parent unless another parent is given.
 */
package RalsaLin;

public class TextConverter implements ConverterEvents {

	private TextConverterEngine client = null;
	private ConverterListener listener = null;

	public TextConverter() {
		this(null);
	}

	public TextConverter(ConverterListener listener) {
		this(listener, null);
	}

	public TextConverter(ConverterListener listener, Object parent) {
		this.listener = listener;
		try {
			client = new TextConverterEngine(this, (parent == null) ? this : parent);
			// defaults are applied while the engine is flagged as initializing
			client.initializing = true;
			client.setEnabled(false);
			client.setMode(0);
			client.setText("");
		} catch (XmlException ex) {
		}
		// An XmlException while applying defaults is swallowed, and the flag is cleared
		// afterwards.
		client.initializing = false;
	}

	public String translate(String query) {
		try {
			return client.config(query);
		} catch (XmlException ex) {
			// The checked exception is rethrown unchecked, so callers of translate need no throws
			// clause.
			throw new XmlRuntimeException(ex);
		}
	}

	@Override
	public void onStatus(int code, String message) {
		if (listener != null) {
			listener.onStatus(code, message);
		}
	}

	@Override
	public void onData(byte data[]) {
		if (listener != null) {
			listener.onData(data);
		}
	}

	@Override
	public void onRecord(int type, String tag, int flags, String country, String buildName, String buildVersion,
			int buildDate) {
		if (listener != null) {
			listener.onRecord(type, tag, flags, country, buildName, buildVersion, buildDate);
		}
	}

}
