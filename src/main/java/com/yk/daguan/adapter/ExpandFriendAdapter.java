/*
 * Backs an ExpandableListView of friend groups: each group row shows a group's name and count, and
 * each child row shows a friend's avatar and name, all read from the shared groupEntityList. A tap
 * on a row is passed to a listener the host sets. A long press opens a menu that leads to delete
 * or edit dialogs. Each confirmed action calls CommonRequest while the host BaseActivity shows
 * progress, and a response code of 0 makes the adapter change groupEntityList in place and redraw.
 * The group named 所有人 is treated as the default group: it can't be renamed or deleted, and
 * choosing it sends an empty group id.
 */
package com.yk.daguan.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.FriendGroupUtil;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.FriendEntity;
import com.yk.daguan.entity.GroupEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandFriendAdapter extends BaseExpandableListAdapter {
    /**
     * Set by setOnChildClickListener; while it is null, child taps do nothing beyond the view's
     * own handling.
     */
    private ExpandableListView.OnChildClickListener onChildClickListener;
    /**
     * Set by setOnGroupClicked; while it is null, group-row taps are dropped.
     */
    private ExpandableListView.OnGroupClickListener onGroupClickListener;

    /**
     * Kept exactly as passed in, with no copy; the add, delete and rename callbacks change this
     * same list, so the caller's list changes with it.
     */
    private List<GroupEntity> groupEntityList;
    /**
     * Used for inflating, dialogs and toasts, and cast to BaseActivity in every request method, so
     * it must be a BaseActivity or those casts throw.
     */
    private Context context;

    public ExpandFriendAdapter(Context context, List<GroupEntity> groupEntityList) {
        this.context = context;
        this.groupEntityList = groupEntityList;
    }

    public List<GroupEntity> getGroupEntityList() {
        return groupEntityList;
    }

    /**
     * Only swaps the reference; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setGroupEntityList(List<GroupEntity> groupEntityList) {
        this.groupEntityList = groupEntityList;
    }

    @Override
    public int getGroupCount() {
        return groupEntityList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getChild indexes getMenberList(), so every childPosition below this count must also be a
        // valid index into that list.
        return getGroup(groupPosition).groupSize();
    }

    @Override
    public GroupEntity getGroup(int groupPosition) {
        return groupEntityList.get(groupPosition);
    }

    @Override
    public FriendEntity getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getMenberList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and every child reports id 0, and hasStableIds is false, so the list tells
        // rows apart only by position.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Handles taps on group rows. The tag holds the group position that getGroupView sets on each
     * bind, and that position is passed as both the position and the id, with a null parent.
     */
    View.OnClickListener onFatherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int groupPosition = (int) v.getTag();
            if (onGroupClickListener != null)
                onGroupClickListener.onGroupClick(null, v, groupPosition, groupPosition);
        }
    };
    /**
     * Long press on a group row: menu item 0 deletes the group and any other item edits it.
     */
    View.OnLongClickListener onFatherLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final int position = (int) v.getTag();
            // The order of this array must match the which check below: index 0 is delete and
            // index 1 is edit.
            String[] actionArray = {"删除分组", "编辑分组"};

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {
                        selectDeleteGroup(position);
                    } else {
                        setlectEditGroup(position);
                    }
                }
            };
            showGoupAction(actionArray, listener);

            // The long press is reported as consumed, so no click follows on release.
            return true;
        }
    };

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Listeners are attached only when a row is first inflated. A recycled row keeps its
        // listeners, and the tag set on each bind tells them which group they serve.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_group, null);
            convertView.setOnLongClickListener(onFatherLongClickListener);
            convertView.setOnClickListener(onFatherClickListener);
        }
        // Runs on every bind, not only when inflating, because a recycled view may have shown
        // another group before.
        convertView.setTag(groupPosition);
        TextView tvTitle = convertView.findViewById(R.id.groupTitleTv);
        TextView countTv = convertView.findViewById(R.id.countTv);
        View rightIv = convertView.findViewById(R.id.groupIv);
        tvTitle.setText(getGroup(groupPosition).getGroupName());
        // Appending "" turns the int into a String, so setText shows it as text and doesn't look
        // it up as a resource id; a groupSize() of 3 shows "3".
        countTv.setText(getGroup(groupPosition).groupSize() + "");

        rightIv.setTag(groupPosition);
        return convertView;
    }

    /**
     * Handles taps on child rows. The Point tag carries the group in x and the child in y, and the
     * id passed on is always 0.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Point point = (Point) v.getTag();
            if (onChildClickListener != null)
                onChildClickListener.onChildClick(null, v, point.x, point.y, 0);
        }
    };
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Declared final so the dialog listener, which runs after the menu item is picked, can
            // still read the row position.
            final Point point = (Point) v.getTag();
            String[] actionArray = {"删除好友", "编辑好友分组"};

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {
                        selectDeleteFriend(point);
                    } else {
                        setlectEditFriend(point);
                    }
                }
            };
            showGoupAction(actionArray, listener);

            // The long press is reported as consumed, so no click follows on release.
            return true;
        }
    };

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_list, null);
            convertView.setOnClickListener(onClickListener);
            convertView.setOnLongClickListener(onLongClickListener);
        }
        // A new Point is made on each bind. For example, group 1 child 2 gives Point(1, 2), which
        // both the tap and long-press listeners read back.
        Point point = new Point(groupPosition, childPosition);
        convertView.setTag(point);

        ImageView iconIv = convertView.findViewById(R.id.contacts_item_head);
        TextView nameTv = convertView.findViewById(R.id.contacts_item_name);

        // The avatar path is resolved through AppUrlConstant.getFileUri, and loading uses
        // DaguanApplication.requestOptions as its defaults.
        Glide.with(context)
                .setDefaultRequestOptions(DaguanApplication.requestOptions)
                .load(AppUrlConstant.getFileUri(getChild(groupPosition, childPosition).getAvatar()))
                .into(iconIv);
        nameTv.setText(getChild(groupPosition, childPosition).getUsername());
        return convertView;
    }

    /**
     * Moves a friend to another group through a dialog listing every group name. With one group or
     * none there is nothing to choose, so it shows a toast and returns. For example, a list
     * holding only 所有人 has getGroupCount() of 1.
     */
    private void setlectEditFriend(Point point) {
        final FriendEntity friendEntity = getChild(point.x, point.y);

        if (getGroupCount() <= 1) {
            ToastUtils.showToast(context, "当前没有可选的分组，请先创建分组");
            return;
        }

        // Names are collected in list order, so position i in the dialog matches group i in
        // groupEntityList.
        List<String> groupNamelist = new ArrayList<>();
        for (int i = 0; i < getGroupCount(); i++) {
            groupNamelist.add(getGroup(i).getGroupName());
        }
        //弹框选择菜单
        final Dialog dialog = new Dialog(context, R.style.Widget_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_group, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.dialogTitleTv)).setText("编辑分组");
        ListView listView = view.findViewById(R.id.list_view);
        final SelectGroupAdapter selectGroupAdapter = new SelectGroupAdapter(context, groupNamelist, friendEntity);
        // A tap only records the selected position and redraws the checks; nothing is sent until
        // the confirm button is pressed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectGroupAdapter.selectedItemPos = position;
                selectGroupAdapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(selectGroupAdapter);

        view.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before validation, so an invalid pick ends with a toast and
                // the dialog gone.
                dialog.cancel();
                String selectName = selectGroupAdapter.getSelectedGroupName();
                if (!TextUtil.isValidate(selectName)) {
                    ToastUtils.showToast(context, "分组名称不能为空");
                    return;
                }
                // The friend is already in the default group when its group name fails isValidate,
                // so picking 所有人 again sends nothing.
                if ("所有人".equals(selectName) && !TextUtil.isValidate(friendEntity.getGroupName())) {
                    //原来的分组也是系统默认分组，不需要请求更新
                    return;
                }
                // Picking the friend's current group sends nothing.
                if (selectName.equals(friendEntity.getGroupName())) {
                    //分组未变更，则忽略
                    return;
                }
                // The default group is sent as an empty group id. Any other pick is turned into a
                // gid by matching names, and the first match wins. If no name matches, no request
                // is made.
                if ("所有人".equals(selectName)) {
                    requsetEditUserGroupInfo(friendEntity, "");
                } else {
                    for (GroupEntity entity : groupEntityList) {
                        if (entity.getGroupName().equals(selectName)) {
                            requsetEditUserGroupInfo(friendEntity, entity.getGid());
                            return;
                        }
                    }
                }
            }
        });

        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //重设View大小
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width is the screen width in pixels minus the dp_50 dimension; a 1080 px screen with
        // dp_50 resolved to 150 px gives 930 px. The params are read after setContentView has
        // attached the view to the dialog.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.dp_50));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    /**
     * Sends the friend's fid and target group id; an empty id means the default group. On success
     * it doesn't edit groupEntityList. It asks FriendGroupUtil to reload the data instead.
     * Progress shown here is dismissed in both onSuccess and onError.
     */
    private void requsetEditUserGroupInfo(final FriendEntity friendEntity, final String groupId) {
        ((BaseActivity) context).showProgress();
        CommonRequest.group_edit_group_of_friend(context, groupId, friendEntity.getFid(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                ((BaseActivity) context).dismissProgress();
                // The response is parsed into HttpResult. Code 0 means success, and any other code
                // shows the server's msg.
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                if (httpResult.getCode() == 0) {
                    ToastUtils.showToast(context, "更新分组成功");
                    //强制更新本地缓存
                    FriendGroupUtil.getInstance().forceAsyncData();
                } else {
                    ToastUtils.showToast(context, httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ((BaseActivity) context).dismissProgress();
                ToastUtils.showToast(context, "更新分组失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Asks for confirmation first; only the second action, 确认删除, sends the delete request.
     */
    private void selectDeleteFriend(Point point) {
        final FriendEntity friendEntity = getChild(point.x, point.y);
        //选择删除弹窗
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setMessage("确定要删除好友 " + friendEntity.getUsername() + " 吗？");
        builder.addAction("点错了", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
            }
        });
        builder.addAction("确认删除", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
                requestDeleteFriend(friendEntity);
            }
        });
        builder.create().show();
    }

    private void requestDeleteFriend(final FriendEntity friendEntity) {
        ((BaseActivity) context).showProgress();
        // The request carries the current user's id and the friend's fid.
        CommonRequest.friend_delete_my(context, DaguanApplication.getInstance().getCurrentUserId(), friendEntity.getFid(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                ((BaseActivity) context).dismissProgress();
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                if (httpResult.getCode() == 0) {
                    ToastUtils.showToast(context, "删除成功");
                    // Local cleanup matches on the friend's uid, not the fid used in the request.
                    onDeleteFrientSucces(friendEntity.getUid());
                } else {
                    ToastUtils.showToast(context, httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ((BaseActivity) context).dismissProgress();
                ToastUtils.showToast(context, "删除好友失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The same friend can sit in more than one group, so every group is scanned and every entry
     * whose uid matches is removed. Matches are collected first and removed afterwards, because
     * removing from a list while a for-each loop runs over it throws
     * ConcurrentModificationException.
     */
    private void onDeleteFrientSucces(String friendUserId) {
        for (int i = 0; i < getGroupCount(); i++) {
            if (getGroup(i).getMenberList() != null && getGroup(i).getMenberList().size() > 0) {
                List<FriendEntity> friendList = new ArrayList<>();
                for (FriendEntity entity : getGroup(i).getMenberList()) {
                    if (friendUserId.equals(entity.getUid())) {
                        friendList.add(entity);
                    }
                }
                if (friendList.size() > 0) {
                    for (FriendEntity entity : friendList) {
                        getGroup(i).getMenberList().remove(entity);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The default group, found by name, is refused before any dialog opens.
     */
    private void setlectEditGroup(int position) {
        GroupEntity groupEntity = getGroup(position);
        if (groupEntity.getGroupName().equals("所有人")) {
            ToastUtils.showToast(context, "默认分组不可编辑");
            return;
        }
        showEditGroupDialog(context, "请输入分组名称", groupEntity.getGroupName(), "编辑分组", groupEntity.getGid());
    }

    /**
     * Shows a text dialog prefilled with the current name. The groupId is carried through
     * unchanged to requestEditGroupName.
     */
    public void showEditGroupDialog(final Context context, String hint, final String text, String title, final String groupId) {
        final Dialog dialog = new Dialog(context, R.style.Widget_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_comfirm, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.dialogTitleTv)).setText(title);
        final EditText editText = view.findViewById(R.id.edittext);
        editText.setHint(hint);
        editText.setText(text);

        view.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so "  work " is compared and sent as "work".
                String groupName = editText.getText().toString().trim();
                if (!TextUtil.isValidate(groupName)) {
                    ToastUtils.showToast(context, "分组名称不能为空");
                    return;
                }
                // An unchanged name just closes the dialog and sends no request.
                if (groupName.equals(text)) {
                    //名称未变更，则忽略
                    dialog.cancel();
                    return;
                }
                // A name held by any group keeps the dialog open with a toast, so the user can
                // correct it; the unchanged case has already returned above.
                for (int i = 0; i < getGroupCount(); i++) {
                    if (groupName.equals(getGroup(i).getGroupName())) {
                        ToastUtils.showToast(context, "分组名称重复，请确认后再提交");
                        return;
                    }
                }

                dialog.cancel();
                requestEditGroupName(groupId, groupName);
            }
        });

        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //重设View大小
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.dp_50));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    /**
     * Renames the group on the server, then applies the same rename locally once code 0 comes
     * back.
     */
    private void requestEditGroupName(final String groupId, final String groupName) {
        ((BaseActivity) context).showProgress();
        CommonRequest.group_edit_the_groupName(context, groupId, groupName, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                ((BaseActivity) context).dismissProgress();
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                if (httpResult.getCode() == 0) {
                    ToastUtils.showToast(context, "修改成功");
                    onEditGroupNameSucces(groupId, groupName);
                } else {
                    ToastUtils.showToast(context, httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ((BaseActivity) context).dismissProgress();
                ToastUtils.showToast(context, "修改失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Finds the first group whose gid matches, renames it, and stamps each of its members with the
     * new name and id, so later name comparisons such as the one in setlectEditFriend still match.
     * It returns after the first match, and if no gid matches nothing is redrawn.
     */
    private void onEditGroupNameSucces(String groupId, String groupName) {
        for (int i = 0; i < getGroupCount(); i++) {
            if (groupId.equals(getGroup(i).getGid())) {
                getGroup(i).setGroupName(groupName);
                if (getGroup(i).getMenberList() != null && getGroup(i).getMenberList().size() > 0) {
                    for (FriendEntity entity : getGroup(i).getMenberList()) {
                        entity.setGroupName(groupName);
                        entity.setGroupId(groupId);
                    }
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * The default group is refused by name. Any other group needs confirmation through the second
     * action before the delete request is sent.
     */
    private void selectDeleteGroup(int position) {
        final GroupEntity groupEntity = getGroup(position);
        if (groupEntity.getGroupName().equals("所有人")) {
            ToastUtils.showToast(context, "默认分组不可删除");
            return;
        }
        //选择删除弹窗
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setMessage("确定要删除分组 " + groupEntity.getGroupName() + " 吗？");
        builder.addAction("点错了", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
            }
        });
        builder.addAction("确认删除", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
                requestDeleteGroup(groupEntity);
            }
        });
        builder.create().show();
    }

    private void requestDeleteGroup(final GroupEntity groupEntity) {
        ((BaseActivity) context).showProgress();
        CommonRequest.group_delete(context, groupEntity.getGid(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                ((BaseActivity) context).dismissProgress();
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                if (httpResult.getCode() == 0) {
                    ToastUtils.showToast(context, "删除分组成功");
                    // Local cleanup is keyed by the group's name, not its gid.
                    onDeleteGroupSucces(groupEntity.getGroupName());
                } else {
                    ToastUtils.showToast(context, httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ((BaseActivity) context).dismissProgress();
                ToastUtils.showToast(context, "修改失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * An invalid name returns at once. Otherwise, members of 所有人 whose group name equals the
     * deleted one get an empty group id and name, which marks them as default-group members. The
     * group carrying that name is then removed from the list, and the view is redrawn.
     */
    private void onDeleteGroupSucces(String groupName) {
        if (!TextUtil.isValidate(groupName)) {
            return;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            if ("所有人".equals(getGroup(i).getGroupName())) {
                //把好友的分组设置为 系统默认分组
                if (getGroup(i).getMenberList() != null && getGroup(i).getMenberList().size() > 0) {
                    for (FriendEntity entity : getGroup(i).getMenberList()) {
                        if (groupName.equals(entity.getGroupName())) {
                            entity.setGroupId("");
                            entity.setGroupName("");
                        }
                    }
                }
            }
            if (groupName.equals(getGroup(i).getGroupName())) {
                // Removes by index inside the counting loop, which changes getGroupCount() for the
                // checks that follow.
                groupEntityList.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a menu of the given items; the listener gets the picked item's index in array order.
     */
    public void showGoupAction(String[] actionArray, DialogInterface.OnClickListener listener) {
        //弹框选择菜单
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(context);
        builder.addItems(actionArray, listener);
        builder.create().show();
    }

    /**
     * Public entry point for the host to add a group. It uses the same layout as the rename
     * dialog, starting empty, and runs the same empty and duplicate checks before sending
     * anything.
     */
    public void onSelectAddGroup() {
        //弹出输入群分组
        final Dialog dialog = new Dialog(context, R.style.Widget_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_comfirm, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.dialogTitleTv)).setText("新增分组");
        final EditText editText = view.findViewById(R.id.edittext);
        editText.setHint("输入新分组名称");
        editText.setText("");

        view.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = editText.getText().toString().trim();
                if (!TextUtil.isValidate(groupName)) {
                    ToastUtils.showToast(context, "分组名称不能为空");
                    return;
                }
                // A new name must differ from every existing group name, 所有人 included.
                for (int i = 0; i < getGroupCount(); i++) {
                    if (groupName.equals(getGroup(i).getGroupName())) {
                        ToastUtils.showToast(context, "分组名称重复，请确认后再提交");
                        return;
                    }
                }

                dialog.cancel();
                requestAddGroup(groupName);
            }
        });

        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //重设View大小
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.dp_50));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    /**
     * Creates the group on the server and, on code 0, adds it locally with the id the server
     * returns.
     */
    private void requestAddGroup(final String groupName) {
        ((BaseActivity) context).showProgress();
        CommonRequest.group_add(context, groupName, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                ((BaseActivity) context).dismissProgress();
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                if (httpResult.getCode() == 0) {
                    ToastUtils.showToast(context, "新增分组成功");
                    // The new group's id is taken from the response data through toString.
                    String groupId = httpResult.getData().toString();
                    onAddGroupSucces(groupId, groupName);
                } else {
                    ToastUtils.showToast(context, httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ((BaseActivity) context).dismissProgress();
                ToastUtils.showToast(context, "修改失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Appends the group with a new empty member list, so getChild and the delete and rename loops
     * find a list that isn't null. The new group shows last.
     */
    private void onAddGroupSucces(String groupId, String groupName) {
        GroupEntity entity = new GroupEntity();
        entity.setGroupName(groupName);
        entity.setGid(groupId);
        entity.setMenberList(new ArrayList<FriendEntity>());
        groupEntityList.add(entity);
        notifyDataSetChanged();
    }

    /**
     * Stores the listener that onClickListener calls for child-row taps.
     */
    public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * Stores the listener that onFatherClickListener calls for group-row taps.
     */
    public void setOnGroupClicked(ExpandableListView.OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }
}
