/*
 * Shows a resume's job cases read-only as two linked lists: project names on the left and each
 * case's image list as a section on the right, in a PinnedHeaderListView. flagArray holds one
 * highlight flag per left title. Tapping a left title highlights it and jumps the right list to
 * that case's section. Scrolling the right list moves the highlight to the section at its top.
 * ButterKnife binds the views in getView2 before initData uses them, and the binding is released
 * in onDestroyView.
 */
package com.yk.daguan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yk.daguan.R;
import com.yk.daguan.adapter.LeftAdapter;
import com.yk.daguan.adapter.ResumeCaseRightListAdapter;
import com.yk.daguan.entity.ResumeDetailCase;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeDetailProgress;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.linkedListView.PinnedHeaderListView;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ExperienceWorkCasePreviewFragment extends CacheViewBaseFrag {

    CustomGridView mListImgs;
    /**
     * 左侧的列表
     */
    ListView mListViewLeft;
    /**
     * 右侧的列表
     */
    PinnedHeaderListView mListViewRight;

    /**
     * Returned by ButterKnife.bind in getView2 and used to clear the bound views in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * 记录右侧组合列表是否滑动
     */
    private boolean isScroll = true;

    //左侧list的值
    private ArrayList<String> leftStr = new ArrayList<>();

    //右侧list的值
    private ArrayList<List> rightStr = new ArrayList<>();

    //记录被选中项的标志
    private ArrayList<Boolean> flagArray = new ArrayList<>();

    /**
     * Built in initData from leftStr and rightStr, with one section per case.
     */
    private ResumeCaseRightListAdapter rightAdapter;
    private LeftAdapter leftAdapter;

    private ResumeEntity resumeEntity;
    private String status;
    private ResumeDetailEntity resumeDetailEntity;
    /**
     * Taken from the detail entity in onCreate; it stays null when there are no arguments or no
     * detail.
     */
    private List<ResumeDetailCase> resumeJobCaseList;
    private List<ResumeDetailProgress> allProgressList = new ArrayList<>();

    public ExperienceWorkCasePreviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same argument keys as the editable case fragment: "key_status", "data" and
        // "detail".
        if (getArguments() != null) {
            status = getArguments().getString("key_status", "");
            resumeEntity = getArguments().getParcelable("data");
            resumeDetailEntity = (ResumeDetailEntity) getArguments().getSerializable("detail");
            if (resumeDetailEntity != null) {
                resumeJobCaseList = resumeDetailEntity.getResumeJobCaseList();
            }
        }
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getView2(inflater, container, savedInstanceState);
    }

    public View getView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_case, container, false);
        // Binding must come before initData, which sets adapters and listeners on the bound list
        // views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;

    }

    @Override
    public void onRefresh() {

    }

    private void initData() {
        // With no cases, both lists get empty adapters and the left list is hidden at the end of
        // initData.
        if (resumeJobCaseList == null || resumeJobCaseList.size() <= 0) {
        } else {
            // Every case gets a left title and a right section (empty when it has no images), so
            // left index i and right section i line up.
            for (ResumeDetailCase resumeJobCase : resumeJobCaseList) {
                leftStr.add(resumeJobCase.getProjectName());
                List list = resumeJobCase.getProImgList();
                rightStr.add(list != null ? list : new ArrayList());
            }
            for (int i = 0; i < leftStr.size(); i++) {
                // Only the first case starts out selected; flagArray has one entry per left title.
                if (i == 0) {
                    flagArray.add(true);
                } else {
                    flagArray.add(false);
                }
            }
        }
        // The right adapter receives both the titles and the image lists, which initData keeps
        // aligned by index.
        rightAdapter = new ResumeCaseRightListAdapter(getContext(), leftStr, rightStr);
        mListViewRight.setAdapter(rightAdapter);
        rightAdapter.notifyDataSetChanged();


        // 加载左侧list
        leftAdapter = new LeftAdapter(leftStr, flagArray, getContext());
        mListViewLeft.setAdapter(leftAdapter);
        mListViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Clearing isScroll makes the next onScroll, caused by setSelection below, skip
                // syncing and only set the flag back to true, so the tapped highlight is not
                // overwritten.
                isScroll = false;
                for (int i = 0; i < leftStr.size(); i++) {
                    if (i == position) {
                        flagArray.set(i, true);
                    } else {
                        flagArray.set(i, false);
                    }
                }
                leftAdapter.notifyDataSetChanged();
                // Finds where the tapped section starts by adding each earlier section's
                // getCountForSection plus one extra row. For example, with sections of 3 and 2
                // items, tapping position 2 gives (3+1)+(2+1)=7.
                int rightSection = 0;
                for (int i = 0; i < position; i++) {
                    rightSection += rightAdapter.getCountForSection(i) + 1;
                }
                mListViewRight.setSelection(rightSection);
            }
        });

        //右侧滚动时同步左侧选中项
        mListViewRight
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    // 记录上个滑动结束对应的阶段
                    int lastSection = 0;
                    // These fields belong to the listener and persist across scroll callbacks: the
                    // section at the top, and leftP, a running offset for the left list's
                    // selection.
                    int section = 0;
                    int leftP=0;

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        // 当不滚动时
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // 判断滚动到底部
                            if (mListViewRight.getLastVisiblePosition() == (mListViewRight
                                    .getCount() - 1)) {
                                //list_view_left  左侧的滚到底部
                                mListViewLeft
                                        .setSelection(130);
                            }
                            // 判断滚动到顶部
                            if (mListViewRight
                                    .getFirstVisiblePosition() == 0) {

                            }
                        }

                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        //右边分组上下滑动的时候 判断是否同步滚动
                        // 同步选中项左边
                        if (isScroll) {
                            //判断 右边滚动的阶段
                            for (int i = 0; i < rightStr.size(); i++) {
                                // The first i < rightStr.size() entries of flagArray are
                                // rewritten, which is every entry flagArray holds.
                                if (i == rightAdapter.getSectionForPosition(mListViewRight
                                        .getFirstVisiblePosition())) {
                                    //设置该阶段为选中
                                    flagArray.set(i, true);
                                    //右边列表上下滑动后，需要选中的左边阶段
                                    section = i;
                                } else {
                                    // Each title other than the section at the top of the right
                                    // list is unhighlighted.
                                    flagArray.set(i, false);
                                }
                            }
                            //如果状态未改变就不用重新渲染，减少无用的
                            if (section != lastSection) {
                                // The left list is redrawn only when the top section changes.
                                leftAdapter.notifyDataSetChanged();
                                lastSection = section;
                                // When the new section is the left list's last visible row, leftP
                                // grows by 3 before selecting it (0 becomes 3); when it is the
                                // first visible row, leftP drops by 1.
                                if (lastSection == mListViewLeft.getLastVisiblePosition()) {
                                    leftP = leftP + 3;
                                    mListViewLeft.setSelection(leftP);
                                }
                                if (section == mListViewLeft.getFirstVisiblePosition()) {
                                    leftP = leftP - 1;
                                    mListViewLeft.setSelection(leftP);
                                }
                                //右侧接近底部时，左侧也滚到底部
                                if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                                    mListViewLeft
                                            .setSelection(130);
                                }
                            }
                        } else {
                            // Restores syncing after the single callback that was skipped because
                            // of a left tap.
                            isScroll = true;
                        }
                    }
                });

        // The left list is shown only when at least one case exists.
        if (leftStr.size() < 1) {
            mListViewLeft.setVisibility(View.GONE);
        } else {
            mListViewLeft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; calling unbind a second time would throw.
        unbinder.unbind();
    }
}
