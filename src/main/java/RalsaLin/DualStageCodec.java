package RalsaLin;

class DualStageCodec extends AsnElement {
    FirstStageCodec firstStage = new FirstStageCodec();
    SecondStageCodec secondStage = new SecondStageCodec();

    public DualStageCodec() {
        m = 0x30;
    }

    @Override
    public void a(CodecBuffer buffer) throws XmlException {
        CodecBuffer second = new CodecBuffer();
        firstStage.a(second);
        secondStage.a(second);
        second.z();
        buffer.a(second.C());
    }

    @Override
    protected int a(byte[] inb, int offset) {
        int pos = firstStage.b(inb, offset);
        if (!firstStage.v) {
            return pos;
        }

        pos = secondStage.b(inb, pos);
        if (!secondStage.v) {
            return pos;
        }

        return f(inb, pos);
    }

}
