/*
 * Shows the case list of one material entity as two linked lists: a left column of category titles
 * and a right pinned-header list of their entries. onCreate takes the entity from the "data"
 * argument. getView2 binds the views and requests the cases by the entity's id. The success
 * callback parses the cases, stores them on the entity and calls updateUI to build both adapters.
 * leftStr and flagArray are shared with the left adapter and hold one title and one selected flag
 * per category. Clicking a title jumps the right list to that group, scrolling the right list
 * moves the highlight on the left, and the isScroll flag keeps the two from acting on each other.
 */
package com.yk.daguan.fragment.material;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.R;
import com.yk.daguan.adapter.LeftAdapter;
import com.yk.daguan.adapter.MaterialCaseRightListAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.material.MaterialCaseEntity;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.linkedListView.PinnedHeaderListView;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.xutils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MaterialCaseFragment extends CacheViewBaseFrag implements OnResumeEditUpdateListener {

    public MaterialCaseFragment() {
    }
    /**
     * Set in getView2 and released in onDestroyView; the three view fields below are null before
     * binding and after unbinding.
     */
    Unbinder unbinder;
    CustomGridView mListImgs;
    ListView mListViewLeft;
    PinnedHeaderListView mListViewRight;

    //是否可以滚动的标识，true：可以滚动，false:不可以滚动
    private boolean isScroll = true;
    private LeftAdapter leftAdapter;
    private MaterialCaseRightListAdapter rightAdapter;
    /**
     * Taken from the fragment arguments in onCreate; its id drives the request and it later
     * receives the parsed case list.
     */
    private MaterialEntity mMaterialEntity;


    /**
     * Null until the request succeeds; the right-list scroll listener reads it and is attached
     * only by updateUI, which runs after this is assigned.
     */
    private ArrayList<MaterialCaseEntity> materialCaseList;
    //左侧的文字
    private ArrayList<String> leftStr = new ArrayList<String>();
    //右侧的多个子类的集合
    private ArrayList<List> rightStr = new ArrayList<List>();
    //左侧item的选项状态
    private ArrayList<Boolean> flagArray = new ArrayList<Boolean>();
    /**
     * Without arguments mMaterialEntity stays null, yet getView2 reads its id, so the fragment
     * must be created with a "data" parcelable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMaterialEntity = getArguments().getParcelable("data");
        }
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getView2(inflater, container,savedInstanceState);
    }

    /**
     * Binding comes before the request because updateUI, reached from the success callback, uses
     * the bound list views.
     */
    public View getView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_case, container, false);
        unbinder = ButterKnife.bind(this, view);
        requestMaterialDetail(mMaterialEntity.getId());
        return view;
    }

    /**
     * Appends one title and one flag per case, with only the first flag true; for three cases
     * titled A, B and C this gives leftStr [A, B, C] and flagArray [true, false, false]. The left
     * adapter is given these same list objects, so later edits to them show after
     * notifyDataSetChanged.
     */
    private void updateUI(MaterialEntity mMaterialEntity) {
        if(null != materialCaseList && materialCaseList.size() > 0){
            for (MaterialCaseEntity materialCaseEntity : materialCaseList) {
                leftStr.add(materialCaseEntity.getCategoryTitle() );
                materialCaseEntity.getCatalogDisplays();
            }
            for (int i = 0; i < materialCaseList.size(); i++) {
                if (i == 0) {
                    flagArray.add(true);
                } else {
                    flagArray.add(false);
                }
            }
        }

        rightAdapter = new MaterialCaseRightListAdapter(getContext(), leftStr,materialCaseList);
        mListViewRight.setAdapter(rightAdapter);
        rightAdapter.notifyDataSetChanged();


        leftAdapter = new LeftAdapter(leftStr, flagArray, getContext());
        mListViewLeft.setAdapter(leftAdapter);
        //分组点击事件
        mListViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setSelection below fires onScroll; clearing the flag makes that next onScroll
                // skip recomputing the highlight and set the flag back, so the clicked title stays
                // selected.
                isScroll = false;

                // 对于左侧菜单的选中处理
                for (int i = 0; i < leftStr.size(); i++) {
                    if (i == position) {
                        flagArray.set(i, true);
                    } else {
                        flagArray.set(i, false);
                    }
                }


                leftAdapter.notifyDataSetChanged();

                //获得分组中第一项的位置
                int rightSection = 0;
                // Each earlier section takes its item count plus one header row. With sections of
                // 2 and 4 items, clicking position 2 gives (2 + 1) + (4 + 1) = 8, the first row of
                // the third group.
                for (int i = 0; i < position; i++) {
                    rightSection += rightAdapter.getCountForSection(i) + 1;
                }


                mListViewRight.setSelection(rightSection);

            }
        });


        // flag2 holds the group of the first visible right row, flag3 the group last highlighted,
        // and flag4 a running position used to scroll the left list; all three live as long as
        // this listener.
        mListViewRight.setOnScrollListener(new AbsListView.OnScrollListener() {
            //flag2:右侧listView第一个可见项所在的组
            int flag2 = 0;
            //flag3:上次选中的组
            int flag3 = 0;
            //flag4:左侧listView的选中位置
            int flag4 = 0;

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                //滚动停止时，判断右侧是否滚动到了底部
                if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                        // When scrolling stops with the last right row visible, the left list is
                        // moved to a fixed position.
                        if (mListViewRight.getLastVisiblePosition()
                                == mListViewRight.getCount() - 1) {
                            mListViewLeft.setSelection(130);
                        }
                        mListViewRight.getFirstVisiblePosition();

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //判断是否可以滚动的标识，供点击时使用
                if (isScroll) {
                    //依据第一项的位置设置被选中的组的位置为true
                    for (int i = 0; i < materialCaseList.size(); i++) {
                                // Every category flag is rewritten so that only the group the
                                // adapter reports for the first visible right row is true, and
                                // that index is kept in flag2.
                                int select = rightAdapter.getSectionForPosition(mListViewRight.getFirstVisiblePosition());
                                if (i == select) {
                                    flagArray.set(i, true);
                                    flag2 = i;
                                } else {
                                    flagArray.set(i, false);
                                }

                    }


                    //当该项的位置不等于上次的位置时刷新adapter
                    if (flag2 != flag3) {
                        // The left list is redrawn only when the group changes, and flag3 records
                        // the new group so the same group does not trigger another redraw on the
                        // next scroll event.
                        leftAdapter.notifyDataSetChanged();
                        flag3 = flag2;
                        //当该项为左侧listView最后可见项时，左侧向下移动
                        if (flag3 == mListViewLeft.getLastVisiblePosition()) {
                            // When the new group is the left list's last visible row, flag4 moves
                            // ahead by three and the left list is scrolled there; when it is the
                            // first visible row, flag4 steps back by one. flag4 starts at 0 and
                            // changes only in these two branches, not when the user scrolls the
                            // left list directly.
                            flag4 += 3;
                            mListViewLeft.setSelection(flag4);
                        }
                        //当该项为左侧listView第一个可见项时，左侧向上移动
                        if (flag2 == mListViewLeft.getFirstVisiblePosition()) {
                            flag4--;
                            mListViewLeft.setSelection(flag4);
                        }


                        if(firstVisibleItem+visibleItemCount==totalItemCount-1)
                            mListViewLeft.setSelection(130);
                    }
                } else {
                    // The scroll event that follows a title click lands here, re-enabling
                    // highlight tracking for later scrolls.
                    isScroll = true;
                }
            }
        });

        // With no categories the left column is hidden.
        if(leftStr.size() < 1){
            mListViewLeft.setVisibility(View.GONE);
        }else{
            mListViewLeft.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Unbinding after super clears the bound view fields, so code that runs later must not touch
     * them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    /**
     * The id is turned into text by string concatenation, so a null id is sent as "null".
     */
    private void requestMaterialDetail(Long id) {
        CommonRequest.requestUserMaterialDetail(getContext(),id+"", new CommonRequest.HttpCallback() {
            // onFinish dismisses this progress indicator only when it is non-null.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                // Only a non-empty body whose code is 0 and whose data is present leads to
                // updateUI; any other reply leaves the lists unbuilt without a message.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (null != httpResult && httpResult.getCode() == 0) {
                        //成功
                        if (null != httpResult.getData()) {
                            Gson gson =new Gson();

                            // The anonymous TypeToken subclass keeps the List<MaterialCaseEntity>
                            // element type that erasure would drop, and the data is turned back
                            // into text with toString so Gson can parse it.
                            Type listType = new TypeToken<List<MaterialCaseEntity>>(){}.getType();
                            materialCaseList = gson.fromJson(httpResult.getData().toString(),listType);

                            ///收集资料数据
                            mMaterialEntity.setMaterialCaseList(materialCaseList);
                            updateUI(mMaterialEntity);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure only a log line and a toast appear; updateUI is not called, so the
                // lists stay unbuilt.
                LogUtils.e(throwable.toString());
                ToastUtils.showToast(getActivity(), "获取数据失败");
            }

            @Override
            public void onFinish() {

                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }

            }
        });

    }

    @Override
    public void onRefresh() {
    }

    /**
     * Sums the measured height of every row the adapter produces, measuring each with an
     * unspecified spec of 0, then subtracts dp_40 for each entry in leftStr, whichever list is
     * passed. For three rows of 120 px with dp_40 at 40 px, the height becomes 360 - 3 × 40 = 240
     * px. Returns without change when the list has no adapter.
     */
    public void getListViewSelfHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int sp_40 = (int)getResources().getDimension(R.dimen.dp_40);
        params.height = totalHeight - leftStr.size() * sp_40;

        listView.setLayoutParams(params);
    }

    /**
     * Ignores the data and always reports true.
     */
    @Override
    public boolean onUpdateData(JSONObject data) {
        return true;
    }
}
