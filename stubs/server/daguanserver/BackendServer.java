// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * In-memory HTTP server answering the app's requests under /api.
 * Routes are registered by method + exact path, or method + path prefix (for "/x/{id}" paths).
 */
public final class BackendServer {
    /** Paths below this prefix never check the Authentication header (the login endpoints). */
    private static final String OPEN_PREFIX = "/reception/";

    private static final Map<String, Handler> EXACT = new ConcurrentHashMap<>();
    private static final List<Object[]> PREFIXES = new CopyOnWriteArrayList<>(); // {method, prefix, handler}
    private static String baseUrl;
    private static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastAnswered;

    private BackendServer() {}

    /** Starts the server once per JVM; returns the base URL, e.g. "http://127.0.0.1:PORT/api". */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        AccountApi.register();
        SquareApi.register();
        WalletApi.register();
        ChatApi.register();
        FileApi.register();
        ReportApi.register();
        MeApi.register();
        ProjectApi.register();
        JiZhangApi.register();
        QualityApi.register();
        WorkPlanApi.register();
        ApprovalApi.register();
        RecordApi.register();
        // Further areas register their routes here.
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", BackendServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "daguan-backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("backend server could not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    // ---- routing ----

    /** Registers a handler for one method and one exact path below /api, e.g. ("GET", "/reception/time"). */
    public static void route(String method, String path, Handler handler) {
        EXACT.put(method + " " + path, handler);
    }

    /** Registers a handler for every path starting with prefix, e.g. ("GET", "/reception/logout/"). */
    public static void routePrefix(String method, String prefix, Handler handler) {
        PREFIXES.add(new Object[] {method, prefix, handler});
    }

    // ---- answers ----

    public static JSONObject ok(Object data) {
        return ok("操作成功", data);
    }

    public static JSONObject ok(String msg, Object data) {
        return envelope(0, msg, data);
    }

    /** A refusal in the app's convention: HTTP 200 with a non-zero code (usually 500) and a message. */
    public static JSONObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static JSONObject envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    /** Thrown by handlers (or the router) to answer with an HTTP error status instead of 200. */
    public static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        public HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    // ---- request handling ----

    private static void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswered = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    /** True when no request is being answered and none was answered in the last quietMillis. */
    public static boolean isQuiet(long quietMillis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswered >= quietMillis;
    }

    private static void answer(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            answer = dispatch(ex);
            if (answer == null) {
                return; // the handler answered itself (Request.sendBytes)
            }
        } catch (HttpError e) {
            status = e.status;
            answer = envelope(e.status, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = envelope(500, "服务器错误: " + e, null);
        }
        byte[] bytes = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod().toUpperCase();
        String fullPath = ex.getRequestURI().getPath();
        if (!fullPath.startsWith("/api/")) {
            throw new HttpError(404, "not found: " + fullPath);
        }
        String path = fullPath.substring("/api".length());

        Handler handler = EXACT.get(method + " " + path);
        String tail = "";
        if (handler == null) {
            String best = null;
            for (Object[] p : PREFIXES) {
                String prefix = (String) p[1];
                if (p[0].equals(method) && path.startsWith(prefix)
                        && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                    handler = (Handler) p[2];
                }
            }
            if (handler == null) {
                System.out.println("backend: no endpoint for " + method + " " + fullPath);
                throw new HttpError(404, "not found: " + method + " " + fullPath);
            }
            tail = path.substring(best.length());
        }

        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        JSONObject json = null;
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        contentType = contentType == null ? "" : contentType.toLowerCase();
        byte[] bytes = readBody(ex.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        } else if (contentType.startsWith("application/json") && !body.trim().isEmpty()) {
            Object parsed = JSON.parse(body);
            if (parsed instanceof JSONObject) {
                json = (JSONObject) parsed;
            } else {
                json = new JSONObject();
                json.put("value", parsed); // e.g. a JSON array body
            }
        }

        Request req = new Request(ex, method, path, params, json);
        req.setPathTail(tail);
        req.setBody(bytes);
        String token = req.token();
        if (!path.startsWith(OPEN_PREFIX) && !token.isEmpty() && !Store.isKnownToken(token)) {
            System.out.println("backend: unknown token for " + path);
            throw new HttpError(401, "登录已过期，请重新登录");
        }
        return handler.handle(req);
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** Parses "a=1&b=x%20y" into params (first value wins); a null or empty text adds nothing. */
    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(name)) {
                params.put(name, value);
            }
        }
    }
}
