/*
 * Pairs the id that ChannelManager assigns with the accepted socket, and reads the peer's address
 * and port from it.
 */
package RalsaLin;

import java.net.Socket;

/** One accepted connection of a ChannelManager. */
class ConnectionEntry {
    private final String connectionId;
    /**
     * Package-visible so that ChannelManager can compare sockets by identity and close them.
     */
    final Socket socket;

    ConnectionEntry(String connectionId, Socket socket) {
        this.connectionId = connectionId;
        this.socket = socket;
    }

    String getConnectionId() {
        return connectionId;
    }

    String getRemoteHost() {
        return socket.getInetAddress().getHostAddress();
    }

    int getRemotePort() {
        return socket.getPort();
    }
}
