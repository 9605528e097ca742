/*
 * Puts an As3Engine behind the EdiConnectionBase API. Configuration calls and option requests go
 * to the engine, and events the engine raises come back through the As3Events and TransferEvents
 * callbacks, which are relayed to an optional As3Listener. The constructor sets the three header
 * names on fields inherited from the base class and turns on debug mode at level 2. When no
 * listener was given, every callback is dropped.
 */
package RalsaLin;

public class As3Connection
		extends EdiConnectionBase implements As3Events, TransferEvents {

	As3Engine engine = null;
	private boolean pendingFlag = false;
	private boolean secondaryFlag = false;
	private As3Listener listener = null;

	/**
	 * The listener is kept only when it implements As3Listener; any other object, including null,
	 * leaves the field null. The engine gets this object as its event target, so the callbacks
	 * below are what it reports through.
	 */
	public As3Connection(Object listener, Object parent) {
		super(new ConnectionConfig(), parent);
		if (listener instanceof As3Listener) {
			this.listener = (As3Listener) listener;
		}
		engine = new As3Engine(this, parent);
		try {
			// An XmlException while setting debug mode or level is swallowed, and construction
			// continues with the engine already assigned.
			engine.setDebugMode(true); 
			engine.setLevel(2); 
		} catch (XmlException ex) { 
		}
		fromHeader = "AS3-From";
		toHeader = "AS3-To";
		versionHeader = "AS3-Version";
	}

	public void setAlias(String value) {
		this.alias = value;
	}

	public void setLogTarget(String value) {
		applyLogTarget(value);
	}

	@Override
	public void onLogEntry(String logTarget, int entrySize, String entry) {
		if (listener != null) {
			listener.onLogEntry(logTarget, entrySize, entry);
		}
	}

	@Override
	public void notifyMessage(int entryType, String line) {
		if (listener != null) {
			listener.onStatus(entryType, line);
		}
	}

	@Override
	protected String handleOption(Option option) throws XmlException {
		if (option.is("SignatureType")) {
			if (option.isGet()) {
				return getSignatureType(); 
			}
		} else if (option.is("EncryptionType")) {
			if (option.isGet()) {
				return getEncryptionType(); 
			}
		} else if (option.is("UseIPv6")) {
			if (option.isGet()) {
				return "" + engine.getUseIPv6();
			}
			engine.setUseIPv6(option.getValue()); 
		} else if (option.is("LogFilename")) {
			if (option.isGet()) {
				return getLogFilename(); 
			}
			setLogFilename(option.getValue()); 
		} else if (option.is("Timeout")) {
			if (option.isGet()) {
				return "" + engine.getTimeout(); 
			}
			// Timeout is passed on as an integer from Option.getInt, while UseIPv6 and
			// MaskSensitive hand the raw string value to the engine.
			engine.setTimeout(option.getInt());
		} else if (option.is("MaskSensitiveData") || option.is("MaskSensitive")) {
			if (option.isGet()) {
				return "" + engine.getMaskSensitive();
			}
			engine.setMaskSensitive(option.getValue());
		} else if (option.is("LogOptions")) {
			return super.handleOption(option); 
		} else if (option.is("LogDebug")) {
			return super.handleOption(option); 
		} else if (option.is("RequireEncrypt")) {
			return super.handleOption(option); 
		} else if (option.is("RequireSign")) {
			return super.handleOption(option); 
		} else
			return engine.handleOption(option); 
		return "";
	}

	@Override
	public void disconnect() throws XmlException {
		engine.disconnect();
	}

	@Override
	void closeChannel() throws XmlException {
		engine.closeChannel();
	}

	public void setUserName(String value) {
		engine.setUser(value);
	}

	public void setPassword(String value) {
		engine.setPassword(value);
	}

	public void setUseIPv6(String value) throws XmlException {
		engine.setUseIPv6(value); 
	}

	@Override
	public int getTimeout() {
		return engine.getTimeout(); 
	}

	@Override
	public void setTimeout(int value) {
		engine.setTimeout(value); 
	}

	@Override
	public void onMessage(String name, String value, boolean pending, long count, String blob) {
		if (listener != null) {
			listener.onMessage(name, value, pending, count, blob);
		}
	}

	@Override
	public void notifyCount(int count) {
		if (listener != null) {
			listener.onCount(count);
		}
	}

	@Override
	public void onData(String blob, byte[] context) {
		if (listener != null) {
			listener.onData(blob, context);
		}
	}

	@Override
	public void onWarning(int severity, String requestId) {
		if (listener != null) {
			listener.onWarning(severity, requestId);
		}
	}

	@Override
	public void notifyPercent(int percentComplete) {
		if (listener != null) {
			listener.onPercent(percentComplete);
		}
	}

	@Override
	public void notifyPacket(int category, long id, int object, byte[] blob) {
		if (listener != null) {
			listener.onPacket(category, id, object, blob);
		}
	}

	@Override
	public void notifyText(String value) {
		if (listener != null) {
			listener.onText(value);
		}
	}

	@Override
	public void notifyBlock(byte[] blob, String path, String displayName, String fileId, boolean[] flags) {
		if (listener != null) {
			listener.onBlock(blob, path, displayName, fileId, flags);
		}
	}

	/**
	 * Debug mode can be changed after construction, replacing the true value the constructor set.
	 */
	public void setDebug(boolean value) throws XmlException {
		if (engine != null) {
			engine.setDebugMode(value); 
		}
	}

	@Override
	public void sendRequest(As3Request request) throws XmlException {
	    engine.sendRequest(request); 
	}

	public void setRetries(int numRetries) throws XmlException {
	    engine.setRetries(numRetries); 
	}

}
