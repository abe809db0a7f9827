/*
 * Static helpers that build and configure the app's dialogs: a member picker, a full-width bottom
 * sheet, a bottom list of strings, a progress HUD, a date picker, confirm alerts and two
 * text-entry dialogs. Several builders hide the soft keyboard, inflate a layout, call
 * setContentView, and only then read the content view's layout params to size the dialog. That
 * order is required because the Dialog must hold the view before it has params. The methods that
 * return a Dialog leave showing it to the caller. Results reach the caller through
 * CommonCallback.done, as a selection list, a list position or a string. The date picker is the
 * only instance method, because its button handlers reach the picker through a field.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.R;
import com.yk.daguan.adapter.SelectProjectMemberAdapter;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.SoftKeyboardUtils;
import com.yk.daguan.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog工具类
 */
public class CommonDialogUtils {
    /**
     * 创建选择成员Dialog
     *
     * @param activity 上下文
     * @param title    标题
     * @param list     初始参与人员
     * @param single   是否单选
     * @param callback 回调监听
     */
    public static Dialog createAddMemberDialog(final Activity activity, String title, List<ProjectMemberEntity> list, final boolean single, final CommonCallback callback) {
        // Closes any open keyboard before the dialog appears.
        SoftKeyboardUtils.hideSoftInput(activity);
        // Dialog initialize
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);

        // Content
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_project_member, null);

        final TextView dialogTitleTv = contentView.findViewById(R.id.dialogTitleTv);
        final Button buttonView = contentView.findViewById(R.id.confirmBtn);
        final TextView emptyTipTv = (TextView) contentView.findViewById(R.id.emptyTipTv);
        final RecyclerView recyclerView = contentView.findViewById(R.id.dialogListRv);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.shape_project_detail_gray_recycle_item_divider);
        dialogTitleTv.setText(title);

        // The adapter holds the selection state that the confirm button later reads through
        // getSelectedList.
        final SelectProjectMemberAdapter adapter = new SelectProjectMemberAdapter(list);
        adapter.setSingle(single);
        RecyclerViewHelper
                .setProjectListData(activity, recyclerView, adapter, drawable);

        dialog.setContentView(contentView);
        // The view was inflated with a null root, so it has layout params only after
        // setContentView has placed it. Reading them earlier would give null.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Example: on a screen 1080 px wide with dp_50 at 150 px, the dialog is 930 px wide.
        int margin50 = (int) activity.getResources().getDimension(R.dimen.dp_50);
        params.width = windowWidth - margin50; // screen width minus a 50dp margin
        // Set dialogview height by self
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;


        // A null or empty list hides the list and shows the empty tip instead. The confirm button
        // stays active.
        if (list == null || list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyTipTv.setVisibility(View.VISIBLE);
        }

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes the adapter's current selection. This click does not dismiss the
                    // dialog, so it stays open unless it is closed elsewhere.
                    callback.done(adapter.getSelectedList());
                }
            }
        });

        contentView.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Outside taps do not close the picker, so a stray touch cannot discard the selection.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    /**
     * Same dialog with single set to false.
     */
    public static Dialog createAddMemberDialog(final Activity activity, String title, List<ProjectMemberEntity> list, final CommonCallback callback) {
        return createAddMemberDialog(activity, title, list, false, callback);
    }

    /**
     * Puts a caller-supplied view into a sheet that is as wide as the screen, pinned to the
     * bottom, and uses the bottom-dialog window animation. contentView must not already have a
     * parent, because setContentView adds it to the dialog.
     */
    public static Dialog createBottomDialog(final Activity activity, View contentView) {
        SoftKeyboardUtils.hideSoftInput(activity);
        // Dialog initialize
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int windowWidth = activity.getResources().getDisplayMetrics().widthPixels; // 得到屏幕的宽度
        params.width = windowWidth; // set the dialog view width as screen width

        contentView.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true); // onTouch anywhere on screen exit dialog
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        return dialog;

    }

    /**
     * Shows an indeterminate spinner at once, with a light dim behind it. It returns the HUD so
     * the caller can dismiss it later. canCancel decides whether the user may cancel it.
     */
    public static KProgressHUD showProgressDialog(Context context, String title, boolean canCancel) {
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(title)
                .setCancellable(canCancel)
                .setAnimationSpeed(2)
                .setSize(130, 110)
                .setDimAmount(0.15f);
        hud.show();
        return hud;
    }

    /**
     * Holds the most recently built picker. The confirm and cancel handlers are created before
     * build() returns, and they reach the picker through this field when clicked.
     */
    private TimePickerView selectDateDialog;
    /**
     * Builds a year-month-day picker limited to the range from minDate to maxDate and returns it
     * without showing it. A confirmed pick reaches commonCallback as a "yyyy-MM-dd" string.
     */
    public TimePickerView showDatePickerDialog(Context context, Date minDate, Date maxDate, final CommonCallback commonCallback) {
        if (context != null && context instanceof Activity) {
            SoftKeyboardUtils.hideSoftInput((Activity) context);
        }
        Calendar startDate = Calendar.getInstance();
        Calendar defaultDate;
        // Without minDate, the picker opens on today and the range starts in 2000. Calendar months
        // are zero-based, so set(2000, 1, 1) means 1 February 2000.
        if (minDate == null) {
            defaultDate = Calendar.getInstance();
            startDate.set(2000, 1, 1);
        } else {
            // Date.getYear counts years from 1900 and getMonth counts from zero, as Calendar does.
            // So a minDate of 15 March 2021 gives set(2021, 2, 15), and the picker opens on that
            // date.
            startDate.set(minDate.getYear() + 1900, minDate.getMonth(), minDate.getDate());
            defaultDate = Calendar.getInstance();
            defaultDate.setTime(minDate);
        }

        Calendar endDate = Calendar.getInstance();
        if (maxDate == null) {
            // Without maxDate, the range ends on 1 February 2100, by the same zero-based month.
            endDate.set(2100, 1, 1);
        } else {
            endDate.set(maxDate.getYear() + 1900, maxDate.getMonth(), maxDate.getDate());
        }

        selectDateDialog = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Example: picking 5 June 2021 passes "2021-06-05".
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                if (commonCallback != null) {
                    commonCallback.done(format.format(date));
                }
            }
        }).setDate(defaultDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.view_select_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView confirmTv = (TextView) v.findViewById(R.id.confirmBtn);
                        ImageView cancelIv = (ImageView) v.findViewById(R.id.cancelIv);
                        confirmTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the date on the wheels, then
                                // the picker closes. Cancel only closes it.
                                selectDateDialog.returnData();
                                selectDateDialog.dismiss();
                            }
                        });
                        cancelIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDateDialog.dismiss();
                            }
                        });
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(context.getResources().getColor(R.color.record_work_list_item_gray_line))
                .build();
        return selectDateDialog;
    }

    /**
     * Builds and shows a QMUI message dialog at once with two actions in order: the first runs
     * cancelListener and the second runs confirmListener. The listeners are attached to the
     * actions as given, so each one decides whether the dialog closes.
     */
    public static void showAlertDailog(Context context, String title, String message, String cancelText, String confirmText, QMUIDialogAction.ActionListener cancelListener, QMUIDialogAction.ActionListener confirmListener) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(title).setMessage(message)
                .addAction("取消", cancelListener)
                .addAction("确定", confirmListener)
                .create(R.style.QMUI_Dialog).show();
    }


    /**
     * Delete confirmation with a fixed title and question. Its cancel action only dismisses the
     * dialog, and the confirm action is left to the caller.
     */
    public static void showDeleteAlertDailog(Context context, QMUIDialogAction.ActionListener confirmListener) {
        showAlertDailog(context, "温馨提示", "确定要删除吗？", "取消", "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, confirmListener);
    }

    /**
     * Same delete confirmation, but with a message supplied by the caller.
     */
    public static void showDeleteAlertDailog(Context context, String message, QMUIDialogAction.ActionListener confirmListener) {
        showAlertDailog(context, "温馨提示", message, "取消", "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, confirmListener);
    }

    /**
     * Bottom sheet that lists the strings in dataList. Tapping a row sends that row's position to
     * callback. The clear label dismisses the sheet first and then runs clearListener. dataList
     * must be non-null, because its size is read for sizing and for the item count.
     */
    public static Dialog createBottomListDialog(final Activity activity, String title, ArrayList<String> dataList, View.OnClickListener clearListener, CommonCallback callback) {
        SoftKeyboardUtils.hideSoftInput(activity);
        // Dialog initialize
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        // Content
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_commom_select, null);
        final TextView dialogTitleTv = contentView.findViewById(R.id.dialogTitleTv);
        TextView clearTv = contentView.findViewById(R.id.clearTv);
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (clearListener != null) {
                    clearListener.onClick(v);
                }
            }
        });
        // A null title is shown as empty text.
        dialogTitleTv.setText(title == null ? "" : title);
        final RecyclerView recyclerView = contentView.findViewById(R.id.dialogListRv);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.shape_project_detail_gray_recycle_item_divider);
        RecyclerViewHelper.setProjectListData(activity, recyclerView, new DialogListAdapter(dataList, callback), drawable);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int windowWidth = activity.getResources().getDisplayMetrics().widthPixels; // 得到屏幕的宽度
        params.width = windowWidth; // set the dialog view width as screen width
        // Set dialogview height by self
        if (dataList.size() > 9) {
            // Applies only with ten or more entries, and caps the height at ten dp_35 rows.
            // Example: 12 entries give ten rows of height and the list scrolls, while 9 entries
            // keep the layout's own height.
            params.height = (int) (activity.getResources().getDimension(R.dimen.dp_35) * 10);
        }
        contentView.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true); // onTouch anywhere on screen exit dialog
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        return dialog;
    }

    /**
     * Adapter for createBottomListDialog that shows one text row per string. The rows are built in
     * code rather than inflated.
     */
    private static class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.VH> {

        private List<String> mDatas;
        private CommonCallback commonCallback;

        public DialogListAdapter(List<String> datas, CommonCallback callback) {
            mDatas = datas;
            this.commonCallback = callback;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            //define item height
            int itemHeightPix = (int) context.getResources().getDimension(R.dimen.dp_35);
            RelativeLayout contentView = new RelativeLayout(context);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeightPix));
            TextView title = new TextView(context);
            // The id lets VH find the title again with findViewById.
            title.setId(R.id.dialog_list_item_title);
            RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParam.leftMargin = (int) DensityUtils.getResourceDpToPix(context, R.dimen.dp_10);
            titleParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_12));
            title.setTextColor(context.getResources().getColor(R.color.main_text_color));
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setLayoutParams(titleParam);
            contentView.addView(title);
            return new VH(contentView);
        }

        @Override
        public void onBindViewHolder(final VH holder, final int position) {

            // Null entries are shown as empty text through defaultString.
            final String item = mDatas.get(position);
            holder.title.setText(StringUtils.defaultString(item));

            // position is captured at bind time and sent unchanged, so the callback receives the
            // index into the dataList given to the adapter.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (commonCallback != null) {
                        commonCallback.done(position);
                    }
                }
            });
        }

        public class VH extends RecyclerView.ViewHolder {
            public final TextView title;
            public final RelativeLayout contentView;

            public VH(View view) {
                super(view);
                // The root made in onCreateViewHolder is always a RelativeLayout, so this cast
                // holds.
                contentView = (RelativeLayout) view;
                title = (TextView) view.findViewById(R.id.dialog_list_item_title);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

    }

    /**
     * 创建编辑Dialog
     *
     * @param activity 上下文
     * @param desc     工作点规述
     */
    public static Dialog createPositionDescDialog(final Activity activity, String desc, final CommonCallback callback) {
        // Centered dialog for editing a description, prefilled with desc. Confirm sends the
        // trimmed text, which may be empty, and then closes the dialog. Cancel or an outside tap
        // closes it without a callback.
        SoftKeyboardUtils.hideSoftInput(activity);
        // Dialog initialize
        final Dialog dialog = new Dialog(activity, R.style.common_dialog);
        // Content
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_position_desc, null);

        final EditText descEt = contentView.findViewById(R.id.descEt);
        final TextView textLenghtTv = contentView.findViewById(R.id.textLenghtTv);
        descEt.setText(desc);
        Button cancelBtn = contentView.findViewById(R.id.cancelBtn);
        final Button confirmBtn = contentView.findViewById(R.id.confirmBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        descEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the character count against 500. Example: typing "abc" shows "3/500".
                textLenghtTv.setText(editable.toString().length() + "/500");
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textDesc = descEt.getText().toString().trim();
                if (callback != null) {
                    callback.done(textDesc);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The size is fixed at dp_260 by dp_300, whatever the screen width.
        params.width = (int) activity.getResources().getDimension(R.dimen.dp_260);
        params.height = (int) activity.getResources().getDimension(R.dimen.dp_300);

        contentView.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true); // onTouch anywhere on screen exit dialog
        return dialog;

    }

    /**
     * 创建编辑Dialog
     *
     * @param activity 上下文
     * @param title    输入框提示文字
     */
    public static Dialog createAddWorkPlanDialog(final Activity activity, String title, final CommonCallback callback) {
        // Centered dialog asking for a name, with title used only as the input hint. No layout
        // params are set, so the size comes from the layout and the style.
        SoftKeyboardUtils.hideSoftInput(activity);
        // Dialog initialize
        final Dialog dialog = new Dialog(activity, R.style.common_dialog);
        // Content
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_stage, null);

        final EditText titleEt = contentView.findViewById(R.id.titleEt);
        titleEt.setHint(title);
        Button cancelBtn = contentView.findViewById(R.id.cancelBtn);
        final Button confirmBtn = contentView.findViewById(R.id.confirmBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textDesc = titleEt.getText().toString().trim();
                // Blank input is refused with a toast and the dialog stays open. Example: "   "
                // trims to "" and is refused.
                if (TextUtils.isEmpty(textDesc)) {
                    ToastUtils.showToast(activity, "名称不能为空！");
                    return;
                }
                if (callback != null) {
                    callback.done(textDesc);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true); // onTouch anywhere on screen exit dialog
        return dialog;

    }
}
