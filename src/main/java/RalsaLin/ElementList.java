package RalsaLin;

import java.util.Vector;

/** A coder's output streams by index. */
class ElementList extends Vector<OutputInfo>
{
    /**
     * The index must already exist, because Vector.set does not grow the list and throws past its
     * size.
     */
    public void setElement(int index, OutputInfo info)
    {
        set(index, info);
    }

    public OutputInfo getElement(int index)
    {
        return get(index);
    }
}
