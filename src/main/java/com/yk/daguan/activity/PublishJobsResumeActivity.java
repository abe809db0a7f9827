/*
 * Hosts three swipeable pages in one ViewPager, kept in step with a radio-group tab bar: a job
 * posting form, the user's resume list, and a list of order entries. The job form starts blank,
 * with the user's mobile as contact, or is filled from a server detail request when a "data" extra
 * is passed. On submit the form is validated and copied into one shared RecruitSquareEntity, which
 * is sent to an add or update request depending on whether it has a position id. Child screens
 * report back through onActivityResult, and resume changes also arrive through an EventBus
 * subscription. All three page views are built during onCreate, before any tab is checked.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.view.TimePickerView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.me.MeManageActitity;
import com.yk.daguan.activity.position.ProjectDetailActivity;
import com.yk.daguan.activity.resume.CreateAndEditResumeActivity;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.biz.RecruitPositionBiz;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.EmployEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.MeJobMangeEntitiy;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.entity.PersonEntity;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.event.EventResumeUpdate;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.SoftKeyboardUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.AddrPickerAreaView;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.LogUtils;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布工作
 */
public class PublishJobsResumeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate. Only PUBLISH_JOBS is compared, so any other value, or no
     * extra at all, opens the resume tab.
     */
    public static final String PUBLISH_TYPE = "publish_type";
    public static final String PUBLISH_JOBS = "publish_jobs";
    public static final String PUBLISH_RESUME = "publish_resume";
    private ImageView returnbackIv;
    private RadioButton publishJobsRbt;
    private RadioButton publishIntroductionRbt;
    private RadioButton mPublishOrderRbt;
    private ViewPager jobsIntroductionVp;
    private HashMap<Integer, Fragment> fragmentHashMap;
    private FragmentManager fragmentManager;
    private ConstraintLayout contentLayout;
    private PublishPageAdapter mPublishPageAdapter;
    private XRadioGroup publishTabRg;
    private EditText projectTitleEt;
    private EditText projectNumEt;
    private TextView selectUnitTv;
    private ImageView selectUnitIv;
    private RelativeLayout selectAddrRl;
    private TextView selectAddrTv;
    private EditText detailAddrEt;
    private ImageView selectAddrIv;
    private RelativeLayout selectDateRl;
    private TextView selectDateTv;
    private ImageView selectDateIv;
    private XRadioGroup cooperateRg;
    private TextView descTv;
    private Button publishJobsPerviewBtn;
    private Button publisJobsBtn;
    private String uid;
    private TimePickerView selectDateDialog;
    private PopupWindow selectAddrPopupWindow;
    private Dialog selectUnitDialog;
    /**
     * Titles of the "quantity_unit" dictionary children. Filled in onCreate before the job page is
     * built and shown by the project unit picker. It stays empty if the dictionary entry is
     * missing.
     */
    private ArrayList<String> unitList;
    private TextView selectTitleTv;
    /**
     * Preset job labels, each wrapped in brackets. Their indices are the positions in the preset
     * TagFlowLayout, so a label "A" is found again with indexOf("[A]").
     */
    private ArrayList<String> tagList = new ArrayList<>();
    private RecruitPositionBiz recruitPositionBiz = new RecruitPositionBiz();
    private XRadioGroup isGroupRg;
    private LinearLayout addTagsLl;
    private EditText inputTagEt;
    private TextView addJobTagTv;
    private TagFlowLayout publishJobsTagsTfl;
    private TagAdapter tagAdapter;
    /**
     * Positions of the selected preset tags. The tag listener replaces it only when the new
     * selection is non-empty, and setJobData adds to it when loading.
     */
    private Set<Integer> tagSelectSet = new TreeSet<>();
    /**
     * Selected preset tags with the brackets removed. The same list object is sent as labelValue
     * on preview and publish.
     */
    private ArrayList<String> selectTagList;
    /**
     * Shared model that preview and publish write into. It is created empty in onCreate, replaced
     * by server data in initJobData or by a REQUEST_EMPLOY_CODE result, and its employSetting is
     * set by the team/individual radio listener.
     */
    private RecruitSquareEntity recruitSquareEntity;
    private MeJobMangeEntitiy meJobMangeEntitiy;
    private Set<Integer> selfTagSelectSet = new TreeSet<>();
    private ScrollView publishJobSv;
    private Dialog selectWorkerUnitDialog;
    private RelativeLayout addWorkObjRl;
    /**
     * Backing list of WorkerSettingAdapter, also set as the entity's employs. Callers clear and
     * refill it instead of replacing it, so the adapter and the entity keep sharing one instance.
     */
    private ArrayList<EmployEntity> employEntities;
    private SlideRecyclerView workerSettingRv;
    /**
     * Custom tags, stored with brackets. The add handler caps the list at five entries and rejects
     * duplicates.
     */
    private ArrayList<String> selfTagList = new ArrayList<>();
    private WorkerSettingAdapter workerSettingAdapter;
    private TagFlowLayout selfTagsTfl;
    private TagAdapter selftagAdapter;
    private LinearLayout workerSettingLl;
    private TextView contactTv;
    /**
     * Page views in pager order: jobs at 0, resume at 1, orders at 2. These indices match the tab
     * handling in initData.
     */
    private ArrayList<View> mTabViewList = new ArrayList<View>(3);
    private int currentAddrIndex;
    private RecyclerView mOrderRv;
    private ArrayList<String> orderSexSelList = new ArrayList<>();
    private OrderRecyclerViewAdapter mOrderRecyclerViewAdapter;
    private Button mOrderConfirmSubBtn;
    private Button mOrderCancelSubBtn;
    private ArrayList<String> orderRelSelList = new ArrayList<>();
    private ArrayList<OrderEntity> mOrderList = new ArrayList<>();
    /**
     * Starting list handed to the resume adapter. After a fetch, the adapter's mDatas points to
     * the parsed list instead of this one.
     */
    private List<ResumeEntity> myResumeList = new ArrayList<>();
    private MyResumeListAdapter myResumeListAdapter;
    private LinearLayout mOrdersFl;
    private LinearLayout mPreviewPublishLl;
    private TextView mTopNoticeTv;
    private LinearLayout mAddOrderObjLl;
    private AppCompatImageButton mAddItemBtn;
    private AppCompatImageButton mSubtractItemBtn;
    private android.support.v4.widget.NestedScrollView mPublishOrderSv;
    private View mContentView;
    /**
     * Request code whose result replaces recruitSquareEntity wholesale in onActivityResult.
     */
    public static final int REQUEST_EMPLOY_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        fragmentHashMap = new HashMap<>(3);
        // Created before any view exists, so the radio listener and the preview button always have
        // an entity to write to, even for a new job.
        recruitSquareEntity = new RecruitSquareEntity();

        //获取数量单位
        AppDictEntity quantityUnitEntity = AppDictBiz.getInstance().getAppDictEntityByKey("quantity_unit");
        unitList = new ArrayList<>();
        if (quantityUnitEntity != null) {
            // Assumes a found dictionary entry has a non-null children list.
            ArrayList<AppDictEntity> children = quantityUnitEntity.getChildren();
            for (AppDictEntity child : children) {
                unitList.add(child.getTitle());
            }
        }

        // Each preset label is wrapped for display: "X" becomes "[X]". Submit strips the brackets
        // again.
        ArrayList<String> labelValue = recruitPositionBiz.getLabelValue();
        for (int i = 0; i < labelValue.size(); i++) {
            tagList.add("[" + labelValue.get(i) + "]");
        }

        //主体view
        setContentView(R.layout.activity_publish_jobs_indtroduction);

        //初始化加载框
        initProgressDialog();

        //页面类型
        String publishType = getIntent().getStringExtra(PUBLISH_TYPE);

        // Every view used by the tab listener is looked up here, before initData registers that
        // listener.
        contentLayout = findViewById(R.id.contentLayout);
        returnbackIv = findViewById(R.id.returnbackIv);
        returnbackIv.setOnClickListener(this);
        publishJobsRbt = findViewById(R.id.publishJobsRbt);
        publishIntroductionRbt = findViewById(R.id.publishIntroductionRbt);
        mPublishOrderRbt = (RadioButton) findViewById(R.id.publishOrderRbt);
        publishTabRg = findViewById(R.id.publishTabRg);
        // Must run after initProgressDialog, because building the resume page calls
        // requestMyResumes, which shows progressHUD at once. It must also run before the tab is
        // checked, so the checked-change listener exists to move the pager.
        initData();

        // Checking a tab fires the listener from initData, which jumps the pager to index 0 for
        // jobs or 1 for resumes.
        if (!PUBLISH_JOBS.equals(publishType)) {
            publishIntroductionRbt.setChecked(true);
        } else {
            publishJobsRbt.setChecked(true);
        }

        // Subscribes onRefresh to EventResumeUpdate. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        //获取称呼和关系选择器中的内容
        String[] sexsel = getResources().getStringArray(R.array.order_sel_sex);
        // Salutation choices shown by the picker in each order row.
        orderSexSelList.addAll(Arrays.asList(sexsel));
        String[] relsel = getResources().getStringArray(R.array.order_sel_relation);
        orderRelSelList.addAll(Arrays.asList(relsel));


        jobsIntroductionVp = findViewById(R.id.jobsIntroductionVp);

        mPublishPageAdapter = new PublishPageAdapter();
        // The order of adds fixes page positions 0, 1 and 2. Building the job page can start the
        // job detail request, and building the resume page starts the resume list request.
        mTabViewList.add(getPublishJobsView());
        mTabViewList.add(getPublishResumeView());
        mTabViewList.add(getPublishOrderView());
        mPublishPageAdapter.setInitialViews(mTabViewList);
        jobsIntroductionVp.setAdapter(mPublishPageAdapter);

        // Keeps the tab bar in step with swipes. Page index 0, 1 or 2 checks the matching radio
        // button.
        jobsIntroductionVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    publishJobsRbt.setChecked(true);
                } else if (i == 1) {
                    publishIntroductionRbt.setChecked(true);
                } else if (i == 2) {
                    mPublishOrderRbt.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The reverse direction: a checked tab moves the pager. The false argument jumps without a
        // scroll animation.
        publishTabRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, int checkedId) {
                if (checkedId == R.id.publishJobsRbt) { //发布岗位
                    jobsIntroductionVp.setCurrentItem(0, false);
                    Log.e("事件", "onCheckedChanged: 发布岗位数据填充");
                } else if (checkedId == R.id.publishIntroductionRbt) { //发布简历
                    jobsIntroductionVp.setCurrentItem(1, false);
                    Log.e("事件", "onCheckedChanged: 发布简历数据填充");
                } else if (checkedId == R.id.publishOrderRbt) { //发布订单
                    jobsIntroductionVp.setCurrentItem(2, false);
                    Log.e("事件", "onCheckedChanged: 发布订单数据填充");
                }
            }
        });
        // Read once. Later used as the "uid" field on publish and parsed to a long for each order
        // row.
        uid = DaguanApplication.getInstance().getCurrentUserId();
    }

    /**
     * 请求岗位详情并填充到发布页面
     */
    private void initJobData() {
        // Loads the position named by the passed entity. It fills both the form and the employ
        // list, and closes the screen on failure.
        addDisposable(
                CommonRequest.requestSquareRecruitPostionDetail(this, meJobMangeEntitiy.getPositionId(), new CommonRequest.HttpCallback() {
                    // Kept as a callback field so onFinish can dismiss the HUD that onBefore
                    // opened.
                    KProgressHUD kProgressHUD = null;

                    @Override
                    public void onBefore() {
                        kProgressHUD = showProgressDialog(true);
                    }

                    @Override
                    public void onSuccess(String jsonHttpResult) {
                        if (!TextUtils.isEmpty(jsonHttpResult)) {
                            HttpResult httpResult = JSON.parseObject(jsonHttpResult, HttpResult.class);
                            if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                                // Expects the data to hold an "employList" array and a "position"
                                // object. Either may be absent, and both cases are handled below.
                                JSONObject data = JSON.parseObject(httpResult.getData().toString());
                                JSONArray employList1 = data.getJSONArray("employList");
                                JSONObject recruitPosition = data.getJSONObject("position");

                                ArrayList<EmployEntity> employListData = new ArrayList<>();
                                if (employList1 != null) {
                                    List<EmployEntity> employEntities = JSON.parseArray(employList1.toJSONString(), EmployEntity.class);
                                    if (employEntities != null) {
                                        for (int i = 0; i < employEntities.size(); i++) {
                                            EmployEntity employEntity = employEntities.get(i);
                                            //获取用工类型和工种
                                            String employment = employEntity.getEmployment();
                                            String employType = employEntity.getEmployType();
                                            //key处理key是用工类型
                                            AppDictEntity appDictEntity = AppDictBiz.getInstance().getCategoryAppDictEntityByKey(employType);
                                            if (appDictEntity != null) {
                                                employEntity.setEmployTypeValue(appDictEntity.getTitle());
                                                ArrayList<AppDictEntity> categoryList = appDictEntity.getChildren();
                                                if (categoryList != null && employment != null) {
                                                    for (int j = 0; j < categoryList.size(); j++) {
                                                        AppDictEntity e1 = categoryList.get(j);
                                                        if (employment.equals(e1.getKey())) {
                                                            employEntity.setEmploymentValue(e1.getTitle());
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        employListData.addAll(employEntities);
                                    }
                                }

                                // If "position" is missing, the existing entity is kept. The
                                // fetched employ rows are still attached and the form is still
                                // filled.
                                if (recruitPosition != null) {
                                    recruitSquareEntity = JSON.parseObject(recruitPosition.toJSONString(), RecruitSquareEntity.class);
                                }
                                if (recruitSquareEntity != null) {
                                    recruitSquareEntity.setEmploys(employListData);
                                    setJobData();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showToast(PublishJobsResumeActivity.this, "获取数据失败");
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        if (kProgressHUD != null) {
                            kProgressHUD.dismiss();
                        }
                    }
                })
        );
    }

    /**
     * Copies the entity into every job form control. Called only after a successful detail fetch.
     */
    private void setJobData() {
        // defaultIfEmpty turns null into "", so no field shows "null".
        projectTitleEt.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getProjectName(), ""));
        projectNumEt.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getProjectSize(), ""));
        detailAddrEt.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getAddr(), ""));
        selectAddrTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getAddress(), ""));
        selectUnitTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getUnit(), ""));
        Log.e("联系人", "setJobData: " + recruitSquareEntity.getContact());
        contactTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getContact(), ""));
        // The date is shown as yyyy-MM-dd. On submit the label text goes back through
        // DateUtils.strTodate.
        String startDate = DateUtils.getFormatDateStr(recruitSquareEntity.getStartDate(), "yyyy-MM-dd");
        selectDateTv.setText(StringUtils.defaultIfEmpty(startDate, ""));
        String type = recruitSquareEntity.getType();
        // Cooperation buttons are matched by their visible title, because submit stores the
        // checked button's text as the type.
        if (cooperateRg != null) {
            for (int i = 0; i < cooperateRg.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) cooperateRg.getChildAt(i);
                if (childAt.getText().toString().equals(type)) {
                    childAt.setChecked(true);
                    break;
                }
            }
        }
        String employSetting = recruitSquareEntity.getEmploySetting();
        // The isGroupRg buttons were added yes (key "02") then no (key "01"). So "个人" checks index
        // 1 and "班组" checks index 0, which matches the mapping in the radio listener, and checking
        // fires that listener, which writes the same value back.
        if ("个人".equals(employSetting)) {
            RadioButton childAt = (RadioButton) isGroupRg.getChildAt(1);
            childAt.setChecked(true);
        } else if ("班组".equals(employSetting)) {
            RadioButton childAt = (RadioButton) isGroupRg.getChildAt(0);
            childAt.setChecked(true);
        }

        //自定义标签
        selfTagList.clear();
        // Custom labels come back without brackets and are wrapped again. fromIterable with no
        // scheduler emits synchronously, so the completion action runs before setJobData
        // continues. It then selects every index so all custom tags show as selected.
        if (recruitSquareEntity.getSelfLabelValue() != null) {
            addDisposable(Observable.fromIterable(recruitSquareEntity.getSelfLabelValue())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            selfTagList.add("[" + s + "]");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            selftagAdapter.notifyDataChanged();
                            Set<Integer> set = new TreeSet<>();
                            if (selfTagList != null && selfTagList.size() > 0) {
                                for (int i = 0; i < selfTagList.size(); i++) {
                                    set.add(i);
                                }
                            }
                            selftagAdapter.setSelectedList(set);
                        }
                    }));
        }
        //标签
        if (recruitSquareEntity.getLabelValue() != null) {
            // Each stored preset label is located by its bracketed text. "A" looks up "[A]", and
            // that position is marked selected while the plain text goes into selectTagList.
            addDisposable(Observable.fromIterable(recruitSquareEntity.getLabelValue())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            tagSelectSet.add(tagList.indexOf("[" + s + "]"));
                            selectTagList.add(s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            tagAdapter.setSelectedList(tagSelectSet);
                            tagAdapter.notifyDataChanged();
                        }
                    }));


        }

        // The description text is later read back from descTv on preview and publish.
        descTv.setText(StringUtils.defaultIfEmpty(recruitSquareEntity.getDirections(), ""));
        //填充用工设置
        ArrayList<EmployEntity> employs = recruitSquareEntity.getEmploys();
        // The shared list is refilled in place so WorkerSettingAdapter keeps its reference. The
        // entity is then pointed at that same list, so edits made in the rows reach submission.
        employEntities.clear();
        if (employs != null) {
            employEntities.addAll(employs);
        }
        recruitSquareEntity.setEmploys(employEntities);

        workerSettingAdapter.notifyDataSetChanged();
    }

    private View getPublishJobsView() {
        // Inflated with no parent. The pager attaches it in PublishPageAdapter.instantiateItem.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_publish_jobs_beifen, null);
        projectTitleEt = view.findViewById(R.id.projectTitleEt);
        projectNumEt = view.findViewById(R.id.projectNumEt);
        detailAddrEt = view.findViewById(R.id.detailAddrEt);
        selectAddrIv = view.findViewById(R.id.selectAddrIv);
        selectAddrRl = view.findViewById(R.id.selectAddrRl);
        selectAddrTv = view.findViewById(R.id.selectAddrTv);
        selectUnitTv = view.findViewById(R.id.selectUnitTv);
        selectUnitIv = view.findViewById(R.id.selectUnitIv);
        selectDateTv = view.findViewById(R.id.selectDateTv);
        selectDateRl = view.findViewById(R.id.selectDateRl);
        selectDateIv = view.findViewById(R.id.selectDateIv);
        cooperateRg = view.findViewById(R.id.cooperateRg);
        isGroupRg = view.findViewById(R.id.isGroupRg);
        publishJobSv = view.findViewById(R.id.publishJobSv);
        addWorkObjRl = view.findViewById(R.id.addWorkObjRl);
        contactTv = view.findViewById(R.id.contactTv);
        workerSettingRv = view.findViewById(R.id.workerSettingRv);
        // Width of the swipe-out menu that holds each row's delete button.
        workerSettingRv.setMenuViewWidth((int) getResources().getDimension(R.dimen.dp_80));

        Drawable dividerDrawable = getResources().getDrawable(R.drawable.shape_select_addr_list_gray_recycle_item_divider);
        // Must exist before the adapter, which keeps this exact list as its data.
        employEntities = new ArrayList<>();
        workerSettingAdapter = new WorkerSettingAdapter(employEntities);
        RecyclerViewHelper.setProjectListData(this, workerSettingRv, workerSettingAdapter, dividerDrawable);
        // Computed while the list is still empty, so the value passed is -1.
        workerSettingRv.setDisableScrollPosition(workerSettingAdapter.getItemCount() - 1);

        // Cooperation choices come from the "method_of_cooperation" dictionary. Any buttons from
        // the layout are cleared first.
        AppDictEntity appDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("method_of_cooperation");
        cooperateRg.removeAllViews();
        addDictItemForXRadioGroup(cooperateRg, appDictEntity, null);

        //追加是否个人或班组
        isGroupRg.removeAllViews();
        // A two-item dictionary built in code for the yes/no "is team" question: "是" (yes) with
        // key "02", then "否" (no) with key "01".
        AppDictEntity temp = new AppDictEntity();
        temp.setChildren(new ArrayList<>());
        AppDictEntity no = new AppDictEntity();
        no.setKey("01");
        no.setTitle("否");
        AppDictEntity yes = new AppDictEntity();
        yes.setKey("02");
        yes.setTitle("是");
        temp.getChildren().add(yes);
        temp.getChildren().add(no);
        addDictItemForXRadioGroup(isGroupRg, temp, null);

        // Finds the button whose id is checkedId and maps its tag key to employSetting. Key "01"
        // (no) gives "个人" and "02" (yes) gives "班组". An id of -1 unchecks every button instead.
        isGroupRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = group.getChildAt(i);
                    if (childAt instanceof RadioButton) {
                        RadioButton rb = (RadioButton) childAt;
                        if (checkedId == -1) {
                            rb.setChecked(false);
                        } else {
                            if (checkedId == rb.getId()) {
                                if (checkedId == group.getCheckedRadioButtonId()) {
                                    if (((AppDictEntity) rb.getTag()).getKey().equals("01")) {
                                        recruitSquareEntity.setEmploySetting("个人");
                                    } else if (((AppDictEntity) rb.getTag()).getKey().equals("02")) {
                                        recruitSquareEntity.setEmploySetting("班组");
                                    }
                                    // Stops after the first match, since only one button can carry
                                    // the checked id.
                                    return;
                                }
                            }
                        }

                    }
                }
            }
        });


        descTv = view.findViewById(R.id.descTv);
        descTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the current description. Only a non-null result overwrites
                // it.
                Dialog positionDescDialog = CommonDialogUtils.createPositionDescDialog(PublishJobsResumeActivity.this, descTv.getText().toString(), new CommonCallback() {
                    @Override
                    public void done(Object obj) {
                        if (obj != null) {
                            descTv.setText(obj.toString());
                        }
                    }
                });
                positionDescDialog.show();
            }
        });
        publishJobsPerviewBtn = view.findViewById(R.id.publishJobsPerviewBtn);
        // Preview skips validation. It copies the current fields into the shared entity and opens
        // ProjectDetailActivity in "type_publish_preview" mode, so the copied values stay on the
        // entity afterwards.
        publishJobsPerviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String projectTitle = projectTitleEt.getText().toString().trim();
                String addr = selectAddrTv.getText().toString().trim();
                String addr2 = detailAddrEt.getText().toString().trim();
                String projectNum = projectNumEt.getText().toString().trim();
                String unit = selectUnitTv.getText().toString().trim();
                String date = selectDateTv.getText().toString().trim();
                String typevalue = "";
                for (int i = 0; i < cooperateRg.getChildCount(); i++) {
                    RadioButton childAt = (RadioButton) cooperateRg.getChildAt(i);
                    if (childAt.isChecked()) {
                        typevalue = childAt.getText().toString().trim();
                        break;
                    }
                }
                recruitSquareEntity.setProjectName(projectTitle);
                recruitSquareEntity.setProjectSize(projectNum);
                recruitSquareEntity.setUnit(unit);
                recruitSquareEntity.setAddress(addr);
                recruitSquareEntity.setAddr(addr2);

                Date date1 = DateUtils.strTodate(date);

                recruitSquareEntity.setStartDate(date1);
                recruitSquareEntity.setDirections(descTv.getText().toString());
                recruitSquareEntity.setType(typevalue);
                // Brackets are stripped for sending: "[fast]" becomes "fast".
                ArrayList<String> selfTags = new ArrayList<String>();
                for (int i = 0; i < selfTagList.size(); i++) {
                    selfTags.add(selfTagList.get(i).replace("[", "").replace("]", ""));
                }

                recruitSquareEntity.setLabelValue(selectTagList);
                recruitSquareEntity.setSelfLabelValue(selfTags);

                Intent intent = new Intent(PublishJobsResumeActivity.this, ProjectDetailActivity.class);
                intent.putExtra("key_type", "type_publish_preview");
                intent.putExtra("data", recruitSquareEntity);
                startActivity(intent);
            }
        });
        publisJobsBtn = view.findViewById(R.id.publisJobsBtn);
        // Checks fields in a fixed order: title, location, quantity, unit, start date, cooperation
        // type, employ rows, team choice. The first failure shows a toast and stops, and nothing
        // is written to the entity before every check passes.
        publisJobsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String projectTitle = projectTitleEt.getText().toString().trim();
                if (TextUtils.isEmpty(projectTitle)) {
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "工程名称不能为空！");
                    return;
                }
                String addr = selectAddrTv.getText().toString().trim();
                if (TextUtils.isEmpty(addr)) {
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "工程位置不能为空！");
                    return;
                }
                String projectNum = projectNumEt.getText().toString().trim();
                if (TextUtils.isEmpty(projectNum)) {
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "工程数量不能为空！");
                    return;
                }
                String unit = selectUnitTv.getText().toString().trim();
                if (TextUtils.isEmpty(unit)) {
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "工程数量单位不能为空！");
                    return;
                }
                String date = selectDateTv.getText().toString().trim();
                if (TextUtils.isEmpty(date)) {
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "开工时间不能为空！");
                    return;
                }
                String typevalue = "";

                for (int i = 0; i < cooperateRg.getChildCount(); i++) {
                    RadioButton childAt = (RadioButton) cooperateRg.getChildAt(i);
                    if (childAt.isChecked()) {
                        // Unlike preview, this title is not trimmed.
                        typevalue = childAt.getText().toString();
                        break;
                    }
                }
                if (TextUtils.isEmpty(typevalue)) {
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "请选择合作方式不能为空！");
                    return;
                }

                //检查用工设置
                if (recruitSquareEntity.getEmploys() != null && recruitSquareEntity.getEmploys().size() != 0) {
                    // Every employ row needs a positive whole count. "3" passes, "" reports empty,
                    // "abc" fails to parse and stays 0 so it reports zero, and "-2" reports
                    // negative. An empty list is rejected in the else branch.
                    for (int i = 0; i < recruitSquareEntity.getEmploys().size(); i++) {
                        EmployEntity employEntity = recruitSquareEntity.getEmploys().get(i);
                        String num = employEntity.getNum();
                        if (TextUtils.isEmpty(num)) {
                            ToastUtils.showToast(PublishJobsResumeActivity.this, "用工设置人数不能为空！");
                            return;
                        }
                        int parseInt = 0;
                        try {
                            parseInt = Integer.parseInt(num);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (parseInt == 0) {
                            ToastUtils.showToast(PublishJobsResumeActivity.this, "用工设置人数不能为0！");
                            return;
                        }
                        if (parseInt < 0) {
                            ToastUtils.showToast(PublishJobsResumeActivity.this, "用工设置人数不能为负数！");
                            return;
                        }
                    }
                } else {
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "用工设置不能为空！");
                    return;
                }

                // Stays null until the team/individual radio changes or loaded data supplies a
                // value.
                if (recruitSquareEntity.getEmploySetting() == null) {
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "请选择是否班组！");
                    return;
                }


                recruitSquareEntity.setProjectName(projectTitle);
                recruitSquareEntity.setProjectSize(projectNum);
                recruitSquareEntity.setUnit(unit);
                recruitSquareEntity.setAddress(addr);
                String addr2 = detailAddrEt.getText().toString();
                recruitSquareEntity.setAddr(addr2);
                recruitSquareEntity.setUnit(unit);

                Date date1 = DateUtils.strTodate(date);

                recruitSquareEntity.setStartDate(date1);
                recruitSquareEntity.setDirections(descTv.getText().toString());
                recruitSquareEntity.setType(typevalue);
                recruitSquareEntity.setContact(contactTv.getText().toString());

                ArrayList<String> selfTags = new ArrayList<String>();
                for (int i = 0; i < selfTagList.size(); i++) {
                    selfTags.add(selfTagList.get(i).replace("[", "").replace("]", ""));
                }

                recruitSquareEntity.setLabelValue(selectTagList);
                recruitSquareEntity.setSelfLabelValue(selfTags);

                recruitSquareEntity.setContact(contactTv.getText().toString());

                // The JSON round trip gives a mutable sorted map, so "uid" and an empty "issuer"
                // can be added beside the entity's own fields.
                String obj = JSON.toJSONString(recruitSquareEntity);
                TreeMap json = JSON.parseObject(obj, TreeMap.class);
                json.put("uid", uid);
                json.put("issuer", "");

                Disposable request = null;
                // One callback serves both add and update. Its messages depend on whether a
                // position id exists.
                CommonRequest.HttpCallback callback = new CommonRequest.HttpCallback() {

                    private KProgressHUD dialog;

                    @Override
                    public void onBefore() {
                        dialog = showProgressDialog(true);
                    }

                    @Override
                    public void onSuccess(String jsonHttpResult) {
                        // Code 0 means success: it sets RESULT_OK for the caller and closes. Any
                        // other code goes to onError for the matching failure toast.
                        HttpResult httpResult = JSON.parseObject(jsonHttpResult, HttpResult.class);
                        if (httpResult != null && httpResult.getCode() == 0) {
                            if (TextUtils.isEmpty(recruitSquareEntity.getPositionId())) {
                                ToastUtils.showToast(PublishJobsResumeActivity.this, "新岗位发布成功！");
                            } else {
                                ToastUtils.showToast(PublishJobsResumeActivity.this, "更新岗位成功！");
                            }
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(new RuntimeException("新岗位发布失败，请重试！"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (TextUtils.isEmpty(recruitSquareEntity.getPositionId())) {
                            ToastUtils.showToast(PublishJobsResumeActivity.this, "新岗位发布失败，请重试！");
                        } else {
                            ToastUtils.showToast(PublishJobsResumeActivity.this, "更新岗位失败，请重试！");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                };
                // An empty position id means a new job. An id only comes from the loaded detail,
                // so an edit always takes the update path.
                if (TextUtils.isEmpty(recruitSquareEntity.getPositionId())) {
                    request = CommonRequest.requestPublishJobAdd(PublishJobsResumeActivity.this, json, callback);
                } else {
                    request = CommonRequest.requestPublishJobUpdate(PublishJobsResumeActivity.this, json, callback);
                }
                addDisposable(request);
            }
        });

        // Hides the keyboard, then seeds the picker from the entity's stored start date, or today
        // when none is set. The label's text is not used for seeding.
        selectDateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftInput(PublishJobsResumeActivity.this);
                Date time = null;
                if(recruitSquareEntity != null) {
                    time = recruitSquareEntity.getStartDate();
                }
                if(time == null) {
                    time = new Date();
                }

                selectDateDialog = new CommonDialogUtils().showDatePickerDialog(PublishJobsResumeActivity.this, time, null, new CommonCallback() {
                    @Override
                    public void done(Object obj) {
                        // A null result clears the label.
                        selectDateTv.setText(obj != null ? obj.toString() : "");
                    }
                });
                selectDateDialog.show();
            }
        });
        addJobTagTv = view.findViewById(R.id.addJobTagTv);
        addTagsLl = view.findViewById(R.id.addTagsLl);
        inputTagEt = view.findViewById(R.id.inputTagEt);
        inputTagEt.setVisibility(View.GONE);
        addTagsLl.setVisibility(View.VISIBLE);
        // Swaps the "add tag" row for the text input and focuses it.
        addTagsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputTagEt.setVisibility(View.VISIBLE);
                inputTagEt.setText("");
                inputTagEt.requestFocus();
                addTagsLl.setVisibility(View.GONE);
            }
        });
        // When the input loses focus, the add row comes back.
        inputTagEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputTagEt.setVisibility(View.GONE);
                    addTagsLl.setVisibility(View.VISIBLE);
                }
            }
        });
        // Passes the current employ rows to the selection screen. The edited list returns under
        // request code 1131.
        addWorkObjRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent workerSettingSelectIntent = new Intent(PublishJobsResumeActivity.this, WorkerSettingSelectObjActivity.class);
                workerSettingSelectIntent.putExtra("data", employEntities);
                startActivityForResult(workerSettingSelectIntent, 1131);
            }
        });

        // Checks run in order: the five-tag cap first, then duplicates, then empty input. With
        // "[a]" already present, typing " a " trims to "a" and is reported as a duplicate, and
        // blank input is silently ignored.
        addJobTagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = inputTagEt.getText().toString().trim();

                if (selfTagList.size() >= 5) {
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "最多5个自定义标签！");
                    return;
                }

                if(selfTagList.contains("["+trim+"]")){
                    ToastUtils.showToast(PublishJobsResumeActivity.this,"该自定义标签己添加！");
                    return;
                }

                if (!TextUtils.isEmpty(trim)) {
                    selfTagList.add("[" + trim + "]");

                    if (selftagAdapter != null) {
                        // Every custom tag is kept selected, so the set is simply all indices 0 to
                        // size-1.
                        Set<Integer> set = new TreeSet<>();
                        if (selfTagList != null && selfTagList.size() > 0) {
                            for (int i = 0; i < selfTagList.size(); i++) {
                                set.add(i);
                            }
                        }
                        selftagAdapter.setSelectedList(set);
                        selftagAdapter.notifyDataChanged();
                    }
                    inputTagEt.setText("");
                }
            }
        });


        //选择工程单位
        selectUnitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit picker writes the chosen title into selectUnitTv.
                showSelectUnitPopupWindow(selectUnitTv, unitList, "请选择工程数量单位");
            }
        });
        selectUnitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectUnitPopupWindow(selectUnitTv, unitList, "请选择工程数量单位");
            }
        });

        //选择工程地址
        selectAddrRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen region is written into selectAddrTv.
                showSelectAddrPopupWindow(selectAddrTv);
            }
        });
        inputTagEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputTagEt.setVisibility(View.GONE);
                    addTagsLl.setVisibility(View.VISIBLE);
                }
            }
        });

        selfTagsTfl = view.findViewById(R.id.selfTagsTfl);
        // Built on selfTagList itself, so changing the list and calling notifyDataChanged redraws
        // the tags.
        selftagAdapter = new TagAdapter<String>(selfTagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(PublishJobsResumeActivity.this).inflate(R.layout.view_item_flowlayout_tag, selfTagsTfl, false);
                tv.setText(s);
                return tv;
            }
        };
        selfTagsTfl.setAdapter(selftagAdapter);

        // A tap would toggle that tag's selection, so all indices are reselected first. The delete
        // prompt then removes the tapped position once confirmed.
        selfTagsTfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view1, int position, FlowLayout parent) {
                if (selftagAdapter != null) {
                    Set<Integer> set = new TreeSet<>();
                    if (selfTagList != null && selfTagList.size() > 0) {
                        for (int i = 0; i < selfTagList.size(); i++) {
                            set.add(i);
                        }
                    }
                    selftagAdapter.setSelectedList(set);
                    selftagAdapter.notifyDataChanged();
                }

                //点击删除标签
                CommonDialogUtils.showDeleteAlertDailog(PublishJobsResumeActivity.this, "确实要删除标签" + selfTagList.get(position) + "?", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Removal is by index. The selection is rebuilt for the remaining indices,
                        // so for 3 tags with index 1 removed it becomes {0, 1}.
                        selfTagList.remove(position);
                        dialog.dismiss();
                        if (selftagAdapter != null) {
                            Set<Integer> set = new TreeSet<>();
                            if (selfTagList != null && selfTagList.size() > 0) {
                                for (int i = 0; i < selfTagList.size(); i++) {
                                    set.add(i);
                                }
                            }
                            selftagAdapter.setSelectedList(set);
                            selftagAdapter.notifyDataChanged();
                        }
                    }
                });
                return false;
            }
        });

        publishJobsTagsTfl = view.findViewById(R.id.publishJobsTagsTfl);
        publishJobsTagsTfl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // -1 allows any number of preset tags to be selected.
        publishJobsTagsTfl.setMaxSelectCount(-1);
        tagAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(PublishJobsResumeActivity.this).inflate(R.layout.view_item_flowlayout_tag, publishJobsTagsTfl, false);
                tv.setText(s);
                return tv;
            }
        };
        publishJobsTagsTfl.setAdapter(tagAdapter);
        selectTagList = new ArrayList<>();
        // Rebuilds selectTagList from the selected positions with brackets removed. An empty
        // selection clears the list but leaves tagSelectSet unchanged.
        publishJobsTagsTfl.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selectTagList.clear();
                if (selectPosSet != null && selectPosSet.size() > 0) {
                    tagSelectSet = selectPosSet;
                    for (int i : selectPosSet) {
                        String s = tagList.get(i).replace("[", "").replace("]", "");//去掉中括号
                        selectTagList.add(s);
                    }
                }
            }
        });


        // A "data" extra puts the form in edit mode and starts the detail request. Without it, the
        // contact defaults to the signed-in user's mobile.
        Intent intent = getIntent();
        meJobMangeEntitiy = intent.getParcelableExtra("data");
        if (meJobMangeEntitiy != null) {
            initJobData();
        } else {
            contactTv.setText(DaguanApplication.getInstance().userInfoEntity.getMobile());
        }
        return view;
    }

    /**
     * Adds one radio button per dictionary child. Its text is the title, its tag is the entry and
     * its id is the entry's hashCode, and the isGroupRg listener relies on the tag for its key
     * lookup. A button is pre-checked only when its title equals the default's title.
     */
    private void addDictItemForXRadioGroup(XRadioGroup xRadioGroupRef, AppDictEntity appDictEntity, AppDictEntity defaultSelectedAppDictEntity) {
        if (appDictEntity != null) {
            ArrayList<AppDictEntity> children = appDictEntity.getChildren();
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    AppDictEntity appDictEntity1 = children.get(i);
                    RadioButton radioButton = (RadioButton) LayoutInflater.from(PublishJobsResumeActivity.this).inflate(R.layout.view_publish_job_cooperation_radio_button, xRadioGroupRef, false);
                    radioButton.setText(appDictEntity1.getTitle());
                    radioButton.setTag(appDictEntity1);
                    radioButton.setId(appDictEntity1.hashCode());
                    if (defaultSelectedAppDictEntity != null && appDictEntity1.getTitle().equals(defaultSelectedAppDictEntity.getTitle())) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                    int iconWidth = DensityUtils.dip2px(this, 16);
                    int iconHeight = DensityUtils.dip2px(this, 14);
                    // Only the first drawable is attached as the left icon, sized 16 by 14 dp.
                    Drawable drawable = getResources().getDrawable(R.drawable.publish_jobs_cooperation_checkbox_selector);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.publish_jobs_cooperation_checkbox_selector);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.publish_jobs_cooperation_checkbox_selector);
                    drawable.setBounds(0, 0, iconWidth, iconHeight);
                    drawable1.setBounds(0, 0, iconWidth, iconHeight);
                    drawable2.setBounds(0, 0, iconWidth, iconHeight);
                    radioButton.setCompoundDrawables(drawable, null, null, null);
                    if (i != 0) {
                        // Every button after the first gets a 5 dp left margin. It reuses the
                        // params generated when the button was inflated against the group.
                        XRadioGroup.LayoutParams layoutParams = (XRadioGroup.LayoutParams) radioButton.getLayoutParams();
                        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_5);
                        xRadioGroupRef.addView(radioButton, layoutParams);
                    } else {
                        xRadioGroupRef.addView(radioButton);
                    }
                }
            }
        }
    }

    /**
     * Serves the same three prebuilt views on every call. destroyItem only detaches a view, and
     * the view lives on in the list. POSITION_NONE makes the pager re-create every page when
     * notifyDataSetChanged is called.
     */
    public class PublishPageAdapter extends PagerAdapter {


        private ArrayList<View> mTabViewList;

        /**
         * Must be called before setAdapter, because getCount reads this list.
         */
        public void setInitialViews(ArrayList<View> tabViewList) {
            mTabViewList = tabViewList;
        }

        @Override
        public int getCount() {
            return mTabViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mTabViewList.get(position);
            container.addView(view);
            Log.e("获取简历", "instantiateItem: i=" + position + "::" + view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }

    /**
     * Hides every fragment held in fragmentHashMap within the caller's transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (Fragment f : fragmentHashMap.values()) {
            transaction.hide(f);
        }
    }

    /**
     * Receives the chosen wage unit title, or "" when the dialog's other button is clicked.
     */
    public interface WorkerUnitSelectedCallback {
        void onSelected(String unit);
    }

    /**
     * Lists the "wage_unit" dictionary titles in a bottom dialog. The index returned by the dialog
     * is mapped back into the same children list. Any exception, such as a missing dictionary
     * entry, is printed and the dialog is not shown.
     */
    private void showSelectWorkerUnit(WorkerUnitSelectedCallback callback) {
        //获取计薪单位
        try {
            AppDictEntity quantityUnitEntity = AppDictBiz.getInstance().getAppDictEntityByKey("wage_unit");
            ArrayList<AppDictEntity> children = quantityUnitEntity.getChildren();
            ArrayList<String> unitStrList = new ArrayList<>();
            for (AppDictEntity appDictEntity : children) {
                unitStrList.add(appDictEntity.getTitle());
            }
            selectWorkerUnitDialog = CommonDialogUtils.createBottomListDialog(PublishJobsResumeActivity.this, "请选择计薪单位", unitStrList,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onSelected("");
                            }
                        }
                    }, new CommonCallback() {
                        @Override
                        public void done(Object obj) {
                            AppDictEntity appDictEntity = children.get((Integer) obj);
                            if (callback != null) {
                                callback.onSelected(appDictEntity.getTitle());
                            }
                            selectWorkerUnitDialog.dismiss();
                        }
                    });
            selectWorkerUnitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    // Clearing the field on dismiss stops a later click from dismissing a closed
                    // dialog.
                    selectWorkerUnitDialog = null;
                }
            });
            selectWorkerUnitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the region picker as a bottom popup, 360 by 370 dp from dimension resources. The
     * window is dimmed to 0.40 alpha while it is open and reset to 1 on dismiss.
     */
    private void showSelectAddrPopupWindow(TextView selectAddrTv) {
        try {
            SoftKeyboardUtils.hideSoftInput(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_addr_area_pop_window, null);
            AddrPickerAreaView addrPickerAreaView = dialogView.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String addr) {
                    if (!TextUtils.isEmpty(addr)) {
                        if (!TextUtils.isEmpty(addr)) {
                            // Choosing "全国" (nationwide) clears the label rather than storing that
                            // text.
                            selectAddrTv.setText("全国".equals(addr) ? "" : addr);
                        }
                    }
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }

                @Override
                public void onClose() {
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }
            });
            float dp5 = getResources().getDimension(R.dimen.dp_360);
            float dp80 = getResources().getDimension(R.dimen.dp_370);
            selectAddrPopupWindow = new PopupWindow((int) dp5, (int) dp80);

            selectAddrPopupWindow.setContentView(dialogView);
            // Focusable so the popup takes key and touch input. Outside touches do not close it.
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);
            // 设置弹出时的背景色
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.40f;
            getWindow().setAttributes(lp);
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                    selectAddrPopupWindow = null;
                }
            });
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
            selectAddrPopupWindow.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists unit strings in the address-row layout, with the letter column and check mark hidden.
     * A tapped row writes its text into selectUnitTv and closes the address popup if it is open.
     */
    public class UnitPickerAdapter extends RecyclerView.Adapter<UnitPickerAdapter.VH> {

        private List<String> mData;

        public UnitPickerAdapter(List<String> mData) {
            this.mData = mData;
        }

        @Override
        public void onBindViewHolder(VH vh, int i) {
            vh.firstLetterTv.setVisibility(View.GONE);
            vh.selectedIv.setVisibility(View.GONE);
            vh.addrNameTv.setText(mData.get(i));
            vh.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectUnitTv != null) {
                        String text = mData.get(i);
                        selectUnitTv.setText(text);
                    }
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_addr_list_select, viewGroup, false);
            return new VH(view);
        }

        public class VH extends RecyclerView.ViewHolder {
            public final RelativeLayout itemRl;
            public final TextView firstLetterTv;
            public final TextView addrNameTv;
            public final ImageView selectedIv;

            public VH(View itemView) {
                super(itemView);
                itemRl = (RelativeLayout) itemView;
                firstLetterTv = (TextView) itemView.findViewById(R.id.firstLetterTv);
                addrNameTv = (TextView) itemView.findViewById(R.id.addrNameTv);
                selectedIv = (ImageView) itemView.findViewById(R.id.selectedIv);
                // The name sits flush left because the letter column is hidden.
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) addrNameTv.getLayoutParams();
                lParams.leftMargin = 0;
                addrNameTv.setLayoutParams(lParams);
            }
        }
    }

    /**
     * A general bottom list picker writing into the given TextView. It serves both the project
     * unit and the order salutation. The dialog's other button clears the text.
     */
    private void showSelectUnitPopupWindow(TextView selectUnitTv, ArrayList<String> list, String title) {
        try {
            selectUnitDialog = CommonDialogUtils.createBottomListDialog(PublishJobsResumeActivity.this, title, list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectUnitTv.setText("");
                }
            }, new CommonCallback() {
                @Override
                public void done(Object obj) {
                    if (obj != null) {
                        // The callback supplies the row index as text. "2" picks list.get(2), and
                        // non-numeric results are ignored.
                        if (TextUtils.isDigitsOnly(obj.toString())) {//数字
                            int pos = Integer.parseInt(obj.toString());
                            String str = list.get(pos);
                            selectUnitTv.setText(str);
                        }
                    }
                    selectUnitDialog.dismiss();
                    selectUnitDialog = null;
                }
            });
            selectUnitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布简历View
     *
     * @return
     */
    private View getPublishResumeView() {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_publish_introduction_beifen, null);

        RecyclerView publishIntroductionRv = view.findViewById(R.id.publishIntroductionRv);

        List<PersonEntity> personList = new ArrayList<>();
        //测试数据
        for (int i = 0; i < 3; i++) {
            personList.add(new PersonEntity());
        }
        // The adapter starts with myResumeList. requestMyResumes later swaps in the fetched list.
        myResumeListAdapter = new MyResumeListAdapter(myResumeList);

        Drawable dividerDrawable = getResources().getDrawable(R.drawable.shape_record_work_recyc_itme_divider);
        //设置数据
        setProjectListData(publishIntroductionRv, myResumeListAdapter, dividerDrawable);
        //获取简历列表
        requestMyResumes();
        // The list request is already running when this view is returned.
        return view;
    }

    /**
     * Shows progressHUD directly instead of in onBefore, so both onSuccess and onError must
     * dismiss it.
     */
    private void requestMyResumes() {
        progressHUD.show();
        CommonRequest.requestUserResumeList(this, DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String jsonHttpResult) {
                if (!TextUtils.isEmpty(jsonHttpResult)) {
                    HttpResult httpResult = JSON.parseObject(jsonHttpResult, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                        List<ResumeEntity> RecruitSquareEntityArrayList = JSON.parseArray(jsonArray.toJSONString(), ResumeEntity.class);
                        if (RecruitSquareEntityArrayList != null) {
                            // The parsed list replaces the adapter's data. The footer stays as the
                            // last row.
                            myResumeListAdapter.mDatas = RecruitSquareEntityArrayList;
                            myResumeListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.e(throwable.toString());
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                ToastUtils.showToast(PublishJobsResumeActivity.this, "获取数据失败");
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this activity as its click listener.
        if (v == returnbackIv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It tells the caller something changed and reloads the resume list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(EventResumeUpdate eventResumeUpdate) {
        setResult(RESULT_OK);
        refreshResume();
    }


    /**
     * Dispatches on request code: REQUEST_EMPLOY_CODE replaces the whole entity, 1011 reloads
     * resumes after a create or edit, and 1131 brings back the employ rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EMPLOY_CODE && resultCode == RESULT_OK) {

            recruitSquareEntity = data.getParcelableExtra("data");

        } else if (requestCode == 1011 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            refreshResume();
        } else if (1131 == requestCode && RESULT_OK == resultCode) {
            // Copied into the existing list so the adapter and the entity keep sharing it.
            ArrayList<EmployEntity> employds = (ArrayList<EmployEntity>) data.getSerializableExtra("data");
            employEntities.clear();
            employEntities.addAll(employds);
            if (workerSettingAdapter != null) {
                workerSettingAdapter.notifyDataSetChanged();
            }
            recruitSquareEntity.setEmploys(employEntities);
            // The 100 ms delay lets the new rows lay out before scrolling to the bottom, where the
            // employ list sits.
            publishJobSv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    publishJobSv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        }
    }

    /**
     * Clears the rows at once so stale entries disappear, then fetches again. This does nothing if
     * the resume page was never built.
     */
    private void refreshResume() {
        if (myResumeListAdapter != null) {
            myResumeListAdapter.mDatas.clear();
            myResumeListAdapter.notifyDataSetChanged();
            requestMyResumes();
        }
    }

    /**
     * Asks the server to refresh one resume. A non-zero code is routed to onError, which shows the
     * same failure toast.
     */
    private void refreshResume(String id, int position) {
        progressHUD.show();
        CommonRequest.requestRefreshResume(this, id, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String jsonHttpResult) {

                HttpResult httpResult = JSON.parseObject(jsonHttpResult, HttpResult.class);
                if (httpResult != null && httpResult.getCode() == 0) {
                    progressHUD.dismiss();
                    ToastUtils.showToast(PublishJobsResumeActivity.this, "刷新成功");
                    try {
                        //刷新成功后，简历的修改时间为当前时间
                        ResumeEntity resumeEntity = myResumeListAdapter.mDatas.get(position);
                        String currentTimeStr = myResumeListAdapter.simpleDateFormatFrom.format(new Date());
                        resumeEntity.setModifyTime(currentTimeStr);
                        myResumeListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                progressHUD.dismiss();
                ToastUtils.showToast(PublishJobsResumeActivity.this, "刷新失败");
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Shows one row per resume plus a final "添加简历" footer button. The footer opens the create
     * screen, and edits come back under request code 1011.
     */
    public class MyResumeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int IS_FOOTER_VIEW = 1;
        private static final int IS_DATA_VIEW = 2;
        private List<ResumeEntity> mDatas;
        public SimpleDateFormat simpleDateFormatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        public SimpleDateFormat simpleDateFormatTo = new SimpleDateFormat("yyyy.MM.dd");

        public MyResumeListAdapter(List<ResumeEntity> datas) {
            mDatas = datas;
        }

        /**
         * Reformats a stored yyyy-MM-dd HH:mm:ss time as yyyy.MM.dd. Text that does not parse is
         * returned unchanged.
         */
        public String transTime(String strTime) {
            String result = strTime;

            try {
                Date date = simpleDateFormatFrom.parse(strTime);
                result = simpleDateFormatTo.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (IS_DATA_VIEW == getItemViewType(i)) {
                ResumeEntity item = mDatas.get(i);
                VH holder = (VH) viewHolder;
                holder.contact_count.setText(item.getContactNum());
                holder.view_count.setText(item.getViewNum());
                holder.publish_count.setText(item.getReleaseNum());
                holder.hezuo_count.setText(item.getCooperationNum());
                holder.zonghe_count.setText(item.getScoreNum());
                holder.introductionTypeTV.setText(item.getResumeName());

                holder.edit_date.setText(transTime(item.getRefreshTime()));// yyyy-MM-dd HH:mm:ss 改成 yyyy.MM.dd
                holder.modify_date.setText(transTime(item.getModifyTime()));

                // The completion value is shown both as "<n>%" and as the bar's progress. A
                // failure setting the bar is printed and skipped.
                holder.introductionProgressTv.setText(item.getFinishPass() + "%");
                try {
                    holder.introductionProgressPb.setProgress(item.getFinishPass());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //简历
                holder.editIntroductionLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(PublishJobsResumeActivity.this, CreateAndEditResumeActivity.class).putExtra("data", item).putExtra("key_status", "edit"), 1011);
                    }
                });

                holder.refreshIntroductionLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the resume id as text and this row's position, which refreshResume
                        // uses to update the shown time.
                        refreshResume(item.getResumeId() + "", i);
                    }
                });

            } else if (IS_FOOTER_VIEW == getItemViewType(i)) {
                VHFooter holder = (VHFooter) viewHolder;
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PublishJobsResumeActivity.this, CreateAndEditResumeActivity.class);
                        intent.putExtra("key_status", "create");
                        startActivityForResult(intent, 1011);
                    }
                });
            }
        }


        /**
         * Data rows plus one footer. For example, two resumes give three items, with the footer at
         * position 2.
         */
        @Override
        public int getItemCount() {
            int count = mDatas != null ? mDatas.size() : 0;
            count += 1;//增加一个footer
            return count;
        }


        /**
         * Data rows inflate item_publish_introduction. The footer is a button built in code, 40 dp
         * tall and full width.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i == IS_DATA_VIEW) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_publish_introduction, viewGroup, false);
                VH holder = new VH(view);
                return holder;
            }

            Button btn = new Button(PublishJobsResumeActivity.this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp_40);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn.setLayoutParams(layoutParams);
            btn.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_gray_border5));
            btn.setTextAppearance(PublishJobsResumeActivity.this, R.style.record_work_item_table_style);
            btn.setText("添加简历");
            return new VHFooter(btn);
        }

        /**
         * A count of 1 means no data rows, which also covers a null list, so position 0 is the
         * footer. Otherwise the position equal to the data size is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItemCount() == 1) {//没有数据，直接最后一个
                return IS_FOOTER_VIEW;
            }

            if (position == mDatas.size()) {
                return IS_FOOTER_VIEW;
            }

            return IS_DATA_VIEW;
        }

        public class VHFooter extends RecyclerView.ViewHolder {
            public final Button btn;

            public VHFooter(View itemView) {
                super(itemView);
                btn = (Button) itemView;
            }
        }

        /**
         * 说明：item子视图实例
         */
        public class VH extends RecyclerView.ViewHolder {

            /**
             * The fields below are filled by ViewUtils.inject in the constructor from their
             * annotated ids.
             */
            @ViewInject(R.id.view_count)
            public TextView view_count;
            @ViewInject(R.id.publish_count)
            public TextView publish_count;
            @ViewInject(R.id.hezuo_count)
            public TextView hezuo_count;
            @ViewInject(R.id.contact_count)
            public TextView contact_count;
            @ViewInject(R.id.zonghe_count)
            public TextView zonghe_count;
            @ViewInject(R.id.edit_date)
            public TextView edit_date;
            @ViewInject(R.id.modify_date)
            public TextView modify_date;
            @ViewInject(R.id.tx_tag)
            public TextView tx_tag;

            @ViewInject(R.id.introductionTypeTV)
            public TextView introductionTypeTV;
            @ViewInject(R.id.introductionProgressTv)
            public TextView introductionProgressTv;
            @ViewInject(R.id.introductionProgressPb)
            public ProgressBar introductionProgressPb;
            @ViewInject(R.id.editIntroductionLl)
            public LinearLayout editIntroductionLl;
            @ViewInject(R.id.refreshIntroductionLl)
            public View refreshIntroductionLl;


            public VH(View itemView) {
                super(itemView);
                ViewUtils.inject(this, itemView);
            }

        }
    }

    /**
     * 发布订单 view
     *
     * @return
     */
    private View getPublishOrderView() {
        // The order page starts with one default entry built from three preset strings. Confirm
        // submits every entry only when all required fields are filled.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_publish_orders, null);
        mOrderConfirmSubBtn = view.findViewById(R.id.order_confirm_sub_btn);
        mOrderCancelSubBtn = view.findViewById(R.id.order_cancel_sub_btn);
        mPreviewPublishLl = view.findViewById(R.id.previewPublishLl);
        mTopNoticeTv = view.findViewById(R.id.topNoticeTv);
        mOrderRv = view.findViewById(R.id.order_rv);
        mOrdersFl = view.findViewById(R.id.ordersFl);
        mPublishOrderSv = view.findViewById(R.id.publishOrderSv);
        //添加初始条目
        ArrayList<OrderEntity> os = new ArrayList<>();
        os.add(new OrderEntity("先生", "熟人", "工装"));
        mOrderRecyclerViewAdapter = new OrderRecyclerViewAdapter(os);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mOrderRv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderRv.setAdapter(mOrderRecyclerViewAdapter);
        mOrderRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mOrderRv.setItemAnimator(new DefaultItemAnimator());
        mOrderConfirmSubBtn.setOnClickListener(view1 -> {
            //交给网络请求
            mOrderList = mOrderRecyclerViewAdapter.getList();
            for (OrderEntity os1 : mOrderList) {
                // Contact, phone, area and relation must all be non-empty for every entry. The
                // first incomplete one stops submission with a toast.
                if (StringUtils.isEmpty(os1.getContactUser()) || StringUtils.isEmpty(os1.getPhoneNum())
                        || StringUtils.isEmpty(os1.getArea()) || StringUtils.isEmpty(os1.getRelation())) {
                    ShowToastUtil.ShowLongtoast(getApplicationContext(), "请将信息填写完整");
                    return;
                }
            }
            subOrderInfos(mOrderList);
        });
        mOrderCancelSubBtn.setOnClickListener(view14 -> {
            //关闭页面
            finish();
        });
        return view;
    }

    /**
     * 提交订单新增请求
     *
     * @param orders
     */
    private void subOrderInfos(List<OrderEntity> orders) {
        // Sends {"orderList": [...]}, turned into a sorted map by a JSON round trip to match the
        // request API.
        TreeMap objMap = new TreeMap();
        objMap.put("orderList", orders);
        Disposable disposable = CommonRequest.requestPublishOrderAdd(this, JSON.parseObject(JSON.toJSONString(objMap), TreeMap.class), new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String jsonHttpResult) {
                if (!TextUtils.isEmpty(jsonHttpResult)) {
                    HttpResult httpResult = JSON.parseObject(jsonHttpResult, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        // On success the form goes back to a single blank entry, and the "2"
                        // screen of MeManageActitity opens.
                        mOrderList.clear();
                        mOrderRecyclerViewAdapter.updateData(mOrderList);
                        startActivityWithDataString(MeManageActitity.class, "2");
                    } else {
                        ShowToastUtil.ShowLongtoast(getApplication(), "新增失败,请稍后再试");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        });

        addDisposable(disposable);
    }


    /**
     * isClearItemData tells changeUI to blank each row's text after a reset, because recycled
     * views still hold the text of removed entries. addItem turns the flag off again.
     */
    public class OrderRecyclerViewAdapter extends MyBaseRecycleAdapter<OrderEntity> {

        private boolean isClearItemData = false;

        public OrderRecyclerViewAdapter(ArrayList list) {
            super(list);
        }

        public void addItem(OrderEntity order) {
            mList.add(order);
            isClearItemData = false;
            notifyDataSetChanged();
        }

        /**
         * The last entry is never removed, only replaced. With three entries, deleting index 1
         * leaves two. With one entry, it becomes a fresh default entry and the views are blanked.
         */
        public void deleteItem(int position) {
            if (mList.size() == 1) {
                //只剩一条时清空内容并保留一条初始条目
                isClearItemData = true;
                mList.clear();
                mList.add(new OrderEntity("先生", "熟人", "工装"));
            } else {
                mList.remove(position);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_recycle_order;
        }

        /**
         * Binds one entry. The pickers write into the row's labels, and text watchers copy every
         * edit into the OrderEntity at this position.
         */
        @Override
        protected void changeUI(MyViewHolder holder, int position) {
            EditText orderPeoNameTv = (EditText) holder.getView(R.id.orderPeoNameEt);
            EditText orderPhoneTv = (EditText) holder.getView(R.id.orderPhoneEt);
            TextView orderAreaTv = (TextView) holder.getView(R.id.selectAreaTv);
            TextView orderRemarkTv = (TextView) holder.getView(R.id.orderRemarkTv);
            TextView orderPeoSexTv = (TextView) holder.getView(R.id.orderPeoSexTv);
            OrderEntity order = mList.get(position);
            if (isClearItemData) {
                orderPeoNameTv.setText("");
                orderPhoneTv.setText("");
                orderAreaTv.setText("");
                orderRemarkTv.setText("");
                orderPeoSexTv.setText("先生");

            }

            holder.getView(R.id.sex_sel_ll).setOnClickListener(view -> {
                // Uses the string-array salutation options from initData.
                showSelectUnitPopupWindow(orderPeoSexTv, orderSexSelList, "请选择称呼");
            });
            holder.getView(R.id.select_relation_Ll).setOnClickListener(view -> {
            });
            holder.getView(R.id.selectAreaRl).setOnClickListener(view -> {
                //选地址
                showSelectAddrPopupWindow(orderAreaTv);
            });
            orderPeoNameTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    order.setContactUser(editable.toString());
                }
            });
            orderPeoSexTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    order.setSex(editable.toString());
                }
            });
            orderPhoneTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    order.setPhoneNum(editable.toString());
                }
            });
            orderRemarkTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    order.setRemark(editable.toString());
                }
            });
            orderAreaTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    order.setArea(editable.toString());
                }
            });
            // uid must be numeric text, because Long.parseLong throws otherwise.
            order.setPubUserId(Long.parseLong(uid));
            // Copied on every bind, so the default salutation is stored even if the picker is
            // never opened.
            order.setSex(orderPeoSexTv.getText().toString());
        }


        /**
         * Ignores its argument. It always rebuilds the list as one default entry and flags the
         * views to be blanked.
         */
        private void updateData(ArrayList<OrderEntity> orders) {
            mList.clear();
            mList.add(new OrderEntity("先生", "熟人", "工装"));
            isClearItemData = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Edits in each row go straight into its EmployEntity, which is an element of the list shared
     * with the entity. The arrow bitmap is built once: 10 dp square, colour #969696.
     */
    public class WorkerSettingAdapter extends RecyclerView.Adapter<WorkerSettingAdapter.VH> {

        private List<EmployEntity> mData;
        private Bitmap arrowIconBitmap;

        public WorkerSettingAdapter(List<EmployEntity> datas) {
            if (datas == null) {
                mData = new ArrayList<>();
            } else {
                this.mData = datas;
            }
            int iconSize = (int) getResources().getDimension(R.dimen.dp_10);
            arrowIconBitmap = ArrowIconUtils.getRotateBottomArrowBitmap(PublishJobsResumeActivity.this, iconSize, iconSize, Color.parseColor("#969696"));
        }

        @Override
        public void onBindViewHolder(VH vh, int i) {
            int size = mData != null ? mData.size() : 0;
            final TextView workerSettingNameEt = vh.workerSettingNameEt;
            final EditText workerSettingNumEt = vh.workerSettingNumEt;
            final EditText workerSettingSalaryStartEt = vh.workerSettingSalaryStartEt;
            final EditText workerSettingSalaryEndEt = vh.workerSettingSalaryEndEt;
            final EmployEntity entity = mData.get(i);
            // Watchers are swapped, not stacked, so a recycled row writes only to its current
            // entity. They are attached before the setText calls below, so binding writes each
            // shown value back to the entity.
            setEidtTextListener(workerSettingNumEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String trim = editable.toString().trim();
                    // A single "0" is cleared and stored as "". "10" and "05" are kept as typed.
                    if (trim != null && trim.length() == 1 && trim.equals("0")) {
                        workerSettingNumEt.setText("");
                        trim = "";
                    }
                    entity.setNum(trim);
                }
            });
            setEidtTextListener(workerSettingSalaryStartEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    String trim = editable.toString().trim();
                    if (trim != null && trim.length() == 1 && trim.equals("0")) {
                        workerSettingSalaryStartEt.setText("");
                        trim = "";
                    }
                    entity.setSalaryFrom(trim);
                }
            });
            setEidtTextListener(workerSettingSalaryEndEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    String trim = editable.toString().trim();
                    if (trim != null && trim.length() == 1 && trim.equals("0")) {
                        workerSettingSalaryEndEt.setText("");
                        trim = "";
                    }
                    entity.setSalaryTo(trim);
                }
            });

            // The name label shows the resolved employment title, which loading fills from the
            // dictionary.
            vh.workerSettingNameEt.setText(entity.getEmploymentValue());
            vh.workerSettingNumEt.setText(entity.getNum());
            vh.workerSettingSalaryStartEt.setText(entity.getSalaryFrom() != null ? "" + entity.getSalaryFrom() : "");
            vh.workerSettingSalaryEndEt.setText(entity.getSalaryTo() != null ? "" + entity.getSalaryTo() : "");
            vh.unitTv.setText(entity.getPaidWay());

            vh.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once deletion is confirmed, the swipe menu is closed and the entity is
                    // removed by identity from the shared list.
                    CommonDialogUtils.showDeleteAlertDailog(PublishJobsResumeActivity.this, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            workerSettingRv.closeMenu();

                            mData.remove(entity);
                            notifyDataSetChanged();
                        }
                    });
                }
            });

            vh.unitIv.setImageBitmap(arrowIconBitmap);
            vh.unitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoftKeyboardUtils.hideSoftInput(PublishJobsResumeActivity.this);
                    // Hides the keyboard and opens the wage unit picker. The chosen title, or "",
                    // goes to both the tapped label and paidWay.
                    showSelectWorkerUnit(new WorkerUnitSelectedCallback() {
                        @Override
                        public void onSelected(String unit) {
                            TextView view = (TextView) v;
                            view.setText(unit);
                            entity.setPaidWay(unit);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_worker_setting, viewGroup, false);
            return new VH(view);
        }

        public class VH extends RecyclerView.ViewHolder {

            public final TextView workerSettingNameEt;
            public final EditText workerSettingNumEt;
            public final EditText workerSettingSalaryStartEt;
            public final EditText workerSettingSalaryEndEt;
            public final TextView unitTv;
            public final Button deleteBtn;
            public final ImageView unitIv;

            public VH(View itemView) {
                super(itemView);

                workerSettingNameEt = (TextView) itemView.findViewById(R.id.workerSettingNameEt);
                workerSettingNumEt = (EditText) itemView.findViewById(R.id.workerSettingNumEt);
                workerSettingSalaryStartEt = (EditText) itemView.findViewById(R.id.workerSettingSalaryStartEt);
                workerSettingSalaryEndEt = (EditText) itemView.findViewById(R.id.workerSettingSalaryEndEt);
                unitTv = (TextView) itemView.findViewById(R.id.unitTv);
                deleteBtn = (Button) itemView.findViewById(R.id.deleteBtn);
                unitIv = (ImageView) itemView.findViewById(R.id.unitIv);

                // Every value field in a row uses the yellow_bg colour.
                workerSettingNameEt.setTextColor(getResources().getColor(R.color.yellow_bg));
                workerSettingNumEt.setTextColor(getResources().getColor(R.color.yellow_bg));
                workerSettingSalaryStartEt.setTextColor(getResources().getColor(R.color.yellow_bg));
                workerSettingSalaryEndEt.setTextColor(getResources().getColor(R.color.yellow_bg));
                unitTv.setTextColor(getResources().getColor(R.color.yellow_bg));
            }


        }

        /**
         * The EditText's tag holds its current watcher. That watcher is removed before the new one
         * is added and stored, so each field has exactly one watcher from this method.
         */
        public void setEidtTextListener(final EditText editEt, TextWatcher watcher) {
            //移除之前绑定的监听，避免复用时重复触发
            if (editEt.getTag() != null) {
                TextWatcher wat = (TextWatcher) editEt.getTag();
                editEt.removeTextChangedListener(wat);
            }
            editEt.addTextChangedListener(watcher);
            editEt.setTag(watcher);
        }
    }
}
