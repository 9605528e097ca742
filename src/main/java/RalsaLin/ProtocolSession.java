/*
 * Ties a ChannelManager and a TransportSocket to a SessionOwner and forwards their events to an
 * optional ProtocolListener. Incoming bytes from a channel connection or from the transport go
 * through processIncoming. It buffers them per host and port and cuts them into log messages
 * passed to session.onLogMessage. setConnected switches the channel on or off, copies bound values
 * back to the owner, and always resets the per-sender buffers. Events resolved by connection id or
 * socket handle are dropped when no entry is found, and every forward method does nothing without
 * a listener.
 */
package RalsaLin;

import java.util.Hashtable;

class ProtocolSession {
    private SessionOwner session;
    private ChannelManager channel;
    private TransportSocket transport;
    private boolean active;
    /**
     * Keyed by host:port, and each value holds the unfinished bytes from that sender. setConnected
     * creates the table, so processIncoming depends on setConnected having run.
     */
    private Hashtable pendingBuffers;
    private ProtocolListener listener;

    public ProtocolSession(SessionOwner session, ProtocolListener listener) {
        this.session = session;
        this.listener = listener;
        this.channel = new ChannelManager(this);
        this.transport = new TransportSocket();
    }

    /**
     * Secure mode is set on both the transport and the channel so the two stay in step.
     */
    public void setSecureMode(boolean secureMode) {
        this.transport.setSecure(secureMode);
        this.channel.setSecure(secureMode);
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.channel.setDebug(debugEnabled);
    }

    public void writeRequest(RequestData request) {
        this.transport.write(request);
    }

    public boolean isActive() {
        return this.active;
    }

    public void setConnected(boolean connected) {
        // Connecting while already active throws XmlException 104. Disconnecting while inactive is
        // allowed.
        if(this.isActive() && connected) {
            throw new XmlException(104, "Control is already Active.");
        }

        if(connected) {
            this.channel.setLocalHost(this.session.getLocalHost());
            this.channel.setLocalPort(this.session.getLocalPort());
            this.channel.setActive(true);
            // When the owner's local port is 0, the port the channel actually bound is copied
            // back. The same happens for an empty local host below.
            if(this.session.getLocalPort() == 0) {
                this.session.setLocalPort(this.channel.getBoundPort());
            }

            if(StringUtils.isEmpty(this.session.getLocalHost())) {
                this.session.setLocalHost(this.channel.getBoundHost());
            }
        } else {
            this.channel.setActive(false);
            this.configureKeepAlive(false);
        }

        this.active = connected;
        // A fresh table is made on both connect and disconnect, so partial messages from an
        // earlier session are discarded.
        this.pendingBuffers = new Hashtable();
    }

    public String handleOption(Option options) throws XmlException {
        // Only a UseIPv6 set also configures the channel. Gets of it and every other option go to
        // the transport alone.
        if(options.is("UseIPv6")) {
            if(options.isGet()) {
                return this.transport.query(options);
            } else {
                this.channel.configure(options);
                return this.transport.query(options);
            }
        } else {
            return this.transport.query(options);
        }
    }

    public void setTimeout(int timeout) {
        this.transport.setTimeout(timeout);
    }

    /**
     * The operation timeout is 60 while the transport's connected state changes, then it returns
     * to the owner's timeout.
     */
    private void configureKeepAlive(boolean enabled) {
        this.transport.setOperationTimeout(60);
        this.transport.setConnected(enabled);
        this.transport.setOperationTimeout(this.session.getTimeout());
    }

    /**
     * Supports two framings. When the first byte is an ASCII digit from 1 to 9, a message is a
     * decimal length, a space, then that many bytes: 5 hello yields hello. Otherwise a message
     * ends at CR, LF or NUL. Bytes of an incomplete message stay buffered for the next call, and
     * consumed bytes are removed from the front.
     */
    private void processIncoming(byte[] buffer, String host, int port) {
        String bufferKey = host + ":" + port;
        ByteBuffer byteBuffer;
        if(!this.pendingBuffers.containsKey(bufferKey)) {
            byteBuffer = new ByteBuffer();
            HashtableHelper.put(this.pendingBuffers, bufferKey, byteBuffer);
        } else {
            byteBuffer = (ByteBuffer)HashtableHelper.get(this.pendingBuffers, bufferKey);
        }

        byteBuffer.append(buffer);
        byte[] bufferBytes = byteBuffer.toArray();
        int bufferLen = byteBuffer.length();
        int offset = 0;

        while(offset < bufferLen) {
            // 49 to 57 are ASCII 1 to 9. A leading 0 is not read as a length and falls to the
            // terminator framing.
            if(bufferBytes[offset] >= 49 && bufferBytes[offset] <= 57) {
                // length-prefixed message: "<length> <text>"
                int lengthValue = 0;
                int start = offset;

                while(start < bufferLen) {
                    if(bufferBytes[start] >= 48 && bufferBytes[start] <= 57) {
                        // Builds the length from ASCII digits. For example, the bytes 1 and 2 give
                        // 1*10+2 = 12.
                        lengthValue = lengthValue * 10 + (bufferBytes[start] - 48);
                        ++start;
                        continue;
                    }

                    // Anything but a space after the digits is invalid. The whole buffer is
                    // reported through forwardReply with code -1 and discarded.
                    if(bufferBytes[start] != 32) {
                        forwardReply(-1, "Received invalid log message \'" + StringUtils.toPrintable(bufferBytes, 0, bufferLen) + "\', ignore it.");
                        byteBuffer.clear();
                        return;
                    }

                    ++start;
                    break;
                }

                // Delivers only when the full text is present. For example, 5 hel waits for two
                // more bytes. If the digits run to the end of the buffer, start equals bufferLen
                // and the bytes wait too.
                if(start < bufferLen && bufferLen - start >= lengthValue) {
                    String line = StringUtils.toText(bufferBytes, start, lengthValue);
                    this.session.onLogMessage(line, host, port);
                    // offset moves past the text, and the next message may start right away.
                    offset = start + lengthValue;
                    continue;
                }

                // Incomplete message: only the bytes already consumed are removed, and the rest
                // waits for more data.
                if(offset > 0) {
                    byteBuffer.remove(0, offset);
                }

                return;
            }

            // message terminated by CR, LF or NUL
            int end;
            // Scans forward to the first CR, LF or NUL.
            for(end = offset; end < bufferLen && bufferBytes[end] != 10 && bufferBytes[end] != 13 && bufferBytes[end] != 0; ++end) {
                ;
            }

            if(end < bufferLen && end - offset > 0) {
                this.session.onLogMessage(StringUtils.toText(bufferBytes, offset, end - offset), host, port);

                // Skips runs of terminators such as CR LF. For example, a, CR, LF, b, LF yields a
                // and then b.
                for(; end < bufferLen && (bufferBytes[end] == 10 || bufferBytes[end] == 13 || bufferBytes[end] == 0); ++end) {
                    ;
                }

                if(end < bufferLen) {
                    offset = end;
                    continue;
                }

                // Everything up to the end was consumed, so the buffer is emptied.
                byteBuffer.clear();
                return;
            }

            // Here end equals offset, so the byte at offset is a lone terminator with no text, and
            // it is skipped.
            if(end < bufferLen) {
                offset = end + 1;
                continue;
            }

            // No terminator yet, so the partial message stays buffered.
            if(offset > 0) {
                byteBuffer.remove(0, offset);
            }

            return;
        }

        // Reached when messages were consumed up to exactly the end of the buffer, so removing
        // offset bytes empties it.
        if(offset > 0) {
            byteBuffer.remove(0, offset);
        }

    }

    /**
     * The dispatch methods resolve the connection id through the channel. Events for ids the
     * channel does not know are ignored.
     */
    public void dispatchStatus(String connectionId, int code, String description) {
        ConnectionEntry entry = this.channel.findConnection(connectionId);
        if(entry != null) {
            forwardStatus(entry.getConnectionId(), entry.getRemotePort(), code, description);
        }
    }

    public void onStatus(String message, int messageId, boolean[] flags) {
    }

    public void dispatchData(String connectionId, byte[] data, boolean connId) {
        ConnectionEntry entry = this.channel.findConnection(connectionId);
        if(entry != null) {
            // Data is framed per remote host and port of the connection, so bytes from different
            // senders do not mix.
            processIncoming(data, entry.getRemoteHost(), entry.getRemotePort());
        }
    }

    public void dispatchError(String connectionId, int responseCode, String responseText) {
        ConnectionEntry entry = this.channel.findConnection(connectionId);
        if(entry != null) {
            forwardError(entry.getConnectionId(), entry.getRemotePort(), responseCode, responseText);
        }
    }

    public void logConnectionEvent(String eventType, int eventId, String contextId) {
        // Reported as text such as Connection[open]: 7, with the event id as the code.
        forwardReply(eventId, "Connection[" + eventType + "]: " + contextId);
    }

    public void onSessionEnd(String connId) {
    }

    /**
     * Transport-level events use the transport's own connection id and remote port, not a channel
     * entry.
     */
    public void logReply(int code, String description) {
        forwardStatus(this.transport.getConnectionId(), this.transport.getRemotePort(), code, description);
    }

    public void logTrace(String message, int code, String connectionId) {
        forwardMessage(message, code, connectionId);
    }

    public void writeBytes(byte[] data, boolean connId) {
        // Transport bytes use the same framing as channel data, keyed by the transport's remote
        // host and port.
        processIncoming(data, this.transport.getRemoteHost(), this.transport.getRemotePort());
    }

    public void logWarning(int code, String description) {
        forwardError(this.transport.getConnectionId(), this.transport.getRemotePort(), code, description);
    }

    public void logError(int responseCode, String responseText) {
        forwardReply(responseCode, responseText);
    }

    public void onClose() {
    }

    public void logNotice(String message) {
        forwardLog(this.transport.getConnectionId(), this.transport.getRemotePort(), message);
    }

    public void onProperties(Object index, String property1, String property2, int[] index1, String[] responseStatus, String[] responseCode, String[] responseText) {
    }

    public void sendFormattedData(byte[] data, String fileName, String directory, String adapterType, boolean[] flags) {
        forwardRaw(this.transport.getRemoteHost(), this.transport.getRemotePort(), data, fileName, directory, adapterType, flags);
    }

    public void routeData(Object socket, byte[] data, String fileName, String directory, String adapterType, boolean[] flags) {
        // The socket-handle variants find the entry with findConnectionByHandle and ignore unknown
        // handles.
        ConnectionEntry entry = this.channel.findConnectionByHandle(socket);
        if(entry != null) {
            forwardData(entry.getConnectionId(), entry.getRemotePort(), data, fileName, directory, adapterType, flags);
        }

    }

    public void routeLog(Object socket, String message) {
        ConnectionEntry entry = this.channel.findConnectionByHandle(socket);
        if(entry != null) {
            forwardLog(entry.getConnectionId(), entry.getRemotePort(), message);
        }

    }

    public void forwardStatus(String connectionId, int remotePort, int code, String description) {
        if(this.listener != null) {
            this.listener.onStatus(connectionId, remotePort, code, description);
        }

    }

    public void forwardError(String connectionId, int remotePort, int code, String description) {
        if(this.listener != null) {
            this.listener.onError(connectionId, remotePort, code, description);
        }

    }

    public void forwardMessage(String message, int code, String connectionId) {
        if(this.listener != null) {
            this.listener.onMessage(message, code, connectionId);
        }

    }

    /**
     * forwardData reaches onDataReceived and forwardRaw reaches onDataSent. The other forward
     * methods call the listener method with the matching name.
     */
    public void forwardData(String connectionId, int remotePort, byte[] data, String fileName, String directory, String adapterType, boolean[] flags) {
        if(this.listener != null) {
            this.listener.onDataReceived(connectionId, remotePort, data, fileName, directory, adapterType, flags);
        }

    }

    public void forwardRaw(String remoteHost, int remotePort, byte[] data, String fileName, String directory, String adapterType, boolean[] flags) {
        if(this.listener != null) {
            this.listener.onDataSent(remoteHost, remotePort, data, fileName, directory, adapterType, flags);
        }

    }

    public void forwardLog(String connectionId, int remotePort, String message) {
        if(this.listener != null) {
            this.listener.onLog(connectionId, remotePort, message);
        }

    }

    public void forwardReply(int code, String message) {
        if(this.listener != null) {
            this.listener.onReply(code, message);
        }

    }
}
