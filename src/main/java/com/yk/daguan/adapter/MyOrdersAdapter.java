/*
 * Binds the user's order rows in a RecyclerView. Each row shows the contact, the creation time,
 * the project type and the budget, with fixed defaults for empty values. The order's status code
 * chooses the status label, its colour and which of the update, call and pay controls are visible.
 * Update and pay clicks go to UpdateStatusBtnListener with the order and position, and call clicks
 * go to CommonCallback with the position only. Tapping the detail area opens a read-only dialog
 * built from the order's fields. updateAllData replaces the whole list.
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
import com.yk.daguan.entity.OrderRequest;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的订单adapter
 */
public class MyOrdersAdapter extends MyBaseRecycleAdapter<OrderRequest>{

    /**
     * Receives clicks from both the update-status and pay buttons; the host tells them apart by
     * the view argument.
     */
    private UpdateStatusBtnListener mListener;
    /**
     * Context used to build the detail dialog.
     */
    private Context mContext;
    private SimpleDateFormat simpleDateFormatTo = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Called with the row position when the call area is tapped, so it must be set through
     * setCommonCallback before such a click.
     */
    private CommonCallback mCommonCallback;


    public CommonCallback getCommonCallback() {
        return mCommonCallback;
    }

    public void setCommonCallback(CommonCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    /**
     * The list becomes the base adapter's mList, which updateAllData later clears and refills in
     * place.
     */
    public MyOrdersAdapter(ArrayList<OrderRequest> list, Context context, UpdateStatusBtnListener listener){
        super(list);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void changeUI(MyViewHolder holder, final int position) {
        // Rows are recycled, so button visibilities are reset before the cases below hide or show
        // buttons.
        final OrderRequest orderRequest = mList.get(position);
        holder.setText(orderRequest.getContactUser(), R.id.order_num_tv);
        // The stored creation string is parsed by DateUtils.strTodate and reformatted to minute
        // precision; defaultString turns a null result into an empty string.
        holder.setText(StringUtils.defaultString(DateUtils.getFormatDateStr(DateUtils.strTodate(orderRequest.getCreateDateTime()), "yyyy-MM-dd HH:mm"),""), R.id.order_date_tv);
        // defaultIfEmpty substitutes fixed text when the type or the budget is null or empty.
        holder.setText(StringUtils.defaultIfEmpty(orderRequest.getProjectType(),"家装"), R.id.tv_tool_type);
        holder.setText(StringUtils.defaultIfEmpty(orderRequest.getBudget(),"面议"), R.id.budget);
        int orderStatusTemp = orderRequest.getOrderStatus();
        TextView textView = (TextView) holder.getView(R.id.status_tv);
        // Label kept for status 1 and for any code that has no case below.
        String statusTxt = "抢单成功";
        holder.getView(R.id.update_status_btn).setVisibility(View.VISIBLE);
        holder.getView(R.id.call_phone_ll).setVisibility(View.VISIBLE);
        holder.getView(R.id.pay_btn).setVisibility(View.GONE);
        // Statuses 2 and 7 are failures, shown in the red colour with the update and call controls
        // hidden. Status 6 swaps the update button for pay, and 8 hides update and pay and shows
        // blue text. Statuses 1, 3, 4 and 5 keep update and call. For example, status 6 leaves
        // call visible, hides update and shows pay.
        switch (orderStatusTemp) {
            case 1:
                textView.setTextColor(Color.parseColor("#F4BC27"));
                break;
            case 2:
                holder.getView(R.id.update_status_btn).setVisibility(View.GONE);
                holder.getView(R.id.call_phone_ll).setVisibility(View.GONE);
                textView.setTextColor(Color.parseColor("#DB6147"));
                statusTxt = "邀约失败";
                break;
            case 3:
                textView.setTextColor(Color.parseColor("#F4BC27"));
                statusTxt = "邀约成功";
                break;
            case 4:
                textView.setTextColor(Color.parseColor("#F4BC27"));
                statusTxt = "量尺设计";
                break;
            case 5:
                textView.setTextColor(Color.parseColor("#F4BC27"));
                statusTxt = "报价阶段";
                break;
            case 6:
                holder.getView(R.id.update_status_btn).setVisibility(View.GONE);
                holder.getView(R.id.pay_btn).setVisibility(View.VISIBLE);
                textView.setTextColor(Color.parseColor("#F4BC27"));
                statusTxt = "签约成功";
                break;
            case 7:
                holder.getView(R.id.update_status_btn).setVisibility(View.GONE);
                holder.getView(R.id.call_phone_ll).setVisibility(View.GONE);
                textView.setTextColor(Color.parseColor("#DB6147"));
                statusTxt = "签约失败";
                break;
            case 8:
                holder.getView(R.id.update_status_btn).setVisibility(View.GONE);
                holder.getView(R.id.pay_btn).setVisibility(View.GONE);
                textView.setTextColor(Color.BLUE);
                statusTxt = "支付成功";
                break;
            default:
                break;
        }
        textView.setText(statusTxt);

        // Listeners are attached again on each bind so that the closures capture this row's order
        // and position rather than those of a recycled holder.
        holder.getView(R.id.update_status_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(v, orderRequest, position);
                }
            }
        });
        holder.getView(R.id.call_phone_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, so the callback must look up the order itself.
                getCommonCallback().done(position);
            }
        });
        holder.getView(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onButtonClick(v, orderRequest, position);
            }
        });

        // Opening the dialog reports nothing back to the host.
        holder.getView(R.id.rl_order_detail).setOnClickListener(v->showGrabConfirmDialog(orderRequest));
    }

    /**
     * Collects the dialog fields by key; a TreeMap iterates them in key order: address, cancel,
     * message, projectType, reward.
     */
    private void showGrabConfirmDialog(OrderRequest item) {
        TreeMap<String, String> maps = new TreeMap<>();
        String message = StringUtils.defaultIfEmpty(item.getRemark(), "暂无说明");
        maps.put("message", message);
        // The fixed prefix makes the string non-empty, so defaultIfEmpty returns it unchanged; a
        // null order number is concatenated as the text null.
        String code = StringUtils.defaultIfEmpty("订单编号："+item.getOrderNum(), "暂无");
        maps.put("projectType", code);
        // The unit suffix is added only when an amount is present; otherwise the reward is an
        // empty string, and the area is handled the same way.
        String money = StringUtils.isNotEmpty(item.getAwardAmount()) ? item.getAwardAmount()+"观点" : "";
        maps.put("reward", money);
        String address = StringUtils.isNotEmpty(item.getArea()) ? item.getArea() : "";
        maps.put("address", address);
        maps.put("cancel", "关闭");
        GrabOrderAuthenticationDialog dialog = new GrabOrderAuthenticationDialog(mContext, maps);
        // Cancel and confirm both just dismiss, so the dialog only displays information.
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
     * Null or empty input clears the list instead of keeping the old rows; notifyDataSetChanged
     * redraws in either case.
     */
    public void updateAllData(ArrayList<OrderRequest> dataList){
        mList.clear();
        if (dataList !=null && dataList.size() > 0) {
            mList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.item_my_order;
    }

    /**
     * Implemented by the host to act on update-status and pay clicks.
     */
    public interface UpdateStatusBtnListener {
        void onButtonClick(View view, OrderRequest entity, int position);
    }
}
