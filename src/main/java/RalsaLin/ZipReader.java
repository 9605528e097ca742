package RalsaLin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Reads a zip (or jar) archive from a stream (java.util.zip): scan lists its file names, extract
 * hands the named files ("a|b|...") to the handler's progress events when writetoprogressevent is
 * true. config("Name=Value") sets a setting, config("Name") reads it.
 */
final class ZipReader {
    private final ArchiveEventHandler events;
    private final ArchiveEventHandler errors;
    /**
     * Setting names ignore case, so "writetoprogressevent" and "WriteToProgressEvent" are one
     * entry.
     */
    private final TreeMap<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private InputStream input;
    private byte[] archive;
    private final List<String> fileNames = new ArrayList<>();

    ZipReader(ArchiveEventHandler events, ArchiveEventHandler errors) {
        this.events = events;
        this.errors = errors;
    }

    void setInputStream(InputStream input) {
        this.input = input;
        // Dropping the cached bytes makes the next scan or extract read the new stream instead of
        // the old archive.
        this.archive = null;
    }

    String config(String setting) {
        Option option = new Option(setting);
        if (option.isGet()) {
            return settings.getOrDefault(option.getName(), "");
        }
        // A set stores the value trimmed; a get of a name never set returns "".
        settings.put(option.getName(), option.getValue().trim());
        return "";
    }

    void scan() {
        // Cleared first so that a failed scan leaves no names from an earlier archive; failures go
        // to the error handler and are not thrown.
        fileNames.clear();
        try (ZipInputStream zip = open()) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    fileNames.add(entry.getName());
                }
            }
        } catch (Exception e) {
            errors.onError(e.getMessage(), 1, 0, "", new boolean[] { false });
        }
    }

    int getFileCount() {
        return fileNames.size();
    }

    String getFileName(int index) {
        return fileNames.get(index);
    }

    void extract(String pattern) {
        // Names match case-sensitively unless the setting is "false" in any case; an unset setting
        // means case-sensitive.
        boolean caseSensitive = !"false".equalsIgnoreCase(config("FilenamesCaseSensitive"));
        boolean toEvents = "true".equalsIgnoreCase(config("writetoprogressevent"));
        // Declared outside the loop so an error report names the entry that was being read, or ""
        // if none was reached.
        String name = "";
        try (ZipInputStream zip = open()) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                name = entry.getName();
                if (entry.isDirectory() || !matches(pattern, name, caseSensitive)) {
                    continue;
                }
                events.onFileStart(0, new boolean[] { true });
                // On a ZipInputStream this reads only the current entry's bytes.
                byte[] data = zip.readAllBytes();
                if (toEvents) {
                    events.onFileData(data, name, 0, 0);
                }
                events.onFileEnd(0);
            }
        } catch (Exception e) {
            errors.onError(e.getMessage(), 1, 0, name, new boolean[] { false });
        }
    }

    /**
     * The input stream is kept, so the next scan or extract reads it again from wherever it now
     * stands.
     */
    void reset() {
        archive = null;
        fileNames.clear();
        settings.clear();
    }

    /**
     * Whole-name comparison against each "|"-separated name; there are no wildcards.
     */
    private static boolean matches(String pattern, String name, boolean caseSensitive) {
        for (String wanted : pattern.split("\\|")) {
            if (caseSensitive ? wanted.equals(name) : wanted.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    // the archive is read from the stream once and kept for the next scan or extract of that stream
    private ZipInputStream open() throws Exception {
        if (archive == null) {
            byte[] read = input.readAllBytes();
            // ZipInputStream ends quietly where a cut-off archive stops; a whole one ends with its end record
            if (new String(read, StandardCharsets.ISO_8859_1).lastIndexOf("PK\5\6") < 0) {
                throw new ZipException("The archive is cut off or is not a zip archive.");
            }
            archive = read;
        }
        return new ZipInputStream(new ByteArrayInputStream(archive));
    }
}
