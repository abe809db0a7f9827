/*
 * Feeds a RecyclerView with mixed rows, each keyed by its bean's display type: a type-5 top
 * description, a type-1 scrolling notice row, a type-2 statistic row and type-3 order cards.
 * updateTopDescription, initMarqView and updateAllOrder reshape the shared mList, and changeUI
 * binds each row from it. Each time an order card is bound, it reads two comma-joined lists from
 * SpUtils: the grabbed order numbers and the user's own published ones. Tapping a card's status
 * button opens a confirm dialog that checks those lists and the user's alliance and VIP state
 * before sending the grab request. A successful grab appends the order number to the stored list
 * and rebinds that card.
 */
package com.yk.daguan.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.me.MemberActivity;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.dialog.GrabOrderAuthenticationDialog;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.NoticeEntitiy;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.entity.StatisticEntity;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.SpUtils;
import com.yk.daguan.utils.image.FrescoImageLoader;
import com.yk.daguan.utils.image.MyLoader;
import com.yk.daguan.view.HorizontalScrollTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class OrderSquareAdapter extends MyBaseRecycleAdapter<ITypeBean> {

    /**
     * Notice texts rebuilt by initMarqView; changeUI passes them to the type-1 row's scroller only
     * when the list is non-empty.
     */
    List<String> marqMessages = new ArrayList<>();

    /**
     * Used by transTime both to parse the server's create time and to write it back out.
     */
    public SimpleDateFormat simpleDateFormatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat simpleDateFormatTo = new SimpleDateFormat("yyyy.MM.dd");

    private FrescoImageLoader mFrescoImageLoader;
    private HorizontalScrollTextView mHorText;
    private MyLoader mLoader;
    /**
     * Comma-joined order numbers read from SpUtils on every type-3 bind: hasOrders holds the
     * grabbed orders and myRecommendOrders the user's own published ones.
     */
    private String hasOrders;
    private String myRecommendOrders;
    private Context mContext;
    public OrderSquareAdapter(ArrayList<ITypeBean> mList, Context context) {
        super(mList);
        this.mContext=context;
    }

    /**
     * Parses the text with the "yyyy-MM-dd HH:mm:ss" pattern and formats the Date back with that
     * same pattern. If the parse fails, the stack trace is printed and the input string is
     * returned as it came in.
     */
    public String transTime(String time) {
        try {
            Date date = simpleDateFormatFrom.parse(time);
            time = simpleDateFormatFrom.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Type 5 gets the description layout, the notice and statistic rows theirs, as in the
        // other square lists; orders get the order card layout.
        if (viewType == 5) {
            return R.layout.item_order_description;
        } else if (viewType == 1) {
            return R.layout.item_run_horse;
        } else if (viewType == 2) {
            return R.layout.item_screen;
        }
        return R.layout.item_order_square;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's display type picks both the layout in getLayoutId and the binding branch in
        // changeUI.
        return mList.get(position).getDisplayType();
    }

    @Override
    protected void changeUI(MyViewHolder holder, int position) {
        // Types 5, 1 and 3 are bound here; the statistic row keeps what its layout shows.
        int viewType = getItemViewType(position);
        //如果是第一项，即会员专属的一个介绍项目
        if (viewType == 5) {
            // The description row opens the membership screen when tapped.
            holder.getView(R.id.rl_top_level).setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, MemberActivity.class));
            });
            return;
        }
        if (viewType == 1) {
            // Kept so initMarqView can stop the scroll before rebinding.
            mHorText = holder.getView(R.id.hor_text);
            if (marqMessages.size() > 0) {
                mHorText.setMqList(marqMessages);
                mHorText.startScroll();
            }
            return;
        }
        if (viewType != 3) {
            return;
        }
        // Re-read on every bind, so a card rebound after a grab sees the order number that
        // requestGrabOrder stored.
        hasOrders = SpUtils.getString(mContext, "sp_grab_order_list");
        myRecommendOrders = SpUtils.getString(mContext, "sp_my_recommend_order_list");
        OrderEntity orderEntity = (OrderEntity) mList.get(position);
        holder.setText(orderEntity.getContactUser(), R.id.publish_name_tv);
        holder.setText(transTime(orderEntity.getCreateTime()), R.id.order_date_tv);
        holder.setText(StringUtils.defaultIfEmpty(orderEntity.getProjectType(), "家装"), R.id.tv_tool_type);
        holder.setText(StringUtils.defaultIfEmpty(orderEntity.getBudget(), "面议"), R.id.budget);
        holder.setText(orderEntity.getArea(), R.id.order_area_tv);


        // Quality codes 0 to 3 each get their own badge, and any other value falls back to the
        // code-0 badge.
        switch (orderEntity.getIsQuality()) {
            case 0:
                holder.setBackground(R.id.tv_quality, R.drawable.icon_zydd);
                break;
            case 1:
                holder.setBackground(R.id.tv_quality, R.drawable.icon_heigh_quality);
                break;
            case 2:
                holder.setBackground(R.id.tv_quality, R.drawable.icon_zhdd);
                break;
            case 3:
                holder.setBackground(R.id.tv_quality, R.drawable.icon_ptyx);
                break;
            default:
                holder.setBackground(R.id.tv_quality, R.drawable.icon_zydd);
        }

        // A substring check against the stored comma-joined list, so the order counts as grabbed
        // if its number appears anywhere in that text.
        if (StringUtils.isNotEmpty(hasOrders) && hasOrders.contains(orderEntity.getOrderNum())) {
            holder.setText("订单已抢", R.id.tv_grab_status);
            ((TextView) (holder.getView(R.id.tv_grab_status))).setTextColor(Color.parseColor("#999999"));
            holder.getView(R.id.iv_grab).setBackgroundResource(R.drawable.release_yiqiang);
            holder.getView(R.id.tv_grab_status).setBackgroundResource(R.drawable.order_release_btn3);
        } else {
            ((TextView) (holder.getView(R.id.tv_grab_status))).setText("立即查看");
            ((TextView) (holder.getView(R.id.tv_grab_status))).setTextColor(Color.parseColor("#F4BC27"));
            holder.getView(R.id.iv_grab).setBackgroundResource(R.drawable.release_watermark);
            holder.getView(R.id.tv_grab_status).setBackgroundResource(R.drawable.order_release_btn);
        }

        // Distances under 1000 show in 米 with one decimal, e.g. 850 gives "850.0米". Larger ones
        // are divided by 1000 and shown in 公里, e.g. 2500 gives 2.5 and "2.5公里".
        if (orderEntity.getDistance() < 1000) {
            String str = new Formatter().format("%.1f", orderEntity.getDistance()) + "米";
            holder.setText(str, R.id.tv_distance);
        } else {//转换成公里
            float distanceKM = orderEntity.getDistance() / 1000;
            String str = new Formatter().format("%.1f", distanceKM) + "公里";
            holder.setText(str, R.id.tv_distance);
        }
        if (StringUtils.isNotEmpty(myRecommendOrders) && myRecommendOrders.contains(orderEntity.getOrderNum())) {
            holder.getView(R.id.img_my_pub).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.img_my_pub).setVisibility(View.GONE);
        }

        // Runs after the grabbed/ungrabbed branch, so a full order's label, icon and colour
        // replace either state; the click listener below is still attached.
        if(orderEntity.isFull()){
            holder.setText("订单满员", R.id.tv_grab_status);
            holder.getView(R.id.iv_grab).setBackgroundResource(R.drawable.icon_order_full);
            holder.getView(R.id.tv_grab_status).setBackgroundResource(R.drawable.order_release_btn3);
            ((TextView) (holder.getView(R.id.tv_grab_status))).setTextColor(Color.parseColor("#999999"));
        }

        // The position captured here is the one that requestGrabOrder later passes to
        // notifyItemChanged.
        holder.getView(R.id.tv_grab_status).setOnClickListener(l -> {
            showGrabConfirmDialog(orderEntity, position);
        });

    }

    /**
     * @param orders
     * @param clear  : false 则表示需要清除已有订单,并显示入参数组的订单,否则是追加显示
     */
    public void updateAllOrder(ArrayList<OrderEntity> orders, boolean clear) {
        // With clear false, every type-3 order row is removed before the new orders are appended,
        // and rows of other types stay in place. With true, the orders are added after all
        // existing rows.
        if (!clear) {
            Iterator<ITypeBean> iterator = mList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDisplayType() == 3) {
                    iterator.remove();
                }
            }
        }
        mList.addAll(orders);
        notifyDataSetChanged();
    }

    public void initMarqView(List<NoticeEntitiy> noticeEntitys) {
        // A null or empty notice list leaves the existing notice and statistic rows and the
        // messages as they are.
        if (noticeEntitys == null || noticeEntitys.size() == 0) {
            return;
        }
        //先清除数据集中的通知消息和方块统计消息
        Iterator<ITypeBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            ITypeBean model = iterator.next();
            int type = model.getDisplayType();
            if (type == 1 || type == 2) {
                iterator.remove();
            }
        }
        // The list must already hold at least one item, such as the type-5 row from
        // updateTopDescription, or add(1, …) throws IndexOutOfBoundsException; the notice row then
        // sits at index 1 and the statistic row at index 2.
        mList.add(1, new NoticeEntitiy());
        mList.add(2, new StatisticEntity());
        marqMessages.clear();
        for (NoticeEntitiy entitiy : noticeEntitys) {
            marqMessages.add(entitiy.noticeStr());
        }
        // The scroller bound earlier is stopped here; changeUI restarts it with the new messages
        // when notifyDataSetChanged rebinds the type-1 row.
        if (mHorText != null) {
            mHorText.stopScroll();
        }
        notifyDataSetChanged();
    }

    private void showGrabConfirmDialog(OrderEntity orderEntity, int position) {
        TreeMap<String, String> params = new TreeMap<>();
        // Fills the dialog's text slots: an empty remark shows 暂无说明, an empty project type shows
        // 工装, and the reward gets the 观点 suffix only when an amount is present.
        params.put("message", StringUtils.defaultIfEmpty(orderEntity.getRemark(), "暂无说明"));
        params.put("projectType", StringUtils.defaultIfEmpty(orderEntity.getProjectType(), "工装"));
        params.put("reward", StringUtils.isNotEmpty(orderEntity.getAwardAmount()) ? orderEntity.getAwardAmount() + "观点" : "");
        params.put("address", StringUtils.isNotEmpty(orderEntity.getArea()) ? orderEntity.getArea() : "");
        params.put("cancel", "取消");
        params.put("confirm", "立即抢单");
        GrabOrderAuthenticationDialog dialog = new GrabOrderAuthenticationDialog(mContext, params);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                String orders = SpUtils.getString(mContext, "sp_grab_order_list");
                // These first two refusals return before dismiss, so the confirm dialog stays open
                // behind the toast.
                if (StringUtils.isNotEmpty(orders) && orders.contains(orderEntity.getOrderNum())) {
                    ShowToastUtil.ShowLongtoast(mContext,"您已抢过此单");
                    return;
                }

                //看下是否是自己发布的订单
                String my_orders = SpUtils.getString(mContext, "sp_my_recommend_order_list");
                if(StringUtils.isNotEmpty(my_orders) && my_orders.contains(orderEntity.getOrderNum())){
                    ShowToastUtil.ShowLongtoast(mContext,"不能抢自己发布的订单");
                    return;
                }

                dialog.dismiss();
                // Eligibility: isAlliance 0 needs VIP and can take only quality-0 orders,
                // isAlliance 1 is refused quality-3 orders, and any other isAlliance value passes.
                // Each refusal opens showNotify instead of sending the request.
                int isAlliance = DaguanApplication.getInstance().getUserInfoEntity().getIsAlliance();
                boolean userVip = DaguanApplication.getInstance().getUserInfoEntity().isUserVip();
                if (isAlliance == 0) {//普通用户
                    if (!userVip) {
                        showNotify("您还不是会员，暂时无法参与抢单!");
                        return;
                    } else {
                        if (orderEntity.getIsQuality() != 0) {
                            showNotify("您还不是联盟机构，暂时只能抢自由订单");
                            return;
                        }
                    }
                } else if (isAlliance == 1) {//体验机构
                    if (orderEntity.getIsQuality() == 3) {
                        showNotify("您当前是体验机构，暂时无法抢严选订单!");
                        return;
                    }
                }
                String userId = DaguanApplication.getInstance().getCurrentUserId();
                // The current user id string is parsed as a long for the request body.
                requestGrabOrder(orderEntity.getOrderNum(), Long.parseLong(userId), position);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDismiss(Dialog dialog) {

            }
        });
        dialog.show();
    }

    private void requestGrabOrder(String orderNum, Long userId, int position) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("orderNum", orderNum);
        params.put("userId", userId);

        // The map goes through fastjson to text and back, so the request receives a TreeMap that
        // fastjson built.
        params = JSON.parseObject(JSON.toJSONString(params), TreeMap.class);
        CommonRequest.requestGrabOrder(mContext, (TreeMap) params, new CommonRequest.HttpCallback() {
            // Shared by the callbacks: it is created in onBefore and dismissed in both onError and
            // onFinish, and the null checks cover a callback that arrives without onBefore.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("抢单中", true);
            }

            @Override
            public void onError(Throwable e) {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }

            }

            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                // Code 0 means success. Any other code shows the server's message, and a null
                // parse result is ignored.
                if (httpResult != null && httpResult.getCode() == 0) {
                    String ordersStr = SpUtils.getString(mContext, "sp_grab_order_list");
                    // The order number is appended to the comma list, e.g. "A1" becomes "A1,B2";
                    // an empty list is simply set to the number.
                    if (!StringUtils.isEmpty(ordersStr)) {
                        StringBuffer stringBuffer = new StringBuffer(ordersStr);
                        stringBuffer.append(",").append(orderNum);
                        String orders = stringBuffer.toString();
                        SpUtils.setString(mContext, "sp_grab_order_list", orders);
                    } else {
                        SpUtils.setString(mContext, "sp_grab_order_list", orderNum);
                    }
                    ShowToastUtil.ShowLongtoast(mContext,"恭喜抢单成功");
                    // Rebinding the card makes changeUI re-read the list, so the card switches to
                    // the grabbed state.
                    notifyItemChanged(position);
                } else if (httpResult != null) {
                    ShowToastUtil.ShowLongtoast(mContext,httpResult.getMsg());
                }
            }
        });
    }

    /**
     * Shows the HUD at once and returns it; the caller must dismiss it.
     */
    public KProgressHUD showProgressDialog(String text, boolean cancelable) {
        KProgressHUD kProgressHUD = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(text)
                .setCancellable(cancelable)
                .setAnimationSpeed(2)
                .setSize(130, 110)
                .setDimAmount(0.15f);
        kProgressHUD.show();
        return kProgressHUD;
    }

    private void showNotify(String message) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("message", message);
        params.put("href", "");
        params.put("cancel", "取消");
        params.put("confirm", "联系客服");
        AuthenticationDialog dialog = new AuthenticationDialog(mContext, params);

        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                try {
                    // If mContext is not an Activity, the cast throws, and that exception is
                    // caught and logged along with any failure from the contact call.
                    CommunicationHelper communicationHelper = new CommunicationHelper((Activity) mContext);
                    communicationHelper.connectionServiceStaff();
                } catch (Exception ex) {
                    Log.e("错误", "onClick: " + ex);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDismiss(Dialog dialog) {

            }
        });
        dialog.show();

    }


    /**
     * Removes every type-5 row and puts the given bean at index 0, so at most one description row
     * remains and it always comes first.
     */
    public void updateTopDescription(ITypeBean typeModel) {
        Iterator<ITypeBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDisplayType() == 5) {
                iterator.remove();
            }
        }
        mList.add(0, typeModel);
        notifyDataSetChanged();
    }
}
