/*
 * Lets the user choose which job categories they receive pushes for, shown as one row per child of
 * the "square_category" dictionary entry, each row with a grid of checkable items. initData starts
 * two requests: resumes (species of unshelved resumes become locked, always-checked items) and the
 * current push ids. When the push-id request finishes, its callback builds the group list and
 * gives it to the row adapter. The two adapters share pushList, selectedList and
 * resumeUnOffShelfList with the fragment, reading and changing them on every tap. Tapping the
 * select text merges selectedList keys into pushList and posts the whole list; on success the
 * callback receives true.
 */
package com.yk.daguan.fragment.search;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.entity.push.CheckPushEntity;
import com.yk.daguan.entity.push.CheckPushEntityVO;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ChoosePushFragment_beifen extends LogFragment {
    /**
     * The four view fields are filled by the binding class when ButterKnife.bind runs and nulled
     * on unbind, so they stay package-visible rather than private.
     */
    TextView mClearTv;
    TextView mSelectObjTv;
    LinearLayout mBottomBtnsLl;
    RecyclerView mSelectObjRv;
    Unbinder unbinder;
    /**
     * Dictionary entry whose children are the category rows and whose grandchildren are the
     * checkable items.
     */
    private AppDictEntity squareCategory;
    private ArrayList<AppDictEntity> squareCategoryChildren;
    /**
     * Replaced wholesale by the server list in requestMyPushIds, then edited in place by unchecks,
     * chooseAll and the submit merge, and sent as pushIdList.
     */
    private ArrayList<String> pushList = new ArrayList<>();//后台返回的data数据  推送订阅列表
    /**
     * Set only in the push-id request's onError; from then on the select button shows a toast
     * instead of submitting.
     */
    private boolean pushListLoadFailed = false;
    /**
     * Employment keys that getView forces checked and onClick refuses to uncheck.
     */
    private ArrayList<String> resumeUnOffShelfList = new ArrayList<>();//简历上架 提交的简历  推送订阅列表
    private PushSelectObjAdapter mPushSelectObjAdapter;
    private CommonCallback mCommonCallback;
    /**
     * One entry per category child, in dictionary order; the row adapter holds this same list
     * object.
     */
    private List<CheckPushEntityVO> mCheckPushEntityVOList;//holder 的list的集合数据

    /**
     * Items checked in this screen plus resume-locked items as they are drawn; membership tests
     * use contains, so they rely on CheckPushEntity's equals.
     */
    private ArrayList<CheckPushEntity> selectedList;//存放单条数据

    /**
     * Receives true after the server accepts the updated push list.
     */
    public CommonCallback getCommonCallback() {
        return mCommonCallback;
    }

    public void setCommonCallback(CommonCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    @Override
    public View onChildCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_puch_setting_select_beifen, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        //先请求  账号简历  再请求  账号推送列表
        requestMyResumes();
        // Its onFinish reads squareCategoryChildren and mPushSelectObjAdapter, both set further
        // down, so its callbacks must arrive after initData returns.
        requestMyPushIds();
        selectedList = new ArrayList<>();
        mCheckPushEntityVOList = new ArrayList<>();
        // getChildren supplies the list iterated in the push-id onFinish; each child becomes one
        // row.
        squareCategory = AppDictBiz.getInstance().getAppDictEntityByKey("square_category");
        squareCategoryChildren = squareCategory.getChildren();
        mClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mSelectObjTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded list, posting pushList would send only what was picked here.
                if (pushListLoadFailed) {
                    ShowToastUtil.ShowLongtoast(getContext(), "获取推送列表失败，请稍后重试");
                    return;
                }
                //添加已选条件到推送列表
                if (null != selectedList && !selectedList.isEmpty() && selectedList.size() > 0) {
                    for (CheckPushEntity index : selectedList) {
                        if (!pushList.contains(index.getEmployment())) {
                            pushList.add(index.getEmployment());
                        }
                    }
                }
                //推送请求
                requestAddPushId();
            }
        });
        // Starts empty; rows appear only once onFinish fills mCheckPushEntityVOList.
        mPushSelectObjAdapter = new PushSelectObjAdapter(mCheckPushEntityVOList);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.TRANSPARENT);
        // Transparent 10dp-high divider between category rows; width -1 leaves it unsized
        // horizontally.
        divider.setSize(-1, (int) getResources().getDimension(R.dimen.dp_10));
        RecyclerViewHelper.setProjectListData(getContext(), mSelectObjRv, mPushSelectObjAdapter, divider);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound view fields.
        unbinder.unbind();
    }


    /**
     * 获取当前账号的简历
     */
    private void requestMyResumes() {
        CommonRequest.requestUserResumeList(getContext(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null) {
                        // Code 0 with non-null data is the only case treated as success; anything
                        // else leaves the locked list empty.
                        if (httpResult.getCode() == 0 && null != httpResult.getData()) {
                            JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                            List<ResumeEntity> datas = JSON.parseArray(jsonArray.toJSONString(), ResumeEntity.class);
                            if (datas != null) {
                                for (ResumeEntity entity : datas) {
                                    // An isOffShelf of 0 marks a resume still on shelf, whose
                                    // species then locks the matching item.
                                    if (entity.getIsOffShelf() == 0) {
                                        resumeUnOffShelfList.add(entity.getSpecies());
                                        // Redraws so grids already shown pick up the new lock;
                                        // runs once per matching resume.
                                        mPushSelectObjAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                LogUtils.e(ex.toString());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取推送列表id
     */
    private void requestMyPushIds() {
        CommonRequest.requestMyPushList(getContext(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null) {
                        if (httpResult.getCode() == 0 && null != httpResult.getData()) {
                            JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                            // Reads the "pushIds" array from the data object and converts it to a
                            // list of strings.
                            ArrayList<String> pushIDList = (ArrayList<String>) JSON.parseArray(jsonObject.getJSONArray("pushIds").toJSONString(), String.class);
                            // Any keys merged into pushList before this point are discarded here.
                            pushList = pushIDList;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                LogUtils.e(ex.toString());
                pushListLoadFailed = true;
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and error. A list whose first element is "all"
                // means every item is subscribed: each item is created checked and its key
                // appended. Example: ["all"] with one category holding sections x and y becomes
                // [x, y], and the row's all flag is true.
                if (pushList != null && pushList.size() > 0 && pushList.get(0).equals("all")) {
                    //表示全部
                    pushList.remove("all");//去掉 all
                    for (int i = 0; i < squareCategoryChildren.size(); i++) {
                        AppDictEntity appDictEntity = squareCategoryChildren.get(i);
                        CheckPushEntityVO tempCheckPushEntityVO = new CheckPushEntityVO();
                        tempCheckPushEntityVO.setEmployType(appDictEntity.getKey());
                        tempCheckPushEntityVO.setEmployTypeValue(appDictEntity.getText());
                        tempCheckPushEntityVO.setAll(true);
                        //------------此处  是section对象集合---------------
                        ArrayList<AppDictEntity> sectionList = appDictEntity.getChildren();
                        ArrayList<CheckPushEntity> checkList = new ArrayList<>();
                        if (sectionList != null && sectionList.size() > 0) {
                            //将当前的  section集合  放到tempCheckPushEntityVO 的list中
                            for (int tempindex = 0; tempindex < sectionList.size(); tempindex++) {
                                CheckPushEntity checkPushEntity = new CheckPushEntity();
                                checkPushEntity.setEmployment(sectionList.get(tempindex).getKey());
                                checkPushEntity.setEmploymentValue(sectionList.get(tempindex).getText());
                                checkPushEntity.setEmployType(appDictEntity.getKey());
                                checkPushEntity.setEmployTypeValue(appDictEntity.getTitle());
                                checkPushEntity.setCheck(true);
                                checkList.add(checkPushEntity);
                                pushList.add(sectionList.get(tempindex).getKey());//重新拼装后台需要的数据
                            }
                        }
                        tempCheckPushEntityVO.setList(checkList);

                        //===========此处是拼装 activity需要的数据================
                        mCheckPushEntityVOList.add(tempCheckPushEntityVO);
                    }
                } else {
                    // Otherwise an item is checked only if its key is already in pushList. The
                    // row's all flag is left unset here, and getView later recomputes it from the
                    // items.
                    for (int i = 0; i < squareCategoryChildren.size(); i++) {
                        AppDictEntity appDictEntity = squareCategoryChildren.get(i);
                        CheckPushEntityVO tempCheckPushEntityVO = new CheckPushEntityVO();
                        tempCheckPushEntityVO.setEmployType(appDictEntity.getKey());
                        tempCheckPushEntityVO.setEmployTypeValue(appDictEntity.getText());
                        //------------此处  是section对象集合---------------
                        ArrayList<AppDictEntity> sectionList = appDictEntity.getChildren();
                        ArrayList<CheckPushEntity> checkList = new ArrayList<>();
                        if (sectionList != null && sectionList.size() > 0) {
                            //将当前的  section集合  放到tempCheckPushEntityVO 的list中
                            for (int tempindex = 0; tempindex < sectionList.size(); tempindex++) {
                                CheckPushEntity checkPushEntity = new CheckPushEntity();
                                checkPushEntity.setEmployment(sectionList.get(tempindex).getKey());
                                checkPushEntity.setEmploymentValue(sectionList.get(tempindex).getText());
                                checkPushEntity.setEmployType(appDictEntity.getKey());
                                checkPushEntity.setEmployTypeValue(appDictEntity.getTitle());
                                checkPushEntity.setCheck(pushList.contains(checkPushEntity.getEmployment()) ? true : false);
                                checkList.add(checkPushEntity);
                            }
                        }
                        tempCheckPushEntityVO.setList(checkList);

                        //===========此处是拼装 activity需要的数据================
                        mCheckPushEntityVOList.add(tempCheckPushEntityVO);
                    }
                }
                // setDatas passes the same list object again and already calls
                // notifyDataSetChanged.
                mPushSelectObjAdapter.setDatas(mCheckPushEntityVOList);
                mPushSelectObjAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 添加推送列表id  ，  更新成功后 回调数据 到 activity中
     */
    private void requestAddPushId() {
        // TreeMap keeps the keys sorted, so pushIdList comes before userId.
        TreeMap<String, Object> postMap = new TreeMap<>();
        postMap.put("pushIdList", pushList);
        postMap.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        CommonRequest.requestAddPushId(getContext(), postMap, new CommonRequest.HttpCallback() {
            // One progress dialog per submit, shown in onBefore.
            private KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("", false);
            }

            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed here and again in onFinish.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null) {
                        // Only code 0 shows the toast and notifies the caller; other codes finish
                        // silently.
                        if (httpResult.getCode() == 0) {
                            ShowToastUtil.ShowLongtoast(getContext(), "更新成功");
                            if (mCommonCallback != null) {
                                mCommonCallback.done(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                // Network errors are only logged; the user sees no message.
                LogUtils.e(ex.toString());
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        });
    }

    /**
     * Lv  ---CheckRecyclerView---Adapter   section
     */
    public class PushSelectObjAdapter extends RecyclerView.Adapter<PushSelectObjAdapter.VH> {

        private List<CheckPushEntityVO> mDatas;

        public List<CheckPushEntityVO> getDatas() {
            return mDatas;
        }

        public void setDatas(List<CheckPushEntityVO> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        public PushSelectObjAdapter(List<CheckPushEntityVO> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_search_push_obj, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            final CheckPushEntityVO tempCheckPushEntityVO = mDatas.get(position);
            holder.categoryTv.setText(tempCheckPushEntityVO.getEmployTypeValue());
            // Points the row's grid at this category; a recycled row switches to the new
            // category's items.
            holder.adapter.setCheckPushEntityVO(tempCheckPushEntityVO);
            // The grid reports its VO after each draw or tap, keeping the row's select-all box in
            // step with its items.
            holder.adapter.setCommonCallback(new CommonCallback() {
                @Override
                public void done(Object result) {
                    CheckPushEntityVO checkPushEntityVO = (CheckPushEntityVO) result;
                    holder.ckBtnAll.setChecked(checkPushEntityVO.isAll());
                }
            });
            holder.ckBtnAll.setChecked(tempCheckPushEntityVO.isAll());//配合选中事件
            // Toggles the whole category through the grid adapter, which flips the all flag and
            // redraws.
            holder.ckBtnAll.setOnClickListener((view) -> holder.adapter.chooseAll());//点击全选都是 监听
        }

        @Override
        public int getItemCount() {
            // Zero rows when no list has been set.
            return mDatas != null ? mDatas.size() : 0;
        }

        public class VH extends RecyclerView.ViewHolder {
            public final TextView categoryTv;
            public final CheckBox ckBtnAll;
            public final CustomGridView gridView;

            public final CustomCheckSelectAdapter adapter;

            public VH(View itemView) {
                super(itemView);
                categoryTv = (TextView) itemView.findViewById(R.id.categoryTv);
                ckBtnAll = (CheckBox) itemView.findViewById(R.id.ck_btn_all);
                gridView = (CustomGridView) itemView.findViewById(R.id.list_checks);
                // Placeholder VO with no list, so the grid shows nothing until onBindViewHolder
                // supplies the real category.
                adapter = new CustomCheckSelectAdapter(new CheckPushEntityVO());
                gridView.setAdapter(adapter);
            }


        }
    }

    /**
     * GridView  中   checkList  所有对象实体
     */
    public class CustomCheckSelectAdapter extends BaseAdapter {

        private ArrayList<CheckPushEntity> list;

        private CommonCallback mCommonCallback;

        private CheckPushEntityVO mCheckPushEntityVO;

        public CommonCallback getCommonCallback() {
            return mCommonCallback;
        }

        public void setCommonCallback(CommonCallback callback) {
            mCommonCallback = callback;
        }

        public CheckPushEntityVO getCheckPushEntityVO() {
            return mCheckPushEntityVO;
        }

        public void setCheckPushEntityVO(CheckPushEntityVO checkPushEntityVO) {
            mCheckPushEntityVO = checkPushEntityVO;
            // Holds the VO's own list, so check changes made here are visible through the VO as
            // well.
            list = mCheckPushEntityVO.getList();
            notifyDataSetChanged();
        }

        public CustomCheckSelectAdapter(CheckPushEntityVO entityVO) {
            mCheckPushEntityVO = entityVO;
        }

        public ArrayList<CheckPushEntity> getList() {
            return list;
        }

        public void setList(ArrayList<CheckPushEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The ViewHolder is stored in the view's tag so recycled grid cells skip findViewById.
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.item_search_select_push, null);
                holder = new ViewHolder();
                holder.itemCb = (CheckBox) view.findViewById(R.id.itemCb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final CheckPushEntity index = list.get(position);
            final ViewHolder finalHolder = holder;
            holder.itemCb.setText(index.getEmploymentValue());
            // Locked items are forced checked on every draw and added to selectedList, so they are
            // always part of a submit.
            if (resumeUnOffShelfList.contains(index.getEmployment())) {
                //当前简历包含该类型  ，表示选中
                holder.itemCb.setChecked(true);
                index.setCheck(true);
                if (!selectedList.contains(index)) {
                    selectedList.add(index);
                }
            } else {
                holder.itemCb.setChecked(index.isCheck());
            }
            holder.itemCb.setOnClickListener((currentView) -> {
                // A tap on a locked item puts the check back and explains why it can't be removed.
                if (resumeUnOffShelfList.contains(index.getEmployment())) {
                    finalHolder.itemCb.setChecked(true);
                    ShowToastUtil.ShowLongtoast(getContext(), "当前简历 已包含改类型，暂时无法取消；如需取消，请先下架简历");
                    return;
                }
                // Unchecking drops the item from selectedList, clears the row's all flag and
                // removes its key from pushList, so the next submit drops it.
                if (index.isCheck()) {
                    index.setCheck(false);
                    if (selectedList.contains(index)) {
                        selectedList.remove(index);
                    }
                    if (mCheckPushEntityVO.isAll()) {
                        mCheckPushEntityVO.setAll(false);
                    }
                    //检查pushList中是否已经存在，如果存在  移除
                    if (pushList.contains(index.getEmployment())) {
                        pushList.remove(index.getEmployment());
                    }
                } else {
                    // Checking only adds to selectedList; the key reaches pushList when the select
                    // button is tapped.
                    index.setCheck(true);
                    if (!selectedList.contains(index)) {
                        selectedList.add(index);
                    }
                    // selectedList may lack items that came in checked from the server, so this
                    // test can fail. Example: items p and q, q already checked, user checks p: the
                    // test fails, but the redraw below recomputes the flag from isCheck and sets
                    // it true.
                    if (selectedList.containsAll(mCheckPushEntityVO.getList())) {
                        mCheckPushEntityVO.setAll(true);
                    }
                }
                notifyDataSetChanged();
                if (mCommonCallback != null) {
                    mCommonCallback.done(mCheckPushEntityVO);
                }
            });
            // Recomputes the row's all flag from every item on each cell draw; an empty list
            // counts as all checked.
            if (list.stream().allMatch((item) -> item.isCheck())) {
                mCheckPushEntityVO.setAll(true);//配合  全选事件
            } else {
                mCheckPushEntityVO.setAll(false);//配合  全选事件
            }
            // Reports after every cell draw so the row checkbox matches the recomputed flag.
            if (mCommonCallback != null) {
                mCommonCallback.done(mCheckPushEntityVO);
            }
            return view;
        }

        /**
         * 全选按钮---同相关
         */
        private void chooseAll() {
            // Clearing removes every item's key from pushList; selecting only marks items and adds
            // them to selectedList, with keys merged on submit. Locked items are unchecked in the
            // model here too, but the redraw re-checks them and adds them back to selectedList.
            if (mCheckPushEntityVO.isAll()) {
                //如果选中，则取消
                mCheckPushEntityVO.setAll(false);
                for (CheckPushEntity entity : list) {
                    entity.setCheck(false);
                    if (selectedList.contains(entity)) {
                        selectedList.remove(entity);
                    }
                    //检查pushList中是否已经存在，如果存在  移除
                    if (pushList.contains(entity.getEmployment())) {
                        pushList.remove(entity.getEmployment());
                    }
                }
            } else {
                //如果未选中，则全选
                mCheckPushEntityVO.setAll(true);
                for (CheckPushEntity entity : list) {
                    entity.setCheck(true);
                    if (!selectedList.contains(entity)) {
                        selectedList.add(entity);
                    }
                }
            }
            notifyDataSetChanged();
        }


        /**
         * Caches the cell's checkbox for reuse.
         */
        private class ViewHolder {
            private CheckBox itemCb;
        }

    }
}
