package RalsaLin;

import java.util.ArrayList;

/** The stack of open elements; index 0 is the innermost. */
class ElementStack {
    private final ArrayList<Object> items = new ArrayList<>();

    /** Pushes an element. */
    void a(Object item) {
        items.add(item);
    }

    /** Pops the innermost element. */
    Object a() {
        return items.remove(items.size() - 1);
    }

    /** The element i levels out from the innermost. */
    Object a(int i) {
        return items.get(items.size() - 1 - i);
    }

    /** The innermost element. */
    Object b() {
        return a(0);
    }

    int c() {
        return items.size();
    }

    boolean d() {
        return items.isEmpty();
    }

    void e() {
        items.clear();
    }
}
