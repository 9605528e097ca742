package RalsaLin;

import java.util.Vector;

/** A coder's input streams by index. */
class InputInfoList extends Vector<InputInfo>
{
    /**
     * Replaces an existing entry. The index must be below size(), or Vector throws.
     */
    public void setElement(int index, InputInfo info)
    {
        set(index, info);
    }

    public InputInfo getElement(int index)
    {
        return get(index);
    }
}
