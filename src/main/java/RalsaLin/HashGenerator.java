package RalsaLin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

/** The SHA-256 hash (hex) of the text it is given, a name for a cached file. */
final class HashGenerator {
    private final MessageDigest digest;

    HashGenerator() throws Exception {
        // Every Java platform must provide SHA-256, so this lookup does not fail in practice.
        digest = MessageDigest.getInstance("SHA-256");
    }

    void update(String text) {
        // UTF-8 gives the same text the same hash whatever the platform charset is.
        digest.update(text.getBytes(StandardCharsets.UTF_8));
    }

    String getHash() {
        // The result is 64 lowercase hex digits, and digest() resets, so the next update starts a
        // fresh hash.
        return HexFormat.of().formatHex(digest.digest());
    }
}
