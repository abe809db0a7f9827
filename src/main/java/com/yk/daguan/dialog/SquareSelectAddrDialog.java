/*
 * Shows a full-width, three-column province/city/district picker below an anchor view, using
 * address data from AddrUtils. Three string lists back three list adapters and are refilled in
 * place: picking a province rebuilds the city list from that province and empties the district
 * list, and picking a city rebuilds the district list from the remembered province. Default names
 * are replayed through the same handlers, then selected and scrolled into view. Confirm passes the
 * three selected strings to the callback as a list and dismisses; reset clears the selections and
 * the two dependent lists.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.yk.daguan.R;
import com.yk.daguan.adapter.SquareSelectListAdapter;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.entity.AddressBean;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.AddrUtils;
import com.yk.daguan.utils.ArrowIconUtils;

import java.util.ArrayList;
import java.util.List;

public class SquareSelectAddrDialog {
    /**
     * Set back to null when the popup is dismissed, so the confirm listener's null check skips a
     * second dismiss.
     */
    private PopupWindow selectAddrPopupWindow;
    private Button confirmBtn, resetBtn;

    /**
     * These lists are handed to the adapters and only ever mutated in place (cleared and refilled,
     * then notified), so the adapters keep seeing the same instances.
     */
    private List<String> proviceStrList;
    private List<String> cityStrList;
    private List<String> areaStrList;

    private SquareSelectListAdapter provinceAdapter;
    private SquareSelectListAdapter cityAdapter;
    private SquareSelectListAdapter areaAdapter;

    /**
     * 保存当前选中的省
     */
    private AddressBean proviceBean;

    /**
     * 保存当前选中的市
     */
    private AddressBean.CityChildsBean cityBean;

    /**
     * Default names may be empty or null. Returns the shown popup, or null if an exception is
     * caught and printed while it is built.
     */
    public PopupWindow showSelectAddrPopupWindow2(final Activity activity, View anchorView,
                                                  String defProvice, String defCity, String defArea,
                                                  final CommonCallback confirmCallback) {
        try {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_square_select_addr, null);
            ImageView arrowIv = (ImageView) popupView.findViewById(R.id.arrowIndicatorIv);//小三角形.

            //设置三角形指示背景
            Bitmap topArrowBitmap = ArrowIconUtils.getTopArrowBitmap(activity,
                    (int) activity.getResources().getDimension(R.dimen.dp_12)
                    , (int) activity.getResources().getDimension(R.dimen.dp_8), Color.parseColor("#DBDBDB"));
            arrowIv.setImageBitmap(topArrowBitmap);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowIv.getLayoutParams();

            RecyclerView provinceRv = (RecyclerView) popupView.findViewById(R.id.provinceRv);
            RecyclerView cityRv = (RecyclerView) popupView.findViewById(R.id.cityRv);
            RecyclerView areaRv = (RecyclerView) popupView.findViewById(R.id.areaRv);

            resetBtn = (Button) popupView.findViewById(R.id.resetBtn);
            confirmBtn = (Button) popupView.findViewById(R.id.confirmBtn);

            // Empties the city and district lists entirely because they depend on a province, but
            // keeps the province list. It neither calls the callback nor dismisses, and the
            // remembered province and city beans are left as they were.
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//重置按钮
                    provinceAdapter.setSelectItem("");
                    cityStrList.clear();
                    cityAdapter.setSelectItem("");
                    areaStrList.clear();
                    areaAdapter.setSelectItem("");
                    provinceAdapter.notifyDataSetChanged();
                    cityAdapter.notifyDataSetChanged();
                    areaAdapter.notifyDataSetChanged();
                }
            });

            //确定
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if (confirmCallback != null) {
                        // The list always has three entries in province, city, district order,
                        // holding whatever each adapter reports as selected; that can be "" after
                        // reset or null after a higher-level choice reset the lower levels.
                        String provice = provinceAdapter.getSelectItem();
                        String city = cityAdapter.getSelectItem();
                        String area = areaAdapter.getSelectItem();
                        ArrayList<String> addrList = new ArrayList<String>();
                        addrList.add(provice);
                        addrList.add(city);
                        addrList.add(area);

                        confirmCallback.done(addrList);//地址回调
                    }
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }
            });

            //初始化
            List<AddressBean> proviceList = AddrUtils.getAddress(activity);  //省
            proviceStrList = new ArrayList<String>();
            cityStrList = new ArrayList<String>();
            areaStrList = new ArrayList<String>();

            for (int i = 0; i < proviceList.size(); i++) {
                proviceStrList.add(proviceList.get(i).getName());
            }
            // "全部" is inserted at index 0 after the names are copied, so the province at index i
            // in the loaded list appears at position i + 1.
            proviceStrList.add(0,"全部");

            Drawable dividerDrawable = activity.getResources().getDrawable(R.drawable.shape_square_select_dialog_divider);
            provinceAdapter = new SquareSelectListAdapter(proviceStrList);
            cityAdapter = new SquareSelectListAdapter(cityStrList);
            areaAdapter = new SquareSelectListAdapter(areaStrList);

            //省选择回调
            provinceAdapter.setSelectChangedCallback(new CommonCallback() {
                @Override
                public void done(Object value) {
                    if (value != null) {
                        String tempProvice = value.toString();
                        selectProvinceHandle(tempProvice);
                    }
                }
            });

            //市选择回调
            cityAdapter.setSelectChangedCallback(new CommonCallback() {
                @Override
                public void done(Object value) {
                    if (value != null) {
                        String tempCity = value.toString();
                        selectCityHandle(tempCity);
                    }
                }
            });

            //区选择回调
            areaAdapter.setSelectChangedCallback(new CommonCallback() {
                @Override
                public void done(Object value) {
                    if (value != null) {
                        String tempArea = value.toString();
                    }
                }
            });

            //初始化集合
            RecyclerViewHelper.setProjectListData(activity, provinceRv,
                    provinceAdapter, dividerDrawable);
            RecyclerViewHelper.setProjectListData(activity, cityRv,
                    cityAdapter, dividerDrawable);
            RecyclerViewHelper.setProjectListData(activity, areaRv,
                    areaAdapter, dividerDrawable);

            //初始化地址后回显
            if (!TextUtils.isEmpty(defProvice)) {
                selectProvinceHandle(defProvice);
            }
            if (!TextUtils.isEmpty(defCity)) {
                selectCityHandle(defCity);
            }

            // Must follow the replay, because both handlers reset the city and district selections
            // to null.
            provinceAdapter.setSelectItem(defProvice);//设置默认省
            cityAdapter.setSelectItem(defCity);//设置默认市
            areaAdapter.setSelectItem(defArea);//设置默认地区

            provinceAdapter.notifyDataSetChanged();
            cityAdapter.notifyDataSetChanged();
            areaAdapter.notifyDataSetChanged();

            // The lists are never null at this point, so the index of each default is always used.
            // For example, a default province loaded first in the address data scrolls to position
            // 1, behind "全部".
            provinceRv.scrollToPosition(proviceStrList != null ?
                    proviceStrList.indexOf(defProvice) : 0);
            cityRv.scrollToPosition(cityStrList != null ?
                    cityStrList.indexOf(defCity) : 0);
            areaRv.scrollToPosition(areaStrList != null ?
                    areaStrList.indexOf(defArea) : 0);

            float dialogWidth = activity.getResources().getDimension(R.dimen.dp_320);
            float dialogHeight = activity.getResources().getDimension(R.dimen.dp_320);
            // Width spans the parent; the height is the 320dp resource converted to pixels and
            // truncated.
            selectAddrPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) dialogHeight);

            selectAddrPopupWindow.setContentView(popupView);
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);

            selectAddrPopupWindow.setClippingEnabled(true);

            //监听弹窗消失
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the field so the confirm listener does not dismiss a window that is
                    // already gone.
                    selectAddrPopupWindow = null;
                }
            });

            //显示
            selectAddrPopupWindow.showAsDropDown(anchorView, 0, 0);

            return selectAddrPopupWindow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the city list and looks the province up by name. If found, it sorts that province's
     * cities, copies their names and prepends "全部"; a name with no match leaves the city list
     * empty. In every case the district list is emptied and both lower selections are reset to
     * none.
     */
    private void selectProvinceHandle(String tempProvice) {
        cityStrList.clear();
        proviceBean = AddrUtils.getProvinceAddressBeanByName(tempProvice);
        if (proviceBean != null) {
            List<AddressBean.CityChildsBean> cityList = proviceBean.getChilds();
            AddrUtils.sortCity(cityList);//排序
            for (int i = 0; i < cityList.size(); i++) {
                cityStrList.add(cityList.get(i).getName());
            }
            cityStrList.add(0,"全部");
        }

        cityAdapter.notifyDataSetChanged();
        cityAdapter.setSelectItem(null);//默认不选

        areaStrList.clear();
        areaAdapter.notifyDataSetChanged();
        areaAdapter.setSelectItem(null);//默认不选
    }

    private void selectCityHandle(String tempCity) {
        // Searches within the last province found; if none was found or the name does not match,
        // the district list stays empty. Unlike the other two lists, districts get no "全部" entry.
        cityBean = AddrUtils.getCityAddressBeanByName(proviceBean, tempCity);
        areaStrList.clear();
        if (cityBean != null) {
            List<AddressBean.CityChildsBean.CountyChildsBean> countyList = cityBean.getChilds();
            AddrUtils.sortArea(countyList);//排序
            for (int i = 0; i < countyList.size(); i++) {
                areaStrList.add(countyList.get(i).getName());
            }
        }
        areaAdapter.notifyDataSetChanged();
        areaAdapter.setSelectItem(null);//默认不选
    }
}
