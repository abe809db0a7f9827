/*
 * Hosts a two-page message screen whose mode comes from the launching Intent: project messages
 * when the extra is project_message, square messages otherwise. Page 0 is a session list; page 1
 * is either the project member list or the friend list, and an XRadioGroup and the ViewPager keep
 * each other and two indicator views in step. While page 0 shows, the NIM chatting account is set
 * to hold back message notifications; page 1 and onPause turn them back on. As a ProjectFilter it
 * trims recent contacts and friend groups to projectMembers in project mode and passes data
 * through unchanged in square mode. In square mode the top-right icon opens a popup menu, whose
 * add-friend action runs a server phone lookup and then sends a NIM tip message.
 */
package com.yk.daguan.fragment.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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
import com.netease.nim.uikit.business.team.activity.AdvancedTeamSearchActivity;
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
import com.yk.daguan.activity.ContactActivity;
import com.yk.daguan.activity.ProjectSettingActivity;
import com.yk.daguan.activity.im.IMContactActivity;
import com.yk.daguan.chat.ProjectFilter;
import com.yk.daguan.chat.SessionListFragment;
import com.yk.daguan.chat.TeamCreateHelper;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.entity.FriendEntity;
import com.yk.daguan.entity.GroupEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.fragment.ChatProjectMemberFragment;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.XRadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageFragment extends LogFragment implements ProjectFilter {

    private static final String TAG = "SquareFriendActivity";
    private SquareFriendAdapter adapter;
    private XRadioGroup squareMessageTabRg;
    /**
     * The two tabs; in project mode the second one is relabelled 成员.
     */
    private RadioButton messageRbt, friendRbt;
    /**
     * Indicator views under the two tabs: one is VISIBLE and the other INVISIBLE, so the hidden
     * one still keeps its space in the layout.
     */
    private View view_message, view_friend;

    /**
     * Intent extra key that selects the mode; any other value, including a missing extra, gives
     * square mode because every check is PROJECT_MESSAGE.equals(messageType).
     */
    public static final String MESSAGE_TYPE = "message_type";
    public static final String PROJECT_MESSAGE = "project_message";
    public static final String SQUARE_MESSAGE = "square_message";
    /**
     * Read once in onChildCreateView; isProjectChat, the adapter's choice for page 1 and both
     * filters depend on it, so it must be set before the adapter is built.
     */
    public String messageType;
    /*当前项目*/
    private ProjectManageEntity currentProject;
    /*当前项目的成员*/
    private List<String> projectMembers = null;
    private ViewPager squareFriendVp;

    private TextView showContact;

    private TextView navigationTitleTv;
    private ImageView navigationRightIv;
    private ImageView navigationTitleIv;
    private TextView navigationRightTv;
    private ImageView navigationLeftIv;

    /**
     * Popup menu labels, filled only in square mode; the row click handler matches these exact
     * strings, so a label changed here must be changed there too.
     */
    private ArrayList<String> rightBtnList;
    /**
     * The popup now on screen, or null once it has been dismissed.
     */
    private PopupWindow navigationRightWindow;

    @Override
    public View onChildCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_square_friend, container, false);
        // Mode and project are read from the host Activity's Intent, not from fragment arguments.
        messageType = getActivity().getIntent().getStringExtra(MESSAGE_TYPE);
        // Passed on as the "data" extra to ProjectSettingActivity when the more icon is tapped in
        // project mode.
        currentProject = getActivity().getIntent().getParcelableExtra("data");
        squareMessageTabRg = (XRadioGroup) view.findViewById(R.id.squareMessageTabRg);
        messageRbt = (RadioButton) view.findViewById(R.id.messageRbt);
        friendRbt = (RadioButton) view.findViewById(R.id.friendRbt);
        view_message = (View) view.findViewById(R.id.view_message);
        view_friend = (View) view.findViewById(R.id.view_friend);
        navigationTitleTv = view.findViewById(R.id.navigationTitleTv);
        navigationRightIv = view.findViewById(R.id.navigationRightIv);
        navigationTitleIv = view.findViewById(R.id.navigationTitleIv);
        navigationRightTv = view.findViewById(R.id.navigationRightTv);
        navigationLeftIv = view.findViewById(R.id.navigationLeftIv);
        // Project mode sends the more icon to project settings; square mode first builds the menu
        // labels, since showMorePopupWindow reads rightBtnList.
        if (PROJECT_MESSAGE.equals(messageType)) {
            navigationTitleTv.setText("项目消息");
            navigationRightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProjectSettingActivity.class);
                    intent.putExtra("data", currentProject);
                    startActivity(intent);
                }
            });
        } else {
            navigationTitleTv.setText("广场消息");
            initNavigationRightBtns();
            navigationRightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMorePopupWindow();
                }
            });
        }
        // Both modes show only the title text and the right more icon.
        navigationLeftIv.setVisibility(View.GONE);
        navigationTitleIv.setVisibility(View.GONE);
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setVisibility(View.VISIBLE);
        navigationRightIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_more));

        if (PROJECT_MESSAGE.equals(messageType)) {
            friendRbt.setText("成员");
            // Member uids come from the "list" extra; the field stays null in square mode or when
            // the extra is absent, and filtRecentContact then does no filtering.
            projectMembers = getActivity().getIntent().getStringArrayListExtra("list");
        }

        squareFriendVp = (ViewPager) view.findViewById(R.id.squareFriendVp);
        // Created after messageType is set because getItem calls isProjectChat to choose page 1.
        adapter = new SquareFriendAdapter(getChildFragmentManager());
        squareFriendVp.setAdapter(adapter);
        // Tab click moves the pager without animation and swaps the indicators.
        squareMessageTabRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                if (checkedId == R.id.messageRbt) {
                    squareFriendVp.setCurrentItem(0, false);
                    view_message.setVisibility(View.VISIBLE);
                    view_friend.setVisibility(View.INVISIBLE);

                } else if (checkedId == R.id.friendRbt) {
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
                // Keeps the tabs in step with swipes; checking the radio re-enters
                // onCheckedChanged, which asks for the page already shown.
                if (position == 0) {
                    messageRbt.setChecked(true);
                    // Session list visible holds notifications back; friend or member page lets
                    // them through.
                    enableMsgNotification(false);
                    view_message.setVisibility(View.VISIBLE);
                    view_friend.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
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
        // The pager starts on page 0, so notifications begin held back before any page change.
        enableMsgNotification(false);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager is null only if the view was never created; otherwise the setting for the page
        // now showing is restored after a pause.
        if (squareFriendVp != null) {
            if (squareFriendVp.getCurrentItem() != 0) {
                enableMsgNotification(true);
            } else {
                enableMsgNotification(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen turns notifications back on, so the hold set for page 0 ends when the
        // fragment stops being visible.
        enableMsgNotification(true);
    }


    /**
     * enable=true sets the chatting account to MSG_CHATTING_ACCOUNT_NONE, so no session counts as
     * being viewed; enable=false sets the account "all" with SessionTypeEnum.None, the value used
     * here while the session list is on screen.
     */
    private void enableMsgNotification(boolean enable) {
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    /**
     * 获取手机添加好友
     */
    private void showAddFriendPhone() {
        // Dialog for entering a phone number; a valid entry starts the lookup in
        // requestAddFriendRequest.
        final Dialog dialog = new Dialog(getActivity(), R.style.Widget_Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_comfirm, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.dialogTitleTv)).setText("请求添加好友");
        final EditText editText = (EditText) view.findViewById(R.id.edittext);
        editText.setHint("请输入对方手机号码");
        // LengthFilter(11) stops typing past 11 characters; the override only delegates, so the
        // cap is the only rule it adds.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        view.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = editText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getActivity(), "手机号码不能为空！");
                    return;
                }
                // Shorter input still gets through the filter, so the exact length is checked; a
                // 10-digit entry shows the error toast and leaves the dialog open.
                if (phone.length() != 11) {
                    ToastUtils.showToast(getActivity(), "手机号码输入有误！");
                    return;
                }
                // The dialog closes only after a number of valid length has been handed to the
                // lookup.
                requestAddFriendRequest(phone);
                dialog.cancel();
            }
        });
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Width is screen width minus dp_50, e.g. 1080 px minus a 150 px dp_50 gives 930 px;
        // height wraps the content.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels - getActivity().getResources().getDimension(R.dimen.dp_50));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    /**
     * 查找手机号是否存在
     */
    private void requestAddFriendRequest(final String phone) {
        // The progress shown here is dismissed in onSuccess when the code is 0 and in onError.
        showProgress();
        CommonRequest.request_friend_request(getActivity(), phone, 200, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String result) {
                // Only code 0 with parsable data reaches the resultCode branches, which then
                // return; a non-zero code or a JSONException falls through to onError(null) and
                // shows the lookup-failed toast.
                HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                if (httpResult.getCode() == 0) {
                    dismissProgress();
                    try {
                        JSONObject dataJO = new JSONObject(httpResult.getData().toString());
                        String resultCode = dataJO.optString("resultCode");
                        // A resultCode other than 101, 102 or 103 ends with the progress dismissed
                        // and no message shown.
                        if ("101".equals(resultCode)) { //用户不存在
                            ToastUtils.showToast(getActivity(), "用户不存在，请确认后再添加");
                        } else if ("102".equals(resultCode)) { //已经是好友了
                            ToastUtils.showToast(getActivity(), "对方和你已经是好友了，无法重复添加");
                        } else if ("103".equals(resultCode)) { //发送成功
                            // The found user object is handed on to send the friend request as an
                            // IM message.
                            JSONObject userJO = dataJO.optJSONObject("user");
                            onAddFriendRequestSuccess(userJO);
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onError(null);
            }

            @Override
            public void onError(Throwable ex) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "查询手机号码失败，请稍后重试");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Called for resultCode 103; it shows progress again because the lookup already dismissed it,
     * and each exit below dismisses it.
     */
    private void onAddFriendRequestSuccess(JSONObject user) {
        showProgress();
        String userId = user.optString("uid");
        if (TextUtils.isEmpty(userId)) {
            dismissProgress();
            ToastUtils.showToast(getActivity(), "用户资料为空");
            return;
        }
        // Requesting oneself ends silently. The progress shown above is dismissed in this case and
        // in the empty-uid case.
        if (userId.equals(NimUIKit.getAccount())) { //自己
            dismissProgress();
            return;
        }
        // The request is a P2P tip message to the found uid with the fixed content [添加好友], with
        // enablePush set in its config.
        IMMessage message = MessageBuilder.createTipMessage(userId, SessionTypeEnum.P2P);
        message.setContent("[添加好友]");
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true;
        message.setConfig(config);
        // 添加推送文案
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        // A registered push content provider may supply the push text and payload; an empty text
        // or a null payload leaves that part unset on the message.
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
        // Each of the three callback outcomes dismisses progress and shows a toast, success or
        // failure.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "请求发送成功");
            }

            @Override
            public void onFailed(int code) {
                Log.d("aazzzz", "" + code);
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

    /**
     * In project mode keeps only sessions whose contact id is in projectMembers, in their original
     * order: members [a, b] and sessions a, c, b give [a, b]. Null or empty src and a null member
     * list return src unchanged; an empty member list clears src in place, so the caller's own
     * list is emptied too.
     */
    @Override
    public List<RecentContact> filtRecentContact(List<RecentContact> src) {

        if (!PROJECT_MESSAGE.equals(messageType)) {
            return src;
        }
        if (src == null || src.size() == 0) {
            return src;
        }
        if (projectMembers == null) {
            return src;
        }
        if (projectMembers.size() == 0) {
            src.clear();
            return src;
        }
        List<RecentContact> list = new ArrayList<>();
        for (RecentContact item : src) {
            if (projectMembers.contains(item.getContactId())) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * In project mode replaces all groups with one group named 所有人 with an empty gid, holding the
     * members of the first group whose uid is in projectMembers; no other group is read. An empty
     * src is returned as it is.
     */
    @Override
    public List<GroupEntity> filtGroups(List<GroupEntity> src) {
        if (!PROJECT_MESSAGE.equals(messageType)) {
            return src;
        }
        if (src.size() > 0) {
            List<GroupEntity> returnList = new ArrayList<>();
            GroupEntity entity1 = new GroupEntity();
            entity1.setGroupName("所有人");
            entity1.setGid("");
            /*遍历所有分组内的人*/
            List<FriendEntity> menberList = new ArrayList<>();
            List<FriendEntity> allList = src.get(0).getMenberList();
            if (allList != null && allList.size() > 0) {
                for (FriendEntity item : allList) {
                    if (projectMembers.contains(item.getUid())) {
                        menberList.add(item);
                    }
                }
            }
            entity1.setMenberList(menberList);
            returnList.add(entity1);
            return returnList;
        }
        return src;
    }

    /**
     * True only for project mode; the adapter uses it to pick page 1.
     */
    @Override
    public boolean isProjectChat() {
        return PROJECT_MESSAGE.equals(messageType);
    }


    /**
     * Order here is the order of the rows in the popup, from top to bottom.
     */
    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<>();
        rightBtnList.add("添加好友");
        rightBtnList.add("创建群组");
        rightBtnList.add("搜索群组");
        rightBtnList.add("获取通讯录");
    }

    /**
     * Builds the popup by hand on every tap: an arrow image on top, then one dp_100 by dp_43 row
     * per label. Any exception while building or showing it is only printed, and no popup appears.
     */
    private void showMorePopupWindow() {
        try {

            LinearLayout btnsLayout = new LinearLayout(getContext());
            btnsLayout.setOrientation(LinearLayout.VERTICAL);
            btnsLayout.setBackgroundColor(Color.parseColor("#515151"));

            for (int i = 0; i < rightBtnList.size(); i++) {
                String btnText = rightBtnList.get(i);
                TextView textView = new TextView(getContext());
                int width = (int) getResources().getDimension(R.dimen.dp_100);
                int height = (int) getResources().getDimension(R.dimen.dp_43);
                // -1 is MATCH_PARENT, but both sizes are overwritten with the fixed dp values just
                // below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                params.width = width;
                params.height = height;
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setText(btnText);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is chosen by the clicked row's text, so it must match
                        // initNavigationRightBtns exactly; the popup is dismissed after any row
                        // click.
                        String text = ((TextView) v).getText().toString();
                        if ("添加好友".equals(text)) {
                            showAddFriendPhone();
                        } else if ("获取通讯录".equals(text)) {
                            startActivity(new Intent(getContext(), ContactActivity.class));
                        } else if ("创建群组".equals(text)) {
                            // The picked contacts come back through onActivityResult under
                            // REQUEST_CODE_ADVANCED.
                            startActivityForResult(new Intent(getContext(), IMContactActivity.class), REQUEST_CODE_ADVANCED);
                        } else if ("搜索群组".equals(text)) {
                            startActivity(new Intent(getContext(), AdvancedTeamSearchActivity.class));
                        }
                        if (navigationRightWindow != null) {
                            navigationRightWindow.dismiss();
                        }
                    }
                });
                btnsLayout.addView(textView, params);

                // Dividers go only between rows, so four labels give three dp_1 white lines.
                if (i != rightBtnList.size() - 1) {
                    View view = new View(getContext());
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -1);
                    params1.width = (int) getResources().getDimension(R.dimen.dp_100);
                    params1.height = (int) getResources().getDimension(R.dimen.dp_1);
                    view.setBackgroundColor(Color.WHITE);
                    btnsLayout.addView(view, params1);
                }
            }
            int arrowHeight = (int) getResources().getDimension(R.dimen.dp_12);
            int arrowWidth = (int) getResources().getDimension(R.dimen.dp_16);
            int marginRight = (int) getResources().getDimension(R.dimen.dp_10);

            LinearLayout rootLayout = new LinearLayout(getContext());
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            // The arrow is drawn in the same #515151 as the menu background and is pinned right
            // with a dp_10 margin.
            ImageView iv = new ImageView(getContext());
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -1);
            params2.width = arrowWidth;
            params2.height = arrowHeight;
            params2.gravity = Gravity.RIGHT;
            params2.rightMargin = marginRight;
            rootLayout.addView(iv, params2);
            iv.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(getContext(), arrowWidth, arrowHeight, Color.parseColor("#515151")));

            // -2 is WRAP_CONTENT for the block of rows under the arrow.
            rootLayout.addView(btnsLayout, new LinearLayout.LayoutParams(-2, -2));


            int windowWidth = (int) getResources().getDimension(R.dimen.dp_100);
            // Height covers the rows plus the arrow: four labels give 4 × dp_43 + dp_12; width
            // equals the fixed row width dp_100.
            int windowHeight = (int) (getResources().getDimension(R.dimen.dp_43) * rightBtnList.size());

            windowHeight += (int) getResources().getDimension(R.dimen.dp_12);

            navigationRightWindow = new PopupWindow(windowWidth, windowHeight);
            navigationRightWindow.setContentView(rootLayout);
            // Focusable, with a transparent background and outside touch on, so a tap outside
            // closes the window.
            navigationRightWindow.setFocusable(true);//焦点
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//取消背景
            navigationRightWindow.setOutsideTouchable(true);//点击外部popupwindow消失
            navigationRightWindow.setClippingEnabled(false);
            // Clearing the field on dismiss stops the row handler from dismissing a window that is
            // already gone; the next tap builds a new one.
            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    navigationRightWindow = null;
                }
            });
            // Shifts the popup dp_50 to the left of the icon's left edge, directly below the icon.
            int xOff = -(int) getResources().getDimension(R.dimen.dp_50);
            int yOff = 0;

            navigationRightWindow.showAsDropDown(navigationRightIv, xOff, yOff, Gravity.BOTTOM);




        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ties the create-group action in the popup to the branch in onActivityResult.
     */
    private static final int REQUEST_CODE_ADVANCED = 2;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; for the group picker, the ids in RESULT_DATA are
        // passed to TeamCreateHelper to create the team.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADVANCED:
                ArrayList<String> contacts = data.getStringArrayListExtra("RESULT_DATA");
                TeamCreateHelper.createAdvancedTeam(getContext(), contacts);
                break;
        }
    }


    /**
     * Supplies the two fixed pages of the pager; page 1 depends on the mode.
     */
    public class SquareFriendAdapter extends FragmentPagerAdapter {

        public SquareFriendAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 yield null; page 1 is the member list in project mode
            // and the friend list otherwise.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new SessionListFragment();
            } else if (position == 1) {
                if (isProjectChat()) {
                    fragment = new ChatProjectMemberFragment();
                } else {
                    fragment = new FriendFragment();
                }
            }
            Log.e("你拿了个啥", "getItem: " + fragment);
            return fragment;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment already held by the child FragmentManager for this
            // position and calls getItem only otherwise; the result is returned unchanged.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale on notifyDataSetChanged, so the pager
            // removes the pages and instantiates them again.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
