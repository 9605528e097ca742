package RalsaLin;

import java.util.Hashtable;
import java.util.List;

/**
 * Where connection profiles come from: their names, the source's properties and a profile's text.
 */
public interface ProfileSource {
    /**
     * All methods but the last four declare that any exception may be thrown.
     */
    List<String> getEntryNames() throws Exception;

    Hashtable<String, String> getProperties() throws Exception;

    String getLocation();

    String readProfile(String profile, boolean verifySignature) throws Exception;

    boolean isSensitive(String propName);

    String filterProperties(String originalProperties, String substitute);

    void deleteCachedFile();
}
