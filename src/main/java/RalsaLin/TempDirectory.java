package RalsaLin;

final class TempDirectory {
    private TempDirectory() {
    }

    static String getPath() {
        return System.getProperty("java.io.tmpdir");
    }
}
