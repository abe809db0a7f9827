/*
 * Robolectric tests for the four Square pages of the home screen: resumes on page 0, positions on
 * 1, orders on 2 and materials on 3. They also cover the map place picker, keyword search with
 * paging, and push-type subscription. Most tests publish data as one user through Backend.post,
 * log in as another, open MainActivity at a point with square(), and wait until names() of the
 * page's RecyclerView matches. Category filters go through chooseCategory on the page found by
 * page(), which walks up from the list. square, names and page are static and package-visible, so
 * other tests in the package can call them.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.activity.ChooseAMapActivity;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.search.SearchActivity;
import com.yk.daguan.activity.search.SearchResultActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.SpUtils;

import daguanserver.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    @Before
    public void setUp() {
        // Each test starts from a reset backend, so list sizes and first entries depend only on
        // what that test publishes.
        Backend.reset();
    }

    /**
     * Publishes a resume with the given type codes and coordinates. The place text is the same for
     * all resumes; only lat and lng set them apart.
     */
    private static void resume(String token, String name, String jobType, String species, double lat, double lng) {
        JSONObject body = new JSONObject();
        body.put("username", name);
        body.put("jobType", jobType);
        body.put("species", species);
        body.put("lat", lat);
        body.put("lng", lng);
        body.put("local", "上海市上海市黄浦区");
        publish("/appResume/add", token, body);
    }

    /** Opens the home screen at the given point with the Square tab's page shown. */
    static MainActivity square(double lat, double lng, int page) {
        // Stores the viewer's place under "current_poi" as Gson JSON before the activity starts,
        // then waits for viewPager before switching to the requested page. Lists are not awaited
        // here; callers wait on names().
        PoiItem poi = new PoiItem("", new LatLonPoint(lat, lng), "", "");
        SpUtils.setString(RuntimeEnvironment.getApplication(), "current_poi", new Gson().toJson(poi));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> main.findViewById(R.id.viewPager) != null);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(page);
        return main;
    }

    /** The names of the cards the list shows (banner, notice and empty rows left out). */
    static List<String> names(RecyclerView list) {
        // Each card type contributes one field: resume name, project name, order contact user or
        // material name. Any other item adds nothing, so size() counts cards only.
        List<String> names = new ArrayList<>();
        for (Object item : ((MyBaseRecycleAdapter<?>) list.getAdapter()).getList()) {
            if (item instanceof ResumeEntity) {
                names.add(((ResumeEntity) item).getResumeName());
            } else if (item instanceof RecruitSquareEntity) {
                names.add(((RecruitSquareEntity) item).getProjectName());
            } else if (item instanceof OrderEntity) {
                names.add(((OrderEntity) item).getContactUser());
            } else if (item instanceof MaterialEntity) {
                names.add(((MaterialEntity) item).getMaterialName());
            }
        }
        return names;
    }

    private static void publish(String path, String token, JSONObject body) {
        // Asserts code 0, so a failed seed stops the test here instead of surfacing later as a
        // short list.
        assertEquals(0, Backend.post(path, token, body).getIntValue("code"));
    }

    /**
     * Builds a position body with a single employ entry carrying the given employType and
     * employment codes and a per-day pay unit, plus coordinates and an address.
     */
    private static JSONObject position(String project, String employType, String employment, double lat, double lng) {
        JSONObject employ = new JSONObject();
        employ.put("employType", employType);
        employ.put("employment", employment);
        employ.put("paidWay", "元/天");
        JSONObject body = new JSONObject();
        body.put("projectName", project);
        body.put("employs", Collections.singletonList(employ));
        body.put("lat", lat);
        body.put("lng", lng);
        body.put("addr", "上海市上海市黄浦区");
        return body;
    }

    @Test
    public void positionsTabListsPositionsAndTheCategoryFilterNarrowsIt() {
        String other = Backend.token("13900000021");
        publish("/appPosition/add", other, position("外滩装修", "1111", "111101", 31.24, 121.49));
        publish("/appPosition/add", other, position("徐汇设计", "1114", "111401", 31.19, 121.43));
        Backend.login("13900000022");
        MainActivity main = square(31.2304, 121.4737, 1);
        RecyclerView list = main.findViewById(R.id.rv_position);
        // Both positions are listed before filtering. Choosing a category and type narrows the
        // list to one; choosing the other category without a type narrows it to the other.
        Backend.waitFor(() -> names(list).size() == 2);

        chooseCategory(page(list), "装修工人", "木工");
        Backend.waitFor(() -> names(list).equals(Collections.singletonList("外滩装修")));
        chooseCategory(page(list), "设计人员", null);
        Backend.waitFor(() -> names(list).equals(Collections.singletonList("徐汇设计")));
    }

    @Test
    public void ordersTabListsPublishedOrders() {
        JSONObject order = new JSONObject();
        order.put("contactUser", "赵业主");
        order.put("phoneNum", "13900000031");
        order.put("area", "上海市上海市黄浦区");
        order.put("projectType", "家装");
        order.put("remark", "老房翻新");
        order.put("budget", "10-20万");
        order.put("lat", 31.23);
        order.put("lng", 121.47);
        JSONObject body = new JSONObject();
        body.put("orderList", Collections.singletonList(order));
        // Orders are sent as a one-element orderList; the orders page lists them by contact user.
        publish("/addOrder/add", Backend.token("13900000031"), body);
        Backend.login("13900000032");
        MainActivity main = square(31.2304, 121.4737, 2);
        RecyclerView list = main.findViewById(R.id.order_square_srv);
        Backend.waitFor(() -> names(list).equals(Collections.singletonList("赵业主")));
    }

    private static JSONObject material(String name, String type, String species) {
        JSONObject body = new JSONObject();
        body.put("materialName", name);
        body.put("materialType", type);
        body.put("species", species);
        // Coordinates are sent as strings here, unlike the numbers used for resumes and positions.
        body.put("lat", "31.23");
        body.put("lng", "121.47");
        body.put("area", "上海市上海市黄浦区");
        return body;
    }

    @Test
    public void materialsTabListsMaterialsAndTheCategoryFilterNarrowsIt() {
        String other = Backend.token("13900000041");
        publish("/appMaterial/add", other, material("防滑瓷砖", "2101", "210101"));
        publish("/appMaterial/add", other, material("强力水泥", "2102", "210201"));
        Backend.login("13900000042");
        MainActivity main = square(31.2304, 121.4737, 3);
        RecyclerView list = main.findViewById(R.id.rv_material);
        Backend.waitFor(() -> names(list).size() == 2);
        assertFalse(Backend.find(list, "编辑").isShown()); // others' cards show no owner's buttons

        chooseCategory(page(list), "主材", "瓷砖");
        Backend.waitFor(() -> names(list).equals(Collections.singletonList("防滑瓷砖")));
        chooseCategory(page(list), "辅材", null);
        Backend.waitFor(() -> names(list).equals(Collections.singletonList("强力水泥")));
    }

    @Test
    public void talentTabListsResumesNearestFirstAndTheCategoryFilterNarrowsIt() {
        String other = Backend.token("13900000011");
        resume(other, "王设计", "1114", "111401", 31.30, 121.50);
        resume(other, "李木工", "1111", "111101", 31.231, 121.474);
        Backend.login("13900000012");
        MainActivity main = square(31.2304, 121.4737, 0);
        RecyclerView list = main.findViewById(R.id.rv_resume);
        Backend.waitFor(() -> names(list).size() == 2);
        // The viewer is at (31.2304, 121.4737). 李木工 at (31.231, 121.474) is about 0.0006 and
        // 0.0003 degrees away, while 王设计 at (31.30, 121.50) is about 0.07 and 0.026 away, so 李木工
        // is listed first.
        assertEquals("李木工", names(list).get(0));

        chooseCategory(page(list), "装修工人", null);
        // A category alone, with no type, keeps only the matching resume.
        Backend.waitFor(() -> names(list).equals(Collections.singletonList("李木工")));

        chooseCategory(page(list), "安装工人", null);
        // A category that no resume has leaves the list empty.
        Backend.waitFor(() -> names(list).isEmpty());
    }

    @Test
    public void pickingAPlaceOnTheMapSavesItAndTheListsReloadForIt() {
        String other = Backend.token("13900000051");
        resume(other, "近处木工", "1111", "111101", 31.2305, 121.4738);
        Backend.login("13900000052");
        // The viewer starts far from the resume, so its first distance is large and is recorded as
        // farAway.
        MainActivity main = square(39.9, 116.4, 0);
        RecyclerView list = main.findViewById(R.id.rv_resume);
        Backend.waitFor(() -> names(list).size() == 1);
        double farAway = ((ResumeEntity) ((MyBaseRecycleAdapter<?>) list.getAdapter()).getList().get(0)).getDistance();

        main.findViewById(R.id.ll_current_area).performClick();
        ChooseAMapActivity map = Backend.next(main, ChooseAMapActivity.class);
        ((EditText) map.findViewById(R.id.et_search_location)).setText("人民广场");
        // The row titled "人民广场 2" is tapped among the search results.
        Backend.clickText(map.findViewById(R.id.rv_address), "人民广场 2");
        Backend.layout(map.getWindow().getDecorView()); // the next frame marks the tapped row
        map.findViewById(R.id.navigationRightTv).performClick();
        assertTrue(map.isFinishing());

        // The chosen place is saved under "current_poi" as Gson JSON, the same key square()
        // writes, and its title is the tapped row.
        PoiItem saved = new Gson().fromJson(SpUtils.getString(main, "current_poi"), PoiItem.class);
        assertEquals("人民广场 2", saved.getTitle());
        // The list reloads for the new place, which is seen as the first resume's distance
        // changing from farAway.
        Backend.waitFor(() -> ((ResumeEntity) ((MyBaseRecycleAdapter<?>) list.getAdapter()).getList().get(0)).getDistance() != farAway);
    }

    @Test
    public void keywordSearchFindsMaterialsAndKeepsTheKeywordInTheHistory() {
        publish("/appMaterial/add", Backend.token("13900000061"), material("防滑瓷砖", "2101", "210101"));
        publish("/appMaterial/add", Backend.token("13900000061"), material("强力水泥", "2102", "210201"));
        Backend.login("13900000062");
        MainActivity main = square(31.2304, 121.4737, 3);
        main.findViewById(R.id.ll_history).performClick();
        SearchActivity search = Backend.next(main, SearchActivity.class);
        ((Spinner) search.findViewById(R.id.spinner)).setSelection(0);
        search.findViewById(R.id.btn_search_done).performClick();
        // Searching with an empty field is refused at once with a toast.
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.tv_search)).setText("瓷砖");
        search.findViewById(R.id.btn_search_done).performClick();
        SearchResultActivity result = Backend.next(search, SearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.rv_material);
        Backend.waitFor(() -> names(list).equals(Collections.singletonList("防滑瓷砖")));

        // RESULT_CANCELED from the result screen brings the search screen back. Its history list
        // then holds "瓷砖", and tapping it starts a new result screen with that keyword in the
        // SEARCH_KEYWORD extra.
        shadowOf(search).receiveResult(new Intent(search, SearchResultActivity.class), Activity.RESULT_CANCELED, null);
        Backend.clickText(search.findViewById(R.id.recycle_history), "瓷砖");
        assertEquals("瓷砖", Backend.started(search, SearchResultActivity.class).getStringExtra(SearchActivity.SEARCH_KEYWORD));
    }

    @Test
    public void keywordSearchLoadsTheNextPageOfMaterials() {
        String other = Backend.token("13900000081");
        // 21 materials, one more than the 20 the first page is expected to hold, so the next page
        // brings exactly 1.
        for (int i = 1; i <= 21; i++) {
            publish("/appMaterial/add", other, material("瓷砖" + i, "2101", "210101"));
        }
        Backend.login("13900000082");
        MainActivity main = square(31.2304, 121.4737, 3);
        main.findViewById(R.id.ll_history).performClick();
        SearchActivity search = Backend.next(main, SearchActivity.class);
        ((Spinner) search.findViewById(R.id.spinner)).setSelection(0);
        ((EditText) search.findViewById(R.id.tv_search)).setText("瓷砖");
        search.findViewById(R.id.btn_search_done).performClick();
        SearchResultActivity result = Backend.next(search, SearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.rv_material);
        Backend.waitFor(() -> names(list).size() == 20); // the first page
        ((SmartRefreshLayout) result.findViewById(R.id.refresh_square_position_srl)).autoLoadMore();
        // the next page comes and the loading gap under the list closes
        Backend.waitFor(() -> names(list).size() == 21 && list.getTranslationY() == 0);
    }

    @Test
    public void pushSubscriptionSavesTheTickedTypesAndKeepsALiveResumesType() {
        String me = Backend.login("13900000071");
        // The resume is published with the logged-in app's own token, so it is the user's own live
        // resume of type 111101.
        resume(SharedPreferencesUtils.getToken(RuntimeEnvironment.getApplication()), "我的简历", "1111", "111101", 31.23, 121.47);
        MainActivity main = square(31.2304, 121.4737, 0);
        main.findViewById(R.id.ll_history).performClick();
        SearchActivity search = Backend.next(main, SearchActivity.class);
        ((android.support.v4.view.ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(1);
        Backend.settle(); // my resumes and push types have come
        View grid = search.findViewById(R.id.list_checks);

        // The first click ticks 瓦工. The click on 木工, the resume's type, leaves it checked and
        // shows the refusal toast instead of unticking it.
        Backend.clickText(grid, "瓦工");
        CheckBox carpenter = (CheckBox) Backend.find(grid, "木工");
        Backend.clickText(grid, "木工");
        assertTrue(carpenter.isChecked());
        assertEquals("当前简历 已包含改类型，暂时无法取消；如需取消，请先下架简历", ShadowToast.getTextOfLatestToast());

        search.findViewById(R.id.selectObjTv).performClick();
        Backend.waitFor(search::isFinishing);
        // The saved push ids are compared as sets, so their order and any repeats do not matter.
        assertEquals(new HashSet<>(Arrays.asList("111101", "111102")), new HashSet<>(Store.pushIds(me)));
    }

    /** The page of the Square tab that holds the view. */
    static View page(View view) {
        // Walks up through parents until a view whose subtree holds ll_screen_view or tv_my_order.
        // findViewById checks the view itself and its descendants, so the starting list can
        // already match.
        View page = view;
        while (page.findViewById(R.id.ll_screen_view) == null && page.findViewById(R.id.tv_my_order) == null) {
            page = (View) page.getParent();
        }
        return page;
    }

    /** Picks the category (and the type, unless null) in the filter popup of the list's page and confirms it. */
    private static void chooseCategory(View page, String category, String type) {
        // ll_type_screen opens the filter popup, which is taken as the application's latest popup
        // window.
        page.findViewById(R.id.ll_type_screen).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The category is clicked before the type, and confirmBtn applies the choice to the list.
        Backend.clickText(popup.getContentView().findViewById(R.id.categoryRv), category);
        if (type != null) {
            Backend.clickText(popup.getContentView().findViewById(R.id.typeRv), type);
        }
        popup.getContentView().findViewById(R.id.confirmBtn).performClick();
    }

}
