package RalsaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ComponentWrappersTest {
    private final List<String> heard = new ArrayList<>();

    /** A listener of the given type that notes every event it receives. */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> heard.add(method.getName() + Arrays.deepToString(args)) ? null : null));
    }

    @Test
    public void sftpClient() {
        SftpClient client = new SftpClient(listener(SftpClientListener.class));
        assertEquals("0755", client.getSetting("FilePermissions"));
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
        assertEquals("X-Trace: 7\n1,edi,x12,ISA*00", sender.getSetting("Parts"));
        sender.onHeader("X-Trace", "7");
        assertEquals("[onHeader[X-Trace, 7]]", heard.toString());
    }

    @Test
    public void archiveListenerWrapper() {
        ArchiveListenerWrapper archive = new ArchiveListenerWrapper(listener(ArchiveListener.class));
        assertEquals("4", archive.getProperty("Mode"));
        archive.getProperty("ArchiveFile=a.7z");
        assertEquals("a.7z", archive.getProperty("archivefile"));
        archive.onFileEnd(1);
        assertEquals("[onFileEnd[1]]", heard.toString());
    }

    @Test
    public void settingsErrors() {
        SftpClient client = new SftpClient();
        client.onProgress(1);
        assertThrows(XmlRuntimeException.class, () -> client.getSetting("Nothing"));
        assertThrows(XmlRuntimeException.class, () -> client.getSetting("Nothing=1"));
        assertThrows(XmlRuntimeException.class, () -> client.getSetting("TransferMode=fast"));
        GisbSender sender = new GisbSender();
        sender.getSetting("EdiData=ISA*00");
        assertEquals("ISA*00", sender.getSetting("EdiData"));
    }
}
