/*
 * Sends AS3 messages over FTP with Apache commons-net. sendRequest gets the message with its
 * headers from the owner and calls send, which opens a new connection, logs in, switches to
 * passive binary mode and stores the bytes at the URL path. A failure closes the connection and
 * leads to another try. Commands, replies and byte counts flow back to the owner as log entries,
 * messages and percentages.
 */
package RalsaLin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.io.CopyStreamAdapter;

/**
 * The FTP session (commons-net) that carries AS3 requests: login, upload of the message with
 * its headers, retries, close. Replies, progress, log entries and retries reach the owner.
 */
public class As3Engine {
	private final EdiConnectionBase owner;
	private FTPClient ftp;
	private String user;
	private String password;
	private int timeout = 60;
	private int retries;
	private boolean useIPv6;
	private boolean debugMode;
	private int level = 1;
	private boolean maskSensitive;

	/** The parent is not used by the FTP engine. */
	public As3Engine(EdiConnectionBase owner, Object parent) {
		this.owner = owner;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Seconds. */
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public boolean getUseIPv6() {
		return useIPv6;
	}

	public void setUseIPv6(String value) {
		useIPv6 = Boolean.parseBoolean(value.trim());
	}

	public boolean getMaskSensitive() {
		return maskSensitive;
	}

	/** When true, the password does not show in the log. */
	public void setMaskSensitive(String value) {
		maskSensitive = Boolean.parseBoolean(value.trim());
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** 1 logs each request sent, 2 also the FTP commands and replies. */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Reads or sets Retries or LogLevel: a get returns the value as text, a set returns an empty
	 * string, and any other name fails.
	 */
	public String handleOption(Option option) throws XmlException {
		if (option.is("Retries")) {
			if (option.isGet()) {
				return "" + retries;
			}
			retries = option.getInt();
		} else if (option.is("LogLevel")) {
			if (option.isGet()) {
				return "" + level;
			}
			level = option.getInt();
		} else {
			throw new XmlException("Unknown option: " + option.getName());
		}
		return "";
	}

	/** Uploads the request's message to its URL, trying again up to the retries count; the session stays open. */
	public void sendRequest(As3Request request) throws XmlException {
		byte[] message = owner.withHeaders(request);
		URI url = URI.create(request.getUrl());
		// With retries 2 there are up to three tries. The failures of tries one and two each send
		// the owner a warning numbered 1 and 2. The third failure is thrown, with an IOException
		// wrapped as XmlException.
		for (int attempt = 0;; attempt++) {
			try {
				send(url, message);
				log(1, "Sent " + url.getPath() + " (" + message.length + " bytes)");
				return;
			} catch (IOException | XmlException e) {
				closeChannel();
				if (attempt >= retries) {
					throw e instanceof XmlException ? (XmlException) e : new XmlException(e);
				}
				owner.onWarning(attempt + 1, url.getPath());
			}
		}
	}

	private void send(URI url, byte[] message) throws IOException {
		// Any earlier connection is closed first, so each try starts from a fresh FTPClient.
		closeChannel();
		ftp = new FTPClient();
		// The timeout is kept in seconds and given to commons-net in milliseconds.
		ftp.setConnectTimeout(timeout * 1000);
		ftp.setDefaultTimeout(timeout * 1000);
		ftp.addProtocolCommandListener(new ProtocolCommandListener() {
			public void protocolCommandSent(ProtocolCommandEvent event) {
				// With masking on, the PASS command's argument shows as asterisks in the log.
				boolean hide = maskSensitive && "PASS".equalsIgnoreCase(event.getCommand());
				log(2, "> " + (hide ? "PASS ********" : event.getMessage().trim()));
			}

			public void protocolReplyReceived(ProtocolCommandEvent event) {
				owner.notifyMessage(event.getReplyCode(), event.getMessage().trim());
				log(2, "< " + event.getMessage().trim());
			}
		});
		ftp.setCopyStreamListener(new CopyStreamAdapter() {
			public void bytesTransferred(long total, int bytes, long size) {
				// The percent of the message's bytes stored so far.
				owner.notifyPercent((int) (total * 100 / message.length));
			}
		});
		// A URL without a port uses the FTP default port.
		ftp.connect(address(url.getHost()), url.getPort() < 0 ? FTP.DEFAULT_PORT : url.getPort());
		check(ftp.login(user, password));
		ftp.enterLocalPassiveMode();
		check(ftp.setFileType(FTP.BINARY_FILE_TYPE));
		check(ftp.storeFile(url.getPath(), new ByteArrayInputStream(message)));
	}

	/**
	 * Turns a false result from commons-net into an XmlException with the server's last reply code
	 * and text.
	 */
	private void check(boolean done) {
		if (!done) {
			throw new XmlException(ftp.getReplyCode(), ftp.getReplyString().trim());
		}
	}

	private InetAddress address(String host) throws IOException {
		for (InetAddress address : InetAddress.getAllByName(host)) {
			// Picks the first resolved address of the wanted family, IPv6 only when useIPv6 is
			// set.
			if (address instanceof Inet6Address == useIPv6) {
				return address;
			}
		}
		throw new XmlException("No " + (useIPv6 ? "IPv6" : "IPv4") + " address for " + host);
	}

	private void log(int entryLevel, String entry) {
		// Entries reach the owner only in debug mode and only up to the configured level; at the
		// default level 1, requests are logged but commands are not.
		if (debugMode && entryLevel <= level) {
			owner.log(entry);
		}
	}

	/** Logs out and closes the session. */
	public void disconnect() throws XmlException {
		try {
			if (ftp != null && ftp.isConnected()) {
				// Logout is sent only on a live connection; the finally block closes the socket
				// even when logout fails.
				ftp.logout();
			}
		} catch (IOException e) {
			throw new XmlException(e);
		} finally {
			closeChannel();
		}
	}

	/** Closes the session's connection without logging out. */
	public void closeChannel() throws XmlException {
		try {
			if (ftp != null && ftp.isConnected()) {
				ftp.disconnect();
			}
		} catch (IOException e) {
			throw new XmlException(e);
		}
	}
}
