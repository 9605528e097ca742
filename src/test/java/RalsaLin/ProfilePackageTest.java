/*
 * Exercises ProfilePackage on ZIP archives built in a temporary folder: listing root profiles,
 * reading manifest properties, finding profiles by name in any case, refusing cut-off archives,
 * verifying jarsigner signatures, downloading a remote archive once into a cached file, and
 * masking sensitive connection properties. Archives are written by zip from ordered maps and
 * signed by running the JDK's keytool and jarsigner. tamper alters them by copying a jar with one
 * entry changed or removed.
 */
package RalsaLin;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfilePackageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Manifest lines end in CRLF and a blank line closes the main section; the attribute names are
     * cased differently from the names they are read back by.
     */
    static final String MANIFEST = "Manifest-Version: 1.0\r\ntestquery: SELECT 1\r\nSENSITIVEPROFILEPROPS: Password,Token\r\n\r\n";

    /**
     * Writes entries in the map's order; ISO-8859-1 maps each char to one byte, so text that
     * tamper read back, even a binary signature block, is written unchanged.
     */
    static byte[] zip(Map<String, String> entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return out.toByteArray();
    }

    File archive() throws Exception {
        Map<String, String> entries = new LinkedHashMap<>();
        entries.put("META-INF/MANIFEST.MF", MANIFEST);
        entries.put("one.rsd", "<profile one/>");
        entries.put("two.rsb", "<profile two/>");
        // A profile in a subfolder, which the entry list leaves out.
        entries.put("docs/readme.rsd", "not a root profile");
        File file = tmp.newFile("profiles.zip");
        Files.write(file.toPath(), zip(entries));
        return file;
    }

    static void run(String... command) throws Exception {
        // Runs the tool from the JDK that runs the tests; its merged output becomes the failure
        // message when the exit code is not 0.
        command[0] = System.getProperty("java.home") + "/bin/" + command[0];
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        assertEquals(output, 0, p.waitFor());
    }

    // a copy of the jar with one entry's text replaced (removed when null)
    File tamper(File jar, String entry, String text) throws Exception {
        Map<String, String> entries = new LinkedHashMap<>();
        // Reads each entry in archive order into an ordered map, so the copy keeps that order and
        // a newly added entry goes last.
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar.toPath()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; )
                entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
        }
        if (text == null) entries.remove(entry); else entries.put(entry, text);
        // The copy is zipped again without signing, so any signature files are carried over only
        // as plain entries.
        File file = tmp.newFile();
        Files.write(file.toPath(), zip(entries));
        return file;
    }

    @Test
    public void readsNamesPropertiesAndProfiles() throws Exception {
        File file = archive();
        ProfilePackage pkg = new ProfilePackage(file.getPath());
        assertEquals(List.of("one.rsd", "two.rsb"), pkg.getEntryNames());
        assertEquals("SELECT 1", pkg.getProperties().get("TestQuery"));
        assertEquals("Password,Token", pkg.getProperties().get("SensitiveProfileProps"));
        // ONE.rsd finds one.rsd, so profile lookup ignores case.
        assertEquals("<profile one/>", pkg.readProfile("ONE.rsd", false));
        assertEquals("<profile two/>", pkg.readProfile("two.rsb", false));
        try {
            pkg.readProfile("three.rsd", false);
            fail();
        } catch (LoadException e) {
            assertEquals("Unable to find the 'three.rsd' profile in the profile archive.", e.getMessage());
        }
        // a name with an i is found in any case, also where the default locale upper-cases i to a dotted I
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr"));
        try {
            assertEquals("<items/>", new ProfilePackage(tamper(file, "Items.rsd", "<items/>").getPath()).readProfile("items.rsd", false));
        } finally {
            java.util.Locale.setDefault(locale);
        }
        // a cut-off archive, inside an entry or where the next one starts, is an error, not a shorter list
        byte[] whole = Files.readAllBytes(file.toPath());
        // Two cut points: a third of the file, and the offset of the last ZIP local-header
        // signature PK\3\4, so the file ends right where the last entry would begin.
        for (int length : new int[] { whole.length / 3, new String(whole, StandardCharsets.ISO_8859_1).lastIndexOf("PK\3\4") }) {
            File cut = tmp.newFile();
            Files.write(cut.toPath(), java.util.Arrays.copyOf(whole, length));
            try {
                new ProfilePackage(cut.getPath()).getEntryNames();
                fail();
            } catch (LoadException e) {
                assertEquals("Unable to scan the files", e.getMessage());
            }
        }
    }

    @Test
    public void verifiesSignedArchivesAndRefusesTamperedOnes() throws Exception {
        File jar = archive();
        String keystore = new File(tmp.getRoot(), "keys.p12").getPath();
        // Creates a 2048-bit RSA key pair under the alias signer in a new keystore; jarsigner then
        // signs the archive in place, adding META-INF/SIGNER.SF and SIGNER.RSA.
        run("keytool", "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "signer", "-dname", "CN=Test",
            "-validity", "30", "-keystore", keystore, "-storepass", "secret1", "-keypass", "secret1");
        run("jarsigner", "-keystore", keystore, "-storepass", "secret1", jar.getPath(), "signer");

        // Passing true makes the read verify the signature, which the untouched signed jar passes.
        assertEquals("<profile one/>", new ProfilePackage(jar.getPath()).readProfile("one.rsd", true));
        assertEquals("SELECT 1", new ProfilePackage(jar.getPath()).getProperties().get("TestQuery"));
        // one entry's name ends another's and one begins another's (jarsigner lists them in this order): each is checked against its own section
        Map<String, String> pair = new LinkedHashMap<>();
        pair.put("META-INF/MANIFEST.MF", MANIFEST);
        pair.put("PurchaseOrders.rsd", "<profile purchase orders/>");
        pair.put("Orders.rsd.bak", "<profile old orders/>");
        pair.put("Orders.rsd", "<profile orders/>");
        File pairJar = tmp.newFile("pair.zip");
        Files.write(pairJar.toPath(), zip(pair));
        run("jarsigner", "-keystore", keystore, "-storepass", "secret1", pairJar.getPath(), "signer");
        assertEquals("<profile purchase orders/>", new ProfilePackage(pairJar.getPath()).readProfile("PurchaseOrders.rsd", true));
        assertEquals("<profile orders/>", new ProfilePackage(pairJar.getPath()).readProfile("Orders.rsd", true));

        String[][] cases = {
            { "one.rsd", "<profile evil/>", "Invalid signature digest for 'one.rsd' file." },
            { "META-INF/MANIFEST.MF", MANIFEST.replace("SELECT 1", "SELECT 2"), "Invalid signature digest for .MF file." },
            { "META-INF/SIGNER.SF", "Signature-Version: 1.0\r\n\r\n", "message-digest attribute value does not match calculated value" },
            { "META-INF/SIGNER.RSA", null, "Unable to find the digital signature in the profile archive." },
        };
        // Changing a profile or the manifest breaks the digests listed for them, a bare .SF fails
        // the signature block's own digest check, and removing the .RSA leaves no signature to
        // find.
        for (String[] c : cases) {
            try {
                new ProfilePackage(tamper(jar, c[0], c[1]).getPath()).readProfile("one.rsd", true);
                // fail throws AssertionError, which is not an Exception, so a tampered archive
                // that reads without error is not swallowed by the catch below.
                fail(c[0]);
            } catch (Exception e) {
                assertEquals(c[2], e.getMessage());
            }
        }
    }

    @Test
    public void downloadsRemoteArchiveOnceAndDeletesIt() throws Exception {
        byte[] body = Files.readAllBytes(archive().toPath());
        // Counts requests to show that both calls below share a single download.
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/profiles.zip", ex -> {
            requests.incrementAndGet();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/profiles.zip";
            ProfilePackage pkg = new ProfilePackage(url);
            assertEquals(List.of("one.rsd", "two.rsb"), pkg.getEntryNames());
            assertEquals("<profile two/>", pkg.readProfile("two.rsb", false));
            assertEquals(1, requests.get());
            HashGenerator hash = new HashGenerator();
            hash.update(url);
            // The cached copy is named by the HashGenerator hash of the URL inside TempDirectory's
            // path.
            File cached = new File(TempDirectory.getPath(), hash.getHash());
            assertTrue(cached.exists());
            pkg.deleteCachedFile();
            assertFalse(cached.exists());
        } finally {
            // Stopped in finally so a failing assertion does not leave the server running.
            server.stop(0);
        }
    }

    @Test
    public void filtersSensitiveProperties() throws Exception {
        File file = archive();
        ProfilePackage pkg = new ProfilePackage(file.getPath());
        // Sensitive names match regardless of case.
        assertTrue(pkg.isSensitive("password"));
        assertFalse(pkg.isSensitive("User"));
        // Pairs are split on semicolons, the space after a semicolon is dropped, each pair is
        // rejoined with a trailing semicolon, and the values of sensitive names are replaced by
        // the mask.
        assertEquals("User=me;Password=***;Token=***;", pkg.filterProperties("User=me; Password=secret;Token=abc", "***"));
        // the list may have a space after each comma
        assertTrue(new ProfilePackage(tamper(file, "META-INF/MANIFEST.MF", MANIFEST.replace(",", ", ")).getPath()).isSensitive("Token"));
        // a package whose properties cannot be read hides every value
        ProfilePackage missing = new ProfilePackage(new File(tmp.getRoot(), "missing.zip").getPath());
        assertEquals("User=***;Password=***;", missing.filterProperties("User=me;Password=secret", "***"));
    }
}
