/*
 * Pushes 0 to 39 onto an IntStack, then checks that depth counts 40, peek shows 39 without
 * removing it, and pops return 39 down to 0, leaving depth 0.
 */
package RalsaLin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntStackTest {
    @Test
    public void growsPastSixteenAndPopsInReverse() {
        IntStack s = new IntStack();
        for (int i = 0; i < 40; i++)
            s.push(i);
        assertEquals(40, s.depth());
        assertEquals(39, s.peek());
        for (int i = 39; i >= 0; i--)
            assertEquals(i, s.pop());
        assertEquals(0, s.depth());
    }
}
