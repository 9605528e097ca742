package RalsaLin;

/** A PKCS#7 ContentInfo: a SEQUENCE kept as its DER content. */
class ContentInfo extends AsnElement
{
    ContentInfo()
    {
        // 0x30 is the DER tag of a constructed SEQUENCE.
        expectedTag = 0x30;
    }
}
