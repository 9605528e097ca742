package RalsaLin;

import java.io.FileInputStream;
import java.io.InputStream;

/** Opens a local file for reading. */
final class LocalFileOpener {
    LocalFileOpener(FileContext context) {
    }

    InputStream open(String path, String mode, boolean shared) throws Exception {
        // Opens for reading only. The file must exist, or FileNotFoundException is thrown.
        return new FileInputStream(path);
    }
}
