package RalsaLin;

import java.util.ArrayList;

/** The stack of open elements; index 0 is the innermost. */
class ElementStack {
    private final ArrayList<Object> items = new ArrayList<>();

    /** Pushes an element. */
    void push(Object item) {
        items.add(item);
    }

    /** Pops the innermost element. */
    Object pop() {
        return items.remove(items.size() - 1);
    }

    /** The element i levels out from the innermost. */
    Object peek(int i) {
        return items.get(items.size() - 1 - i);
    }

    /** The innermost element. */
    Object peek() {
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
