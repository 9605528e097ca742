/*
 * Decodes a SEQUENCE OF value whose elements a subclass creates, and resumes across calls when an
 * element is only partly decoded.
 */
package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/** A SEQUENCE OF: decodes its elements with the factory createElement. */
abstract class AsnSequence extends AsnElement
{
    int tag = 0x30;
    List<AsnElement> elements = new ArrayList<>();
    private AsnElement pending;

    protected abstract AsnElement createElement();

    @Override
    protected void checkTagMatch() throws XmlException
    {
        expectedTag = tag;
        super.checkTagMatch();
    }

    @Override
    protected int decodeValue(byte[] src, int start)
    {
        int pos = start;
        // pending keeps an element that decodeAt left incomplete; the method returns at once, and
        // the next call finishes that element before starting a new one. After the last element it
        // reads the end of contents.
        while (pending != null || hasMoreContent(src, pos))
        {
            if (pending == null)
            {
                pending = createElement();
            }
            pos = pending.decodeAt(src, pos);
            if (!pending.complete)
            {
                return pos;
            }
            elements.add(pending);
            pending = null;
        }
        return decodeEndOfContents(src, pos);
    }
}
