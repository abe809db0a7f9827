/*
 * Tests of publishing, showing and editing materials. One test builds a material through the
 * create screen's two pager pages, with a case, a good and its picture, and finds it in the
 * Square. The others post a material directly through the backend and open it from the Square, or
 * start the edit screen with the extras the list adapter passes. Intents are sent through a Parcel
 * before the next activity is built from them, so extras arrive as copies, as they do between real
 * activities.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.activity.ChooseAMapActivity;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.material.CreateAndEditMaterialActivity;
import com.yk.daguan.activity.material.MaterialAddGoodsActivity;
import com.yk.daguan.activity.material.MaterialGoodDetailActivity;
import com.yk.daguan.activity.material.MaterialPreviewActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {

    @Before
    public void setUp() {
        // Every test starts from an empty Store and no logged-in user.
        Backend.reset();
    }

    /** Taps the item of the latest list dialog (a menu or a dictionary picker). */
    private static void pick(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the item is offered before clicking it, and the failure message lists the items
        // the dialog did offer.
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        assertTrue(item + " in " + items, items.contains(item));
        shadowOf(dialog).clickOnItem(items.indexOf(item));
    }

    /** Clicks the text in the latest dialog (the bottom sheets and confirmations). */
    private static void inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Backend.clickText(dialog.getWindow().getDecorView(), text);
    }

    /** The page of the pager that holds the view. */
    private static View page(View view) {
        // Climbs until the parent is the ViewPager, so the view must lie inside one. Otherwise the
        // walk ends at the root, where the cast fails.
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The intent as the system hands it to another activity: a copy, through a parcel. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // The data position is reset to the start before reading, because writing leaves it at the
        // end; recycle returns the parcel to the pool once the copy is made.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Fills the goods screen the case row opened with one good and its picture, and publishes it. */
    private static void addGood(Activity from, String name) throws IOException {
        MaterialAddGoodsActivity goods = Robolectric.buildActivity(MaterialAddGoodsActivity.class,
                parcelled(Backend.started(from, MaterialAddGoodsActivity.class))).setup().get();
        RecyclerView rows = goods.findViewById(R.id.rv_goods);
        // A real file is written so the picture handed to TakePhoto exists when the album pick is
        // answered.
        File picture = File.createTempFile("tile", ".jpg");
        Files.write(picture.toPath(), "jpeg tile".getBytes());
        TakePhoto.putPictures(picture.getPath());
        Backend.clickText(rows, "添加图片");
        // 相册 is an item of the menu dialog that 添加图片 opens.
        pick("相册");
        GridView pictures = rows.findViewById(R.id.grid_view_imgs);
        // One picture was picked, and the test goes on once the picture grid's adapter holds 2
        // entries.
        Backend.waitFor(() -> pictures.getAdapter().getCount() == 2);
        ((EditText) rows.findViewById(R.id.tv_good_name)).setText(name);
        ((EditText) rows.findViewById(R.id.tv_good_prince)).setText("120元/平");
        ((EditText) rows.findViewById(R.id.tv_good_params)).setText("800x800");
        goods.findViewById(R.id.tv_navigation_pub).performClick();
        // Publishing finishes the goods screen at once, without waiting for a request.
        assertTrue(goods.isFinishing());
    }

    @Test
    public void materialIsPublishedOverItsTwoPagesAndShowsInTheSquare() throws IOException {
        String me = Backend.login("13900000201");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_publish).performClick();
        pick("物料");
        CreateAndEditMaterialActivity create = Backend.next(main, CreateAndEditMaterialActivity.class);
        RecyclerView cases = create.findViewById(R.id.rv_material_item);
        View info = page(create.findViewById(R.id.tv_material_name));

        create.findViewById(R.id.tv_one_key_publish).performClick();
        // With nothing filled in, the publish check stops at the title first.
        assertEquals("标题 不能为空", ShadowToast.getTextOfLatestToast());

        Backend.clickText(cases, "类别");
        inDialog("主材");
        Backend.clickText(cases, "种类");
        inDialog("瓷砖");
        Backend.clickText(cases, "类别");
        inDialog("辅材"); // another category resets the type to its first, 水泥
        ((EditText) cases.findViewById(R.id.et_catalog_title)).setText("客厅瓷砖");
        Backend.clickText(cases, "编辑商品");
        // The goods screen is opened by 编辑商品 on the case row. Once it is published, the case list
        // shows the good's name.
        addGood(create, "抛光砖");
        Backend.waitFor(() -> Backend.find(cases, "抛光砖") != null);

        ((EditText) info.findViewById(R.id.tv_material_name)).setText("大观瓷砖");
        // These fields sit on the other page, the one holding the material name, so they are found
        // under that page.
        Backend.clickText(info, "性别");
        pick("男");
        Backend.clickText(info, "类别");
        inDialog("主材");
        Backend.clickText(info, "种类");
        inDialog("瓷砖");
        Backend.clickText(info, "定位");
        ChooseAMapActivity map = Backend.next(create, ChooseAMapActivity.class);
        ((EditText) map.findViewById(R.id.et_search_location)).setText("上海市黄浦区人民广场");
        Backend.clickText(map.findViewById(R.id.rv_address), "上海市黄浦区人民广场");
        map.findViewById(R.id.navigationRightTv).performClick();
        create.findViewById(R.id.tv_one_key_publish).performClick();
        Backend.waitFor(create::isFinishing);

        JSONObject kept = Store.records("material").get(0);
        assertEquals(me, kept.getString("uid"));
        // 男 is stored as sex 1.
        assertEquals("1", kept.getString("sex"));
        // The area comes from the address chosen on the map screen.
        assertEquals("上海市黄浦区", kept.getString("area"));
        assertEquals("210201", kept.getJSONArray("materialCaseList").getJSONObject(0).getString("species"));
        JSONObject good = kept.getJSONArray("materialCaseList").getJSONObject(0).getJSONArray("goodsList").getJSONObject(0);
        assertEquals("抛光砖", good.getString("goodsName"));
        // The grid showed 2 entries for one picture, but only one image id is stored with the
        // good.
        assertEquals(1, good.getJSONArray("goodsImgList").size());

        // Opens the Square at a point beside the chosen address, and the published material must
        // appear in its materials list.
        MainActivity square = SquareTest.square(31.2304, 121.4737, 3);
        RecyclerView list = square.findViewById(R.id.rv_material);
        Backend.waitFor(() -> SquareTest.names(list).contains("大观瓷砖"));
    }

    /**
     * The user's material near the square's point, as the create screen sends it: one case with
     * one good and its picture.
     */
    private static void publishMaterial(String token) {
        // The picture is stored first, and its file id is used both in the good's image list and
        // as the url of the case's display entry.
        String picture = Store.putFile("tile.jpg", "image/jpeg", "jpeg tile".getBytes()).getString("fileId");
        JSONObject good = new JSONObject();
        good.put("goodsName", "抛光砖");
        good.put("goodsPrice", "120元/平");
        good.put("goodsParam", "800x800");
        good.put("goodsImgList", Collections.singletonList(picture));
        JSONObject display = new JSONObject();
        display.put("label", "抛光砖");
        display.put("url", picture);
        JSONObject materialCase = new JSONObject();
        materialCase.put("categoryTitle", "客厅瓷砖");
        materialCase.put("materialType", "2101");
        materialCase.put("species", "210101");
        materialCase.put("goodsList", Collections.singletonList(good));
        materialCase.put("catalogDisplays", Collections.singletonList(display));
        JSONObject body = new JSONObject();
        body.put("materialName", "大观瓷砖");
        body.put("sex", "1");
        body.put("roleType", "高档");
        body.put("description", "瓷砖批发零售");
        body.put("location", "上海市黄浦区人民广场");
        body.put("lat", "31.23");
        body.put("lng", "121.47");
        body.put("area", "上海市上海市黄浦区");
        body.put("materialType", "2101");
        body.put("species", "210101");
        body.put("materialCaseList", Collections.singletonList(materialCase));
        // Code 0 is the success the test requires before going on.
        assertEquals(0, Backend.post("/appMaterial/add", token, body).getIntValue("code"));
    }

    /** Opens the material from the Square materials list. */
    private static MaterialPreviewActivity openFromSquare(String name) {
        MainActivity main = SquareTest.square(31.2304, 121.4737, 3);
        Backend.clickText(main.findViewById(R.id.rv_material), name);
        return Backend.next(main, MaterialPreviewActivity.class);
    }

    @Test
    public void materialOpensFromTheSquareWithItsIntroCasesAndAGoodsGallery() {
        publishMaterial(Backend.token("13900000211"));
        // A rating of 5 on a node built by the same user is what the preview's overall score shows
        // as 5.0.
        MeScreensTest.rateNodeBuiltBy("13900000211", "5", "铺贴平整");
        Backend.login("13900000212");
        MaterialPreviewActivity preview = openFromSquare("大观瓷砖");
        assertEquals("瓷砖批发零售", ((TextView) preview.findViewById(R.id.tv_per_intro)).getText().toString());
        assertEquals("高档", ((TextView) preview.findViewById(R.id.tx_work_level)).getText().toString());
        TextView grades = preview.findViewById(R.id.syntheticScoreTv);
        Backend.waitFor(() -> "综合评分（5.0分）".equals(grades.getText().toString()));

        // The case tab shows the cases; the first image in a case's goods grid opens that good's
        // detail.
        preview.findViewById(R.id.workCaseRbt).performClick();
        View cases = preview.findViewById(R.id.list_view_right);
        Backend.waitFor(() -> Backend.find(cases, "客厅瓷砖") != null);
        GridView goods = cases.findViewById(R.id.list_imgs);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        MaterialGoodDetailActivity detail = Robolectric.buildActivity(MaterialGoodDetailActivity.class,
                parcelled(Backend.started(preview, MaterialGoodDetailActivity.class))).setup().get();
        assertEquals("抛光砖", ((TextView) detail.findViewById(R.id.tv_good_name)).getText().toString());
        assertEquals("800x800", ((TextView) detail.findViewById(R.id.tv_good_param)).getText().toString());
        // The detail pager holds one page for the good's single picture.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_material_good)).getAdapter().getCount());
    }

    @Test
    public void materialIsEditedWithTheAdaptersExtrasAndThePreviewShowsTheChange() {
        Backend.login("13900000221");
        // The token is the logged-in user's own, so the material belongs to that user and can be
        // edited.
        publishMaterial(SharedPreferencesUtils.getToken(RuntimeEnvironment.getApplication()));
        MainActivity main = SquareTest.square(31.2304, 121.4737, 3);
        RecyclerView list = main.findViewById(R.id.rv_material);
        Backend.waitFor(() -> SquareTest.names(list).contains("大观瓷砖"));
        // The first entry of the Square's list adapter is the only material posted, so it is this
        // one.
        MaterialEntity mine = (MaterialEntity) ((MyBaseRecycleAdapter<?>) list.getAdapter()).getList().get(0);

        // As MaterialAdapter starts it for the publisher's own material.
        Intent intent = new Intent(main, CreateAndEditMaterialActivity.class);
        // An intent built as for an edit: key_status edit and the entity under data, parcelled so
        // the entity arrives as a copy.
        intent.putExtra("key_status", "edit");
        intent.putExtra("data", mine);
        CreateAndEditMaterialActivity edit = Robolectric.buildActivity(CreateAndEditMaterialActivity.class,
                parcelled(intent)).setup().get();
        assertEquals("大观瓷砖", ((EditText) edit.findViewById(R.id.tv_material_name)).getText().toString());
        // The description is edited through a dialog that et_desc opens; its descEt text is kept
        // when 确定 is clicked.
        edit.findViewById(R.id.et_desc).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.descEt)).setText("瓷砖地板批发零售");
        Backend.clickText(dialog, "确定");
        edit.findViewById(R.id.tv_one_key_publish).performClick();
        Backend.waitFor(edit::isFinishing);
        List<JSONObject> kept = Store.records("material");
        // The edit updates the stored material rather than adding one, and the goods sent with the
        // entity are kept.
        assertEquals(1, kept.size());
        assertEquals("抛光砖", kept.get(0).getJSONArray("materialCaseList").getJSONObject(0)
                .getJSONArray("goodsList").getJSONObject(0).getString("goodsName"));

        MaterialPreviewActivity preview = openFromSquare("大观瓷砖");
        assertEquals("瓷砖地板批发零售", ((TextView) preview.findViewById(R.id.tv_per_intro)).getText().toString());
    }
}
