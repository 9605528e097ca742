package RalsaLin;

import java.io.InputStream;
import java.net.URI;

/** Opens an http(s) URL for reading. */
final class RemoteFileOpener {
    InputStream open(String location, String mode, boolean shared) throws Exception {
        // A location that is not a valid absolute URL throws; the caller closes the stream.
        return URI.create(location).toURL().openStream();
    }
}
