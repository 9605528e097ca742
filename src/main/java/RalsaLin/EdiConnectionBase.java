package RalsaLin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/** The base of an EDI connection: its header names, alias, log file and target, and settings; the subclass sends. */
public abstract class EdiConnectionBase extends EventForwarder implements As3Events {
	/**
	 * The subclass sets the three header names, and withHeaders writes them as they are.
	 */
	protected String fromHeader;
	protected String toHeader;
	protected String versionHeader;
	/**
	 * alias starts empty, so the "from" header line has an empty value until it is set.
	 */
	protected String alias = "";
	private final ConnectionConfig config;
	private String logTarget = "";

	/** The parent receives the forwarded events when it is an EventSink. */
	public EdiConnectionBase(ConnectionConfig config, Object parent) {
		// Any other parent gives a null sink, and EventForwarder then drops the forwarded
		// notifications.
		super(parent instanceof EventSink ? (EventSink) parent : null);
		this.config = config;
	}

	/** "Name" reads a setting, "Name=Value" sets one and returns "". */
	public String config(String configuration) throws XmlException {
		// Option decides whether the text is a read or a write.
		return handleOption(new Option(configuration));
	}

	protected String handleOption(Option option) throws XmlException {
		if (option.isGet()) {
			return config.get(option.getName());
		}
		config.set(option.getName(), option.getValue());
		return "";
	}

	public String getSignatureType() {
		return config.get("SignatureType");
	}

	public String getEncryptionType() {
		return config.get("EncryptionType");
	}

	public String getLogFilename() {
		return config.get("LogFilename");
	}

	public void setLogFilename(String value) {
		config.set("LogFilename", value);
	}

	protected void applyLogTarget(String value) {
		logTarget = value;
	}

	/** Appends the entry to the log file (when one is set) and raises onLogEntry. */
	void log(String entry) {
		// An empty LogFilename writes no file, but onLogEntry is still raised.
		if (!getLogFilename().isEmpty()) {
			try {
				// CREATE with APPEND makes the file on the first entry and adds later entries at
				// its end, each followed by the platform line separator and written as UTF-8.
				Files.writeString(Path.of(getLogFilename()), entry + System.lineSeparator(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException e) {
				// A failed write throws before onLogEntry, so no event is raised for that entry.
				throw new XmlException(e);
			}
		}
		// The length is the entry's character count, without the line separator.
		onLogEntry(logTarget, entry.length(), entry);
	}

	/** The message as sent: the AS3 header lines, a blank line, then the request's message. */
	byte[] withHeaders(As3Request request) {
		ByteBuffer message = new ByteBuffer();
		// Header lines end in CRLF, and the empty CRLF line ends the header block.
		message.append(StringUtils.stringToBytes(fromHeader + ": " + alias + "\r\n" + toHeader + ": " + request.getTo() + "\r\n"
				+ versionHeader + ": 1.0\r\n\r\n"));
		// The request's message bytes follow directly after the blank line.
		message.append(request.getMessage());
		return message.toArray();
	}

	public abstract void disconnect() throws XmlException;

	abstract void closeChannel() throws XmlException;

	public abstract int getTimeout();

	public abstract void setTimeout(int value);

	public abstract void sendRequest(As3Request request) throws XmlException;
}
