package RalsaLin;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProtocolSessionTest {
    private final BlockingQueue<String> got = new LinkedBlockingQueue<>();
    private ProtocolSession session;
    private SessionOwner owner;

    @Before
    public void listen() {
        owner = new SessionOwner() {
            public void onLogMessage(String message, String host, int port) {
                got.add(message + "@" + host + ":" + port);
            }
        };
        owner.setLocalHost("127.0.0.1");
        session = new ProtocolSession(owner, new ProtocolListener() {
            public void onStatus(String id, int port, int code, String description) {
                got.add(description);
            }
            public void onError(String id, int port, int code, String description) {
                got.add("error " + code);
            }
            public void onMessage(String message, int code, String id) {
            }
            public void onDataReceived(String id, int port, byte[] data, String a, String b, String c, boolean[] flags) {
            }
            public void onDataSent(String host, int port, byte[] data, String a, String b, String c, boolean[] flags) {
            }
            public void onLog(String id, int port, String message) {
            }
            public void onReply(int code, String message) {
                got.add(code + " " + message);
            }
        });
        session.setConnected(true);
    }

    @After
    public void close() {
        session.setConnected(false);
    }

    private static void send(OutputStream out, String text) throws Exception {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private String next() throws InterruptedException {
        return got.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void splitsOctetCountedAndLineEndedMessagesPerSender() throws Exception {
        assertTrue(owner.getLocalPort() > 0);
        try (Socket s = new Socket("127.0.0.1", owner.getLocalPort())) {
            OutputStream out = s.getOutputStream();
            String from = "@127.0.0.1:" + s.getLocalPort();
            assertEquals("Connected", next());
            send(out, "5 hello<13>first line\n\r<14>sec");
            assertEquals("hello" + from, next());
            assertEquals("<13>first line" + from, next());
            Thread.sleep(200);
            send(out, "ond\u0000");
            assertEquals("<14>second" + from, next());
            send(out, "1");
            Thread.sleep(200);
            send(out, "1 split count");
            assertEquals("split count" + from, next());
            send(out, "12x bad\n");
            assertEquals("-1 Received invalid log message '12x bad[a]', ignore it.", next());
        }
        assertEquals("Disconnected", next());
        // a sender that comes right after the session is set disconnected is not taken
        for (int i = 0; i < 30; i++) {
            session.setConnected(false);
            try (Socket late = new Socket("127.0.0.1", owner.getLocalPort())) {
                send(late.getOutputStream(), "late\n");
            } catch (IOException refused) {
            }
            session.setConnected(true);
        }
        assertNull(got.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void connectingTwiceIsAnError() {
        try {
            session.setConnected(true);
            fail();
        } catch (XmlException e) {
            assertEquals(104, e.getCode());
        }
    }

    @Test
    public void dataForAnUnknownConnectionIsDropped() throws Exception {
        session.dispatchData("99", "lost\n".getBytes(StandardCharsets.UTF_8), false);
        assertNull(got.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void writeConnectsAgainAfterARefusedConnect() throws Exception {
        ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        RequestData request = new RequestData("127.0.0.1", port, "hi\n".getBytes(StandardCharsets.UTF_8));
        assertThrows(XmlException.class, () -> session.writeRequest(request));
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            session.writeRequest(request);
            try (Socket s = server.accept()) {
                assertEquals('h', s.getInputStream().read());
                s.setSoLinger(true, 0);
            }
            // once the receiver resets the connection a write fails, and the next one connects again
            assertThrows(XmlException.class, () -> {
                for (int i = 0; i < 100; i++) {
                    session.writeRequest(request);
                    Thread.sleep(10);
                }
            });
            session.writeRequest(request);
            try (Socket s = server.accept()) {
                assertEquals('h', s.getInputStream().read());
            }
        }
    }

    @Test
    public void writeToAnotherPortConnectsThere() throws Exception {
        try (ServerSocket first = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
             ServerSocket second = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            second.setSoTimeout(5000);
            session.writeRequest(new RequestData("127.0.0.1", first.getLocalPort(), "a".getBytes(StandardCharsets.UTF_8)));
            session.writeRequest(new RequestData("127.0.0.1", second.getLocalPort(), "b".getBytes(StandardCharsets.UTF_8)));
            try (Socket s = second.accept()) {
                assertEquals('b', s.getInputStream().read());
            }
        }
    }
}
