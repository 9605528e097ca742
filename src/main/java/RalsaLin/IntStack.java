/*
 * Array-backed LIFO stack of ints that doubles its capacity as it fills.
 */
package RalsaLin;

class IntStack
{
    private int stackValues[] = new int[16];
    private int stackSize = 16;
    private int count = 0;

    public void clear()
    {
        count = 0;
    }

    public void push(int i)
    {
        // Grows right after the write that fills the array, e.g. the 16th push moves to 32 slots,
        // so the next write always has room.
        stackValues[count++] = i;
        if (count == stackSize)
        {
            stackSize *= 2;
            int k[] = new int[stackSize];
            System.arraycopy(stackValues, 0, k, 0, count);
            stackValues = k;
        }
    }

    /**
     * pop and peek on an empty stack throw ArrayIndexOutOfBoundsException.
     */
    public int pop()
    {
        return stackValues[--count];
    }

    public int peek()
    {
        return stackValues[count - 1];
    }

    public int depth()
    {
        return count;
    }
}
