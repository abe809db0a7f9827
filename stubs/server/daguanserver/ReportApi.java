// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONObject;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;

/**
 * Reports (举报) of square items: POST form uid, reportType ("01" a position, "02" a resume),
 * itemId, content. Each report is kept (kind "reports") with the reporter, who is the caller
 * (ProjectDetailActivity sends uid empty).
 */
final class ReportApi {
    static final String REPORTS = "reports";

    private ReportApi() {}

    static void register() {
        BackendServer.route("POST", "/appReport/add", ReportApi::add);
    }

    static JSONObject add(Request req) {
        JSONObject user = req.requireUser();
        String type = req.str("reportType");
        String itemId = req.str("itemId");
        if (req.str("content").isEmpty()) {
            return fail(500, "举报内容不能为空");
        }
        String kind = "01".equals(type) ? SquareApi.POSITIONS : "02".equals(type) ? SquareApi.RESUMES : null;
        if (kind == null || Store.record(kind, itemId) == null) {
            return fail(500, "举报对象不存在");
        }
        JSONObject report = new JSONObject(true);
        String id = String.valueOf(Store.nextRecordId(REPORTS));
        report.put("reportId", id);
        report.put("uid", user.getString("id"));
        report.put("reportType", type);
        report.put("itemId", itemId);
        report.put("content", req.str("content"));
        report.put("createTime", SquareApi.now());
        Store.putRecord(REPORTS, id, report);
        return ok("举报成功", null);
    }
}
