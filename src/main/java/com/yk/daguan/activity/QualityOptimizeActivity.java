/*
 * Shows the current project's quality rectification records in three lists, each in its own
 * RecyclerView: records awaiting the user's rectification, records awaiting the user's acceptance,
 * and completed records. A radio group decides which list is visible. initData requests one list
 * by type (0, 1 or 2) and replaces that list's contents in place, then notifies the list's
 * adapter. Creation, pull-to-refresh, cancelling a search and a RESULT_OK return from the
 * create/detail screen each reload all three lists. Pressing Enter in the search box reloads only
 * the list of the checked tab.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.RequestApplySelectionDialog;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.QualityOptimizeEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 质量整改
 */
public class QualityOptimizeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The checked id of this group decides which list is visible, which type is sent to the
     * create/detail screen, and which list a search reloads.
     */
    private XRadioGroup qualityOptimizeTabRg;
    private CheckBox requestSelectCb;
    private SmartRefreshLayout squareRefreshLayout;
   private RadioButton waitMyOptimizeBbt;
    private RecyclerView qualityOptimizeRv;
    private QualityOptimizeAdapter myOptimizeAdapter;
    /**
     * Each adapter keeps a reference to one of these lists, and initData clears and refills them
     * in place. Replacing a list object would leave its adapter showing stale data.
     */
    private List<QualityOptimizeEntity> myOptimizeList;
    private QualityOptimizeAdapter myOptimizeCheckAdapter;
    private QualityOptimizeAdapter myOptimizCompleteeAdapter;
    private List<QualityOptimizeEntity> myOptimizeCheckList;
    private List<QualityOptimizeEntity> myOptimizeCompleteList;
    private Drawable dividerDrawable;
    private RecyclerView myQualityCheckRv;
    private RecyclerView myCompleteRv;
    private EditText searchEt;
    private LinearLayout requestSearchLl;//正常状态
    private LinearLayout requestSearchInputLl;//搜索输入状态
    private LinearLayout requestSearchClickLl;//点击状态
    private TextView requestCancelTv;//取消
    private Button createQualityCheckBtn;
    private FrameLayout createQualityCheckFl;
    private int type=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_optimize);
        createQualityCheckFl = (FrameLayout) findViewById(R.id.createQualityCheckFl);
        myOptimizeList = new ArrayList<>();
        myOptimizeCheckList = new ArrayList<>();
        myOptimizeCompleteList = new ArrayList<>();
        squareRefreshLayout = (SmartRefreshLayout) findViewById(R.id.squareRefreshLayout);
        squareRefreshLayout.setEnableLoadMore(false);//禁止加载更多
        qualityOptimizeRv = (RecyclerView) findViewById(R.id.myQualityOptimizeRv);
        myQualityCheckRv = (RecyclerView) findViewById(R.id.myQualityCheckRv);
        myCompleteRv = (RecyclerView) findViewById(R.id.myCompleteRv);
        waitMyOptimizeBbt = (RadioButton) findViewById(R.id.waitMyOptimizeBbt);
        qualityOptimizeTabRg = (XRadioGroup) findViewById(R.id.qualityTypeTabRg);
        // This listener is registered before setChecked below, so the initial check runs it and
        // shows only the first list.
        qualityOptimizeTabRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                // All three lists are hidden first and then one is shown. An unrecognised id
                // leaves all of them hidden.
                qualityOptimizeRv.setVisibility(View.GONE);
                myQualityCheckRv.setVisibility(View.GONE);
                myCompleteRv.setVisibility(View.GONE);
                if (checkedId == R.id.waitMyOptimizeBbt) {//待我整改
                    qualityOptimizeRv.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.waitMyCheckBbt) {//待我验收
                    myQualityCheckRv.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.optimizeCompleteBbt) {//整改完成
                    myCompleteRv.setVisibility(View.VISIBLE);
                }
                 // The create entry is hidden only on the completed tab.
                 createQualityCheckFl.setVisibility(checkedId != R.id.optimizeCompleteBbt ? View.VISIBLE : View.GONE);
            }
        });
        waitMyOptimizeBbt.setChecked(true);
        // Each adapter gets one of the lists built above. Each list starts empty, so each adapter
        // first shows its empty row.
        myOptimizeAdapter = new QualityOptimizeAdapter(myOptimizeList);
        myOptimizeCheckAdapter = new QualityOptimizeAdapter(myOptimizeCheckList);
        myOptimizCompleteeAdapter = new QualityOptimizeAdapter(myOptimizeCompleteList);
        dividerDrawable = getResources().getDrawable(R.drawable.shape_record_work_recyc_itme_divider);
        setProjectListData(qualityOptimizeRv, myOptimizeAdapter, dividerDrawable);
        setProjectListData(myQualityCheckRv, myOptimizeCheckAdapter, dividerDrawable);
        setProjectListData(myCompleteRv, myOptimizCompleteeAdapter, dividerDrawable);
        createQualityCheckBtn = (Button) findViewById(R.id.createQualityCheckBtn);
        createQualityCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(QualityOptimizeActivity.this,CreateQualityOptimizeActivity.class);
                // The type extra is 0 on the rectify tab and 1 on the acceptance tab. No extra is
                // added on the completed tab, where this button's container is hidden.
                if (qualityOptimizeTabRg.getCheckedRadioButtonId() == R.id.waitMyOptimizeBbt) {//待我整改
                    intent.putExtra("type",0);
                } else if (qualityOptimizeTabRg.getCheckedRadioButtonId() == R.id.waitMyCheckBbt) {//待我验收
                    intent.putExtra("type",1);
                }
                // Request code 1112 is the one onActivityResult checks before reloading.
                startActivityForResult(intent,1112);
            }
        });
        requestSelectCb = (CheckBox) findViewById(R.id.requestSelectCb);
        requestSelectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        requestSearchClickLl = (LinearLayout) findViewById(R.id.requestSearchClickLl);
        requestSearchClickLl.setOnClickListener(this);
        requestSearchLl = (LinearLayout) findViewById(R.id.requestSearchLl);
        requestSearchInputLl = (LinearLayout) findViewById(R.id.requestSearchInputLl);
        requestCancelTv = (TextView) findViewById(R.id.requestCancelTv);
        requestCancelTv.setOnClickListener(this);
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only an Enter key event is handled. A null event, as some keyboards send for
                // their action button, returns false and is left to the system.
                if (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
                    // Only ACTION_DOWN starts a search. The matching ACTION_UP falls through to
                    // false, so each key press searches once.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // The text is trimmed, so input made only of spaces becomes an empty
                        // string. initData then sends it as an empty recTitle.
                        String searchStr = searchEt.getText().toString().trim();
                        int checkId=qualityOptimizeTabRg.getCheckedRadioButtonId();
                        if (checkId == R.id.waitMyOptimizeBbt) {//待我整改
                            initData(0,searchStr);
                        } else if (checkId == R.id.waitMyCheckBbt) {//待我验收
                            initData(1,searchStr);
                        } else if (checkId == R.id.optimizeCompleteBbt) {//整改完成
                            initData(2,searchStr);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // The first load requests all three lists, whichever tab is checked.
        initData(0,null);
        initData(1,null);
        initData(2,null);
        // A refresh passes null for the search text, so all three lists reload with an empty
        // recTitle even if the search box still holds text.
        squareRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(0,null);
                initData(1,null);
                initData(2,null);
            }
        });
    }

    /**
     * 初始化 type:0:待我整改，1：待我验收 2：已验收完成
     */
    private void initData(int type,String searchStr) {
        // Without a selected project, no request is made and the list keeps its current contents.
        if(ManageFragment.currentProjectEntity==null){
            return;
        }
        // A TreeMap keeps the parameters ordered by key name.
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("projectId", ManageFragment.currentProjectEntity.getProjectId());
        String userId = DaguanApplication.getInstance().getCurrentUserId();
        // Each type adds one user-id key: recUserId for 0, checkUserId for 1, privyId for 2. Any
        // other type sends only projectId and recTitle.
        if (type == 0) {//待我整改
            param.put("recUserId", userId);
        } else if (type == 1) {//待我验收
            param.put("checkUserId", userId);
        } else if (type == 2) {//已验收完成
            param.put("privyId", userId);
        }
        // Null or empty search text is sent as an empty string, so the recTitle key is always
        // present.
        param.put("recTitle", TextUtils.isEmpty(searchStr) ? "" : searchStr);
        addDisposable(CommonRequest.requestQualityOptimizeList(this, param, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                // An empty response, a code other than 0, null data or a null parsed list returns
                // early, so the list on screen stays unchanged.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() == null)
                            return;
                        // The data field is turned back into JSON text with toString and then
                        // parsed as an array of entities.
                        List<QualityOptimizeEntity> list = JSON.parseArray(httpResult.getData().toString(), QualityOptimizeEntity.class);
                        if (list == null)
                            return;
                        // The type captured by this callback, not the checked tab, picks the list
                        // to replace. A late response still fills the right list.
                        if (type== 0) {//待我整改
                            myOptimizeList.clear();
                            myOptimizeList.addAll(list);
                            myOptimizeAdapter.notifyDataSetChanged();
                        } else if (type == 1) {//待我验收
                            myOptimizeCheckList.clear();
                            myOptimizeCheckList.addAll(list);
                            myOptimizeCheckAdapter.notifyDataSetChanged();
                        } else if (type == 2) {//已验收完成
                            myOptimizeCompleteList.clear();
                            myOptimizeCompleteList.addAll(list);
                            myOptimizCompleteeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("");
            }

            @Override
            public void onFinish() {
                // Each of the three reloads calls this when it ends, so the refresh indicator
                // stops on the first request to finish.
                if (squareRefreshLayout != null) {
                    squareRefreshLayout.finishRefresh();
                    squareRefreshLayout.finishLoadMore();
                }
            }
        }));
    }

    /**
     * 选择申请类型
     */
    private void showSelectDialog() {
        RequestApplySelectionDialog selectionDialog = new RequestApplySelectionDialog(this);
        selectionDialog.setShowType(false);
        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("全部");
        statusList.add("整改中");
        statusList.add("验收中");
        statusList.add("整改完成");
        selectionDialog.setStatusList(statusList);
        selectionDialog.setDialogListener(new DialogListener<HashMap>() {
            @Override
            public void onConfirm(Dialog dialog, HashMap map) {
            }

            @Override
            public void onCancel(Dialog dialog) {
            }

            @Override
            public void onDismiss(Dialog dialog) {
                // Unchecking the filter box when the dialog closes keeps the checkbox in step with
                // whether the dialog is open.
                requestSelectCb.setChecked(false);
            }
        });
        selectionDialog.show();
    }


    @Override
    public void onClick(View view) {
        // Tapping the search bar swaps the idle layout for the input layout. Cancel swaps them
        // back.
        if (view == requestSearchClickLl) {//点击搜索
            requestSearchLl.setVisibility(View.GONE);
            requestSearchInputLl.setVisibility(View.VISIBLE);
        } else if (view == requestCancelTv) {//点击取消
            requestSearchLl.setVisibility(View.VISIBLE);
            requestSearchInputLl.setVisibility(View.GONE);
            // Cancel clears the text and reloads all three lists with no filter, dropping any
            // search results.
            searchEt.setText("");
            initData(0,null);
            initData(1,null);
            initData(2,null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the screen started with code 1112 triggers a reload.
        // Cancelled returns leave the lists as they are.
        if (requestCode == 1112 && resultCode== RESULT_OK) {
            initData(0,null);
            initData(1,null);
            initData(2,null);
        }
    }
    @Override
    protected void setNavigation() {
        navigationTitleTv.setText("质量/整改");
        navigationTitleIv.setVisibility(View.GONE);
        navigationRightIv.setVisibility(View.GONE);
        navigationRightTv.setVisibility(View.GONE);
    }


    /**
     * Binds one list of entities. An empty or null list is shown as a single empty-view row
     * instead of no rows.
     */
    public class QualityOptimizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_EMPTY = 0;//没有数据显示
        public static final int VIEW_TYPE_ITEM = 1;//有数据显示
        private List<QualityOptimizeEntity> mDatas;
        private final RequestOptions mRequestOptions;
        public QualityOptimizeAdapter(List<QualityOptimizeEntity> datas) {
            mDatas = datas;
            // Center crop, with no disk cache and no memory cache, so each bind loads the avatar
            // again instead of reusing a cached image.
            mRequestOptions = RequestOptions.centerCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // The empty row needs no view references, so a bare anonymous holder is enough.
            if (viewType == VIEW_TYPE_EMPTY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                holder = new RecyclerView.ViewHolder(view) {
                };
            } else {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request_approval_recycle, parent, false);
                holder = new VH(item);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The empty-row holder is not a VH, so the empty state binds nothing and never reads
            // mDatas.
            if (holder instanceof VH) {
                final VH vh = (VH) holder;
                final QualityOptimizeEntity entity = mDatas.get(position);
                Log.e("列表", "onBindViewHolder: " + entity);
                Glide.with(QualityOptimizeActivity.this)
                        .load(AppUrlConstant.getFileUri(entity.getAvatar()))
                        .apply(mRequestOptions)
                        .into(vh.optimizeIconTv);
                vh.optimizeTitleTv.setText(entity.getTitle());
                vh.optimizeTypeTv.setText("整改标题:"+entity.getRecTitle());
                vh.optimizeStatus.setText(entity.getStatus());
                // The apply time is shown as year-month-day hours:minutes:seconds, for example
                // 2-digit month and 24-hour clock.
                vh.dataTimeTv.setText(DateUtils.getFormatDateStr(entity.getApplyTime(),"yyyy-MM-dd HH:mm:ss"));
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       //详情页面跳转
                        Intent intent=new Intent(QualityOptimizeActivity.this,CreateQualityOptimizeActivity.class);
                        // The type is read when the row is tapped, not when it is bound. A row
                        // tapped on the completed tab sends 2. An unknown checked id sends -1.
                        intent.putExtra("type",qualityOptimizeTabRg.getCheckedRadioButtonId() == R.id.waitMyOptimizeBbt?0:
                                qualityOptimizeTabRg.getCheckedRadioButtonId() == R.id.waitMyCheckBbt?1:
                                qualityOptimizeTabRg.getCheckedRadioButtonId() == R.id.optimizeCompleteBbt?2:-1);
                        // The tapped record goes to the detail screen as the data extra. Together
                        // with type, it tells the screen which record and which tab it came from.
                        intent.putExtra("data",entity);
                        startActivityForResult(intent,1112);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A list of 0 or null items still reports 1 row so the empty view can show. For
            // example, 3 items report 3 rows.
            return mDatas == null || mDatas.size() == 0 ? 1 : mDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type depends only on whether the list is empty, never on position. A
            // non-empty list makes every row an item row.
            return mDatas == null || mDatas.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        /**
         * The field names differ from the layout ids they use. The date goes into noticeStatusTv,
         * the status into approvalTimeTv and the rectification title into noticeTypeTv.
         */
        public class VH extends RecyclerView.ViewHolder {
            public final TextView optimizeTitleTv;
            public final TextView dataTimeTv;
            public final ImageView optimizeIconTv;
            public final ConstraintLayout itemView;
            public final TextView optimizeTypeTv;
            public final TextView optimizeStatus;
            public VH(View itemView) {
                super(itemView);
                // The cast requires the item layout's root to be a ConstraintLayout, or creating
                // the holder throws ClassCastException. This field hides the inherited itemView
                // field.
                this.itemView = (ConstraintLayout) itemView;
                optimizeIconTv = itemView.findViewById(R.id.noticeIconIv);
                optimizeTitleTv = itemView.findViewById(R.id.noticeTitleTv);
                dataTimeTv = itemView.findViewById(R.id.noticeStatusTv);
                optimizeTypeTv = itemView.findViewById(R.id.noticeTypeTv);
                optimizeStatus = itemView.findViewById(R.id.approvalTimeTv);

            }
        }
    }
}
