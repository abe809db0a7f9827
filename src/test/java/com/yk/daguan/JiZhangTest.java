/*
 * Robolectric tests of the personal ledger: adding, editing and deleting budgets, recording an
 * expense, and listing expenses. Before each test, setUp resets Backend, logs a user in and
 * creates one project, so every test starts with no tally records. ledger() reaches the screen the
 * way a user would, through MainActivity. budget and expense instead post straight to the server
 * to seed data. Screens opened for a result are built from the intent their caller fired and are
 * handed back with Backend.back. Tests check both the text on screen and the records in Store.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.MoreAppActivity;
import com.yk.daguan.activity.jizhang.AddJiZhangActitiy;
import com.yk.daguan.activity.jizhang.AddJiZhangBugetActitiy;
import com.yk.daguan.activity.jizhang.BudgetListActivity;
import com.yk.daguan.activity.jizhang.JiZhangContentActitiy;
import com.yk.daguan.activity.jizhang.PersonalJiZhangActivity;
import com.yk.daguan.activity.jizhang.PersonalJiZhangPaylistActivity;
import com.yk.daguan.activity.jizhang.PersonalJiZhangPaylistOfBudgetActivity;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JiZhangTest {

    /**
     * Set in setUp, and sent as the project of every budget and expense these helpers post.
     */
    private String projectId;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.login("13800000001");
        // The project runs from March to May 2030, so the fixed expense date 2030-03-02 in expense
        // falls inside it.
        projectId = Backend.project("13800000001", "外滩装修", "2030-03-01", "2030-05-31");
    }

    /** Opens 个人记帐 from the Manage tab's more apps, on the current project. */
    private PersonalJiZhangActivity ledger() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the app dictionary has been stored, then until the Manage tab shows this
        // test's project, before clicking through.
        Backend.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesUtils.getAppDict(main)));
        main.findViewById(R.id.tab_manage).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.tx_project_name) != null
                && "外滩装修".equals(Backend.text(main, R.id.tx_project_name)));
        Backend.clickText(main.findViewById(R.id.frequentUsedRv), "更多应用");
        MoreAppActivity more = Backend.next(main, MoreAppActivity.class);
        Backend.clickText(more.findViewById(R.id.moreAppRv), "个人记帐");
        return Backend.next(more, PersonalJiZhangActivity.class);
    }

    /** Keeps a budget of the user on the replacement, as the budget screen adds them; gives its id. */
    private String budget(String type, String amount) {
        JSONObject body = new JSONObject();
        body.put("projectId", projectId);
        body.put("type", type);
        body.put("budget", amount);
        // The "data" field of the answer is taken as the new budget's id, which expense then sends
        // as tallyId.
        return Backend.post("/supervise/tally/add", Backend.token("13800000001"), body).getString("data");
    }

    /** Keeps an expense against the budget on the replacement. */
    private void expense(String tallyId, String reasons, String amount) {
        JSONObject body = new JSONObject();
        body.put("projectId", projectId);
        body.put("tallyId", tallyId);
        body.put("reasons", reasons);
        body.put("expenseTime", "2030-03-02");
        body.put("expense", amount);
        Backend.post("/supervise/tally/expenseAdd", Backend.token("13800000001"), body);
    }

    /** The input of the form row with the label. */
    private static EditText field(Activity form, String label) {
        // Finds the view showing the label, goes to its parent row and takes R.id.input from that
        // row. Each form row must therefore hold its label and its input under one parent.
        return ((View) Backend.find(form.getWindow().getDecorView(), label).getParent()).findViewById(R.id.input);
    }

    private static void confirm() {
        // Clicks "确定" inside whichever dialog shows that text. This serves both the edit and
        // delete prompts and the date picker.
        Backend.clickText(Backend.dialogWith("确定").getWindow().getDecorView(), "确定");
    }

    @Test
    public void addEditAndDeleteBudget() {
        PersonalJiZhangActivity ledger = ledger();
        ledger.findViewById(R.id.btn_add_yusuan).performClick();
        BudgetListActivity budgets = Backend.next(ledger, BudgetListActivity.class);

        // A budget: its amount is required.
        budgets.findViewById(R.id.submit).performClick();
        // The add screen is built from the intent the budget list fired, then run through setup.
        Intent addIntent = Backend.started(budgets, AddJiZhangBugetActitiy.class);
        AddJiZhangBugetActitiy add = Robolectric.buildActivity(AddJiZhangBugetActitiy.class, addIntent).setup().get();
        field(add, "费用类型").setText("材料费");
        // This first submit has a type but no amount, so it must stop with the empty-amount toast
        // and send nothing.
        add.findViewById(R.id.submit).performClick();
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        field(add, "金额").setText("500");
        add.findViewById(R.id.submit).performClick();
        Backend.waitFor(add::isFinishing);
        Backend.back(budgets, addIntent, add);
        RecyclerView list = budgets.findViewById(R.id.list_resume);
        Backend.inRow(list, "材料费", R.id.ic_edit).performClick();

        // Edited: the amount changes.
        confirm();
        // The confirm dialog opened by the edit icon leads to the same add screen, this time
        // filled with the budget's current values.
        Intent editIntent = Backend.started(budgets, AddJiZhangBugetActitiy.class);
        AddJiZhangBugetActitiy edit = Robolectric.buildActivity(AddJiZhangBugetActitiy.class, editIntent).setup().get();
        assertEquals("500", field(edit, "金额").getText().toString());
        field(edit, "金额").setText("800");
        edit.findViewById(R.id.submit).performClick();
        Backend.waitFor(edit::isFinishing);
        Backend.back(budgets, editIntent, edit);
        Backend.inRow(list, "800", R.id.btn_delete).performClick();
        // Checked before the delete is confirmed: the server record already carries the edited
        // amount of 800.
        assertEquals("800", Store.records("tally").get(0).getString("budget"));

        // Deleted.
        confirm();
        // After the delete is confirmed, the list empties and the tally records in Store are gone
        // too.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(Store.records("tally").isEmpty());
    }

    @Test
    public void recordExpenseChangesTotals() {
        // The budget is seeded before the ledger opens, so its first load already shows the total
        // budget of 500.
        budget("材料费", "500");
        PersonalJiZhangActivity ledger = ledger();
        Backend.waitFor(() -> Backend.text(ledger, R.id.tx_all_yusuan).equals("总预算/500"));

        ledger.findViewById(R.id.submit).performClick();
        Intent addIntent = Backend.started(ledger, AddJiZhangActitiy.class);
        AddJiZhangActitiy add = Robolectric.buildActivity(AddJiZhangActitiy.class, addIntent).setup().get();
        ((View) Backend.find(add.getWindow().getDecorView(), "费用类型").getParent()).findViewById(R.id.arrow).performClick();
        Backend.clickText(Backend.dialogWith("材料费").getWindow().getDecorView(), "材料费");
        field(add, "事由").setText("水泥");
        ((View) Backend.find(add.getWindow().getDecorView(), "日期").getParent()).findViewById(R.id.arrow).performClick();
        // Opens the date picker and confirms it without changing the date it offers.
        confirm();
        field(add, "支出").setText("120");
        add.findViewById(R.id.submit).performClick();
        Backend.waitFor(add::isFinishing);
        Backend.back(ledger, addIntent, add);

        Backend.waitFor(() -> Backend.text(ledger, R.id.tx_payout_all).equals("120"));
        // The remaining total is the budget minus the expense: 500 − 120 = 380.
        assertEquals("总余额/380", Backend.text(ledger, R.id.tx_left_all));
        assertEquals("水泥", Store.records("tallyExpense").get(0).getString("reasons"));
    }

    @Test
    public void listExpensesAndOpenOne() {
        // Two budgets with one expense each, so the full expense list totals 120 + 300 = 420.
        String materials = budget("材料费", "500");
        String labour = budget("人工费", "900");
        expense(materials, "水泥", "120");
        expense(labour, "瓦工", "300");
        PersonalJiZhangActivity ledger = ledger();

        // All expenses; one opened.
        Backend.clickText(ledger.getWindow().getDecorView(), "支出列表");
        PersonalJiZhangPaylistActivity all = Backend.next(ledger, PersonalJiZhangPaylistActivity.class);
        Backend.waitFor(() -> Backend.text(all, R.id.tx_total).equals("420"));
        Backend.clickItem(all.findViewById(R.id.listview), "瓦工");
        JiZhangContentActitiy content = Backend.next(all, JiZhangContentActitiy.class);
        assertTrue(Backend.find(content.getWindow().getDecorView(), "人工费") != null);
        assertTrue(Backend.find(content.getWindow().getDecorView(), "300") != null);

        // The expenses of one budget.
        Backend.clickItem(ledger.findViewById(R.id.listview), "材料费");
        PersonalJiZhangPaylistOfBudgetActivity ofBudget = Backend.next(ledger, PersonalJiZhangPaylistOfBudgetActivity.class);
        AdapterView<?> rows = ofBudget.findViewById(R.id.listview);
        // The total shows from the start; the rows come with the server's answer.
        Backend.waitFor(() -> rows.getAdapter().getCount() > 0 && Backend.text(ofBudget, R.id.tx_total).equals("总支出：120"));
        assertEquals(1, rows.getAdapter().getCount());
    }
}
