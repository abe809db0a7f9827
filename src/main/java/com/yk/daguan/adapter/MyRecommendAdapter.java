/*
 * Binds recommended-order rows built from OrderEntity. Each row shows the contact, the raw
 * creation-time string, the project type and the budget, with defaults for empty type and budget.
 * A status code drives the label text, colour and visibility. Status -1 hides the label, and only
 * status 6 shows the pay button. The schedule and delete buttons both go to the same
 * UpdateStatusBtnListener with the order and position. Tapping the detail area opens a read-only
 * dialog, and updateAllData replaces the list.
 */
package com.yk.daguan.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.dialog.GrabOrderAuthenticationDialog;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.DialogListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的推荐订单adapter
 */
public class MyRecommendAdapter extends MyBaseRecycleAdapter<OrderEntity>{

    /**
     * Shared by the schedule and delete buttons; clicks are ignored while it is null.
     */
    private UpdateStatusBtnListener mListener;
    private Context mContext;
    private SimpleDateFormat simpleDateFormatTo = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Stored through setCommonCallback; no row in this adapter invokes it.
     */
    private CommonCallback mCommonCallback;


    public CommonCallback getCommonCallback() {
        return mCommonCallback;
    }

    public void setCommonCallback(CommonCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    public MyRecommendAdapter(ArrayList<OrderEntity> list, Context context, UpdateStatusBtnListener listener){
        super(list);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void changeUI(MyViewHolder holder, final int position) {
        final OrderEntity orderRequest = mList.get(position);
        holder.setText(orderRequest.getContactUser(), R.id.order_num_tv);
        // The creation time is shown as stored, with null turned into an empty string and no
        // reformatting.
        holder.setText(StringUtils.defaultString(orderRequest.getCreateTime(),""), R.id.order_date_tv);
        holder.setText(StringUtils.defaultIfEmpty(orderRequest.getProjectType(),"家装"), R.id.tv_tool_type);
        holder.setText(StringUtils.defaultIfEmpty(orderRequest.getBudget(),"面议"), R.id.budget);
        // -1 hides the label, 0 shows the waiting label, 2 and 7 use the red colour, and 1, 3 to 6
        // use gold. Any unlisted code keeps the default label.
        int orderStatusTemp = orderRequest.getOrderStatusTemp();
        TextView textView = (TextView) holder.getView(R.id.status_tv);
        String statusTxt = "抢单成功";
        holder.getView(R.id.pay_btn).setVisibility(View.GONE);
        switch (orderStatusTemp) {
            case -1:
                // Every other listed case sets the label visible again, because a recycled row may
                // have been hidden by status -1.
                textView.setVisibility(View.GONE);
                break;
            case 0:
                //待抢单
                textView.setVisibility(View.VISIBLE);
                statusTxt = "等待抢单";
                break;
            case 1:
                textView.setTextColor(Color.parseColor("#F4BC27"));
                textView.setVisibility(View.VISIBLE);
                break;
            case 2:
                textView.setTextColor(Color.parseColor("#DB6147"));
                textView.setVisibility(View.VISIBLE);
                statusTxt = "邀约失败";
                break;
            case 3:
                textView.setTextColor(Color.parseColor("#F4BC27"));
                textView.setVisibility(View.VISIBLE);
                statusTxt = "邀约成功";
                break;
            case 4:
                textView.setTextColor(Color.parseColor("#F4BC27"));
                textView.setVisibility(View.VISIBLE);
                statusTxt = "量尺设计";
                break;
            case 5:
                textView.setTextColor(Color.parseColor("#F4BC27"));
                textView.setVisibility(View.VISIBLE);
                statusTxt = "报价阶段";
                break;
            case 6:
                // Only status 6 shows the pay button; it is hidden above for every other status.
                holder.getView(R.id.pay_btn).setVisibility(View.VISIBLE);
                textView.setTextColor(Color.parseColor("#F4BC27"));
                textView.setVisibility(View.VISIBLE);
                statusTxt = "签约成功";
                break;
            case 7:
                textView.setTextColor(Color.parseColor("#DB6147"));
                textView.setVisibility(View.VISIBLE);
                statusTxt = "签约失败";
                break;
            case 8:
                textView.setVisibility(View.VISIBLE);
                statusTxt = "支付成功";
                break;
            default:
                break;
        }
        textView.setText(statusTxt);

        // Schedule and delete share one handler, so the host must tell them apart by the clicked
        // view.
        holder.getView(R.id.btn_schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(v, orderRequest, position);
                }
            }
        });
        holder.getView(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(v, orderRequest, position);
                }
            }
        });

        // Opening the dialog reports nothing back to the host.
        holder.getView(R.id.rl_order_detail).setOnClickListener(v->showGrabConfirmDialog(orderRequest));
    }

    /**
     * Builds the same keyed fields as MyOrdersAdapter, read from an OrderEntity; the TreeMap
     * iterates keys alphabetically.
     */
    private void showGrabConfirmDialog(OrderEntity item) {
        TreeMap<String, String> maps = new TreeMap<>();
        String message = StringUtils.defaultIfEmpty(item.getRemark(), "暂无说明");
        maps.put("message", message);
        // The prefix keeps the string non-empty, so the fallback is not used; a null order number
        // appears as the text null.
        String code = StringUtils.defaultIfEmpty("订单编号："+item.getOrderNum(), "暂无");
        maps.put("projectType", code);
        // The unit suffix is added only when an amount exists, and an absent area becomes an empty
        // string.
        String money = StringUtils.isNotEmpty(item.getAwardAmount()) ? item.getAwardAmount()+"观点" : "";
        maps.put("reward", money);
        String address = StringUtils.isNotEmpty(item.getArea()) ? item.getArea() : "";
        maps.put("address", address);
        maps.put("cancel", "关闭");
        GrabOrderAuthenticationDialog dialog = new GrabOrderAuthenticationDialog(mContext, maps);
        // Cancel and confirm both just close the dialog.
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDismiss(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Null or empty input empties the list, then the list redraws.
     */
    public void updateAllData(ArrayList<OrderEntity> dataList){
        mList.clear();
        if (dataList !=null && dataList.size() > 0) {
            mList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.item_my_recommend_order;
    }

    /**
     * Implemented by the host to handle schedule and delete clicks for one order.
     */
    public interface UpdateStatusBtnListener {
        void onButtonClick(View view, OrderEntity entity, int position);
    }
}
