/*
 * Runs a TCP or TLS server socket with one daemon acceptor thread and one daemon reader thread per
 * connection, reporting connects, received bytes, errors and disconnects to the ProtocolSession.
 * The volatile server field is the shared switch: each thread compares it with the listener it
 * started on, so clearing it makes the threads stop and keeps shutdown failures from being
 * reported as errors. Connections are numbered "1", "2", … and live in a concurrent map from
 * accept until their reader ends.
 */
package RalsaLin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocketFactory;

/** The listening socket and its connections: hands each connection's bytes and events to the session. */
class ChannelManager {
    private final ProtocolSession session;
    /**
     * Concurrent because the acceptor thread adds entries, each reader thread removes its own, and
     * callers look entries up from other threads.
     */
    private final Map<String, ConnectionEntry> connections = new ConcurrentHashMap<>();
    private String localHost = "";
    private int localPort;
    private boolean secure;
    private boolean debug;
    private boolean useIPv6;
    /**
     * Only the acceptor thread increments this, so ids stay unique without locking.
     */
    private int nextId;
    /**
     * Null while inactive; the acceptor and reader threads read it to decide whether to keep
     * running or report errors.
     */
    private volatile ServerSocket server;
    private Thread acceptor;

    ChannelManager(ProtocolSession session) {
        this.session = session;
    }

    void setSecure(boolean secure) {
        this.secure = secure;
    }

    /** When on, each accepted connection is traced to the session. */
    void setDebug(boolean debug) {
        this.debug = debug;
    }

    void setLocalHost(String localHost) {
        this.localHost = localHost;
    }

    void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    /** Takes "UseIPv6=true|false": listen on the IPv6 wildcard address when no local host is set. */
    void configure(Option option) {
        useIPv6 = option.getBooleanValue();
    }

    /**
     * Valid only while active; when inactive, server is null and this throws a
     * NullPointerException.
     */
    int getBoundPort() {
        return server.getLocalPort();
    }

    String getBoundHost() {
        return server.getInetAddress().getHostAddress();
    }

    ConnectionEntry findConnection(String connectionId) {
        return connections.get(connectionId);
    }

    /**
     * Matches by reference identity against each connection's socket, not by equals; this is a
     * linear scan of all connections.
     */
    ConnectionEntry findConnectionByHandle(Object handle) {
        for (ConnectionEntry entry : connections.values()) {
            if (entry.socket == handle) {
                return entry;
            }
        }
        return null;
    }

    /** Starts listening and accepting, or closes the listener and every connection. */
    void setActive(boolean active) {
        if (!active) {
            // Clearing server before closing the listener makes the acceptor's failing accept()
            // fall into the branch that neither logs nor loops again.
            ServerSocket s = server;
            server = null;
            try {
                if (s != null) {
                    s.close();
                }
                // Skips the join when called on the acceptor thread itself, because a thread
                // waiting for itself would never return.
                if (acceptor != null && acceptor != Thread.currentThread()) {
                    acceptor.join();
                }
                // Closing each socket makes its reader's read fail; because server is already
                // null, no error is dispatched, but "Disconnected" still is.
                for (ConnectionEntry entry : connections.values()) {
                    entry.socket.close();
                }
            } catch (IOException | InterruptedException e) {
                throw new XmlException(e);
            }
            return;
        }
        try {
            // An empty or null host binds to the IPv6 wildcard "::" when UseIPv6 is on, and to
            // null (all local addresses) otherwise.
            InetAddress address = localHost == null || localHost.isEmpty()
                    ? (useIPv6 ? InetAddress.getByName("::") : null) : InetAddress.getByName(localHost);
            // The backlog is 50 pending connections; the TLS factory is the JDK default one.
            server = (secure ? SSLServerSocketFactory.getDefault() : ServerSocketFactory.getDefault())
                    .createServerSocket(localPort, 50, address);
        } catch (IOException e) {
            throw new XmlException(303, "Cannot listen on " + localHost + ":" + localPort + ": " + e.getMessage());
        }
        // Captures this listener so that an acceptor left over from an earlier activation stops
        // once server points at a different socket.
        ServerSocket listening = server;
        acceptor = new Thread(() -> accept(listening), "ChannelManager-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void accept(ServerSocket listening) {
        while (server == listening) {
            try {
                Socket socket = listening.accept();
                // A connection accepted just as shutdown began is closed at once instead of being
                // registered.
                if (server != listening) {
                    socket.close();
                    break;
                }
                String id = String.valueOf(++nextId);
                connections.put(id, new ConnectionEntry(id, socket));
                if (debug) {
                    session.logTrace("Accepted " + socket.getRemoteSocketAddress(), 0, id);
                }
                session.dispatchStatus(id, 0, "Connected");
                Thread reader = new Thread(() -> read(id, socket), "ChannelManager-" + id);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // Accept failures are logged as error 303 only while this listener is still
                // current, not when the failure comes from shutdown.
                if (server == listening) {
                    session.logError(303, e.getMessage());
                }
            }
        }
    }

    private void read(String id, Socket socket) {
        // The buffer is reused by every read, which is why each chunk is copied to its exact
        // length before dispatch.
        byte[] buffer = new byte[8192];
        try (InputStream in = socket.getInputStream()) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                session.dispatchData(id, Arrays.copyOf(buffer, n), false);
            }
        } catch (IOException e) {
            // Read errors during shutdown (server null) are not reported; at any other time they
            // go out as error 304.
            if (server != null) {
                session.dispatchError(id, 304, e.getMessage());
            }
        }
        // Both normal end of stream and a read error reach this point, so each connection reports
        // "Disconnected" once before leaving the map.
        session.dispatchStatus(id, 0, "Disconnected");
        connections.remove(id);
    }
}
