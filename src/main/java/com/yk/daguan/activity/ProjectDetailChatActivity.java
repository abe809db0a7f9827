/*
 * Displays one chat screen: a list of left- and right-aligned message bubbles, two buttons that
 * open refuse and agree dialogs, a toggleable extra-functions panel, and a top-right popup menu.
 * onCreate wires every view, builds the sample messages and hands that same list to the inner
 * RecyclerView adapter. The adapter calls back into the activity for bubble arrow bitmaps. The
 * popup and the two dialogs are built fresh each time they are opened, and their fields are
 * cleared when they close.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.dialog.AgreeCooperationDialog;
import com.yk.daguan.dialog.RefuseCooperationDialog;
import com.yk.daguan.entity.ChatEntity;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailChatActivity extends BaseActivity {
    /**
     * Boolean intent extra key; when true, onCreate hides the cooperation buttons and shrinks the
     * tip row to dp_15 high.
     */
    public static final String FROM_FRIEND = "from_friend";

    private ImageView navigationLeftIv, navigationRightIv;
    /**
     * Holds a value only while the menu is open: it is assigned when the menu is shown and reset
     * to null by the popup's dismiss listener.
     */
    private PopupWindow navigationRightWindow;
    /**
     * Menu labels, filled once in onCreate; the popup makes one row per entry, and the entry count
     * also sets the popup height.
     */
    private List<String> rightBtnList;
    private TextView refuseCooperationTv, agreeCooperationTv;
    /**
     * A new dialog is made on every click; confirm and cancel both reset this field to null.
     */
    private RefuseCooperationDialog refuseCooperationDialog;
    private AgreeCooperationDialog agreeCooperationDialog;
    private LinearLayout cooperateTabLl;
    private RelativeLayout chatMoreFunctionRl, chatTipRl;
    private ImageView chatPlusIv;
    private RecyclerView chatRv;
    /**
     * The adapter keeps this same list object, so entries added here later show up once the
     * adapter is notified.
     */
    private List<ChatEntity> entities;
    private Drawable dividerDrawable;
    private boolean isFromFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail_chat);
        // Falls back to false when the extra is missing, which keeps the cooperation buttons
        // visible.
        isFromFriend = getIntent().getBooleanExtra(FROM_FRIEND, false);
        initNavigationRightBtns();
        navigationLeftIv = findViewById(R.id.navigationLeftIv);
        navigationRightIv = findViewById(R.id.navigationRightIv);
        navigationRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopupWindow();
            }
        });
        navigationLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refuseCooperationTv = findViewById(R.id.refuseCooperationTv);
        agreeCooperationTv = findViewById(R.id.agreeCooperationTv);
        cooperateTabLl = findViewById(R.id.cooperateTabLl);
        chatTipRl = findViewById(R.id.chatTipRl);
        chatMoreFunctionRl = findViewById(R.id.chatMoreFunctionRl);
        chatPlusIv = findViewById(R.id.chatPlusIv);
        chatRv = findViewById(R.id.chatRv);
        refuseCooperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefuseCooperationDialog();
            }
        });
        agreeCooperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreeCooperationDialog();
            }
        });
        chatPlusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between GONE and VISIBLE; a panel that starts INVISIBLE is not GONE, so
                // the first tap sets it to GONE.
                chatMoreFunctionRl.setVisibility(chatMoreFunctionRl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        // Must run before the adapter is built and before scrollToPosition, both of which read
        // entities and would throw while it is still null.
        initData();
        dividerDrawable = getResources().getDrawable(R.drawable.shape_old_house_period_plan_recycle_item_transport_zero_divider);
        setProjectListData(chatRv, new ProjectDetailChatAdapter(entities), dividerDrawable);
        // Shows the newest message at the bottom; with the three sample entries this scrolls to
        // index 2.
        chatRv.scrollToPosition(entities.size() - 1);

        if (isFromFriend) {
            cooperateTabLl.setVisibility(View.GONE);
            // The cast requires chatTipRl's parent to be a ConstraintLayout; any other parent type
            // throws ClassCastException here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) chatTipRl.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp_15);
            chatTipRl.setLayoutParams(layoutParams);
        }
    }

    private void initNavigationRightBtns() {
        rightBtnList = new ArrayList<>();
        rightBtnList.add("添加为好友");
        rightBtnList.add("添加为组员");
        rightBtnList.add("拉进黑名单");
        rightBtnList.add("举报");
    }

    /**
     * Builds three sample messages: two on the left and one on the right. The first one never gets
     * a message set, so its bubble shows whatever ChatEntity returns by default.
     */
    private void initData() {
        entities = new ArrayList<>();
        ChatEntity entity1 = new ChatEntity();
        entity1.setLeft(true);

        ChatEntity entity2 = new ChatEntity();
        entity2.setLeft(true);
        entity2.setMessage("这是我的简历。");

        ChatEntity entity3 = new ChatEntity();
        entity3.setLeft(false);
        entity3.setMessage("请把你的记工单发给我。");

        entities.add(entity1);
        entities.add(entity2);
        entities.add(entity3);
    }

    /**
     * On confirm, goes back to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. If a MainActivity is
     * already in the task, every activity above it, this one included, is finished.
     */
    private void showRefuseCooperationDialog() {
        refuseCooperationDialog = new RefuseCooperationDialog(this);
        refuseCooperationDialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                //返回首页
                Intent intent = new Intent(ProjectDetailChatActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                refuseCooperationDialog = null;
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                refuseCooperationDialog = null;
            }

            @Override
            public void onDismiss(Dialog dialog) {

            }
        });
        refuseCooperationDialog.show();
    }

    /**
     * Confirm and cancel do the same thing here: close the dialog and clear the field.
     */
    private void showAgreeCooperationDialog() {
        agreeCooperationDialog = new AgreeCooperationDialog(this);
        agreeCooperationDialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                agreeCooperationDialog = null;
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                agreeCooperationDialog = null;
            }

            @Override
            public void onDismiss(Dialog dialog) {

            }
        });
        agreeCooperationDialog.show();
    }

    /**
     * Builds the menu in code: a vertical stack of 100dp × 43dp white-text rows on a #515151
     * background, with a 1dp white line between rows. Above the stack sits an arrow image, and the
     * whole thing is placed in a PopupWindow anchored under navigationRightIv.
     */
    private void showMorePopupWindow() {
        try {
            View menuView;
            LinearLayout rightBtnLl = new LinearLayout(this);
            rightBtnLl.setOrientation(LinearLayout.VERTICAL);
            rightBtnLl.setBackgroundColor(Color.parseColor("#515151"));
            for (int i = 0; i < rightBtnList.size(); i++) {
                final String btnStr = rightBtnList.get(i);
                TextView rightBtnTv = new TextView(this);
                LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv_layoutParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                tv_layoutParams.height = (int) getResources().getDimension(R.dimen.dp_43);
                rightBtnTv.setGravity(Gravity.CENTER);
                rightBtnTv.setTextColor(Color.WHITE);
                rightBtnTv.setText(btnStr);
                rightBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rightBtnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row only shows its own label as a toast and then closes the menu.
                        // The null check covers a window that has already been dismissed.
                        ToastUtils.showToast(ProjectDetailChatActivity.this, btnStr);
                        if (navigationRightWindow != null) navigationRightWindow.dismiss();
                    }
                });
                rightBtnLl.addView(rightBtnTv, tv_layoutParams);
                // Adds separators only between rows, so four rows get three lines.
                if (i != rightBtnList.size() - 1) {
                    View tv = new View(this);
                    LinearLayout.LayoutParams v_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    v_layoutParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                    v_layoutParams.height = (int) getResources().getDimension(R.dimen.dp_1);
                    tv.setBackgroundColor(Color.WHITE);
                    rightBtnLl.addView(tv, v_layoutParams);
                }
            }

            LinearLayout menuViewLl = new LinearLayout(this);
            menuViewLl.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams iv_layoutParams;
            ImageView arrowIv = new ImageView(this);
            iv_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv_layoutParams.width = (int) getResources().getDimension(R.dimen.dp_16);
            iv_layoutParams.height = (int) getResources().getDimension(R.dimen.dp_12);
            // The arrow sits at the right edge, 10dp in, so it points up at the icon that opened
            // the menu.
            iv_layoutParams.gravity = Gravity.RIGHT;
            iv_layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            menuViewLl.addView(arrowIv, iv_layoutParams);//添加箭头部分
            // The arrow is painted in the menu's background color so it looks like part of the
            // menu box.
            arrowIv.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(this, iv_layoutParams.width, iv_layoutParams.height, Color.parseColor("#515151")));
            menuViewLl.addView(rightBtnLl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            menuView = menuViewLl;
            float width = getResources().getDimension(R.dimen.dp_100);
            // Window height is one dp_43 row per label plus dp_12 for the arrow; with the four
            // labels this is 4 × 43 + 12 = 184dp.
            float height = getResources().getDimension(R.dimen.dp_43) * rightBtnList.size() + (int) getResources().getDimension(R.dimen.dp_12);
            navigationRightWindow = new PopupWindow((int) width, (int) height);
            navigationRightWindow.setContentView(menuView);
            navigationRightWindow.setFocusable(true);
            // A transparent background, together with focusable and outside-touchable, lets a tap
            // outside the menu or the back key dismiss it.
            navigationRightWindow.setBackgroundDrawable(new ColorDrawable(0));
            navigationRightWindow.setOutsideTouchable(true);
            // Turning off clipping lets the window extend past the screen edge instead of being
            // pushed back inside it.
            navigationRightWindow.setClippingEnabled(false);
            navigationRightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resetting the field here means a later click or a new menu never acts on a
                    // window that is already closed.
                    navigationRightWindow = null;
                }
            });
            // Shifts the menu 69dp to the left of the anchor. The arrow is 16dp wide and 10dp from
            // the right edge of the 100dp menu, so its center lands 82 − 69 = 13dp right of the
            // anchor's left edge.
            int xoff = -(int) getResources().getDimension(R.dimen.dp_69);
            int yoff = 0;
            navigationRightWindow.showAsDropDown(navigationRightIv, xoff, yoff, Gravity.BOTTOM);
        } catch (Exception e) {
            // If anything fails while building the menu, the stack trace is printed and no menu is
            // shown.
            e.printStackTrace();
        }
    }

    /**
     * Left bubbles get an 8 × 10dp arrow in the yellow_bg color. The adapter calls this on every
     * bind of a left item.
     */
    public Bitmap getLeftArrowBitmap() {
        return ArrowIconUtils.getLeftArrowBitmap(this, (int) getResources().getDimension(R.dimen.dp_8), (int) getResources().getDimension(R.dimen.dp_10), getResources().getColor(R.color.yellow_bg));
    }

    /**
     * Right bubbles get the same-sized arrow in the gray_btn_bg color.
     */
    public Bitmap getRightArrowBitmap() {
        return ArrowIconUtils.getRightArrowBitmap(this, (int) getResources().getDimension(R.dimen.dp_8), (int) getResources().getDimension(R.dimen.dp_10), getResources().getColor(R.color.gray_btn_bg));
    }

    /**
     * Maps each ChatEntity to a left or right text bubble. The view type comes from isLeft, and
     * onCreateViewHolder uses that type to choose the layout.
     */
    public class ProjectDetailChatAdapter extends RecyclerView.Adapter<ProjectDetailChatAdapter.VH> {
        public static final int LEFT_CHAT_TEXT = 1;
        public static final int RIGHT_CHAT_TEXT = 2;
        private List<ChatEntity> mDatas;

        public ProjectDetailChatAdapter(List<ChatEntity> datas) {
            mDatas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Any entity that is not left becomes RIGHT_CHAT_TEXT, so every position has one of
            // exactly two types.
            return mDatas.get(position).isLeft() ? LEFT_CHAT_TEXT : RIGHT_CHAT_TEXT;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            ChatEntity chatEntity = mDatas.get(position);
            if (getItemViewType(position) == LEFT_CHAT_TEXT) {
                // findViewById returns null when a layout has no arrowIv view, so the arrow is set
                // only if that view exists.
                if (holder.arrowIv != null)
                    holder.arrowIv.setImageBitmap(getLeftArrowBitmap());
                holder.chatTextTv.setText(chatEntity.getMessage());
            } else if (getItemViewType(position) == RIGHT_CHAT_TEXT) {
                if (holder.arrowIv != null)
                    holder.arrowIv.setImageBitmap(getRightArrowBitmap());
                holder.chatTextTv.setText(chatEntity.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so an adapter built before data arrives shows nothing
            // instead of throwing.
            return mDatas != null ? mDatas.size() : 0;
        }


        @Override
        public ProjectDetailChatAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only LEFT_CHAT_TEXT gets the left layout; every other viewType value inflates the
            // right layout.
            View layout = LayoutInflater.from(parent.getContext()).inflate(viewType == LEFT_CHAT_TEXT ? R.layout.item_chat_left_text : R.layout.item_chat_right_text, parent, false);
            return new VH(layout);
        }

        /**
         * Looks up the arrow and text views once per inflated row, so each bind only sets their
         * content.
         */
        public class VH extends RecyclerView.ViewHolder {
            public final ImageView arrowIv;
            public final TextView chatTextTv;

            public VH(View itemView) {
                super(itemView);
                arrowIv = itemView.findViewById(R.id.arrowIv);
                chatTextTv = itemView.findViewById(R.id.chatTextTv);
            }
        }
    }

}
