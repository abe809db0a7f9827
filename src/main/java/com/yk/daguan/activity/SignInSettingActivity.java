/*
 * Lets the user view and edit clock-in settings for the current project: a location picked from a
 * web page and start and end times picked in hour-minute dialogs. On open it loads the stored
 * settings from the server into one shared SignSettingEntity and shows them. Each picker writes
 * into that same entity and clears its csId. The save button checks that csId, then the location
 * and both times, before posting the whole entity as JSON. A successful save returns RESULT_OK and
 * closes the screen.
 */
package com.yk.daguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.SignSettingEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡设置
 */
public class SignInSettingActivity extends BaseActivity {


    private Button saveBtn;

    @ViewInject(R.id.tx_location)
    TextView tx_location;

    @ViewInject(R.id.et_up_time)
    TextView et_up_time;
    @ViewInject(R.id.et_down_time)
    TextView et_down_time;

    /**
     * 24-hour hour:minute pattern shared by both time pickers; a pick of 8:05 in the evening is
     * shown and stored as "20:05".
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");

    private String projectId;

    /**
     * Starts as an empty entity rather than null, so the pickers and the save checks can run
     * before the server load finishes or when it returns nothing.
     */
    private SignSettingEntity signSettingEntity = new SignSettingEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_setting);
        ViewUtils.inject(this);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // csId is cleared whenever a value is changed locally
                if (TextUtil.isValidate(signSettingEntity.getCsId())) {
                    ToastUtils.showToast(getActivity(), "您没有修改任何东西");
                    return;
                }

                // Only latitude is checked because the location result sets latitude, longitude,
                // address and name together.
                if (!TextUtil.isValidate(signSettingEntity.getLatitude())) {
                    ToastUtils.showToast(getActivity(), "打卡位置不能为空");
                    return;
                }

                // getWordTime holds the start time set by btn_up_time, and getCloseTime holds the
                // end time set by btn_down_time.
                if (!TextUtil.isValidate(signSettingEntity.getWordTime()) || !TextUtil.isValidate(signSettingEntity.getCloseTime())) {
                    ToastUtils.showToast(getActivity(), "上下班时间不能为空");
                    return;
                }
                saveSetting();

            }
        });


        findView(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent webAllintent = new Intent(getActivity(), WebAllActivity.class);

                // Request code 1013 must match the check in onActivityResult, which reads the
                // chosen place from the returned extras.
                startActivityForResult(webAllintent, 1013);

            }
        });


        findView(R.id.btn_up_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickDialog dialog = new DatePickDialog(getActivity());
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_HM);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("HH:mm");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // The formatted value is both displayed and stored, so the saved string
                        // always has the same HH:mm form as the label.
                        et_up_time.setText(mSimpleDateFormat.format(date));
                        signSettingEntity.setWordTime(mSimpleDateFormat.format(date));
                        // Clearing csId marks the entity as edited, which lets the save button get
                        // past its first check.
                        signSettingEntity.setCsId("");
                    }


                });
                dialog.show();


            }
        });

        findView(R.id.btn_down_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DatePickDialog dialog = new DatePickDialog(getActivity());
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_HM);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("HH:mm");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        et_down_time.setText(mSimpleDateFormat.format(date));
                        signSettingEntity.setCloseTime(mSimpleDateFormat.format(date));
                        // Same marking as the start-time picker, so changing only the end time is
                        // also enough to allow a save.
                        signSettingEntity.setCsId("");
                    }
                });
                dialog.show();

            }
        });

        // projectId must be read before requestSettingInfo runs, since the load request sends it.
        // It comes from the static project on ManageFragment, which must be set before this screen
        // opens.
        projectId = ManageFragment.currentProjectEntity.getProjectId();
        requestSettingInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
            // The picker returns a JSON string under the "data" extra, and optString yields an
            // empty string for any missing key.
            String result = data.getStringExtra("data");
            try {
                JSONObject jsonObject = new JSONObject(result);
                String name = jsonObject.optString("name");
                String address = jsonObject.optString("address");
                String str = jsonObject.optString("location");//经度,纬度
                // Splitting "120.1,30.2" gives referArr[0] = "120.1", stored as longitude, and
                // referArr[1] = "30.2", stored as latitude.
                String[] referArr = str.split(",");
                signSettingEntity.setAddr(address);
                signSettingEntity.setName(name);
                signSettingEntity.setLatitude(referArr[1]);
                signSettingEntity.setLongitude(referArr[0]);
                // The pick counts as an edit even if the same place is chosen again, so save is
                // then allowed.
                signSettingEntity.setCsId("");
                updateUI();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestSettingInfo() {
        showProgress();
        CommonRequest.sign_setting_info(getActivity(), projectId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                // The local entity is replaced only when the code is 0 and the data is non-empty.
                // Otherwise the empty starting entity stays, and the user must pick everything.
                if (httpResult.getCode() == 0 && TextUtil.isValidate(httpResult.getData().toString())) {
                    SignSettingEntity entity = JSON.parseObject(httpResult.getData().toString(), SignSettingEntity.class);
                    // The whole object is swapped, including the server's csId, so the save button
                    // reports no change until the user edits something.
                    signSettingEntity = entity;
                    updateUI();
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissProgress();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    private void saveSetting() {
        showProgress();
        // userId and projectId are filled in just before serializing, so they are always current,
        // whatever the loaded entity contained.
        signSettingEntity.setUserId(DaguanApplication.getInstance().getCurrentUserId());
        signSettingEntity.setProjectId(projectId);
        CommonRequest.sign_set_setting(getActivity(), JSON.toJSONString(signSettingEntity), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                // A non-zero code only dismisses the progress dialog; the screen stays open with
                // the user's edits, and no message is shown.
                if (httpResult.getCode() == 0) {
                    setResult(Activity.RESULT_OK);
                    ToastUtils.showToast(getActivity(), "保存打卡设置成功");
                    finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "保存打卡设置失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void updateUI() {
        // The label shows the place name, not the address, though both are stored and sent when
        // saving.
        tx_location.setText(signSettingEntity.getName());
        et_down_time.setText(signSettingEntity.getCloseTime());
        et_up_time.setText(signSettingEntity.getWordTime());
    }


    @Override
    protected void setNavigation() {
        // The title is set, and the extra title image and both right-side controls of the base
        // navigation bar are hidden.
        navigationTitleTv.setText("打卡设置");
        navigationTitleIv.setVisibility(View.GONE);
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setVisibility(View.GONE);
    }
}
