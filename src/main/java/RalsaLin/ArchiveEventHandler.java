package RalsaLin;

/**
 * The events of a ZipReader: the start, data and end of each extracted file, the names it meets, errors
 * (the events an archive engine reports, ArchiveCallbacks).
 */
interface ArchiveEventHandler extends ArchiveCallbacks {
}
