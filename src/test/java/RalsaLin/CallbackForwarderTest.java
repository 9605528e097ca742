/*
 * Feeds XML text through CallbackForwarder and records each CallbackTarget event as a short
 * string, so the order and arguments of the parser's events can be compared as one list. It also
 * checks that malformed input and a validation failure are both reported with code 301.
 */
package RalsaLin;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CallbackForwarderTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Each handler writes one line per event; onElement reports type 1 as start and any other type
     * as end.
     */
    private final CallbackTarget target = new CallbackTarget() {
        public void onError(int errorType, String message) {
            events.add("error " + errorType);
        }

        public void onNamespace(int level, String prefix, String namespaceUri) {
            events.add("ns " + level + " " + prefix + "=" + namespaceUri);
        }

        public void onElement(int type, String qName, int level, String namespaceUri, boolean empty) {
            events.add((type == 1 ? "start " : "end ") + qName + " " + level + " " + namespaceUri + " " + empty);
        }

        public void onAttribute(String qName, int level, byte[] rawValue, String type, String value, String namespaceUri, boolean[] specified) {
            events.add("attr " + qName + "=" + value);
        }

        public void onText(String text, int nodeType, String elementName) {
            events.add("text " + nodeType + " " + text + " in " + elementName);
        }
    };

    @Test
    public void forwardsTheParsersEventsInOrder() {
        // Leading text before the root gives no event. The attribute comes before the namespace
        // declaration, both at the root's level 0; &amp; arrives decoded; the comment comes as
        // node type 8 inside r; the self-closing b gives a start and an end both flagged empty.
        new CallbackForwarder(target).parseXml("junk <r xmlns:p=\"urn:p\" id=\"7\"><p:a>x &amp; y</p:a><!--c--><b/></r>");
        assertEquals(List.of("start r 0  false", "attr id=7", "ns 0 p=urn:p",
                "start p:a 1 urn:p false", "text 3 x & y in p:a", "end p:a 1 urn:p false",
                "text 8 c in r", "start b 1  true", "end b 1  true", "end r 0  false"), events);
    }

    @Test
    public void malformedXmlReportsAnError() {
        try {
            // Mismatched end tag: onError fires once with 301 before parseXml throws the unchecked
            // XmlRuntimeException.
            new CallbackForwarder(target).parseXml("<r><a></r>");
            fail();
        } catch (XmlRuntimeException e) {
            assertEquals(List.of("error 301"), events);
        }
        // With validation on, a child inside an element declared EMPTY fails with the checked
        // XmlException and the same code.
        XmlReaderEngine validating = new XmlReaderEngine(new CallbackForwarder(target), null);
        validating.setValidate(true);
        try {
            validating.parse("<!DOCTYPE r [<!ELEMENT r EMPTY>]><r><a/></r>");
            fail();
        } catch (XmlException e) {
            assertEquals(301, e.getCode());
        }
    }
}
