package RalsaLin;

import java.util.ArrayList;

/** The stack of open elements; index 0 is the innermost. */
class ElementStack {
    /**
     * The innermost element sits at the end of the list, and peek maps index 0 to it.
     */
    private final ArrayList<ElementInfo> items = new ArrayList<>();

    /** Pushes an element. */
    void push(ElementInfo item) {
        items.add(item);
    }

    /** Pops the innermost element. */
    ElementInfo pop() {
        // On an empty stack, ArrayList.remove throws IndexOutOfBoundsException.
        return items.remove(items.size() - 1);
    }

    /** The element i levels out from the innermost. */
    ElementInfo peek(int i) {
        // i must be between 0 and size() - 1, or get throws.
        return items.get(items.size() - 1 - i);
    }

    /** The innermost element. */
    ElementInfo peek() {
        return peek(0);
    }

    int size() {
        return items.size();
    }

    boolean isEmpty() {
        return items.isEmpty();
    }

    void clear() {
        items.clear();
    }
}
