/*
 * Lets a user fill in one or more project orders as rows in a list and submit them together. Each
 * row edits name, phone, area, type, budget and remark. The activity owns the order list, and the
 * inner adapter binds each OrderEntity to a row, copying every text change back into that entity
 * through TextWatchers. Area is picked in ChooseAMapActivity, which gets the whole list as JSON
 * plus the row index and returns a list that replaces the adapter data. Submitting checks every
 * entry and posts the list with the user id. On success it fetches recommended orders, appends
 * their numbers to a stored comma-separated string, posts a sticky refresh event and closes.
 */
package com.yk.daguan.activity.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.ChooseAMapActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.event.UpdateFragmentDataEvent;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.SoftKeyboardUtils;
import com.yk.daguan.utils.SpUtils;
import com.yk.daguan.view.AddrPickerAreaView;
import com.yk.daguan.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * @Description 发布工程信息界面
 */
public class PublishOrderActivity extends BaseActivity {
    private static final String TAG = PublishOrderActivity.class.getSimpleName();
    /**
     * Intent extra keys shared with ChooseAMapActivity: the list travels as a JSON string and the
     * index names the row whose area is being chosen.
     */
    public static final String PUBLISH_ORDER_LIST = "publish_order_list";
    public static final String PUBLISH_ORDER_INDEX = "publish_order_index";
    /**
     * Request code matched in onActivityResult to recognise the result of the map screen.
     */
    private static final int REQUEST_CODE_PUBLISH_ORDER = 1;
    /**
     * Tag carried by the sticky UpdateFragmentDataEvent posted after a successful publish.
     */
    public static final String FRAG_PUB_ORDER = "frag_pub_order";
    public static final String PUBLISH_ORDER_AREA = "publish_order_area";

    //布局
    SlideRecyclerView mOrderRv;
    LinearLayout mPreviewPublishLl;
    LinearLayout mOrdersFl;
    NestedScrollView mPublishOrderSv;
    TextView mTopNoticeTv;
    Button mOrderConfirmSubBtn;
    Button mOrderCancelSubBtn;
    RelativeLayout mContentLayout;

    //数据
    private OrderRecyclerViewAdapter mOrderRecyclerViewAdapter;
    /**
     * Holds the seed row at first; the submit handler reassigns it from the adapter before
     * checking and sending.
     */
    private ArrayList<OrderEntity> mOrderList;
    /**
     * Set to null in its dismiss listener, which is why the address callbacks check it before
     * dismissing.
     */
    private PopupWindow selectAddrPopupWindow;
    /**
     * The currently shown picker dialog; cleared after each selection so the next picker gets a
     * fresh dialog.
     */
    private Dialog selectUnitDialog;
    /**
     * Option lists filled once in initData from string arrays; the picker callback reports an
     * index into one of them.
     */
    private ArrayList<String> orderBudgetSelList = new ArrayList<>();
    private ArrayList<String> orderTypeSelList = new ArrayList<>();
    /**
     * Read once in initData and parsed with Long.parseLong on every row bind, so it must hold a
     * numeric string.
     */
    private String uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_publish_orders);
        ButterKnife.bind(PublishOrderActivity.this);
        navigationTitleTv.setText("发布工程");
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setImageDrawable(getResources().getDrawable(R.drawable.resumes_icon_add));
        navigationRightIv.setVisibility(View.VISIBLE);
        initData();
        initListener();
    }

    private void initData() {
        String[] orderTypes = getResources().getStringArray(R.array.order_sel_type);
        orderTypeSelList.addAll(Arrays.asList(orderTypes));
        String[] orderBudget = getResources().getStringArray(R.array.order_sel_budget);
        orderBudgetSelList.addAll(Arrays.asList(orderBudget));
        // 订单列表
        mOrderList = new ArrayList<>();
        // The list starts with one row so the form is never empty; addItem reads the last element
        // and would fail on an empty list.
        mOrderList.add(new OrderEntity("先生", "一般", "工装"));
        mOrderRecyclerViewAdapter = new OrderRecyclerViewAdapter(mOrderList, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mOrderRv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderRv.setAdapter(mOrderRecyclerViewAdapter);
        mOrderRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mOrderRv.setItemAnimator(new DefaultItemAnimator());
        // A null or non-numeric value here makes every later changeUI call throw when it parses
        // this id.
        uid = DaguanApplication.getInstance().getCurrentUserId();
    }

    private void initListener() {
        mOrderRv.setMenuViewWidth((int) getResources().getDimension(R.dimen.dp_80));
        //添加工程信息
        navigationRightIv.setOnClickListener(v -> {
            // addItem may refuse with a toast, but the scroll below is scheduled either way.
            mOrderRecyclerViewAdapter.addItem();
            // The 500 ms delay gives the recycler time to lay out a newly added row before
            // scrolling to the bottom; scrolling at once could stop short of it.
            mPublishOrderSv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPublishOrderSv.fullScroll(View.FOCUS_DOWN);
                }
            }, 500L);

        });
        //确认提交
        mOrderConfirmSubBtn.setOnClickListener(v -> {
            // Every row must have all six fields filled; StringUtils.isEmpty counts null and "" as
            // empty but not " ". For example, with two rows where the second lacks a budget, the
            // toast shows and nothing is sent.
            mOrderList = mOrderRecyclerViewAdapter.getList();
            for (OrderEntity entity : mOrderList) {
                if (StringUtils.isEmpty(entity.getContactUser())
                        || StringUtils.isEmpty(entity.getPhoneNum())
                        || StringUtils.isEmpty(entity.getArea())
                        || StringUtils.isEmpty(entity.getProjectType())
                        || StringUtils.isEmpty(entity.getRemark())
                        || StringUtils.isEmpty(entity.getBudget())) {
                    ShowToastUtil.ShowLongtoast(getApplicationContext(), "请将信息填写完整");
                    return;
                }
            }
            subOrderInfos(mOrderList);
        });

        //取消提交
        mOrderCancelSubBtn.setOnClickListener(v -> {
            finish();
        });
    }


    /**
     * The params are serialised and parsed back with fastjson, so the request receives a TreeMap
     * whose keys are sorted ("orderList" before "uid") and whose orders are JSON objects rather
     * than OrderEntity instances.
     */
    private void subOrderInfos(List orderList) {
        final TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("orderList", orderList);
        // This uid comes from the user info entity, while the row binding and the recommendation
        // request use getCurrentUserId.
        params.put("uid", DaguanApplication.getInstance().getUserInfoEntity().getUid());
        TreeMap<String, Object> params1 = JSON.parseObject(JSON.toJSONString(params), TreeMap.class);
        addDisposable(CommonRequest.requestPublishOrderAdd(this, params1, new CommonRequest.HttpCallback() {
            // Kept in the callback so that onError and onFinish can dismiss the HUD that onBefore
            // opened; both guard against it never having been shown.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                //loading
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String data) {
                // An empty response shows nothing. Code 0 starts the recommendation request, which
                // is what closes this screen. Code 2 shows the server message, and any other code
                // or unparsable body shows a generic failure toast.
                if (!TextUtils.isEmpty(data)) {
                    HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        requestRecommendOrder();
                        ShowToastUtil.ShowLongtoast(getActivity(), "发布成功");
                    } else if (httpResult != null && httpResult.getCode() == 2) {
                        ShowToastUtil.ShowLongtoast(getApplication(), httpResult.getMsg());
                    } else {
                        ShowToastUtil.ShowLongtoast(getApplication(), "发布失败,请稍后再试");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Both the error path and the finish path dismiss the HUD, so a failed request
                // still leaves no spinner on screen.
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
        }));
    }


    /**
     * Binds OrderEntity rows from the base class list mList, one item_recycle_order layout per
     * row, and owns the add and delete rules that keep at least one row present.
     */
    public class OrderRecyclerViewAdapter extends MyBaseRecycleAdapter<OrderEntity> {
        private Context mContext;

        /**
         * The context is used only for the validation toasts in addItem.
         */
        public OrderRecyclerViewAdapter(ArrayList<OrderEntity> data, Context mContext) {
            super(data);
            this.mContext = mContext;
        }

        /**
         * 添加按钮处理
         */
        public void addItem() {
            // Only the last row is checked, and only for name, phone and area. If the last row has
            // a name and phone but no area, the area toast appears and no row is added. Type,
            // remark and budget are checked later at submit.
            OrderEntity orderEntity = mList.get(mList.size() - 1);
            if (StringUtils.isEmpty(orderEntity.getContactUser())) {
                ShowToastUtil.ShowLongtoast(mContext, "[姓名] 不能为空");
                return;
            }
            if (StringUtils.isEmpty(orderEntity.getPhoneNum())) {
                ShowToastUtil.ShowLongtoast(mContext, "[联系方式] 不能为空");
                return;
            }
            if (StringUtils.isEmpty(orderEntity.getArea())) {
                ShowToastUtil.ShowLongtoast(mContext, "[项目位置] 不能为空");
                return;
            }
            // New rows start with these three constructor values, which differ from the seed row
            // created in initData.
            mList.add(new OrderEntity("先生", "熟人", "家装"));
            notifyDataSetChanged();
        }


        // 删除按钮处理
        public void deleteItem() {
            // Removes the last row, but a single remaining row is replaced by a fresh default one
            // so the list keeps exactly one row.
            if (mList.size() == 1) {
                mList.clear();
                mList.add(new OrderEntity("先生", "熟人", "工装"));
            } else {
                mList.remove(mList.size() - 1);
            }
            notifyDataSetChanged();
        }

        @Override
        protected void changeUI(MyViewHolder holder, int position) {
            // Every watcher and listener below closes over this entity and position, which is why
            // each recycled view must have its old watchers replaced rather than added to.
            OrderEntity OrderEntity = mList.get(position);
            //控件注册
            EditText orderPeoNameEt = (EditText) holder.getView(R.id.orderPeoNameEt);
            EditText orderPhoneEt = (EditText) holder.getView(R.id.orderPhoneEt);
            TextView selectAreaTv = (TextView) holder.getView(R.id.selectAreaTv);
            TextView orderRemarkTv = (TextView) holder.getView(R.id.orderRemarkTv);
            TextView orderTypeTv = (TextView) holder.getView(R.id.orderTypeTv);

            //控件监听
            holder.getView(R.id.sex_sel_ll).setOnClickListener(v -> showSelectUnitPopupWindow((TextView) holder.getView(R.id.orderTypeTv)
                    , orderTypeSelList, "请选择工程类型"));
            holder.getView(R.id.ll_budget_sel).setOnClickListener(v -> showSelectUnitPopupWindow((TextView) holder.getView(R.id.tv_budget)
                    , orderBudgetSelList, "请选择预算"));
            // Both area views open the map screen with the whole list serialised, so edits already
            // stored by the watchers in other rows come back in the returned list.
            holder.getView(R.id.tv_current_area).setOnClickListener(v -> {
                Intent mIntent = new Intent(getActivity(), ChooseAMapActivity.class);
                mIntent.putExtra(PUBLISH_ORDER_INDEX, position);
                mIntent.putExtra(PUBLISH_ORDER_LIST, JSON.toJSONString(mList));
                startActivityForResult(mIntent, REQUEST_CODE_PUBLISH_ORDER);
            });

            holder.getView(R.id.selectAreaTv).setOnClickListener(v -> {
                Intent mIntent = new Intent(getActivity(), ChooseAMapActivity.class);
                mIntent.putExtra(PUBLISH_ORDER_INDEX, position);
                mIntent.putExtra(PUBLISH_ORDER_LIST, JSON.toJSONString(mList));
                startActivityForResult(mIntent, REQUEST_CODE_PUBLISH_ORDER);
            });
            // setEditTextListener removes the watcher left by the previous bind of this view;
            // otherwise typing would also write into the entity of whatever row the view showed
            // before.
            setEditTextListener(orderPeoNameEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    OrderEntity.setContactUser(s.toString());
                }
            });
            setTextListener(orderTypeTv, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    OrderEntity.setProjectType(s.toString());
                }
            });
            setTextListener((TextView) holder.getView(R.id.tv_budget), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the budget is trimmed; the other watchers store the text exactly as
                    // shown.
                    OrderEntity.setBudget(s.toString().trim());
                }
            });
            setEditTextListener(orderPhoneEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    OrderEntity.setPhoneNum(s.toString());
                }
            });
            // The remark opens a dialog seeded with the current text; a null result leaves the
            // text unchanged, and a non-null one goes through the remark watcher into the entity.
            orderRemarkTv.setOnClickListener(v -> {
                Dialog dialog = CommonDialogUtils.createPositionDescDialog(PublishOrderActivity.this
                        , orderRemarkTv.getText().toString(), new CommonCallback() {
                    @Override
                    public void done(Object data) {
                        if (data != null) {
                            String desc = data.toString();
                            orderRemarkTv.setText(desc);
                        }
                    }
                });
                dialog.show();
            });
            setTextListener(orderRemarkTv, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    OrderEntity.setRemark(s.toString());
                }
            });
            setTextListener(selectAreaTv, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    OrderEntity.setArea(s.toString());
                }
            });
            // The publisher id is set on every bind, so each row shown at least once carries it
            // when submitted.
            OrderEntity.setPubUserId(Long.parseLong(uid));
            //赋值
            orderPeoNameEt.setText(StringUtils.isEmpty(OrderEntity.getContactUser()) ? "" : OrderEntity.getContactUser());
            orderPhoneEt.setText(StringUtils.isEmpty(OrderEntity.getPhoneNum()) ? "" : OrderEntity.getPhoneNum());
            selectAreaTv.setText(StringUtils.isEmpty(OrderEntity.getArea()) ? "" : OrderEntity.getArea());
            orderRemarkTv.setText(StringUtils.isEmpty(OrderEntity.getRemark()) ? "" : OrderEntity.getRemark());
            orderTypeTv.setText(StringUtils.isEmpty(OrderEntity.getProjectType()) ? "" : OrderEntity.getProjectType());
            ((TextView) holder.getView(R.id.tv_budget)).setText(StringUtils.isEmpty(OrderEntity.getBudget()) ? "" : OrderEntity.getBudget());
            // The delete handler uses the position captured at bind time; notifyDataSetChanged
            // rebinds every row, so the other rows then capture their new positions.
            holder.getView(R.id.deleteBtn).setOnClickListener(v -> {
                CommonDialogUtils.showDeleteAlertDailog(getActivity(), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int which) {
                        dialog.dismiss();
                        // The swipe menu is closed before the data changes so no open menu is left
                        // on a row that is removed or rebound.
                        mOrderRv.closeMenu();
                        // Deleting the only row replaces it with a blank default so the form
                        // always keeps one row, matching deleteItem.
                        if (mList.size() == 1) {
                            mList.clear();
                            mList.add(new OrderEntity("先生", "熟人", "工装"));
                        } else {
                            mList.remove(position);
                        }
                        notifyDataSetChanged();
                    }
                });
            });

        }

        /**
         * 设置 EditText 的 tag
         * 防止因为控件的重用,因为notifyDataSetChanged()去除TextChangedListener
         */
        public void setEditTextListener(EditText editText, TextWatcher textWatcher) {
            // The tag stores the watcher currently attached to this view and is cast back to
            // TextWatcher, so nothing else may use this view's tag.
            if (editText.getTag() != null) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);
        }

        /**
         * 设置 textView 的 tag
         * 防止因为控件的重用,因为notifyDataSetChanged()去除TextChangedListener
         */
        public void setTextListener(TextView textView, TextWatcher textWatcher) {
            // Same swap as setEditTextListener, for the TextViews filled by pickers, dialogs and
            // the map result.
            if (textView.getTag() != null) {
                textView.removeTextChangedListener((TextWatcher) textView.getTag());
            }
            textView.addTextChangedListener(textWatcher);
            textView.setTag(textWatcher);
        }


        //更新数据
        private void updateData(ArrayList<OrderEntity> data) {
            // Empties mList through its iterator, then appends the given orders followed by one
            // blank default row. For example, passing two orders leaves three rows.
            Iterator<OrderEntity> iterator = mList.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
            mList.addAll(data);
            mList.add(new OrderEntity("先生", "熟人", "工装"));
            notifyDataSetChanged();
        }

        @Override
        public int getLayoutId(int index) {
            // Every position uses the same row layout, so the index is ignored.
            return R.layout.item_recycle_order;
        }
    }

    /**
     * 显示选择工程类型和预算的SelectUnitView
     */
    private void showSelectUnitPopupWindow(final TextView contentView, final ArrayList<String> list, String title) {
        // The dialog reports the chosen option as a digit string, used as an index into list: "1"
        // selects list.get(1). A null or non-digit value leaves the text alone, but the dialog is
        // still dismissed. The listener passed before the callback clears the target text.
        // Exceptions raised while building or showing the dialog are printed and swallowed.
        try {
            selectUnitDialog = CommonDialogUtils.createBottomListDialog(this, title, list, v -> contentView.setText(""), new CommonCallback() {
                @Override
                public void done(Object data) {
                    if (data != null && TextUtils.isDigitsOnly(data.toString())) {
                        int tag = Integer.parseInt(data.toString());
                        contentView.setText(list.get(tag));
                    }
                    selectUnitDialog.dismiss();
                    selectUnitDialog = null;
                }
            });
            selectUnitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示选择地址的界面
     */
    private void showSelectAddrPopupWindow(final TextView selectAreaTv) {
        // Hides the keyboard, then shows an area picker in a bottom popup. The window is dimmed to
        // alpha 0.4 while the popup is open and restored to 1 on dismiss.
        try {
            //隐藏键盘
            SoftKeyboardUtils.hideSoftInput(this);
            //触发地址选择的界面
            final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_addr_area_pop_window, null);
            //关联控件逻辑
            final AddrPickerAreaView addrPickerAreaView = (AddrPickerAreaView) contentView.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String addr) {
                    // An empty address keeps the current text. The value "全国" is written as an
                    // empty string, and any other value is shown as is.
                    if (!TextUtils.isEmpty(addr) && !TextUtils.isEmpty(addr)) {
                        addr = "全国".equals(addr) ? "" : addr;
                        selectAreaTv.setText(addr);
                    }
                    if (selectAddrPopupWindow != null)
                        selectAddrPopupWindow.dismiss();
                }

                @Override
                public void onClose() {
                    if (selectAddrPopupWindow != null)
                        selectAddrPopupWindow.dismiss();
                }
            });
            //弹出窗口
            float widthValue = getResources().getDimension(R.dimen.dp_360);
            float heightValue = getResources().getDimension(R.dimen.dp_370);
            // The popup size comes from dimen resources; being focusable lets it take input and
            // back presses while outside touches do not close it.
            selectAddrPopupWindow = new PopupWindow((int) widthValue, (int) heightValue);
            selectAddrPopupWindow.setContentView(contentView);
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);
            // Dimming changes the activity window attributes; the dismiss listener below undoes
            // it, so every dismissal path restores full opacity.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                    // Clearing the field lets the selection callbacks' null checks skip a window
                    // that is already closed.
                    selectAddrPopupWindow = null;
                }
            });
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
            selectAddrPopupWindow.showAtLocation(mContentLayout, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map request code is handled. A missing or empty list extra leaves the rows
        // unchanged; otherwise the returned JSON list replaces the adapter data wholesale.
        switch (requestCode) {
            // 发布工程的返回
            case REQUEST_CODE_PUBLISH_ORDER:
                String jsonList = data.getStringExtra(PUBLISH_ORDER_LIST);
                if (StringUtils.isNotEmpty(jsonList)) {
                    ArrayList<OrderEntity> orderEntityList = (ArrayList<OrderEntity>) JSON.parseArray(jsonList, OrderEntity.class);
                    mOrderRecyclerViewAdapter.setList(orderEntityList);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 提交工程后，推荐匹配的工程
     */
    private void requestRecommendOrder() {
        // Asks for recommended orders with the current user id and the type value -1 as given. The
        // params are round-tripped through fastjson like the publish request.
        final TreeMap<String, Object> params = new TreeMap<>();
        params.put("type", -1);
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        TreeMap<String, Object> params1 = JSON.parseObject(JSON.toJSONString(params), TreeMap.class);
        addDisposable(CommonRequest.requestMyRecommendList(getActivity(), params1, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        String orderListResultData = httpResult.getData().toString();
                        ArrayList<OrderEntity> tempOrderList = (ArrayList<OrderEntity>) JSON.parseArray(orderListResultData, OrderEntity.class);
                        if (tempOrderList != null && !tempOrderList.isEmpty() && tempOrderList.size() > 0) {
                            StringBuffer stringBuffer = new StringBuffer();
                            // The stored value is a comma-separated list of order numbers; each
                            // publish appends to it without removing repeats.
                            String localRecommendOrderListId = SpUtils.getString(getActivity(), "sp_my_recommend_order_list");
                            // The stored ids come once, then each returned order's number.
                            // Example: stored "A," and returned orders 1 and 2 give "A,1,2,".
                            if (StringUtils.isNotEmpty(localRecommendOrderListId)) {
                                stringBuffer.append(localRecommendOrderListId);
                            }
                            for (OrderEntity tempOrderEntity : tempOrderList) {
                                // Orders without a number are skipped, so no empty entries or
                                // stray commas are added.
                                if (StringUtils.isNotEmpty(tempOrderEntity.getOrderNum())) {
                                    stringBuffer.append(tempOrderEntity.getOrderNum());
                                    stringBuffer.append(",");
                                }
                            }
                            SpUtils.setString(getActivity(), "sp_my_recommend_order_list", stringBuffer.toString());
                        }
                    }
                }
                // The event is sticky, so a fragment that registers after this screen closes still
                // receives the refresh. It is posted and the screen finishes even when the
                // recommendation list is empty or unparsable.
                EventBus.getDefault().postSticky(new UpdateFragmentDataEvent(FRAG_PUB_ORDER));
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // On a request error the screen still closes, but no refresh event is posted.
                finish();
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
