package RalsaLin;

/**
 * The link from a select item (the parent) to the next item, with that item's place in the SQL text.
 */
final class ItemLink {
    private final SelectItem parent;
    private final SelectItem item;
    private final int start;
    private final int end;
    private final String text;

    /**
     * start and end are positions in the SQL text; item is the item that follows parent.
     */
    ItemLink(SelectItem parent, SelectItem item, int start, int end, String text) {
        this.parent = parent;
        this.item = item;
        this.start = start;
        this.end = end;
        this.text = text;
    }

    SelectItem getParent() {
        return parent;
    }

    SelectItem getItem() {
        return item;
    }

    int getStart() {
        return start;
    }

    int getEnd() {
        return end;
    }

    String getText() {
        return text;
    }
}
