/*
 * Encodes and decodes a two-part element: writeTo encodes both stages into a temporary buffer,
 * wraps that with tag 0x30 and writes the result, while decodeValue decodes the stages in order.
 */
package RalsaLin;

class DualStageCodec extends AsnElement {
    AsnElement firstStage = new AsnElement();
    AsnElement secondStage = new AsnElement();

    public DualStageCodec() {
        expectedTag = 0x30;
    }

    @Override
    public void writeTo(CodecBuffer buffer) throws XmlException {
        CodecBuffer second = new CodecBuffer();
        firstStage.writeTo(second);
        secondStage.writeTo(second);
        second.wrapWithTag(expectedTag);
        buffer.write(second.toByteArray());
    }

    @Override
    protected int decodeValue(byte[] inb, int offset) {
        int pos = firstStage.decodeAt(inb, offset);
        // When a stage is incomplete, the position reached so far is returned and the later steps
        // are not tried.
        if (!firstStage.complete) {
            return pos;
        }

        pos = secondStage.decodeAt(inb, pos);
        if (!secondStage.complete) {
            return pos;
        }

        return decodeEndOfContents(inb, pos);
    }

}
