/*
 * Clocks the user on and off duty for the project in ManageFragment.currentProjectEntity. On
 * creation, if a project is chosen, it loads that project's clock settings into signSettingTv and
 * signSettingEntity, and its clock records into the list. The on and off buttons call sign, which
 * needs the settings to be loaded; it posts a JSON record with the set place and reloads the
 * records on success. The 设置 button opens SignInSettingActivity for a result, and a RESULT_OK
 * reloads the settings. With no project chosen, every button only shows a toast.
 */
package com.yk.daguan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.SignRecordEntity;
import com.yk.daguan.entity.SignSettingEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 打卡签到: clocking on and off work in the current project at the place and hours its clock-in
 * settings ("设置", SignInSettingActivity) name, and my clock records.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the settings screen's result to a reload of the settings.
     */
    private static final int REQUEST_SETTING = 1014;

    private TextView signSettingTv;
    private final List<SignRecordEntity> records = new ArrayList<>();
    private ArrayAdapter<SignRecordEntity> adapter;
    /**
     * Null until initSetting succeeds; sign refuses to clock while it is null.
     */
    private SignSettingEntity signSettingEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setPageTitle("打卡签到");
        navigationRightTv.setText("设置");
        navigationRightTv.setVisibility(View.VISIBLE);
        navigationRightTv.setOnClickListener(this);
        signSettingTv = findViewById(R.id.signSettingTv);
        findViewById(R.id.signInBtn).setOnClickListener(this);
        findViewById(R.id.signOutBtn).setOnClickListener(this);
        ListView signRecordLv = findViewById(R.id.signRecordLv);
        adapter = new ArrayAdapter<SignRecordEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, records) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Type "01" reads as on duty and anything else as off duty. clockTime is taken as
                // epoch milliseconds and formatted to the minute, so type 01 with status S reads
                // "上班打卡 ", then the date and time, then S.
                SignRecordEntity record = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(("01".equals(record.getClockType()) ? "上班打卡 " : "下班打卡 ")
                        + DateUtils.getFormatDateStr(new Date(record.getClockTime()), "yyyy-MM-dd HH:mm") + " " + record.getStatus());
                ((TextView) view.findViewById(android.R.id.text2)).setText(record.getAddr());
                return view;
            }
        };
        signRecordLv.setAdapter(adapter);
        signRecordLv.setEmptyView(findViewById(R.id.emptyTv));
        // Without a chosen project nothing is loaded, and the empty view shows.
        if (ManageFragment.currentProjectEntity != null) {
            initSetting();
            initRecords();
        }
    }

    private void initSetting() {
        addDisposable(CommonRequest.sign_setting_info(this, ManageFragment.currentProjectEntity.getProjectId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                // A failure code or empty data is reported as no clock setting; a network error
                // leaves the text as it was.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    signSettingEntity = JSON.parseObject(result.getData().toString(), SignSettingEntity.class);
                    signSettingTv.setText("考勤地点：" + signSettingEntity.getName() + "\n上班时间：" + signSettingEntity.getWordTime()
                            + "  下班时间：" + signSettingEntity.getCloseTime());
                } else {
                    signSettingTv.setText("尚未设置考勤");
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    private void initRecords() {
        addDisposable(CommonRequest.sign_all_info(this, ManageFragment.currentProjectEntity.getProjectId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    // The list is fully replaced, so the record just clocked appears when sign
                    // reloads it.
                    records.clear();
                    records.addAll(JSON.parseArray(result.getData().toString(), SignRecordEntity.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * Clocks on ("01") or off ("02") at the set place; the server judges it on time or not.
     */
    private void sign(String clockType) {
        // Clocking needs the settings, because they supply the place that is recorded.
        if (signSettingEntity == null) {
            ToastUtils.showToast(this, "尚未设置考勤");
            return;
        }
        // The body is sent as a JSON string, unlike the TreeMap parameters that the other requests
        // use.
        JSONObject data = new JSONObject();
        data.put("projectId", ManageFragment.currentProjectEntity.getProjectId());
        data.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        data.put("clockType", clockType);
        // The recorded place is the setting's name, or its address when the name is empty.
        data.put("addr", TextUtils.isEmpty(signSettingEntity.getName()) ? signSettingEntity.getAddr() : signSettingEntity.getName());
        addDisposable(CommonRequest.sign_add(this, data.toJSONString(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                // Only a success code reloads the records; otherwise the server's message, or a
                // generic failure, is shown.
                if (result != null && result.getCode() == 0) {
                    ToastUtils.showToast(SignInActivity.this, "打卡成功");
                    initRecords();
                } else {
                    ToastUtils.showToast(SignInActivity.this, result != null ? result.getMsg() : "打卡失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(SignInActivity.this, "打卡失败");
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Checked before anything else, because sign reads currentProjectEntity and the settings
        // screen should open only when a project is chosen.
        if (ManageFragment.currentProjectEntity == null) {
            ToastUtils.showToast(this, "请选择项目");
        } else if (v == navigationRightTv) {
            startActivityForResult(new Intent(this, SignInSettingActivity.class), REQUEST_SETTING);
        } else if (v.getId() == R.id.signInBtn) {
            // "01" clocks on and "02" clocks off, matching how the list reads clockType.
            sign("01");
        } else if (v.getId() == R.id.signOutBtn) {
            sign("02");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved setting (RESULT_OK) triggers a reload, and signSettingEntity is replaced
        // when that reload succeeds.
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK) {
            initSetting();
        }
    }
}
