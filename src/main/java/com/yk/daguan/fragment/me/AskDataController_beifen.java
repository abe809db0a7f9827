/*
 * Shows frequently asked questions as an expandable list; each group is a FAQuestionEntity whose
 * getQuestions() holds its child questions. The constructor starts the request and installs
 * ExpandAdapter on an initially empty list. Tapping a question opens AskDetailActivity with it as
 * the data extra. When the server replies with code 0, the parsed list replaces the adapter's
 * data. A flat AskAdapter that renders header and question rows is also declared.
 */
package com.yk.daguan.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.me.AskDetailActivity;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.FAQuestionEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AskDataController_beifen extends BaseSubViewController {

    /**
     * Empty list the adapter starts with; updateData points the adapter at a new list, so this
     * field itself stays empty.
     */
    private List<FAQuestionEntity> faQuestionEntities = new ArrayList<>();

    private ExpandableListView listView;

    private ExpandAdapter askAdapter = null;

    public AskDataController_beifen(String id, View contentView) {
        super(id, contentView);
        listView = contentView.findViewById(R.id.list_questions);
        requestData();
        askAdapter = new ExpandAdapter(contentView.getContext(), faQuestionEntities);
        listView.setAdapter(askAdapter);
        // Returns true to mark the child click as handled; the tapped entity is passed through
        // putExtra, so it travels to the detail screen as an intent extra.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                FAQuestionEntity entity = askAdapter.getChild(groupPosition, childPosition);
                contentView.getContext().startActivity(new Intent(contentView.getContext(), AskDetailActivity.class).putExtra("data", entity));
                return true;
            }
        });
    }

    /**
     * Fetches the question groups; failures and non-zero codes are ignored, leaving the list as it
     * was.
     */
    private void requestData() {
        CommonRequest.requestMeQuestions(contentView.getContext(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                if (TextUtil.isValidate(response)) {
                    DataHttpResult httpResult = JSON.parseObject(response, DataHttpResult.class);

                    if (httpResult.getCode() == 0) {
                        List<FAQuestionEntity> resultList = httpResult.getFormedDataList(FAQuestionEntity.class);
                        if (resultList != null) {
                            askAdapter.updateData(resultList);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Flat adapter for a list mixing header and question items: a header shows only tx_header,
     * while a question shows tx_title and the arrow. All three visibilities are set on every call,
     * so a reused row never keeps the other kind's layout.
     */
    class AskAdapter extends AbstracAdapter<FAQuestionEntity> {


        public AskAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                view = inflater.inflate(R.layout.item_faq, null);
            }

            view.findViewById(R.id.iv_arrow).setVisibility(((FAQuestionEntity) getItem(i)).isHeader() ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.tx_header).setVisibility(((FAQuestionEntity) getItem(i)).isHeader() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.tx_title).setVisibility(((FAQuestionEntity) getItem(i)).isHeader() ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(((FAQuestionEntity) getItem(i)).isHeader() ? R.id.tx_header : R.id.tx_title)).setText(((FAQuestionEntity) getItem(i)).getTitle());
            return view;
        }
    }

    /**
     * Groups come from the list passed in or from updateData; the children are each group's
     * getQuestions() entries, cast to FAQuestionEntity.
     */
    class ExpandAdapter extends BaseExpandableListAdapter {

        Context context;
        private List<FAQuestionEntity> faQuestionEntities;

        public ExpandAdapter(Context context, List<FAQuestionEntity> faQuestionEntities) {
            this.context = context;
            this.faQuestionEntities = faQuestionEntities;
        }

        /**
         * Stores the passed list itself rather than a copy, then asks the list view to redraw.
         */
        public void updateData(List<FAQuestionEntity> datas) {
            this.faQuestionEntities = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return faQuestionEntities.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // A group with null questions reports 0 children, so the list view never requests a
            // child view for it.
            return getGroup(i).getQuestions() != null ? getGroup(i).getQuestions().size() : 0;
        }

        @Override
        public FAQuestionEntity getGroup(int i) {
            return faQuestionEntities.get(i);
        }

        @Override
        public FAQuestionEntity getChild(int i, int i1) {
            return getGroup(i).getQuestions() != null ? (FAQuestionEntity) getGroup(i).getQuestions().get(i1) : null;
        }

        /**
         * All ids are 0 and hasStableIds is false, so the list cannot use ids to keep track of
         * items across data changes.
         */
        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Group row shows the getValuee() text, with a down arrow when expanded and a right arrow
         * when collapsed.
         */
        @Override
        public View getGroupView(int i, boolean isExpanded, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_faq_group, null);
            }
            FAQuestionEntity entity = getGroup(i);
            TextView groupTv = view.findViewById(R.id.groupTitleTv);
            groupTv.setText(entity.getValuee());
            ImageView arrowIv = view.findViewById(R.id.groupIv);
            arrowIv.setImageResource(isExpanded ? R.drawable.icon_down_arrow : R.drawable.icon_right_arrow);
            return view;
        }

        /**
         * Reuses item_faq with the header and arrow hidden, so child rows show only the question
         * title.
         */
        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_faq, null);
            }

            view.findViewById(R.id.tx_header).setVisibility(View.GONE);
            view.findViewById(R.id.tx_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tx_title)).setText(getChild(i, i1).getTitle());
            return view;
        }

        /**
         * Must return true for the child click listener set in the constructor to fire.
         */
        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }
}
