// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;

/**
 * Wallet area: the 观点 account, recharge packages and recharge orders (Alipay, WeChat Pay) with
 * Alipay's payment notice and the status check, membership packages bought with 观点, withdrawals
 * with their history, the account's flow (recharges, awards and spendings), and the Alipay account a
 * user binds.
 *
 * Balances live in Store (balance / addBalance). A recharge order is paid only when Alipay's notice
 * for it arrives at /alipay/notifyUrl, which only a paid payment sends.
 */
final class WalletApi {
    private static final String RECHARGE_ORDERS = "rechargeOrder";
    static final String MEMBER_PURCHASES = "memberPurchase";
    private static final String WITHDRAWALS = "withdraw";
    private static final String ALIPAY_ACCOUNTS = "alipayAccount";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** The app id this server uses with Alipay and WeChat Pay. */
    private static final String PAY_APP_ID = "daguan";

    /**
     * The server's membership packages, in the order the charge page reads them: continuous month,
     * quarter, year (their goods ids are the ones the app names). Price in 观点, time in days, and
     * the hyStatus a purchase gives.
     */
    private static final String[][] MEMBER_GOODS = {
            {"3000001842881295", "连续包月", "30", "30", "01"},
            {"2000000935726616", "季度套餐", "90", "80", "02"},
            {"5000000694271585", "年套餐", "365", "298", "03"},
    };

    /** The server's recharge packages: goods id, name, price in 元, 观点 it gives. */
    private static final String[][] RECHARGE_GOODS = {
            {"GD10", "10观点", "10", "10"},
            {"GD50", "50观点", "50", "50"},
            {"GD100", "100观点", "100", "100"},
    };

    private WalletApi() {}

    static void register() {
        BackendServer.routePrefix("GET", "/appAccount/queryInfo/", WalletApi::account);
        BackendServer.route("GET", "/packge/list", WalletApi::memberPackages);
        BackendServer.route("GET", "/appPackage/showList", WalletApi::rechargePackages);
        BackendServer.route("POST", "/alipay/getUrl", WalletApi::alipayOrder);
        BackendServer.route("POST", "/alipay/notifyUrl", WalletApi::alipayNotice);
        BackendServer.route("GET", "/alipay/checkAlipay", WalletApi::orderStatus);
        BackendServer.route("POST", "/wxpay/createOrder", WalletApi::wechatOrder);
        BackendServer.route("GET", "/wxpay/queryOrder", WalletApi::orderStatus);
        BackendServer.route("POST", "/appBuyMember/buyMemberByGd", WalletApi::buyMember);
        BackendServer.route("POST", "/appWithdrawMoney/addWithdrawMoney", WalletApi::withdraw);
        BackendServer.route("POST", "/appWithdrawMoney/queryWithdrawList", WalletApi::withdrawals);
        BackendServer.routePrefix("GET", "/appAliPayAccount/myAccount/", WalletApi::myAlipayAccount);
        BackendServer.route("POST", "/appAliPayAccount/add", WalletApi::bindAlipayAccount);
        BackendServer.route("GET", "/appRecharge/queryListByUserId", WalletApi::rechargeRecords);
        BackendServer.route("GET", "/appRechargeLog/queryListByUserId", WalletApi::awardConsumeRecords);
    }

    // ---- account ----

    /**
     * The caller's account: usable (the balance), recharged (paid recharge orders) and awarded
     * (whatever else was added: balance plus spent minus recharged).
     */
    static JSONObject account(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        BigDecimal usable = Store.balance(uid);
        BigDecimal recharged = BigDecimal.ZERO;
        for (JSONObject order : Store.records(RECHARGE_ORDERS)) {
            if (uid.equals(order.getString("uid")) && order.getIntValue("ispay") == 1) {
                recharged = recharged.add(order.getBigDecimal("count"));
            }
        }
        BigDecimal spent = sum(MEMBER_PURCHASES, "uid", uid, "price").add(sum(WITHDRAWALS, "applierId", uid, "amount"));
        JSONObject account = new JSONObject(true);
        account.put("id", Integer.parseInt(uid));
        account.put("userId", Integer.parseInt(uid));
        account.put("usableAmount", usable.toPlainString());
        account.put("rechargeAmount", recharged.toPlainString());
        account.put("awardAmount", usable.add(spent).subtract(recharged).toPlainString());
        account.put("isAlliance", user.getIntValue("isAlliance"));
        return ok(account);
    }

    private static BigDecimal sum(String kind, String ownerField, String uid, String amountField) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject r : Store.records(kind)) {
            if (uid.equals(r.getString(ownerField))) {
                total = total.add(r.getBigDecimal(amountField));
            }
        }
        return total;
    }

    // ---- packages ----

    static JSONObject memberPackages(Request req) {
        JSONArray list = new JSONArray();
        for (String[] g : MEMBER_GOODS) {
            JSONObject p = new JSONObject(true);
            p.put("goodsId", g[0]);
            p.put("packgeName", g[1]);
            p.put("expressTime", g[2]);
            p.put("packgePrice", g[3]);
            list.add(p);
        }
        return ok(list);
    }

    static JSONObject rechargePackages(Request req) {
        JSONArray list = new JSONArray();
        for (String[] g : RECHARGE_GOODS) {
            JSONObject p = new JSONObject(true);
            p.put("goodsId", g[0]);
            p.put("packgeName", g[1]);
            p.put("packgePrice", g[2]);
            p.put("packgecount", g[3]);
            list.add(p);
        }
        return ok(list);
    }

    private static String[] goods(String[][] catalogue, String goodsId) {
        for (String[] g : catalogue) {
            if (g[0].equals(goodsId)) {
                return g;
            }
        }
        return null;
    }

    // ---- recharge orders ----

    /** A new unpaid recharge order of the caller for the package, kept under its out trade number. */
    private static JSONObject newOrder(Request req, String payType) {
        JSONObject user = req.requireUser();
        String[] g = goods(RECHARGE_GOODS, req.str("goodsId"));
        if (g == null) {
            return null;
        }
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + Store.nextRecordId(RECHARGE_ORDERS);
        JSONObject order = new JSONObject(true);
        order.put("out_trade_no", tradeNo);
        order.put("uid", user.getString("id"));
        order.put("goodsId", g[0]);
        order.put("price", g[2]);
        order.put("count", g[3]);
        order.put("payType", payType);
        order.put("ispay", 0);
        order.put("createTime", now());
        return Store.putRecord(RECHARGE_ORDERS, tradeNo, order);
    }

    /** An Alipay order string (unsigned: this server holds no Alipay key) naming the notice URL. */
    static JSONObject alipayOrder(Request req) throws UnsupportedEncodingException {
        JSONObject order = newOrder(req, "zfb");
        if (order == null) {
            return fail(500, "充值套餐不存在");
        }
        JSONObject content = new JSONObject(true);
        content.put("out_trade_no", order.getString("out_trade_no"));
        content.put("total_amount", order.getString("price"));
        content.put("subject", "观点充值");
        content.put("product_code", "QUICK_MSECURITY_PAY");
        String orderString = "app_id=" + PAY_APP_ID
                + "&biz_content=" + URLEncoder.encode(content.toJSONString(), "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + URLEncoder.encode(BackendServer.start() + "/alipay/notifyUrl", "UTF-8")
                + "&timestamp=" + URLEncoder.encode(now(), "UTF-8") + "&version=1.0";
        JSONObject data = new JSONObject(true);
        data.put("orderString", orderString);
        data.put("outTradeNo", order.getString("out_trade_no"));
        return ok(data);
    }

    /**
     * Alipay's notice that an order was paid: marks it paid once, for the amount it was made for,
     * and adds its 观点 to the payer's balance.
     */
    static synchronized JSONObject alipayNotice(Request req) {
        JSONObject order = Store.record(RECHARGE_ORDERS, req.str("out_trade_no"));
        if (order == null || !"zfb".equals(order.getString("payType"))) {
            return fail(500, "订单不存在");
        }
        if (!"TRADE_SUCCESS".equals(req.str("trade_status")) || !PAY_APP_ID.equals(req.str("app_id"))) {
            return fail(500, "未支付");
        }
        if (req.str("total_amount").isEmpty()
                || new BigDecimal(req.str("total_amount")).compareTo(order.getBigDecimal("price")) != 0) {
            return fail(500, "金额不符");
        }
        if (order.getIntValue("ispay") != 1) {
            order.put("ispay", 1);
            order.put("payTime", now());
            Store.putRecord(RECHARGE_ORDERS, order.getString("out_trade_no"), order);
            Store.addBalance(order.getString("uid"), order.getBigDecimal("count"));
        }
        return ok("success", null);
    }

    /** WeChat Pay's app parameters for a new order (unsigned: this server holds no WeChat key). */
    static JSONObject wechatOrder(Request req) {
        JSONObject order = newOrder(req, "wx");
        if (order == null) {
            return fail(500, "充值套餐不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("appid", PAY_APP_ID);
        data.put("partnerid", PAY_APP_ID);
        data.put("prepayid", "wx" + order.getString("out_trade_no"));
        data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        data.put("sign", "");
        data.put("out_trade_no", order.getString("out_trade_no"));
        return ok(data);
    }

    /** 1 when the caller's order was paid, else 0. */
    static JSONObject orderStatus(Request req) {
        JSONObject user = req.requireUser();
        JSONObject order = Store.record(RECHARGE_ORDERS, req.str("outTradeNo"));
        if (order == null || !user.getString("id").equals(order.getString("uid"))) {
            return fail(500, "订单不存在");
        }
        return ok(order.getIntValue("ispay"));
    }

    // ---- membership bought with 观点 ----

    /**
     * Spends the package's price from the caller's balance (refused when short) and makes them a
     * member until the package's days past the later of now and their current end: registerTimeTo
     * for ordinary users (isAlliance 0), allianceEndTime for alliance levels 1 and 2. Answers a new
     * token with the updated user.
     */
    static synchronized JSONObject buyMember(Request req) throws ParseException {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        String[] g = goods(MEMBER_GOODS, req.str("goodsId"));
        if (g == null) {
            return fail(500, "套餐不存在");
        }
        BigDecimal price = new BigDecimal(g[3]);
        if (!Store.addBalance(uid, price.negate())) {
            return fail(500, "观点不足，请充值");
        }
        JSONObject purchase = new JSONObject(true);
        String id = String.valueOf(Store.nextRecordId(MEMBER_PURCHASES));
        purchase.put("id", id);
        purchase.put("uid", uid);
        purchase.put("goodsId", g[0]);
        purchase.put("price", g[3]);
        purchase.put("createTime", now());
        Store.putRecord(MEMBER_PURCHASES, id, purchase);

        String endField = user.getIntValue("isAlliance") == 0 ? "registerTimeTo" : "allianceEndTime";
        Date end = new Date();
        String currentEnd = user.getString(endField);
        if (user.getBooleanValue("userVip") && currentEnd != null && !currentEnd.isEmpty()) {
            Date current = parseTime(currentEnd);
            if (current.after(end)) {
                end = current;
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTime(end);
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(g[2]));
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("userVip", true);
        change.put("hyStatus", g[4]);
        change.put(endField, new SimpleDateFormat(TIME_FORMAT).format(c.getTime()));
        JSONObject updated = Store.updateUser(uid, change);
        JSONObject data = new JSONObject(true);
        data.put("token", Store.issueToken(uid));
        data.put("user", updated);
        return ok("兑换成功", data);
    }

    // ---- withdrawals ----

    /** Takes the amount out of the caller's balance (never more than it holds) as a request under review. */
    static synchronized JSONObject withdraw(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.str("moneyAmount"));
        } catch (NumberFormatException e) {
            return fail(500, "提现金额有误");
        }
        if (amount.signum() <= 0) {
            return fail(500, "提现金额有误");
        }
        if (!Store.addBalance(uid, amount.negate())) {
            return fail(500, "提现金额超出账户余额");
        }
        String id = String.valueOf(Store.nextRecordId(WITHDRAWALS));
        Date now = new Date();
        JSONObject w = new JSONObject(true);
        w.put("id", id);
        w.put("flowNum", "TX" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id);
        w.put("applyTime", new SimpleDateFormat(TIME_FORMAT).format(now));
        w.put("amount", amount.toPlainString());
        w.put("type", 0);
        w.put("content", "");
        w.put("applierId", uid);
        for (String field : new String[] {"realName", "bankCardNum", "bankName", "bankForkName", "phoneNum"}) {
            w.put(field, req.str(field));
        }
        Store.putRecord(WITHDRAWALS, id, w);
        return ok("申请成功", null);
    }

    /**
     * The caller's withdrawals applied for between startDateTime and endDateTime, newest first; a
     * date without a time means the whole day.
     */
    static JSONObject withdrawals(Request req) throws ParseException {
        JSONObject user = req.requireUser();
        String start = req.str("startDateTime");
        String end = req.str("endDateTime");
        Date from = start.isEmpty() ? new Date(0) : parseTime(start.length() == 10 ? start + " 00:00:00" : start);
        Date to = end.isEmpty() ? new Date() : parseTime(end.length() == 10 ? end + " 23:59:59" : end);
        JSONArray list = new JSONArray();
        for (JSONObject w : Store.records(WITHDRAWALS)) {
            Date applied = parseTime(w.getString("applyTime"));
            if (user.getString("id").equals(w.getString("applierId")) && !applied.before(from) && !applied.after(to)) {
                list.add(0, w);
            }
        }
        return ok(list);
    }

    // ---- the account's flow ----

    /** The caller's recharge orders, paid or not, newest first, one page (currentPage, pageSize). */
    static JSONObject rechargeRecords(Request req) {
        String uid = req.requireUser().getString("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : Store.records(RECHARGE_ORDERS)) {
            if (uid.equals(order.getString("uid"))) {
                list.add(order);
            }
        }
        list.sort(SquareApi.NEWEST_FIRST);
        return ok(SquareApi.page(list, req, 20));
    }

    /**
     * The caller's 观点 that came in other than by recharge (type 1: order awards paid to them) or
     * went out (type 0: memberships, withdrawals, order awards they paid), newest first, one page:
     * {flowNum, msg, amount, createTime}.
     */
    static JSONObject awardConsumeRecords(Request req) {
        String uid = req.requireUser().getString("id");
        boolean awards = "1".equals(req.str("type"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject grab : Store.records(OrderApi.GRABS)) {
            JSONObject order = Store.record(SquareApi.ORDERS, grab.getString("orderNum"));
            if (grab.getIntValue("orderStatus") == OrderApi.PAID && order != null
                    && uid.equals(awards ? order.getString("uid") : grab.getString("userId"))) {
                list.add(log(grab.getString("orderNum"), "订单赏金", order.getString("awardAmount"), grab.getString("updateDateTime")));
            }
        }
        if (!awards) {
            for (JSONObject purchase : Store.records(MEMBER_PURCHASES)) {
                if (uid.equals(purchase.getString("uid"))) {
                    list.add(log("HY" + purchase.getString("id"), "兑换" + goods(MEMBER_GOODS, purchase.getString("goodsId"))[1],
                            purchase.getString("price"), purchase.getString("createTime")));
                }
            }
            for (JSONObject w : Store.records(WITHDRAWALS)) {
                if (uid.equals(w.getString("applierId"))) {
                    list.add(log(w.getString("flowNum"), "提现", w.getString("amount"), w.getString("applyTime")));
                }
            }
        }
        list.sort(SquareApi.NEWEST_FIRST);
        return ok(SquareApi.page(list, req, 20));
    }

    private static JSONObject log(String flowNum, String msg, String amount, String time) {
        JSONObject log = new JSONObject(true);
        log.put("flowNum", flowNum);
        log.put("msg", msg);
        log.put("amount", amount);
        log.put("createTime", time);
        return log;
    }

    // ---- the Alipay account ----

    /** The caller's bound Alipay account, or no data when none is bound. */
    static JSONObject myAlipayAccount(Request req) {
        JSONObject user = req.requireUser();
        return ok(Store.record(ALIPAY_ACCOUNTS, user.getString("id")));
    }

    /** Binds (or replaces) the caller's Alipay account once the SMS code sent to their mobile checks out. */
    static JSONObject bindAlipayAccount(Request req) {
        JSONObject user = req.requireUser();
        if (!Store.useCode(user.getString("mobile"), req.str("verifyCode"))) {
            return fail(500, "验证码错误");
        }
        JSONObject account = new JSONObject(true);
        account.put("id", user.getString("id"));
        account.put("aliPayAccount", req.str("alipayNum"));
        account.put("aliPayUserName", req.str("userName"));
        account.put("identityNum", req.str("identityNum"));
        account.put("bindTime", now());
        Store.putRecord(ALIPAY_ACCOUNTS, user.getString("id"), account);
        return ok("绑定成功", null);
    }

    private static String now() {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date());
    }

    private static Date parseTime(String text) throws ParseException {
        return new SimpleDateFormat(TIME_FORMAT).parse(text);
    }
}
