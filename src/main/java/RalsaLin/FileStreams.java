package RalsaLin;

import java.io.FileOutputStream;
import java.io.OutputStream;

final class FileStreams {
    private FileStreams() {
    }

    // a stream writing the file, replacing or appending to what it holds
    static OutputStream openOutput(FileContext context, String path, int mode, boolean overwrite) throws Exception {
        // FileOutputStream's append flag is !overwrite: true replaces the file's content, and
        // false writes after its end.
        return new FileOutputStream(path, !overwrite);
    }
}
