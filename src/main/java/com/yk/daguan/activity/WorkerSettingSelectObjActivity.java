/*
 * Lets the user pick employment items, grouped by category, and hands the chosen ones back to the
 * caller. onCreate reads the preselected items from the "data" extra and calls initData. initData
 * turns the "square_category" dictionary into rows of at most four items, keyed by consecutive row
 * index, and only then is the adapter built over that map. The adapter and its check boxes share
 * selectedList with the activity: binding reads it to set check states, user toggles add to or
 * remove from it, the clear button empties it, and the confirm button returns it as "data" with
 * RESULT_OK.
 */
package com.yk.daguan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.EmployEntity;

import java.util.ArrayList;
import java.util.TreeMap;

public class WorkerSettingSelectObjActivity extends BaseActivity {
    private TextView clearTv;
    private TextView selectObjTv;
    private RecyclerView selectObjRv;
    private WorkerSettingSelectObjAdapter workerSettingSelectObjAdapter;
    /**
     * Row index to the items on that row; keys run 0, 1, 2… with no gaps, so the adapter can look
     * rows up directly by adapter position.
     */
    private TreeMap<Integer, ArrayList<EmployEntity>> dataMap;
    /**
     * The one selection list, changed by the clear button and the check box listeners and returned
     * on confirm; binding matches its entries by category and employment text.
     */
    private ArrayList<EmployEntity> selectedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_worker_setting_select_obj);
        // The extra is absent when the caller passes no preselection, so null is replaced by an
        // empty list; later add, clear and iteration then need no null checks.
        selectedList = getIntent().getParcelableArrayListExtra("data");
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }

        clearTv = findViewById(R.id.clearTv);
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, rebinding lets setItemCheckStatus find no match, so every
                // visible box turns unchecked.
                selectedList.clear();
                if (workerSettingSelectObjAdapter != null) {
                    workerSettingSelectObjAdapter.notifyDataSetChanged();
                }
            }
        });

        selectObjTv = findViewById(R.id.selectObjTv);
        selectObjTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.putExtra("data", selectedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Must run before the adapter is created, because the adapter keeps the dataMap reference
        // it is given.
        initData();
        selectObjRv = findViewById(R.id.selectObjRv);
        workerSettingSelectObjAdapter = new
                WorkerSettingSelectObjAdapter(dataMap);
        // A transparent drawable whose height is the dp_10 dimension, handed to the helper
        // together with the list and adapter.
        GradientDrawable grayDrawable = new GradientDrawable();
        grayDrawable.setColor(Color.TRANSPARENT);
        grayDrawable.setSize(-1,
                (int) getResources().getDimension(R.dimen.dp_10));
        RecyclerViewHelper.setProjectListData(this,
                selectObjRv, workerSettingSelectObjAdapter, grayDrawable);
    }

    @Override
    protected void setNavigation() {
        navigationTitleIv.setVisibility(View.GONE);
        navigationTitleTv.setText("选择对象");
        navigationRightIv.setVisibility(View.GONE);
        navigationRightTv.setVisibility(View.GONE);
    }

    private void initData() {
        ArrayList<ArrayList<EmployEntity>> list = new ArrayList<>();
        // The dictionary entry and its children are used without null checks.
        AppDictEntity appDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("square_category");
        ArrayList<AppDictEntity> parseList = appDictEntity.getChildren();
        // 按类型分类
        for (int i = 0; i < parseList.size(); i++) {
            AppDictEntity map = parseList.get(i);
            ArrayList<AppDictEntity> temp = map.getChildren();

            ArrayList<EmployEntity> tempEmployList = new ArrayList<>();
            // A category with no children still adds an empty list, which later yields zero rows
            // (size 0 gives 0 / 4 = 0), so every row that exists holds at least one item.
            if (temp != null && temp.size() > 0) {
                // 遍历从属区间
                for (int j = 0; j < temp.size(); j++) {
                    EmployEntity employEntity = new EmployEntity();

                    employEntity.setEmployment(temp.get(j).getKey());
                    employEntity.setEmploymentValue(temp.get(j).getText());
                    employEntity.setEmployType(map.getKey());
                    employEntity.setEmployTypeValue(map.getTitle());
                    tempEmployList.add(employEntity);
                }
            }
            list.add(tempEmployList);
        }
        // 按集合大小拆分，每行最多4项
        dataMap = new TreeMap<>();
        int k = 0;

        for (int i = 0; i < list.size(); i++) {
            int iteratorCount = 0;
            ArrayList<EmployEntity> temp = list.get(i);
            int size = temp.size();

            // Ceiling of size / 4: for 9 items, 9 / 4 = 2 with a remainder, so 3 rows holding
            // indices 0–3, 4–7 and 8.
            if (size % 4 == 0) {
                iteratorCount = size / 4;
            } else {
                iteratorCount = (size / 4) + 1;
            }

            for (int per = 0; per < iteratorCount; per++) {
                ArrayList<EmployEntity> item = new ArrayList<>();
                // The empty list is stored first and filled afterwards; the map keeps the same
                // list object, so the added items appear in it.
                dataMap.put(k, item);
                for (int j = 0; j < 4; j++) {
                    int index = per * 4 + j;

                    // Stops the last row short when the category does not fill four slots.
                    if (index < size) {
                        item.add(temp.get(index));
                    }
                }
                // k is not reset per category, so keys keep counting across categories and stay
                // global row positions.
                k++;
            }
        }
    }

    /**
     * Shows one row per dataMap entry: an optional category heading and up to four check boxes,
     * one per item on that row.
     */
    public class WorkerSettingSelectObjAdapter extends RecyclerView.Adapter<WorkerSettingSelectObjAdapter.VH> {
        private TreeMap<Integer, ArrayList<EmployEntity>> mDatas;

        public WorkerSettingSelectObjAdapter(TreeMap<Integer, ArrayList<EmployEntity>> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Held views are recycled, so text, visibility and tags from an earlier row are
            // cleared before the new row is applied.
            holder.categoryTv.setVisibility(View.GONE);
            holder.itemCb1.setVisibility(View.INVISIBLE);
            holder.itemCb2.setVisibility(View.INVISIBLE);
            holder.itemCb3.setVisibility(View.INVISIBLE);
            holder.itemCb4.setVisibility(View.INVISIBLE);
            holder.itemCb1.setText("");
            holder.itemCb2.setText("");
            holder.itemCb3.setText("");
            holder.itemCb4.setText("");
            holder.categoryTv.setText("");
            // The null tags matter: setChecked in setItemCheckStatus can fire the listener left
            // from the previous binding, and that listener ignores a null tag, so rebinding never
            // adds or removes items by itself.
            holder.itemCb1.setTag(null);
            holder.itemCb2.setTag(null);
            holder.itemCb3.setTag(null);
            holder.itemCb4.setTag(null);
            // A heading shows on the first row and wherever a row's category title differs from
            // the row above. With rows A, A, B it shows on rows 0 and 2; this relies on every row
            // having at least one item.
            if (position == 0) {
                holder.categoryTv.setVisibility(View.VISIBLE);
                holder.categoryTv.setText(mDatas.get(position).get(0).getEmployTypeValue());
            } else {
                String preTempType = mDatas.get(position - 1).get(0).getEmployTypeValue();
                String tempType = mDatas.get(position).get(0).getEmployTypeValue();

                if (!preTempType.equals(tempType)) {
                    holder.categoryTv.setVisibility(View.VISIBLE);
                    holder.categoryTv.setText(mDatas.get(position).get(0).getEmployTypeValue());
                }
            }
            ArrayList<EmployEntity> tempList = mDatas.get(position);
            for (int i = 0; i < tempList.size(); i++) {
                if (i == 0) {
                    holder.itemCb1.setVisibility(View.VISIBLE);
                    setItemCheckStatus(holder.itemCb1, tempList.get(i));
                }
                if (i == 1) {
                    holder.itemCb2.setVisibility(View.VISIBLE);
                    setItemCheckStatus(holder.itemCb2, tempList.get(i));
                }
                if (i == 2) {
                    holder.itemCb3.setVisibility(View.VISIBLE);
                    setItemCheckStatus(holder.itemCb3, tempList.get(i));
                }
                if (i == 3) {
                    holder.itemCb4.setVisibility(View.VISIBLE);
                    setItemCheckStatus(holder.itemCb4, tempList.get(i));
                }
            }
        }

        /**
         * Marks the box checked when selectedList holds an entry with the same category text and
         * employment text, then attaches the entity and a listener that keeps selectedList in step
         * with the user's taps.
         */
        private void setItemCheckStatus(CheckBox checkBox, EmployEntity employEntity) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(employEntity.getEmploymentValue());
            checkBox.setChecked(false);
            // Comparison is by display text, not by object identity, so items passed in through
            // the intent still match freshly built entities.
            for (int i = 0; i < selectedList.size(); i++) {
                EmployEntity temp = selectedList.get(i);
                String employType = temp.getEmployTypeValue();
                String employment = temp.getEmploymentValue();

                if (employType.equals(employEntity.getEmployTypeValue()) &&
                        employment.equals(employEntity.getEmploymentValue())) {
                    checkBox.setChecked(true);
                    break;
                }
            }
            // The tag is set only after the checked state is decided, so the state changes above
            // reach at most the old listener, with a null tag.
            checkBox.setTag(employEntity);
            // Replaces the listener from any earlier binding of this box. remove(Object) drops the
            // first entry equal to the tagged entity.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EmployEntity employ = (EmployEntity) buttonView.getTag();
                    if (employ != null) {
                        if (isChecked) {
                            selectedList.add(employ);
                        } else {
                            selectedList.remove(employ);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows when no map was given.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_worker_obj,
                    parent, false);
            VH vh = new VH(view);

            return vh;
        }

        public class VH extends RecyclerView.ViewHolder {
            public final TextView categoryTv;
            public final CheckBox itemCb1;
            public final CheckBox itemCb2;
            public final CheckBox itemCb3;
            public final CheckBox itemCb4;

            public VH(View itemView) {
                super(itemView);
                categoryTv = itemView.findViewById(R.id.categoryTv);
                itemCb1 = itemView.findViewById(R.id.itemCb1);
                itemCb2 = itemView.findViewById(R.id.itemCb2);
                itemCb3 = itemView.findViewById(R.id.itemCb3);
                itemCb4 = itemView.findViewById(R.id.itemCb4);
            }
        }
    }
}
