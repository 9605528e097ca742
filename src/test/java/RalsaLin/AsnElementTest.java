/*
 * Checks the element classes built on DER-style headers: decoding records into their parts and
 * re-encoding them byte for byte, turning indefinite-length input into definite-length output, the
 * error codes raised on bad headers, slicing one element out of a buffer, a sequence that only
 * encodes ContentInfo members, and OID name lookups. Parts get their expected tag numbers set
 * before decode is called.
 */
package RalsaLin;

import static org.junit.Assert.*;

import org.junit.Test;

public class AsnElementTest {

    /**
     * Builds a byte array from int literals so values above 0x7F can be written without casts.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void compositeRecordDecodesAndReencodesLongFormLength() {
        // 211 bytes, per the sum: outer header, first part, second part with 200 content bytes,
        // and a trailing element; 0xD0 is 208 and 0xC8 is 200, the lengths those headers declare.
        byte[] der = new byte[3 + 3 + 203 + 2];
        System.arraycopy(bytes(0x30, 0x81, 0xD0, 0x02, 0x01, 0x05, 0x04, 0x81, 0xC8), 0, der, 0, 9);
        // Content bytes 0 to 199 fill indices 9 to 208, so a re-encode that shifts or drops a byte
        // fails the array comparison.
        for (int i = 0; i < 200; i++) der[9 + i] = (byte) i;
        der[209] = 0x05;
        CompositeRecord rec = new CompositeRecord();
        rec.firstPart.setTagNumber(0x02);
        rec.secondPart.setTagNumber(0x04);
        rec.decode(der);
        assertEquals(200, rec.secondPart.content.length);
        assertArrayEquals(der, rec.getEncoded());

        // Only 41 of the 200 content bytes fall inside the 50-byte prefix. decodeAt is expected to
        // return 9, where that content begins, and leave complete false instead of throwing,
        // unlike decode on the 2-byte input below.
        CompositeRecord partial = new CompositeRecord();
        partial.firstPart.setTagNumber(0x02);
        partial.secondPart.setTagNumber(0x04);
        assertEquals(9, partial.decodeAt(java.util.Arrays.copyOf(der, 50), 0));
        assertFalse(partial.complete);
        try {
            new CompositeRecord().decode(java.util.Arrays.copyOf(der, 2));
            fail();
        } catch (XmlException e) {
            assertEquals(447, e.getCode());
        }
    }

    @Test
    public void dualStageCodecReadsIndefiniteAndWritesDefinite() {
        // Both inputs hold the same 10 content bytes; the indefinite one has 0x80 in place of the
        // length and ends with two zero bytes, and re-encoding must give the definite form.
        byte[] definite = bytes(0x30, 0x0A, 0x06, 0x03, 0x2A, 0x86, 0x48, 0xA0, 0x03, 0x04, 0x01, 0x07);
        byte[] indefinite = bytes(0x30, 0x80, 0x06, 0x03, 0x2A, 0x86, 0x48, 0xA0, 0x03, 0x04, 0x01, 0x07, 0, 0);
        DualStageCodec codec = new DualStageCodec();
        codec.firstStage.setTagNumber(0x06);
        codec.secondStage.setTagNumber(0xA0);
        codec.decode(indefinite);
        assertArrayEquals(definite, codec.getEncoded());
    }

    @Test
    public void headerErrors() {
        // Each malformed header is passed to CompositeRecord.decode and must raise its own error
        // code.
        assertError(222, bytes(0x31, 0x03, 0x05, 0x01, 0x00));
        assertError(305, bytes(0x1F, 0x01, 0x00));
        assertError(446, bytes(0x30, 0x85, 1, 1, 1, 1, 1));
    }

    @Test
    public void zeroLengthElementSlicesItsBytes() {
        byte[] der = bytes(0x30, 0x02, 0x05, 0x00);
        AsnElement empty = new AsnElement();
        // Starting at offset 2, the 2-byte element ends at 4, the offset decodeAt returns; slice
        // then returns just those bytes.
        assertEquals(4, empty.decodeAt(der, 2));
        assertArrayEquals(bytes(0x05, 0x00), empty.slice(der));
    }

    /**
     * Passes only if decode throws XmlException with exactly the given code.
     */
    private void assertError(int code, byte[] der) {
        try {
            new CompositeRecord().decode(der);
            fail();
        } catch (XmlException e) {
            assertEquals(code, e.getCode());
        }
    }

    @Test
    public void contentInfosSequenceOfContentInfoOnly() {
        byte[] info = bytes(0x30, 0x03, 0x06, 0x01, 0x2A);
        // Two copies of the 5-byte info inside an outer header of length 10.
        byte[] seq = bytes(0x30, 0x0A, 0x30, 0x03, 0x06, 0x01, 0x2A, 0x30, 0x03, 0x06, 0x01, 0x2A);
        ContentInfosSequence infos = new ContentInfosSequence();
        infos.decode(seq);
        assertEquals(2, infos.elements.size());
        assertArrayEquals(seq, infos.getEncoded());

        ContentInfo one = new ContentInfo();
        one.decode(info);
        ContentInfosSequence built = new ContentInfosSequence();
        built.elements.add(one);
        // The list accepts a member that is not a ContentInfo, but encoding the mixed list fails
        // with code 222.
        built.elements.add(new CompositeRecord());
        try {
            built.getEncoded();
            fail();
        } catch (XmlException e) {
            assertEquals(222, e.getCode());
        }
        assertEquals("CN", AsnElement.getOidName("2.5.4.3"));
    }

    @Test
    public void algorithmOidBothWays() {
        // Lookups work in both directions, and a name or OID with no entry comes back unchanged.
        assertEquals("2.16.840.1.101.3.4.2.1", AlgorithmOid.oidForName("SHA256"));
        assertEquals("MD5", AlgorithmOid.nameForOid("1.2.840.113549.2.5"));
        assertEquals("1.2.840.113549.3.7", AlgorithmOid.oidForName("3DESCBC"));
        assertEquals("NOPE", AlgorithmOid.oidForName("NOPE"));
        assertEquals("9.9", AlgorithmOid.nameForOid("9.9"));
    }
}
