/*
 * Shows one project's requests in three tabbed lists: the current user's own requests, requests
 * awaiting their approval, and requests copied to them. It also lets the user start a new request
 * form. onCreate reads the project from the "data" extra and builds one adapter per list over its
 * own entity list, then calls initAllData, which sends three independent requests. Each success
 * callback clears its list, refills it and notifies its adapter. The search text, status filter
 * and type filter are shared fields read by all three loaders, so search, filter confirm,
 * pull-to-refresh and a successful return from a child screen all reload with the same criteria.
 */
package com.yk.daguan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.me.RequestBuyActitiy;
import com.yk.daguan.activity.me.RequestCommonActitiy;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.RequestApplySelectionDialog;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.entity.RequestApprovalEntity;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class RequestApprovalActivity extends BaseActivity implements View.OnClickListener {

    // 选择的项目
    private ProjectManageEntity currentProject;
    /**
     * Holds the template button; the tab listener shows it only while the "my apply" tab is
     * checked and hides it on the other two tabs.
     */
    private FrameLayout selectTempleteFl;
    private Button selectTempleteBtn;

    /**
     * Works as a trigger rather than a stored setting: checking it opens the filter dialog, and
     * the dialog's dismiss unchecks it again, so the next tap reopens the dialog.
     */
    private CheckBox requestSelectCb;
    // 搜索
    private LinearLayout requestSearchLl;
    /**
     * The text-input row, hidden until the search bar is tapped; onClick swaps it with
     * requestSearchLl in both directions.
     */
    private LinearLayout requestSearchInputLl;
    private LinearLayout requestSearchClickLl;
    private TextView requestCancelTv;
    private SmartRefreshLayout squareRefreshLayout;
    private EditText searchTitleEt;
    private RecyclerView myApplyRv;
    private RecyclerView myApprovalRv;
    private RecyclerView mySyncRv;
    /**
     * Each adapter keeps a reference to one of the three lists below, and the loaders change those
     * lists in place, so the list instances created in onCreate must never be replaced.
     */
    private ApplyApprovalAdapter myApplyAdapter;
    private ApplyApprovalAdapter myApprovalAdapter;
    private ApplyApprovalAdapter mySyncAdapter;
    private List<RequestApprovalEntity> mySyncEntities;
    private List<RequestApprovalEntity> myApprovalEntities;
    private List<RequestApprovalEntity> myApplyEntities;
    private Drawable dividerDrawable;
    private XRadioGroup applyTypeTabRg;
    private RadioButton myRequestBbt;
    /**
     * A new popup is built on every template button tap; most handlers null-check it before
     * dismissing.
     */
    private PopupWindow selectRequestTempleteWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_approval);
        Intent intent = getIntent();
        // If the extra is missing, currentProject stays null, every loader returns without a
        // request, and all three lists show only the empty placeholder.
        currentProject = intent.getParcelableExtra("data");

        // The lists must exist before the adapters are built below, because each adapter keeps the
        // list it is given.
        mySyncEntities = new ArrayList<>();
        myApprovalEntities = new ArrayList<>();
        myApplyEntities = new ArrayList<>();

        selectTempleteFl = findViewById(R.id.selectTempleteFl);
        selectTempleteBtn = findViewById(R.id.selectTempleteBtn);
        selectTempleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTempleteDialog();
            }
        });

        // Pull-to-refresh reloads all three lists; load-more is turned off because the loaders
        // fetch whole lists with no paging.
        squareRefreshLayout = findViewById(R.id.squareRefreshLayout);
        // 不要加载更多
        squareRefreshLayout.setEnableLoadMore(false);

        requestSelectCb = findViewById(R.id.requestSelectCb);
        // Only a change to checked opens the dialog; unchecking, including the programmatic
        // uncheck on dismiss, does nothing.
        requestSelectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showSelectDialog();
                }
            }
        });

        requestSearchClickLl = findViewById(R.id.requestSearchClickLl);
        requestSearchClickLl.setOnClickListener(this);
        requestSearchLl = findViewById(R.id.requestSearchLl);
        requestSearchInputLl = findViewById(R.id.requestSearchInputLl);
        requestCancelTv = findViewById(R.id.requestCancelTv);
        requestCancelTv.setOnClickListener(this);

        myApplyRv = findViewById(R.id.myApplyRv);
        myApprovalRv = findViewById(R.id.myApprovalRv);
        mySyncRv = findViewById(R.id.mySyncRv);

        // One divider drawable shared by all three lists.
        dividerDrawable = getResources().getDrawable(R.drawable.shape_record_work_recyc_itme_divider);

        myApplyAdapter = new ApplyApprovalAdapter(myApplyEntities);
        myApprovalAdapter = new ApplyApprovalAdapter(myApprovalEntities);
        mySyncAdapter = new ApplyApprovalAdapter(mySyncEntities);

        setProjectListData(myApplyRv, myApplyAdapter, dividerDrawable);
        setProjectListData(myApprovalRv, myApprovalAdapter, dividerDrawable);
        setProjectListData(mySyncRv, mySyncAdapter, dividerDrawable);

        applyTypeTabRg = findViewById(R.id.qualityTypeTabRg);
        // Hides all three lists first, then shows the one matching the checked id; an id outside
        // the three known ones leaves every list hidden.
        applyTypeTabRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {

                // 申请的时候才显示这个view
                selectTempleteFl.setVisibility(checkedId == R.id.myApplyBbt ? View.VISIBLE : View.GONE);
                myApplyRv.setVisibility(View.GONE);
                myApprovalRv.setVisibility(View.GONE);
                mySyncRv.setVisibility(View.GONE);
                if (checkedId == R.id.myApplyBbt) {
                    // 我的申请
                    myApplyRv.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.myApprovalRbt) {
                    // 我的审批
                    myApprovalRv.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.mySynchRbt) {
                    // 抄送我的
                    mySyncRv.setVisibility(View.VISIBLE);
                }
            }
        });
        myRequestBbt = findViewById(R.id.myApplyBbt);
        // Must run after the listener above is set, so the simulated click fires it and the apply
        // list and template bar are visible on first display.
        myRequestBbt.performClick();

        searchTitleEt = (EditText) findViewById(R.id.searchTitleEt);
        // 搜索回车事件
        searchTitleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Android passes a null event for editor actions not triggered by the enter key;
                // those fall through to false and start no search.
                if (event != null) {
                    if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // 查询数据
                        if (applyTypeTabRg.getCheckedRadioButtonId() == R.id.myApplyBbt) {
                            // 我的申请
                            initMyApplyData();
                        } else if (applyTypeTabRg.getCheckedRadioButtonId() == R.id.myApprovalRbt) {
                            // 我的审批
                            initMyApproval();
                        } else if (applyTypeTabRg.getCheckedRadioButtonId() == R.id.mySynchRbt) {
                            // 抄送我的
                            initMySync();
                        }
                        // Enter consumes the key-down and reloads only the visible tab's list,
                        // unlike refresh or filter confirm, which reload all three.
                        return true;
                    }
                }
                return false;
            }
        });

        // 初次加载数据
        initAllData();

        // Set after the initial load, so that first load is not also counted as a refresh.
        squareRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initAllData();
            }
        });
    }

    /**
     * The three requests run independently; their responses may arrive in any order and each
     * touches only its own list and adapter.
     */
    private void initAllData() {
        initMyApplyData();
        initMyApproval();
        initMySync();
    }


    /**
     * Builds a nested map: the outer key "apply" holds the filter map, whose user id goes under
     * "applyUser". A null project skips the request entirely.
     */
    private void initMyApplyData() {
        if (currentProject != null) {
            TreeMap<String, Object> params = new TreeMap<>();
            TreeMap<String, Object> applyParams = new TreeMap<>();
            applyParams.put("applyUser", DaguanApplication.getInstance().getCurrentUserId());
            applyParams.put("projectId", StringUtils.defaultIfEmpty(currentProject.getProjectId(), ""));
            // Reads the search box at request time, so a refresh or filter confirm also applies
            // any text still in the box; an empty box sends "".
            applyTitle = searchTitleEt.getText().toString().trim();
            applyParams.put("applyTitle", StringUtils.defaultIfEmpty(applyTitle, ""));

            // Filter keys are left out when a filter is null or empty, such as before the first
            // dialog confirm, so no status or type filter is sent.
            if (selectedStatuss != null && selectedStatuss.size() > 0) {
                applyParams.put("statuss", JSON.toJSON(selectedStatuss));
            }
            if (applyTypes != null && applyTypes.size() > 0) {
                applyParams.put("applyTypes", JSON.toJSON(applyTypes));
            }
            params.put("apply", applyParams);
            addDisposable(CommonRequest.requestMyApply(this, params, new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        HttpResult data = JSON.parseObject(response, HttpResult.class);
                        // Only code 0 with non-null data replaces the rows; an empty response or
                        // any other code leaves the previous rows on screen.
                        if (data != null && data.getCode() == 0 && data.getData() != null) {
                            List<RequestApprovalEntity> requestApprovalEntities = JSON.parseArray(data.getData().toString(), RequestApprovalEntity.class);
                            // Clears before adding so a reload replaces rather than appends; if
                            // parsing yields null the list stays empty and the adapter shows its
                            // placeholder.
                            myApplyEntities.clear();
                            if (requestApprovalEntities != null) {
                                myApplyEntities.addAll(requestApprovalEntities);
                            }
                            myApplyAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onError(Throwable t) {
                    LogUtils.e("");
                }
            }));

        }
    }

    /**
     * Same request shape as initMyApplyData, but the user id goes under "approve" and the approval
     * endpoint is called.
     */
    private void initMyApproval() {
        if (currentProject == null) {
            return;
        }
        TreeMap<String, Object> params = new TreeMap<>();
        TreeMap<String, Object> applyParams = new TreeMap<>();
        applyParams.put("approve", DaguanApplication.getInstance().getCurrentUserId());
        applyParams.put("projectId", StringUtils.defaultIfEmpty(currentProject.getProjectId(), ""));
        applyTitle = searchTitleEt.getText().toString().trim();
        applyParams.put("applyTitle", StringUtils.defaultIfEmpty(applyTitle, ""));
        if (selectedStatuss != null && selectedStatuss.size() > 0) {
            applyParams.put("statuss", JSON.toJSON(selectedStatuss));
        }
        if (applyTypes != null && applyTypes.size() > 0) {
            applyParams.put("applyTypes", JSON.toJSON(applyTypes));
        }
        params.put("apply", applyParams);

        addDisposable(CommonRequest.requestApplyMyApproval(this, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult data = JSON.parseObject(response, HttpResult.class);
                    // Repeats the same success check as the other loaders: code 0 and non-null
                    // data, otherwise the current rows stay.
                    if (data != null && data.getCode() == 0) {
                        if (data != null && data.getCode() == 0 && data.getData() != null) {
                            List<RequestApprovalEntity> requestApprovalEntities = JSON.parseArray(data.getData().toString(), RequestApprovalEntity.class);
                            myApprovalEntities.clear();
                            if (requestApprovalEntities != null) {
                                myApprovalEntities.addAll(requestApprovalEntities);
                            }
                            myApprovalAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Throwable t) {

            }
        }));
    }

    private void initMySync() {
        if (currentProject == null) {
            return;
        }
        TreeMap<String, Object> params = new TreeMap<>();
        TreeMap<String, Object> applyParams = new TreeMap<>();
        // Here the user id goes under "userId", and "personType" is always sent as an empty
        // string.
        applyParams.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        applyParams.put("projectId", StringUtils.defaultIfEmpty(currentProject.getProjectId(), ""));
        applyParams.put("personType", "");
        applyTitle = searchTitleEt.getText().toString().trim();
        applyParams.put("applyTitle", StringUtils.defaultIfEmpty(applyTitle, ""));
        if (selectedStatuss != null && selectedStatuss.size() > 0) {
            applyParams.put("statuss", JSON.toJSON(selectedStatuss));
        }
        if (applyTypes != null && applyTypes.size() > 0) {
            applyParams.put("applyTypes", JSON.toJSON(applyTypes));
        }
        params.put("apply", applyParams);

        addDisposable(CommonRequest.requestApplyMySync(this, params, new CommonRequest.HttpCallback() {
            // Carries the progress HUD from onBefore to onFinish; this is the only loader of the
            // three that shows one.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult data = JSON.parseObject(response, HttpResult.class);
                    if (data != null && data.getCode() == 0 && data.getData() != null) {
                        List<RequestApprovalEntity> requestApprovalEntities = JSON.parseArray(data.getData().toString(), RequestApprovalEntity.class);
                        mySyncEntities.clear();
                        if (requestApprovalEntities != null) {
                            mySyncEntities.addAll(requestApprovalEntities);
                        }
                        mySyncAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Clears the reference after dismissing, so a second onFinish call does not
                // dismiss it again.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                    kProgressHUD = null;
                }
                // Only this callback ends the pull-to-refresh animation; the other two loaders
                // have empty onFinish methods, so the spinner stops when this request finishes
                // whatever the state of the other two.
                if (squareRefreshLayout != null) {
                    squareRefreshLayout.finishRefresh();
                    squareRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        }));
    }


    @Override
    protected void setNavigation() {
        navigationTitleIv.setVisibility(View.VISIBLE);
        navigationTitleTv.setText("申请/审批");
    }

    /**
     * Status and type filter values chosen in the dialog; both stay null until the first confirm,
     * and the loaders then send no filter.
     */
    private ArrayList<String> selectedStatuss;
    private ArrayList<String> applyTypes;
    /**
     * Overwritten from the search box by every loader before building its request, so it always
     * holds the latest trimmed text.
     */
    private String applyTitle;

    /**
     * Rebuilds the dialog and its option lists on each open, so dictionary changes show up the
     * next time the checkbox is checked.
     */
    private void showSelectDialog() {
        RequestApplySelectionDialog dialog = new RequestApplySelectionDialog(this);
        // Option labels are the titles of each entry's children; a missing entry or one without
        // children gives an empty option list.
        AppDictEntity appDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("flow1");
        AppDictEntity appDictEntityByKey = AppDictBiz.getInstance().getAppDictEntityByKey("approval_type");
        ArrayList<String> statusList = new ArrayList<>();
        ArrayList<String> typeList = new ArrayList<>();
        if (appDictEntity != null) {
            if (appDictEntity.getChildren() != null) {
                for (int i = 0; i < appDictEntity.getChildren().size(); i++) {
                    AppDictEntity child = appDictEntity.getChildren().get(i);
                    statusList.add(child.getTitle());
                }
            }
        }

        if (appDictEntityByKey != null) {
            if (appDictEntityByKey.getChildren() != null) {
                for (int i = 0; i < appDictEntityByKey.getChildren().size(); i++) {
                    AppDictEntity child = appDictEntityByKey.getChildren().get(i);
                    typeList.add(child.getTitle());
                }
            }
        }
        dialog.setStatusList(statusList);

        dialog.setTypeList(typeList);
        // Hands the current selections to the dialog under "status" and "type"; either may be null
        // before the first confirm.
        HashMap<String, List<String>> selectedMap = new HashMap<>();

        selectedMap.put("status", selectedStatuss);
        selectedMap.put("type", applyTypes);
        dialog.setSelectedMap(selectedMap);

        dialog.setDialogListener(new DialogListener<HashMap>() {
            @Override
            public void onDismiss(Dialog dialog) {
                requestSelectCb.setChecked(false);
            }

            @Override
            public void onConfirm(Dialog dialog, HashMap data) {
                // A null map changes nothing, and a null value for a key keeps that filter as it
                // was; the values are cast to ArrayList<String>, so the dialog must return that
                // type or a ClassCastException follows.
                if (data != null) {
                    Object statusObj = data.get("status");
                    Object typeObj = data.get("type");
                    if (statusObj != null) {
                        selectedStatuss = (ArrayList<String>) statusObj;
                    }
                    if (typeObj != null) {
                        applyTypes = (ArrayList<String>) typeObj;
                    }
                    // 查询数据
                    initAllData();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });

        dialog.show();
    }


    @Override
    public void onClick(View v) {
        // Tapping the collapsed bar hides it and shows the input row; nothing is loaded until
        // enter or cancel.
        if (v == requestSearchClickLl) {
            // 显示输入框
            requestSearchLl.setVisibility(View.GONE);
            requestSearchInputLl.setVisibility(View.VISIBLE);
        } else if (v == requestCancelTv) {
            // Clears the text before reloading, so initAllData runs without a title filter; status
            // and type filters still apply.
            searchTitleEt.setText("");
            requestSearchLl.setVisibility(View.VISIBLE);
            requestSearchInputLl.setVisibility(View.GONE);
            // 加载请求
            initAllData();
        }
    }

    private void showSelectTempleteDialog() {
        try {
            // 用于PopupWindow的View
            View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.dialog_request_select_templete, null, false);
            // The popup offers three form buttons plus a close icon; each form button starts its
            // screen and then closes the popup.
            Button requestLeaveBtn = popupWindow_view.findViewById(R.id.requestLeaveBtn);
            Button requestBuyBtn = popupWindow_view.findViewById(R.id.requestBuyBtn);
            requestBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RequestApprovalActivity.this, RequestBuyActitiy.class);
                    // The request codes 1109, 1108 and 1107 used here are the ones
                    // onActivityResult checks before reloading.
                    startActivityForResult(intent, 1109);
                    if (selectRequestTempleteWindow != null) {
                        selectRequestTempleteWindow.dismiss();
                    }
                }
            });

            Button requestCommonBtn = popupWindow_view.findViewById(R.id.requestCommonBtn);
            requestCommonBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RequestApprovalActivity.this, RequestCommonActitiy.class);
                    startActivityForResult(intent, 1108);
                    if (selectRequestTempleteWindow != null) {
                        selectRequestTempleteWindow.dismiss();
                    }
                }
            });

            ImageView forkIv = popupWindow_view.findViewById(R.id.forkIv);
            forkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectRequestTempleteWindow != null) {
                        selectRequestTempleteWindow.dismiss();
                    }
                }
            });
            requestLeaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RequestApprovalActivity.this, RequestLeaveActivity.class);
                    startActivityForResult(intent, 1107);
                    selectRequestTempleteWindow.dismiss();
                }
            });

            // The popup is anchored to the tab group's parent and shown at the bottom of the
            // screen.
            ViewGroup parent = (ViewGroup) applyTypeTabRg.getParent();
            // 创建PopupWindow实例
            float requestSelectTempleteWidth = getResources().getDimension(R.dimen.dp_360);
            float requestSelectTempleteHeight = getResources().getDimension(R.dimen.dp_260);
            // Size comes from the dp_360 and dp_260 dimension resources, cast down to whole
            // pixels.
            selectRequestTempleteWindow = new PopupWindow((int) requestSelectTempleteWidth, (int) requestSelectTempleteHeight);
            selectRequestTempleteWindow.setContentView(popupWindow_view);
            // 使其聚集
            selectRequestTempleteWindow.setFocusable(true);
            // 设置允许在外点击消失
            selectRequestTempleteWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Together with the background drawable set above, this lets a tap outside the popup
            // close it.
            selectRequestTempleteWindow.setOutsideTouchable(true);
            // 设置是否允许裁剪边界
            selectRequestTempleteWindow.setClippingEnabled(true);

            // Dims the whole activity window to 0.4 alpha while the popup is up; the dismiss
            // listener below sets it back to 1.
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // 当弹出Popupwindow时，背景变半透明
            attributes.alpha = 0.4f;
            getWindow().setAttributes(attributes);
            // 设置Popupwindow关闭监听，当Popupwindow关闭，背景恢复1f
            selectRequestTempleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getWindow().setAttributes(attributes);
                }
            });

            // 显示PopupWindow
            selectRequestTempleteWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            // Any exception while building or showing the popup is only printed, and the popup
            // does not appear.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 申请完成，刷新页面
        if (requestCode == 1117 || requestCode == 1108 || requestCode == 1109 || requestCode == 1107) {
            // Lists reload only on RESULT_OK for the form codes 1107, 1108 and 1109 or the item
            // detail code 1117; a cancelled child screen leaves them as they are.
            if (resultCode == Activity.RESULT_OK) {
                initAllData();
            }
        }
    }

    /**
     * Renders request rows, or a single placeholder row when the list is empty; a tap opens the
     * detail screen that matches the row's apply type.
     */
    public class ApplyApprovalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = 1;
        private List<RequestApprovalEntity> mDatas;
        private final RequestOptions mRequestOptions;


        /**
         * Stores the given list itself, not a copy, so changes the loaders make show after
         * notifyDataSetChanged.
         */
        public ApplyApprovalAdapter(List<RequestApprovalEntity> mDatas) {
            this.mDatas = mDatas;
            // fitCenter, centerCrop, centerInside
            mRequestOptions = RequestOptions.centerCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
        }

        @Override
        public int getItemCount() {
            // An empty or null list still reports one item so the placeholder can show: size 0
            // gives 1, size 3 gives 3.
            if (mDatas == null || mDatas.size() == 0) {
                return 1;
            }
            return mDatas.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_EMPTY) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                // The placeholder has nothing to bind, so a bare anonymous holder is enough.
                return new RecyclerView.ViewHolder(view) {
                };
            }
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request_approval_recycle, parent, false);
            return new RequestApprovalActivity.ApplyApprovalAdapter.VH(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Matches getItemCount: with no data the single position is the empty type, otherwise
            // every position is an item.
            if (mDatas == null || mDatas.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The placeholder holder is not a VH and skips binding, which also keeps mDatas.get
            // from running on an empty list.
            if (holder instanceof RequestApprovalActivity.ApplyApprovalAdapter.VH) {
                final RequestApprovalActivity.ApplyApprovalAdapter.VH vh = (RequestApprovalActivity.ApplyApprovalAdapter.VH) holder;
                final RequestApprovalEntity entity = mDatas.get(position);

                vh.requestTitleTv.setText(entity.getApplyTitle());

                // Resets to visible because a recycled holder may still be hidden from an earlier
                // "01" row.
                vh.requestTypeTv.setVisibility(View.VISIBLE);
                if ("01".equals(entity.getApplyType())) {
                    // /通用申请单
                    vh.requestTypeTv.setVisibility(View.GONE);
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RequestApprovalActivity.this, RequestCommonActitiy.class);
                            // isApproval is true only when the approval tab is checked at the
                            // moment of the tap, not when the row was bound.
                            intent.putExtra("isApproval", applyTypeTabRg.getCheckedRadioButtonId() == R.id.myApprovalRbt);
                            intent.putExtra("data", entity);
                            // Every detail screen starts with code 1117, so a RESULT_OK return
                            // reloads all three lists.
                            startActivityForResult(intent, 1117);
                        }
                    });
                } else if ("02".equals(entity.getApplyType())) {
                    //请假申请单
                    vh.requestTypeTv.setText("请假类型：" + StringUtils.defaultIfEmpty(entity.getApplySpecificType(), ""));
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RequestApprovalActivity.this, RequestLeaveActivity.class);
                            intent.putExtra("isApproval", applyTypeTabRg.getCheckedRadioButtonId() == R.id.myApprovalRbt);
                            intent.putExtra("data", entity);
                            startActivityForResult(intent, 1117);
                        }
                    });
                } else if ("03".equals(entity.getApplyType())) {
                    //采购申请单
                    vh.requestTypeTv.setText("采购类型：" + StringUtils.defaultIfEmpty(entity.getApplySpecificType(), ""));
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RequestApprovalActivity.this, RequestBuyActitiy.class);
                            intent.putExtra("isApproval", applyTypeTabRg.getCheckedRadioButtonId() == R.id.myApprovalRbt);
                            intent.putExtra("data", entity);
                            startActivityForResult(intent, 1117);
                        }
                    });
                }
                // The status string from the entity is shown as it is, with no mapping.
                vh.applyStatusTv.setText(entity.getStatus());

                // The apply time is formatted as year-month-day and 24-hour time with seconds.
                vh.applyTimeTv.setText(DateUtils.getFormatDateStr(entity.getApplyTime(), "yyyy-MM-dd HH:mm:ss"));

                // The options skip both the disk and memory caches, so every bind loads the avatar
                // again instead of using a cached copy.
                Glide.with(getActivity()).setDefaultRequestOptions(mRequestOptions).load(AppUrlConstant.getFileUri(entity.getAvatar())).into(vh.requestIconIv);
            }
        }

        /**
         * Holds the views of one request row; it is looked up once per inflated row and then
         * reused as rows recycle.
         */
        public class VH extends RecyclerView.ViewHolder {
            public final TextView requestTitleTv;
            public final TextView requestTypeTv;
            public final TextView applyTimeTv;
            public final ConstraintLayout itemView;
            public final ImageView requestIconIv;
            public final TextView applyStatusTv;

            public VH(View itemView) {
                super(itemView);
                requestIconIv = itemView.findViewById(R.id.noticeIconIv);
                requestTitleTv = itemView.findViewById(R.id.noticeTitleTv);
                requestTypeTv = itemView.findViewById(R.id.noticeTypeTv);
                applyTimeTv = itemView.findViewById(R.id.noticeStatusTv);
                applyStatusTv = itemView.findViewById(R.id.approvalTimeTv);
                // The row layout's root must be a ConstraintLayout or this cast throws; the field
                // hides the itemView inherited from RecyclerView.ViewHolder.
                this.itemView = (ConstraintLayout) itemView;
            }
        }
    }
}
