package RalsaLin;

import java.util.Hashtable;

/** An API request: its URL, method, headers, content type, and the JSON paths of an error's message and code. */
public class TokenResponse {
    private final Hashtable<String, String> headers = new Hashtable<String, String>();
    private Hashtable<String, String[]> errorPaths = new Hashtable<String, String[]>();
    private String url;
    private String method = "GET";
    private String contentType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Hashtable<String, String> getHeaders() {
        return headers;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /** The paths under "errormessagepath" and "errorcodepath". */
    public Hashtable<String, String[]> getErrorPaths() {
        return errorPaths;
    }

    public void setErrorPaths(Hashtable<String, String[]> errorPaths) {
        this.errorPaths = errorPaths;
    }
}
