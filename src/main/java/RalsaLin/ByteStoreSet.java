package RalsaLin;

/**
 * Holds five byte stores and an index that are reset together.
 */
public class ByteStoreSet implements Cloneable {
  private ByteArrayStore first  = new ByteArrayStore();
  private ByteArrayStore second = new ByteArrayStore();
  private ByteArrayStore third  = new ByteArrayStore();
  private int index;
  private ByteArrayStore fourth = new ByteArrayStore();
  private ByteArrayStore fifth = new ByteArrayStore();


  /**
   * Creates an instance.
   */
  public ByteStoreSet() {
    // -1 means no index. reset() returns to it, so a new set and a reset set start the same.
    index = -1;
  }

  /**
   * Resets the state.
   */
  public void reset() {
    first.clear();
    second.clear();
    third.clear();
    index = -1;
    fourth.clear();
    fifth.clear();
  }

  /**
   * Returns a copy of this instance.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone shares the store objects. Each store field is given a new store filled from the
    // original's bytes, and index is copied as a plain int.
    ByteStoreSet copy = (ByteStoreSet) super.clone();
    copy.first = copyOf(first);
    copy.second = copyOf(second);
    copy.third = copyOf(third);
    copy.fourth = copyOf(fourth);
    copy.fifth = copyOf(fifth);
    return copy;
  }

  private static ByteArrayStore copyOf(ByteArrayStore store) {
    ByteArrayStore copy = new ByteArrayStore();
    copy.writeBytes(store.toByteArray());
    return copy;
  }
}
