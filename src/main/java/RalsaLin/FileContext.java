package RalsaLin;

/** The settings under which files are opened; DEFAULT is the plain file system. */
final class FileContext {
    /**
     * The class has no fields, so this one shared instance is enough.
     */
    static final FileContext DEFAULT = new FileContext();
}
