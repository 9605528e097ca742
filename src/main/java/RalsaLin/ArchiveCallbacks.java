/*
 * Declares the callbacks an archive engine reports: the start and end of each file, its data with
 * position, the names it meets, and errors.
 */
package RalsaLin;

/** The events that ArchiveEngine reports to its ArchiveListenerWrapper. */
public interface ArchiveCallbacks {
    void onFileStart(int direction, boolean[] cancel);

    void onFileEnd(int direction);

    void onError(String description, int errorCode, int subErrorCode, String target, boolean[] keepProcessing);

    void onNames(String[] targets, boolean[] cancel);

    void onFileData(byte[] data, String targetPath, long position, int changeDirection);
}
