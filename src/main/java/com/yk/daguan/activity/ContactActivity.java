/*
 * Shows the device's contacts in a list with a lettered side index. Each row lets the user invite
 * that contact by sharing a download link, or send them a friend request by phone number. onCreate
 * binds the views. initData then creates an empty adapter and asks for the contacts and
 * phone-state permissions; once both are held, showContacts loads and sorts the list and hands it
 * to the adapter. The side-bar listener and the adapter's header logic both read the contacts
 * field, which showContacts replaces. A friend request first asks the server about the number, and
 * only a "103" reply goes on to send an instant-messaging tip message to that user's account.
 */
package com.yk.daguan.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nanchen.wavesidebar.SearchEditText;
import com.nanchen.wavesidebar.WaveSideBarView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.MyContacts;
import com.yk.daguan.entity.filter.LetterComparator;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ContactUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends BaseActivity {

    @BindView(R.id.et_search)
    SearchEditText mEtSearch;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.side_bar)
    WaveSideBarView mSideBar;
    /**
     * Holds the list on screen: it starts as the empty list given to the adapter in initData and
     * is replaced by the sorted result in showContacts.
     */
    private ArrayList<MyContacts> contacts;
    private ContactsAdapter mContactsAdapter;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it,
     * so any permission result reaches the same handling.
     */
    private static final int PERMISSION_CONTACT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);
        navigationTitleTv.setText("通讯录");
        navigationRightTv.setVisibility(View.GONE);
        initData();
        initListener();
    }

    private void initListener()
    {
        //侧滑监听
        mSideBar.setOnSelectIndexItemListener(new WaveSideBarView.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index)
            {
                // Linear scan for the first contact whose index equals the touched letter.
                // Scrolling to that position with offset 0 puts the start of its group at the top.
                // If no contact has that letter, the list does not move.
                for (int j = 0; j < contacts.size(); j++) {
                    if (contacts.get(j).getIndex().equals(index)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(j, 0);
                        break;
                    }
                }
            }
        });
    }

    private void initData()
    {
        contacts = new ArrayList<>();
        mContactsAdapter = new ContactsAdapter(contacts);
        Drawable divider = getResources().getDrawable(R.drawable.shape_record_work_recyc_itme_divider);
        setProjectListData(mRecyclerView, mContactsAdapter, divider);
        // Both permissions must be granted before contacts load; on versions below M they are
        // granted at install, so addPermissByPermissionList calls showContacts directly there.
        String[] permissons = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
        addPermissByPermissionList(ContactActivity.this, permissons, PERMISSION_CONTACT);
    }


    public class ContactsAdapter extends MyBaseRecycleAdapter<MyContacts> {

        public ContactsAdapter(ArrayList<MyContacts> list) {
            super(list);
        }

        @Override
        protected void changeUI(MyViewHolder holder, int position) {
            MyContacts myContacts = mList.get(position);
            holder.setText(myContacts.getName(), R.id.tv_name);
            holder.setText(myContacts.getPhone(), R.id.tv_phone);
            // The index header is shown only on the first row of a run of equal indexes. For
            // indexes A, A, B, headers appear at positions 0 and 2 and are hidden at 1. This gives
            // one header per group only when equal indexes sit next to each other.
            if (position != 0 && contacts.get(position - 1).getIndex().equals(myContacts.getIndex())) {
                holder.getView(R.id.tv_index).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_index).setVisibility(View.VISIBLE);
                holder.setText(myContacts.getIndex(), R.id.tv_index);
            }
            // Click listeners are set again on every bind, so a recycled row always acts on the
            // contact bound to it now.
            holder.getView(R.id.btn_invite).setOnClickListener(view ->
            {
                shareEvent();
            });
            holder.getView(R.id.btn_add_friend).setOnClickListener(view ->
            {
                requestAddFriendRequest(myContacts.getPhone());
            });
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_contacts;
        }
    }

    /**
     * 根据电话号码请求添加好友请求
     *
     * @param mobile
     */
    private void requestAddFriendRequest(String mobile)
    {
        // The progress shown here stays up until one of the callbacks below dismisses it.
        showProgress();
        CommonRequest.request_friend_request(getActivity(), mobile, 200, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore()
            {

            }

            @Override
            public void onError(Throwable throwable)
            {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "查询手机号码失败，请稍后重试");

            }

            @Override
            public void onSuccess(String result)
            {
                HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                // With code 0, the data is parsed and every resultCode returns after the try,
                // including a code other than the three handled, which shows nothing. A non-zero
                // code or a JSONException falls through to onError(null), which dismisses the
                // progress and shows the failure toast.
                if (httpResult.getCode() == 0) {
                    dismissProgress();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(httpResult.getData().toString());
                        String code = obj.optString("resultCode");
                        if ("101".equals(code)) {
                            ShowToastUtil.ShowLongtoast(getActivity(), "用户还没有注册，快去分享给他注册吧");
                        } else if ("102".equals(code)) {
                            ShowToastUtil.ShowLongtoast(getActivity(), "对方和你已经是好友了，无法重复添加");
                        } else if ("103".equals(code)) {

                            // Only "103" continues: the returned user object is passed on, and
                            // that method shows progress again for the send.
                            onAddFriendRequestSuccess(obj.optJSONObject("user"));

                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onError(null);
            }

            @Override
            public void onFinish()
            {

            }
        });

    }

    /**
     * 发送添加好友请求
     *
     * @param userInfoObj
     */
    private void onAddFriendRequestSuccess(JSONObject userInfoObj)
    {
        // The empty-uid and self checks below dismiss this progress before returning.
        showProgress();
        // org.json's optString returns an empty string for a missing key, so the isEmpty check
        // below also covers a user object without "uid".
        String accid = userInfoObj.optString("uid");
        //手机号错误，没有找到对应用户信息
        if (TextUtils.isEmpty(accid)) {
            dismissProgress();
            ToastUtils.showToast(getActivity(), "用户资料为空");
            return;
        }
        //点击自己，不做任何操作
        if (accid.equals(NimUIKit.getAccount())) {
            dismissProgress();
            return;
        }

        //向他人发送添加好友提示消息
        IMMessage message = MessageBuilder.createTipMessage(accid, SessionTypeEnum.P2P);
        message.setContent("[添加好友]");
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true;
        message.setConfig(config);
        // The custom push provider may be absent. When present, its content replaces the default
        // only if non-empty, and its payload is set only if non-null.
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            if (!TextUtils.isEmpty(content)) {
                message.setPushContent(content);
            }
            if (payload != null) {
                message.setPushPayload(payload);
            }
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param)
            {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "请求发送成功");
            }

            @Override
            public void onFailed(int code)
            {
                Log.d("aazzzz", "" + code);
                dismissProgress();
                ToastUtils.showToast(getActivity(), "请求发送失败，请稍后重试");
            }

            // An exception while sending hides the progress and shows the failure toast.
            @Override
            public void onException(Throwable exception)
            {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "请求发送失败，请稍后重试");

            }
        });

    }

    /**
     * 分享推广
     */
    private void shareEvent()
    {
        String pCode = DaguanApplication.getInstance().getUserInfoEntity().getPromotionCode();
        SharedBiz sharedBiz = new SharedBiz();
        // The promotion code is appended to the host path, e.g. code "X1" gives MAIN_HOST +
        // "/share/download/X1". The link is shared both as the URL and inside the text.
        String shareUrl = AppUrlConstant.MAIN_HOST + "/share/download/" + pCode;
        String shareTxt = "工人求职，企业招聘，海量订单，尽在示例平台！" + shareUrl;
        sharedBiz.showShare(getActivity(), shareUrl, "分享下载", shareTxt, "http://www.appsite.example/ic_logo.png", null);

    }

    /**
     * 获取运行时权限集合
     *
     * @param activity
     * @param perssions
     * @param requestCot 权限请求标识码
     */
    public void addPermissByPermissionList(Activity activity, String[] perssions, int requestCot)
    {
        // Only permissions not yet granted are collected and requested. If none are missing,
        // contacts load at once; otherwise the outcome arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断版本level 6.0以上
            List<String> permissionList = new ArrayList<>();
            for (int i = 0; i < perssions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, perssions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(perssions[i]);
                }
            }
            if (permissionList.isEmpty()) {//已经获取到所有的权限
                showContacts();
            } else {//将需要判断的权限加入到集合中去请求
                ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), requestCot);
            }
        } else {
            showContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断授权情况
        boolean result = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                result = false;
            }
        }
        if (result) {//授权成功
            showContacts();
        } else {//未授权
            dealwithPermiss(this, permissions[0]);
        }
    }

    public void dealwithPermiss(final Activity context, String permiss)
    {
        // The rationale check is false when the user has chosen not to be asked again. A dialog
        // then offers this app's details page in system settings. When it is true, nothing is
        // shown and the list stays empty.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permiss)) {//用户选择了”禁止“后的操作
            //弹出dialog  引导用户到设置里面手动打开权限
            new android.app.AlertDialog.Builder(ContactActivity.this)
                    .setTitle("操作提示")
                    .setMessage("注意：当前缺少必要权限！" + "\n" + "请点击“设置”-“权限”-打开所需权限" + "\n" + "最后点击两次后退按钮，即可返回")
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Toast.makeText(ContactActivity.this, "取消操作", Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        }
    }


    private void showContacts()
    {
        // The field is replaced so the side bar and header logic read the new list. Sorting
        // happens before setList, so positions match index order. A null or empty result leaves
        // the adapter with its previous list.
        this.contacts = ContactUtils.getAllContacts(this);
        if (contacts != null && contacts.size() > 0) {
            Collections.sort(contacts, new LetterComparator());//重新排序
            mContactsAdapter.setList(this.contacts);
        }
    }
}
