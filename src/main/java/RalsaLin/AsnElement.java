/*
 * Decodes and re-encodes one BER-style tag-length-value element. It works either from a whole
 * buffer through parseContent, or step by step through decodeAt, which reads the header with
 * decodeHeader, then the value with decodeValue, then any end-of-contents marker. The fields hold
 * decoding progress between calls, so decodeAt can be called again with a longer buffer after a
 * short read, until complete is set. startOffset and endOffset then bound the raw element for
 * slice, and encode writes content back under expectedTag. A static table maps directory-attribute
 * OIDs to short names.
 */
package RalsaLin;

import java.util.Hashtable;

class AsnElement
{
    /**
     * Tag byte as read from the input; checks and encoding use expectedTag instead.
     */
    int tagByte = 0;
    byte content[] = new byte[0];
    boolean indefinite = false;
    boolean lengthKnown = false;
    boolean constructed = true;
    boolean complete = false;
    /**
     * When true, decodeAt compares the decoded tag with expectedTag as soon as the header is
     * known.
     */
    boolean checkTag = true;
    int expectedTag = 0x5;
    /**
     * Number of value bytes from the length field; headerLength counts the tag byte plus all
     * length bytes, so the element ends at startOffset + headerLength + contentLength.
     */
    int contentLength = 0;
    int headerLength = 0;
    /**
     * Bounds of the whole encoded element in the decode buffer, read by slice.
     */
    private int startOffset = 0;
    private int endOffset = 0;

    /**
     * Shared by all instances and filled once in the static block; keys are dotted OIDs, values
     * are short attribute names used in distinguished-name text.
     */
    public static final Hashtable oidNames = new Hashtable();

    static
    {
        HashtableHelper.put(oidNames, "1.2.840.113549.1.9.1", "E");
        HashtableHelper.put(oidNames, "2.5.4.3", "CN");
        HashtableHelper.put(oidNames, "2.5.4.6", "C");
        HashtableHelper.put(oidNames, "2.5.4.7", "L");
        HashtableHelper.put(oidNames, "2.5.4.8", "S");
        HashtableHelper.put(oidNames, "2.5.4.9", "STREET");
        HashtableHelper.put(oidNames, "2.5.4.10", "O");
        HashtableHelper.put(oidNames, "2.5.4.11", "OU");
        HashtableHelper.put(oidNames, "2.5.4.12", "T");
        HashtableHelper.put(oidNames, "2.5.4.17", "PostalCode");
        HashtableHelper.put(oidNames, "2.5.4.20", "Phone");
        HashtableHelper.put(oidNames, "2.5.4.4", "SN");
        HashtableHelper.put(oidNames, "2.5.4.42", "G");
        HashtableHelper.put(oidNames, "2.5.4.43", "I");
        HashtableHelper.put(oidNames, "0.9.2342.19200300.100.1.25", "DC");
        HashtableHelper.put(oidNames, "0.9.2342.19200300.100.1.1", "UID");
        HashtableHelper.put(oidNames, "2.5.4.5", "SERIALNUMBER");
    }

    public static String getOidName(String oid)
    {
        return (String) HashtableHelper.get(oidNames, oid);
    }

    /**
     * Treats buffer as one complete element: byte 0 becomes the expected tag, and everything after
     * the length bytes up to the buffer end becomes content, whatever the length field says.
     */
    public void parseContent(byte buffer[])
    {
        setConstructed(true);
        int tag = buffer[0];
        tag &= 255;
        setTagNumber(tag);
        int lengthByte = buffer[1];
        lengthByte &= 255;

        if (lengthByte < 128)
        {
            content = StringUtils.copy(buffer, 2, buffer.length - 2);
        }
        else
        {
            // Long form: the low 7 bits count the length bytes, e.g. 0x82 means two length bytes,
            // so content starts at index 4.
            int lengthBytes = lengthByte &= 127;
            content = StringUtils.copy(buffer, 2 + lengthBytes, buffer.length - 2 - lengthBytes);
        }
    }

    public void setTagNumber(int tag)
    {
        expectedTag = tag;
    }

    public void setCheckTag(boolean checkTag)
    {
        this.checkTag = checkTag;
    }

    public void setConstructed(boolean constructed)
    {
        this.constructed = constructed;
    }

    public boolean isConstructed()
    {
        return constructed;
    }

    public void writeTo(CodecBuffer codecbuffer) throws XmlException
    {
        // Encodes with expectedTag, not the decoded tagByte; call adoptTag first to keep the tag
        // as it was read.
        codecbuffer.write(content, expectedTag);
    }

    public void decode(byte buffer[]) throws XmlException
    {
        // Needs the whole element in this one buffer: a header or value cut short leaves complete
        // false and raises 447.
        decodeAt(buffer, 0);

        if (!complete)
        {
            throw new XmlException(447, "No more data.");
        }
        else
        {
            return;
        }
    }

    /**
     * Returns the offset just past what was consumed. When data runs short it returns where it
     * stopped, without throwing, and the fields keep the progress. Once complete is set, further
     * calls return offset unchanged.
     */
    public int decodeAt(byte buffer[], int offset) throws XmlException
    {
        int k = offset;

        if (complete)
        {
            return offset;
        }

        // Start decoding the header if needed

        if (!lengthKnown)
        {
            // Recorded only while the header is still unknown, so a resumed call keeps the
            // element's true start.
            startOffset = offset;
            k = decodeHeader(buffer, offset);

            // enough data?
            if (!lengthKnown)
            {
                return k;
            }

            // null object?
            if (!indefinite && contentLength == 0)
            {
                // A zero-length definite element has no value to read, so decodeValue and the tag
                // check are skipped.
                complete = true;
                endOffset = k;
                return k;
            }

            if (checkTag)
            {
                checkTagMatch();
            }
        }

        k = decodeValue(buffer, k);

        // decoding finished?
        if (complete)
        {
            onDecoded();
        }

        return k;
    }

    /**
     * In this class an indefinite length is rejected with 702. Otherwise the value is taken only
     * when all contentLength bytes are present; until then nothing is consumed and offset is
     * returned.
     */
    protected int decodeValue(byte buffer[], int offset) throws XmlException
    {
        int k = offset;

        if (indefinite)
        {
            throw new XmlException(702, "Not implemented.");
        }

        // enough data?
        if (!lengthKnown || offset + contentLength > buffer.length)
        {
            return offset;
        }

        content = StringUtils.copy(buffer, offset, contentLength);
        k = offset + contentLength;
        // decodeEndOfContents then records endOffset; for a definite length it reads no further
        // bytes.
        complete = true;

        // Decode end of contents for indefinite encoding
        k = decodeEndOfContents(buffer, k);

        return k;
    }

    protected void onDecoded()
    {
        // Nothing to do
    }

    /**
     * Grows content by allocating a new array of the combined length: the existing bytes come
     * first, then length bytes from buffer starting at offset.
     */
    protected void appendContent(byte buffer[], int offset, int length)
    {
        byte combined[] = new byte[content.length + length];
        System.arraycopy(content, 0, combined, 0, content.length);
        System.arraycopy(buffer, offset, combined, content.length, length);
        content = combined;
    }

    /**
     * Returns the raw encoded element, header included; it is only meaningful after decoding has
     * set both offsets.
     */
    public byte[] slice(byte[] bytes)
    {
        return StringUtils.copy(bytes, startOffset, endOffset - startOffset);
    }

    /**
     * Reads tag and length and sets lengthKnown when it is done. With fewer than two bytes, or
     * when the long-form length bytes are not all there, it returns the element start and leaves
     * lengthKnown false, so the call can be repeated with more data.
     */
    public int decodeHeader(byte buffer[], int offset) throws XmlException
    {
        // k keeps the original offset while offset is bumped by one, so offset - 1 further down is
        // the element start.
        int k = offset++;

        // Not enough data?
        if (buffer.length - k < 2)
        {
            return k;
        }

        tagByte = unsignedByteAt(buffer, k++);
        int l = 1;

        // Tag >= 30
        if ((tagByte & 31) == 31)
        {
            // Low five bits all set mark a multi-byte tag number, which this decoder does not
            // read.
            throw new XmlException(305, "Unsupported version.");
        }

        int j;

        j = unsignedByteAt(buffer, k++);
        l++;

        // A tag and a length that are both zero apart from bit 0x20, e.g. bytes 00 00, are taken
        // as an empty element and end decoding at once.
        complete = (tagByte & 0xFFFFFFDF) == 0 && (j & 0xFFFFFFDF) == 0;

        if (complete)
        {
            endOffset = k;
            return k;
        }

        if ((j & 128) > 0)
        {
            // The low 7 bits give the count of length bytes; zero means an indefinite length,
            // which is ended later by two zero bytes.
            byte lengthBytes = (byte) (j & 0xFFFFFF7F);
            indefinite = lengthBytes == 0;

            if (indefinite)
            {
                lengthKnown = true;
                return k;
            }

            // At most four length bytes are accepted, so the length is built in one int.
            if (lengthBytes > 4)
            {
                throw new XmlException(446, "Error decoding.");
            }

            contentLength = 0;

            if (k + lengthBytes > buffer.length)
            {
                return offset - 1;
            }

            // Big-endian: 0x82 0x01 0x2C gives (0x01 << 8) | 0x2C = 300, and headerLength becomes
            // 4.
            for (int i = 0; i < lengthBytes; i++)
            {
                contentLength <<= 8;
                contentLength |= unsignedByteAt(buffer, k++);
                l++;
            }

        }
        else
        {
            // Short form: the byte itself is the length, from 0 to 127.
            contentLength = j;
        }

        lengthKnown = true;
        headerLength = l;
        return k;
    }

    /**
     * Masks the signed Java byte to 0..255, e.g. (byte) 0x82 gives 130 rather than -126.
     */
    protected int unsignedByteAt(byte buffer[], int index)
    {
        int j = buffer[index];
        j &= 255;
        return j;
    }

    public byte[] getEncoded() throws XmlException
    {
        return encode().bytes;
    }

    /**
     * Each call starts from an empty CodecBuffer.
     */
    public DataStream encode() throws XmlException
    {
        CodecBuffer codecbuffer = new CodecBuffer();
        writeTo(codecbuffer);
        return codecbuffer.toDataStream();
    }

    /**
     * @throws XmlException if the element types do not match
     */
    protected void checkTagMatch() throws XmlException
    {
        // Bit 0x20 (constructed versus primitive) is masked off on both sides, so 0x30 matches
        // 0x10.
        if ((tagByte & 0xFFFFFFDF) != (expectedTag & 0xFFFFFFDF))
        {
            throw new XmlException(222, "ASN type mismatch. Expected: " + expectedTag + " Found: " + tagByte);
        }
        else
        {
            return;
        }
    }

    /**
     * Copies the tag read during decoding into expectedTag, so later checks and writeTo use it.
     */
    public void adoptTag()
    {
        expectedTag = tagByte;
    }

    // Decode end of contents for indefinite encoding
    public int decodeEndOfContents(byte buffer[], int offset) throws XmlException
    {
        int pos = offset;

        // For a definite length nothing is consumed; complete and endOffset are just set at
        // offset. For an indefinite length, two zero bytes must sit at offset: with fewer than two
        // bytes left it returns offset and leaves complete as it was, and any other pair raises
        // 446.
        if (indefinite)
        {
            if (pos + 1 >= buffer.length)
            {
                return offset;
            }

            int a = unsignedByteAt(buffer, pos);
            pos++;
            int b = unsignedByteAt(buffer, pos);
            pos++;

            if (a != 0 || b != 0)
            {
                // error decoding
                throw new XmlException(446, "Error decoding.");
            }
        }

        complete = true;
        endOffset = pos;

        return pos;
    }

    /**
     * Tells whether offset is still inside the value. For an indefinite length it is true until
     * the two-byte zero marker, and false if fewer than two bytes remain. For a definite length it
     * compares offset with the element end: start 0, header 2 and length 5 give true only for
     * offsets below 7.
     */
    public boolean hasMoreContent(byte buffer[], int offset)
    {
        if (indefinite)
        {
            if (offset + 1 >= buffer.length)
            {
                return false;
            }

            int a = 255 & buffer[offset];
            offset++;
            int b = 255 & buffer[offset];

            return !(a == 0 && b == 0);
        }
        else
        {
            return offset < startOffset + headerLength + contentLength;
        }
    }
}
