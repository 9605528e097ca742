package RalsaLin;

/** A running checksum: a(data, off, len) adds bytes, a() is the value so far. */
interface Checksum {
  void a(byte[] data, int off, int len);

  long a();
}
