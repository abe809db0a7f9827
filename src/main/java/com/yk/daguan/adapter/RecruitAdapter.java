/*
 * Feeds a mixed RecyclerView in which each ITypeBean's display type picks both a layout in
 * getLayoutId and a binding branch in changeUI: 0 is the banner, 1 the scrolling notice bar, 2 the
 * statistics slot, 3 a resume card and 4 the empty view. Each update method first strips the rows
 * of its own type from the shared mList, then inserts a fresh row at index 0 or 1 or appends, and
 * refreshes the whole list. Banner entries and notice strings live in adapter fields rather than
 * in the row beans, and changeUI reads them when those rows bind. Inserting at index 1 needs mList
 * to hold at least one row already, or List.add throws IndexOutOfBoundsException.
 */
package com.yk.daguan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.BannerListBean;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.NoticeEntitiy;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.entity.StatisticEntity;
import com.yk.daguan.utils.image.FrescoImageLoader;
import com.yk.daguan.utils.image.MyLoader;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.view.HorizontalScrollTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class  RecruitAdapter extends MyBaseRecycleAdapter<ITypeBean> {
    /**
     * Last bound notice view, kept so initMarqView can stop its scrolling before the notice row is
     * rebound with new messages.
     */
    private HorizontalScrollTextView mHorText;
    private Context mContext;
    /**
     * Banner entries copied in by updateBanner; it stays null until that call, and changeUI passes
     * it to the banner holder as is.
     */
    private ArrayList<Integer> mUrls;
    /**
     * 横幅图片加载器
     */
    private MyLoader mLoader;
    /**
     * Also placed into mList by its setter, so the same entity is both the stored value and the
     * statistics row.
     */
    private StatisticEntity mStatisticEntity;
    /**
     * 字符串传成Date
     */
    private java.text.SimpleDateFormat simpleDateFormatFrom = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Date传成字符串
     */
    private java.text.SimpleDateFormat simpleDateFormatTo = new java.text.SimpleDateFormat("MM-dd");
    /**
     * Notice strings rebuilt by initMarqView and handed to mHorText when the type 1 row binds.
     */
    List<String> marqMessages = new ArrayList();
    private FrescoImageLoader mFrescoImageLoader;

    public StatisticEntity getStatisticEntity() {
        return mStatisticEntity;
    }

    /**
     * Removes every type 2 row and inserts the given entity at index 1. If the entity reports type
     * 2, repeated calls keep a single statistics row. Because initMarqView also inserts at index
     * 1, whichever runs later sits at 1 and pushes the other to 2.
     */
    public void setStatisticEntity(StatisticEntity statisticEntity) {
        mStatisticEntity = statisticEntity;
        // Removal goes through the iterator because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<ITypeBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDisplayType() == 2) {
                iterator.remove();
            }
        }
        mList.add(1, statisticEntity);
        notifyDataSetChanged();
    }

    public RecruitAdapter(ArrayList<ITypeBean> recruitEntities, Context mContext) {
        super(recruitEntities);
        this.mContext = mContext;
    }

    /**
     * view type
     * 获取布局涂类别
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // A null or empty list maps to type 4, which getLayoutId turns into the empty_view layout.
        if (mList == null || mList.size() == 0) {
            return 4;
        }
        return mList.get(position).getDisplayType();
    }

    /**
     * 根据布局id更改UI
     *
     * @param holder
     * @param position
     */
    @Override
    protected void changeUI(MyViewHolder holder, int position) {
        // Branches on the same display type that chose the layout, so each branch can rely on the
        // view ids of its own layout.
        int type = getItemViewType(position);
        if (type == 0) {
            holder.setBannerInt(R.id.banner, mUrls, mLoader, mContext);
        } else if (type == 3) {
            ResumeEntity resumeEntity = (ResumeEntity) mList.get(position);
            CustomGridView gridView = (CustomGridView) holder.getView(R.id.grid_view);
            // A new image adapter is built on every bind, so a recycled card never shows the
            // previous resume's images.
            MaterialRightImagesAdapter materialRightImagesAdapter = new MaterialRightImagesAdapter(mContext, resumeEntity.getMainImg(),false);
            gridView.setAdapter(materialRightImagesAdapter);
            holder.setText(resumeEntity.getResumeName(), R.id.companyTv);
            holder.setText(StringUtils.isEmpty(resumeEntity.getDescription()) ? "这个人很懒，什么也没留下" : resumeEntity.getDescription(), R.id.good_at_intro_tv);
            holder.setText(resumeEntity.getJobTypeValue(), R.id.jpbTypeTv);
            holder.setText(resumeEntity.getSpeciesValue(), R.id.tx_idendity_status);
            holder.setText("浏览"+resumeEntity.getViewNum(), R.id.tv_display_num);
            // The cast truncates before comparing, so 999.9 stays in metres as "999.9米", while
            // 2500 becomes 2.5 and shows "2.5公里".
            if ((int) resumeEntity.getDistance() < 1000) {
                holder.setText(new Formatter().format("%.1f", resumeEntity.getDistance()) + "米", R.id.tv_distance);
            } else {
                float Kilometer = resumeEntity.getDistance() / 1000;
                holder.setText(new Formatter().format("%.1f", Kilometer) + "公里", R.id.tv_distance);
            }
            // A null contact, the literal text "null" and an empty string are all treated as
            // having no contact.
            if (resumeEntity.getContact() == null || "null".equals(resumeEntity.getContact()) || "".equals(resumeEntity.getContact())) {
                holder.getView(R.id.contactPhone).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.contactPhone).setVisibility(View.GONE);
                // The click turns the resume into a CALL_to_EMP Communication and starts it.
                // mContext is cast to Activity, so the adapter must be built with an Activity
                // context or the click throws ClassCastException.
                holder.getView(R.id.contactPhone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommunicationHelper communicationHelper = new CommunicationHelper((Activity) mContext);
                        Communication communication = new Communication();
                        communication.resumeEntitytoCommunication(resumeEntity);
                        communication.setAction(Communication.Action.CALL_to_EMP);
                        communicationHelper.start(communication);
                    }
                });
            }
            if (StringUtils.isNotEmpty(resumeEntity.getAvatar())){
             Glide.with(mContext).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(resumeEntity.getAvatar())).into((ImageView) holder.getView(R.id.personIconIv));
            }else{
                Glide.with(mContext).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri("1")).into((ImageView) holder.getView(R.id.personIconIv));
            }
            // Touches on the image grid are handed to the card's itemView, so the card's own touch
            // handling still responds over the grid. The grid then reports whatever itemView
            // returns.
            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return ((MyViewHolder) holder).itemView.onTouchEvent(event);
                }
            });
        } else if (type == 2) {

        } else if (type == 1) {
            mHorText = (HorizontalScrollTextView) holder.getView(R.id.hor_text);
            // Scrolling starts only when messages exist; with none, the view is bound but left
            // idle.
            if (marqMessages != null && marqMessages.size() > 0) {
                mHorText.setMqList(marqMessages);
                mHorText.startScroll();
            }
        }
    }

    /**
     * 更改轮播图
     *
     * @param bannerUrls
     */
    public void updateBanner(ArrayList<Integer> bannerUrls) {
        // Replaces the banner row. Old type 0 rows are dropped, a new BannerListBean goes to index
        // 0, and the entries are copied into a reused mUrls. bannerUrls must not be null. The
        // loaders are created once and kept for later calls.
        Iterator<ITypeBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDisplayType() == 0) {
                iterator.remove();
            }
        }
        mList.add(0, new BannerListBean());
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        } else {
            mUrls.clear();
        }
        for (int i = 0; i < bannerUrls.size(); i++) {
            mUrls.add(bannerUrls.get(i));
        }
        if (mFrescoImageLoader == null) {
            mFrescoImageLoader = new FrescoImageLoader();
        }
        if (mLoader == null) {
            mLoader = new MyLoader();
        }
        notifyDataSetChanged();
    }

    /**
     * When hadmore is false, every existing resume row is dropped first, so the list is replaced.
     * When it is true, the page is appended: 10 existing rows plus 10 new give 20.
     */
    public void updateAllRecruit(ArrayList<ResumeEntity> recruitEntities, boolean hadmore) {
        if (!hadmore) {
            Iterator<ITypeBean> iterator = mList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDisplayType() == 3) {
                    iterator.remove();
                }
            }
        }
        mList.addAll(recruitEntities);

        notifyDataSetChanged();
    }

    public void initMarqView(List<NoticeEntitiy> horseRaceLampItemEntityList) {
        // Null or empty input returns early, leaving the old notice row and messages untouched.
        if (horseRaceLampItemEntityList == null || horseRaceLampItemEntityList.size() == 0) {
            return;
        }
        Iterator<ITypeBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDisplayType() == 1) {
                iterator.remove();
            }
        }
        // A blank NoticeEntitiy only marks the row position. The text comes from marqMessages,
        // built from noticeStr of each input item.
        mList.add(1, new NoticeEntitiy());
        marqMessages.clear();
        for (NoticeEntitiy noticeEntitiy : horseRaceLampItemEntityList) {
            marqMessages.add(noticeEntitiy.noticeStr());
        }

        // The running scroll is stopped here; changeUI starts it again with the new list when the
        // row rebinds after notifyDataSetChanged.
        if (mHorText != null) {
            mHorText.stopScroll();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int itemType) {
        // Type 3 and any type not listed fall through to the resume card layout.
        if (itemType == 0) {
            return R.layout.item_banner;
        } else if (itemType == 1) {
            return R.layout.item_run_horse;
        } else if (itemType == 2) {
            return R.layout.item_screen;
        } else if (itemType == 4) {
            return R.layout.empty_view;
        }
        return R.layout.item_square_person;
    }
}
