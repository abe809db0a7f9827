/*
 * Lets the user request a settlement amount against an outstanding balance, and shows the balance
 * that would remain. geneateView reads the outstanding amount from the earlier upload value under
 * restPrice and shows it in both the outstanding and remaining rows. Tapping the request row opens
 * a numeric dialog. A confirmed entry between 0 and the outstanding amount is stored, and the
 * remaining amount is recomputed. getUploadValues reports the requested and remaining amounts, or
 * empty strings while no positive amount is set.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkrecordCalculateForm extends FormElementViewHolder {
    private TextView et_want_price, tx_left_price;
    /**
     * num_js_price holds the amount left after the request and is only updated together with
     * num_want_price in the dialog.
     */
    private double num_rest_price, num_js_price;
    // 申请结算金额
    private double num_want_price = 0;

    public WorkrecordCalculateForm(Activity activity, FormElementBean formElementBean) {
        super(activity, formElementBean);
    }

    @Override
    public View geneateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.form_work_record_calculate, null);
        ((TextView) view.findViewById(R.id.tx_1).findViewById(R.id.name)).setText("待结算");
        ((TextView) view.findViewById(R.id.et_1).findViewById(R.id.name)).setText("申请结算");
        ((TextView) view.findViewById(R.id.tx_2).findViewById(R.id.name)).setText("计算剩余");

        TextView tx_rest_price = view.findViewById(R.id.tx_1).findViewById(R.id.input);
        tx_left_price = view.findViewById(R.id.tx_2).findViewById(R.id.input);
        et_want_price = view.findViewById(R.id.et_1).findViewById(R.id.input);
        et_want_price.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        et_want_price.getPaint().setAntiAlias(true);//抗锯齿

        // 待结算金额
        String settle = getMultiUploadValueByKey("restPrice");
        try {
            // A non-numeric value falls back to 0, after which the dialog accepts only 0.
            num_rest_price = Double.parseDouble(settle);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            num_rest_price = 0;
        }

        // The double is concatenated into a string, so a restPrice of "1200" shows 1200.0 in both
        // rows.
        tx_rest_price.setText(num_rest_price + "");
        tx_left_price.setText(num_rest_price + "");

        et_want_price.setHint("请输入结算金额");
        // Setting spaces as the text keeps the hint hidden and gives the underline something to
        // draw under.
        et_want_price.setText("      ");

        view.findViewById(R.id.et_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWantDialog(getContext(), "不超过待结算金额", "", "结算金额");
            }
        });

        return view;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public void getUploadValues(JSONObject jsonObject) {
        try {
            // Zero counts as no request, so confirming 0 in the dialog also uploads empty strings.
            if (num_want_price <= 0) {
                jsonObject.put("settlePrice", "");
                jsonObject.put("jsPrice", "");
            } else {
                jsonObject.put("settlePrice", num_want_price + "");
                jsonObject.put("jsPrice", num_js_price + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 显示金额输入
    public void showWantDialog(final Context context, final String hint, final String defaultValue, final String title) {
        final Dialog dialog = new Dialog(context, R.style.Widget_Dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_comfirm, null);
        dialog.setContentView(dialogView);
        ((TextView) dialogView.findViewById(R.id.dialogTitleTv)).setText(title);
        final EditText editText = (EditText) dialogView.findViewById(R.id.edittext);
        editText.setHint(hint);
        editText.setText(defaultValue);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogView.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editText.getText().toString().trim();
                if (TextUtil.isValidate(value)) {
                    double num = 0;
                    boolean isNumberValidate = true;
                    try {
                        num = Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        isNumberValidate = false;
                        e.printStackTrace();
                    }
                    if (isNumberValidate) {
                        // The checks run in order: empty, not a number, negative, above the
                        // outstanding amount. Each failure shows a toast and returns before
                        // dialog.cancel, leaving the dialog open for another try.
                        if (num < 0) {
                            ToastUtils.showToast(context, "结算金额不能小于0");
                            return;
                        }
                        if (num > (num_rest_price)) {
                            ToastUtils.showToast(context, "结算金额不能超过待结算金额");
                            return;
                        }
                        num_want_price = num;
                        // For example, an outstanding 1000 and an entry of 250 give num_want_price
                        // 250.0 and a remaining 750.0.
                        num_js_price = (num_rest_price - num_want_price);

                        et_want_price.setText("  " + num_want_price + "  ");
                        tx_left_price.setText(num_js_price + "");
                    } else {
                        ToastUtils.showToast(context, "输入有误，请输入正确的数字");
                        return;
                    }
                } else {
                    ToastUtils.showToast(context, "金额不能为空");
                    return;
                }
                dialog.cancel();
            }
        });
        dialogView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // The dialog is made as wide as the screen minus the dp_50 dimension, and its height wraps
        // the content.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.dp_50));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }
}
