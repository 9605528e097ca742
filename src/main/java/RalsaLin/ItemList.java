/*
 * List whose getItem casts the element at index to ListEntry. Other element types throw
 * ClassCastException.
 */
package RalsaLin;

class ItemList extends ListBase {
	public ListEntry getItem(int index) {
		return (ListEntry)items.get(index);
	}
}
