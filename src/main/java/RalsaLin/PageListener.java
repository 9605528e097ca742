package RalsaLin;

import java.util.List;

/**
 * Hears each response of an HttpRequest: an error status becomes an HttpException carrying the
 * message (and code) found at the request's error paths in the body, else the body itself.
 */
public class PageListener {
    public void onResponse(TokenResponse request, int status, String body) throws LoadException {
        // A status below 400 is not an error; nothing is thrown.
        if (status < 400) return;
        String message = body;
        String code = null;
        try {
            Object document = JsonNode.parse(body);
            // When the message paths find nothing or an empty value, the whole body is the
            // message.
            message = SchemaUtils.defaultIfEmpty(find(document, request.getErrorPaths().get("errormessagepath")), body);
            code = find(document, request.getErrorPaths().get("errorcodepath"));
        } catch (LoadException e) {
            // not a JSON body: its text is the message
        }
        // Status 401 with message "bad" and code 7 gives "bad (code 7)".
        throw new HttpException(status, code == null ? message : message + " (code " + code + ")");
    }

    private static String find(Object document, String[] paths) {
        // Paths are tried in order and the first match wins; null paths give null.
        for (int i = 0; paths != null && i < paths.length; i++) {
            List<Object> found = JsonNode.select(document, paths[i]);
            if (!found.isEmpty()) return JsonNode.text(found.get(0));
        }
        return null;
    }
}
