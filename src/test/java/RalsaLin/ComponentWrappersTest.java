/*
 * Checks wrapper classes that share one settings scheme and forward events to a listener. A plain
 * name passed to getSetting, getProperty, getValue, runCommand, translate, process, transform,
 * getAttribute or fetchValue reads that setting, while "name=value" stores a value. Each test
 * gives a wrapper a recording listener and checks that calling the wrapper's event method reaches
 * the listener with the same arguments.
 */
package RalsaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ComponentWrappersTest {
    /**
     * JUnit makes a new test instance for each method, so heard starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    /** A listener of the given type that notes every event it receives. */
    private <T> T listener(Class<T> type) {
        // The proxy records the method name with its arguments, such as onProgress[40], and its
        // handler returns null whichever way the add goes.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> heard.add(method.getName() + Arrays.deepToString(args)) ? null : null));
    }

    @Test
    public void sftpClient() {
        SftpClient client = new SftpClient(listener(SftpClientListener.class));
        assertEquals("0755", client.getSetting("FilePermissions"));
        // An assignment returns an empty string; reading the name back in a different case gets
        // the stored value.
        assertEquals("", client.getSetting("overwrite=true"));
        assertEquals("true", client.getSetting("Overwrite"));
        client.onProgress(40);
        assertEquals("[onProgress[40]]", heard.toString());
    }

    @Test
    public void gisbSender() {
        GisbSender sender = new GisbSender(listener(GisbSenderListener.class));
        assertEquals("1.6", sender.getSetting("Version"));
        sender.getSetting("Timeout=30");
        assertEquals("30", sender.getSetting("Timeout"));
        sender.addHeader("X-Trace: 7");
        sender.addSegment(1, "edi", "x12", "ISA*00");
        // Parts joins the added header and segment with a newline, and the segment's four fields
        // with commas.
        assertEquals("X-Trace: 7\n1,edi,x12,ISA*00", sender.getSetting("Parts"));
        sender.onHeader("X-Trace", "7");
        assertEquals("[onHeader[X-Trace, 7]]", heard.toString());
    }

    @Test
    public void archiveListenerWrapper() {
        ArchiveListenerWrapper archive = new ArchiveListenerWrapper(listener(ArchiveListener.class));
        assertEquals("4", archive.getProperty("Mode"));
        archive.getProperty("ArchiveFile=a.7z");
        // The name is stored as ArchiveFile and read back as archivefile, so case does not matter
        // here either.
        assertEquals("a.7z", archive.getProperty("archivefile"));
        archive.onFileEnd(1);
        assertEquals("[onFileEnd[1]]", heard.toString());
    }

    @Test
    public void connectionAdapterAndProtocolWrapper() {
        ConnectionAdapter connection = new ConnectionAdapter(listener(ConnectionListener.class));
        assertEquals("0", connection.getValue("AuthScheme"));
        connection.getValue("Server=mail.example.com");
        assertEquals("mail.example.com", connection.getValue("Server"));
        connection.onMessage("ready");
        ProtocolWrapper protocol = new ProtocolWrapper(listener(ProtocolEventListener.class));
        // A fresh wrapper reads defaults before anything is stored, as Enabled gives "false".
        assertEquals("false", protocol.runCommand("Enabled"));
        protocol.runCommand("ProxyType=2");
        assertEquals("2", protocol.runCommand("ProxyType"));
        protocol.onStatusMessage(1, "up");
        assertEquals("[onMessage[ready], onStatusMessage[1, up]]", heard.toString());
    }

    @Test
    public void textDecoderConverterAndByteCodec() {
        TextDecoder decoder = new TextDecoder(listener(DecoderListener.class));
        assertEquals("false", decoder.translate("HexInput"));
        decoder.translate("KeyText=k1");
        assertEquals("k1", decoder.translate("KeyText"));
        decoder.onCount(9L, 3);
        TextConverter converter = new TextConverter(listener(ConverterListener.class));
        converter.translate("Text=abc");
        assertEquals("abc", converter.translate("Text"));
        converter.onStatus(0, "done");
        ByteCodec codec = new ByteCodec();
        assertEquals("1", codec.process("Mode"));
        codec.process("Value=v");
        assertEquals("v", codec.process("Value"));
        // Both events reach their listeners in call order; ByteCodec is built without a listener.
        assertEquals("[onCount[9, 3], onStatus[0, done]]", heard.toString());
    }

    @Test
    public void sessionAndForwardingHandlers() {
        SessionHandler session = new SessionHandler(listener(EngineListener.class));
        assertEquals("ok", session.transform("Status"));
        session.transform("Prefix=>>");
        assertEquals(">>", session.transform("Prefix"));
        // SessionHandler and ForwardingCallbackHandler each forward to their own EngineListener,
        // and heard shows one event from each.
        session.onMessage(2, "hi");
        ForwardingCallbackHandler handler = new ForwardingCallbackHandler(listener(EngineListener.class));
        assertEquals("3", handler.getAttribute("RetryCount"));
        handler.getAttribute("Logging=true");
        assertEquals("true", handler.getAttribute("Logging"));
        handler.appendText("note");
        handler.appendEntry(1, "id", "now", "pre");
        // Entries follows the layout of Parts: the text line, then the entry's fields joined with
        // commas, one per line.
        assertEquals("note\n1,id,now,pre", handler.getAttribute("Entries"));
        handler.onText("note");
        assertEquals("[onMessage[2, hi], onText[note]]", heard.toString());
    }

    @Test
    public void parserListenerAdapter() {
        ParserListenerAdapter adapter = new ParserListenerAdapter(listener(ParserCallback.class));
        assertEquals("60", adapter.fetchValue("Timeout"));
        adapter.fetchValue("InputFile=in.csv");
        assertEquals("in.csv", adapter.fetchValue("InputFile"));
        adapter.writeText("a,b");
        adapter.writeRecord(3, "x", "col", "1:1");
        assertEquals("a,b\n3,x,col,1:1", adapter.fetchValue("OutputData"));
        // onValue reaches the listener as handleValue, so a wrapper's event name need not match
        // the listener's.
        adapter.onValue(3, "x", "col");
        assertEquals("[handleValue[3, x, col]]", heard.toString());
    }

    @Test
    public void settingsErrors() {
        // Built without a listener, the client takes an event without failing.
        SftpClient client = new SftpClient();
        client.onProgress(1);
        // Reading or writing an unknown name, and storing a value the setting rejects, throw the
        // unchecked XmlRuntimeException.
        assertThrows(XmlRuntimeException.class, () -> client.getSetting("Nothing"));
        assertThrows(XmlRuntimeException.class, () -> client.getSetting("Nothing=1"));
        assertThrows(XmlRuntimeException.class, () -> client.getSetting("TransferMode=fast"));
        GisbSender sender = new GisbSender();
        // A sender built without a listener still stores and returns settings.
        sender.getSetting("EdiData=ISA*00");
        assertEquals("ISA*00", sender.getSetting("EdiData"));
    }
}
