/*
 * Shows one work record: a header filled from the record passed in the launching intent, and two
 * tabs. One tab renders the server's record detail as a read-only form, and the other lists the
 * record's payments. The tab handlers fetch lazily: the detail is fetched until one load succeeds,
 * and the payment list is fetched while its adapter is empty. onCreate opens the detail tab with a
 * simulated click. The change and calculate buttons open editor screens under request codes 1121
 * and 1120, and onActivityResult clears the payment adapter and refetches the visible tab.
 */
package com.yk.daguan.activity.workrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.adapter.WorkRecordDetailMoneyAdapter;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.entity.RecordWorkEntity;
import com.yk.daguan.entity.WorkRecordDetailMoneyEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordWorkDetailActivity extends BaseActivity {

    @ViewInject(R.id.iv_user_head) ImageView iv_user_head;
    @ViewInject(R.id.tx_name) TextView tx_name;
    @ViewInject(R.id.tx_total) TextView tx_total;
    @ViewInject(R.id.tx_payed) TextView tx_payed;
    @ViewInject(R.id.tx_left) TextView tx_left;
    @ViewInject(R.id.tx_date) TextView tx_date;
    @ViewInject(R.id.tx_type) TextView tx_type;


    @ViewInject(R.id.btn_record) View btn_record;
    @ViewInject(R.id.tx_record) TextView tx_record;
    @ViewInject(R.id.tag_record) View tag_record;
    @ViewInject(R.id.btn_money) View btn_money;
    @ViewInject(R.id.tx_money) TextView tx_money;
    @ViewInject(R.id.tag_money) View tag_money;
    @ViewInject(R.id.layout_records) View layout_records;
    @ViewInject(R.id.list_detail) ListView list_detail;
    @ViewInject(R.id.btn_change) View btn_change;
    @ViewInject(R.id.btn_submit) View btn_submit;
    @ViewInject(R.id.btn_delete) View btn_delete;
    @ViewInject(R.id.layout_actions) View layout_actions;

    /**
     * Backs the payment list. Its item count also serves as the "already loaded" test for the
     * payments tab, so clearing it forces a refetch on the next switch to that tab.
     */
    private WorkRecordDetailMoneyAdapter workRecordDetailMoneyAdapter;
    Disposable disposable;

    /**
     * Read from the intent extra "data" in onCreate and used at once for the header, so the extra
     * must be present. Every request uses its record id, and the calculate screen receives it as
     * well.
     */
    private RecordWorkEntity recordWorkEntity;
    /**
     * Set only by updateDetailUI after a detail response parses. While it is false, every switch
     * to the record tab fetches again.
     */
    boolean isDetailGetSuccessful = false;

    private ProjectManageEntity currentProject;
    /**
     * Holds the loaded record object as JSON text. The change button refuses to open its editor
     * until this holds a valid value.
     */
    private String recordDetailJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_record_detail);
        ViewUtils.inject(this);
        initProgressDialog();

        // The adapter starts empty, so the first visit to the payments tab triggers
        // requestPayList.
        workRecordDetailMoneyAdapter = new WorkRecordDetailMoneyAdapter(this, new ArrayList<>());
        list_detail.setAdapter(workRecordDetailMoneyAdapter);

        list_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the payment detail for the tapped row, passing that row's pdId as the
                // "data" extra.
                startActivity(new Intent(getActivity(), WorkRecordPayDetailActivity.class).putExtra("data", ((WorkRecordDetailMoneyEntity) workRecordDetailMoneyAdapter.getItem(i)).getPdId()));
            }
        });

        recordWorkEntity = (RecordWorkEntity) getIntent().getSerializableExtra("data");
        currentProject = getIntent().getParcelableExtra("project");
        // Both flags default to false, and they only hide buttons: hideCalculate hides the
        // calculate button, and hideAll hides the whole action bar.
        boolean hideCalculate = getIntent().getBooleanExtra("hideCalculate", false);
        boolean hideAll = getIntent().getBooleanExtra("hideAll", false);

        tx_name.setText(recordWorkEntity.getUsername());
        tx_type.setText(recordWorkEntity.recordTypeStr());
        tx_total.setText(recordWorkEntity.getTotalWage());
        tx_payed.setText(recordWorkEntity.getSettlePrice());
        tx_left.setText(recordWorkEntity.getRestPrice());
        tx_date.setText("记工日期：" + recordWorkEntity.getRecordTime());

        // Loads the avatar file URI into the header image with the application's shared default
        // request options.
        Glide.with(getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions)
                .load(AppUrlConstant.getFileUri(recordWorkEntity.getAvatar())).into(iv_user_head);

        // Record tab: moves the underline marker and the highlight colour to this tab, shows the
        // form area and hides the payment list.
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag_money.setVisibility(View.INVISIBLE);
                tag_record.setVisibility(View.VISIBLE);
                tx_money.setTextColor(getResources().getColor(R.color.main_text_color));
                tx_record.setTextColor(getResources().getColor(R.color.tx_dark_yellow));
                layout_records.setVisibility(View.VISIBLE);
                list_detail.setVisibility(View.GONE);

                // A failed or unparsable response leaves the flag false, so the next tap on this
                // tab tries again.
                if(!isDetailGetSuccessful)
                    requestRecordDetail();
            }
        });
        btn_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag_record.setVisibility(View.INVISIBLE);
                tag_money.setVisibility(View.VISIBLE);
                tx_money.setTextColor(getResources().getColor(R.color.tx_dark_yellow));
                tx_record.setTextColor(getResources().getColor(R.color.main_text_color));
                layout_records.setVisibility(View.GONE);
                list_detail.setVisibility(View.VISIBLE);

                // An empty adapter counts as "not loaded", so a record with no payments is
                // refetched on every switch to this tab.
                if(workRecordDetailMoneyAdapter.getCount() == 0)
                    requestPayList();
            }
        });

        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recordDetailJson is filled only after a successful detail load, so this blocks
                // the editor until the record is known.
                if(!TextUtil.isValidate(recordDetailJson)){
                    ToastUtils.showToast(getActivity(), "记工明细信息缺失，请稍后重试");
                    return;
                }
                Intent intent =  new Intent(getActivity(), WorkRecordChangeRequestActivity.class)
                        .putExtra("data", recordDetailJson)
                        .putExtra("project", currentProject);
                // The request code 1121 selects the change branch in onActivityResult.
                startActivityForResult(intent, 1121);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(getActivity(), WorkRecordPayCalculateActivity.class)
                        .putExtra("data", recordWorkEntity)
                        .putExtra("project", currentProject);
                // The request code 1120 selects the calculate branch in onActivityResult, which
                // reads "jsPrice" from the result.
                startActivityForResult(intent, 1120);
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteComfirm();
            }
        });

        // Hides the divider together with the button so no stray separator is left behind.
        if(hideCalculate){
            btn_submit.setVisibility(View.GONE);
            findViewById(R.id.line_submit).setVisibility(View.GONE);
        }
        if(hideAll)
            layout_actions.setVisibility(View.GONE);

        // Runs the record tab handler, which marks the tab and issues the first detail request, so
        // the screen always opens on that tab.
        btn_record.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a calculation, the returned "jsPrice" becomes the rest price in both the entity
        // and the header. Clearing the adapter means payments reload right away if that tab is
        // showing, or on the next switch otherwise.
        if(requestCode == 1120 && resultCode == RESULT_OK){
           workRecordDetailMoneyAdapter.clear();
           String jsPrice = data.getStringExtra("jsPrice");
           recordWorkEntity.setRestPrice(jsPrice);
           tx_left.setText(jsPrice);

            if(tag_money.getVisibility() == View.VISIBLE)
                requestPayList();
        }

        // After a change request, the detail is refetched if the record tab is showing. Otherwise
        // the flag is reset so the detail reloads on the next switch, and the cleared payment list
        // is fetched again now.
        if(requestCode == 1121 && resultCode == RESULT_OK){
            workRecordDetailMoneyAdapter.clear();
            if(tag_record.getVisibility() == View.VISIBLE)
                requestRecordDetail();
            else {
                isDetailGetSuccessful = false;
                requestPayList();
            }
        }
    }

    /**
     * Builds a two-action dialog in which only the second action sends the delete request. Both
     * actions dismiss the dialog first.
     */
    private void showDeleteComfirm(){
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("删除");
        builder.setMessage("您确定要删除此项记工吗？");
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
            }
        });
        builder.addAction("确定删除", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
                requestDelete();
            }
        });
        builder.create().show();
    }

    private void requestDelete(){
        showProgress();
        CommonRequest.requestRecordDelete(getActivity(), recordWorkEntity.getRecordId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                // Only code 0 counts as success, and it returns RESULT_OK so the caller can
                // refresh its list. Any other code reuses onError, so it shows the same failure
                // toast.
                if(httpResult.getCode() == 0){
                    ToastUtils.showToast(getActivity(), "删除记工成功");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "删除记工失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void requestPayList(){
        showProgress();
        CommonRequest.requestRecordPayList(getActivity(), recordWorkEntity.getRecordId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                dismissProgress();
                // The adapter contents are replaced only when the code is 0 and the typed list is
                // non-null. In every other case the adapter keeps its contents and no message is
                // shown.
                DataHttpResult httpResult = JSON.parseObject(data, DataHttpResult.class);
                if(httpResult.getCode() == 0 ){
                    List<WorkRecordDetailMoneyEntity> dataList = httpResult.getFormedDataList(WorkRecordDetailMoneyEntity.class);
                    if(dataList != null){
                        workRecordDetailMoneyAdapter.clear();
                        workRecordDetailMoneyAdapter.setDataList(dataList);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "获取支付列表失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void requestRecordDetail(){
        showProgress();
        CommonRequest.requestRecordDetail(getActivity(), recordWorkEntity.getRecordId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                // The data payload is re-serialized with toString and reparsed with org.json to
                // reach its "record" object. A JSONException is only logged, which leaves
                // isDetailGetSuccessful false.
                if(httpResult.getCode() == 0 ){
                    try {
                        JSONObject jsonObject = new JSONObject(httpResult.getData().toString());
                        JSONObject recordJson = jsonObject.optJSONObject("record");
                        updateDetailUI(recordJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable t) {
                // A failed detail request only hides the progress indicator, so a retry happens on
                // the next tap of the tab.
                dismissProgress();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Stores the record text and marks the detail as loaded, then picks the form definition by
     * recordType. "01", "02" and "03" map to create_work_record_1, _2 and _3, and any other value
     * falls back to _1. For example, recordType "02" loads create_work_record_2.json from assets.
     */
    private void updateDetailUI(JSONObject jsonObject){
        recordDetailJson = jsonObject.toString();
        isDetailGetSuccessful = true;
        String configFile ;
        if("01".equals(jsonObject.optString("recordType"))){
            configFile = "create_work_record_1";
        }else if("02".equals(jsonObject.optString("recordType"))){
            configFile = "create_work_record_2";
        }else if("03".equals(jsonObject.optString("recordType"))){
            configFile = "create_work_record_3";
        }else{
            configFile = "create_work_record_1";
        }
        // The controller is built read-only and filled with the asset's form definition plus the
        // record's values before drawing.
        FormController controller = new FormController(this, null);
        controller.setEditable(false);
        String formJson = FileUtils.configFromAssets(this,configFile + ".json");
        controller.setupFormData(formJson, jsonObject.toString());
        // Drops the last entry of the built form list, so the final field of the definition is not
        // drawn on this screen.
        controller.getmFormDataList().remove(controller.getmFormDataList().size()-1);
        controller.drawViews();
    }

    private void requestData(){
        progressHUD.show();
        Observable
                .create((ObservableOnSubscribe<List<WorkRecordDetailMoneyEntity>>) emitter -> {
                    Thread.sleep(1000);
                    List<WorkRecordDetailMoneyEntity> dataList = new ArrayList<>();
                    for (int i = 0; i < 8; i++) {
                        WorkRecordDetailMoneyEntity entity = new WorkRecordDetailMoneyEntity();
                        dataList.add(entity);
                    }
                    emitter.onNext(dataList);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WorkRecordDetailMoneyEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<WorkRecordDetailMoneyEntity> value) {
                        if(progressHUD != null)
                            progressHUD.dismiss();
                        workRecordDetailMoneyAdapter.addDataList(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Disposes the subscription stored by requestData, if one was made, so its main-thread
     * callback cannot reach the adapter after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(disposable != null)
            disposable.dispose();
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationRightTv.setText("查看历史变更");
        navigationRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecordChangeHistoryActivity.class).putExtra("data", recordWorkEntity.getRecordId());
                startActivity(intent);
            }
        });
        navigationTitleTv.setText("记工明细");
    }
}
