package RalsaLin;

/** A running checksum: update(data, off, len) adds bytes, getValue() is the value so far. */
interface Checksum {
  /**
   * Adds the len bytes data[off] through data[off+len-1].
   */
  void update(byte[] data, int off, int len);

  long getValue();
}
