// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONObject;

/** Answers one request with the JSON envelope built by BackendServer.ok / BackendServer.fail. */
public interface Handler {
    JSONObject handle(Request req) throws Exception;
}
