/*
 * Maps a numeric method id to a display name by testing it for exact equality against a fixed list
 * of ids. It returns the empty string for any id not in that list.
 */
package RalsaLin;

class CompressionMethodNames {
  public static String methodName(long methodId) {
    if (methodId == 0x03)
      return "Delta";
    if (methodId == 0x030101)
      return "Lzma";
    if (methodId == 0x03030103)
      return "BCJ";
    if (methodId == 0x0303011b)
      return "BCJ2";
    if (methodId == 0x03030205)
      return "PPC";
    if (methodId == 0x03030301)
      return "Alpha";
    if (methodId == 0x03030401)
      return "IA64";
    if (methodId == 0x03030501)
      return "ARM";
    if (methodId == 0x03030605)
      return "M68";
    if (methodId == 0x03030701)
      return "ARMT";
    if (methodId == 0x03030805)
      return "Sparc";
    if (methodId == 0x030401)
      return "PPMD";
    if (methodId == 0x037F01)
      return "Experimental";
    if (methodId == 0x040202)
      return "BZip2";
    if (methodId == 0x00)
      return "Copy";
    if (methodId == 0x040108)
      return "Deflate";
    if (methodId == 0x6F10701)
      return "AES256";
    if (methodId == 0x21)
      return "Lzma2";
    // All listed ids differ, so the order of the tests does not matter. An id such as 0x030102,
    // which matches none of them, ends here, so an empty result means the id is unknown.
    return ""; // Unknown
  }
}
