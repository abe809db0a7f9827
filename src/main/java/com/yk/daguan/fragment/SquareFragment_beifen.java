/*
 * Shows three swipeable lists inside a ViewPager: resumes on page 0, recruit postings on page 1
 * and materials on page 2. The pager is kept in step with a three-button XRadioGroup, a sliding
 * underline indicator and a SmartRefreshLayout that drives refresh and load-more for whichever tab
 * is checked. Filter popups for address, category, cooperation mode and "more" options write into
 * one RecruitFilterEntity and one ResumeFilterEntity. Before each resume request, initResumeData
 * copies the address and category choices from the recruit filter, so those choices are shared by
 * both tabs. Each successful load appends server rows to a list that its adapter holds by
 * reference, so every reload must first clear that list and reset the page to 1. Position and
 * talent counts and a scrolling notice are fetched alongside the lists, and an EventBus event
 * fetches the counts again.
 */
package com.yk.daguan.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.SquareFriendActivity;
import com.yk.daguan.activity.position.ProjectDetailActivity;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.adapter.MasterialAdapter;
import com.yk.daguan.biz.RecruitPositionBiz;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.chat.remind.ReminderItem;
import com.yk.daguan.chat.remind.ReminderManager;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.dialog.SquareRecruitMoreDialog;
import com.yk.daguan.dialog.SquareResumeMoreDialog;
import com.yk.daguan.dialog.SquareSelectAddrDialog;
import com.yk.daguan.dialog.SquareSelectCategoryDialog;
import com.yk.daguan.dialog.SquareSelectCooperationDialog;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.NoticeEntitiy;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.entity.StatisticEntity;
import com.yk.daguan.entity.filter.RecruitFilterEntity;
import com.yk.daguan.entity.filter.ResumeFilterEntity;
import com.yk.daguan.event.UpdateStatisticEvent;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.view.HorizontalScrollTextView;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.LogUtils;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered in onCreateView as the click listener for the address, category, type and
 * unread-count views; onClick tells them apart by comparing the clicked view with those fields.
 */
public class SquareFragment_beifen extends BaseFragment implements View.OnClickListener {
    /**
     * onActivityResult checks this request code; only a RESULT_OK result under it triggers an
     * automatic pull-to-refresh of the current tab.
     */
    private static final int REQUEST_CODE_PUBLISH_JOBS = 1001;

    private View contentView;

    private SmartRefreshLayout squareRefreshLayout;
    private RecyclerView recruitRv;

    private RecruitAdapter recruitAdapter;
    private TagAdapter recruitMoreTagAdapter;
    private RecruitPositionBiz recruitSquareBiz;
    /**
     * Held by reference by RecruitAdapter, so items added or cleared here show up after a
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private List<RecruitSquareEntity> recruitEntities = new ArrayList<>();
    /**
     * Passed by reference to MasterialAdapter; the refresh listener clears it before rebinding the
     * materials page.
     */
    private List<Object> masterialEntities = new ArrayList<>();
    /**
     * Holds the recruit tab's filters and current page, and is the source of the address, category
     * and type that initResumeData copies into the resume filter.
     */
    private RecruitFilterEntity recruitFilterEntity = new RecruitFilterEntity();
    /**
     * Holds the resume tab's partner, its own page counter and the copied address and category;
     * the page counter advances on load-more and goes back to 1 on every filter change or refresh.
     */
    private ResumeFilterEntity resumeFilterEntity = new ResumeFilterEntity();

    private RecyclerView resumeRv;

    private ResumeAdapter resumeAdapter;
    private MasterialAdapter masterialAdapter;
    private RecyclerView masterialRv;

    private TagAdapter resumeAppraiseTagAdapter;

    private TagAdapter resumeOtherTagAdapter;
    /**
     * Shared by reference with ResumeAdapter in the same way recruitEntities is shared with
     * RecruitAdapter.
     */
    private List<ResumeEntity> resumeEntities = new ArrayList<>();

    private Dialog selectTypeDialog;
    private View dialogShadeView;
    private Dialog selectCategoryDialog;
    private FrameLayout moreFl;
    private PopupWindow selectAddrPopupWindow;
    private LinearLayout categoryLl;
    private TextView moreTv;
    private TextView categorySelectTv;
    private View indicatorLine;
    private int indicatorLineFlWidth;
    /**
     * Pager pages in insertion order: index 0 is the resume list, 1 the recruit list and 2 the
     * materials list, matching the positions handled in onPageSelected and the indexes passed to
     * setCurrentItem.
     */
    private ArrayList<View> mInitialViews = new ArrayList<>(3);

    private View indicatorLineFl;
    private XRadioGroup squareRg;
    private RadioButton recruitRbt;
    private RadioButton personnelRbt;
    private RadioButton mMaterialsRbt;
    private LinearLayout mTotalJobLl;
    private LinearLayout mTotalPersonalLl;
    private TextView mPersonnelTv;
    private TextView mMaterialsTv;
    private TextView mRecruitTv;
    private LinearLayout recruitLl;
    private ViewPager squareVp;
    private SquarePageAdapter squarePageAdapter;
    private PopupWindow morePopupWindow;

    private View moreView;
    private XRadioGroup orderCountRg;
    private XRadioGroup projectNumRg;
    private XRadioGroup cooperateRg;
    private XRadioGroup cooperatePartnerRg;
    private XRadioGroup experienceRg;
    private XRadioGroup salaryRg;

    private TagFlowLayout appraiseTotalTfl;
    private LinearLayout appraiseLl;
    private XRadioGroup appraiseRg;
    private TagFlowLayout appraiseTfl;
    private TagFlowLayout otherTfl;
    private LinearLayout personnelLl;
    private LinearLayout mMaterialsLl;
    private TextView addrSelectTv;
    private TextView typeSelectTv;
    private AppDictEntity selectTypeDictEntity;
    private AppDictEntity selectCategoryDictEntity;
    private HorizontalScrollTextView horizontalScrollTextView;
    private ArrayList<AppDictEntity> recruitAppraiseChildren;
    private LinearLayout dialogContentLl;
    private ArrayList<AppDictEntity> children;

    private XRadioGroup appraiseScoreRg;
    /**
     * Maps each tab radio button id to the indicator's left margin in pixels; it stays empty until
     * the first global layout of indicatorLineFl fills it.
     */
    private HashMap<Integer, Integer> indicatorLeftMarginMap = new HashMap<>(3);

    private TextView mPostNumTv;
    private TextView mPostContactNumTv;
    private TextView mTalentNumTv;
    private TextView mTalentContactNumTv;
    private TextView tx_unread_count;
    private View btn_unread;
    private static final String SP_POST_NUM_KEY = "psot_num_key";
    private static final String SP_POST_CONTACT_NUM_KEY = "psot_contact_num_key";
    private static final String SP_TALENT_NUM_KEY = "talent_num_key";
    private static final String SP_TALENT_CONTACT_NUM_KEY = "talent_contact_num_key";
    /**
     * Notice lines for the marquee; they are replaced only when a notice response carries at least
     * one entry.
     */
    List<String> marqMessages = new ArrayList<>();

    /**
     * Updates the unread badge from ReminderManager; it is registered in onCreateView after
     * tx_unread_count is assigned and unregistered in onDestroy.
     */
    private ReminderManager.UnreadNumChangedCallback unreadNumChangedCallback = new ReminderManager.UnreadNumChangedCallback() {
        @Override
        public void onUnreadNumChanged(ReminderItem item) {
            // Returns early while the badge view has not been looked up, so a callback that fires
            // before onCreateView does not touch a null view.
            if (tx_unread_count == null) {
                return;
            }
            // Only the reminder item with id 0 drives this badge; an unread count of zero or less
            // shows "无" instead of a number.
            if (item.getId() == 0) {
                int unread = item.getUnread();
                tx_unread_count.setText(unread > 0 ? unread + "" : "无");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole screen: it looks up views, wires the tab, pager, refresh and popup
        // listeners, starts the first data loads, then creates the three pager pages and opens the
        // recruit page.
        contentView = inflater.inflate(R.layout.fragment_square_beifen, container, false);
        squareRefreshLayout = contentView.findViewById(R.id.squareRefreshLayout);
        squareRefreshLayout.setEnableLoadMore(true);
        categoryLl = contentView.findViewById(R.id.categoryLl);
        moreTv = contentView.findViewById(R.id.moreTv);
        moreFl = contentView.findViewById(R.id.moreFl);
        horizontalScrollTextView = contentView.findViewById(R.id.hor_text);
        tx_unread_count = contentView.findViewById(R.id.tx_unread_count);
        btn_unread = contentView.findViewById(R.id.btn_un_read);
        dialogShadeView = contentView.findViewById(R.id.dialogShadeView);
        categorySelectTv = contentView.findViewById(R.id.categorySelectTv);
        typeSelectTv = contentView.findViewById(R.id.typeSelectTv);
        categorySelectTv.setOnClickListener(this);
        typeSelectTv.setOnClickListener(this);
        btn_unread.setOnClickListener(this);
        addrSelectTv = contentView.findViewById(R.id.addrSelectTv);
        addrSelectTv.setOnClickListener(this);
        // Inflated with moreFl only for layout parameters; the false flag leaves it unattached.
        moreView = inflater.inflate(R.layout.dialog_recruit_square_more, moreFl, false);
        recruitRbt = contentView.findViewById(R.id.recruitRbt);
        personnelRbt = contentView.findViewById(R.id.personnelRbt);
        mMaterialsRbt = contentView.findViewById(R.id.materialsRbt);
        mPersonnelTv = contentView.findViewById(R.id.personnelTv);
        mMaterialsTv = contentView.findViewById(R.id.materialsTv);
        mRecruitTv = contentView.findViewById(R.id.recruitTv);
        recruitLl = contentView.findViewById(R.id.recruitLl);
        personnelLl = contentView.findViewById(R.id.personnelLl);
        mMaterialsLl = contentView.findViewById(R.id.materialsLl);

        mPostNumTv = contentView.findViewById(R.id.post_num_tv);
        mPostContactNumTv = contentView.findViewById(R.id.post_contact_num_tv);
        mTalentNumTv = contentView.findViewById(R.id.talent_num_tv);
        mTalentContactNumTv = contentView.findViewById(R.id.talent_contact_num_tv);
        mTotalJobLl = contentView.findViewById(R.id.totalJob_ll);
        mTotalPersonalLl = contentView.findViewById(R.id.totalPersonal_ll);
        // The whole row areas forward taps to their radio buttons, so the group's change listener
        // does the tab switching in one place.
        recruitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recruitRbt.setChecked(true);
            }
        });
        personnelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personnelRbt.setChecked(true);
            }
        });
        mMaterialsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialsRbt.setChecked(true);
            }
        });
        squareRg = contentView.findViewById(R.id.squareRg);
        // Highlights the label of the checked tab, moves the pager without animation, restores the
        // type label from that tab's filter and repositions the indicator.
        squareRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.recruitRbt:
                        mPersonnelTv.setSelected(false);
                        mMaterialsTv.setSelected(false);
                        mRecruitTv.setSelected(true);
                        // Page 1 is the recruit list, because of the order in which mInitialViews
                        // is filled.
                        squareVp.setCurrentItem(1, false);
                        // The recruit filter stores the cooperation choice as a dictionary entity,
                        // while the resume filter stores the partner as a plain title string; each
                        // falls back to "方式" when nothing is chosen.
                        if (recruitFilterEntity != null && recruitFilterEntity.getCooperattion() != null) {
                            typeSelectTv.setText(recruitFilterEntity.getCooperattion().getTitle());
                        } else {
                            typeSelectTv.setText("方式");
                        }
                        break;
                    case R.id.personnelRbt:
                        mRecruitTv.setSelected(false);
                        mMaterialsTv.setSelected(false);
                        mPersonnelTv.setSelected(true);
                        squareVp.setCurrentItem(0, false);
                        if (resumeFilterEntity != null && !TextUtils.isEmpty(resumeFilterEntity.getPartner())) {
                            typeSelectTv.setText(resumeFilterEntity.getPartner());
                        } else {
                            typeSelectTv.setText("方式");
                        }

                        break;
                    case R.id.materialsRbt:
                        mMaterialsTv.setSelected(true);
                        mRecruitTv.setSelected(false);
                        mPersonnelTv.setSelected(false);
                        squareVp.setCurrentItem(2, false);
                        // The materials tab has no cooperation filter, so its label is always
                        // reset to the placeholder.
                        typeSelectTv.setText("方式");
                        break;
                }
                // Before the first layout the margin map is empty and the indicator keeps its
                // current margin.
                setIndicatorLineLeftMargin();
            }
        });
        // Only the recruit tab gets the recruit "more" popup; every other tab, including
        // materials, opens the resume one.
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (squareRg.getCheckedRadioButtonId() == R.id.recruitRbt) {
                    showMoreRecruitPopupWindow();
                } else {
                    showMoreResumePopupWindow();
                }
            }
        });
        indicatorLine = contentView.findViewById(R.id.indicatorLine);
        indicatorLineFl = contentView.findViewById(R.id.indicatorLineFl);
        // Runs once after the first layout, when the strip width is known. The tabs are centred at
        // 1/6 (resumes), 1/2 (recruit) and 5/6 (materials) of the width, and half of the 40dp
        // indicator is subtracted to centre the line. Example: width 1080 and 40dp = 120px give
        // 120, 480 and 840. The listener then removes itself, so later layouts do not recompute.
        indicatorLineFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = indicatorLineFl.getWidth();
                indicatorLeftMarginMap.put(R.id.recruitRbt, width / 2 - DensityUtils.dip2px(getContext(), 40) / 2);
                indicatorLeftMarginMap.put(R.id.personnelRbt, width / 6 - DensityUtils.dip2px(getContext(), 40) / 2);
                indicatorLeftMarginMap.put(R.id.materialsRbt, width * 5 / 6 - DensityUtils.dip2px(getContext(), 40) / 2);
                setIndicatorLineLeftMargin();
                indicatorLineFl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        squareVp = contentView.findViewById(R.id.squareVp);
        squarePageAdapter = new SquarePageAdapter();
        // Keeps the radio group in step when the user swipes, and switches the statistics header:
        // job totals on recruit, person totals on resumes, both hidden on materials.
        squareVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    personnelRbt.setChecked(true);
                    // resumeAdapter already exists here, because getPersonAdapter runs before the
                    // pager adapter is set.
                    resumeAdapter.notifyDataSetChanged();
                    // INVISIBLE keeps the hidden header's space so the row does not shift, while
                    // the materials page uses GONE to drop both headers.
                    mTotalJobLl.setVisibility(View.INVISIBLE);
                    mTotalPersonalLl.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    recruitRbt.setChecked(true);
                    recruitAdapter.notifyDataSetChanged();
                    mTotalJobLl.setVisibility(View.VISIBLE);
                    mTotalPersonalLl.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    mMaterialsRbt.setChecked(true);
                    // The materials page only rebinds its adapter when selected, which also
                    // attaches it to masterialRv the first time that view exists.
                    initMasterialData(false);
                    mTotalJobLl.setVisibility(View.GONE);
                    mTotalPersonalLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A pull-to-refresh resets the active tab to page 1 and clears its list before loading, so
        // the append in the success handler rebuilds the list from scratch. It also reloads the
        // notice marquee and the counts.
        squareRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Checking the radio buttons rather than the pager position picks the tab, which
                // matches because the two are kept in sync in both directions.
                if (recruitRbt.isChecked()) {
                    recruitFilterEntity.setCurrentPage(1);
                    recruitEntities.clear();
                    initRecruitData(false);
                } else if (personnelRbt.isChecked()) {
                    resumeEntities.clear();
                    resumeFilterEntity.setCurrentPage(1);
                    initResumeData(false);
                } else if (mMaterialsRbt.isChecked()) {
                    masterialEntities.clear();
                    initMasterialData(false);
                }
                requestNotice();
                initPersonAndPostitonCount();
            }
        });

        // Load-more bumps the active tab's page and appends the next batch. Materials has no
        // paging and only rebinds, which also ends the spinner at once.
        squareRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (recruitRbt.isChecked()) {
                    recruitFilterEntity.setCurrentPage(recruitFilterEntity.getCurrentPage() + 1);
                    initRecruitData(false);
                } else if (personnelRbt.isChecked()) {
                    resumeFilterEntity.setCurrentPage(resumeFilterEntity.getCurrentPage() + 1);
                    initResumeData(false);
                } else {
                    initMasterialData(false);
                }
            }
        });
        // Registration here is paired with unregistration in onDestroyView, matching the view's
        // lifetime.
        EventBus.getDefault().register(this);
        // The lists load before the pager pages exist. The success handlers attach each adapter to
        // its RecyclerView only once that view has been created and still has no adapter.
        // getSquareViewForVp never sets an adapter itself.
        initAllData();
        initPersonAndPostitonCount();
        ReminderManager.getInstance().registerUnreadNumChangedCallback(unreadNumChangedCallback);
        // Starting text for the badge until the reminder callback reports a count.
        tx_unread_count.setText("无");

        requestNotice();
        // The order of these adds fixes the page indexes: 0 resumes, 1 recruit, 2 materials.
        mInitialViews.add(getSquareViewForVp(getPersonAdapter()));
        mInitialViews.add(getSquareViewForVp(getRecruitAdapter()));
        mInitialViews.add(getSquareViewForVp(getMaterialAdapter()));
        squarePageAdapter.setViewList(mInitialViews);
        Log.e("mInitialViews", ArrayUtils.toString(mInitialViews));

        squareVp.setAdapter(squarePageAdapter);
        // Opens on the recruit list.
        squareVp.setCurrentItem(1);
        return contentView;
    }

    /**
     * Fetches the four statistic counts and writes them into the header text views. A missing
     * body, a non-zero code or a null data field leaves the previous numbers on screen.
     */
    private void initPersonAndPostitonCount() {
        TreeMap<String, Object> recruitParams = new TreeMap<>();
        addDisposable(CommonRequest.requestStatisticCount(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String responseBody) {
                if (!TextUtils.isEmpty(responseBody)) {
                    HttpResult httpResult = JSON.parseObject(responseBody, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // The data field is turned back into a string and parsed again to bind it
                        // to StatisticEntity.
                        StatisticEntity statisticEntity = JSON.parseObject(httpResult.getData().toString(), StatisticEntity.class);

                        mPostNumTv.setText(statisticEntity.getPositionNum() + "");
                        mPostContactNumTv.setText(statisticEntity.getPositionContact() + "");
                        mTalentNumTv.setText(statisticEntity.getPersonnelNum() + "");
                        mTalentContactNumTv.setText(statisticEntity.getPersonnelContact() + "");
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                LogUtils.e(t.toString());
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * Hands the current notice list to the marquee view and starts it scrolling.
     */
    private void initMarqView() {
        horizontalScrollTextView.setMqList(marqMessages);
        horizontalScrollTextView.startScroll();
    }

    /**
     * Loads notices into the marquee. On code 0 with at least one notice, it stops the scroll,
     * replaces the messages and restarts the scroll. An empty list leaves the current marquee
     * running. A non-zero code goes to onError with null, which does nothing.
     */
    private void requestNotice() {
        CommonRequest.app_notice(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String responseBody) {
                DataHttpResult dataHttpResult = JSON.parseObject(responseBody, DataHttpResult.class);
                if (dataHttpResult.getCode() == 0) {
                    List<NoticeEntitiy> noticeEntitiys = dataHttpResult.getFormedDataList(NoticeEntitiy.class);

                    if (noticeEntitiys != null && noticeEntitiys.size() > 0) {

                        if (horizontalScrollTextView != null) {
                            // The scroll is stopped before the shared list is cleared, so the
                            // marquee is not running over a list that is being rebuilt.
                            horizontalScrollTextView.stopScroll();
                        }
                        marqMessages.clear();
                        for (NoticeEntitiy noticeEntitiy : noticeEntitiys) {
                            marqMessages.add(noticeEntitiy.noticeStr());
                        }
                        initMarqView();
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Clears all three lists and reloads them. Only the recruit load shows a progress dialog. The
     * filters' page numbers are left as they are.
     */
    public void initAllData() {
        recruitEntities.clear();
        resumeEntities.clear();
        masterialEntities.clear();
        initRecruitData(true);
        initResumeData(false);
        initMasterialData(false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reminder callback is released in onDestroy, later than the EventBus unregistration
        // in onDestroyView.
        if (unreadNumChangedCallback != null) {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(unreadNumChangedCallback);
        }
    }

    @Override
    public void onClick(View v) {
        // The unread button opens the friend screen and returns before any of the filter branches
        // run.
        if (v == btn_unread) {
            startActivity(new Intent(getActivity(), SquareFriendActivity.class));
            return;
        }
        if (v == addrSelectTv) {
            showSelectAddrPopupWindow();
        } else if (v == categorySelectTv) {
            // The shade view dims the list behind every filter popup; it is shown first and hidden
            // again by the popup's dismiss listener.
            dialogShadeView.setVisibility(View.VISIBLE);
            SquareSelectCategoryDialog squareSelectCategoryDialog = new SquareSelectCategoryDialog();
            // Current titles, or an empty string when nothing is chosen, are passed to the popup
            // as its starting selection.
            String category = recruitFilterEntity.getCurrentCategory() != null ? recruitFilterEntity.getCurrentCategory().getTitle() : "";
            String type = recruitFilterEntity.getCurrentType() != null ? recruitFilterEntity.getCurrentType().getTitle() : "";
            PopupWindow popupWindow = squareSelectCategoryDialog.showSelectCategoryPopupWindow(getActivity(), categoryLl, category, type, new CommonCallback() {
                @Override
                public void done(Object data) {
                    // Null data means no choice was made, so filters and labels stay unchanged.
                    // Otherwise the label prefers the type title, then the category title, then
                    // "全类".
                    if (data != null) {
                        HashMap<String, AppDictEntity> appDictEntityHashMap = (HashMap<String, AppDictEntity>) data;
                        AppDictEntity categoryDict = appDictEntityHashMap.get("category");
                        AppDictEntity typeDict = appDictEntityHashMap.get("type");
                        recruitFilterEntity.setCurrentCategory(categoryDict);
                        recruitFilterEntity.setCurrentType(typeDict);
                        if (typeDict != null) {
                            categorySelectTv.setText(typeDict.getTitle());
                        } else if (categoryDict != null) {
                            categorySelectTv.setText(categoryDict.getTitle());
                        } else {
                            categorySelectTv.setText("全类");
                        }
                        // Any tab other than recruit, including materials, reloads the resume
                        // list. Both reloads restart at page 1 with a cleared list.
                        if (recruitRbt.isChecked()) {
                            recruitFilterEntity.setCurrentPage(1);
                            recruitEntities.clear();
                            initRecruitData(true);
                        } else {
                            resumeFilterEntity.setCurrentPage(1);
                            resumeEntities.clear();
                            initResumeData(true);
                        }
                    }
                }
            });
            // The dismiss listener can only be attached when the dialog helper returned a window.
            if (popupWindow != null) {
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dialogShadeView.setVisibility(View.GONE);
                    }
                });
            }

        } else if (v == typeSelectTv) {
            dialogShadeView.setVisibility(View.VISIBLE);
            SquareSelectCooperationDialog squareSelectCooperationDialog = new SquareSelectCooperationDialog();
            PopupWindow popupWindow = null;
            // The cooperation popup differs per tab. Unlike the category callback, null data here
            // clears the cooperation filter, resets the label to "方式" and still reloads from page
            // 1.
            if (recruitRbt.isChecked()) {
                String cooperation = recruitFilterEntity.getCooperattion() != null ? recruitFilterEntity.getCooperattion().getTitle() : "";
                popupWindow = squareSelectCooperationDialog.showSelectRecruitCooperationPopupWindow(getActivity(), categoryLl, cooperation, new CommonCallback() {
                    @Override
                    public void done(Object data) {
                        if (data != null) {
                            AppDictEntity appDictEntity = (AppDictEntity) data;
                            recruitFilterEntity.setCooperattion(appDictEntity);
                            typeSelectTv.setText(appDictEntity.getTitle());
                        } else {
                            recruitFilterEntity.setCooperattion(null);
                            typeSelectTv.setText("方式");
                        }
                        recruitFilterEntity.setCurrentPage(1);
                        recruitEntities.clear();
                        initRecruitData(true);
                    }
                });
            } else {
                // A null partner is passed to the popup as an empty string.
                String cooperation = resumeFilterEntity.getPartner() != null ? resumeFilterEntity.getPartner() : "";
                popupWindow = squareSelectCooperationDialog.showSelectResumeCooperationPopupWindow(getActivity(), categoryLl, cooperation, new CommonCallback() {
                    @Override
                    public void done(Object data) {
                        if (data != null) {
                            AppDictEntity appDictEntity = (AppDictEntity) data;
                            resumeFilterEntity.setPartner(appDictEntity.getTitle());
                            typeSelectTv.setText(appDictEntity.getTitle());
                        } else {
                            resumeFilterEntity.setPartner("");
                            typeSelectTv.setText("方式");
                        }
                        resumeFilterEntity.setCurrentPage(1);
                        resumeEntities.clear();
                        initResumeData(true);
                    }
                });
            }
            if (popupWindow != null) {
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dialogShadeView.setVisibility(View.GONE);
                    }
                });
            }

        }
    }

    /**
     * Opens the address picker seeded from the recruit filter. The callback receives province,
     * city and area as a list, writes them to both filters, builds a display path and reloads the
     * active list.
     */
    private void showSelectAddrPopupWindow() {
        dialogShadeView.setVisibility(View.VISIBLE);
        SquareSelectAddrDialog squareSelectAddrDialog = new SquareSelectAddrDialog();
        String province = recruitFilterEntity.getProvinceStr();
        String city = recruitFilterEntity.getCityStr();
        String area = recruitFilterEntity.getArea();
        PopupWindow popupWindow = squareSelectAddrDialog.showSelectAddrPopupWindow2(getActivity(), categoryLl, province, city, area, new CommonCallback() {
            @Override
            public void done(Object data) {
                ArrayList<String> addrs = null;
                if (data != null) {
                    addrs = (ArrayList<String>) data;
                }

                String currentLocalAddr = null;
                // Null data (no choice) sets the stored address to "全国", leaves the province, city
                // and area fields as they were, and the label then also reads "全国".
                if (addrs == null) {
                    currentLocalAddr = "全国";
                } else {
                    // The callback expects at least three entries, in the order province, city,
                    // area.
                    String currentProvince = addrs.get(0);
                    String currentCity = addrs.get(1);
                    String currentArea = addrs.get(2);
                    recruitFilterEntity.setProvinceStr(currentProvince);
                    recruitFilterEntity.setCityStr(currentCity);
                    recruitFilterEntity.setArea(currentArea);
                    resumeFilterEntity.setProvinceStr(currentProvince);
                    resumeFilterEntity.setCityStr(currentCity);
                    resumeFilterEntity.setAreaStr(currentArea);
                    // The "全部" placeholders are dropped only from the display path. A "全部" city
                    // blanks the city, and a "全部" province blanks all three. The filters above
                    // already received the raw values, so they keep "全部".
                    if ("全部".equals(currentCity)) {
                        currentCity = "";
                    }
                    if ("全部".equals(currentProvince)) {
                        currentProvince = "";
                        currentCity = "";
                        currentArea = "";
                    }
                    // Joins the parts with slashes, removes "市辖区" and collapses empty segments.
                    // Examples: "P/市辖区/X" becomes "P//X", then "P/X". "A//" becomes "A/" after
                    // collapsing, and the trailing slash is then cut to leave "A". All-blank "//"
                    // collapses to "/".
                    currentLocalAddr = (StringUtils.defaultIfEmpty(currentProvince, "") + "/" + StringUtils.defaultIfEmpty(currentCity, "") + "/" + StringUtils.defaultIfEmpty(currentArea, "")).replaceAll("市辖区", "").replaceAll("///", "/").replaceAll("//", "/");
                    // The length check keeps a lone "/" intact here so the next test can turn it
                    // into an empty string.
                    if (currentLocalAddr.length() > 1 && currentLocalAddr.endsWith("/")) {
                        currentLocalAddr = currentLocalAddr.substring(0, currentLocalAddr.length() - 1);
                    }
                    if ("/".equals(currentLocalAddr)) {
                        currentLocalAddr = "";
                    }
                }
                // Only the recruit filter receives the address string; initResumeData copies it
                // into the resume filter before each resume request.
                recruitFilterEntity.setCurrentLocalAddr(currentLocalAddr);
                // On the materials tab the address is stored, but no list is reloaded.
                if (recruitRbt.isChecked()) {
                    recruitFilterEntity.setCurrentPage(1);
                    recruitEntities.clear();
                    initRecruitData(true);
                } else if (personnelRbt.isChecked()) {
                    resumeFilterEntity.setCurrentPage(1);
                    resumeEntities.clear();
                    initResumeData(true);
                }

                // The label shows only the last path segment: "P/C/X" becomes "X". An empty path
                // shows "全国".
                if (!TextUtils.isEmpty(currentLocalAddr)) {
                    String shortLocalAddr;
                    if (currentLocalAddr.contains("/")) {
                        shortLocalAddr = currentLocalAddr.substring(currentLocalAddr.lastIndexOf("/") + 1, currentLocalAddr.length());
                    } else {
                        shortLocalAddr = currentLocalAddr;
                    }
                    addrSelectTv.setText(shortLocalAddr);
                } else {
                    addrSelectTv.setText("全国");
                }
            }
        });
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dialogShadeView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * States are matched in order, so a checked view takes the first colour (normal). Any other
     * view falls through to the empty state set and takes the second colour (pressed).
     */
    private ColorStateList createColorStateList(int normal, int pressed) {
        int[] colors = new int[]{normal, pressed};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Looks up the margin for the checked tab and applies it. When the map has no entry yet, the
     * existing margin is kept, but the layout params are still set again.
     */
    private void setIndicatorLineLeftMargin() {
        FrameLayout.LayoutParams indicatorLineLayoutParams1 = (FrameLayout.LayoutParams) indicatorLine.getLayoutParams();
        Integer leftMargin = indicatorLeftMarginMap.get(squareRg.getCheckedRadioButtonId());
        if (leftMargin != null) {
            indicatorLineLayoutParams1.leftMargin = leftMargin;
        }
        indicatorLine.setLayoutParams(indicatorLineLayoutParams1);
    }

    /**
     * Inflates one pager page with no parent, stores its RecyclerView in the field matching the
     * adapter's class, and wires the back-to-top button and its scroll-driven visibility. The
     * adapter argument is used only for that type check and the item count; it is not attached
     * here.
     */
    private View getSquareViewForVp(RecyclerView.Adapter adapter) {
        View vp = LayoutInflater.from(getContext()).inflate(R.layout.fragment_square_4_vp, null);
        FrameLayout mGoTopFl = vp.findViewById(R.id.goTopFl);
        RecyclerView squareRv = vp.findViewById(R.id.squareRv);
        if (adapter instanceof RecruitAdapter) {
            recruitRv = squareRv;
        } else if (adapter instanceof ResumeAdapter) {
            resumeRv = squareRv;
        } else if (adapter instanceof MasterialAdapter) {
            masterialRv = squareRv;
            // Only the materials page starts with the back-to-top container hidden; the scroll
            // listener below can still show it later on any page.
            mGoTopFl.setVisibility(View.GONE);
        }
        ImageView retunTopIv = vp.findViewById(R.id.retunTopIv);
        TextView publishTv = vp.findViewById(R.id.publishTv);
        retunTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The recruit and resume adapters report at least one row (the empty placeholder),
                // so for them this check always passes.
                if (adapter.getItemCount() > 0) {
                    squareRv.scrollToPosition(0);
                }
                mGoTopFl.setVisibility(View.GONE);
            }
        });
        squareRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取第一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // The button shows whenever the first visible row is not position 0; the
                    // no-position value -1 also counts as not 0.
                    mGoTopFl.setVisibility(firstItemPosition == 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // LinearLayoutManager is already vertical by default; the explicit setOrientation repeats
        // that after the manager is attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        squareRv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        squareRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        squareRv.setItemAnimator(new DefaultItemAnimator());
        return vp;
    }

    /**
     * Requests one page of recruit postings using the filter's parameters. When asked, it shows a
     * progress HUD. On code 0 it appends the rows, attaches or notifies the adapter, refreshes the
     * pager and reveals the indicator. onFinish then closes the HUD and ends both refresh and
     * load-more.
     */
    private void initRecruitData(final boolean isShowLoading) {
        TreeMap<String, Object> recruitParams = recruitFilterEntity.getRecruitFilterParams();

        CommonRequest.requestSquareRecruitList(getContext(), recruitParams, new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                if (isShowLoading) {
                    kProgressHUD = CommonDialogUtils.showProgressDialog(getActivity(), "", true);
                }
            }

            @Override
            public void onSuccess(String responseBody) {
                if (!TextUtils.isEmpty(responseBody)) {
                    HttpResult httpResult = JSON.parseObject(responseBody, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // The data field is normalised into a JSON array string so that parseArray
                        // can bind each element to RecruitSquareEntity.
                        String dataStr = JSON.parseArray(httpResult.getData().toString()).toJSONString();
                        final List<RecruitSquareEntity> newList = JSON.parseArray(dataStr, RecruitSquareEntity.class);
                        if (newList != null) {
                            recruitEntities.addAll(newList);
                        }
                        if (recruitAdapter == null) {
                            recruitAdapter = new RecruitAdapter(recruitEntities, getActivity());
                        }
                        // The adapter is attached on the first success after the pager page
                        // exists; on later calls only a notify is needed.
                        if (recruitRv != null && recruitRv.getAdapter() == null) {
                            recruitRv.setAdapter(recruitAdapter);
                        } else {
                            recruitAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Because getItemPosition returns POSITION_NONE, this makes the ViewPager tear
                // down and re-add its live pages. The indicator is shown after any non-failing
                // response, whatever its code.
                squarePageAdapter.notifyDataSetChanged();
                indicatorLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable t) {
                LogUtils.e(t.toString());
            }

            @Override
            public void onFinish() {
                // Both finish calls are made, since the same request serves pull-to-refresh and
                // load-more, and the layout does not record which one started it.
                if (isShowLoading && kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                if (squareRefreshLayout != null) {
                    squareRefreshLayout.finishRefresh();
                    squareRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Copies address, category and type from the recruit filter so both tabs share one selection.
     * The resume filter keeps its own partner and page. The rest mirrors initRecruitData, except
     * that the pager is refreshed only when the body is non-empty.
     */
    private void initResumeData(final boolean isShowLoading) {
        resumeFilterEntity.setCurrentLocalAddr(recruitFilterEntity.getCurrentLocalAddr());
        resumeFilterEntity.setCurrentCategory(recruitFilterEntity.getCurrentCategory());
        resumeFilterEntity.setCurrentType(recruitFilterEntity.getCurrentType());
        TreeMap<String, Object> resumeParams = resumeFilterEntity.getResumeFilterParams();
        addDisposable(CommonRequest.requestSquarePersonList(getContext(), resumeParams, new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                if (isShowLoading) {
                    kProgressHUD = CommonDialogUtils.showProgressDialog(getContext(), "", true);
                }
            }

            @Override
            public void onSuccess(String responseBody) {
                squareRefreshLayout.finishRefresh();
                if (!TextUtils.isEmpty(responseBody)) {
                    HttpResult httpResult = JSON.parseObject(responseBody, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // As in the recruit path, the data is re-serialised as an array before
                        // binding to ResumeEntity.
                        String dataStr = JSON.parseArray(httpResult.getData().toString()).toJSONString();
                        final List<ResumeEntity> newList = JSON.parseArray(dataStr, ResumeEntity.class);
                        if (newList != null) {
                            resumeEntities.addAll(newList);
                        }
                        if (resumeAdapter == null) {
                            resumeAdapter = new ResumeAdapter(resumeEntities);
                        }
                        if (resumeRv != null && resumeRv.getAdapter() == null) {
                            resumeRv.setAdapter(resumeAdapter);
                        } else {
                            resumeAdapter.notifyDataSetChanged();
                        }
                    }
                    squarePageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable t) {
                LogUtils.e(t.toString());
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                if (squareRefreshLayout != null) {
                    squareRefreshLayout.finishRefresh();
                    squareRefreshLayout.finishLoadMore();
                }
            }
        }));
    }

    /**
     * Makes no request; it attaches the materials adapter the first time masterialRv exists
     * without one, otherwise notifies it, and then ends any refresh or load-more spinner at once.
     * isShowLoading is not read.
     */
    private void initMasterialData(final boolean isShowLoading) {
        if (masterialAdapter == null) {
            masterialAdapter = new MasterialAdapter(getActivity(), masterialEntities);
        }
        if (masterialRv != null && masterialRv.getAdapter() == null) {
            masterialRv.setAdapter(masterialAdapter);
        } else {
            masterialAdapter.notifyDataSetChanged();
        }
        if (squareRefreshLayout != null) {
            squareRefreshLayout.finishRefresh();
            squareRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Lazy getters used when building the pager pages. The success handlers can also create these
     * adapters, but both paths bind the same shared list, so whichever runs first is fine.
     */
    private RecruitAdapter getRecruitAdapter() {
        if (recruitAdapter == null) {
            recruitAdapter = new RecruitAdapter(recruitEntities, getActivity());
        }
        return recruitAdapter;
    }

    private ResumeAdapter getPersonAdapter() {
        if (resumeAdapter == null) {
            resumeAdapter = new ResumeAdapter(resumeEntities);
        }
        return resumeAdapter;
    }

    private MasterialAdapter getMaterialAdapter() {
        if (masterialAdapter == null) {
            masterialAdapter = new MasterialAdapter(getActivity(), masterialEntities);
        }
        return masterialAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Message message = new Message();
        if (REQUEST_CODE_PUBLISH_JOBS == requestCode && resultCode == Activity.RESULT_OK) {
            // autoRefresh fires the refresh listener, which reloads the tab that is currently
            // checked.
            squareRefreshLayout.autoRefresh();
        }
    }

    /**
     * Hands the live recruit filter to the "more" popup. The first callback does nothing here; the
     * second restarts the recruit list at page 1 with a progress HUD.
     */
    private void showMoreRecruitPopupWindow() {
        dialogShadeView.setVisibility(View.VISIBLE);
        SquareRecruitMoreDialog squareRecruitMoreDialog = new SquareRecruitMoreDialog();
        PopupWindow popupWindow = squareRecruitMoreDialog.showMoreRecruitPopupWindow(getActivity(), categoryLl, recruitFilterEntity, new CommonCallback() {
            @Override
            public void done(Object data) {

            }
        }, new CommonCallback() {
            @Override
            public void done(Object data) {
                recruitFilterEntity.setCurrentPage(1);
                recruitEntities.clear();
                initRecruitData(true);
            }
        });
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dialogShadeView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Resolves the selected entity to its title and delegates; a null selection gives a null
     * title, so no button ends up checked.
     */
    private void addDictItemForXRadioGroup(XRadioGroup xRadioGroup, AppDictEntity pDict, AppDictEntity select) {
        String selectTitle = null;
        if (select != null) {
            selectTitle = select.getTitle();
        }
        addDictItemForXRadioGroup(xRadioGroup, pDict, selectTitle);
    }

    /**
     * Adds one radio button per child of pDict. The button's hashCode becomes its view id so the
     * group can track checks, and the child entity is stored as the tag. The label comes from
     * getText, while matching against selectTitle uses getTitle. An empty title checks nothing.
     */
    private void addDictItemForXRadioGroup(XRadioGroup xRadioGroup, AppDictEntity pDict, String selectTitle) {
        if (pDict != null) {
            final ArrayList<AppDictEntity> children = pDict.getChildren();
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    final AppDictEntity dict = children.get(i);
                    RadioButton checkBox = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_square_more_radio_button, xRadioGroup, false);
                    checkBox.setId(checkBox.hashCode());
                    checkBox.setText(dict.getText());
                    checkBox.setTag(dict);
                    if (!TextUtils.isEmpty(selectTitle) && dict.getTitle().equals(selectTitle)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    XRadioGroup.LayoutParams layoutParams = new XRadioGroup.LayoutParams(XRadioGroup.LayoutParams.MATCH_PARENT, XRadioGroup.LayoutParams.WRAP_CONTENT);
                    xRadioGroup.addView(checkBox, layoutParams);
                }
            }
        }

    }

    /**
     * Resume counterpart of showMoreRecruitPopupWindow: the live resume filter goes to the popup,
     * and the second callback reloads resumes from page 1.
     */
    private void showMoreResumePopupWindow() {
        dialogShadeView.setVisibility(View.VISIBLE);
        SquareResumeMoreDialog squareResumeMoreDialog = new SquareResumeMoreDialog();
        PopupWindow popupWindow = squareResumeMoreDialog.showMoreResumePopupWindow(getActivity(), categoryLl, resumeFilterEntity, new CommonCallback() {
            @Override
            public void done(Object data) {

            }
        }, new CommonCallback() {
            @Override
            public void done(Object data) {
                resumeFilterEntity.setCurrentPage(1);
                resumeEntities.clear();
                initResumeData(true);
            }
        });
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dialogShadeView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Walks exactly two levels: LinearLayout children of the given layout, then their FrameLayout
     * children whose first child is a CheckBox. Each box found is set to isChecked and collected;
     * any other shape is skipped. A null layout yields an empty list.
     */
    private ArrayList<CheckBox> setPopupWindowCheckBox(LinearLayout linearLayout, boolean isChecked) {
        ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        if (linearLayout != null) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View childAt = linearLayout.getChildAt(i);
                if (childAt instanceof LinearLayout) {
                    LinearLayout childLinearLayout = (LinearLayout) childAt;
                    for (int j = 0; j < childLinearLayout.getChildCount(); j++) {
                        View view = childLinearLayout.getChildAt(j);
                        if (view instanceof FrameLayout) {
                            FrameLayout frameLayout = (FrameLayout) view;
                            View cb = frameLayout.getChildAt(0);
                            if (cb instanceof CheckBox) {
                                CheckBox checkBox = (CheckBox) cb;
                                checkBox.setChecked(isChecked);
                                checkBoxes.add(checkBox);
                            }
                        }
                    }
                }
            }
        }
        return checkBoxes;
    }

    public void showMarquee(boolean isVisibleToUser) {
    }

    /**
     * Lists recruit postings from a list held by reference, showing a single empty-view row when
     * that list is null or empty.
     */
    public class RecruitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = 1;
        private List<RecruitSquareEntity> mDatas;
        private Context context;
        private RecruitPositionBiz recruitSquareBiz;
        private SimpleDateFormat sdf;

        public RecruitAdapter(List<RecruitSquareEntity> mDatas, Context context) {
            this.mDatas = mDatas;
            this.context = context;
            sdf = new SimpleDateFormat("MM-dd");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty row uses an anonymous ViewHolder, so the instanceof VH check in
            // onBindViewHolder skips binding it.
            if (viewType == VIEW_TYPE_EMPTY) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                return new RecyclerView.ViewHolder(emptyView) {
                };
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_recruit, parent, false);
            return new VH(view);
        }

        /**
         * Only swaps the reference; the caller must notify for the change to appear.
         */
        public void setmDatas(List<RecruitSquareEntity> datas) {
            this.mDatas = datas;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof VH) {

                VH holder = (VH) viewHolder;
                if (recruitSquareBiz == null) {
                    recruitSquareBiz = new RecruitPositionBiz();
                }
                final RecruitSquareEntity recruitEntity = mDatas.get(position);
                holder.positionFullIv.setVisibility(View.GONE);
                StringBuilder titleSb = new StringBuilder();
                String projectName = StringUtils.defaultString(recruitEntity.getProjectName(), "");
                String projectSize = StringUtils.defaultString(recruitEntity.getProjectSize(), "");
                String projectUnit = StringUtils.defaultString(recruitEntity.getUnit(), "");
                // Builds the title as name/size+unit, for example "X", "200", "m²" give "X/200m²".
                // Null parts become empty, so all-null gives "/".
                titleSb.append(projectName).append("/").append(projectSize).append(projectUnit);
                holder.title.setText(titleSb.toString());
                // These two fields are concatenated directly, so a null one appears as the text
                // "null".
                holder.type.setText(recruitEntity.getType() + "/" + recruitEntity.getEmploySetting());
                String salFrom = StringUtils.defaultString(recruitEntity.getSalFrom(), "");
                String salTo = StringUtils.defaultString(recruitEntity.getSalTo(), "");
                String otherSal = StringUtils.defaultIfEmpty(recruitEntity.getOtherSal(), "");
                // Any non-empty otherSal replaces the range. Otherwise the text is "from-to", for
                // example "100-200", or just "-" when both ends are missing.
                if (TextUtils.isEmpty(otherSal)) {
                    holder.salaryTv.setText(salFrom + "-" + salTo);
                } else {
                    holder.salaryTv.setText(otherSal);
                }
                holder.positionFullIv.setVisibility(recruitEntity.isFull() ? View.VISIBLE : View.GONE);
                StringBuilder dateSb = new StringBuilder();
                // Both dates are formatted as MM-dd, and a null result from DateUtils becomes an
                // empty string.
                String createDate = DateUtils.getFormatDateStr(recruitEntity.getCreateTime(), "MM-dd");
                dateSb.append(StringUtils.defaultString(createDate, ""));
                holder.publishDateTv.setText(dateSb.toString());
                String startDate = DateUtils.getFormatDateStr(recruitEntity.getStartDate(), "MM-dd");
                holder.startTimeTv.setText(StringUtils.defaultString(startDate, ""));
                holder.salaryUnitTv.setText(recruitEntity.getPaidWay());

                holder.employsTv.setText(recruitEntity.getEmployNames());
                // Shows the counts as "(this/max)", for example "(3/10)". Missing values default
                // to "0", giving "(0/0)".
                String thisComm = StringUtils.defaultIfEmpty(recruitEntity.getThisComm(), "0");
                String maxComm = StringUtils.defaultIfEmpty(recruitEntity.getMaxComm(), "0");
                holder.employsMoreTv.setText("(" + thisComm + "/" + maxComm + ")");
                StringBuilder tagsStr = new StringBuilder();
                // Labels are trimmed, blanks are dropped and each one is bracketed: [" a ", ""]
                // becomes "[a]".
                if (recruitEntity.getLabelValue() != null) {
                    for (String label : recruitEntity.getLabelValue()) {
                        String trim = label.trim();
                        if (!TextUtils.isEmpty(trim)) {
                            tagsStr.append("[" + trim + "]");
                        }
                    }
                }
                // The call icon is shown only for a contact that is non-null, non-empty and not
                // the literal "null". INVISIBLE keeps its space so the row layout stays fixed. The
                // listener is set on every bind because holders are recycled.
                if (recruitEntity.getContact() != null && !("null".equals(recruitEntity.getContact())) && !("".equals(recruitEntity.getContact()))) {
                    holder.contactPhoneIv.setVisibility(View.VISIBLE);
                    holder.contactPhoneIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Communication communication = new Communication();
                            communication.recruitSquareEntitytoCommunication(recruitEntity);
                            CommunicationHelper helper = new CommunicationHelper(getActivity());
                            communication.setAction(Communication.Action.CALL_to_BOSS);
                            helper.start(communication);
                        }
                    });
                } else {
                    holder.contactPhoneIv.setVisibility(View.INVISIBLE);
                }
                holder.tagsTv.setText(tagsStr.toString());
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("项目", "onClick: ");
                        Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                        intent.putExtra("data", recruitEntity);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // An empty or null list makes the single counted row the empty type; this must agree
            // with getItemCount returning 1 in that case.
            if (mDatas == null || mDatas.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Returning 1 for an empty list is what makes room for the placeholder row.
            if (mDatas == null || mDatas.size() <= 0) {
                return 1;
            }
            return mDatas.size();
        }

        /**
         * Caches the row's child views. The row root is cast to RelativeLayout, so
         * item_square_recruit must have a RelativeLayout at its root.
         */
        public class VH extends RecyclerView.ViewHolder {
            public final RelativeLayout contentView;
            public final TextView title;
            public final TextView salaryTv;
            public final TextView salaryUnitTv;
            public final TextView type;
            public final TextView publishDateTv;
            public final TextView startTimeTv;
            public final TextView employsTv;
            public final TextView employsMoreTv;
            public final TextView tagsTv;
            public final ImageView positionFullIv;
            public final ImageView contactPhoneIv;

            public VH(View itemView) {
                super(itemView);
                contentView = (RelativeLayout) itemView;
                title = (TextView) itemView.findViewById(R.id.title);
                salaryTv = (TextView) itemView.findViewById(R.id.salaryTv);
                salaryUnitTv = (TextView) itemView.findViewById(R.id.salaryUnitTv);
                type = (TextView) itemView.findViewById(R.id.type);
                publishDateTv = (TextView) itemView.findViewById(R.id.publishDateTv);
                startTimeTv = (TextView) itemView.findViewById(R.id.startTimeTv);
                employsTv = (TextView) itemView.findViewById(R.id.employsTv);
                employsMoreTv = (TextView) itemView.findViewById(R.id.employsMoreTv);
                tagsTv = (TextView) itemView.findViewById(R.id.tagsTv);
                positionFullIv = (ImageView) itemView.findViewById(R.id.positionFullIv);
                contactPhoneIv = (ImageView) itemView.findViewById(R.id.contactPhone);
            }
        }

    }

    /**
     * Lists resumes from a list held by reference, with the same empty-row scheme as
     * RecruitAdapter.
     */
    public class ResumeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = 1;
        private List<ResumeEntity> mDatas;
        private SimpleDateFormat simpleDateFormatFrom;
        private SimpleDateFormat simpleDateFormatTo;

        public void setmDatas(List<ResumeEntity> datas) {
            this.mDatas = datas;
        }

        public ResumeAdapter(List<ResumeEntity> mDatas) {
            this.mDatas = mDatas;
            // Both patterns are built once per adapter and handed to refreshTimeStr on every bind.
            simpleDateFormatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormatTo = new SimpleDateFormat("MM-dd");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_EMPTY) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                return new RecyclerView.ViewHolder(emptyView) {
                };
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_person, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof VH) {
                VH holder = (VH) viewHolder;
                final ResumeEntity resumeEntity = mDatas.get(position);
                holder.titleTv.setText(resumeEntity.getResumeName());
                holder.experienceTv.setText("经验：" + resumeEntity.getExperience());
                holder.resumeTagTv.setText(resumeEntity.labelValueStr());

                holder.perfectTv.setText("擅长：" + resumeEntity.perfectStr());
                holder.caseShowTv.setText("案例展示：" + resumeEntity.getCaseCount() + "套");
                // Only an id card status of "0" shows "普通用户"; any other value, including null,
                // shows "实名认证".
                holder.tx_idendity_status.setText("0".equals(resumeEntity.getIdCardStatus()) ? "普通用户" : "实名认证");
                holder.resumeTv.setText(resumeEntity.refreshTimeStr(simpleDateFormatFrom, simpleDateFormatTo));
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ResumePreviewActivity.class);
                        // The resume is passed as a JSON string, unlike the recruit row, which
                        // puts the entity itself; "preview" is sent under key_status.
                        intent.putExtra("data", JSON.toJSONString(resumeEntity));
                        intent.putExtra("key_status", "preview");
                        startActivity(intent);
                    }
                });
                // Same contact test as the recruit rows, but the call uses the CALL_to_EMP action.
                if (resumeEntity.getContact() != null && !("null".equals(resumeEntity.getContact())) && !("".equals(resumeEntity.getContact()))) {
                    holder.contactPhoneIv.setVisibility(View.VISIBLE);
                    holder.contactPhoneIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("个人简历", "onClick: " + resumeEntity);
                            CommunicationHelper helper = new CommunicationHelper(getActivity());
                            Communication communication = new Communication();
                            communication.resumeEntitytoCommunication(resumeEntity);
                            communication.setAction(Communication.Action.CALL_to_EMP);
                            helper.start(communication);
                        }
                    });
                } else {
                    holder.contactPhoneIv.setVisibility(View.INVISIBLE);
                }
                Log.e("人才广场数据", "onBindViewHolder: " + mDatas.get(position));
                // The avatar path goes through AppUrlConstant.getFileUri and is loaded with the
                // application's default Glide options.
                Glide.with(getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions)
                        .load(AppUrlConstant.getFileUri(resumeEntity.getAvatar()))
                        .into(holder.personIconIv);
            }
        }

        @Override
        public int getItemCount() {
            if (mDatas == null || mDatas.size() <= 0) {
                return 1;
            }
            return mDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mDatas == null || mDatas.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_ITEM;
        }

        public class VH extends RecyclerView.ViewHolder {
            public final View contentView;
            public final TextView titleTv;
            public final TextView resumeTv;
            public final TextView experienceTv;
            public final TextView tx_idendity_status;
            public final TextView perfectTv;
            public final TextView resumeTagTv;
            public final TextView caseShowTv;
            public final ImageView personIconIv;
            public final ImageView contactPhoneIv;

            /**
             * The title text view is looked up under the companyTv id.
             */
            public VH(View contentView) {
                super(contentView);
                this.contentView = contentView;
                titleTv = (TextView) contentView.findViewById(R.id.companyTv);
                resumeTv = (TextView) contentView.findViewById(R.id.resumeTv);
                experienceTv = (TextView) contentView.findViewById(R.id.experienceTv);
                tx_idendity_status = (TextView) contentView.findViewById(R.id.tx_idendity_status);
                perfectTv = (TextView) contentView.findViewById(R.id.perfectTv);
                resumeTagTv = (TextView) contentView.findViewById(R.id.resumeTagTv);
                caseShowTv = (TextView) contentView.findViewById(R.id.caseShowTv);
                personIconIv = (ImageView) contentView.findViewById(R.id.personIconIv);
                contactPhoneIv = (ImageView) contentView.findViewById(R.id.contactPhone);
            }
        }
    }

    /**
     * Serves prebuilt views as pages. setViewList must be called before the ViewPager asks
     * getCount, which is why onCreateView sets the list before setAdapter.
     */
    public class SquarePageAdapter extends PagerAdapter {
        private List<View> mViewList;

        public SquarePageAdapter() {
        }

        public void setViewList(List<View> data) {
            mViewList = data;
        }

        public SquarePageAdapter(List<View> ViewList) {
            mViewList = ViewList;
        }

        @Override
        public int getCount() {//返回view的个数
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            // A view can have only one parent, so each page is removed in destroyItem before
            // instantiateItem can add it again.
            container.addView(view, new ViewPager.LayoutParams());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all live
            // pages from mViewList.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }
    }

    /**
     * Delivered on the main thread, so it can update views. Any non-null event only re-fetches the
     * statistic counts; its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(UpdateStatisticEvent updateRecruitEvent) {
        if (updateRecruitEvent != null) {
            initPersonAndPostitonCount();
        }
    }
}
