/*
 * Wraps a TextDecoderEngine: translate sends configuration queries to it, and its status and count
 * events are relayed to an optional DecoderListener. The constructor resets the text, key, input
 * and output fields to empty values and turns hex input and output off.
 */
package RalsaLin;

public class TextDecoder implements DecoderEvents {

	private TextDecoderEngine client = null;
	private DecoderListener listener = null;

	public TextDecoder() {
		this(null);
	}

	public TextDecoder(DecoderListener out) {
		this(out, null);
	}

	public TextDecoder(DecoderListener out, Object parent) {
		listener = out;
		try {
			client = new TextDecoderEngine(this, (parent == null) ? this : parent);
			// defaults are applied while the engine is flagged as initializing
			client.initializing = true;
			client.setEnabled(false);
			client.setInputText("");
			client.setKeyBytes(new byte[0]);
			client.setInputBytes(new byte[0]);
			client.setOutputBytes(new byte[0]);
			client.setKeyText("");
			client.setOutputText("");
			client.setHexOutput(false);
			client.setHexInput(false);
		} catch (XmlException ex) {
		}
		client.initializing = false;
	}

	public String translate(String query) {
		try {
			return client.config(query);
		} catch (XmlException ex) {
			// The checked XmlException is rethrown as XmlRuntimeException, so translate declares
			// no exceptions.
			throw new XmlRuntimeException(ex);
		}
	}

	@Override
	public void onStatus(int flags, String message) {
		if (listener != null) {
			listener.onStatus(flags, message);
		}
	}

	@Override
	public void onCount(long hash, int len) {
		if (listener != null) {
			listener.onCount(hash, len);
		}
	}
}
