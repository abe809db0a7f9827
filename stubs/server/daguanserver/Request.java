// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** One incoming request: method, path (below /api), parameters, JSON body and the caller. */
public class Request {
    private final HttpExchange exchange;
    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final JSONObject json;
    private String pathTail = "";
    private byte[] body = new byte[0];

    Request(HttpExchange exchange, String method, String path, Map<String, String> params, JSONObject json) {
        this.exchange = exchange;
        this.method = method;
        this.path = path;
        this.params = params;
        this.json = json;
    }

    public String method() { return method; }

    /** The path below /api, e.g. "/reception/time". */
    public String path() { return path; }

    /** For prefix routes: the part of the path after the prefix (e.g. the id), else "". */
    public String pathTail() { return pathTail; }

    void setPathTail(String tail) { this.pathTail = tail; }

    /** A query or form parameter; for JSON bodies a top-level field of the body. Null when absent. */
    public String param(String name) {
        String v = params.get(name);
        if (v == null && json != null && json.containsKey(name)) {
            v = json.getString(name);
        }
        return v;
    }

    /** Like param(name), but "" instead of null, and trimmed. */
    public String str(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    public Map<String, String> params() { return params; }

    /** The body as sent (e.g. a multipart upload). */
    public byte[] body() { return body; }

    void setBody(byte[] body) { this.body = body; }

    /** The body parsed as a JSON object when it was sent as application/json, else null. */
    public JSONObject json() { return json; }

    public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

    /** The token from the Authentication header, "" when none. */
    public String token() {
        String t = header("Authentication");
        return t == null ? "" : t.trim();
    }

    /** The user owning the token, or null when logged out. */
    public JSONObject currentUser() { return Store.userByToken(token()); }

    /** The user owning the token; answers HTTP 401 when there is none. */
    public JSONObject requireUser() {
        JSONObject user = currentUser();
        if (user == null) {
            throw new BackendServer.HttpError(401, "请先登录");
        }
        return user;
    }
}
