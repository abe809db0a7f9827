/*
 * Lets the user choose which categories and sub-types they get pushes for, then saves that choice
 * to the server. At startup it loads two things: the user's resumes, to find sub-types locked by a
 * resume that is not off shelf, and the saved push keys. It then builds one CheckPushEntityVO per
 * child of the square_category dictionary entry, with one CheckPushEntity for each of that child's
 * children. The left ListView picks a category and the grid shows its items as checkboxes.
 * pushList, selectedList and resumeUnOffShelfList are shared by the fragment and its adapters, and
 * tapping the submit view merges selectedList into pushList before sending it.
 */
package com.yk.daguan.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.biz.AppDictBiz;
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

public class ChoosePushFragment extends LogFragment {


    @BindView(R.id.selectObjTv)
    TextView mSelectObjTv;
    @BindView(R.id.bottomBtnsLl)
    LinearLayout mBottomBtnsLl;

    @BindView(R.id.left_list_view)
    ListView mListView;

    @BindView(R.id.categoryTv)
    TextView categoryTv;
    @BindView(R.id.ck_btn_all)
    CheckBox ckBtnAll;
    @BindView(R.id.list_checks)
    CustomGridView gridView;


    Unbinder unbinder;
    /**
     * Entities checked on this screen, plus each resume-locked entity once its cell is drawn. Only
     * their employment keys reach pushList, and only when the user submits.
     */
    private ArrayList<CheckPushEntity> selectedList;
    private AppDictEntity squareCategory;
    private ArrayList<AppDictEntity> squareCategoryChildren;
    private List<CheckPushEntityVO> mCheckPushEntityVOList;
    /**
     * Keys sent by requestAddPushId. It starts empty and is replaced whole by the server list
     * after a successful load. Unchecking removes a key here at once, while checking reaches this
     * list only through the selectedList merge on submit.
     */
    private ArrayList<String> pushList = new ArrayList<>();
    /**
     * Species of the user's resumes whose isOffShelf is 0. Grid items with these keys are forced
     * checked and a tap cannot uncheck them.
     */
    private ArrayList<String> resumeUnOffShelfList = new ArrayList<>();
    private LeftViewAdapter mLeftAdapter;
    private CustomCheckSelectAdapter mCustomCheckSelectAdapter;

    /**
     * Receives done(true) after the server accepts the saved list; it may be null, which the call
     * site checks.
     */
    private CommonCallback mCommonCallback;

    public CommonCallback getCommonCallback() {
        return mCommonCallback;
    }

    public void setCommonCallback(CommonCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    @Override
    public View onChildCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_puch_setting_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected void initData() {
        // Both requests are asynchronous. The push-id callbacks read squareCategoryChildren,
        // mCheckPushEntityVOList and the adapters assigned below, so all of these must exist
        // before that response arrives.
        requestMyResumes();
        requestMyPushIds();
        selectedList = new ArrayList<>();
        mCheckPushEntityVOList = new ArrayList<>();
        squareCategory = AppDictBiz.getInstance().getAppDictEntityByKey("square_category");
        // Each child is one left-hand category, and each child's own children are that category's
        // grid items.
        squareCategoryChildren = squareCategory.getChildren();
        mSelectObjTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merges without duplicates: pushList [a] plus selected entities with keys a and b
                // gives [a, b]. The whole list is sent, not just the changes.
                if (selectedList != null && !selectedList.isEmpty() && selectedList.size() > 0) {
                    for (CheckPushEntity checkPushEntity : selectedList) {
                        if (!pushList.contains(checkPushEntity.getEmployment())) {
                            pushList.add(checkPushEntity.getEmployment());
                        }
                    }
                }
                requestAddPushId();
            }
        });
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setSize(-1, (int) getResources().getDimension(R.dimen.dp_10));
        mLeftAdapter = new LeftViewAdapter(getContext(), mCheckPushEntityVOList);
        mListView.setAdapter(mLeftAdapter);
        // Bound to an empty VO, whose list is never read, so the grid shows nothing until a
        // category is picked.
        mCustomCheckSelectAdapter = new CustomCheckSelectAdapter(new CheckPushEntityVO());
        gridView.setAdapter(mCustomCheckSelectAdapter);

        //左侧分类点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a category rebinds the one shared grid adapter to that category's VO and
                // copies its name and all-flag into the header views.
                mLeftAdapter.setSelectIndex(position);
                mCustomCheckSelectAdapter.setCheckPushEntityVO(mCheckPushEntityVOList.get(position));
                categoryTv.setText(mCheckPushEntityVOList.get(position).getEmployTypeValue());
                ckBtnAll.setChecked(mCheckPushEntityVOList.get(position).isAll());
            }
        });

        // Toggles every item of the category now shown in the grid.
        ckBtnAll.setOnClickListener(v -> {
            mCustomCheckSelectAdapter.chooseAll();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so they are not held past the view's lifetime.
        unbinder.unbind();
    }


    /**
     * Fills resumeUnOffShelfList with the species of the current user's resumes whose isOffShelf
     * is 0. This needs a non-empty body, code 0 and non-null data; any other response leaves the
     * list empty. The data is parsed as a JSON array, serialised again and parsed into
     * ResumeEntity objects.
     */
    private void requestMyResumes() {
        CommonRequest.requestUserResumeList(getContext(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String r) {
                if (!TextUtils.isEmpty(r)) {
                    HttpResult httpResult = JSON.parseObject(r, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            List<ResumeEntity> list = JSON.parseArray(JSON.parseArray(httpResult.getData().toString()).toJSONString(), ResumeEntity.class);
                            if (list != null) {
                                for (ResumeEntity resumeEntity : list) {
                                    if (resumeEntity.getIsOffShelf() == 0) {
                                        resumeUnOffShelfList.add(resumeEntity.getSpecies());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads the saved keys into pushList, then in onFinish builds the category and item models
     * from the dictionary and sets each item's check state. The data must be an object holding a
     * pushIds array. On error the submit view is disabled and a toast asks the user to try again
     * later.
     */
    private void requestMyPushIds() {
        CommonRequest.requestMyPushList(getContext(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String r) {
                if (!TextUtils.isEmpty(r)) {
                    HttpResult httpResult = JSON.parseObject(r, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                            ArrayList<String> pushName = (ArrayList<String>) (JSON.parseArray(jsonObject.getJSONArray("pushIds").toJSONString(), String.class));
                            // Replaces the list object rather than adding to it, so any keys held
                            // before are dropped.
                            pushList = pushName;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                // The view field may already be null if the view was unbound before the response
                // came.
                if (mSelectObjTv != null) {
                    mSelectObjTv.setEnabled(false);
                }
                ShowToastUtil.ShowLongtoast(getContext(), "获取推送设置失败，请稍后重试");
            }

            @Override
            public void onFinish() {
                // A first entry of all means every item is pushed. all is removed, each category
                // is flagged all, each item is checked and its key appended. For example, [all]
                // with two categories of 3 and 2 items becomes a list of 5 keys.
                if (pushList != null && pushList.size() > 0 && pushList.get(0).equals("all")) {
                    pushList.remove("all");
                    for (int k = 0; k < squareCategoryChildren.size(); k++) {
                        AppDictEntity appDictEntity = squareCategoryChildren.get(k);
                        CheckPushEntityVO checkPushEntityVO = new CheckPushEntityVO();
                        checkPushEntityVO.setEmployType(appDictEntity.getKey());
                        checkPushEntityVO.setEmployTypeValue(appDictEntity.getText());
                        checkPushEntityVO.setAll(true);
                        ArrayList<AppDictEntity> childrenBeans = appDictEntity.getChildren();
                        ArrayList<CheckPushEntity> list = new ArrayList<>();
                        if (childrenBeans != null && childrenBeans.size() > 0) {
                            for (int j = 0; j < childrenBeans.size(); j++) {
                                CheckPushEntity child = new CheckPushEntity();
                                child.setEmployment(childrenBeans.get(j).getKey());
                                child.setEmploymentValue(childrenBeans.get(j).getText());
                                child.setEmployType(appDictEntity.getKey());
                                child.setEmployTypeValue(appDictEntity.getTitle());
                                child.setCheck(true);
                                list.add(child);
                                pushList.add(childrenBeans.get(j).getKey());
                            }
                        }
                        checkPushEntityVO.setList(list);
                        mCheckPushEntityVOList.add(checkPushEntityVO);
                    }
                } else {
                    // Otherwise an item is checked only when its key is already in pushList. The
                    // VO's all flag is left unset here and is recomputed when the grid draws.
                    for (int k = 0; k < squareCategoryChildren.size(); k++) {
                        AppDictEntity appDictEntity = squareCategoryChildren.get(k);
                        CheckPushEntityVO checkPushEntityVO = new CheckPushEntityVO();
                        checkPushEntityVO.setEmployType(appDictEntity.getKey());
                        checkPushEntityVO.setEmployTypeValue(appDictEntity.getText());
                        ArrayList<AppDictEntity> childrenBeans = appDictEntity.getChildren();
                        ArrayList<CheckPushEntity> list = new ArrayList<>();
                        if (childrenBeans != null && childrenBeans.size() > 0) {
                            for (int j = 0; j < childrenBeans.size(); j++) {
                                CheckPushEntity child = new CheckPushEntity();
                                child.setEmployment(childrenBeans.get(j).getKey());
                                child.setEmploymentValue(childrenBeans.get(j).getText());
                                child.setEmployType(appDictEntity.getKey());
                                child.setEmployTypeValue(appDictEntity.getTitle());
                                child.setCheck(pushList.contains(child.getEmployment()));
                                list.add(child);
                            }
                        }
                        checkPushEntityVO.setList(list);
                        mCheckPushEntityVOList.add(checkPushEntityVO);
                    }
                }
                // Item 0 is clicked in code so the first category is highlighted and shown in the
                // grid with no user input.
                mLeftAdapter.setDataList(mCheckPushEntityVOList);
                if (mLeftAdapter.getList() != null && mLeftAdapter.getList().size() > 0) {
                    mListView.performItemClick(mListView.getChildAt(0), 0, mListView.getItemIdAtPosition(0));
                }
            }
        });
    }


    /**
     * Sends the full pushList with the current user id. A progress dialog opens in onBefore and is
     * dismissed in onSuccess and in onFinish. Only code 0 gives the success toast and notifies
     * mCommonCallback; other codes and errors only log or do nothing.
     */
    private void requestAddPushId() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("pushIdList", pushList);
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        CommonRequest.requestAddPushId(getContext(), params, new CommonRequest.HttpCallback() {

            private KProgressHUD kProgressHUD = null;


            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("", false);
            }

            @Override
            public void onSuccess(String r) {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                if (!TextUtils.isEmpty(r)) {
                    HttpResult httpResult = JSON.parseObject(r, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ShowToastUtil.ShowLongtoast(getContext(), "更新成功");
                        if (mCommonCallback != null) {
                            mCommonCallback.done(true);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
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
     * Grid adapter for the items of one CheckPushEntityVO. It writes check state into the entities
     * and into the fragment's selectedList and pushList. It keeps the VO's all flag and the
     * fragment's ckBtnAll in step with the items.
     */
    public class CustomCheckSelectAdapter extends BaseAdapter {

        private CheckPushEntityVO mCheckPushEntityVO;
        private ArrayList<CheckPushEntity> list;

        public CheckPushEntityVO getCheckPushEntityVO() {
            return mCheckPushEntityVO;
        }

        /**
         * list is the VO's own list object, so checks made here stay on the VO when the user
         * switches away and back.
         */
        public void setCheckPushEntityVO(CheckPushEntityVO checkPushEntityVO) {
            mCheckPushEntityVO = checkPushEntityVO;
            list = mCheckPushEntityVO.getList();
            notifyDataSetChanged();
        }

        public CustomCheckSelectAdapter(CheckPushEntityVO checkPushEntityVO) {
            mCheckPushEntityVO = checkPushEntityVO;
        }

        public ArrayList<CheckPushEntity> getList() {
            return list;
        }

        public void setList(ArrayList<CheckPushEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Zero until setCheckPushEntityVO runs, because the constructor leaves list unset.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_search_select_push, null);
                holder = new ViewHolder();
                holder.itemCb = convertView.findViewById(R.id.itemCb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CheckPushEntity checkPushEntity = list.get(position);
            holder.itemCb.setText(checkPushEntity.getEmploymentValue());

            // Resume-locked items are forced checked on every draw and added to selectedList, so
            // each locked item that is drawn gets submitted even if the user never touched it.
            if (resumeUnOffShelfList.contains(checkPushEntity.getEmployment())) {
                holder.itemCb.setChecked(true);
                checkPushEntity.setCheck(true);
                if (!selectedList.contains(checkPushEntity)) {
                    selectedList.add(checkPushEntity);
                }
            } else {
                holder.itemCb.setChecked(checkPushEntity.isCheck());
            }
            ViewHolder finalHolder = holder;
            // Toggles the entity's own flag and then redraws, so the all flag and header checkbox
            // are recomputed below.
            holder.itemCb.setOnClickListener(v -> {
                //是否是上架中简历发布的分类，如果有需要给提示让其先下架简历
                if (resumeUnOffShelfList.contains(checkPushEntity.getEmployment())) {
                    finalHolder.itemCb.setChecked(true);
                    ShowToastUtil.ShowLongtoast(getContext(), "当前简历 已包含改类型，暂时无法取消；如需取消，请先下架简历");
                    return;
                }
                // Unchecking removes the key from pushList at once, because submit only adds keys.
                // Checking only records the entity in selectedList and leaves pushList to the
                // submit merge.
                if (checkPushEntity.isCheck()) {
                    checkPushEntity.setCheck(false);
                    if (selectedList.contains(checkPushEntity)) {
                        selectedList.remove(checkPushEntity);
                    }
                    if (mCheckPushEntityVO.isAll()) {
                        mCheckPushEntityVO.setAll(false);
                    }
                    if (pushList.contains(checkPushEntity.getEmployment())) {
                        pushList.remove(checkPushEntity.getEmployment());
                    }
                } else {
                    checkPushEntity.setCheck(true);
                    if (!selectedList.contains(checkPushEntity)) {
                        selectedList.add(checkPushEntity);
                    }
                    // Sets the all flag once every item of this category is in selectedList.
                    if (selectedList.containsAll(mCheckPushEntityVO.getList())) {
                        mCheckPushEntityVO.setAll(true);
                    }
                }
                notifyDataSetChanged();
            });
            // Runs for each drawn cell and overwrites the all flag from the items. For example, 3
            // items with 2 checked sets it false and unchecks ckBtnAll.
            if (list.stream().allMatch(checkPushEntity1 -> checkPushEntity1.isCheck())) {
                mCheckPushEntityVO.setAll(true);
                ckBtnAll.setChecked(true);
            } else {
                mCheckPushEntityVO.setAll(false);
                ckBtnAll.setChecked(false);
            }
            return convertView;
        }

        /**
         * Acts on the VO's all flag, not on the checkbox state. If the flag is set, every item is
         * unchecked and its key removed from selectedList and pushList. Otherwise every item is
         * checked and added to selectedList. Locked items unchecked here are forced checked again
         * when getView next draws them.
         */
        private void chooseAll() {
            if (mCheckPushEntityVO.isAll()) {
                mCheckPushEntityVO.setAll(false);
                for (CheckPushEntity checkSelectEntity : list) {
                    checkSelectEntity.setCheck(false);
                    if (selectedList.contains(checkSelectEntity)) {
                        selectedList.remove(checkSelectEntity);
                    }
                    if (pushList.contains(checkSelectEntity.getEmployment())) {
                        pushList.remove(checkSelectEntity.getEmployment());
                    }
                }
            } else {
                mCheckPushEntityVO.setAll(true);
                for (CheckPushEntity checkSelectEntity : list) {
                    checkSelectEntity.setCheck(true);
                    if (!selectedList.contains(checkSelectEntity)) {
                        selectedList.add(checkSelectEntity);
                    }
                }
            }
            notifyDataSetChanged();
        }

        private class ViewHolder {
            private CheckBox itemCb;
        }
    }


    /**
     * Shows each category as its own row with a title, an all checkbox and a grid backed by a
     * separate CustomCheckSelectAdapter.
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

        public PushSelectObjAdapter(List<CheckPushEntityVO> datas) {
            mDatas = datas;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            CheckPushEntityVO checkPushEntityVO = mDatas.get(position);
            holder.categoryTv.setText(checkPushEntityVO.getEmployTypeValue());
            // A recycled row gets the new VO bound to its grid adapter, so the grid shows that
            // category's items.
            holder.adapter.setCheckPushEntityVO(checkPushEntityVO);
            holder.ckBtnAll.setChecked(checkPushEntityVO.isAll());
            holder.ckBtnAll.setOnClickListener(v -> holder.adapter.chooseAll());
        }

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_search_push_obj, parent, false);
            return new VH(view);
        }

        public class VH extends RecyclerView.ViewHolder {
            public final TextView categoryTv;
            public final CheckBox ckBtnAll;
            public final CustomGridView gridView;
            public final CustomCheckSelectAdapter adapter;

            public VH(View itemView) {
                super(itemView);
                categoryTv = itemView.findViewById(R.id.categoryTv);
                ckBtnAll = itemView.findViewById(R.id.ck_btn_all);
                gridView = itemView.findViewById(R.id.list_checks);
                // One grid adapter per holder, created once and reused across binds.
                adapter = new CustomCheckSelectAdapter(new CheckPushEntityVO());
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * Left category list. selectIndex marks the highlighted row and starts at 0, matching the
     * first-item click after loading.
     */
    public class LeftViewAdapter extends AbstracAdapter<CheckPushEntityVO> {
        private int selectIndex = 0;

        public LeftViewAdapter(Context ctx, List<CheckPushEntityVO> list) {
            super(ctx, list);
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }

        public class VH {
            private TextView tv_category;
            private View Leftview;
            private LinearLayout mLLItem;

            public VH(View v) {
                tv_category = (TextView) v.findViewById(R.id.tv_left_category);
                Leftview = (View) v.findViewById(R.id.left_view);
                mLLItem = v.findViewById(R.id.item_ll_push);
            }
        }

        @Override
        public View getView(int pstn, View cvtView, ViewGroup parent) {
            View v = cvtView;
            VH vh = null;
            if (cvtView == null) {
                v = inflater.inflate(R.layout.item_left_push_type, null);
                vh = new VH(v);
                v.setTag(vh);
            } else {
                vh = (VH) v.getTag();
            }
            // datas and inflater are inherited from AbstracAdapter.
            CheckPushEntityVO category = datas.get(pstn);
            vh.tv_category.setText(category.getEmployTypeValue());
            // The selected row gets its own text colour, a visible side marker and a different
            // background. The other rows hide the marker with INVISIBLE, so it still takes up its
            // space.
            if (selectIndex == pstn) {
                vh.tv_category.setTextColor(Color.parseColor("#F4BC27"));
                vh.Leftview.setVisibility(View.VISIBLE);
                vh.mLLItem.setBackgroundColor(Color.parseColor("#ffffffff"));
            } else {
                vh.tv_category.setTextColor(Color.parseColor("#3D4553"));
                vh.Leftview.setVisibility(View.INVISIBLE);
                vh.mLLItem.setBackgroundColor(Color.parseColor("#fff5f5f5"));
            }
            return v;
        }

    }
}
