package RalsaLin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a request over HTTP(S) with the JDK: its method (GET unless post or put is called), its
 * headers and content type, and the body if one is set. The listener hears every response (and
 * turns an error into an exception); a success body goes to the parser.
 */
public class HttpRequest {
    private final TokenResponse request;
    private final JsonResultParser parser;
    private PageListener listener = new PageListener();
    private String body;

    public HttpRequest(TokenResponse request, JsonResultParser parser) {
        this.request = request;
        this.parser = parser;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * post and put set the request's method and then send; execute alone sends the method already
     * set.
     */
    public void post() throws LoadException {
        request.setMethod("POST");
        execute();
    }

    public void put() throws LoadException {
        request.setMethod("PUT");
        execute();
    }

    /** Sends the request with its method and hands the answer on. */
    public void execute() throws LoadException {
        String answer;
        int status;
        try {
            // One new connection per call; the URL is read from the request each time.
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet())
                conn.setRequestProperty(header.getKey(), header.getValue());
            if (request.getContentType() != null)
                conn.setRequestProperty("Content-Type", request.getContentType());
            // setDoOutput must come before getOutputStream. Without a body nothing is written at
            // all.
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request if needed and must come first, since the status
            // picks the stream to read.
            status = conn.getResponseCode();
            // From 400 up the body is on the error stream, and getInputStream would throw instead.
            // getErrorStream may give null when there is no body, which reads as "".
            try (InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
                answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Any I/O failure (connecting, writing or reading) becomes a LoadException naming the
            // URL.
            throw ErrorFactory.create("HTTP", "The request to {0} failed: {1}", request.getUrl(), e.getMessage());
        }
        // The listener hears the answer before parsing. If it throws, the parser never runs.
        listener.onResponse(request, status, answer);
        if (parser != null)
            parser.parse(answer);
    }
}
