/*
 * Holds an archive engine's settings: each setter stores its value under a fixed name through the
 * inherited set, and the constructor keeps neither callbacks nor context.
 */
package RalsaLin;

/** The engine under ArchiveListenerWrapper: keeps its archive settings. */
public class ArchiveEngine extends ComponentEngine {
    public ArchiveEngine(ArchiveCallbacks callbacks, Object context) {
    }

    public void setArchiveFile(String value) { set("ArchiveFile", value); }

    public void setCompressionLevel(int value) { set("CompressionLevel", value); }

    public void setExtractPath(String value) { set("ExtractPath", value); }

    public void setExcludedFiles(String value) { set("ExcludedFiles", value); }
}
