package RalsaLin;

/**
 * The events of a ZipReader: the start, data and end of each extracted file, the names it meets, errors.
 */
interface ArchiveEventHandler {
    void onError(String description, int errorCode, int subErrorCode, String target, boolean[] keepProcessing);

    void onFileData(byte[] data, String targetPath, long position, int changeDirection);

    void onFileEnd(int direction);

    void onFileStart(int direction, boolean[] processMessages);

    void onNames(String[] targets, boolean[] cancel);
}
