package RalsaLin;

/** An AS3 request: the EDI message, the partner it is for, and the FTP URL it goes to (ftp://host[:port]/path/file). */
public class As3Request {
	private final String url;
	private final String to;
	private final byte[] message;

	public As3Request(String url, String to, byte[] message) {
		this.url = url;
		this.to = to;
		// The message array is stored as given, so changes to it afterwards show through
		// getMessage.
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public String getTo() {
		return to;
	}

	public byte[] getMessage() {
		return message;
	}
}
