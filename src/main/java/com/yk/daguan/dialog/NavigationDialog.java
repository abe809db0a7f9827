/*
 * A bottom-anchored dialog that starts turn-by-turn navigation to one point in either of two
 * installed map apps. Callers pass a LatLng under KEY_LATLNG and a place name under KEY_NAME. Each
 * button first checks whether its app's package is installed, then fires a URI intent, or shows a
 * toast when the app is absent. The Baidu path converts the stored coordinate with GCJ2BD and
 * labels it bd09ll. The AMap path sends the stored latitude and longitude unchanged.
 */
package com.yk.daguan.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.yk.daguan.R;
import com.yk.daguan.utils.PackageUtil;

public class NavigationDialog extends BaseDialogFragment {
    /**
     * Argument keys that callers must use when filling the fragment's Bundle.
     */
    public static final String KEY_LATLNG = "key_latlng";
    public static final String KEY_NAME = "key_name";

    private TextView mNegativeBtn;
    private TextView mBaiBtn;
    private TextView mGaoDeBtn;

    /**
     * Null when no arguments were given; both navigation methods then return without doing
     * anything.
     */
    private LatLng mLatLng;
    private String mName;

    public NavigationDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window attributes are applied in onResume, once the dialog window exists: full
        // width, content height, anchored to the bottom, with the slide animation style.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.DialogAnim);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_navigation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View rootView) {
        mNegativeBtn = rootView.findViewById(R.id.btn_negative);
        mBaiBtn = rootView.findViewById(R.id.btn_bai);
        mGaoDeBtn = rootView.findViewById(R.id.btn_gao_de);
    }

    private void initEvent() {
        mNegativeBtn.setOnClickListener(v -> dismiss());
        mBaiBtn.setOnClickListener(v -> {
            if(getContext() == null){
                return;
            }
            // Decides by package name whether the app is installed before building the intent.
            if (PackageUtil.isApplicationAvilible(getContext(), "com.baidu.BaiduMap")) {
                go2Navigation();

            } else {//未安装
                Toast.makeText(getContext(), "您尚未安装百度地图", Toast.LENGTH_SHORT).show();
            }
        });
        mGaoDeBtn.setOnClickListener(v -> {
            if(getContext() == null){
                return;
            }
            if (PackageUtil.isApplicationAvilible(getContext(), "com.autonavi.minimap")) {
                go2GaoDeNavigation();
            } else {//未安装
                Toast.makeText(getContext(), "您尚未安装高德地图", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mLatLng = arguments.getParcelable(KEY_LATLNG);
        mName = arguments.getString(KEY_NAME);
    }

    private void go2Navigation() {
        if(getContext() == null){
            return;
        }
        if (mLatLng == null) {
            return;
        }
        if (TextUtils.isEmpty(mName)) {
            mName = "目的地";
        }
        // The coordinate is converted first because the URI below declares coord_type=bd09ll.
        LatLng latLng = GCJ2BD(new LatLng(mLatLng.latitude, mLatLng.longitude));

        // A failure to start the activity is logged here rather than allowed to crash the dialog.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/direction?destination=" + latLng.latitude + "," + latLng.longitude + "&coord_type=bd09ll&mode=driving&src=大观饰界#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
            getContext().startActivity(intent); //启动调用
        }catch (Exception e) {
            Log.e("intent", e.getMessage());
        }
    }

    /**
     * 打开高德APP导航
     */
    private void go2GaoDeNavigation() {
        if(getContext() == null){
            return;
        }
        if (mLatLng == null) {
            return;
        }
        // Builds an androidamap navi URI that carries the app name, the raw latitude and
        // longitude, and a fixed dev parameter.
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi").append("?sourceApplication=")
                .append(getString(R.string.app_name))
                .append("&lat=").append(mLatLng.latitude)
                .append("&lon=").append(mLatLng.longitude)
                .append("&dev=0");
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Setting the package restricts the intent to that one app.
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(stringBuffer.toString()));
        startActivity(intent);
    }

    /**
     * 百度转高德
     *
     * @param latLng
     * @description 将bd09经纬度坐标转换成中国测绘局GCJ02坐标(火星坐标)
     */
    public static LatLng BD2GCJ(LatLng latLng) {
        double PI = Math.PI;
        double bd_lon = latLng.longitude;
        double bd_lat = latLng.latitude;

        // Subtracts the fixed offsets, then adjusts the radius and the angle by small sine and
        // cosine terms before converting back to x and y; the method keeps no state.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     * Mirrors BD2GCJ: it perturbs the radius and the angle in the opposite direction and adds the
     * fixed offsets after rotating, returning latitude first as LatLng expects.
     */
    public static LatLng GCJ2BD(LatLng latLng) {
        double PI = Math.PI;
        double gg_lon = latLng.longitude;
        double gg_lat = latLng.latitude;

        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        return new LatLng(bd_lat, bd_lng);
    }
}
