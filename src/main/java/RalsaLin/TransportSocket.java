package RalsaLin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/** The sending side: a connection to a remote host that requests are written to. */
class TransportSocket {
    private boolean secure;
    private boolean useIPv6;
    private int timeout = 60;
    private int operationTimeout = 60;
    private Socket socket;
    private String host;

    void setSecure(boolean secure) {
        this.secure = secure;
    }

    /** Seconds to wait for a connection. */
    void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Seconds a read, write or close may take. */
    void setOperationTimeout(int operationTimeout) {
        this.operationTimeout = operationTimeout;
    }

    /** Connects on the first write, and again when a request names another host or port; setting it disconnected closes the connection. */
    void setConnected(boolean connected) {
        if (!connected && socket != null) {
            try {
                socket.setSoLinger(true, operationTimeout);
                socket.close();
            } catch (IOException e) {
                throw new XmlException(e);
            }
            socket = null;
        }
    }

    void write(RequestData request) {
        try {
            if (socket != null && (request.port != socket.getPort() || !request.host.equals(host))) {
                setConnected(false);
            }
            if (socket == null) {
                socket = (secure ? SSLSocketFactory.getDefault() : SocketFactory.getDefault()).createSocket();
                socket.connect(new InetSocketAddress(request.host, request.port), timeout * 1000);
                socket.setSoTimeout(operationTimeout * 1000);
                host = request.host;
            }
            socket.getOutputStream().write(request.data);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            // a socket that did not connect or whose connection broke is dropped, so that the next write connects again
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                socket = null;
            }
            throw new XmlException(e);
        }
    }

    /** Reads or sets "UseIPv6". */
    String query(Option option) {
        if (!option.is("UseIPv6")) {
            throw new XmlException(201, "Unknown option: " + option.getName());
        }
        if (option.isGet()) {
            return String.valueOf(useIPv6);
        }
        useIPv6 = option.getBooleanValue();
        return "";
    }

    String getConnectionId() {
        return socket == null ? "" : String.valueOf(socket.getLocalPort());
    }

    String getRemoteHost() {
        return socket == null ? "" : socket.getInetAddress().getHostAddress();
    }

    int getRemotePort() {
        return socket == null ? 0 : socket.getPort();
    }
}
