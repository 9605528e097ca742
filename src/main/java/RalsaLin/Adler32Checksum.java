package RalsaLin;

/**
 * Adler-32 checksum implementation.
 */
public class Adler32Checksum implements Checksum {
  /**
   * Updates the checksum.
   * @param data The byte array.
   * @param off The index to start at in the array.
   * @param len The number of bytes to update.
   */
  @Override
  public void update(byte[] data, int off, int len) {
    // Each byte is taken unsigned, and both sums are reduced on every step, so neither can grow
    // past the modulus.
    for ( int i = off; i < off + len; ++i ) {

      sumA = (sumA + (data[i] & 0xFF)) % modulus;
      sumB = (sumB + sumA) % modulus;
    }
  }

  /**
   * Returns the updated checksum.
   * @return the updated checksum.
   */
  @Override
  public long getValue() {
    // sumB goes in the upper 16 bits and sumA in the lower. After the single byte 0x61 both sums
    // are 98, giving 0x00620062.
    return ((long)(sumB) << 16) + sumA;
  }

  /**
   * Returns updated checksum bytes.
   * @return The bytes that represent the updated checksum.
   */
  public byte[] getBytes() {
    byte[] returnBuffer = new byte[4];
    long val = getValue();

    for ( int i = 0; i < 4; ++i ) {
      // The bytes are big-endian: byte 0 holds bits 24-31 and byte 3 holds bits 0-7.
      returnBuffer[i] = (byte)((val >> (24 - (8 * i))) & 0xFF);
    }
    return returnBuffer;
  }

  /**
   * 65521 is the largest prime below 65536. sumA starts at 1, so an empty input yields a value of
   * 1.
   */
  int modulus = 65521;
  int sumA = 1;
  int sumB = 0;
}
