package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.utils.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    private static void resume(String token, String name, String jobType, String species, double lat, double lng) {
        JSONObject body = new JSONObject();
        body.put("username", name);
        body.put("jobType", jobType);
        body.put("species", species);
        body.put("lat", lat);
        body.put("lng", lng);
        body.put("local", "上海市上海市黄浦区");
        assertEquals(0, Backend.post("/appResume/add", token, body).getIntValue("code"));
    }

    /** Opens the home screen at the given point with the Square tab's page shown. */
    private static MainActivity square(double lat, double lng, int page) {
        PoiItem poi = new PoiItem("", new LatLonPoint(lat, lng), "", "");
        SpUtils.setString(RuntimeEnvironment.getApplication(), "current_poi", new Gson().toJson(poi));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> main.findViewById(R.id.viewPager) != null);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(page);
        return main;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((MyBaseRecycleAdapter<?>) list.getAdapter()).getList()) {
            if (item instanceof ResumeEntity) {
                names.add(((ResumeEntity) item).getResumeName());
            }
        }
        return names;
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
        assertEquals("李木工", names(list).get(0));

        chooseCategory(page(list), "装修工人");
        Backend.waitFor(() -> names(list).equals(Collections.singletonList("李木工")));

        chooseCategory(page(list), "安装工人");
        Backend.waitFor(() -> names(list).isEmpty());
    }

    /** The page of the Square tab that holds the view. */
    static View page(View view) {
        View page = view;
        while (page.findViewById(R.id.ll_screen_view) == null && page.findViewById(R.id.tv_my_order) == null) {
            page = (View) page.getParent();
        }
        return page;
    }

    /** Picks the category in the filter popup of the list's page and confirms it. */
    private static void chooseCategory(View page, String category) {
        page.findViewById(R.id.ll_type_screen).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        clickText(popup.getContentView().findViewById(R.id.categoryRv), category);
        popup.getContentView().findViewById(R.id.confirmBtn).performClick();
    }

    /** Clicks the view that shows the text (laying out a popup's views as its window would). */
    static void clickText(View root, String text) {
        View[] found = new View[1];
        Backend.waitFor(() -> {
            View top = root.getRootView();
            top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            return (found[0] = find(root, text)) != null;
        });
        found[0].performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
