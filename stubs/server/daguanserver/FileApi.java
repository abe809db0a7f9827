// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;

/**
 * Uploads: one file (/file/import, multipart part "file") or several (/file/importFiles, parts
 * "files1".."filesN"). Each file is kept with its name and bytes under a new file id, which the
 * app then sends wherever it names the file (avatar, ID photos, feedback images...). The app
 * sends uploads without its token, so files have no owner.
 */
final class FileApi {
    static final String FILES = "file";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private FileApi() {}

    static void register() {
        BackendServer.route("POST", "/file/import", FileApi::importFile);
        BackendServer.route("POST", "/file/importFiles", FileApi::importFiles);
    }

    /** Keeps the part "file": data {fileId, fileName, size}. */
    static JSONObject importFile(Request req) {
        List<JSONObject> kept = keep(req, "file");
        if (kept.isEmpty()) {
            return fail(500, "请选择文件");
        }
        return ok("上传成功", kept.get(0));
    }

    /** Keeps every part "files1".."filesN": data [{fileId, fileName, size}], in the order sent. */
    static JSONObject importFiles(Request req) {
        List<JSONObject> kept = keep(req, "files");
        if (kept.isEmpty()) {
            return fail(500, "请选择文件");
        }
        return ok("上传成功", new JSONArray(new ArrayList<Object>(kept)));
    }

    /** Whether a file with this id was uploaded. */
    static boolean exists(String fileId) {
        return fileId != null && Store.record(FILES, fileId) != null;
    }

    /** Keeps the uploaded files whose part name starts with the prefix; gives what the answer lists. */
    private static List<JSONObject> keep(Request req, String partPrefix) {
        List<JSONObject> kept = new ArrayList<>();
        Matcher boundary = BOUNDARY.matcher(String.valueOf(req.header("Content-Type")));
        if (!boundary.find()) {
            return kept;
        }
        // ISO-8859-1 maps every byte to one char and back, so the file bytes come through unchanged.
        String body = new String(req.body(), StandardCharsets.ISO_8859_1);
        for (String section : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (!name.find() || !name.group(1).startsWith(partPrefix) || !fileName.find()) {
                continue;
            }
            String content = section.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String id = String.valueOf(Store.nextRecordId(FILES));
            JSONObject file = new JSONObject(true);
            file.put("fileId", id);
            file.put("fileName", new String(fileName.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            file.put("size", bytes.length);
            JSONObject stored = file.clone();
            stored.put("content", Base64.getEncoder().encodeToString(bytes));
            Store.putRecord(FILES, id, stored);
            kept.add(file);
        }
        return kept;
    }
}
