package RalsaLin;

import java.util.ArrayList;

/** Base of the lists: holds the items. */
class ListBase {
    /**
     * Holds any kind of object. Subclasses use this list directly.
     */
    protected ArrayList<Object> items = new ArrayList<>();
}
