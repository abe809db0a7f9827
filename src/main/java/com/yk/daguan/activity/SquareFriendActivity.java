/*
 * Hosts a two-page chat screen whose behaviour depends on the intent extra MESSAGE_TYPE. In square
 * mode the second tab lists friends, and the navigation menu can add a friend by phone number or
 * open contacts. In project mode the second tab lists project members. Via the ProjectFilter
 * callbacks, the shared session and group lists are narrowed to the member IDs passed in the
 * "list" extra. The tab radio group and the ViewPager drive each other, and the current page
 * decides whether incoming-message alerts are muted.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.yk.daguan.R;
import com.yk.daguan.chat.ProjectFilter;
import com.yk.daguan.chat.SessionListFragment;
import com.yk.daguan.entity.FriendEntity;
import com.yk.daguan.entity.GroupEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.fragment.ChatProjectMemberFragment;
import com.yk.daguan.fragment.message.FriendFragment;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.XRadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareFriendActivity extends BaseActivity implements ProjectFilter {
    private static final String TAG = "SquareFriendActivity";
    /**
     * MESSAGE_TYPE values; any value other than PROJECT_MESSAGE, including a missing extra, is
     * handled as square mode by every check below.
     */
    public static final String SQUARE_MESSAGE="square_message";//广场消息
    public static final String PROJECT_MESSAGE="project_message";//项目消息
    public static final String MESSAGE_TYPE="message_type";//消息类型。

    private String messageType;

    private XRadioGroup squareMessageTabRg;
    private RadioButton messageRbt;//会话rbt
    private RadioButton friendRbt;//通讯录，代表人和群
    private ViewPager squareFriendVp;
    private SquareFriendAdapter adapter;

    private ProjectManageEntity currentProject;//当前项目

    /**
     * Set only in project mode from the "list" extra, so it stays null in square mode; the filter
     * methods treat null as "do not filter".
     */
    private List<String> projectMembers=null;

    private TextView showContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // messageType and currentProject are read before super.onCreate so they are already set
        // for any overridden hook the base setup runs; setNavigation depends on messageType.
        messageType=getIntent().getStringExtra(MESSAGE_TYPE);
        currentProject=getIntent().getParcelableExtra("data");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_friend);
        squareMessageTabRg = findViewById(R.id.squareMessageTabRg);
        messageRbt = findViewById(R.id.messageRbt);
        friendRbt = findViewById(R.id.friendRbt);
        view_message = findViewById(R.id.view_message);
        view_friend = findViewById(R.id.view_friend);
        if(PROJECT_MESSAGE.equals(messageType)){
            friendRbt.setText("成员");
            projectMembers=getIntent().getStringArrayListExtra("list");
        }
        squareFriendVp = findViewById(R.id.squareFriendVp);
        adapter = new SquareFriendAdapter(getSupportFragmentManager());
        squareFriendVp.setAdapter(adapter);
        // Tab clicks switch pages without animation (smoothScroll false) and move the underline
        // indicator; the pager listener below does the reverse for swipes, so both paths must keep
        // the same page-to-tab mapping (0 = messages, 1 = friends or members).
        squareMessageTabRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                if(checkedId == R.id.messageRbt){
                    squareFriendVp.setCurrentItem(0, false);
                    view_message.setVisibility(View.VISIBLE);
                    view_friend.setVisibility(View.INVISIBLE);
                }else if(checkedId == R.id.friendRbt){
                    squareFriendVp.setCurrentItem(1, false);
                    view_friend.setVisibility(View.VISIBLE);
                    view_message.setVisibility(View.INVISIBLE);
                }
            }
        });
        squareFriendVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the session list itself, so alerts are muted there; any other page
                // turns them back on.
                if(position == 0 ){
                    messageRbt.setChecked(true);
                    enableMsgNotification(false);
                    view_message.setVisibility(View.VISIBLE);
                    view_friend.setVisibility(View.INVISIBLE);
                }else if(position == 1){
                    friendRbt.setChecked(true);
                    enableMsgNotification(true);
                    view_friend.setVisibility(View.VISIBLE);
                    view_message.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        /**
         * 消息页面默认选择消息列表，这里默认设置不需要提醒。
         */
        enableMsgNotification(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 当不在消息列表的时候需要开启消息通知提醒
         */
        if(squareFriendVp !=null){
            if (squareFriendVp.getCurrentItem() != 0) {
                enableMsgNotification(true);
            } else {
                enableMsgNotification(false);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whenever the screen leaves the foreground, alerts are re-enabled unconditionally, so
        // nothing stays muted while another screen is shown.
        enableMsgNotification(true);
    }


    /**
     * 设置指定的会话开启或关闭消息通知，开启后收到消息时，在通知栏会有提醒。关闭后收到消息时不会有声、震动等提醒。
     */
    private void enableMsgNotification(boolean enable) {
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    @Override
    protected void setNavigation() {
        // Project mode opens project settings with the same project parcelable; square mode fills
        // the popup menu labels first, because showMorePopupWindow iterates rightBtnList and would
        // fail if it were still null.
        if(PROJECT_MESSAGE.equals(messageType)){
            navigationTitleTv.setText("项目消息");
            navigationRightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SquareFriendActivity.this, ProjectSettingActivity.class);
                    intent.putExtra("data",currentProject);
                    startActivity(intent);
                }
            });
        }else {
            navigationTitleTv.setText("广场消息");
            initNavigationRightBtns();
            navigationRightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMorePopupWindow();
                }
            });
        }
        navigationTitleIv.setVisibility(View.GONE);
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setVisibility(View.VISIBLE);
        navigationRightIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_more));
    }

    /**
     * 请求添加好友,输入手机号码
     * */
    private void showAddFriendPhone(){
        final Dialog dialog = new Dialog(getActivity(), R.style.Widget_Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_comfirm, null);
        dialog.setContentView(view);

        TextView title = view.findViewById(R.id.dialogTitleTv);
        title.setText("请求添加好友");

        final EditText editText=view.findViewById(R.id.edittext);
        editText.setHint("请输入对方手机号码");
        // Input is limited to 11 numeric characters, but the confirm handler still checks the
        // length, since fewer than 11 digits can be entered.
        InputFilter[] filters = {new InputFilter.LengthFilter(11) {}};
        editText.setFilters(filters);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        view.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=editText.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showToast(getActivity(), "手机号码不能为空！");
                    return;
                }
                // Only exactly 11 digits proceed; the dialog stays open on a bad number so the
                // user can correct it.
                if(phone.length()!=11){
                    ToastUtils.showToast(getActivity(), "手机号码输入有误！");
                }else{
                    requestAddFriendRequest(phone);
                    dialog.cancel();
                }
            }
        });
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The dialog is the screen width minus dp_50; for example, a 1080px-wide screen with dp_50
        // resolving to 150px gives a 930px-wide dialog.
        params.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels - getActivity().getResources().getDimension(R.dimen.dp_50));
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    /**
     * 根据手机号码添加好友
     * */
    private void requestAddFriendRequest(final String phone){
        showProgress();
        // Two-step flow: this request looks the phone number up on the server, and only a found
        // user (resultCode "103") leads to onAddFriendRequestSuccess sending the actual friend
        // request message.
        CommonRequest.request_friend_request(getActivity(), phone, 200, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                HttpResult result= JSON.parseObject(json,HttpResult.class);
                // Only code 0 is parsed; the progress indicator is dismissed before parsing, so
                // the branches below need not dismiss it.
                if(result.getCode()==0){
                    dismissProgress();
                    try {
                        JSONObject obj=new JSONObject(result.getData().toString());
                        String resultCode=obj.optString("resultCode");
                        if("101".equals(resultCode)){
                            ToastUtils.showToast(getActivity(), "用户不存在，请确认后再添加");
                        }else if("102".equals(resultCode)){
                            ToastUtils.showToast(getActivity(), "对方和你已经是好友了，无法重复添加");
                        }else if("103".equals(resultCode)){
                            onAddFriendRequestSuccess(obj.optJSONObject("user"));
                        }
                        // Any resultCode other than 101, 102 or 103 also ends here silently; only
                        // a non-zero code or a JSONException falls through to onError.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reusing onError gives failed lookups the same dismiss-and-toast path as network
                // errors.
                onError(null);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "查询手机号码失败，请稍后重试");
            }
        });
    }

    /**
     * 手机号码查询成功后实际请求添加好友
     * */
    private void onAddFriendRequestSuccess(JSONObject obj){
        showProgress();
        String uid=obj.optString("uid");
        if(TextUtils.isEmpty(uid)){
            dismissProgress();
            ToastUtils.showToast(getActivity(), "用户资料为空");
            return;
        }
        if(uid.equals(NimUIKit.getAccount())){
            dismissProgress();
            return;
        }
        IMMessage message = MessageBuilder.createTipMessage(uid, SessionTypeEnum.P2P);
        message.setContent("[添加好友]");
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true;
        message.setConfig(config);
        // A registered custom push provider may override the push text and payload; an empty text
        // or null payload keeps the message's defaults.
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
            public void onSuccess(Void param) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "请求发送成功");
            }

            @Override
            public void onFailed(int code) {
                Log.d("aazzzz",""+code);
                dismissProgress();
                ToastUtils.showToast(getActivity(), "请求发送失败，请稍后重试");
            }

            @Override
            public void onException(Throwable exception) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "请求发送失败，请稍后重试");
            }
        });

    }

    @Override
    public List<RecentContact> filtRecentContact(List<RecentContact> items){
        if(!PROJECT_MESSAGE.equals(messageType)){
            return items;
        }
        if(items==null || items.size()==0 || projectMembers==null){
            return items;
        }
        if(projectMembers.size()==0){//如果没有项目成员，则显示空列表
            // An empty member list clears the caller's own list in place rather than returning a
            // new one, so the caller sees the emptied list.
            items.clear();
            return items;
        }
        List<RecentContact> renturnList=new ArrayList<>();
        for (RecentContact item:items){
            if(projectMembers.contains(item.getContactId())){
                renturnList.add(item);
            }
        }
        return renturnList;
    }

    @Override
    public List<GroupEntity> filtGroups(List<GroupEntity> groupEntities) {
        if(!PROJECT_MESSAGE.equals(messageType)){
            return groupEntities;
        }
        if(groupEntities.size()>0){//项目，只返回一个拥有所有人的群
            List<GroupEntity> allPeopleList=new ArrayList<>();
            GroupEntity groupEntity=new GroupEntity();
            groupEntity.setGroupName("所有人");
            groupEntity.setGid("");
            List<FriendEntity> menberList=new ArrayList<>();
            List<FriendEntity> allFriends=groupEntities.get(0).getMenberList();
            if(allFriends!=null && allFriends.size()>0){
                for (FriendEntity item:allFriends){
                    if(projectMembers.contains(item.getUid())){
                        menberList.add(item);
                    }
                }
            }
            groupEntity.setMenberList(menberList);
            allPeopleList.add(groupEntity);
            return allPeopleList;
        }else {
            return groupEntities;
        }
    }

    @Override
    public boolean isProjectChat() {
        if(PROJECT_MESSAGE.equals(messageType)){
            return true;
        }
        return false;
    }

    /**
     * Holds the open menu popup; the dismiss listener resets it to null so each tap builds a fresh
     * window.
     */
    private PopupWindow navigationRightWindow;
    private ArrayList<String> rightBtnList;
    /**
     * These labels are also matched by text in the menu's click handler, so a label must be
     * changed in both places.
     */
    private void initNavigationRightBtns(){
        rightBtnList=new ArrayList<>();
        rightBtnList.add("添加好友");
        rightBtnList.add("获取通讯录");
    }

    private void showMorePopupWindow(){
        try {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(Color.parseColor("#515151"));
            // Builds one white, centred row per label, with a 1dp-high white divider between rows
            // but not after the last (i != size - 1).
            for (int i=0;i<rightBtnList.size();i++){
                String tempTitle=rightBtnList.get(i);
                TextView textView=new TextView(this);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                textParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                textParams.height = (int) getResources().getDimension(R.dimen.dp_43);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setText(tempTitle);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is chosen by the tapped row's text, not by its index.
                        String tempTitle=((TextView)v).getText().toString();
                        if("添加好友".equals(tempTitle)){
                            showAddFriendPhone();
                        } else if("获取通讯录".equals(tempTitle)){
                            Intent intent = new Intent(SquareFriendActivity.this,
                                    ContactActivity.class);
                            startActivity(intent);
                        }
                        if(navigationRightWindow!=null){
                            navigationRightWindow.dismiss();
                        }
                    }
                });
                linearLayout.addView(textView,textParams);
                if(i!=rightBtnList.size()-1){
                    View line=new View(this);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                    lineParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                    lineParams.height = (int) getResources().getDimension(R.dimen.dp_1);
                    line.setBackgroundColor(Color.WHITE);
                    linearLayout.addView(line,lineParams);
                }
            }

            // A small arrow drawn in the menu's background colour sits above the menu,
            // right-aligned with a dp_10 margin, so the popup appears to point at the navigation
            // button.
            LinearLayout arrowMainLayout = new LinearLayout(this);
            arrowMainLayout.setOrientation(LinearLayout.VERTICAL);
            ImageView arrowImage = new ImageView(this);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            arrowParams.width = (int) getResources().getDimension(R.dimen.dp_16);
            arrowParams.height = (int) getResources().getDimension(R.dimen.dp_12);
            arrowParams.gravity=Gravity.RIGHT;
            arrowParams.rightMargin=(int) getResources().getDimension(R.dimen.dp_10);
            arrowMainLayout.addView(arrowImage,arrowParams);
            arrowImage.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(this,arrowParams.width,arrowParams.height,Color.parseColor("#515151")));
            LinearLayout.LayoutParams linearParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowMainLayout.addView(linearLayout, linearParams);

            // The window is sized as dp_100 wide and dp_43 per row plus dp_12 for the arrow; with
            // two rows that is 43 × 2 + 12 = 98dp tall (when the dimens match their names).
            float popupWidth=(int) getResources().getDimension(R.dimen.dp_100);
            float popupHeight=getResources().getDimension(R.dimen.dp_43);
            popupHeight*=rightBtnList.size();
            popupHeight+=(int) getResources().getDimension(R.dimen.dp_12);
            navigationRightWindow = new PopupWindow((int)popupWidth, (int)popupHeight);
            navigationRightWindow.setContentView(arrowMainLayout);
            navigationRightWindow.setFocusable(true);
            // A transparent background together with focusable and outside-touchable lets a tap
            // outside or the back key dismiss the popup.
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(0));
            navigationRightWindow.setOutsideTouchable(true);
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    navigationRightWindow = null;
                }
            });
            // Shifting left by dp_50 keeps the dp_100-wide menu under the right-edge navigation
            // icon instead of running off screen.
            int xoffset=-(int) getResources().getDimension(R.dimen.dp_50);
            navigationRightWindow.showAsDropDown(navigationRightIv,xoffset,0, Gravity.BOTTOM);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Page 0 is always the session list. Page 1 is the project member list in project mode and the
     * friend list otherwise.
     */
    public class SquareFriendAdapter extends FragmentPagerAdapter {

        public SquareFriendAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = new SessionListFragment();
            }else if (position == 1){
                if(isProjectChat()){
                    fragment = new ChatProjectMemberFragment();
                }else{
                    fragment = new FriendFragment();
                }
            }

            Log.e("你拿了个啥", "getItem: " + fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate both pages instead of
            // reusing the existing fragments.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Indicator views under the two tabs; exactly one is visible, matching the current page.
     */
    private View view_message,view_friend;
}
