package RalsaLin;

final class ItemLists {
    private ItemLists() {
    }

    // puts newLink in place of link in the list that starts with items
    static SelectItem replaceLink(SelectItem items, ItemLink link, ItemLink newLink) {
        // Stops at the last item (null link). If link is not in the list, nothing changes.
        for (SelectItem item = items; item.link != null; item = item.link.getItem()) {
            if (item.link == link) {
                item.link = newLink;
                break;
            }
        }
        return items;
    }
}
