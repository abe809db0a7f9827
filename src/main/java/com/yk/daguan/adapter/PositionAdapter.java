/*
 * Feeds one RecyclerView on the recruit square with four kinds of row: a banner (display type 0),
 * a scrolling notice bar (1), a statistics row (2) and recruit cards (3). All rows share mList,
 * and each item's getDisplayType picks both its layout and how changeUI binds it. Each update
 * method removes the rows of its own type, inserts a placeholder or the new data at a fixed index,
 * and then refreshes the whole list. The banner and notice rows carry no data themselves; they
 * read mUrls and marqMessages when bound. The inserts at index 1 need at least one row already in
 * mList, such as the banner from updateBanner.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.yk.daguan.R;
import com.yk.daguan.biz.RecruitPositionBiz;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.entity.BannerListBean;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.NoticeEntitiy;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.entity.StatisticEntity;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.image.MyLoader;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.view.HorizontalScrollTextView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 广场-招人
 */

public class PositionAdapter extends MyBaseRecycleAdapter<ITypeBean> {
    /**
     * Drawable resource ids for the banner, copied in by updateBanner; this stays null until that
     * call, so a banner bound earlier gets null.
     */
    private ArrayList<Integer> mUrls;
    private Context mContext;
    private HorizontalScrollTextView mHorText;
    private StatisticEntity mStatisticEntity;
    /**
     * Notice texts for the marquee, rebuilt by initMarqView and read when the type-1 row is bound.
     */
    List<String> marqMessages = new ArrayList<>();
    private RecruitPositionBiz recruitSquareBiz;

    public PositionAdapter(ArrayList<ITypeBean> data, Context context) {
        super(data);
        mContext = context;
    }


    public StatisticEntity getStatisticEntity() {
        return mStatisticEntity;
    }

    /**
     * Drops every type-2 row and inserts the given entity at index 1, so repeated calls replace
     * the statistics row only if the entity reports display type 2.
     */
    public void setStatisticEntity(StatisticEntity statisticEntity) {
        mStatisticEntity = statisticEntity;
        Iterator<ITypeBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDisplayType() == 2) {
                iterator.remove();
            }
        }
        // add(1, …) throws IndexOutOfBoundsException on an empty list, so at least one row must
        // already exist.
        mList.add(1, statisticEntity);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own display type, so getLayoutId and changeUI branch on the
        // same numbers.
        return mList.get(position).getDisplayType();
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any type other than 0, 1 or 2 gets the recruit card layout, but changeUI binds only type
        // 3.
        if (viewType == 0) {
            return R.layout.item_banner;
        } else if (viewType == 1) {
            return R.layout.item_run_horse;
        } else if (viewType == 2) {
            return R.layout.item_screen;
        } else {
            return R.layout.item_square_recruit;
        }
    }

    @Override
    protected void changeUI(MyViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if (type == 0) {
            holder.setBannerInt(R.id.banner, mUrls, new MyLoader(), mContext);
        } else if (type == 1) {
            // The marquee view is kept so initMarqView can stop it before the list is refreshed.
            mHorText = holder.getView(R.id.hor_text);
            // With no notices the bar is left unstarted rather than scrolling an empty list.
            if (marqMessages != null && marqMessages.size() > 0) {
                mHorText.setMqList(marqMessages);
                mHorText.startScroll();
            }
        } else if (type == 2) {
            //nothing todo
        } else if (type == 3) {
            if (recruitSquareBiz == null) {
                recruitSquareBiz = new RecruitPositionBiz();
            }
            // Type-3 rows must be RecruitSquareEntity instances, or this cast fails.
            final RecruitSquareEntity recruitSquareEntity = (RecruitSquareEntity) mList.get(position);
            CustomGridView gridView = holder.getView(R.id.grid_view);
            ArrayList<String> strings = new ArrayList<>();
            // A new image adapter is built on every bind; with no images it stays on the empty
            // list and the grid shows nothing.
            final MaterialRightImagesAdapter materialImagesAdapter = new MaterialRightImagesAdapter(
                    mContext, strings, false);
            if (recruitSquareEntity.getPositionImg() != null
                    && recruitSquareEntity.getPositionImg().size() > 0) {
                // At most three thumbnails are shown; for example, five images pass subList(0, 3),
                // a view of the first three.
                if (recruitSquareEntity.getPositionImg().size() > 3) {
                    materialImagesAdapter.setDataList(recruitSquareEntity.getPositionImg().subList(0, 3));
                } else {
                    materialImagesAdapter.setDataList(recruitSquareEntity.getPositionImg());
                }
            }
            gridView.setAdapter(materialImagesAdapter);
            holder.getView(R.id.positionFullIv).setVisibility(View.GONE);
            holder.setText(StringUtils.defaultString(recruitSquareEntity.getProjectName(), ""), R.id.title);

            // Both branches set visibility because recycled rows keep whatever the previous card
            // left.
            if (recruitSquareEntity.isFull()) {
                holder.getView(R.id.positionFullIv).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.positionFullIv).setVisibility(View.GONE);
            }

            // The creation time is shown as month-day; a null format result becomes an empty
            // string.
            holder.setText(StringUtils.defaultString(DateUtils.getFormatDateStr(recruitSquareEntity
                    .getCreateTime(), "MM-dd"), ""), R.id.publishDateTv);
            holder.setText(recruitSquareEntity.getPaidWay(), R.id.salaryUnitTv);
            holder.setText(recruitSquareEntity.getEmployNames(), R.id.employsTv);
            String thisCommStr = StringUtils.defaultIfEmpty(recruitSquareEntity.getThisComm(),
                    "0");
            String maxCommStr = StringUtils.defaultIfEmpty(recruitSquareEntity.getMaxComm(),
                    "0");
            // An empty directions string is replaced with a fixed placeholder text.
            String tagsStr = StringUtils.isEmpty(recruitSquareEntity.getDirections()) ? "这个人很懒，什么也没留下..." :
                    recruitSquareEntity.getDirections();
            holder.setText(tagsStr, R.id.tagsTv);
            // Distance is in metres, and the int cast truncates before the comparison: 999.9 shows
            // "999.9米", while 1500 becomes 1.5 and shows "1.5公里".
            if ((int) recruitSquareEntity.getDistance() < 1000) {
                holder.setText(new Formatter().format("%.1f", recruitSquareEntity
                        .getDistance()).toString() + "米", R.id.tv_distance);
            } else {
                float d = recruitSquareEntity.getDistance() / 1000;
                holder.setText(new Formatter().format("%.1f", d)
                        .toString() + "公里", R.id.tv_distance);
            }
            // Touches on the image grid are passed to the row's itemView, and its return value
            // decides whether the grid consumes the event.
            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return ((MyViewHolder)holder).itemView.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * 更新banner
     * @param mList
     */
    public void updateBanner(ArrayList<Integer> mList) {
        // The parameter hides the mList field, hence this.mList; old banner rows are removed so
        // only one remains, at index 0.
        Iterator<ITypeBean> iterator = this.mList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDisplayType() == 0) {
                iterator.remove();
            }
        }
        this.mList.add(0, new BannerListBean());
        // The ids are copied into an owned list rather than keeping the caller's list; the
        // argument must be non-null.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        } else {
            mUrls.clear();
        }
        for (int i = 0; i < mList.size(); i++) {
            mUrls.add(mList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * 更新列表
     * @param list
     * @param isLoadMore 是否是加载更多
     */
    public void updateAllPosition(ArrayList<RecruitSquareEntity> list, boolean isLoadMore) {
        // On load-more the old cards stay and the new ones are appended; otherwise every type-3
        // card is replaced.
        if (!isLoadMore) {//不是加载更多
            Iterator<ITypeBean> iterator = mList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDisplayType() == 3) {
                    iterator.remove();
                }
            }
        }
        // New cards go to the end, after the banner, notice and statistics rows; a non-load-more
        // call with an empty list clears all cards.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 更新公告
     * @param list
     */
    public void initMarqView(List<NoticeEntitiy> list) {
        // Null or empty input returns at once, so the old notices and their row stay as they were.
        if (list == null || list.size() == 0) {
            return;
        }
        Iterator<ITypeBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDisplayType() == 1) {
                iterator.remove();
            }
        }
        // The fresh notice placeholder goes to index 1, ahead of any statistics row inserted there
        // earlier.
        mList.add(1, new NoticeEntitiy());
        marqMessages.clear();
        for (NoticeEntitiy entitiy : list) {
            marqMessages.add(entitiy.noticeStr());
        }
        // The running scroll is stopped so that rebinding the row restarts it with the new
        // marqMessages.
        if (mHorText != null) {
            mHorText.stopScroll();
        }
        notifyDataSetChanged();
    }
}
