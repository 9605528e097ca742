/*
 * Tests an XML writer. It writes to an in-memory buffer unless a file path or output stream is
 * set, declares namespaces on elements, indents nested elements, escapes text, closes every
 * still-open element at `endDocument`, reads and sets options, and reports failures as
 * `XmlException` codes or messages.
 */
package RalsaLin;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;

public class XmlStreamWriterTest {
    /**
     * `inner` and `p:deep` are left open here, so `endDocument` must close both.
     */
    private static void writeDoc(XmlStreamWriter w) {
        w.startElement("doc", "urn:a");
        w.startElement("p:item", "urn:b");
        w.writeText("a & b < c");
        w.endElement();
        w.startElement("p:empty", "urn:b");
        w.endElement();
        w.startElement("inner", "urn:a");
        w.startElement("p:deep", "urn:b");
        w.endDocument();
    }

    @Test
    public void writesNamespacesNestingTextAndEmptyElementsToTheBuffer() {
        // With neither file nor stream set, output goes to the buffer that `getBytes` returns.
        XmlStreamWriter w = new XmlStreamWriter(null, null);
        w.setNewLine("\n");
        w.setIndentString("  ");
        writeDoc(w);
        // Prefix `p` is declared again on each `p:` element, because a declaration ends with its
        // element. `inner` shares the default namespace of `doc`, so it needs none. Elements with
        // no content close as " />", and `&` and `<` are escaped.
        assertEquals("<doc xmlns=\"urn:a\">\n"
                + "  <p:item xmlns:p=\"urn:b\">a &amp; b &lt; c</p:item>\n"
                + "  <p:empty xmlns:p=\"urn:b\" />\n"
                + "  <inner>\n"
                + "    <p:deep xmlns:p=\"urn:b\" />\n"
                + "  </inner>\n"
                + "</doc>", new String(w.getBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void writesToAFileAndReadsAndSetsOptions() throws Exception {
        File f = File.createTempFile("xsw", ".xml");
        XmlStreamWriter w = new XmlStreamWriter(null, null);
        // An option given without a value reads the current setting, while "QuoteChar='" sets it
        // and returns "".
        assertEquals("true", w.handleOption(new Option("CloseStream")));
        assertEquals("", w.handleOption(new Option("QuoteChar='")));
        assertEquals("'", w.handleOption(new Option("QuoteChar")));
        assertEquals("utf-8", w.handleOption(new Option("Encoding")));
        // Once a file path is set, output goes to the file and the buffer stays empty.
        w.setFilePath(f.getPath());
        w.startElement("r", "urn:r");
        w.writeText("x");
        w.endDocument();
        assertEquals("<r xmlns='urn:r'>x</r>", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        assertEquals(0, w.getBytes().length);
        f.delete();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Clearing the path and setting a stream sends the next document there. An empty namespace
        // writes no `xmlns` attribute.
        w.setFilePath("");
        w.setOutputStream(out);
        w.startElement("s", "");
        w.endDocument();
        assertEquals("<s />", out.toString("UTF-8"));
    }

    @Test
    public void reportsErrorsWithTheirCodes() {
        XmlStreamWriter w = new XmlStreamWriter(null, null);
        // A leading digit, two colons, an empty prefix and a space are each rejected as invalid
        // names with code 402.
        for (String bad : new String[] {"1a", "a:b:c", ":a", "a b"}) {
            try {
                w.startElement(bad, "");
                fail(bad);
            } catch (XmlException e) {
                assertEquals(402, e.getCode());
            }
        }
        try {
            // Closing an element when none is open gives code 401.
            w.endElement();
            fail();
        } catch (XmlException e) {
            assertEquals(401, e.getCode());
        }
        try {
            // An option name that is not known gives code 201.
            w.handleOption(new Option("Nope"));
            fail();
        } catch (XmlException e) {
            assertEquals(201, e.getCode());
        }
        XmlStreamWriter full = new XmlStreamWriter(null, null);
        // This stream accepts every byte but fails on `close`.
        full.setOutputStream(new java.io.OutputStream() {
            public void write(int b) {
            }

            public void close() throws java.io.IOException {
                throw new java.io.IOException("No space left on device");
            }
        });
        full.startElement("r", "");
        try {
            // `endDocument` closes the stream, and the `IOException` message reaches the caller
            // unchanged inside an `XmlException`.
            full.endDocument();
            fail();
        } catch (XmlException e) {
            assertEquals("No space left on device", e.getMessage());
        }
    }
}
