// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;

/**
 * Files: the uploads (multipart/form-data, as BaseHttpRequest.uploadFile / uploadFileArray send
 * them) and the download by id that AppUrlConstant.getFileUri points the images at.
 * /file/import answers data {fileId, fileName, fileSize, fileType} for its one part "file";
 * /file/importFiles answers data [ {fileId, ...} ] for its parts files1, files2, ... in order.
 */
final class FileApi {
    private FileApi() {}

    static void register() {
        BackendServer.route("POST", "/file/import", FileApi::importFile);
        BackendServer.route("POST", "/file/importFiles", FileApi::importFiles);
        BackendServer.routePrefix("GET", "/file/downloadFile/", FileApi::download);
    }

    static JSONObject importFile(Request req) {
        List<Part> parts = parts(req);
        if (parts.isEmpty()) {
            return fail(500, "没有上传文件");
        }
        return ok("上传成功", parts.get(0).keep());
    }

    static JSONObject importFiles(Request req) {
        List<Part> parts = parts(req);
        if (parts.isEmpty()) {
            return fail(500, "没有上传文件");
        }
        JSONArray data = new JSONArray();
        for (Part p : parts) {
            data.add(p.keep());
        }
        return ok("上传成功", data);
    }

    /** /file/downloadFile/{fileId}: the bytes as uploaded. */
    /** Whether a file with this id was uploaded. */
    static boolean exists(String fileId) {
        return Store.fileBytes(fileId) != null;
    }

    static JSONObject download(Request req) throws IOException {
        JSONObject info = Store.record("files", req.pathTail());
        byte[] bytes = Store.fileBytes(req.pathTail());
        if (info == null || bytes == null) {
            throw new BackendServer.HttpError(404, "文件不存在");
        }
        req.sendBytes(bytes, SquareApi.firstText(info.getString("fileType"), "application/octet-stream"));
        return null;
    }

    /** One file part of a multipart body. */
    private static final class Part {
        String fileName = "";
        String type = "";
        byte[] bytes;

        JSONObject keep() {
            return Store.putFile(fileName, type, bytes);
        }
    }

    /** The file parts (those with a filename) of the multipart/form-data body, in order. */
    private static List<Part> parts(Request req) {
        List<Part> parts = new ArrayList<>();
        String contentType = req.header("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            return parts;
        }
        byte[] body = req.body();
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2; // past the delimiter and its CRLF (or "--")
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    Part p = new Part();
                    p.fileName = name.group(1);
                    Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                    // The app labels every part multipart/form-data or octet-stream: the name tells more.
                    p.type = SquareApi.firstText(URLConnection.guessContentTypeFromName(p.fileName),
                            type.find() ? type.group(1).trim() : "");
                    int dataStart = headersEnd + 4;
                    int dataEnd = next - 2; // the CRLF before the next delimiter
                    p.bytes = new byte[Math.max(0, dataEnd - dataStart)];
                    System.arraycopy(body, dataStart, p.bytes, 0, p.bytes.length);
                    parts.add(p);
                }
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
