/*
 * Shows two three-column grids of app shortcuts: the frequently used ones and the rest, both
 * loaded from FrequentManageMenuBiz and kept sorted by id. The right toolbar button toggles edit
 * mode. In edit mode each tile shows a delete icon, and tapping it removes the entry and hands it
 * to a DelCallback, which moves it to the other grid; the frequent grid holds at most 6 entries.
 * Leaving edit mode saves both lists and sets RESULT_OK. Outside edit mode, tapping a tile opens
 * the screen matching its title, provided ManageFragment has a current project.
 */
package com.yk.daguan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.jizhang.PersonalJiZhangActivity;
import com.yk.daguan.activity.workrecord.RecordWorkActivity;
import com.yk.daguan.biz.FrequentManageMenuBiz;
import com.yk.daguan.entity.AppEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoreAppActivity extends BaseActivity {

    private RecyclerView frequentUsedRv, moreAppRv;

    private MoreAppAdapter frequentUsedAppAdapter, moreAppAdapter;

    /**
     * The adapters hold these same list objects, so every move made through an adapter changes
     * what saveManageMenu later stores.
     */
    private ArrayList<AppEntity> frequentEntities, moreEntities;

    /**
     * Read by the adapters on every bind, both to show delete icons and to block tile clicks while
     * editing.
     */
    private boolean isEditStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        frequentUsedRv = findViewById(R.id.frequentUsedRv);
        moreAppRv = findViewById(R.id.moreAppRv);

        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3);

        // One decoration instance is shared by both grids.
        GridItemDecoration gridItemDecoration1 = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dp_2)
                .setVerticalSpan(R.dimen.dp_2)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false).build();

        frequentUsedRv.addItemDecoration(gridItemDecoration1);
        moreAppRv.addItemDecoration(gridItemDecoration1);

        frequentUsedRv.setLayoutManager(layoutManager1);
        moreAppRv.setLayoutManager(layoutManager2);

        frequentEntities = new ArrayList<>();
        moreEntities = new ArrayList<>();

        List<AppEntity> frequentEntitiesTemp = FrequentManageMenuBiz.getInstance(this).getFrequentEntities();
        List<AppEntity> moreEntitiesTemp = FrequentManageMenuBiz.getInstance(this).getMoreEntities();

        // Only the list structure is copied; the AppEntity objects are shared, so setEditStatus
        // and setAppDelIconResId change the loaded entities themselves.
        frequentEntities.addAll(frequentEntitiesTemp);
        moreEntities.addAll(moreEntitiesTemp);

        // An entry removed from the frequent grid gets the second selected icon and joins the more
        // grid.
        frequentUsedAppAdapter = new MoreAppAdapter(frequentEntities, new DelCallback() {
            @Override
            public void removeEntity(AppEntity appEntity) {
                appEntity.setAppDelIconResId(FrequentManageMenuBiz.selectedResIds[1]);
                moreAppAdapter.addAppEntity(appEntity);
                moreAppAdapter.notifyDataSetChanged();
            }
        });

        // An entry removed from the more grid goes to the frequent grid unless that grid already
        // holds 6. In that case it is added straight back here, and the sort returns it to its old
        // place, so the tap has no visible effect.
        moreAppAdapter = new MoreAppAdapter(moreEntities, new DelCallback() {
            @Override
            public void removeEntity(AppEntity appEntity) {
                if (frequentUsedAppAdapter.getItemCount() == 6) {
                    moreAppAdapter.addAppEntity(appEntity);
                    moreAppAdapter.notifyDataSetChanged();
                } else {
                    // Entries entering the frequent grid get the first selected icon.
                    appEntity.setAppDelIconResId(FrequentManageMenuBiz.selectedResIds[0]);
                    frequentUsedAppAdapter.addAppEntity(appEntity);
                    frequentUsedAppAdapter.notifyDataSetChanged();
                }
            }
        });

        frequentUsedRv.setAdapter(frequentUsedAppAdapter);
        moreAppRv.setAdapter(moreAppAdapter);

        frequentUsedRv.setItemAnimator(new DefaultItemAnimator());
        moreAppRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void setNavigation() {
        navigationTitleTv.setText("全部应用");
        navigationTitleIv.setVisibility(View.GONE);

        navigationRightTv.setVisibility(View.VISIBLE);
        navigationRightTv.setText("编辑");
        navigationRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only enters edit mode; the second tap saves and leaves it.
                if (!isEditStatus) {
                    navigationRightTv.setText("完成");
                    isEditStatus = true;
                } else {
                    navigationRightTv.setText("编辑");
                    // 保存
                    FrequentManageMenuBiz.getInstance(MoreAppActivity.this).saveManageMenu(frequentEntities, moreEntities);
                    setResult(RESULT_OK);
                    isEditStatus = false;
                }
                // 更新编辑状态
                for (int i = 0; i < frequentEntities.size(); i++) {
                    frequentEntities.get(i).setEditStatus(isEditStatus);
                }
                for (int i = 0; i < moreEntities.size(); i++) {
                    moreEntities.get(i).setEditStatus(isEditStatus);
                }
                frequentUsedAppAdapter.notifyDataSetChanged();
                moreAppAdapter.notifyDataSetChanged();
            }
        });
        navigationRightIv.setVisibility(View.GONE);
    }

    /**
     * Binds one list of AppEntity to a grid. Removals start from a tile's delete icon and are
     * passed to the DelCallback given at construction.
     */
    public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.VH> {

        private List<AppEntity> mDatas;
        private DelCallback delCallback;

        public MoreAppAdapter(List<AppEntity> appEntities, DelCallback delCallback) {
            this.delCallback = delCallback;
            this.mDatas = appEntities;
            // Sorts the caller's list in place, so the activity's list is reordered too.
            Collections.sort(mDatas, new Comparator<AppEntity>() {
                @Override
                public int compare(AppEntity o1, AppEntity o2) {
                    // Ascending by id, e.g. ids 3 and 7 compare as 3 - 7 = -4, so 3 comes first.
                    return o1.getId() - o2.getId();
                }
            });
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            final AppEntity appEntity = mDatas.get(position);
            holder.appTitleTv.setText(appEntity.getAppTitle());
            holder.appIconIv.setImageDrawable(getResources().getDrawable(appEntity.getAppIconResId()));
            holder.appIconDelIv.setImageDrawable(getResources().getDrawable(appEntity.getAppDelIconResId()));
            // Visibility follows the shared edit flag, not the entity's own edit status.
            holder.appIconDelIv.setVisibility(isEditStatus? View.VISIBLE : View.GONE);
            // Cleared first because holders are recycled; otherwise a holder reused for id 7 would
            // keep the previous tile's delete listener.
            holder.appIconDelIv.setOnClickListener(null);
            // Id 7 is reserved and never gets a delete action.
            if (7 != appEntity.getId()) { // 预留的应用不可删除
                holder.appIconDelIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured at bind time. notifyDataSetChanged rebinds
                        // every holder after each removal, so later taps use the updated
                        // positions.
                        AppEntity entity = mDatas.remove(position);
                        if (null != delCallback) {
                            delCallback.removeEntity(entity);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            holder.requestApprovalLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tiles do nothing while editing, so a tap there can only mean delete.
                    if(isEditStatus) {
                        return ;
                    }
                    if ("更多应用".equals(appEntity.getAppTitle())) {
                        ToastUtils.showToast(getActivity(), "暂无更多应用");
                    } else if(ManageFragment.currentProjectEntity == null) {
                        ToastUtils.showToast(getActivity(), "您尚未选择具体项目");
                    } else if ("申请审批".equals(appEntity.getAppTitle())) {
                        startActivity(new Intent(getActivity(), RequestApprovalActivity.class).putExtra("data", ManageFragment.currentProjectEntity));
                    } else if ("项目变更".equals(appEntity.getAppTitle())) {
                        startActivity(ProjectChangeActivity.class);
                    } else if ("质量整改".equals(appEntity.getAppTitle())) {
                        startActivity(QualityOptimizeActivity.class);
                    } else if ("打卡签到".equals(appEntity.getAppTitle())) {
                        startActivity(SignInActivity.class);
                    } else if ("记工管理".equals(appEntity.getAppTitle())) {
                        startActivity(RecordWorkActivity.class);
                    } else if ("个人记帐".equals(appEntity.getAppTitle())) {
                        // Also requires a current user id before opening personal bookkeeping.
                        if(ManageFragment.currentProjectEntity != null && !TextUtils.isEmpty(DaguanApplication.getInstance().getCurrentUserId())) {
                            startActivityWithDataString(PersonalJiZhangActivity.class, ManageFragment.currentProjectEntity.getProjectId());
                        }
                    } else if("统计导出".equals(appEntity.getAppTitle())) {
                        startActivity(ExportActivity.class);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false);
            return new VH(itemView);
        }

        /**
         * Re-sorts after adding so both grids stay ordered by id. The caller must call
         * notifyDataSetChanged afterwards.
         */
        public void addAppEntity(AppEntity appEntity) {
            mDatas.add(appEntity);
            Collections.sort(mDatas, new Comparator<AppEntity>() {
                @Override
                public int compare(AppEntity o1, AppEntity o2) {
                    return o1.getId() - o2.getId();
                }
            });
        }

        public class VH extends RecyclerView.ViewHolder {

            public final TextView appTitleTv;
            public final ImageView appIconIv;
            public final ImageView appIconDelIv;
            public final View requestApprovalLl;

            public VH(View itemView) {
                super(itemView);
                appTitleTv = itemView.findViewById(R.id.appTitleTv);
                appIconIv = itemView.findViewById(R.id.appIconIv);
                appIconDelIv = itemView.findViewById(R.id.appIconDelIv);
                requestApprovalLl = itemView.findViewById(R.id.requestApprovalLl);
            }
        }
    }

    public interface DelCallback {
        void removeEntity(AppEntity appEntity);
    }
}
