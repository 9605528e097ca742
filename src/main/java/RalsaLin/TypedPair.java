/*
 * A Pair whose type is set to 3 at construction.
 */
package RalsaLin;

public class TypedPair extends Pair
{
    public TypedPair(Object first, Object second)
    {
        super(first, second);
        setType(3);
    }
}
