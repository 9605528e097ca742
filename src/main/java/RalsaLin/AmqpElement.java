/*
 * Builds AMQP 1.0 values and serializes them. The static factories pick the compact one-byte form
 * when the value fits. getEncoded writes an optional descriptor, then either the stored value
 * bytes or, for the list and map codes, each child encoded in turn behind size and count fields.
 */
package RalsaLin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** An AMQP 1.0 typed value: a primitive, or a list (0xC0) or map (0xC1) of elements, optionally described. */
class AmqpElement
{
    private AmqpElement descriptor;
    private int formatCode = 0x40;
    private byte[] value = new byte[0];
    /**
     * Used only when the format code is 0xC0 or 0xC1; slots that were never set stay null.
     */
    private final List<AmqpElement> elements = new ArrayList<>();

    public void setDescriptor(AmqpElement descriptor)
    {
        this.descriptor = descriptor;
    }

    public void setFormatCode(int formatCode)
    {
        this.formatCode = formatCode;
    }

    /** Sets the element at index; the elements before it that are not set encode as null. */
    public void setElement(AmqpElement element, int index)
    {
        // Pads with nulls so that the index exists: setting index 3 on an empty list leaves slots
        // 0 to 2 null.
        while (elements.size() <= index)
        {
            elements.add(null);
        }
        elements.set(index, element);
    }

    static AmqpElement createUlong(long v)
    {
        // Values 0 to 255 take one byte; anything else, negatives included, is written as eight
        // bytes.
        return v >= 0 && v < 256 ? fixed(0x53, v, 1) : fixed(0x80, v, 8);
    }

    static AmqpElement createLong(long v)
    {
        // -128 to 127 is written as its low byte, so -1 becomes 0xFF.
        return v >= -128 && v < 128 ? fixed(0x55, v, 1) : fixed(0x81, v, 8);
    }

    static AmqpElement createString(String s)
    {
        return variable(0xA1, s.getBytes(StandardCharsets.UTF_8));
    }

    static AmqpElement createSymbol(String s)
    {
        return variable(0xA3, s.getBytes(StandardCharsets.US_ASCII));
    }

    private static AmqpElement fixed(int code, long v, int width)
    {
        AmqpElement e = new AmqpElement();
        e.formatCode = code;
        e.value = bigEndian(v, width);
        return e;
    }

    /** Size-prefixed bytes: the one-byte size form (code), else the four-byte form (code + 0x10). */
    private static AmqpElement variable(int code, byte[] bytes)
    {
        int width = bytes.length < 256 ? 1 : 4;
        // The length prefix is built as a fixed value and the bytes are appended to it; a 300-byte
        // string gets code 0xB1 and a four-byte length.
        AmqpElement e = fixed(width == 1 ? code : code + 0x10, bytes.length, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(e.value);
        out.writeBytes(bytes);
        e.value = out.toByteArray();
        return e;
    }

    private static byte[] bigEndian(long v, int width)
    {
        byte[] b = new byte[width];
        for (int i = 0; i < width; i++)
        {
            // Takes the low width bytes of v, most significant first: 0x0102 at width 4 gives 00
            // 00 01 02.
            b[i] = (byte) (v >>> (8 * (width - 1 - i)));
        }
        return b;
    }

    /** The AMQP 1.0 encoding: [0x00 descriptor] format code, then the value. */
    public byte[] getEncoded()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (descriptor != null)
        {
            out.write(0x00);
            out.writeBytes(descriptor.getEncoded());
        }
        if (formatCode == 0xC0 || formatCode == 0xC1)
        {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (AmqpElement element : elements)
            {
                body.writeBytes(element == null ? new byte[] { 0x40 } : element.getEncoded());
            }
            // The size field counts the count field plus the body. Example: a ulong 5 and a null
            // make a 3-byte body, so a list encodes as C0 04 02 53 05 40.
            boolean small = body.size() + 1 < 256 && elements.size() < 256;
            int width = small ? 1 : 4;
            out.write(small ? formatCode : formatCode + 0x10);
            out.writeBytes(bigEndian(body.size() + width, width));
            out.writeBytes(bigEndian(elements.size(), width));
            out.writeBytes(body.toByteArray());
        }
        else
        {
            out.write(formatCode);
            out.writeBytes(value);
        }
        return out.toByteArray();
    }
}
