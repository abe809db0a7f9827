// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.text;

/**
 * Personal bookkeeping (个人记账) of a project: my budgets (费用类型 with an amount) and the
 * expenses booked against them; each budget's expense and balance and the ledger's totals are
 * summed from the expenses kept.
 */
public final class JiZhangApi {
    /** {tallyId, projectId, userId, type, budget, tallyTime} */
    static final String BUDGETS = "tally";
    /** {teId, tallyId, projectId, userId, reasons, expenseTime, expense, remark} */
    static final String EXPENSES = "tallyExpense";

    private JiZhangApi() {}

    static void register() {
        BackendServer.route("POST", "/supervise/tally/look", JiZhangApi::ledger);
        BackendServer.route("POST", "/supervise/tally/add", JiZhangApi::addBudget);
        BackendServer.route("POST", "/supervise/tally/update", JiZhangApi::updateBudget);
        BackendServer.route("POST", "/supervise/tally/delete", JiZhangApi::deleteBudget);
        BackendServer.route("POST", "/supervise/tally/expenseAdd", JiZhangApi::addExpense);
        BackendServer.route("GET", "/supervise/tally/expenseList", JiZhangApi::expenses);
        BackendServer.route("GET", "/supervise/tally/expenseByType", JiZhangApi::expensesOfBudget);
        BackendServer.route("GET", "/supervise/tally/expenseById", JiZhangApi::expense);
    }

    /** projectId: my budgets of the project, each with its expense and residue, and reckon{expense, budget, residue}. */
    static JSONObject ledger(Request req) {
        String uid = req.requireUser().getString("id");
        JSONArray rows = new JSONArray();
        BigDecimal budgetSum = BigDecimal.ZERO;
        BigDecimal expenseSum = BigDecimal.ZERO;
        for (JSONObject budget : Store.records(BUDGETS)) {
            if (uid.equals(text(budget, "userId")) && req.str("projectId").equals(text(budget, "projectId"))) {
                BigDecimal amount = amount(text(budget, "budget"));
                BigDecimal spent = sum(expensesOf(budget.getString("tallyId")));
                budget.put("expense", spent.toPlainString());
                budget.put("residue", amount.subtract(spent).toPlainString());
                rows.add(budget);
                budgetSum = budgetSum.add(amount);
                expenseSum = expenseSum.add(spent);
            }
        }
        JSONObject reckon = new JSONObject(true);
        reckon.put("expense", expenseSum.toPlainString());
        reckon.put("budget", budgetSum.toPlainString());
        reckon.put("residue", budgetSum.subtract(expenseSum).toPlainString());
        JSONObject data = new JSONObject(true);
        data.put("rows", rows);
        data.put("total", rows.size());
        data.put("reckon", reckon);
        return ok(data);
    }

    /** JSON projectId, type, budget: a new budget of mine. */
    static JSONObject addBudget(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject checked = checkBudget(req);
        if (checked != null) {
            return checked;
        }
        String id = String.valueOf(Store.nextRecordId(BUDGETS));
        JSONObject budget = new JSONObject(true);
        budget.put("tallyId", id);
        budget.put("projectId", req.str("projectId"));
        budget.put("userId", uid);
        budget.put("type", req.str("type"));
        budget.put("budget", req.str("budget"));
        budget.put("tallyTime", SquareApi.now());
        Store.putRecord(BUDGETS, id, budget);
        return ok(id);
    }

    /** JSON tallyId, type, budget: changes my budget. */
    static JSONObject updateBudget(Request req) {
        JSONObject budget = mine(BUDGETS, "tallyId", req);
        if (budget == null) {
            return fail(500, "预算不存在");
        }
        JSONObject checked = checkBudget(req);
        if (checked != null) {
            return checked;
        }
        budget.put("type", req.str("type"));
        budget.put("budget", req.str("budget"));
        Store.putRecord(BUDGETS, budget.getString("tallyId"), budget);
        return ok(null);
    }

    /** Form tallyId: drops my budget and the expenses booked against it. */
    static JSONObject deleteBudget(Request req) {
        JSONObject budget = mine(BUDGETS, "tallyId", req);
        if (budget == null) {
            return fail(500, "预算不存在");
        }
        for (JSONObject expense : expensesOf(budget.getString("tallyId"))) {
            Store.removeRecord(EXPENSES, expense.getString("teId"));
        }
        Store.removeRecord(BUDGETS, budget.getString("tallyId"));
        return ok(null);
    }

    /** JSON tallyId, reasons, expenseTime, expense, remark, projectId: an expense against my budget. */
    static JSONObject addExpense(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject budget = mine(BUDGETS, "tallyId", req);
        if (budget == null) {
            return fail(500, "预算不存在");
        }
        if (amount(req.str("expense")) == null) {
            return fail(500, "支出金额不正确");
        }
        String id = String.valueOf(Store.nextRecordId(EXPENSES));
        JSONObject expense = new JSONObject(true);
        expense.put("teId", id);
        expense.put("tallyId", budget.getString("tallyId"));
        expense.put("projectId", budget.getString("projectId"));
        expense.put("userId", uid);
        expense.put("reasons", req.str("reasons"));
        expense.put("expenseTime", req.str("expenseTime"));
        expense.put("expense", req.str("expense"));
        expense.put("remark", req.str("remark"));
        Store.putRecord(EXPENSES, id, expense);
        return ok(id);
    }

    /** projectId: my expenses of the project, with their sum. */
    static JSONObject expenses(Request req) {
        String uid = req.requireUser().getString("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject expense : Store.records(EXPENSES)) {
            if (uid.equals(text(expense, "userId")) && req.str("projectId").equals(text(expense, "projectId"))) {
                rows.add(withType(expense));
            }
        }
        return list(rows);
    }

    /** tallyId: the expenses of my budget, with their sum. */
    static JSONObject expensesOfBudget(Request req) {
        JSONObject budget = mine(BUDGETS, "tallyId", req);
        List<JSONObject> rows = new ArrayList<>();
        if (budget != null) {
            for (JSONObject expense : expensesOf(budget.getString("tallyId"))) {
                rows.add(withType(expense));
            }
        }
        return list(rows);
    }

    /** teId: one expense of mine. */
    static JSONObject expense(Request req) {
        JSONObject expense = mine(EXPENSES, "teId", req);
        if (expense == null) {
            return fail(500, "记账不存在");
        }
        return ok(withType(expense));
    }

    private static JSONObject checkBudget(Request req) {
        if (req.str("type").isEmpty()) {
            return fail(500, "费用类型不能为空");
        }
        if (amount(req.str("budget")) == null) {
            return fail(500, "预算金额不正确");
        }
        return null;
    }

    /** The record of this kind named by the id parameter, when it is the current user's. */
    private static JSONObject mine(String kind, String idKey, Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject record = Store.record(kind, req.str(idKey));
        return record != null && uid.equals(text(record, "userId")) ? record : null;
    }

    private static List<JSONObject> expensesOf(String tallyId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject expense : Store.records(EXPENSES)) {
            if (tallyId.equals(text(expense, "tallyId"))) {
                list.add(expense);
            }
        }
        return list;
    }

    /** The expense with its budget's type (费用类型). */
    private static JSONObject withType(JSONObject expense) {
        expense.put("type", text(Store.record(BUDGETS, text(expense, "tallyId")), "type"));
        return expense;
    }

    private static JSONObject list(List<JSONObject> rows) {
        JSONObject data = new JSONObject(true);
        data.put("rows", rows);
        data.put("expenseSum", sum(rows).toPlainString());
        return ok(data);
    }

    private static BigDecimal sum(List<JSONObject> expenses) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject expense : expenses) {
            BigDecimal amount = amount(text(expense, "expense"));
            sum = sum.add(amount == null ? BigDecimal.ZERO : amount);
        }
        return sum;
    }

    /** The amount, or null when it is not a number. */
    private static BigDecimal amount(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
